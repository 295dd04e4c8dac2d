/*
 * ViewPager that decides, for ImageViewTouch pages, whether a horizontal drag pans the zoomed
 * image or turns the page. It makes that choice by comparing the image's bitmap rectangle with the
 * pager's on-screen bounds; other children get the default ViewPager check.
 */
package com.ralveren.shs.widgets;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ImageViewTouchViewPager extends ViewPager {
    public ImageViewTouchViewPager(Context context) {
        super(context);
    }

    public ImageViewTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 屏幕向左划动时，如果图片的右边没有超出屏幕，则划动事件被viewpager处理；否则由图片处理
     * 屏幕向右划动时，如果图片的左边没有超出屏幕，则划动事件被viewpage处理；否则由图片处理
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Returning true tells ViewPager the child can scroll, so the pager leaves the drag to the
        // child.
        if (v instanceof ImageViewTouch)
            return canScrollImage((ImageViewTouch) v, dx);
        else
            return super.canScroll(v, checkV, dx, x, y);
    }

    private boolean canScrollImage(ImageViewTouch v, int dx) {
        int imageCanvasWidth = getWidthScreen();

        RectF rect = v.getBitmapRect();
        Rect globalVisibleRect = new Rect();
        getGlobalVisibleRect(globalVisibleRect);

        if (rect == null)
            return false;

        int width = (int) rect.width();

        // Images narrower than the screen cannot pan, so the pager takes the swipe.
        if (width < imageCanvasWidth)
            return false;
        else {
            // A gap of more than 1 px between the image edge and the pager's visible edge means
            // image content is still off screen. For example, a right edge at 1500 against a
            // visible right of 1080 lets the image pan.
            if (dx < 0)
                return Math.abs(rect.right - globalVisibleRect.right) > 1.0f ? true : false;
            else
                return Math.abs(rect.left - globalVisibleRect.left) > 1.0f ? true : false;
        }
    }
    /**
     * Returns the full width of the default display in pixels, not the pager's own width.
     */
    private int getWidthScreen() {
        Display display = ((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x;
    }
}
