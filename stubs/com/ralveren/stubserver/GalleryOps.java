// Part of the replacement server (see ReplacementServer): the operations of ShsApiService.
package com.ralveren.stubserver;

import com.ralveren.shsdata.models.APIGalleryInfo;
import com.ralveren.shsdata.models.APIResult;
import com.ralveren.shsdata.models.APIResultBool;
import com.ralveren.shsdata.models.APIResultLike;
import com.ralveren.shsdata.models.APIResultThread;
import com.ralveren.shsdata.models.APIUploadPhotos;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadAttachmentInfo;
import com.ralveren.shsdata.models.ThreadInfo;
import com.ralveren.shsdata.models.ThreadReplyInfoSimple;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;
import com.ralveren.shsdata.models.ThreadTakeWorkInfoFollow;

import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

class GalleryOps {
    static final String NOT_ALLOWED = "没有权限";

    static void register(ReplacementServer server) {
        server.register("gallery/queryGalleries", r -> galleries(r, g -> Views.inRegion(r.store(), g.LocationCode, r.textArg("location"))
                && (r.textArg("tag").isEmpty() || AppOps.hasTag(g, r.textArg("tag")))));
        server.register("gallery/getUserGalleries", r -> galleries(r, g -> g.UserID == r.intArg("userId")
                && (!r.boolArg("yuepaiOnly") || g.IsYuepai == 1)));
        server.register("gallery/getTopicGalleries", r -> galleries(r, g -> g.TopicID == r.intArg("topicId")));
        server.register("gallery/getLikeGalleries", GalleryOps::likeGalleries);
        server.register("gallery/getThread", r -> {
            ThreadTakeWorkInfo gallery = gallery(r.store(), r.intArg("threadId"));
            return gallery == null ? null : Views.thread(r, gallery, ThreadTakeWorkInfo.class);
        });
        server.register("gallery/getAttachments", r -> Views.page(r, Views.map(r.store().photosOf(r.intArg("threadId")),
                p -> Views.photo(r, p))));
        server.register("gallery/publishGallery", GalleryOps::publish);
        server.register("gallery/uploadPhotos", GalleryOps::uploadPhotos);
        server.register("gallery/updateTitle", r -> photoAction(r, p -> p.Title = r.textArg("title")));
        server.register("gallery/setCover", r -> photoAction(r, p -> {
            for (ThreadAttachmentInfo other : r.store().photosOf(p.ThreadID)) {
                other.IsCover = other == p ? 1 : 0;
            }
        }));
        server.register("gallery/removePhoto", r -> photoAction(r, p -> {
            r.store().photos.remove(p);
            Views.keepCover(r.store(), p.ThreadID);
        }));
        server.register("gallery/delete", GalleryOps::delete);
        server.register("gallery/like", GalleryOps::like);
        server.register("gallery/getLikeState", r -> {
            APIResultBool result = ok(new APIResultBool());
            result.BoolValue = Store.mark(r.store().likes, r.requireCaller().info.user_id, r.textArg("type"), r.intArg("id")) != null;
            return result;
        });
        server.register("gallery/getLikes", GalleryOps::likes);
    }

    static <T extends APIResult> T ok(T result) {
        result.Success = true;
        return result;
    }

    static <T extends APIResult> T fail(T result, String message) {
        result.Success = false;
        result.ErrorMessage = message;
        return result;
    }

    static ThreadTakeWorkInfo gallery(Store store, int threadId) {
        return Store.find(store.galleries, g -> g.ThreadID == threadId);
    }

    /**
     * The user's gallery of that id; null when there is none or it is another's.
     */
    static ThreadTakeWorkInfo ownGallery(Store store, Store.User user, int threadId) {
        return Store.find(store.galleries, g -> g.ThreadID == threadId && g.UserID == user.info.user_id);
    }

    /**
     * A done action: Success and BoolValue true.
     */
    static APIResultBool done() {
        APIResultBool result = ok(new APIResultBool());
        result.BoolValue = true;
        return result;
    }

    /**
     * The galleries that pass the test, newest first, after the startId cursor.
     */
    static PagedResult<ThreadTakeWorkInfo> galleries(Request request, Predicate<ThreadTakeWorkInfo> test) {
        List<ThreadTakeWorkInfo> list = Views.newestFirst(Views.filter(request.store().galleries, test), g -> g.ThreadID);
        return Views.after(request, Views.map(list, g -> Views.thread(request, g, ThreadTakeWorkInfo.class)),
                g -> g.ThreadID);
    }

    /**
     * The galleries the user liked, last liked first; FollowID is the like, and the cursor.
     */
    static PagedResult<ThreadTakeWorkInfoFollow> likeGalleries(Request request) {
        Store store = request.store();
        List<Store.Mark> likes = Views.newestFirst(Views.filter(store.likes, m -> m.userId == request.intArg("userId")
                && m.type.equals("gallery") && gallery(store, m.targetId) != null), m -> m.id);
        return Views.after(request, Views.map(likes, m -> markedGallery(request, gallery(store, m.targetId), m)), g -> g.FollowID);
    }

    /**
     * A gallery with a mark, its like or the follow of its author: the mark's id and time.
     */
    static ThreadTakeWorkInfoFollow markedGallery(Request request, ThreadInfo gallery, Store.Mark mark) {
        ThreadTakeWorkInfoFollow view = Views.thread(request, gallery, ThreadTakeWorkInfoFollow.class);
        view.FollowID = mark.id;
        view.FollowTime = new Date(mark.time);
        return view;
    }

