/*
 * Lists the topics a user has joined, page by page. Unlike the other lists here, each page is
 * fetched by a call to the API client run through loadInBackground. It is not a queued job
 * answered by a bus event.
 */
package com.ralveren.shs.topic;

import android.os.Bundle;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.TopicInfo;

import java.util.concurrent.Callable;

/**
 * The topics a user joined.
 */
public class UserJoinedTopicsFragment extends TopicListFragment {

    /**
     * The user id is stored in the arguments bundle and read again on each page request.
     */
    public static UserJoinedTopicsFragment newInstance(int userId) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        UserJoinedTopicsFragment fragment = new UserJoinedTopicsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean receivesEvents() {
        // Returns false, since this fragment has no bus subscriber and its pages come back through
        // loadInBackground.
        return false;
    }

    @Override
    protected void requestPage(final int pageIndex, TopicInfo last) {
        // Read here on the calling thread and captured, so the callable never touches the
        // fragment's arguments.
        final int userId = getArguments().getInt("userId");
        loadInBackground(new Callable<PagedResult<TopicInfo>>() {
            @Override
            public PagedResult<TopicInfo> call() throws Exception {
                // Requests PAGE_SIZE topics for the captured page index. An exception thrown here
                // is left to loadInBackground.
                return ApiClient.getInstance().getUserJoinedTopics(userId, PAGE_SIZE, pageIndex);
            }
        });
    }
}
