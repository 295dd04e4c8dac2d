/*
 * Asks for the newest topic pages through a TopicGetNewestListJob with the page size, page index
 * and current user id; each page comes back as a NewestTopicsEvent on the main thread and is
 * passed to showPage, null or not.
 */
package com.ralveren.shs.topic;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shsdata.models.TopicInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The newest topics, for the topic center and the home screen.
 */
public class NewestTopicsFragment extends TopicListFragment {

    @Override
    protected void requestPage(int pageIndex, TopicInfo last) {
        MyApplication.getInstance().getJobManager().addJobInBackground(
                new TopicGetNewestListJob(PAGE_SIZE, pageIndex, AuthManager.getInstance().getUserId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewestTopicsEvent event) {
        showPage(event.page);
    }
}
