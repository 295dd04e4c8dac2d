/*
 * Job that loads a batch of the galleries a user liked, up to pageSize items starting from
 * startID, through ApiClient.getService. It posts the result in a LikeGalleriesEvent on the
 * default EventBus, with userId set so that listeners can match the batch to the user they
 * display.
 */
package com.ralveren.shs.user;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadTakeWorkInfoFollow;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class UserGetLikeGalleriesJob extends Job {
    private int userID;
    private int pageSize;
    private int startID;

    public UserGetLikeGalleriesJob(int userID, int pageSize, int startID){
        super(new Params(1));
        this.userID = userID;
        this.pageSize = pageSize;
        this.startID = startID;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun()
    {
        PagedResult<ThreadTakeWorkInfoFollow> result = null;
        try {
            // The third argument is always 0. An exception is printed and leaves result null, and
            // the event is still posted.
            result = ApiClient.getService().getLikeGalleries(userID, pageSize, 0, startID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        LikeGalleriesEvent event = new LikeGalleriesEvent(result);
        event.userId = userID;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false keeps the queue from rerunning the job. A failure is reported only as a
        // null result.
        return false;
    }
}
