/*
 * AppBarLayout behavior that cuts off fling-driven nested scrolling once the app bar has reached
 * either limit. onNestedPreScroll and onNestedScroll first run the stock handling, then pass their
 * vertical delta (dy, or the unconsumed dy) to one check. That check stops the non-touch nested
 * scroll on the target view.
 */
package com.ralveren.shs.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

@Keep
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior{

    public FixAppBarLayoutBehavior() {
        super();
    }

    /**
     * CoordinatorLayout uses this constructor when it creates the behavior from layout attributes.
     */
    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Acts only for TYPE_NON_TOUCH (fling) scrolls. It stops the scroll when moving down (dy < 0)
     * while fully expanded at offset 0, or when moving up while fully collapsed. Example: with
     * totalScrollRange 200, offset -200 and dy 12 stop the fling, while offset -150 lets it
     * continue.
     */
    private void stopNestedScrollIfNeeded(int dy, AppBarLayout child, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {//fling滚动时
            final int curOffset = getTopAndBottomOffset();
            if (dy < 0 && curOffset == 0) {
                //这个0表示下拉滚动
                ViewCompat.stopNestedScroll(target,ViewCompat.TYPE_NON_TOUCH);
            }else if (dy > 0 && curOffset == -child.getTotalScrollRange()) {
                //这个负数一般情况下表示child可被隐藏的最大高度，只有在手指高速燃放滚动时，才能够执行ViewCompat.stopNestedScroll
                ViewCompat.stopNestedScroll(target,ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        stopNestedScrollIfNeeded(dy, abl, target, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopNestedScrollIfNeeded(dyUnconsumed, abl, target, type);
    }
}
