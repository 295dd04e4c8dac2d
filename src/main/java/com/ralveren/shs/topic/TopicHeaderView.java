/*
 * Builds the header view of a topic page and wires its buttons. The cover, title and counts come
 * from a topic in bind. Taps on follow and publish go to a listener that the screen sets. A tap on
 * the counts opens the member list of the bound topic. The view is inflated without a parent, so
 * it only shows once attachTo puts it into a container.
 */
package com.ralveren.shs.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralveren.shs.R;
import com.ralveren.shs.common.params.TopicMembersParams;
import com.ralveren.shs.data.biz.FollowState;
import com.ralveren.shsdata.models.TopicInfo;

/**
 * The head of a topic page: cover, title, counts, and the join and publish buttons. Tapping the
 * counts opens the topic's members.
 */
public class TopicHeaderView {

    /**
     * Receives the two button taps. The header itself does nothing else for them.
     */
    public interface OnHeaderActionListener {
        void onPublish();

        void onFollow();
    }

    private final Activity activity;
    private final View view;
    private final ImageView coverImage;
    private final TextView titleText;
    private final TextView countsText;
    private final Button followButton;
    private OnHeaderActionListener actionListener;
    /**
     * Stays 0 until bind runs. openMembers treats 0 as "no topic yet".
     */
    private int topicId;

    public TopicHeaderView(Activity activity) {
        this.activity = activity;
        // Inflated with no parent, so nothing shows until attachTo adds it.
        view = activity.getLayoutInflater().inflate(R.layout.view_topic_header, null);
        coverImage = view.findViewById(R.id.topic_cover);
        titleText = view.findViewById(R.id.topic_title);
        countsText = view.findViewById(R.id.topic_counts);
        followButton = view.findViewById(R.id.topic_follow_button);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time. Taps before setActionListener, or after it is
                // set to null, are dropped.
                if (actionListener != null) {
                    actionListener.onFollow();
                }
            }
        });
        view.findViewById(R.id.topic_publish_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onPublish();
                }
            }
        });
        countsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMembers();
            }
        });
    }

    public void setActionListener(OnHeaderActionListener listener) {
        this.actionListener = listener;
    }

    public void attachTo(ViewGroup container) {
        // Index 0 makes the header the container's first child, ahead of whatever it already
        // holds.
        container.addView(view, 0);
    }

    public void setFollowState(FollowState state) {
        // Only IsFollowing shows the joined label. Any other state shows the join label.
        followButton.setText(state == FollowState.IsFollowing ? R.string.button_topic_joined : R.string.button_topic_join);
    }

    public void bind(TopicInfo topic) {
        // The id is stored first so a counts tap can open this topic's members once bound.
        topicId = topic.TopicID;
        titleText.setText(topic.Title);
        countsText.setText(TopicListAdapter.countsText(activity, topic));
        // ViewUserJoined picks the starting button label. setFollowState can change it later
        // without a rebind.
        setFollowState(topic.ViewUserJoined ? FollowState.IsFollowing : FollowState.NotFollowing);
        Glide.with(activity).load(topic.CoverImageUrl).into(coverImage);
    }

    private void openMembers() {
        // Ignores taps before bind, when there is no topic to show members of.
        if (topicId == 0) {
            return;
        }
        TopicMembersParams params = new TopicMembersParams();
        params.topicId = topicId;
        Intent intent = new Intent(activity, TopicFollowUsersActivity.class);
        params.addToIntent(intent);
        activity.startActivity(intent);
    }
}
