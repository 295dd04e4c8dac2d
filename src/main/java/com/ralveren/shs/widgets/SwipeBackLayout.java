/*
 * Wraps an activity's content in a frame that follows a rightward drag begun near the left edge.
 * attachToActivity must run before any gesture, since it sets the content view that onTouchEvent
 * moves. onInterceptTouchEvent decides from the press point and the following moves whether the
 * gesture is a back swipe. onTouchEvent then slides the content and, on release, either finishes
 * the activity or animates the content back.
 */
package com.ralveren.shs.widgets;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a screen's content so that dragging it to the right from the left edge closes the
 * screen. A drag over a third of the width finishes the activity; a shorter one springs back.
 */
public class SwipeBackLayout extends FrameLayout {
    private static final int EDGE_SIZE_DP = 24;

    private final Activity activity;
    private final int edgeSize;
    private final int touchSlop;
    private boolean enableGesture = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private View content;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        // The edge band is 24 dp converted to pixels: at density 2 a press must start within 48 px
        // of the left side.
        this.edgeSize = (int) (EDGE_SIZE_DP * activity.getResources().getDisplayMetrics().density);
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    /**
     * Moves the window's content into this layout.
     */
    public void attachToActivity() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        // The content must leave the decor view first, since a view can have only one parent and
        // addView would fail otherwise.
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && downX <= edgeSize) {
            float dx = event.getX() - downX;
            // The drag takes over when it has moved right past the touch slop and more sideways
            // than up or down, which leaves vertical scrolling to the content. Returning true
            // routes the rest of the gesture to onTouchEvent.
            dragging = dx > touchSlop && dx > Math.abs(event.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return false;
        }
        // A leftward pull is clamped to 0, so the content never moves left of its start.
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With a width of 1080 px, a release more than 360 px to the right closes the
                // screen.
                if (dx > getWidth() / 3f) {
                    activity.finish();
                } else {
                    content.animate().translationX(0);
                }
                break;
        }
        return true;
    }
}
