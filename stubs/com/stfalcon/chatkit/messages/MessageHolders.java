// Stand-in for ChatKit (com.stfalcon.chatkit 0.3.2), which no registry here serves: the view
// holders of the message list and the layouts the app configures for them.
package com.stfalcon.chatkit.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

/**
 * Holds which holder class and layout shows incoming and outgoing text messages. The layouts
 * hold views with the ids bubble, messageText, messageTime and, for incoming messages,
 * messageUserAvatar; the holders find them by name.
 */
public class MessageHolders {
    static final int VIEW_TYPE_DATE_HEADER = 1;
    static final int VIEW_TYPE_INCOMING = 2;
    static final int VIEW_TYPE_OUTCOMING = 3;

    private Class<?> incomingHolder;
    private int incomingLayout;
    private Object incomingPayload;
    private Class<?> outcomingHolder;
    private int outcomingLayout;
    private Object outcomingPayload;

    public MessageHolders setIncomingTextConfig(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout, Object payload) {
        incomingHolder = holder;
        incomingLayout = layout;
        incomingPayload = payload;
        return this;
    }

    public MessageHolders setOutcomingTextConfig(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout, Object payload) {
        outcomingHolder = holder;
        outcomingLayout = layout;
        outcomingPayload = payload;
        return this;
    }

    RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Date headers here are a bare centred TextView built in code; ChatKit instead inflates a
        // date-header layout and holder that the app can configure.
        if (viewType == VIEW_TYPE_DATE_HEADER) {
            TextView header = new TextView(parent.getContext());
            header.setGravity(android.view.Gravity.CENTER);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        boolean incoming = viewType == VIEW_TYPE_INCOMING;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(incoming ? incomingLayout : outcomingLayout, parent, false);
        try {
            return (RecyclerView.ViewHolder) (incoming ? incomingHolder : outcomingHolder)
                    .getConstructor(View.class, Object.class)
                    .newInstance(view, incoming ? incomingPayload : outcomingPayload);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("holder needs a public (View, Object) constructor", e);
        }
    }

    static View findByName(View itemView, String name) {
        return itemView.findViewById(itemView.getResources().getIdentifier(name, "id", itemView.getContext().getPackageName()));
    }

    /**
     * A message row: its bubble, text and time.
     */
    public abstract static class BaseMessageViewHolder<MESSAGE extends IMessage> extends RecyclerView.ViewHolder {
        protected Object payload;
        protected ImageLoader imageLoader;
        protected ViewGroup bubble;
        protected TextView text;
        protected TextView time;

        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            this.payload = payload;
            bubble = (ViewGroup) findByName(itemView, "bubble");
            text = (TextView) findByName(itemView, "messageText");
            time = (TextView) findByName(itemView, "messageTime");
        }

        public void onBind(MESSAGE message) {
            text.setText(message.getText());
            time.setText(DateFormatter.format(message.getCreatedAt(), "HH:mm"));
        }
    }

    /**
     * A message of another user, with that user's avatar.
     */
    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        protected ImageView userAvatar;

        public IncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            userAvatar = (ImageView) findByName(itemView, "messageUserAvatar");
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            String avatar = message.getUser().getAvatar();
            boolean hasAvatar = imageLoader != null && avatar != null && !avatar.isEmpty();
            userAvatar.setVisibility(hasAvatar ? View.VISIBLE : View.GONE);
            if (hasAvatar) {
                imageLoader.loadImage(userAvatar, avatar);
            }
        }
    }

    /**
     * A message of the sender the adapter was made for.
     */
    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

        public OutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }
}
