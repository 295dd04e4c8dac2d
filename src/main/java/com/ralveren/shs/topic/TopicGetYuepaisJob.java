/*
 * Background job that fetches one page of threads for a topic, filtered by location, label, gender
 * and fee, and posts the outcome on the default EventBus as a TopicYuepaisEvent tagged with the
 * topic id. A failed request is printed and still posts an event, carrying a null result, so
 * subscribers must handle null.
 */
package com.ralveren.shs.topic;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadWxInfo;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class TopicGetYuepaisJob extends Job {

    private int topicID;
    private int pageSize;
    private int pageIndex;
    private String location;
    private String label;
    private String gender;
    private String fee;

    public TopicGetYuepaisJob(int topicID, int pageSize, int pageIndex, String location, String label, String gender, String fee) {
        // Job params with priority 1; nothing else is configured for the queue.
        super(new Params(1));

        this.topicID = topicID;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.location = location;
        this.label = label;
        this.gender = gender;
        this.fee = fee;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {

        PagedResult<ThreadWxInfo> result = null;
        try {
            result = ApiClient.getInstance().getYuepais(this.topicID, this.pageSize, this.pageIndex, this.location, this.label, this.gender, this.fee);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TopicYuepaisEvent event = new TopicYuepaisEvent(result);
        event.topicId = this.topicID;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false means a throwable ends the job instead of rescheduling it; request
        // errors are already caught inside onRun.
        return false;
    }
}
