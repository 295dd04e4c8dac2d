/*
 * Queue job that fetches the photo attachments of one gallery and posts an AttachmentsLoadedEvent
 * tagged with the gallery ID. A failed request is logged and the event is still posted with a null
 * result, so subscribers hear back either way. The job is not rerun after an error.
 */
package com.ralveren.shs.gallery;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.api.ShsApiService;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadAttachmentInfo;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class GalleryGetPhotosJob extends Job {
    private int threadID;

    public GalleryGetPhotosJob(int threadID) {
        // Params(1) sets the job's queue priority.
        super(new Params(1));
        this.threadID = threadID;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        PagedResult<ThreadAttachmentInfo> result = null;
        try {
            ShsApiService service = ApiClient.getService();
            result = service.getAttachments(threadID, 0, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        AttachmentsLoadedEvent event = new AttachmentsLoadedEvent(result);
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
