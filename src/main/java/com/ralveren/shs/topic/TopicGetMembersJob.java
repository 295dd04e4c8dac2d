/*
 * Fetches one page of a topic's members in the background and posts a TopicMembersEvent with the
 * topic id and the page. The page is null on failure, which TopicFollowUsersActivity uses to reset
 * its list.
 */
package com.ralveren.shs.topic;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.TopicMemberInfo;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class TopicGetMembersJob extends Job {

    private int pageIndex;
    private int pageSize;
    private int topicID;

    /**
     * Parameters come in the order pageSize, pageIndex, topicId.
     */
    public TopicGetMembersJob(int pageSize, int pageIndex, int topicId) {
        super(new Params(1));
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.topicID = topicId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        PagedResult<TopicMemberInfo> page = null;
        try {
            page =  ApiClient.getInstance().getTopicMembers(this.topicID, this.pageSize, this.pageIndex);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Carrying the topic id lets subscribers ignore pages for other topics.
        EventBus.getDefault().post(new TopicMembersEvent(this.topicID, page));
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
