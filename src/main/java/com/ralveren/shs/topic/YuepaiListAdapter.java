/*
 * Shows yuepai posts in rows. It reuses the topic row layout and holder, putting the poster's
 * avatar in the cover slot, the name and region in the title slot, and the message in the counts
 * slot. A tap opens the post's detail screen by its thread id. The list is the caller's, kept by
 * reference.
 */
package com.ralveren.shs.topic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.DetailArgs;
import com.ralveren.shs.yuepai.DetailActivity;
import com.ralveren.shsdata.models.ThreadWxInfo;

import java.util.List;

/**
 * Rows of yuepai posts: the poster's avatar, name and region, and the post's message. A tap opens
 * the post.
 */
public class YuepaiListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicViewHolder> {

    private final Context context;
    private final List<ThreadWxInfo> threads;

    public YuepaiListAdapter(Context context, List<ThreadWxInfo> threads) {
        this.context = context;
        this.threads = threads;
    }

    @NonNull
    @Override
    public TopicListAdapter.TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same layout as topic rows, so both lists share one look and one holder type.
        return new TopicListAdapter.TopicViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TopicListAdapter.TopicViewHolder holder, int position) {
        final ThreadWxInfo thread = threads.get(position);
        // Name and region fill the format's two slots in that order.
        holder.titleText.setText(context.getString(R.string.yuepai_user_format, thread.UserTitle, thread.LocationName));
        holder.countsText.setText(thread.Message);
        // Uses the poster's large avatar as the row image.
        Glide.with(context).load(thread.UserAvatarLarge).into(holder.coverImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the thread id is passed. The detail screen loads the post from it.
                DetailArgs args = new DetailArgs();
                args.threadId = thread.ThreadID;
                Intent intent = new Intent(context, DetailActivity.class);
                args.applyTo(intent);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return threads.size();
    }
}
