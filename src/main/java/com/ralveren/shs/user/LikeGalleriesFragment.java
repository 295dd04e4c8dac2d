/*
 * Shows the galleries a user liked. Each request queues a UserGetLikeGalleriesJob keyed by the
 * last like shown, not by a page number. A matching LikeGalleriesEvent that comes back while
 * loading is shown. Gallery rows and reload on deletion come from GalleryListFragment.
 */
package com.ralveren.shs.user;

import com.ralveren.shs.MyApplication;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;
import com.ralveren.shsdata.models.ThreadTakeWorkInfoFollow;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The galleries a user liked, last liked first, each page after the last like shown.
 */
public class LikeGalleriesFragment extends GalleryListFragment {

    public static LikeGalleriesFragment newInstance(int userId) {
        return withArgs(new LikeGalleriesFragment(), userId, true);
    }

    @Override
    protected void requestPage(int pageIndex, ThreadTakeWorkInfo last) {
        // The first request has no last row and sends 0; each later one sends the FollowID of the
        // last row shown. The cast relies on the rows being the ThreadTakeWorkInfoFollow items
        // that LikeGalleriesEvent carries.
        MyApplication.getInstance().getJobManager().addJobInBackground(
                new UserGetLikeGalleriesJob(userId, PAGE_SIZE, last == null ? 0 : ((ThreadTakeWorkInfoFollow) last).FollowID));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikeGalleriesEvent event) {
        // Replies for another user, or ones that arrive when no load is pending, are ignored.
        if (event.userId == userId && isLoading()) {
            showPage(event.result);
        }
    }
}
