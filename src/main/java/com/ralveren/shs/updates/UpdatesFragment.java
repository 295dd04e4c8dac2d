package com.ralveren.shs.updates;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.common.adapter.GalleryListAdapter;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.user.FollowingGalleriesEvent;
import com.ralveren.shs.user.UserGetFollowingGalleriesJob;
import com.ralveren.shs.user.UserListFragment;
import com.ralveren.shs.utils.PagingHelper;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen's updates tab: the galleries that the signed-in user follows, page by page; a
 * gallery opens its detail.
 */
public class UpdatesFragment extends UserListFragment<ThreadTakeWorkInfo> {

    public UpdatesFragment() {
        withArgs(this, 0, true);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new GalleryListAdapter(getActivity(), items);
    }

    @Override
    protected void showLoadState(PagingHelper.LoadStates state, boolean hasMore) {
        ((GalleryListAdapter) adapter).setLoadState(state);
    }

    @Override
    protected void requestPage(int pageIndex, ThreadTakeWorkInfo last) {
        MyApplication.getInstance().getJobManager().addJobInBackground(
                new UserGetFollowingGalleriesJob(AuthManager.getInstance().getUserId(), PAGE_SIZE, pageIndex));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowingGalleriesEvent event) {
        if (isLoading()) {
            showPage(event.result);
        }
    }
}
