// Part of the replacement server (see ReplacementServer): the operations of ProfileApi.
package com.ralveren.stubserver;

import static com.ralveren.stubserver.GalleryOps.fail;
import static com.ralveren.stubserver.GalleryOps.ok;

import com.google.common.base.Optional;
import com.ralveren.shsdata.models.APIResult;
import com.ralveren.shsdata.models.APIResultContactInfo;
import com.ralveren.shsdata.models.APIResultUserAccount;
import com.ralveren.shsdata.models.APIResultUserApply;
import com.ralveren.shsdata.models.APIResultUserDescription;
import com.ralveren.shsdata.models.APIUpdateContactInfo;
import com.ralveren.shsdata.models.APIUpdateUserProfile;
import com.ralveren.shsdata.models.ContactInfo;
import com.ralveren.shsdata.models.ThreadAttachmentInfo;
import com.ralveren.shsdata.models.ThreadInfo;
import com.ralveren.shsdata.models.ThreadWxInfoFollow;
import com.ralveren.shsdata.models.UserApplyInfo;
import com.ralveren.shsdata.models.UserInfo4Self;
import com.ralveren.shsdata.models.UserReviewInfo;
import com.ralveren.shsdata.models.UserSecurityAccountInfo;
import com.ralveren.shsdata.types.UserLabel;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

class ProfileOps {

    static void register(ReplacementServer server) {
        server.register("profile/getUserInfo", ProfileOps::userInfo);
        server.register("profile/getUserDetail", ProfileOps::userInfo);
        server.register("profile/getSelfInfo", r -> {
            Store.User user = r.requireCaller();
            UserInfo4Self self = r.copy(Views.user(r, user), UserInfo4Self.class);
            self.phone = user.phone;
            self.is_phone_verified = user.phoneVerified;
            return self;
        });
        server.register("profile/updateProfile", ProfileOps::updateProfile);
        server.register("profile/getContactInfo", r -> {
            Store.User user = r.requireCaller();
            APIResultContactInfo result = new APIResultContactInfo();
            result.success = true;
            result.result = new ContactInfo();
            result.result.QQ = user.qq;
            result.result.Wechat = user.wechat;
            ThreadAttachmentInfo photo = r.store().photo(user.wechatPhotoId);
            result.result.WechatAttachmentID = photo != null ? Optional.of(photo.AttachmentID) : Optional.absent();
            result.result.WechatAttachmentUrl = photo != null ? r.imageUrl(photo.FileName) : null;
            return result;
        });
        server.register("profile/updateContactInfo", ProfileOps::updateContactInfo);
        server.register("profile/getFollowers", r -> follows(r, m -> m.type.equals("user") && m.targetId == r.intArg("userId"),
                m -> Views.user(r, r.store().user(m.userId))));
        server.register("profile/getFollowings", r -> follows(r, m -> m.type.equals("user") && m.userId == r.intArg("userId"),
                m -> Views.user(r, r.store().user(m.targetId))));
        server.register("profile/getFollowingGalleries", r -> followedThreads(r, r.store().galleries,
                (g, m) -> GalleryOps.markedGallery(r, g, m)));
        server.register("profile/getFollowingYuepais", r -> followedThreads(r, r.store().yuepais, (t, m) -> {
            ThreadWxInfoFollow view = Views.thread(r, t, ThreadWxInfoFollow.class);
            view.FollowTime = new Date(m.time);
            return view;
        }));
        server.register("profile/getUserReviews", r -> Views.page(r, Views.map(Views.newestFirst(Views.filter(r.store().reviews,
                v -> v.ToUserID == r.intArg("userId")), v -> v.UserReviewID), v -> review(r, v))));
        server.register("profile/getDescription", r -> {
            Store.User user = r.store().user(r.intArg("userId"));
            APIResultUserDescription result = new APIResultUserDescription();
            result.Success = user != null;
            result.Error = user == null ? "用户不存在" : null;
            result.Data = user == null ? null : user.info.self_description;
            return result;
        });
        server.register("profile/updateDescription", r -> {
            r.requireCaller().info.self_description = r.textArg("Message");
            return ok(new APIResult());
        });
        server.register("profile/getUserAccount", r -> {
            Store.User user = r.requireCaller();
            APIResultUserAccount result = ok(new APIResultUserAccount());
            result.UserID = user.info.user_id;
            result.AccountMoney = user.accountMoney;
            result.SecurityAccount = new UserSecurityAccountInfo();
            result.SecurityAccount.IsValid = user.securityMoney > 0;
            result.SecurityAccount.Amount = user.securityMoney;
            return result;
        });
        server.register("profile/submitApply", ProfileOps::submitApply);
        server.register("profile/getApply", r -> {
            Store.User user = r.store().user(r.intArg("userId"));
            APIResultUserApply result = new APIResultUserApply();
            result.Success = user != null;
            result.HasApply = user != null && user.apply != null;
            result.Data = result.HasApply ? user.apply : null;
            return result;
        });
    }

