package com.ralveren.shs.core.page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralveren.shs.BaseFragment;

/**
 * Joins a screen and its pages: reloads the pages, and hands their actions to the screen.
 */
public class PageController {
    private final FragmentActivity activity;
    private PageEvents.PageListener listener;

    public PageController(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setListener(PageEvents.PageListener listener) {
        this.listener = listener;
    }

    /**
     * Reloads each page that the screen holds.
     */
    public void refresh() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).refresh();
            }
        }
    }

    /**
     * Hands a page's action, one of PageEvents' messages, to the screen.
     */
    public void callback(String message) {
        if (listener != null) {
            listener.onCallback(message);
        }
    }
}
