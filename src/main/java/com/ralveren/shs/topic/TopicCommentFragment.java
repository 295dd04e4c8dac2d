/*
 * Shows a topic's description and the paged list of its yuepai posts, narrowed to one region. Each
 * page is asked for by queuing a background job. The reply comes back as a bus event, which is
 * only shown when its topic id matches this fragment's. A region event stores the new code and
 * name and reloads the list. After that, every later request carries the new code.
 */
package com.ralveren.shs.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.R;
import com.ralveren.shs.yuepai.LocationEvent;
import com.ralveren.shsdata.models.ThreadWxInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A topic's home page: its description, and the yuepais posted into it, in the region the page
 * picked (all regions until then), which the row above the list shows and picks.
 */
public class TopicCommentFragment extends TopicPagedListFragment<ThreadWxInfo> {

    /**
     * Region code sent with each request. It starts empty, which the page treats as all regions
     * until one is picked.
     */
    private String location = "";
    private TextView locationRow;

    /**
     * topicId and comment travel in the arguments bundle, so they outlive the fragment being
     * recreated. The rest of the class reads them back from there.
     */
    public static TopicCommentFragment newInstance(int topicId, String comment) {
        Bundle args = new Bundle();
        args.putInt("topicId", topicId);
        args.putString("comment", comment);
        TopicCommentFragment fragment = new TopicCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView commentText = view.findViewById(R.id.topic_comment_text);
        // The description is shown as passed in. It is not reloaded with the list.
        commentText.setText(getArguments().getString("comment"));
        locationRow = view.findViewById(R.id.location_row);
        pickLocationOnClick(locationRow);
        return view;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_topic_comment;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new YuepaiListAdapter(getContext(), items);
    }

    @Override
    protected void requestPage(int pageIndex, ThreadWxInfo last) {
        // Reads location at the moment of the call, so after a region change each request, page 0
        // included, asks for that region.
        MyApplication.getInstance().getJobManager().addJobInBackground(new TopicGetYuepaisJob(
                getArguments().getInt("topicId"), PAGE_SIZE, pageIndex, location, "", "", ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopicYuepaisEvent event) {
        // Results for other topics are ignored, because several topic pages can be waiting on the
        // same event type at once.
        if (event.topicId == getArguments().getInt("topicId")) {
            showPage(event.result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent event) {
        // Stores the code before refresh(), so the reload requests the newly picked region.
        location = event.getCode();
        locationRow.setText(event.getName());
        refresh();
    }
}
