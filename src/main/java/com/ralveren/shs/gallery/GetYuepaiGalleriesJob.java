/*
 * Queue job that queries one page of galleries using a page size, start ID, location and tag, and
 * posts the outcome as a YuepaiGalleriesEvent. The start ID used for the request is copied onto
 * the result, so subscribers can see which page the reply answers. Any exception, whether in the
 * request or while copying the start ID, is logged and leaves the event carrying null. The job is
 * not rerun after an error.
 */
package com.ralveren.shs.gallery;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.api.ShsApiService;
import com.ralveren.shsdata.models.PagedResult;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

public class GetYuepaiGalleriesJob extends Job {

    private int pageSize;
    private int startID;
    private String location;
    private String tag;

    public GetYuepaiGalleriesJob(int pageSize, int startID, String location, String tag) {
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
        PagedResult result = null;
        try {
            ShsApiService service = ApiClient.getService();
            result = service.queryGalleries(pageSize, startID, location, tag);
            result.StartID = startID;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new YuepaiGalleriesEvent(result));
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    protected void onCancel() {

    }
}
