/*
 * CoordinatorLayout behavior for a floating action button that hides the button while content
 * scrolls down and shows it again when content scrolls back. The constructor takes Context and
 * AttributeSet, which lets the behavior be named from a layout attribute.
 */
package com.ralveren.shs.shared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int axes) {
        // Accepting vertical nested scrolls makes onNestedScroll get called for them. Other axes
        // fall back to the default decision.
        return axes == View.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }

    // Hides the button while scrolling down and shows it again when scrolling up.
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Only consumed distance counts. Positive dy means the content advanced and negative dy
        // means it scrolled back. A dy of zero, such as a purely horizontal or unconsumed scroll,
        // changes nothing.
        if (dyConsumed > 0) {
            if (child.getVisibility() == View.VISIBLE) {
                child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                    @Override
                    public void onHidden(FloatingActionButton fab) {
                        super.onHidden(fab);
                        // After the hide animation the view is set to INVISIBLE, which keeps its
                        // layout space. The show branch treats any non-VISIBLE state as hidden.
                        fab.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else if (dyConsumed < 0) {
            if (child.getVisibility() != View.VISIBLE) {
                child.show();
            }
        }
    }
}
