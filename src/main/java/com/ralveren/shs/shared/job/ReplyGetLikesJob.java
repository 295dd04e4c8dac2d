/*
 * Background job that fetches one page of likes for a thread through the API service. It
 * broadcasts the outcome on the default EventBus as a LikesLoadedEvent. Failures are not retried,
 * so subscribers receive an event whose result is null instead.
 */
package com.ralveren.shs.shared.job;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.common.event.LikesLoadedEvent;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadReplyInfoSimple;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class ReplyGetLikesJob extends Job {
    private int threadID;
    private int pageSize;
    private int startID;

    public ReplyGetLikesJob(int threadID, int pageSize, int startID) {
        // Params(1) gives the job a priority of 1.
        super(new Params(1));
        this.threadID = threadID;
        this.pageSize = pageSize;
        this.startID = startID;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {

        PagedResult<ThreadReplyInfoSimple> result = null;
        // Any exception is printed and swallowed, leaving result null. The event below is
        // therefore posted on success and on failure alike.
        try {
            result = ApiClient.getService().getLikes(threadID, pageSize, startID);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        LikesLoadedEvent msg = new LikesLoadedEvent(result);
        // The thread id is carried in galleryId, so a receiver can tell which thread the page of
        // likes belongs to.
        msg.galleryId = threadID;

        EventBus.getDefault().post(msg);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A failed run is never retried. onRun catches its own exceptions, so a failed fetch ends
        // in a null-result event.
        return false;
    }
}
