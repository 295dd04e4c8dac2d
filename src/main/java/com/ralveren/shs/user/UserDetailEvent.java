package com.ralveren.shs.user;

import com.ralveren.shsdata.models.UserInfo;

/**
 * One user's details, as UserGetDetailJob loaded it; null when the load failed.
 */
public class UserDetailEvent {
    public UserInfo result;

    public UserDetailEvent(UserInfo result) {
        this.result = result;
    }
}
