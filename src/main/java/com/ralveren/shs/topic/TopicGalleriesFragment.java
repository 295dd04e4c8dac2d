/*
 * Shows the galleries of one topic. load queues a background job for the page starting at a given
 * id. The reply arrives as a bus event on the main thread and is shown only if it names this
 * fragment's topic.
 */
package com.ralveren.shs.topic;

import android.os.Bundle;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.common.GalleryPageFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A topic's galleries.
 */
public class TopicGalleriesFragment extends GalleryPageFragment {

    /**
     * The topic id goes into the arguments bundle. This lets the fragment rebuild itself after
     * recreation and read the id again for each load and event check.
     */
    public static TopicGalleriesFragment newInstance(int topicId) {
        Bundle args = new Bundle();
        args.putInt("topicId", topicId);
        TopicGalleriesFragment fragment = new TopicGalleriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void load(int startId) {
        // Pages here are keyed by a start id, not a page index, and are limited to PAGE_SIZE
        // entries.
        MyApplication.getInstance().getJobManager().addJobInBackground(
                new TopicGetGalleriesJob(getArguments().getInt("topicId"), PAGE_SIZE, startId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopicGalleriesEvent event) {
        // Replies for another topic's page are not this page's.
        if (event.topicId == getArguments().getInt("topicId")) {
            showPage(event.result);
        }
    }
}
