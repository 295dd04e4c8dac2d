/*
 * Asks for hot topic pages through a TopicGetHotListJob carrying the page size, page index and
 * current user id; each page returns as a HotTopicsEvent on the main thread and goes to showPage,
 * a null page included.
 */
package com.ralveren.shs.topic;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shsdata.models.TopicInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The hot topics, for the topic center and the home screen.
 */
public class HotTopicsFragment extends TopicListFragment {

    @Override
    protected void requestPage(int pageIndex, TopicInfo last) {
        MyApplication.getInstance().getJobManager().addJobInBackground(
                new TopicGetHotListJob(PAGE_SIZE, pageIndex, AuthManager.getInstance().getUserId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HotTopicsEvent event) {
        showPage(event.page);
    }
}
