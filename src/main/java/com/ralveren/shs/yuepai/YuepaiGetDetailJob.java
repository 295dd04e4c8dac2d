/*
 * Background job that fetches one post by id and posts a YuepaiDetailLoadedEvent with it on the
 * default EventBus. A failing call is caught in onRun, so the event still goes out, carrying null,
 * and shouldReRunOnThrowable returning false keeps the job from being retried.
 */
package com.ralveren.shs.yuepai;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.api.APIClient;
import com.ralveren.shsdata.models.ThreadWxInfo;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class YuepaiGetDetailJob extends Job {
    private int threadID;

    public YuepaiGetDetailJob(int threadID) {
        // Params(1) gives the job priority 1.
        super(new Params(1));
        this.threadID = threadID;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        ThreadWxInfo data = null;
        try {
            APIClient apiService = ApiClient.getInstance();
            data = apiService.getThreadInfo(threadID);
        } catch(Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new YuepaiDetailLoadedEvent(data));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