    static Object userInfo(Request request) {
        Store.User user = request.store().user(request.intArg("userId"));
        return user == null ? null : Views.user(request, user);
    }

    /**
     * A page of the follows that pass the test, last first, each shown as view gives it.
     */
    static <T> Object follows(Request request, java.util.function.Predicate<Store.Mark> test, Function<Store.Mark, T> view) {
        List<Store.Mark> follows = Views.newestFirst(Views.filter(request.store().follows, test), m -> m.id);
        return Views.page(request, Views.map(follows, view));
    }

    /**
     * A page of the threads of the users whom the user follows, newest first, each shown as view
     * gives it with the follow of its author.
     */
    static <T extends ThreadInfo> Object followedThreads(Request request, List<T> threads, BiFunction<T, Store.Mark, Object> view) {
        Store store = request.store();
        int userId = request.intArg("userId");
        List<T> followed = Views.filter(threads, t -> Store.mark(store.follows, userId, "user", t.UserID) != null);
        return Views.page(request, Views.map(Views.newestFirst(followed, t -> t.ThreadID),
                t -> view.apply(t, Store.mark(store.follows, userId, "user", t.UserID))));
    }

    static APIResult updateProfile(Request request) throws IOException {
        Store.User user = request.requireCaller();
        APIUpdateUserProfile profile = request.body(APIUpdateUserProfile.class);
        String locationCode = profile.LocationCode == null ? "" : profile.LocationCode;
        com.ralveren.shsdata.models.LocationInfo region = Store.find(request.store().regions, l -> l.Code.equals(locationCode));
        if (profile.Title == null || profile.Title.trim().isEmpty()) {
            return fail(new APIResult(), "昵称不能为空");
        }
        if (!locationCode.isEmpty() && region == null || profile.Label != null && !profile.Label.isEmpty()
                && UserLabel.getTitle(profile.Label).isEmpty()) {
            return fail(new APIResult(), "资料不正确");
        }
        if (profile.UpdateAvatar) {
            List<ThreadAttachmentInfo> photos = Views.attach(request, profile.ImageJson, 0, user.info.user_id);
            if (photos == null || photos.isEmpty()) {
                return fail(new APIResult(), "图片不存在");
            }
            user.info.avatar_large = photos.get(0).FileName;
        }
        user.info.title = profile.Title.trim();
        user.info.sex = profile.Gender;
        user.info.labels = profile.Label;
        if (region != null) {
            user.info.location_code = region.Code;
            user.info.location_name = region.Name;
        }
        return ok(new APIResult());
    }

    /**
     * Saves QQ and WeChat, and the WeChat QR image: the one image of ImagesJson, none when empty.
     */
    static APIResult updateContactInfo(Request request) throws IOException {
        Store.User user = request.requireCaller();
        APIUpdateContactInfo info = request.body(APIUpdateContactInfo.class);
        List<ThreadAttachmentInfo> photos = Views.attach(request, info.ImagesJson, 0, user.info.user_id);
        if (photos == null || photos.size() > 1) {
            return fail(new APIResult(), "图片不正确");
        }
        user.qq = info.QQ;
        user.wechat = info.Wechat;
        user.wechatPhotoId = photos.isEmpty() ? 0 : photos.get(0).AttachmentID;
        return ok(new APIResult());
    }

    /**
     * Files an account-close application of the user named in the query; one may be pending.
     */
    static APIResult submitApply(Request request) {
        Store.User user = request.store().user(request.userIdParam());
        if (user == null) {
            return fail(new APIResult(), "用户不存在");
        }
        if (user.apply != null && user.apply.AuditStatus == 0) {
            return fail(new APIResult(), "申请正在处理中");
        }
        user.apply = new UserApplyInfo();
        user.apply.UserID = user.info.user_id;
        user.apply.CreatedTime = new Date();
        user.apply.CreatedTimeText = Store.timeText(user.apply.CreatedTime.getTime());
        user.applyMessage = request.textArg("Message");
        return ok(new APIResult());
    }

    /**
     * A review with its writer joined in.
     */
    static UserReviewInfo review(Request request, UserReviewInfo review) {
        UserReviewInfo view = request.copy(review, UserReviewInfo.class);
        Store.User writer = request.store().user(review.UserID);
        view.UserTitle = writer.info.title;
        view.UserAvatarLarge = request.imageUrl(writer.info.avatar_large);
        view.UserSex = writer.info.sex;
        view.UserLabels = writer.info.labels;
        view.UserLabelTitle = UserLabel.getTitle(writer.info.labels);
        return view;
    }
}
