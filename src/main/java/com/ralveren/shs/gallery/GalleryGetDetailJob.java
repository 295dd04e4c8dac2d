/*
 * Queue job that fetches one gallery post by its thread ID and posts a GalleryLoadedEvent tagged
 * with that ID. A failed request is logged and the event is still posted with a null post, so
 * subscribers learn that the load ended. The job is not rerun after an error.
 */
package com.ralveren.shs.gallery;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.api.ShsApiService;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class GalleryGetDetailJob extends Job {
    private int threadID;

    public GalleryGetDetailJob(int threadID) {
        // Params(1) sets the job's queue priority.
        super(new Params(1));
        this.threadID = threadID;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        ThreadTakeWorkInfo takeWorkInfo = null;
        try {
            ShsApiService service = ApiClient.getService();
            takeWorkInfo = service.getThread(threadID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        GalleryLoadedEvent event = new GalleryLoadedEvent(takeWorkInfo);
        event.galleryId = threadID;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    protected void onCancel() {

    }
}
