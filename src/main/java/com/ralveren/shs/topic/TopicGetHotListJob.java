/*
 * Fetches one page of hot topics for a viewing user in the background and posts a HotTopicsEvent.
 * The page is null when the request fails.
 */
package com.ralveren.shs.topic;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.TopicInfo;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class TopicGetHotListJob extends Job {

    private int viewUserID;
    private int pageIndex;
    private int pageSize;

    /**
     * Parameters come in the order pageSize, pageIndex, viewUserId.
     */
    public TopicGetHotListJob(int pageSize, int pageIndex, int viewUserId) {
        super(new Params(1));
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.viewUserID = viewUserId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        PagedResult<TopicInfo> page = null;
        try {
            // Only page size, page index and viewer vary; the remaining arguments are fixed.
            page =  ApiClient.getInstance().getHotTopics(this.pageSize, this.pageIndex, "", 0, this.viewUserID, false);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        EventBus.getDefault().post(new HotTopicsEvent(page));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Never retried; failures already become a null page in the event.
        return false;
    }
}
