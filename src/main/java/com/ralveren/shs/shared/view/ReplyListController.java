/*
 * Inflates the likes view into the container when created, keeps its two texts, and rewrites them
 * each time setLikes gets a page of likes. A tap on the view calls the more-likes listener if one
 * is set, so the caller decides what the full list opens.
 */
package com.ralveren.shs.shared.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveren.shs.R;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadReplyInfoSimple;

import java.util.ArrayList;
import java.util.List;

/**
 * The likes section of a thread, added to the given container: how many liked it and who. A tap
 * on the section asks for the whole list of likers.
 */
public class ReplyListController {

    public interface OnMoreLikesListener {
        void onMoreLikes();
    }

    private final View view;
    private final TextView countText;
    private final TextView usersText;
    private OnMoreLikesListener moreLikesListener;

    private ReplyListController(Activity activity, ViewGroup container) {
        // Inflated without attaching to the container, then added once by addView at the end of
        // the constructor.
        view = activity.getLayoutInflater().inflate(R.layout.view_reply_likes, container, false);
        countText = view.findViewById(R.id.likes_count);
        usersText = view.findViewById(R.id.likes_users);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before a listener is set does nothing.
                if (moreLikesListener != null) {
                    moreLikesListener.onMoreLikes();
                }
            }
        });
        container.addView(view);
    }

    public static ReplyListController create(Activity activity, ViewGroup container) {
        return new ReplyListController(activity, container);
    }

    public void setOnMoreLikesListener(OnMoreLikesListener listener) {
        moreLikesListener = listener;
    }

    /**
     * Names come only from the page's Data while the count comes from TotalCount, so the count can
     * be larger than the names shown.
     */
    public void setLikes(PagedResult<ThreadReplyInfoSimple> likes) {
        List<String> titles = new ArrayList<>();
        if (likes.Data != null) {
            for (ThreadReplyInfoSimple reply : likes.Data) {
                titles.add(reply.UserTitle);
            }
        }
        // The section hides when the page has no likers, though its texts are still set below.
        view.setVisibility(titles.isEmpty() ? View.GONE : View.VISIBLE);
        countText.setText(view.getContext().getString(R.string.likes_count, likes.TotalCount));
        // Names are joined with the Chinese enumeration comma, e.g. "A" and "B" give "A、B".
        usersText.setText(TextUtils.join("、", titles));
    }
}
