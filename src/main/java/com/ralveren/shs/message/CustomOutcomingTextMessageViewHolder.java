/*
 * Outgoing text row with a clickable avatar that shows only when the sender has one. Each bind
 * attaches a handler that calls the AvatarListenerHolder payload's listener; a null holder or
 * listener makes taps do nothing. The bind then loads the avatar through the holder's image
 * loader.
 */
package com.ralveren.shs.message;

import android.view.View;
import android.widget.ImageView;

import com.ralveren.shs.R;
import com.ralveren.shs.message.models.ChatMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

public class CustomOutcomingTextMessageViewHolder
        extends MessageHolders.OutcomingTextMessageViewHolder<ChatMessage> {
    public interface OnAvatarClickListener {
        void onClicked();
    }

    public static class AvatarListenerHolder {
        public OnAvatarClickListener listener;
    }

    /**
     * Looked up by id in the row layout, so the layout must contain a messageUserAvatar ImageView.
     */
    protected ImageView avatarView;

    public CustomOutcomingTextMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        avatarView = (ImageView) itemView.findViewById(R.id.messageUserAvatar);
    }

    @Override
    public void onBind(ChatMessage message) {
        super.onBind(message);

        final AvatarListenerHolder avatarHolder = (AvatarListenerHolder)payload;
        // The handler is set on every bind because rows are recycled between messages.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarHolder != null && avatarHolder.listener != null) {
                    avatarHolder.listener.onClicked();
                }
            }
        });

        // With imageLoader null or a missing or empty avatar string, the avatar is hidden and nothing is
        // loaded into it.
        boolean isAvatarExists = this.imageLoader != null
                && message.getUser().getAvatar() != null
                && !message.getUser().getAvatar().isEmpty();

        // Visibility is set on every bind, so a recycled row that showed an avatar hides it for a
        // message without one.
        avatarView.setVisibility(isAvatarExists ? View.VISIBLE : View.GONE);

        if (isAvatarExists) {
            this.imageLoader.loadImage(avatarView, message.getUser().getAvatar());
        }
    }
}
