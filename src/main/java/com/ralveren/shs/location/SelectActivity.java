/*
 * Single-pane location picker that hosts a LocationSelectFragment and returns the choice as JSON
 * in the "selectedLocation" result extra. A location with an empty code is returned at once. A
 * location with a code opens SelectChildrenActivity for its children, and that activity's result
 * is passed straight through as this one's.
 */
package com.ralveren.shs.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shsdata.models.LocationInfo;
import base.common.util.StringUtils;

public class SelectActivity extends BaseActivity implements LocationSelectListener {

    LocationParams params;

    private void returnSelectedLocation(LocationInfo location){
        finishWithLocationJson(location.toJson());
    }

    private void finishWithLocationJson(String locationJson){
        Intent intent = new Intent();
        intent.putExtra("selectedLocation",locationJson);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void openChildrenPicker(LocationInfo locationInfo){
        Intent intent = new Intent(this, SelectChildrenActivity.class);
        ChildLocationParams childParams = new ChildLocationParams();
        childParams.parentCode = locationInfo.Code;
        childParams.parentName = locationInfo.Name;
        childParams.toIntent(intent);

        // 1103 is the request code that onActivityResult waits for before it forwards the child
        // picker's result.
        startActivityForResult(intent,1103);
    }

    //LocationSelectListener
    @Override
    public void onLocationSelected(LocationInfo location) {
        // An entry with an empty code is returned as it is; any other code leads one level down to
        // its children.
        if(StringUtils.isEmpty(location.Code))
        {
            returnSelectedLocation(location);
        }else{
            openChildrenPicker(location);
        }
    }

    //Activity override
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // If the child picker is cancelled, this activity stays open so another location can be
        // chosen.
        if(resultCode== Activity.RESULT_OK){
            if(requestCode==1103){
                finishWithLocationJson(data.getExtras().getString("selectedLocation"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_select);

        setupToolbar(true,R.string.activity_location_select);

        params=new LocationParams();
        params.parseIntent(getIntent());

        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it.
        if(savedInstanceState==null) {
            LocationSelectFragment fragment = LocationSelectFragment.newInstance(params.isTop,params.code,params.name,"","");
            fragment.setSelectListener(this);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
        }
    }
}
