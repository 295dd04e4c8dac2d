/*
 * Wraps the profile/ endpoints in typed calls over ApiTransport. Reads about any user send userId,
 * and sometimes viewUserId, as body fields with no sign-in. Most calls about the caller take an
 * APIAuthInfo for the query, and updates send their info object as the whole body. Paged lists
 * send pageSize and pageIndex and use a TypeReference so Jackson keeps the item type.
 */
package com.ralveren.shsdata.api;

import static com.ralveren.shsdata.api.ApiTransport.args;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResult;
import com.ralveren.shsdata.models.APIResultContactInfo;
import com.ralveren.shsdata.models.APIResultUserAccount;
import com.ralveren.shsdata.models.APIResultUserApply;
import com.ralveren.shsdata.models.APIResultUserDescription;
import com.ralveren.shsdata.models.APIUpdateContactInfo;
import com.ralveren.shsdata.models.APIUpdateUserProfile;
import com.ralveren.shsdata.models.APIUserApplyInfo;
import com.ralveren.shsdata.models.APIUserProfileElementInfo;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadTakeWorkInfoFollow;
import com.ralveren.shsdata.models.ThreadWxInfoFollow;
import com.ralveren.shsdata.models.UserInfo;
import com.ralveren.shsdata.models.UserInfo4Self;
import com.ralveren.shsdata.models.UserReviewInfo;

import java.io.IOException;

/**
 * The API of users: profiles, contacts, follows, description, account and the account-close
 * application.
 */
public class ProfileApi {
    /**
     * The transport used by every call here.
     */
    private final ApiTransport http;

    public ProfileApi(ApiTransport http) {
        this.http = http;
    }

    public UserInfo getUserInfo(int userId, int viewUserId) throws IOException {
        // getUserInfo and getUserDetail send the same body and both map to UserInfo; only the path
        // differs.
        return http.call("profile/getUserInfo", null, args("userId", userId, "viewUserId", viewUserId), UserInfo.class);
    }

    public UserInfo getUserDetail(int userId, int viewUserId) throws IOException {
        return http.call("profile/getUserDetail", null, args("userId", userId, "viewUserId", viewUserId), UserInfo.class);
    }

    public UserInfo4Self getSelfInfo(APIAuthInfo auth) throws IOException {
        // Takes no user id; the only input is the sign-in. It answers UserInfo4Self rather than
        // UserInfo.
        return http.call("profile/getSelfInfo", auth, null, UserInfo4Self.class);
    }

    public APIResult updateProfile(APIAuthInfo auth, APIUpdateUserProfile profile) throws IOException {
        // The APIUpdateUserProfile object is the body, as Jackson writes it.
        return http.call("profile/updateProfile", auth, profile, APIResult.class);
    }

    public APIResultContactInfo getContactInfo(APIAuthInfo auth) throws IOException {
        // Sends only the sign-in, with {} as the body, and answers an APIResultContactInfo.
        return http.call("profile/getContactInfo", auth, null, APIResultContactInfo.class);
    }

    public APIResult updateContactInfo(APIAuthInfo auth, APIUpdateContactInfo info) throws IOException {
        // Paired with getContactInfo: same sign-in, with the APIUpdateContactInfo object as the
        // body.
        return http.call("profile/updateContactInfo", auth, info, APIResult.class);
    }

    public PagedResult<UserInfo> getFollowers(int userId, int pageSize, int pageIndex) throws IOException {
        // getFollowers and getFollowings send the same public body and answer the same UserInfo
        // page type; only the path differs.
        return http.call("profile/getFollowers", null, args("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<UserInfo>>() {});
    }

    public PagedResult<UserInfo> getFollowings(int userId, int pageSize, int pageIndex) throws IOException {
        return http.call("profile/getFollowings", null, args("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<UserInfo>>() {});
    }

    public PagedResult<ThreadTakeWorkInfoFollow> getFollowingGalleries(int userId, int pageSize, int pageIndex) throws IOException {
        // This call and getFollowingYuepais take the same public fields but answer different
        // Follow item types.
        return http.call("profile/getFollowingGalleries", null, args("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<ThreadTakeWorkInfoFollow>>() {});
    }

    public PagedResult<ThreadWxInfoFollow> getFollowingYuepais(int userId, int pageSize, int pageIndex) throws IOException {
        return http.call("profile/getFollowingYuepais", null, args("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<ThreadWxInfoFollow>>() {});
    }

    /**
     * The reviews written about a user, newest first.
     */
    public PagedResult<UserReviewInfo> getUserReviews(int userId, int pageSize, int pageIndex) throws IOException {
        return http.call("profile/getUserReviews", null, args("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<UserReviewInfo>>() {});
    }

    public APIResultUserDescription getDescription(int userId) throws IOException {
        // A public read by userId. updateDescription writes the same data under the caller's
        // sign-in.
        return http.call("profile/getDescription", null, args("userId", userId), APIResultUserDescription.class);
    }

    public APIResult updateDescription(APIAuthInfo auth, APIUserProfileElementInfo info) throws IOException {
        // The APIUserProfileElementInfo object is the body, sent under the sign-in.
        return http.call("profile/updateDescription", auth, info, APIResult.class);
    }

    public APIResultUserAccount getUserAccount(APIAuthInfo auth) throws IOException {
        // Sends only the sign-in, with {} as the body.
        return http.call("profile/getUserAccount", auth, null, APIResultUserAccount.class);
    }

    public APIResult submitApply(int userId, APIUserApplyInfo info) throws IOException {
        // Builds the sign-in from the user id with an empty token instead of taking an
        // APIAuthInfo, so callers pass no login key.
        return http.call("profile/submitApply", new APIAuthInfo(userId, ""), info, APIResult.class);
    }

    public APIResultUserApply getApply(int userId) throws IOException {
        // Sends userId as a body field with no sign-in, unlike submitApply, which puts the id in
        // the query.
        return http.call("profile/getApply", null, args("userId", userId), APIResultUserApply.class);
    }
}
