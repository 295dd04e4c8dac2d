/*
 * Lists the children of one parent location, given by the intent's ChildLocationParams. It returns
 * the chosen child as JSON in the "selectedLocation" result extra, with ParentCode and ParentName
 * filled in from those params. SelectActivity starts it and forwards its result.
 */
package com.ralveren.shs.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shsdata.models.LocationInfo;

public class SelectChildrenActivity extends BaseActivity implements LocationSelectListener {

    ChildLocationParams params;

    private void returnLocationWithParent(LocationInfo location){
        // Stamping the parent here puts both levels into the returned JSON.
        location.ParentCode = params.parentCode;
        location.ParentName = params.parentName;
        Intent intent = new Intent();
        intent.putExtra("selectedLocation",location.toJson());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    //LocationSelectListener
    @Override
    public void onLocationSelected(LocationInfo location) {
        returnLocationWithParent(location);
    }

    //Activity override
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_select);

        params = ChildLocationParams.fromIntent(getIntent());
        // The toolbar title is the parent's name rather than a string resource.
        setupToolbar(true, params.parentName);

        if(savedInstanceState==null) {

            LocationSelectFragment fragment = LocationSelectFragment.newInstance(false,"","",params.parentCode,params.parentName);
            fragment.setSelectListener(this);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
        }
    }
}
