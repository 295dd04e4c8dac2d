package com.ralveren.shs.data;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralveren.shs.utils.AppPreferencesHelper;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResultUser;
import com.ralveren.shsdata.models.UserInfo;

import base.common.util.StringUtils;

/**
 * The sign-in: UserID, LoginKey and the current user, kept in the general preferences so that
 * init restores them after a restart.
 */
public class AuthManager {
    private static final String ITEM_UserID = "UserID";
    private static final String ITEM_LoginKey = "LoginKey";
    private static final String ITEM_CurrentUser = "CurrentUser";

    private static final AuthManager instance = new AuthManager();

    private int userId;
    private String loginKey = "";

    /**
     * Null while nobody is signed in.
     */
    public CurrentUserInfo currentUser;

    public static AuthManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        userId = Integer.parseInt(AppPreferencesHelper.readString(context, ITEM_UserID, "0"));
        loginKey = AppPreferencesHelper.readString(context, ITEM_LoginKey, "");
        currentUser = null;
        String json = AppPreferencesHelper.readString(context, ITEM_CurrentUser, "");
        if (isLoggedIn() && !StringUtils.isEmpty(json)) {
            try {
                currentUser = new ObjectMapper().readValue(json, CurrentUserInfo.class);
            } catch (Exception ex) {
                currentUser = null;
            }
        }
    }

    public boolean isLoggedIn() {
        return userId > 0 && !StringUtils.isEmpty(loginKey);
    }

    /**
     * User 0 with an empty key when nobody is signed in.
     */
    public APIAuthInfo getAuthInfo() {
        return new APIAuthInfo(userId, loginKey);
    }

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return loginKey;
    }

    /**
     * An empty user (userId 0) when nobody is signed in.
     */
    public CurrentUserInfo getCurrentUser() {
        return currentUser != null ? currentUser : new CurrentUserInfo();
    }

    /**
     * Keeps the server's answer to a sign-in: the user and the LoginKey for later calls.
     */
    public void signIn(Context context, APIResultUser result) {
        userId = result.Data.user_id;
        loginKey = result.LoginKey;
        AppPreferencesHelper.setString(context, ITEM_UserID, String.valueOf(userId));
        AppPreferencesHelper.setString(context, ITEM_LoginKey, loginKey);
        saveUserInfo(context, result.Data);
    }

    public void saveUserInfo(Context context, UserInfo user) {
        CurrentUserInfo info = new CurrentUserInfo();
        info.userId = user.user_id;
        info.name = user.title;
        info.avatarUrl = user.avatar_large;
        info.locationCode = user.location_code;
        info.locationName = user.location_name;
        currentUser = info;
        try {
            AppPreferencesHelper.setString(context, ITEM_CurrentUser, new ObjectMapper().writeValueAsString(info));
        } catch (Exception ex) {
            // The user stays in memory only.
        }
    }
}
