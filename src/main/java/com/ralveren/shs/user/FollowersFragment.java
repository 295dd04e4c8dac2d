/*
 * Shows a user's followers one page at a time. requestPage queues a UserGetFollowersJob for a page
 * index. The FollowersEvent that the job posts arrives on the main thread and goes to
 * FollowListFragment.showUsers.
 */
package com.ralveren.shs.user;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.common.adapter.LikeUsersAdapter.LikeUserItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A user's followers, page by page.
 */
public class FollowersFragment extends FollowListFragment {

    public static FollowersFragment newInstance(int userId) {
        return withArgs(new FollowersFragment(), userId, true);
    }

    @Override
    protected void requestPage(int pageIndex, LikeUserItem last) {
        // The last row is ignored: this list pages by index, not by the last row shown.
        MyApplication.getInstance().getJobManager().addJobInBackground(new UserGetFollowersJob(userId, PAGE_SIZE, pageIndex));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowersEvent event) {
        showUsers(event.userId, event.result);
    }
}
