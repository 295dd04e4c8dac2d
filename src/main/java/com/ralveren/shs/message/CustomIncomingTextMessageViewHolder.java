/*
 * Incoming text row that adds a click action to the sender's avatar. The adapter passes a
 * ListenerHolder as the payload. Each bind installs a fresh click handler that calls the holder's
 * listener, so recycled rows keep working after rebinding, and a missing holder or listener turns
 * a tap into a no-op.
 */
package com.ralveren.shs.message;

import android.view.View;

import com.ralveren.shs.R;
import com.ralveren.shs.message.models.ChatMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

public class CustomIncomingTextMessageViewHolder
        extends MessageHolders.IncomingTextMessageViewHolder<ChatMessage> {
    public interface OnTextClickListener {
        void onClicked();
    }

    public static class ListenerHolder {
        public OnTextClickListener listener;
    }

    public CustomIncomingTextMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        itemView.findViewById(R.id.onlineIndicator);
    }

    @Override
    public void onBind(ChatMessage message) {
        super.onBind(message);

        final ListenerHolder listenerHolder = (ListenerHolder)payload;
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerHolder != null && listenerHolder.listener != null) {
                    listenerHolder.listener.onClicked();
                }
            }
        });
    }
}
