/*
 * Background job that fetches one user's profile and posts the result on the default EventBus as a
 * UserDetailEvent. A second id, viewUserID, is sent along with the request and is 0 when the
 * one-argument constructor is used.
 */
package com.ralveren.shs.user;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.UserInfo;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class UserGetDetailJob extends Job {
    private int userID;
    private int viewUserID;

    public UserGetDetailJob(int userID){
        super(new Params(1));
        this.userID = userID;
        this.viewUserID = 0;
    }

    public UserGetDetailJob(int userID, int viewUserID) {
        super(new Params(1));
        this.userID = userID;
        this.viewUserID = viewUserID;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun()
    {
        UserInfo user = null;
        try {
            // Any exception is printed and swallowed, so user stays null and the event still goes
            // out.
            user = ApiClient.getProfileApi().getUserDetail(userID, viewUserID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The event is posted in both the success and the failure case, so subscribers must treat
        // a null UserInfo as a failed load.
        UserDetailEvent event = new UserDetailEvent(user);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false stops the job queue from retrying. Since onRun catches request errors
        // itself, this applies only to throwables escaping outside that try.
        return false;
    }
}
