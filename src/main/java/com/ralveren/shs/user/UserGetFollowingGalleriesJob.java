/*
 * Job that loads one page of the galleries a user follows, using pageSize and pageIndex, and posts
 * the PagedResult of ThreadTakeWorkInfoFollow wrapped in a FollowingGalleriesEvent on the default
 * EventBus. Unlike the follower and following jobs, it does not set a user id on the event.
 */
package com.ralveren.shs.user;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadTakeWorkInfoFollow;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class UserGetFollowingGalleriesJob extends Job {
    private int userID;
    private int pageSize;
    private int pageIndex;

    public UserGetFollowingGalleriesJob(int userID, int pageSize, int pageIndex){
        super(new Params(1));
        this.userID = userID;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun()
    {
        PagedResult<ThreadTakeWorkInfoFollow> result = null;
        try {
            // If the call throws, the stack trace is printed and result remains null, which the
            // posted event then carries.
            result = ApiClient.getProfileApi().getFollowingGalleries(userID, pageSize, pageIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        FollowingGalleriesEvent event = new FollowingGalleriesEvent(result);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // False means the job queue never reruns this job, so a failed page stays failed unless a
        // new job is queued.
        return false;
    }
}
