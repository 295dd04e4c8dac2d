/*
 * Fetches one topic's detail for a viewing user in the background and posts a TopicDetailEvent
 * carrying it. The event carries null when the request fails, so the subscriber still hears back.
 */
package com.ralveren.shs.topic;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.TopicInfo;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class TopicGetDetailJob extends Job {

    private int topicID;
    private int viewUserID;

    public TopicGetDetailJob(int topicId, int viewUserId) {
        // Queued with priority 1 in the job queue.
        super(new Params(1));
        this.topicID = topicId;
        this.viewUserID = viewUserId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        TopicInfo topicInfo = null;
        try {
            topicInfo =  ApiClient.getInstance().getTopicDetail(topicID, viewUserID);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        EventBus.getDefault().post(new TopicDetailEvent(topicInfo));
    }


    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Never retried; onRun already catches request failures.
        return false;
    }
}
