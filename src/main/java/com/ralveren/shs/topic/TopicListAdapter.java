/*
 * Shows a list of topics as rows with a cover, title and counts, and opens a topic's detail screen
 * on tap. The list is the caller's own, kept by reference, so the rows follow it after the caller
 * notifies the adapter. The row holder is package-visible and static so the yuepai list can reuse
 * it. countsText is shared with the topic page header.
 */
package com.ralveren.shs.topic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralveren.shs.R;
import com.ralveren.shs.common.params.TopicParams;
import com.ralveren.shsdata.models.TopicInfo;
import com.ralveren.shsdata.models.TopicMetaInfo;

import java.util.List;

/**
 * Rows of topics: cover, title and counts. A tap opens the topic.
 */
public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicViewHolder> {

    /**
     * Also used by YuepaiListAdapter, which puts other content into the same three views.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        final ImageView coverImage;
        final TextView titleText;
        final TextView countsText;

        TopicViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.topic_cover);
            titleText = view.findViewById(R.id.topic_title);
            countsText = view.findViewById(R.id.topic_counts);
        }
    }

    private final Context context;
    private final List<TopicInfo> topics;

    public TopicListAdapter(Context context, List<TopicInfo> topics) {
        this.context = context;
        // Not copied: changes the owner makes to this list show after a notify call.
        this.topics = topics;
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopicViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        // The topic is final because the click listener below captures it. Each rebind installs a
        // new listener for the row's new topic.
        final TopicInfo topic = topics.get(position);
        holder.titleText.setText(topic.Title);
        holder.countsText.setText(countsText(context, topic));
        Glide.with(context).load(topic.CoverImageUrl).into(holder.coverImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id and title are passed to the detail screen. It loads the rest itself.
                TopicParams params = new TopicParams();
                params.topicId = topic.TopicID;
                params.topicTitle = topic.Title;
                Intent intent = new Intent(context, TopicDetailActivity.class);
                params.addToIntent(intent);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The topic's member, gallery and yuepai counts; 0 each when the topic has no counts.
     */
    static String countsText(Context context, TopicInfo topic) {
        // If there is no meta info, all three counts are 0. If meta info has 12 members, 3
        // galleries and 5 posts, the format is given 12, 3 and 5 in that order.
        TopicMetaInfo meta = topic.getMetaInfo();
        return context.getString(R.string.topic_counts_format, meta == null ? 0 : meta.MemberCount,
                meta == null ? 0 : meta.GalleryCount, meta == null ? 0 : meta.WxCount);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }
}
