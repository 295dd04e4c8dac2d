/*
 * Image view that takes its height constraint from its width, so a grid cell image comes out
 * square at the column width.
 */
package com.ralveren.shs.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GridViewItemImageView extends AppCompatImageView {
    public GridViewItemImageView(Context context) {
        super(context);
    }

    public GridViewItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Measures with the width spec for both dimensions to keep the view square.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs become the width spec; an exact width of 120 px gives an exact height of 120
        // px as well.
        widthMeasureSpec = heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
