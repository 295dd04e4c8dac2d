/*
 * Fetches the child locations of parentCode in the background and posts the outcome as a
 * LocationListEvent on the default EventBus. Any exception is caught and posted as an event with a
 * null list, so subscribers see a failure instead of nothing.
 */
package com.ralveren.shs.location;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.LocationInfo;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class LocationGetChildListJob extends Job {
    private String parentCode;
    public LocationGetChildListJob(String parentCode){
        super(new Params(1));
        this.parentCode = parentCode;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        List<LocationInfo> list;

        try {
            list = ApiClient.getInstance().getChildLocations(parentCode);
        }catch (Exception ex)
        {
            list = null;
            ex.printStackTrace();
        }

        LocationListEvent event = new LocationListEvent(list);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Never retried, because onRun already reports a failed call by posting a null list.
        return false;
    }
}
