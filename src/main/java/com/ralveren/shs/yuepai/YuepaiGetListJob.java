/*
 * Background job that fetches one page of the yuepai list, filtered by location, label, gender and
 * fee and starting at startID, then posts a YuepaiListLoadedEvent on the default EventBus. Errors
 * are caught in onRun, so the event is posted even when the call fails and subscribers must treat
 * a null result as failure; shouldReRunOnThrowable returning false means the job is not re-run.
 */
package com.ralveren.shs.yuepai;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.api.APIClient;
import com.ralveren.shsdata.models.PagedResult;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class YuepaiGetListJob extends Job {
    private String location;
    private String label;
    private String gender;
    private String fee;

    private int startID;
    private int pageSize;

    public YuepaiGetListJob(String location, String label, String gender, String fee, int startID, int pageSize) {
        super(new Params(1));
        this.location = location;
        this.label = label;
        this.gender = gender;
        this.fee = fee;

        this.startID = startID;
        this.pageSize = pageSize;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        PagedResult data = null;
        try {
            APIClient apiService = ApiClient.getInstance();
            data = apiService.getYuepaiList(location, label, gender, fee, startID, pageSize, false);
            // StartID is written onto the result so subscribers can tell which page it answers; if
            // the call returns null this line throws, and the catch turns that into a null event.
            data.StartID = startID;
        } catch(Exception e) {
            e.printStackTrace();
            data = null;
        }
        EventBus.getDefault().post(new YuepaiListLoadedEvent(data));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
