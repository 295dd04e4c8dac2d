/*
 * The home screen's updates tab, listing galleries that the signed-in user follows, one page at a
 * time. Each page is asked for by a background job for the signed-in user. The reply is a bus
 * event, shown only while this fragment has a load pending.
 */
package com.ralveren.shs.updates;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.user.FollowingGalleriesEvent;
import com.ralveren.shs.user.GalleryListFragment;
import com.ralveren.shs.user.UserGetFollowingGalleriesJob;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen's updates tab: the galleries that the signed-in user follows, page by page; a
 * gallery opens its detail.
 */
public class UpdatesFragment extends GalleryListFragment {

    public UpdatesFragment() {
        // Sets the fragment's arguments in the constructor, so each new instance is set up without
        // a factory method.
        withArgs(this, 0, true);
    }

    @Override
    protected void requestPage(int pageIndex, ThreadTakeWorkInfo last) {
        // The user id is read at request time, so each page is for whoever is signed in then.
        MyApplication.getInstance().getJobManager().addJobInBackground(
                new UserGetFollowingGalleriesJob(AuthManager.getInstance().getUserId(), PAGE_SIZE, pageIndex));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowingGalleriesEvent event) {
        // A reply that arrives when no load is pending is dropped rather than shown.
        if (isLoading()) {
            showPage(event.result);
        }
    }
}
