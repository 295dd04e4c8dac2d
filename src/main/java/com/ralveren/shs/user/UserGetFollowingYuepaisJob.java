/*
 * Job that fetches one page of the yuepais a user follows, using pageSize and pageIndex, through
 * the profile API. It posts a FollowingYuepaisEvent on the default EventBus, tagged with the
 * requested user id so that listeners for other users can skip it.
 */
package com.ralveren.shs.user;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadWxInfoFollow;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class UserGetFollowingYuepaisJob extends Job {
    private int userID;
    private int pageSize;
    private int pageIndex;

    public UserGetFollowingYuepaisJob(int userID, int pageSize, int pageIndex){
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
        PagedResult<ThreadWxInfoFollow> result = null;
        try {
            // An exception here is printed and swallowed. result stays null, and a null-carrying
            // event is still posted below.
            result = ApiClient.getProfileApi().getFollowingYuepais(userID, pageSize, pageIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        FollowingYuepaisEvent event = new FollowingYuepaisEvent(result);
        event.userId = userID;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Never retried. Callers learn of failure only through the null result in the event.
        return false;
    }
}
