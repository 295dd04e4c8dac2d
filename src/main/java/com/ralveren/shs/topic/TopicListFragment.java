package com.ralveren.shs.topic;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shsdata.models.TopicInfo;

import java.util.List;

/**
 * A paged list of topics; a tap opens the topic.
 */
public abstract class TopicListFragment extends PagedListFragment<TopicInfo> {

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<TopicInfo> items) {
        return new TopicListAdapter(getContext(), items);
    }
}
