/*
 * Wraps the server's gallery endpoints as typed Java calls, each one a single delegation to the
 * shared ApiTransport. Every method passes a path under "gallery/", an auth object or null, a
 * request body and the type to decode the answer into. The list reads and getThread send null
 * auth, while the calls that change data and the like calls send the caller's APIAuthInfo.
 * Parameters go to args as alternating names and values, except in publishGallery and
 * uploadPhotos, which send their model object as the body. Any IOException from the transport
 * reaches the caller unchanged, and the class keeps no state beyond the transport.
 */
package com.ralveren.shsdata.api;

import static com.ralveren.shsdata.api.ApiTransport.args;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIGalleryInfo;
import com.ralveren.shsdata.models.APIResultBool;
import com.ralveren.shsdata.models.APIResultLike;
import com.ralveren.shsdata.models.APIResultThread;
import com.ralveren.shsdata.models.APIUploadPhotos;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadAttachmentInfo;
import com.ralveren.shsdata.models.ThreadReplyInfoSimple;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;
import com.ralveren.shsdata.models.ThreadTakeWorkInfoFollow;

import java.io.IOException;

/**
 * The API of galleries, their photos, likes and likers. Lists paged by a start id return the
 * items after that id (0 for the first page).
 */
public class ShsApiService {
    /**
     * The one transport that every call goes through; it is set in the constructor and never
     * replaced.
     */
    private final ApiTransport http;

    public ShsApiService(ApiTransport http) {
        this.http = http;
    }

    /**
     * Sends no auth, so it works signed out; location and tag are passed to args as given, null
     * included.
     */
    public PagedResult<ThreadTakeWorkInfo> queryGalleries(int pageSize, int startId, String location, String tag) throws IOException {
        return http.call("gallery/queryGalleries", null, args("pageSize", pageSize, "startId", startId, "location", location, "tag", tag),
                new TypeReference<PagedResult<ThreadTakeWorkInfo>>() {});
    }

    /**
     * Sends pageIndex and startId together with the yuepaiOnly flag. The answer is decoded through
     * an anonymous TypeReference so that Jackson keeps the generic item type, which erasure would
     * lose with a plain Class.
     */
    public PagedResult<ThreadTakeWorkInfo> getUserGalleries(int userId, int pageSize, int pageIndex, boolean yuepaiOnly, int startId) throws IOException {
        return http.call("gallery/getUserGalleries", null, args("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex,
                "yuepaiOnly", yuepaiOnly, "startId", startId), new TypeReference<PagedResult<ThreadTakeWorkInfo>>() {});
    }

    /**
     * Answers ThreadTakeWorkInfoFollow items rather than ThreadTakeWorkInfo, so callers of this
     * list need the follow variant.
     */
    public PagedResult<ThreadTakeWorkInfoFollow> getLikeGalleries(int userId, int pageSize, int pageIndex, int startId) throws IOException {
        return http.call("gallery/getLikeGalleries", null, args("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex,
                "startId", startId), new TypeReference<PagedResult<ThreadTakeWorkInfoFollow>>() {});
    }

    public PagedResult<ThreadTakeWorkInfo> getTopicGalleries(int topicId, int pageSize, int pageIndex, int startId) throws IOException {
        return http.call("gallery/getTopicGalleries", null, args("topicId", topicId, "pageSize", pageSize, "pageIndex", pageIndex,
                "startId", startId), new TypeReference<PagedResult<ThreadTakeWorkInfo>>() {});
    }

    /**
     * The answer is a single non-generic model, so a plain Class is enough to decode it.
     */
    public ThreadTakeWorkInfo getThread(int threadId) throws IOException {
        return http.call("gallery/getThread", null, args("threadId", threadId), ThreadTakeWorkInfo.class);
    }

    /**
     * The photos of a gallery; a page size of 0 returns all of them.
     */
    public PagedResult<ThreadAttachmentInfo> getAttachments(int threadId, int pageSize, int pageIndex) throws IOException {
        return http.call("gallery/getAttachments", null, args("threadId", threadId, "pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<ThreadAttachmentInfo>>() {});
    }

    /**
     * Creates a gallery when info.ID is 0, else updates the owner's gallery.
     */
    public APIResultThread publishGallery(APIAuthInfo auth, APIGalleryInfo info) throws IOException {
        // The APIGalleryInfo itself is the request body, not a name/value list built by args.
        return http.call("gallery/publishGallery", auth, info, APIResultThread.class);
    }

    public APIResultBool uploadPhotos(APIAuthInfo auth, APIUploadPhotos info) throws IOException {
        return http.call("gallery/uploadPhotos", auth, info, APIResultBool.class);
    }

    /**
     * Names one photo by both threadId and photoId, as setCover and removePhoto also do.
     */
    public APIResultBool updateTitle(APIAuthInfo auth, int threadId, int photoId, String title) throws IOException {
        return http.call("gallery/updateTitle", auth, args("threadId", threadId, "photoId", photoId, "title", title), APIResultBool.class);
    }

    public APIResultBool setCover(APIAuthInfo auth, int threadId, int photoId) throws IOException {
        return http.call("gallery/setCover", auth, args("threadId", threadId, "photoId", photoId), APIResultBool.class);
    }

    public APIResultBool removePhoto(APIAuthInfo auth, int threadId, int photoId) throws IOException {
        return http.call("gallery/removePhoto", auth, args("threadId", threadId, "photoId", photoId), APIResultBool.class);
    }

    /**
     * Names the gallery as galleryId, where the other calls send threadId.
     */
    public APIResultBool delete(APIAuthInfo auth, int galleryId) throws IOException {
        return http.call("gallery/delete", auth, args("galleryId", galleryId), APIResultBool.class);
    }

    /**
     * Turns the user's like of an item on or off; LikeValue is the new state.
     */
    public APIResultLike like(APIAuthInfo auth, String type, int id) throws IOException {
        // The type string names the kind of item, for example "gallery", the kind the gallery
        // likes in the store use.
        return http.call("gallery/like", auth, args("type", type, "id", id), APIResultLike.class);
    }

    public APIResultBool getLikeState(APIAuthInfo auth, String type, int id) throws IOException {
        // Reads the like state without changing it; it sends auth because the state belongs to one
        // user.
        return http.call("gallery/getLikeState", auth, args("type", type, "id", id), APIResultBool.class);
    }

    /**
     * The likes of a thread as replies, after the reply startId (0 for the first page).
     */
    public PagedResult<ThreadReplyInfoSimple> getLikes(int threadId, int pageSize, int startId) throws IOException {
        // A read without auth that pages by startId only, with no page index.
        return http.call("gallery/getLikes", null, args("threadId", threadId, "pageSize", pageSize, "startId", startId),
                new TypeReference<PagedResult<ThreadReplyInfoSimple>>() {});
    }
}
