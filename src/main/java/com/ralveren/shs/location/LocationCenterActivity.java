/*
 * Shows a two-pane location picker and returns the chosen location as JSON in the
 * "selectedLocation" result extra. The left fragment lists top locations and the right fragment
 * lists child locations. Each pick arrives through onLocationPicked, where the fragment tag
 * decides whether it is forwarded to the child list or ends the activity. A panel shows the
 * location passed in through the intent and lets the user return it unchanged.
 */
package com.ralveren.shs.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shsdata.models.LocationInfo;
import base.common.util.StringUtils;

public class LocationCenterActivity extends BaseActivity implements LocationListFragment.LocationPickListener {
    /**
     * Parsed from the launching intent in onCreate, and it must be set before bindOldLocationPanel
     * runs.
     */
    LocationParams params;

    private void addChildLocationsFragment(){
        LocationListFragment listFragment = LocationListFragment.newInstance("CHILD_LOCATIONS_FRAGMENT",false, params.isTop,"","",true);
        listFragment.setPickListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.right_fragment_container, listFragment, "CHILD_LOCATIONS_FRAGMENT");
        fragmentTransaction.commit();
    }

    private void addTopLocationsFragment(){
        LocationListFragment listFragment = LocationListFragment.newInstance("TOP_LOCATIONS_FRAGMENT",true, params.isTop,"","",false);
        listFragment.setPickListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.left_fragment_container, listFragment, "TOP_LOCATIONS_FRAGMENT");
        fragmentTransaction.commit();
    }

    private LocationListFragment findLocationFragment(String tag){
        // Returns null when no fragment carries that tag.
        Fragment frag=getSupportFragmentManager().findFragmentByTag(tag);
        if(frag==null){
            return null;
        }
        return ((LocationListFragment)frag);
    }

    private void bindOldLocationPanel(){
        ViewGroup panel = findViewById(R.id.old_location_panel);
        TextView locationName = findViewById(R.id.old_location_title);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the location that was passed in, rebuilt from its code and name.
                returnLocation(new LocationInfo(params.code, params.name));
            }
        });

        // With no previous code, the panel stays hidden, so its click listener cannot fire.
        if(params==null || StringUtils.isEmpty(params.code)){
            panel.setVisibility(View.GONE);
            return;
        }else{
            panel.setVisibility(View.VISIBLE);
            locationName.setText(params.name);
        }
    }

    private void onChildLocationSelected(LocationInfo location){
        returnLocation(location);
    }

    private void onTopLocationSelected(LocationInfo location){
        if(location==null){
            return;
        }
        // A top pick never ends the activity. It is forwarded by code and name to the child
        // fragment, and it is dropped if that fragment is not attached.
        LocationListFragment fragment = findLocationFragment("CHILD_LOCATIONS_FRAGMENT");
        if(fragment!=null){
            fragment.selectLocation(location.Code, location.Name);
        }
    }

    private void returnLocation(LocationInfo location){
        if(location==null){
            return;
        }
        Intent intent = new Intent();
        // The result is the location's JSON form; a null location leaves the activity open.
        intent.putExtra("selectedLocation",location.toJson());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    //LocationListFragment.LocationPickListener
    @Override
    public void onLocationPicked(String tag, LocationInfo location) {
        // These tags must match the ones used when the fragments were added; a pick carrying any
        // other tag is ignored.
        if(tag.equals("TOP_LOCATIONS_FRAGMENT")){
            onTopLocationSelected(location);
        }else if(tag.equals("CHILD_LOCATIONS_FRAGMENT")){
            onChildLocationSelected(location);
        }
    }

    //Activity override
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_center);

        setupToolbar(true,R.string.activity_location_select);

        params=new LocationParams();
        params.parseIntent(getIntent());

        bindOldLocationPanel();

        // On recreation the fragment manager restores both fragments, so adding them again would
        // stack duplicates in each container.
        if(savedInstanceState==null) {
            addTopLocationsFragment();
            addChildLocationsFragment();
        }
    }
}
