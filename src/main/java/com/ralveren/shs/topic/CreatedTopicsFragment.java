/*
 * Pages through the topics one user created, fetching each page with a direct API call inside
 * loadInBackground rather than through a job and an event.
 */
package com.ralveren.shs.topic;

import android.os.Bundle;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.TopicInfo;

import java.util.concurrent.Callable;

/**
 * The topics a user created; with includeInactive also those not yet active.
 */
public class CreatedTopicsFragment extends TopicListFragment {

    public static CreatedTopicsFragment newInstance(int userId, boolean includeInactive) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putBoolean("includeInactive", includeInactive);
        CreatedTopicsFragment fragment = new CreatedTopicsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean receivesEvents() {
        // No event subscription is needed, since each page comes back from the Callable given to
        // loadInBackground.
        return false;
    }

    @Override
    protected void requestPage(final int pageIndex, TopicInfo last) {
        // The arguments are read here on the calling thread and copied into final locals for the
        // Callable to capture.
        final int userId = getArguments().getInt("userId");
        final boolean includeInactive = getArguments().getBoolean("includeInactive");
        loadInBackground(new Callable<PagedResult<TopicInfo>>() {
            @Override
            public PagedResult<TopicInfo> call() throws Exception {
                return ApiClient.getInstance().getUserCreatedTopics(userId, PAGE_SIZE, pageIndex, includeInactive);
            }
        });
    }
}
