/*
 * Runs a one-to-one conversation with another user, using the ChatKit message list and input.
 * onCreate reads the signed-in user and the peer from the intent, builds the adapter with custom
 * row holders, and starts a profile fetch. onStart then loads the first page of history and marks
 * the thread read, once per instance. Each network call runs as an AsyncTask whose result is
 * applied back on the main thread. The messages field mirrors the adapter's rows so paging can
 * find its cursor, and a sent message is added locally only after the server reports success.
 */
package com.ralveren.shs.message;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import base.common.util.AsyncTaskRunner;
import base.common.util.ClipboardUtils;
import base.common.util.StringUtils;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.ChatArgs;
import com.ralveren.shs.common.args.TopicsArgs;
import com.ralveren.shs.common.events.ChatListRefreshEvent;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.data.CurrentUserInfo;
import com.ralveren.shs.image.ImageBrowseActivity;
import com.ralveren.shs.image.ImageBrowseArgs;
import com.ralveren.shs.message.models.ChatMessage;
import com.ralveren.shs.message.models.ChatUser;
import com.ralveren.shs.message.samples.SampleMessages;
import com.ralveren.shs.user.UserActivity;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResult;
import com.ralveren.shsdata.models.APIResultInteger;
import com.ralveren.shsdata.models.MessageInfo;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.UserInfo;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatUserActivity extends MessagesBaseActivity
        implements MessagesListAdapter.OnMessageLongClickListener<ChatMessage>, MessagesListAdapter.OnMessageClickListener<ChatMessage>,
        MessageInput.InputListener, MessageInput.AttachmentsListener {

    /**
     * Identity of the signed-in user, copied in onCreate. It serves as the adapter's sender id and
     * fills locally built outgoing messages.
     */
    private int myUserId = 0;
    private String myUserName = "";
    private String myAvatarUrl = "";
    /**
     * Peer id and kind from ChatArgs. Both are sent with each outgoing message, and the id also
     * drives the history, mark-read and profile calls.
     */
    private int targetUserId = 0;
    private int targetKind = 0;

    private ChatArgs chatArgs;

    private MessagesList messagesList;
    private MessageInput messageInput;
    /**
     * Raw records in adapter order. History pages are appended at the end and newly sent messages
     * are inserted at index 0, so loadMoreMessages reads the last entry as its paging cursor.
     */
    private List<MessageInfo> messages = new ArrayList<>();
    /**
     * Guards onStart, which runs every time the screen becomes visible. Without it, history would
     * be fetched again and the thread marked read on each return to the screen.
     */
    private boolean historyRequested = false;

    private ViewGroup blockedContainer;
    private TextView blockedMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_user);

        setupToolbar(true, "");

        AuthManager authManager = AuthManager.getInstance();
        // Without a signed-in user the method stops here, before any argument or view setup.
        if(!authManager.isLoggedIn()) {
            return;
        }
        CurrentUserInfo user = authManager.currentUser;
        myUserId = user.userId;
        myUserName = user.name;
        myAvatarUrl = user.avatarUrl;

        // parse target user from intent extras
        chatArgs = ChatArgs.fromIntent(getIntent());
        // A missing or non-positive peer id leaves nothing to chat with, so the screen closes.
        if(chatArgs == null || chatArgs.userId <= 0) {
            finish();
            return;
        }
        targetUserId = chatArgs.userId;
        targetKind = chatArgs.kind;

        blockedContainer = (ViewGroup)findViewById(R.id.user_blocked_container);
        blockedMessage = (TextView)findViewById(R.id.user_blocked_message);

        messagesList = (MessagesList) findViewById(R.id.messages_list);
        // Touching the list hides the keyboard. Returning false lets the list still handle the
        // touch for scrolling and clicks.
        messagesList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        setupMessageList();

        messageInput = (MessageInput) findViewById(R.id.message_input);
        messageInput.setInputListener(this);
        messageInput.setAttachmentsListener(this);

        loadUserInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_chat_user, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_view_ta){
            openPeerProfile();
        }

        // The call still falls through to the superclass, so its default item handling runs as
        // well.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(!historyRequested) {
            historyRequested = true;
            // Starts from cursor 0, since no message has been loaded yet.
            loadMessages(0);
            markMessagesRead();
        }
    }

    @Override
    public void onAddAttachments() {
        messagesAdapter.addToStart(SampleMessages.createMessage(), true);
    }

    @Override
    public boolean onSubmit(CharSequence input) {
        // The text is trimmed and captured here so the success handler can echo the same string
        // locally.
        final String text = input.toString().trim();
        // The varargs order (peer id, kind, text) must match the index casts in doInBackground.
        // Any exception yields null, which onMessageSent reports as a send failure.
        AsyncTaskRunner.execute(new AsyncTask<Object, Void, APIResultInteger>(){
            @Override
            protected APIResultInteger doInBackground(Object... params) {
                int userId = (Integer)params[0];
                int kind = (Integer)params[1];
                String text = (String)params[2];

                try {
                    return ApiClient.getInstance().sendMessage(AuthManager.getInstance().getAuthInfo(), userId, kind, text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(APIResultInteger result) {
                onMessageSent(result, text);
            }
        }, targetUserId, targetKind, text);
        // ChatKit's input clears its field when this returns true, which happens at once, before
        // the send result is known.
        return true;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        loadMoreMessages(page, totalItemsCount);
    }

    /**
     * Holders receive their click actions through payload objects that ChatKit hands to each
     * holder's constructor. Incoming avatars open the peer's profile, and outgoing avatars open
     * the user's own profile.
     */
    private void setupMessageList() {
        CustomIncomingTextMessageViewHolder.ListenerHolder listenerHolder =
                new CustomIncomingTextMessageViewHolder.ListenerHolder();
        listenerHolder.listener = new CustomIncomingTextMessageViewHolder.OnTextClickListener() {
            @Override
            public void onClicked() {
                openPeerProfile();
            }
        };

        CustomOutcomingTextMessageViewHolder.AvatarListenerHolder avatarListenerHolder =
                new CustomOutcomingTextMessageViewHolder.AvatarListenerHolder();
        avatarListenerHolder.listener = new CustomOutcomingTextMessageViewHolder.OnAvatarClickListener() {
            @Override
            public void onClicked() {
                openMyProfile();
            }
        };

        MessageHolders holdersConfig = new MessageHolders();
        holdersConfig.setIncomingTextConfig(
                CustomIncomingTextMessageViewHolder.class,
                R.layout.item_custom_incoming_text_message,
                listenerHolder);
        holdersConfig.setOutcomingTextConfig(
                CustomOutcomingTextMessageViewHolder.class,
                R.layout.item_custom_outcoming_text_message,
                avatarListenerHolder);

        // ChatKit renders a message as outgoing when its user id equals this sender id. Messages
        // whose FromUserID matches myUserId therefore use the outgoing holder.
        messagesAdapter = new MessagesListAdapter<>(String.valueOf(myUserId), holdersConfig, imageLoader);
        messagesAdapter.setOnMessageLongClickListener(this);
        messagesAdapter.setOnMessageClickListener(this);
        messagesAdapter.setLoadMoreListener(this);
        messagesAdapter.setDateHeadersFormatter(this);
        messagesList.setAdapter(messagesAdapter);
    }

    private void openMyProfile(){
        Intent intent = new Intent(this, UserActivity.class);
        TopicsArgs args = new TopicsArgs();
        args.userId = myUserId;
        args.addToIntent(intent);
        startActivity(intent);
    }

    private void openPeerProfile(){
        // chatArgs is still null when onCreate returned early for a signed-out user.
        if(chatArgs == null) {
            return;
        }
        Intent intent = new Intent(this, UserActivity.class);
        TopicsArgs args = new TopicsArgs();
        args.userId = chatArgs.userId;
        args.addToIntent(intent);
        startActivity(intent);
    }

    @Override
    public void onMessageClick(final ChatMessage message) {
        // Only messages that carry an image URL react to a tap, which opens the image in the image
        // browser.
        String url = message.getImageUrl();
        if (!StringUtils.isEmpty(url)) {
            ImageBrowseArgs args = ImageBrowseArgs.fromUrl(url);
            Intent intent = new Intent(this, ImageBrowseActivity.class);
            args.addToIntent(intent);
            startActivity(intent);
        }
    }

    @Override
    public void onMessageLongClick(final ChatMessage message) {
        // A long press copies non-empty text to the clipboard and confirms with a message. Empty
        // text does nothing.
        String text = message.getText();
        if (!StringUtils.isEmpty(text)) {
            ClipboardUtils.copyText(this, text);
            showMessage(R.string.message_copied);
        }
    }

    private void loadUserInfo() {
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, UserInfo>(){
            @Override
            protected UserInfo doInBackground(Integer... params) {
                int userId = params[0];
                try {
                    return ApiClient.getProfileApi().getUserInfo(userId, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(UserInfo result) {
                applyUserInfo(result);
            }
        }, targetUserId);
    }

    private void applyUserInfo(UserInfo userInfo) {
        // A failed fetch arrives as null and leaves the title and banner as they were.
        if (userInfo == null) {
            return;
        }
        if (!StringUtils.isEmpty(userInfo.title)) {
            this.setTitle(userInfo.title);
        }
        // Status 1 shows the blocked banner, and any other value hides it.
        if (userInfo.user_status == 1) {
            blockedMessage.setText(R.string.message_user_blocked);
            blockedContainer.setVisibility(View.VISIBLE);
        } else {
            blockedContainer.setVisibility(View.GONE);
        }
    }

    private void loadMessages(int fromMessageId) {
        // Parameters go in as (peer id, page size 30, page 0, cursor) and are read back by index.
        // For example, loadMessages(0) sends targetUserId, 30, 0, 0. The page number is always 0,
        // so paging relies on the cursor alone.
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, PagedResult<MessageInfo>>(){
            @Override
            protected PagedResult<MessageInfo> doInBackground(Integer... params) {
                int userId = params[0];
                int pageSize = params[1];
                int page = params[2];
                int fromId = params[3];
                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                try {
                    return ApiClient.getInstance().getMessages(authInfo, userId, pageSize, page, fromId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(PagedResult<MessageInfo> result) {
                onMessagesLoaded(result);
            }
        }, targetUserId, 30, 0, fromMessageId);
    }

    private void loadMoreMessages(int page, int totalItemsCount) {
        // The cursor is the MessageID of the last entry in messages, which was appended by the
        // previous page. With nothing loaded, it stays 0, the same as the initial request.
        int lastMessageId = 0;
        if(messages.size() > 0) {
            lastMessageId = messages.get(messages.size() - 1).MessageID;
        }
        loadMessages(lastMessageId);
    }

    private void markMessagesRead() {
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, APIResult>(){
            @Override
            protected APIResult doInBackground(Integer... params) {
                int userId = params[0];
                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                try {
                    return ApiClient.getInstance().markRead(authInfo, userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(APIResult result) {
                // The refresh event is posted whatever the outcome, including a null result from a
                // failed call.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ChatListRefreshEvent());
            }
        }, targetUserId);
    }

    private void onMessagesLoaded(PagedResult<MessageInfo> result) {
        // Null covers both a failed request and a response without data. In either case nothing is
        // added.
        if (result == null || result.Data == null) {
            return;
        }
        List<ChatMessage> chatMessages = new ArrayList<>();
        // Each record is stored and converted in the same order, keeping messages aligned with the
        // adapter rows.
        for (MessageInfo message : result.Data) {
            messages.add(message);
            chatMessages.add(toChatMessage(message));
        }
        // addToEnd places the page after the rows already shown. The false flag adds the page
        // without reversing its order.
        messagesAdapter.addToEnd(chatMessages, false);
    }

    private void onMessageSent(APIResultInteger result, String text) {
        // A null result means the request threw. A server error message is preferred: for example,
        // Success false with an empty ErrorMessage shows the generic failure string.
        if (result == null || !result.Success) {
            if (result != null && !StringUtils.isEmpty(result.ErrorMessage)) {
                showMessage(result.ErrorMessage);
            } else {
                showMessage(R.string.message_send_message_failed);
            }
            return;
        }

        // Only the id and content are filled in. The record keeps messages in step with the
        // adapter row added below.
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.MessageID = result.ID;
        messageInfo.Content = text;
        messages.add(0, messageInfo);

        ChatMessage chatMessage = createLocalMessage(text);
        this.messagesAdapter.addToStart(chatMessage, true);
    }

    /**
     * Ids become strings because the adapter compares them as strings. The sender id decides which
     * side the row appears on.
     */
    private ChatMessage toChatMessage(MessageInfo info) {
        ChatUser user = new ChatUser(String.valueOf(info.FromUserID),
                info.FromUserTitle, info.FromUserAvatarLarge, false);

        return new ChatMessage(String.valueOf(info.MessageID), user,
                info.Content, info.WriteTime);
    }

    private ChatMessage createLocalMessage(String text) {
        // Built from the cached signed-in user and the current time, with an empty message id, so
        // it renders as outgoing without waiting for a reload.
        ChatUser user = new ChatUser(String.valueOf(myUserId), myUserName, myAvatarUrl, false);
        return new ChatMessage("", user, text, new Date());
    }

    private void hideKeyboard() {
        // The list's touch listener, which calls this method, is attached before messageInput is
        // assigned.
        if (messageInput == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
        }
        messageInput.clearFocus();
    }
}
