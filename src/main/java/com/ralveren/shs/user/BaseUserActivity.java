package com.ralveren.shs.user;

import com.ralveren.shs.ShareActivity;
import com.ralveren.shs.common.share.ShareHelper;
import com.ralveren.shs.data.DataConfig;
import com.ralveren.shsdata.models.NewUserInfo4View;

/**
 * Base of the screens that show one user: the user shown and sharing the user's page.
 */
public abstract class BaseUserActivity extends ShareActivity {
    private ShareHelper shareHelper;

    /**
     * The user shown; null until loaded.
     */
    protected abstract NewUserInfo4View getUserInfo();

    /**
     * Sets up the share panel, which shows the user's page as loaded when a target is chosen.
     */
    protected void initCommonViews() {
        shareHelper = new ShareHelper(this, null);
    }

    /**
     * Opens the share panel for the user's page; nothing before the user has loaded.
     */
    protected void shareUser() {
        NewUserInfo4View user = getUserInfo();
        if (user == null) {
            return;
        }
        shareHelper.share(DataConfig.getServerUrl() + "user/" + user.UserID, user.Title, user.SelfDescription, user.AvatarUrl);
    }
}
