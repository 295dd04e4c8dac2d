package com.ralveren.shs.location;

import com.ralveren.shsdata.models.LocationInfo;

/**
 * A list of LocationCenterActivity: the top regions, or (waitForParent) the children of the region
 * given to selectLocation. A pick is told with the tag the list was made with.
 */
public class LocationListFragment extends LocationSelectFragment {
    private static final String ARG_TAG = "tag";
    private static final String ARG_WAIT_FOR_PARENT = "waitForParent";

    public interface LocationPickListener {
        void onLocationPicked(String tag, LocationInfo location);
    }

    private LocationPickListener pickListener;

    /**
     * topList names the list of top regions, which is the one that does not wait for a parent.
     */
    public static LocationListFragment newInstance(String tag, boolean topList, boolean isTop, String code, String name, boolean waitForParent) {
        LocationListFragment fragment = withArgs(new LocationListFragment(), isTop, code, "");
        fragment.getArguments().putString(ARG_TAG, tag);
        fragment.getArguments().putBoolean(ARG_WAIT_FOR_PARENT, waitForParent);
        return fragment;
    }

    public void setPickListener(LocationPickListener listener) {
        this.pickListener = listener;
    }

    /**
     * Lists the children of the region of that code.
     */
    public void selectLocation(String code, String name) {
        load(code);
    }

    @Override
    protected boolean loadsOnStart() {
        return !getArguments().getBoolean(ARG_WAIT_FOR_PARENT);
    }

    @Override
    protected void onPicked(LocationInfo location) {
        pickListener.onLocationPicked(getArguments().getString(ARG_TAG), location);
    }
}
