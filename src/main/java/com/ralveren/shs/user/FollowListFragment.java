package com.ralveren.shs.user;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.common.adapter.LikeUsersAdapter;
import com.ralveren.shs.common.adapter.LikeUsersAdapter.LikeUserItem;
import com.ralveren.shs.utils.PagingHelper;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.UserInfo;
import com.ralveren.shsdata.types.UserLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * One side of a user's follows (its followers, or the users it follows), page by page.
 */
public abstract class FollowListFragment extends UserListFragment<LikeUserItem> {

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new LikeUsersAdapter(getActivity(), items);
    }

    @Override
    protected void showLoadState(PagingHelper.LoadStates state, boolean hasMore) {
        ((LikeUsersAdapter) adapter).setHasMore(hasMore);
    }

    /**
     * Shows a page of users that a job loaded for the user eventUserId, if that is this page's
     * user and this page asked for it.
     */
    protected void showUsers(int eventUserId, PagedResult<UserInfo> page) {
        if (eventUserId == userId && isLoading()) {
            showPage(toItems(page), page == null ? 0 : page.TotalPages);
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
