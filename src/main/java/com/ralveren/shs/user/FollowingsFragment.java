/*
 * Shows the users a user follows, one page at a time. requestPage queues a UserGetFollowingsJob by
 * page index, and the FollowingsEvent it posts returns on the main thread to
 * FollowListFragment.showUsers.
 */
package com.ralveren.shs.user;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.common.adapter.LikeUsersAdapter.LikeUserItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The users that a user follows, page by page.
 */
public class FollowingsFragment extends FollowListFragment {

    public static FollowingsFragment newInstance(int userId) {
        return withArgs(new FollowingsFragment(), userId, true);
    }

    @Override
    protected void requestPage(int pageIndex, LikeUserItem last) {
        // The last row is unused: like the followers list, this list pages by index.
        MyApplication.getInstance().getJobManager().addJobInBackground(new UserGetFollowingsJob(userId, PAGE_SIZE, pageIndex));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowingsEvent event) {
        showUsers(event.userId, event.result);
    }
}
