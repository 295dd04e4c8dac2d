package com.ralveren.shs.user;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.common.adapter.LikeUsersAdapter;
import com.ralveren.shs.common.adapter.LikeUsersAdapter.LikeUserItem;
import com.ralveren.shs.utils.PagingHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The users that a user follows, page by page.
 */
public class FollowingsFragment extends UserListFragment<LikeUserItem> {

    public static FollowingsFragment newInstance(int userId) {
        return withArgs(new FollowingsFragment(), userId, true);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new LikeUsersAdapter(getActivity(), items);
    }

    @Override
    protected void showLoadState(PagingHelper.LoadStates state, boolean hasMore) {
        ((LikeUsersAdapter) adapter).setHasMore(hasMore);
    }

    @Override
    protected void requestPage(int pageIndex, LikeUserItem last) {
        MyApplication.getInstance().getJobManager().addJobInBackground(new UserGetFollowingsJob(userId, PAGE_SIZE, pageIndex));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowingsEvent event) {
        if (event.userId == userId && isLoading()) {
            showPage(FollowersFragment.toItems(event.result), event.result == null ? 0 : event.result.TotalPages);
        }
    }
}
