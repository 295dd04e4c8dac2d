/*
 * Job that fetches a user's galleries in batches of pageSize through ApiClient.getService. It
 * pages by startID rather than by page index, and posts the result as a GalleriesEvent tagged with
 * the user id on the default EventBus.
 */
package com.ralveren.shs.user;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public class UserGetGalleriesJob extends Job {
    private int userID;
    private int pageSize;
    private int startID;

    public UserGetGalleriesJob(int userID, int pageSize, int startID){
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
        PagedResult<ThreadTakeWorkInfo> result = null;
        try {
            // The third and fourth arguments are fixed at 0 and false. Only the user, the batch
            // size and the starting id vary between calls.
            result = ApiClient.getService().getUserGalleries(userID, pageSize, 0, false, startID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Posted even when the call failed, in which case result is null and subscribers must
        // handle that.
        GalleriesEvent event = new GalleriesEvent(result);
        event.userId = userID;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
