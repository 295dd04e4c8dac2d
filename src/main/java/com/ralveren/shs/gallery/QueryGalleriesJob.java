/*
 * A background job that fetches one page of galleries for a page size, start id, location and tag.
 * It posts the outcome as a GalleryListEvent on the default EventBus.
 */
package com.ralveren.shs.gallery;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.PagedResult;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class QueryGalleriesJob extends Job {

    private int pageSize;
    private int startID;
    private String location;
    private String tag;

    public QueryGalleriesJob(int pageSize, int startID, String location, String tag) {
        // Params(1) gives this job priority 1.
        super(new Params(1));

        this.pageSize = pageSize;
        this.startID = startID;
        this.location = location;
        this.tag = tag;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        PagedResult pagedData;
        try {
            pagedData = ApiClient.getService().queryGalleries(pageSize, startID, location, tag);
            // The start id is copied onto the result, so the event carries the start id that was
            // requested.
            pagedData.StartID = startID;
        } catch (Exception e) {
            e.printStackTrace();
            pagedData = null;
        }
        // This post runs after both the success and the failure path. On failure the event carries
        // null data.
        EventBus.getDefault().post(new GalleryListEvent(pagedData));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
