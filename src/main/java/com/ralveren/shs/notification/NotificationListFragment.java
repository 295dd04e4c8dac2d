/*
 * Fills MessageListFragment with the signed-in user's notification pages from the API. It has no
 * header rows, so adapter positions match rows indexes directly.
 */
package com.ralveren.shs.notification;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.message.MessageEntryViewHolder;
import com.ralveren.shs.message.MessageListFragment;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.UserNotificationInfo;

import java.io.IOException;

/**
 * The signed-in user's notifications, newest first, page by page; unread ones show their count.
 */
public class NotificationListFragment extends MessageListFragment<UserNotificationInfo> {

    @Override
    protected PagedResult<UserNotificationInfo> loadPage(int pageIndex) throws IOException {
        // Asks for PAGE_SIZE (20) notifications at the requested page index. An IOException
        // reaches requestPage, which treats it as a failed load.
        return ApiClient.getInstance().getNotifications(AuthManager.getInstance().getAuthInfo(), PAGE_SIZE, pageIndex);
    }

    @Override
    protected void bindRow(MessageEntryViewHolder holder, int position) {
        UserNotificationInfo notification = rows.get(position);
        // A read notification passes 0, which hides the badge; an unread one with Count 2 shows 2.
        holder.bind(notification.FromUserAvatarUrl, notification.NotifyTitle, notification.NotifyContent,
                notification.CreatedTimeText, notification.ReadFlag == 0 ? notification.Count : 0);
    }
}
