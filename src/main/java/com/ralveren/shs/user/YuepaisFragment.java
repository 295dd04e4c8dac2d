package com.ralveren.shs.user;

import android.widget.TextView;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.yuepai.DetailActivity;
import com.ralveren.shsdata.models.ThreadWxInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A user's yuepais, page by page.
 */
public class YuepaisFragment extends UserListFragment<ThreadWxInfo> {

    public static YuepaisFragment newInstance(int userId, boolean refreshable) {
        return withArgs(new YuepaisFragment(), userId, refreshable);
    }

    @Override
    protected void requestPage(int pageIndex, ThreadWxInfo last) {
        MyApplication.getInstance().getJobManager().addJobInBackground(new UserGetYuepaisJob(userId, PAGE_SIZE, pageIndex));
    }

    @Override
    protected void bindRow(ThreadWxInfo item, TextView title, TextView text) {
        bindYuepai(item, title, text);
    }

    @Override
    protected void onRowClick(ThreadWxInfo item) {
        openThread(DetailActivity.class, item.ThreadID);
    }

    /**
     * A yuepai's row: its title, then its region and fee.
     */
    static void bindYuepai(ThreadWxInfo item, TextView title, TextView text) {
        title.setText(item.Title);
        text.setText(item.LocationName + " · " + item.PayTypeTitle);
    }

    /**
     * The job does not say whose yuepais it loaded: the page that asked takes them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(YuepaisEvent event) {
        if (isLoading()) {
            showPage(event.result);
        }
    }
}
