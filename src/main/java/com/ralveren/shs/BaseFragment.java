package com.ralveren.shs;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's page fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * Called when the tab of this page is selected again; pages reload here.
     */
    public void onTabSelected() {
        refresh();
    }

    /**
     * Reloads the page's data.
     */
    public void refresh() {
    }
}
