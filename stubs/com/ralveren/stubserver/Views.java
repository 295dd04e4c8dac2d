// Part of the replacement server (see ReplacementServer): turns store records into the answers'
// models, and pages lists, for all the *Ops classes.
package com.ralveren.stubserver;

import com.google.common.base.Optional;
import com.ralveren.shsdata.models.AttachmentMetaInfo;
import com.ralveren.shsdata.models.LocationInfo;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadAttachmentInfo;
import com.ralveren.shsdata.models.ThreadAttachmentMetaInfo;
import com.ralveren.shsdata.models.ThreadInfo;
import com.ralveren.shsdata.models.ThreadWxInfo;
import com.ralveren.shsdata.models.TopicInfo;
import com.ralveren.shsdata.models.UploadImageInfo;
import com.ralveren.shsdata.models.UploadImages;
import com.ralveren.shsdata.models.UserFollowMetaInfo;
import com.ralveren.shsdata.models.UserInfo;
import com.ralveren.shsdata.models.UserReviewInfo;
import com.ralveren.shsdata.types.FeeType;
import com.ralveren.shsdata.types.UserLabel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

class Views {

    static boolean isVip(Store.User user) {
        return user.vipName != null && user.vipExpires > System.currentTimeMillis();
    }

    static <T> int count(List<T> items, Predicate<T> test) {
        int n = 0;
        for (T item : items) {
            n += test.test(item) ? 1 : 0;
        }
        return n;
    }

