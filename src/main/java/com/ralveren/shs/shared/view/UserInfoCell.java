/*
 * Binds one user row view: create looks up the avatar, name, sex icon and label views once, and
 * bind fills them, handing the avatar and sex to AvatarLoader and GenderIconLoader. The avatar's
 * click handler is set in the constructor and reads the listener field at click time, so
 * setListener may be called any time after create, and a null listener makes clicks do nothing.
 */
package com.ralveren.shs.shared.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveren.shs.R;

/**
 * A user's row: avatar, name, sex icon and label. A click on the avatar goes to the listener.
 */
public class UserInfoCell {
    private final ImageView avatarView;
    private final TextView titleView;
    private final ImageView genderView;
    private final TextView labelView;
    private OnAvatarClickListener listener;

    /**
     * All four ids must be in the cell; a missing user_avatar makes the setOnClickListener call
     * below throw.
     */
    private UserInfoCell(View cell) {
        avatarView = cell.findViewById(R.id.user_avatar);
        titleView = cell.findViewById(R.id.user_title);
        genderView = cell.findViewById(R.id.user_gender);
        labelView = cell.findViewById(R.id.user_label);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick();
                }
            }
        });
    }

    public static UserInfoCell create(View cell) {
        return new UserInfoCell(cell);
    }

    public void setListener(OnAvatarClickListener listener) {
        this.listener = listener;
    }

    public void bind(String avatar, String title, String sex, String labelTitle) {
        AvatarLoader.load(avatarView, avatar);
        titleView.setText(title);
        GenderIconLoader.load(genderView, sex);
        labelView.setText(labelTitle);
    }

    public interface OnAvatarClickListener {
        void onAvatarClick();
    }
}
