/*
 * Fetches a page of a topic's galleries in the background, starting from a given id. It posts a
 * TopicGalleriesEvent tagged with the topic id, with a null result when the request fails.
 */
package com.ralveren.shs.topic;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class TopicGetGalleriesJob extends Job {

    private int topicID;
    private int startID;
    private int pageSize;

    /**
     * Takes topicId, pageSize, startId, an order unlike the sibling jobs, which take pageSize
     * first.
     */
    public TopicGetGalleriesJob(int topicId, int pageSize, int startId) {
        super(new Params(1));
        this.topicID = topicId;
        this.pageSize = pageSize;
        this.startID = startId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        PagedResult<ThreadTakeWorkInfo> result = null;
        try {
            // Only the topic, page size and start id vary; the third argument is always 0.
            result = ApiClient.getService().getTopicGalleries(this.topicID, this.pageSize, 0, this.startID);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        TopicGalleriesEvent event = new TopicGalleriesEvent(result);
        // Tagging the event lets subscribers drop results for other topics.
        event.topicId = this.topicID;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Never retried; failures already become a null result.
        return false;
    }
}
