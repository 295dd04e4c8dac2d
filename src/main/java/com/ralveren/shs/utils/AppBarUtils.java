package com.ralveren.shs.utils;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Gives a collapsing app bar the behaviour that stops a fling at either end of its range.
 */
public class AppBarUtils {

    public static void setup(AppBarLayout appBarLayout) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        params.setBehavior(new FixAppBarLayoutBehavior());
    }
}
