/*
 * Binds a list of user rows plus one trailing footer row into a RecyclerView. The item count is
 * always one more than the list, and view type 0 or 1 separates the rows from the footer.
 * setHasMore switches the footer between a loading message and an end-of-list message, at once
 * through the kept footer view and again on the next bind. Tapping a row starts UserActivity with
 * that row's user id and title packed as TopicsArgs.
 */
package com.ralveren.shs.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.TopicsArgs;
import com.ralveren.shs.shared.view.AvatarLoader;
import com.ralveren.shs.shared.view.GenderIconLoader;
import com.ralveren.shs.user.UserActivity;

import java.util.List;

/**
 * Rows of users (avatar, name, gender, location, label), each opening its user's page, and, while
 * more pages follow, a last row saying that more are loading.
 */
public class LikeUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Data of one row, filled by the caller and read in onBindViewHolder.
     */
    public static class LikeUserItem {
        public int userId;
        public String userTitle;
        public String avatar;
        public String gender;
        public String location;
        public String labelTitle;
        public Integer replyId;
        /**
         * The user's review score, shown with the count of reviews; 0 shows neither.
         */
        public double reviewScore;
        public int reviewCount;
    }

    private final Context context;
    /**
     * The caller's list is held by reference, so positions follow it; after changing it the caller
     * must notify the adapter for rows to update.
     */
    private final List<LikeUserItem> items;
    private boolean hasMore = false;
    /**
     * The footer view created most recently, kept so setHasMore can change its text without a
     * rebind; null until the footer is first created.
     */
    private TextView footerText;

    public LikeUsersAdapter(Context context, List<LikeUserItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (footerText != null) {
            footerText.setText(hasMore ? R.string.message_loading : R.string.list_end);
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, so an empty list still shows the footer at position
        // 0.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items, positions 0 to 2 are type 0 and position 3 is type 1.
        return position < items.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Built in code rather than inflated; the padding values are in pixels.
            footerText = new TextView(context);
            footerText.setPadding(0, 24, 0, 24);
            footerText.setGravity(android.view.Gravity.CENTER);
            return new RecyclerView.ViewHolder(footerText) { };
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_like_user, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position; its text follows hasMore just as setHasMore sets it.
        if (position == items.size()) {
            ((TextView) holder.itemView).setText(hasMore ? R.string.message_loading : R.string.list_end);
            return;
        }
        final LikeUserItem item = items.get(position);
        View view = holder.itemView;
        // item is final so the listener captures this row's data; a recycled view gets a fresh
        // listener at each bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicsArgs args = new TopicsArgs();
                args.userId = item.userId;
                args.userTitle = item.userTitle;
                Intent intent = new Intent(context, UserActivity.class);
                args.addToIntent(intent);
                context.startActivity(intent);
            }
        });
        AvatarLoader.load((ImageView) view.findViewById(R.id.user_avatar), item.avatar);
        ((TextView) view.findViewById(R.id.user_title)).setText(item.userTitle);
        GenderIconLoader.load((ImageView) view.findViewById(R.id.user_gender), item.gender);
        ((TextView) view.findViewById(R.id.user_location_name)).setText(item.location);
        ((TextView) view.findViewById(R.id.user_label)).setText(item.reviewScore > 0
                ? context.getString(R.string.user_label_score_format, item.labelTitle, item.reviewScore, item.reviewCount) : item.labelTitle);
    }
}
