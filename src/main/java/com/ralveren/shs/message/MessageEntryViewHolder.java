/*
 * Holds one inflated message row and fills it. MessageListFragment's adapter makes one holder per
 * row view, and its subclasses call bind, so the same holder serves conversation rows,
 * notification rows and the notifications header row.
 */
package com.ralveren.shs.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.R;
import com.ralveren.shs.shared.view.AvatarLoader;

/**
 * A row of the conversation and notification lists: avatar, title, content, time and a badge
 * with a count, hidden at 0.
 */
public class MessageEntryViewHolder extends RecyclerView.ViewHolder {
    public final ImageView avatar;
    public final TextView title;
    public final TextView content;
    public final TextView time;
    public final TextView badge;

    public MessageEntryViewHolder(ViewGroup parent) {
        // Inflated against parent without attaching, so the row gets the RecyclerView's layout
        // params while the RecyclerView adds the view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_entry, parent, false));
        avatar = itemView.findViewById(R.id.entry_avatar);
        title = itemView.findViewById(R.id.entry_title);
        content = itemView.findViewById(R.id.entry_content);
        time = itemView.findViewById(R.id.entry_time);
        badge = itemView.findViewById(R.id.entry_badge);
    }

    public void bind(String avatarUrl, String titleText, String contentText, String timeText, int count) {
        AvatarLoader.load(avatar, avatarUrl);
        title.setText(titleText);
        content.setText(contentText);
        time.setText(timeText);
        // The text is set even for 0, and the next line hides the badge then, so a count of 3
        // shows "3" and a count of 0 shows nothing.
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
