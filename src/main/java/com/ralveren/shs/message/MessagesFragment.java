package com.ralveren.shs.message;

import com.ralveren.shs.common.events.BadgeChangedEvent;
import com.ralveren.shsdata.models.AppMessageStat;

import org.greenrobot.eventbus.EventBus;

/**
 * The home screen's messages tab: the conversations, whose unread messages and notifications
 * show as the badge of the tab.
 */
public class MessagesFragment extends ChatListFragment {

    @Override
    protected void onStatLoaded(AppMessageStat stat) {
        super.onStatLoaded(stat);
        if (stat != null && stat.Success) {
            int unread = stat.UnreadChatCount + stat.UnreadHelpChatCount + stat.UnreadNotifyCount;
            EventBus.getDefault().post(new BadgeChangedEvent("messages", unread > 0));
        }
    }
}
