package com.ralveren.shs;

import android.content.Intent;
import android.view.View;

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

    /**
     * Makes a tap on the view open the screen.
     */
    protected void openOnClick(View view, final Class<?> screen) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }

    /**
     * Makes a tap on the view open the screen's region picker, where the whole country may be
     * picked; the screen passes the pick on as a LocationEvent.
     */
    protected void pickLocationOnClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).startLocationPicker(true, "", "");
            }
        });
    }
}
