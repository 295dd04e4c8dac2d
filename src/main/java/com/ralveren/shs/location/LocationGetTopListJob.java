/*
 * Fetches the top-level locations in the background and posts them as a LocationListEvent on the
 * default EventBus; a failed call posts a null list instead. The event is built only from the
 * list, the same way LocationGetChildListJob builds it.
 */
package com.ralveren.shs.location;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.LocationInfo;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class LocationGetTopListJob extends Job {

    public LocationGetTopListJob(){
        super(new Params(1));
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        List<LocationInfo> list;

        try {
            list = ApiClient.getInstance().getTopLocations();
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
        // Failures are not retried.
        return false;
    }
}
