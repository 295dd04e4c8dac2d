/*
 * Job that loads one page of a user's followers through the profile API, using pageSize and
 * pageIndex. It posts a FollowersEvent on the default EventBus and stamps the event with the
 * requested user id, so subscribers can ignore results meant for another user.
 */
package com.ralveren.shs.user;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.UserInfo;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class UserGetFollowersJob extends Job {
    private int userID;
    private int pageSize;
    private int pageIndex;

    public UserGetFollowersJob(int userID, int pageSize, int pageIndex){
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
        PagedResult<UserInfo> result = null;
        try {
            // Failures are logged and leave result null. The event is posted anyway, carrying that
            // null.
            result = ApiClient.getProfileApi().getFollowers(userID, pageSize, pageIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        FollowersEvent event = new FollowersEvent(result);
        event.userId = userID;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // No retry. A failed request surfaces only as a null result in the posted event.
        return false;
    }
}
