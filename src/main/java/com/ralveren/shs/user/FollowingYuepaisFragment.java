/*
 * Shows the yuepais a user follows. requestPage queues a UserGetFollowingYuepaisJob for each page
 * index, and the FollowingYuepaisEvent it posts arrives on the main thread. Rows reuse
 * YuepaisFragment.bindYuepai, and a tap opens the yuepai detail screen by thread id.
 */
package com.ralveren.shs.user;

import android.widget.TextView;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.yuepai.DetailActivity;
import com.ralveren.shsdata.models.ThreadWxInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The yuepais a user follows (keeps), page by page.
 */
public class FollowingYuepaisFragment extends UserListFragment<ThreadWxInfo> {

    public static FollowingYuepaisFragment newInstance(int userId) {
        return withArgs(new FollowingYuepaisFragment(), userId, true);
    }

    @Override
    protected void requestPage(int pageIndex, ThreadWxInfo last) {
        // The last row is ignored; pages are asked for by index.
        MyApplication.getInstance().getJobManager().addJobInBackground(new UserGetFollowingYuepaisJob(userId, PAGE_SIZE, pageIndex));
    }

    @Override
    protected void onRowClick(ThreadWxInfo item) {
        openThread(DetailActivity.class, item.ThreadID);
    }

    @Override
    protected void bindRow(ThreadWxInfo item, TextView title, TextView text) {
        YuepaisFragment.bindYuepai(item, title, text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowingYuepaisEvent event) {
        // A page is shown only if it is for this fragment's user and arrives while a load is
        // pending. A reply for another user's list, or one that comes when nothing was asked, is
        // dropped.
        if (event.userId == userId && isLoading()) {
            showPage(event.result);
        }
    }
}
