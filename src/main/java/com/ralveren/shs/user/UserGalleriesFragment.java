/*
 * Shows a user's galleries in GalleryListFragment's rows. Each request queues a
 * UserGetGalleriesJob keyed by the last gallery shown, and a GalleriesEvent for this user that
 * arrives while loading is shown. refreshable decides whether pull to refresh is on.
 */
package com.ralveren.shs.user;

import com.ralveren.shs.MyApplication;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A user's galleries, newest first, each page after the last gallery shown.
 */
public class UserGalleriesFragment extends GalleryListFragment {

    public static UserGalleriesFragment newInstance(int userId, boolean refreshable) {
        return withArgs(new UserGalleriesFragment(), userId, refreshable);
    }

    @Override
    protected void requestPage(int pageIndex, ThreadTakeWorkInfo last) {
        // The first request sends 0; later ones send the ThreadID of the last gallery shown, so
        // the job continues after that row instead of by page number.
        MyApplication.getInstance().getJobManager().addJobInBackground(
                new UserGetGalleriesJob(userId, PAGE_SIZE, last == null ? 0 : last.ThreadID));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GalleriesEvent event) {
        // Replies for another user's galleries, or ones that arrive when no load was asked, are
        // dropped.
        if (event.userId == userId && isLoading()) {
            showPage(event.result);
        }
    }
}
