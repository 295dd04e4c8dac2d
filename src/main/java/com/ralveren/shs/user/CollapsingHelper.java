/*
 * Builds the header of a user's page inside a collapsing layout and routes its taps. attach
 * inflates the header and wires six views to this one click handler. The handler sorts taps by
 * view id and calls the listener. bindUser fills the avatar and texts from a loaded user.
 * setFollowState and setEditable change the buttons. Those three all read the header, so attach
 * must run first.
 */
package com.ralveren.shs.user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveren.shs.R;
import com.ralveren.shs.data.biz.FollowState;
import com.ralveren.shs.shared.view.AvatarLoader;
import com.ralveren.shsdata.models.NewUserInfo4View;

/**
 * The header of a user's page, in its collapsing app bar: avatar, name, label and region,
 * followers and followings, self-description, and the follow button, or on one's own page the
 * edit button. Taps go to the listener.
 */
public class CollapsingHelper implements View.OnClickListener {

    /**
     * One callback for each tappable view in the header.
     */
    public interface Listener {
        void onFollowingsClick();

        void onFollowClick();

        void onDescriptionClick();

        void onEditProfileClick();

        void onFollowersClick();

        void onRefresh();
    }

    private final Activity activity;
    private Listener listener;
    /**
     * Null until attach. Every other method here that reads the header needs it.
     */
    private View header;

    public CollapsingHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Puts the header into the collapsing layout, under its toolbar.
     */
    public void attach(ViewGroup collapsingLayout) {
        // Inflated against the layout for its layout params but not added by the inflater. addView
        // then puts it at index 0, under the children already there.
        header = activity.getLayoutInflater().inflate(R.layout.view_user_header, collapsingLayout, false);
        collapsingLayout.addView(header, 0);
        int[] buttons = {R.id.followings_text, R.id.follow_button, R.id.description_text, R.id.edit_button,
                R.id.followers_text, R.id.refresh_button};
        // All six views share this helper as their click handler. The id tells them apart in
        // onClick.
        for (int id : buttons) {
            header.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are checked one at a time. Any id not matched above reaches the last branch, which
        // among the wired views is only the refresh button.
        if (id == R.id.followings_text) {
            listener.onFollowingsClick();
        } else if (id == R.id.follow_button) {
            listener.onFollowClick();
        } else if (id == R.id.description_text) {
            listener.onDescriptionClick();
        } else if (id == R.id.edit_button) {
            listener.onEditProfileClick();
        } else if (id == R.id.followers_text) {
            listener.onFollowersClick();
        } else {
            listener.onRefresh();
        }
    }

    public void setFollowState(FollowState state) {
        // Only IsFollowing shows the following label. Any other state shows the follow label.
        text(R.id.follow_button).setText(state == FollowState.IsFollowing ? R.string.action_following : R.string.action_follow);
    }

    public void bindUser(NewUserInfo4View user) {
        AvatarLoader.load((ImageView) header.findViewById(R.id.user_avatar), user.AvatarUrl);
        text(R.id.user_title).setText(user.Title);
        // Region and label fill the format in that order.
        text(R.id.user_info_text).setText(activity.getString(R.string.user_info_format, user.LocationName, user.LabelTitle));
        text(R.id.followers_text).setText(activity.getString(R.string.user_followers_format, user.Followers));
        text(R.id.followings_text).setText(activity.getString(R.string.user_followings_format, user.Followings));
        text(R.id.description_text).setText(user.SelfDescription);
    }

    /**
     * One's own page shows the edit button, another's the follow button.
     */
    public void setEditable(boolean editable) {
        // Exactly one of the two buttons is visible. GONE also frees its space.
        header.findViewById(R.id.follow_button).setVisibility(editable ? View.GONE : View.VISIBLE);
        header.findViewById(R.id.edit_button).setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    /**
     * Shortcut for header views that are text views. It needs attach to have run.
     */
    private TextView text(int id) {
        return header.findViewById(id);
    }
}
