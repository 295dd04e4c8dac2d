package com.ralveren.shs.topic;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shsdata.models.TopicInfo;

/**
 * A paged list of topics; a tap opens the topic.
 */
public abstract class TopicListFragment extends TopicPagedListFragment<TopicInfo> {

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new TopicListAdapter(getContext(), items);
    }
}
