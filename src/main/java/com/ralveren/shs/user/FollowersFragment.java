package com.ralveren.shs.user;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.common.adapter.LikeUsersAdapter;
import com.ralveren.shs.common.adapter.LikeUsersAdapter.LikeUserItem;
import com.ralveren.shs.utils.PagingHelper;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.UserInfo;
import com.ralveren.shsdata.types.UserLabel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's followers, page by page.
 */
public class FollowersFragment extends UserListFragment<LikeUserItem> {

    public static FollowersFragment newInstance(int userId) {
        return withArgs(new FollowersFragment(), userId, true);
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
        MyApplication.getInstance().getJobManager().addJobInBackground(new UserGetFollowersJob(userId, PAGE_SIZE, pageIndex));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowersEvent event) {
        if (event.userId == userId && isLoading()) {
            showPage(toItems(event.result), event.result == null ? 0 : event.result.TotalPages);
        }
    }

    /**
     * The rows of a page of users; null when the page is.
     */
    static List<LikeUserItem> toItems(PagedResult<UserInfo> page) {
        if (page == null) {
            return null;
        }
        List<LikeUserItem> rows = new ArrayList<>();
        if (page.Data != null) {
            for (UserInfo user : page.Data) {
                LikeUserItem item = new LikeUserItem();
                item.userId = user.user_id;
                item.userTitle = user.title;
                item.avatar = user.avatar_large;
                item.gender = user.sex;
                item.location = user.location_name;
                item.labelTitle = UserLabel.getTitle(user.labels);
                rows.add(item);
            }
        }
        return rows;
    }
}