    /**
     * Creates a gallery of the caller (ID 0) or updates the caller's gallery.
     */
    static APIResultThread publish(Request request) throws java.io.IOException {
        Store store = request.store();
        Store.User user = request.requireCaller();
        APIGalleryInfo info = request.body(APIGalleryInfo.class);
        ThreadTakeWorkInfo gallery = AppOps.ownThread(store, store.galleries, new ThreadTakeWorkInfo(), info.ID, user, "takework");
        if (gallery == null) {
            return fail(new APIResultThread(), NOT_ALLOWED);
        }
        if (info.ID <= 0) {
            gallery.LocationCode = user.info.location_code;
            gallery.LocationName = user.info.location_name;
            gallery.TopicID = info.TopicID;
        }
        gallery.Title = info.Title;
        gallery.Message = info.Description;
        gallery.TakeAddress = info.Address;
        gallery.TakeTimeComment = info.TimeComment;
        gallery.TakeDevice = info.Device;
        gallery.IsYuepai = info.IsYuepai ? 1 : 0;
        gallery.Tags = info.Tags;
        // A tag that the server has not had joins the suggested tags.
        for (String tag : AppOps.tagsOf(gallery)) {
            if (!tag.isEmpty() && !store.tags.contains(tag)) {
                store.tags.add(tag);
            }
        }
        gallery.ModifiedTimeText = Store.timeText(System.currentTimeMillis());
        APIResultThread result = ok(new APIResultThread());
        result.ThreadID = gallery.ThreadID;
        return result;
    }

    static APIResultBool uploadPhotos(Request request) throws java.io.IOException {
        Store.User user = request.requireCaller();
        APIUploadPhotos info = request.body(APIUploadPhotos.class);
        ThreadTakeWorkInfo gallery = ownGallery(request.store(), user, info.ID);
        if (gallery == null) {
            return fail(new APIResultBool(), NOT_ALLOWED);
        }
        List<ThreadAttachmentInfo> photos = Views.attach(request, info.ImagesJson, gallery.ThreadID, user.info.user_id);
        if (photos == null) {
            return fail(new APIResultBool(), "图片不存在");
        }
        Views.keepCover(request.store(), gallery.ThreadID);
        gallery.LastUploadTime = Store.timeText(System.currentTimeMillis());
        return done();
    }

    /**
     * Runs the action on photoId of the caller's gallery threadId.
     */
    static APIResultBool photoAction(Request request, java.util.function.Consumer<ThreadAttachmentInfo> action) {
        Store.User user = request.requireCaller();
        ThreadTakeWorkInfo gallery = ownGallery(request.store(), user, request.intArg("threadId"));
        ThreadAttachmentInfo photo = request.store().photo(request.intArg("photoId"));
        if (gallery == null || photo == null || photo.ThreadID != gallery.ThreadID) {
            return fail(new APIResultBool(), NOT_ALLOWED);
        }
        action.accept(photo);
        return done();
    }

    static APIResultBool delete(Request request) {
        Store store = request.store();
        Store.User user = request.requireCaller();
        ThreadTakeWorkInfo gallery = ownGallery(store, user, request.intArg("galleryId"));
        if (gallery == null) {
            return fail(new APIResultBool(), NOT_ALLOWED);
        }
        store.galleries.remove(gallery);
        store.photos.removeIf(p -> p.ThreadID == gallery.ThreadID);
        store.likes.removeIf(m -> m.targetId == gallery.ThreadID);
        store.follows.removeIf(m -> m.type.equals("gallery") && m.targetId == gallery.ThreadID);
        return done();
    }

    /**
     * Turns the caller's like of a thread on or off; a like that turns on notifies the author.
     */
    static APIResultLike like(Request request) {
        Store store = request.store();
        Store.User user = request.requireCaller();
        String type = request.textArg("type");
        int id = request.intArg("id");
        ThreadInfo thread = store.thread(id);
        if (thread == null) {
            return fail(new APIResultLike(), "内容不存在");
        }
        APIResultLike result = ok(new APIResultLike());
        result.LikeValue = store.toggleMark(store.likes, user.info.user_id, type, id) ? 1 : 0;
        if (result.LikeValue == 1) {
            store.addNotification(thread.UserID, "like", "新的喜欢", user, "喜欢了你的作品");
        }
        return result;
    }

    /**
     * The likes of a thread as replies, last first; ReplyID is the like, and the cursor.
     */
    static PagedResult<ThreadReplyInfoSimple> likes(Request request) {
        Store store = request.store();
        int threadId = request.intArg("threadId");
        List<Store.Mark> likes = Views.newestFirst(Views.filter(store.likes, m -> m.targetId == threadId), m -> m.id);
        return Views.after(request, Views.map(likes, m -> {
            ThreadReplyInfoSimple reply = new ThreadReplyInfoSimple();
            Store.User liker = store.user(m.userId);
            reply.ReplyID = m.id;
            reply.ThreadID = reply.ReplyToThreadID = threadId;
            reply.ReplyType = "like";
            reply.UserID = m.userId;
            reply.UserTitle = liker.info.title;
            reply.UserAvatarLarge = request.imageUrl(liker.info.avatar_large);
            reply.UserGender = liker.info.sex;
            reply.UserLabels = liker.info.labels;
            reply.UserLocationName = liker.info.location_name;
            reply.CreatedTime = reply.ModifiedTime = Store.timeText(m.time);
            return reply;
        }), r -> r.ReplyID);
    }
}