    static <T> List<T> filter(List<? extends T> items, Predicate<T> test) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            if (test.test(item)) {
                list.add(item);
            }
        }
        return list;
    }

    static <S, T> List<T> map(List<S> items, Function<S, T> view) {
        List<T> list = new ArrayList<>();
        for (S item : items) {
            list.add(view.apply(item));
        }
        return list;
    }

    /**
     * A copy sorted by id, highest (newest) first.
     */
    static <T> List<T> newestFirst(List<T> items, ToIntFunction<T> id) {
        List<T> list = new ArrayList<>(items);
        list.sort(Collections.reverseOrder(Comparator.comparingInt(id)));
        return list;
    }

    /**
     * The page of the call's pageIndex (from 0) of its pageSize items; a page size of 0 gives all.
     */
    static <T> PagedResult<T> page(Request request, List<T> items) {
        int pageSize = request.intArg("pageSize");
        int size = pageSize > 0 ? pageSize : Math.max(items.size(), 1);
        return slice(items, request.intArg("pageIndex") * size, size);
    }

    /**
     * The call's pageSize items after the one of its startId, as after() below pages them.
     */
    static <T> PagedResult<T> after(Request request, List<T> items, ToIntFunction<T> id) {
        return after(items, id, request.intArg("pageSize"), request.intArg("startId"));
    }

    /**
     * The pageSize items after the one whose id is startId, in a list sorted newest first; 0 starts
     * at the top. StartID echoes startId; NoMoreData tells whether the list ends here.
     */
    static <T> PagedResult<T> after(List<T> items, ToIntFunction<T> id, int pageSize, int startId) {
        int from = 0;
        while (startId > 0 && from < items.size() && id.applyAsInt(items.get(from)) >= startId) {
            from++;
        }
        PagedResult<T> result = slice(items, from, pageSize > 0 ? pageSize : Math.max(items.size(), 1));
        result.StartID = startId;
        return result;
    }

    private static <T> PagedResult<T> slice(List<T> items, int from, int size) {
        from = Math.min(Math.max(from, 0), items.size());
        int to = Math.min(from + size, items.size());
        PagedResult<T> result = new PagedResult<>();
        result.Data = new ArrayList<>(items.subList(from, to));
        result.PageIndex = from / size;
        result.PageSize = size;
        result.TotalCount = items.size();
        result.TotalPages = (items.size() + size - 1) / size;
        result.NoMoreData = to >= items.size();
        return result;
    }

    /**
     * Whether the region code lies in location (itself or a child of it); an empty location holds
     * all.
     */
    static boolean inRegion(Store store, String code, String location) {
        if (location == null || location.isEmpty() || location.equals(code)) {
            return true;
        }
        LocationInfo region = Store.find(store.regions, r -> r.Code.equals(code));
        return region != null && location.equals(region.ParentCode);
    }

    /**
     * The yuepai list filters: region, the author's label and gender, fee type; "" matches all.
     */
    static boolean matches(Store store, ThreadWxInfo thread, String location, String label, String gender, String fee) {
        Store.User author = store.user(thread.UserID);
        return inRegion(store, thread.LocationCode, location)
                && (label.isEmpty() || author != null && label.equals(author.info.labels))
                && (gender.isEmpty() || author != null && gender.equals(author.info.sex))
                && (fee.isEmpty() || fee.equals(thread.PayType));
    }

    static UserInfo user(Request request, Store.User user) {
        Store store = request.store();
        int id = user.info.user_id;
        UserInfo info = request.copy(user.info, UserInfo.class);
        info.avatar_large = request.imageUrl(user.info.avatar_large);
        info.roles = isVip(user) ? user.vipName : "";
        info.UIUserLabelTitle = UserLabel.getTitle(info.labels);
        info.PhoneVerifiedStatus = user.phoneVerified == 1;
        info.SecurityMoneyStatus = user.securityMoney > 0;
        info.followers = count(store.follows, m -> m.type.equals("user") && m.targetId == id);
        List<UserReviewInfo> reviews = filter(store.reviews, v -> v.ToUserID == id);
        info.ReviewCount = reviews.size();
        info.ReviewScore = reviews.stream().mapToInt(v -> v.ReviewScore).average().orElse(0);
        UserFollowMetaInfo follows = new UserFollowMetaInfo();
        follows.User = count(store.follows, m -> m.userId == id && m.type.equals("user"));
        follows.Gallery = count(store.follows, m -> m.userId == id && m.type.equals("gallery"));
        follows.Wechat = count(store.follows, m -> m.userId == id && m.type.equals("wechat"));
        info.follow_meta_info = request.copy(follows, com.fasterxml.jackson.databind.JsonNode.class).toString();
        return info;
    }

    /**
     * A photo's sizes, each the URL of its stored image.
     */
    static AttachmentMetaInfo image(Request request, ThreadAttachmentInfo photo) {
        AttachmentMetaInfo meta = new AttachmentMetaInfo();
        meta.ID = String.valueOf(photo.AttachmentID);
        meta.T = meta.S = meta.M = meta.F = meta.FH180 = meta.WTFH180 = meta.HD = request.imageUrl(photo.FileName);
        return meta;
    }

    static ThreadAttachmentInfo photo(Request request, ThreadAttachmentInfo photo) {
        ThreadAttachmentInfo view = request.copy(photo, ThreadAttachmentInfo.class);
        view.AttachmentMetaInfo = image(request, photo);
        view.Url = request.imageUrl(photo.FileName);
        Store.User owner = request.store().user(photo.CreatedUserID);
        view.CreatedUserTitle = owner != null ? owner.info.title : null;
        return view;
    }

    /**
     * A thread as the model type, with its author, topic, images and counts joined in.
     */
    static <T extends ThreadInfo> T thread(Request request, ThreadInfo thread, Class<T> type) {
        Store store = request.store();
        T view = request.copy(thread, type);
        Store.User author = store.user(thread.UserID);
        if (author != null) {
            view.UserTitle = author.info.title;
            view.UserAvatarLarge = request.imageUrl(author.info.avatar_large);
            view.UserSex = author.info.sex;
            view.UserLabels = author.info.labels;
            view.UserLocationCode = author.info.location_code;
            view.UserLocationName = author.info.location_name;
            view.UserDescription = author.info.self_description;
            view.UserStatus = author.info.user_status;
            view.UserVIPRoles = isVip(author) ? author.vipName : "";
        }
        TopicInfo topic = store.topic(thread.TopicID);
        if (topic != null) {
            view.TopicTitle = topic.Title;
            view.TopicCategory = topic.Category;
        }
        List<ThreadAttachmentInfo> photos = store.photosOf(thread.ThreadID);
        view.AttachmentMetaInfo = new ThreadAttachmentMetaInfo();
        view.AttachmentMetaInfo.Items = map(photos, p -> image(request, p));
        view.AttachmentMetaInfo.Count = photos.size();
        view.AttachmentCount = photos.size();
        view.VoteUp = count(store.likes, m -> m.targetId == thread.ThreadID);
        if (view instanceof ThreadWxInfo) {
            ThreadWxInfo wx = (ThreadWxInfo) view;
            wx.WxUserLabel = view.UserLabels;
            wx.UIUserLabelTitle = UserLabel.getTitle(view.UserLabels);
            wx.PayTypeTitle = FeeType.getTitle(wx.PayType);
            wx.PayFee = wx.PayFee != null ? wx.PayFee : Optional.absent();
            wx.RequestCount = count(store.requests, r -> r.threadId == thread.ThreadID);
        }
        return view;
    }

    /**
     * The photos that an ImagesJson names, in order: the user's photos kept by id, and new photos
     * of threadId for stored images named by name. Null, and nothing added, when an entry names
     * neither.
     */
    static List<ThreadAttachmentInfo> attach(Request request, String imagesJson, int threadId, int userId) throws IOException {
        Store store = request.store();
        UploadImages images = imagesJson == null || imagesJson.isEmpty() ? new UploadImages()
                : request.parse(imagesJson, UploadImages.class);
        List<ThreadAttachmentInfo> named = new ArrayList<>();
        List<ThreadAttachmentInfo> added = new ArrayList<>();
        for (UploadImageInfo image : images.Images != null ? images.Images : new ArrayList<UploadImageInfo>()) {
            ThreadAttachmentInfo photo = image.id > 0 ? store.photo(image.id) : null;
            if (image.id <= 0 && image.name != null && store.image(image.name) != null) {
                photo = new ThreadAttachmentInfo();
                photo.AttachmentID = photo.ThreadAttachmentID = store.nextId();
                photo.ThreadID = threadId;
                photo.FileName = photo.SavedPath = image.name;
                photo.CreatedUserID = userId;
                photo.CreatedTime = new Date();
                added.add(photo);
            }
            if (photo == null || photo.CreatedUserID != userId) {
                return null;
            }
            named.add(photo);
        }
        store.photos.addAll(added);
        return named;
    }

    /**
     * Makes the first photo of a thread its cover when it has none.
     */
    static void keepCover(Store store, int threadId) {
        List<ThreadAttachmentInfo> photos = store.photosOf(threadId);
        if (!photos.isEmpty() && photos.get(0).IsCover == 0) {
            photos.get(0).IsCover = 1;
        }
    }
}
