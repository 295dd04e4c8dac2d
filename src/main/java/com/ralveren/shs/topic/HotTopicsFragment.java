package com.ralveren.shs.topic;

import android.os.Bundle;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.data.AuthManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The hot topics, for the topic center and the home screen.
 */
public class HotTopicsFragment extends TopicListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void load(int pageIndex) {
        MyApplication.getInstance().getJobManager().addJobInBackground(
                new TopicGetHotListJob(PAGE_SIZE, pageIndex, AuthManager.getInstance().getUserId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HotTopicsEvent event) {
        onPageLoaded(event.page);
    }
}
