/*
 * Wraps each server endpoint under app/ in a typed Java method that passes ApiTransport.call four
 * things: a path, an optional sign-in, a body and a result type. Plain arguments are packed with
 * args into an ordered name-to-value map, which becomes the JSON body. Methods that take an info
 * object send that object as the whole body instead. Methods without an APIAuthInfo pass null, so
 * the transport adds the empty sign-in parameters; the rest put the caller's auth in the query
 * string. Lists and PagedResult pages use an anonymous TypeReference so Jackson keeps the item
 * type, and plain results use a Class.
 */
package com.ralveren.shsdata.api;

import static com.ralveren.shsdata.api.ApiTransport.args;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralveren.shsdata.models.APIAdviceInfo;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIPaiInfo;
import com.ralveren.shsdata.models.APIReportInfo;
import com.ralveren.shsdata.models.APIRequestActionInfo;
import com.ralveren.shsdata.models.APIResult;
import com.ralveren.shsdata.models.APIResultBool;
import com.ralveren.shsdata.models.APIResultFollowing;
import com.ralveren.shsdata.models.APIResultGetCoinAccount;
import com.ralveren.shsdata.models.APIResultInteger;
import com.ralveren.shsdata.models.APIResultQueryClockState;
import com.ralveren.shsdata.models.APIResultRequestAction;
import com.ralveren.shsdata.models.APIResultSubmitVerifyCode;
import com.ralveren.shsdata.models.APIResultTakeVIPPackage;
import com.ralveren.shsdata.models.APIResultThread;
import com.ralveren.shsdata.models.APIResultTopicJoin;
import com.ralveren.shsdata.models.APIResultUserInfo4View;
import com.ralveren.shsdata.models.APIResultWxInfo;
import com.ralveren.shsdata.models.APIResultYuepaiDoRequest2020;
import com.ralveren.shsdata.models.APIResultYuepaiGetSelfItems;
import com.ralveren.shsdata.models.APIResultYuepaiRequestInfo;
import com.ralveren.shsdata.models.APIResultYuepaiRequestInfoSimple;
import com.ralveren.shsdata.models.APIResultYuepaiRequestRelatedInfo;
import com.ralveren.shsdata.models.APIYuepaiDoRequestInfo;
import com.ralveren.shsdata.models.APIYuepaiInfo;
import com.ralveren.shsdata.models.AppMessageStat;
import com.ralveren.shsdata.models.LocationInfo;
import com.ralveren.shsdata.models.MessageEntryInfo;
import com.ralveren.shsdata.models.MessageInfo;
import com.ralveren.shsdata.models.NewThreadRequestInfo;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.TagStatInfo;
import com.ralveren.shsdata.models.ThreadPaiInfo;
import com.ralveren.shsdata.models.ThreadWxInfo;
import com.ralveren.shsdata.models.ThreadWxInfo4ListView;
import com.ralveren.shsdata.models.ThreadWxRequestInfo;
import com.ralveren.shsdata.models.TopicInfo;
import com.ralveren.shsdata.models.TopicMemberInfo;
import com.ralveren.shsdata.models.UserCreditTransactionInfo;
import com.ralveren.shsdata.models.UserNotificationInfo;

import java.io.IOException;
import java.util.List;

/**
 * The app's API for regions, topics, yuepai and pai posts, requests, follows, phone, VIP
 * package, check-in, messages, help and tags. Every method is one call through ApiTransport.
 */
public class APIClient {
    /**
     * The transport that every method uses; it fixes the server root and the JSON mapper, so all
     * calls here share one base URL and the same JSON rules.
     */
    private final ApiTransport http;

    /**
     * The transport is not checked here, so a null one fails with a NullPointerException on the
     * first API call rather than at construction.
     */
    public APIClient(ApiTransport http) {
        this.http = http;
    }

    public List<LocationInfo> getTopLocations() throws IOException {
        // Auth and body are both null, so the transport sends the empty sign-in parameters and
        // writes {} as the body. The anonymous TypeReference subclass keeps List<LocationInfo> at
        // run time, which a Class literal cannot carry.
        return http.call("app/getTopLocations", null, null, new TypeReference<List<LocationInfo>>() {});
    }

    public List<LocationInfo> getChildLocations(String parentCode) throws IOException {
        // Sends {"parentCode": parentCode}; a null code is written as JSON null rather than left
        // out, because the default mapper keeps null map values.
        return http.call("app/getChildLocations", null, args("parentCode", parentCode), new TypeReference<List<LocationInfo>>() {});
    }

    public TopicInfo getTopicDetail(int topicId, int viewUserId) throws IOException {
        // viewUserId travels as an ordinary body field next to topicId, so this call sends no
        // token. The body is {"topicId":…,"viewUserId":…} in that order.
        return http.call("app/getTopicDetail", null, args("topicId", topicId, "viewUserId", viewUserId), TopicInfo.class);
    }

    public PagedResult<TopicInfo> getHotTopics(int pageSize, int pageIndex, String category, int subCategory, int viewUserId, boolean includeInactive) throws IOException {
        // Paging is by page index. The ints go as JSON numbers and includeInactive as a JSON
        // boolean. The keys keep the parameter order because args fills a LinkedHashMap.
        return http.call("app/getHotTopics", null, args("pageSize", pageSize, "pageIndex", pageIndex, "category", category,
                "subCategory", subCategory, "viewUserId", viewUserId, "includeInactive", includeInactive), new TypeReference<PagedResult<TopicInfo>>() {});
    }

    public PagedResult<TopicInfo> getNewestTopics(int pageSize, int pageIndex, String category, int subCategory, int viewUserId) throws IOException {
        // Same fields as getHotTopics without includeInactive; apart from that, only the path
        // differs.
        return http.call("app/getNewestTopics", null, args("pageSize", pageSize, "pageIndex", pageIndex, "category", category,
                "subCategory", subCategory, "viewUserId", viewUserId), new TypeReference<PagedResult<TopicInfo>>() {});
    }

    public PagedResult<TopicMemberInfo> getTopicMembers(int topicId, int pageSize, int pageIndex) throws IOException {
        // A page of members of one topic. Only topicId and the paging fields are sent, with no
        // sign-in.
        return http.call("app/getTopicMembers", null, args("topicId", topicId, "pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<TopicMemberInfo>>() {});
    }

    public APIResultTopicJoin joinTopic(APIAuthInfo auth, int topicId) throws IOException {
        // The sign-in goes into the query through its toUrlParameters text, while topicId is the
        // only body field.
        return http.call("app/joinTopic", auth, args("topicId", topicId), APIResultTopicJoin.class);
    }

    public PagedResult<ThreadWxInfo> getYuepais(int topicId, int pageSize, int pageIndex, String location, String label, String gender, String fee) throws IOException {
        // Pages a topic's ThreadWxInfo posts by pageIndex with four filter strings. getYuepaiList
        // takes the same filters but pages by startId and returns the list-view type.
        return http.call("app/getYuepais", null, args("topicId", topicId, "pageSize", pageSize, "pageIndex", pageIndex,
                "location", location, "label", label, "gender", gender, "fee", fee), new TypeReference<PagedResult<ThreadWxInfo>>() {});
    }

    /**
     * A page of the topics that the user created; includeInactive adds those not yet active.
     */
    public PagedResult<TopicInfo> getUserCreatedTopics(int userId, int pageSize, int pageIndex, boolean includeInactive) throws IOException {
        // includeInactive is sent as the last body key, after the paging fields.
        return http.call("app/getUserCreatedTopics", null, args("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex,
                "includeInactive", includeInactive), new TypeReference<PagedResult<TopicInfo>>() {});
    }

    /**
     * A page of the topics that the user joined.
     */
    public PagedResult<TopicInfo> getUserJoinedTopics(int userId, int pageSize, int pageIndex) throws IOException {
        return http.call("app/getUserJoinedTopics", null, args("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<TopicInfo>>() {});
    }

    public ThreadWxInfo getThreadInfo(int threadId) throws IOException {
        // Answers a bare ThreadWxInfo with no APIResult wrapper and sends no sign-in.
        // getThreadWxInfo is the signed-in call on the same thread id, with its own result type.
        return http.call("app/getThreadInfo", null, args("threadId", threadId), ThreadWxInfo.class);
    }

    /**
     * A page of open yuepai posts after startId (0 for the first page).
     */
    public PagedResult<ThreadWxInfo4ListView> getYuepaiList(String location, String label, String gender, String fee, int startId, int pageSize, boolean includeClosed) throws IOException {
        // Seven keys go in parameter order, with includeClosed as the only flag. Because paging is
        // by thread id, a caller holding the last item shown passes its ThreadID, or 0 when
        // nothing is shown yet. For example, a last row with ThreadID 812 gives startId 812.
        return http.call("app/getYuepaiList", null, args("location", location, "label", label, "gender", gender, "fee", fee,
                "startId", startId, "pageSize", pageSize, "includeClosed", includeClosed), new TypeReference<PagedResult<ThreadWxInfo4ListView>>() {});
    }

    public APIResultWxInfo getThreadWxInfo(int threadId, APIAuthInfo auth) throws IOException {
        // Unlike most signed-in methods here, threadId comes before auth in the parameter list;
        // the sign-in still goes in the query.
        return http.call("app/getThreadWxInfo", auth, args("threadId", threadId), APIResultWxInfo.class);
    }

    public APIResultThread publishYuepai(APIAuthInfo auth, APIYuepaiInfo info) throws IOException {
        // The APIYuepaiInfo object itself is the body, so its fields, as Jackson writes them,
        // become the JSON keys; args is not used.
        return http.call("app/publishYuepai", auth, info, APIResultThread.class);
    }

    public PagedResult<ThreadWxInfo> getUserYuepais(int userId, int pageSize, int pageIndex) throws IOException {
        // A public listing by userId with no sign-in, paged by index. getSelfYuepais is the
        // signed-in call that adds a status filter and pages by thread id.
        return http.call("app/getUserYuepais", null, args("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<ThreadWxInfo>>() {});
    }

    /**
     * The signed-in user's own yuepais of a status ("" public, "closed", "pending", "rejected"),
     * newest first, after the thread startId (0 for the first page).
     */
    public APIResultYuepaiGetSelfItems getSelfYuepais(APIAuthInfo auth, String status, int startId, int pageSize) throws IOException {
        // Unlike the index-paged calls, this answers an APIResultYuepaiGetSelfItems rather than a
        // PagedResult, so callers read the items from that result type.
        return http.call("app/getSelfYuepais", auth, args("status", status, "startId", startId, "pageSize", pageSize),
                APIResultYuepaiGetSelfItems.class);
    }

    public PagedResult<ThreadPaiInfo> getUserPais(int userId, int pageSize, int pageIndex) throws IOException {
        // Public pai posts of a user, paged by index; getPaiList pages by thread id instead.
        return http.call("app/getUserPais", null, args("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<ThreadPaiInfo>>() {});
    }

    public APIResultThread submitThread(APIAuthInfo auth, APIPaiInfo info) throws IOException {
        // Same shape as publishYuepai, but with an APIPaiInfo body and the submitThread path, both
        // answering APIResultThread.
        return http.call("app/submitThread", auth, info, APIResultThread.class);
    }

    /**
     * A page of pai (selfie) posts in a region ("" for all) after startId (0 for the first page).
     */
    public PagedResult<ThreadPaiInfo> getPaiList(String location, int startId, int pageSize) throws IOException {
        return http.call("app/getPaiList", null, args("location", location, "startId", startId, "pageSize", pageSize),
                new TypeReference<PagedResult<ThreadPaiInfo>>() {});
    }

    public ThreadPaiInfo getPaiInfo(int threadId) throws IOException {
        // Reads one pai post by thread id with no sign-in and answers a bare ThreadPaiInfo.
        return http.call("app/getPaiInfo", null, args("threadId", threadId), ThreadPaiInfo.class);
    }

    public APIResultYuepaiDoRequest2020 doRequest(APIAuthInfo auth, APIYuepaiDoRequestInfo info) throws IOException {
        // The request info is the whole body. The answer has its own type,
        // APIResultYuepaiDoRequest2020, not the APIResultRequestAction of accept, reject and
        // cancel.
        return http.call("app/doRequest", auth, info, APIResultYuepaiDoRequest2020.class);
    }

    public APIResultYuepaiRequestInfo getRequestInfo(APIAuthInfo auth, int requestId) throws IOException {
        // Sends only requestId, under the caller's sign-in.
        return http.call("app/getRequestInfo", auth, args("requestId", requestId), APIResultYuepaiRequestInfo.class);
    }

    /**
     * The requests to the caller's yuepai posts, newest first.
     */
    public PagedResult<NewThreadRequestInfo> getIncomingRequests(APIAuthInfo auth, int pageSize, int pageIndex) throws IOException {
        // Only paging fields are sent; whose posts are meant comes from the sign-in alone.
        return http.call("app/getIncomingRequests", auth, args("pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<NewThreadRequestInfo>>() {});
    }

    /**
     * The requests to one of the caller's yuepai posts, newest first.
     */
    public PagedResult<NewThreadRequestInfo> getYuepaiRequests(APIAuthInfo auth, int threadId, int pageSize, int pageIndex) throws IOException {
        // Adds threadId to the fields of getIncomingRequests; both answer the same
        // NewThreadRequestInfo page type.
        return http.call("app/getYuepaiRequests", auth, args("threadId", threadId, "pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<NewThreadRequestInfo>>() {});
    }

    /**
     * The requests the caller sent, each with its post, newest first.
     */
    public PagedResult<ThreadWxRequestInfo> getMyRequests(APIAuthInfo auth, int pageSize, int pageIndex) throws IOException {
        // Items are ThreadWxRequestInfo, not the NewThreadRequestInfo of the two incoming lists.
        return http.call("app/getMyRequests", auth, args("pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<ThreadWxRequestInfo>>() {});
    }

    public APIResultYuepaiRequestInfoSimple getRequestInfoSimple(APIAuthInfo auth, int requestId) throws IOException {
        // Same requestId-only body and sign-in as getRequestInfo; only the path and the result
        // type differ.
        return http.call("app/getRequestInfoSimple", auth, args("requestId", requestId), APIResultYuepaiRequestInfoSimple.class);
    }

    /**
     * A request with its post and its transactions.
     */
    public APIResultYuepaiRequestRelatedInfo getRequestRelatedInfo(APIAuthInfo auth, int requestId) throws IOException {
        // Same requestId body as the two calls above, answering a third result type.
        return http.call("app/getRequestRelatedInfo", auth, args("requestId", requestId), APIResultYuepaiRequestRelatedInfo.class);
    }

    public APIResultRequestAction acceptRequest(APIAuthInfo auth, APIRequestActionInfo info) throws IOException {
        // acceptRequest, rejectRequest and cancelRequest share the APIRequestActionInfo body, the
        // result type and the call shape. Only the path picks the action, so calling the wrong
        // method sends an otherwise identical request.
        return http.call("app/acceptRequest", auth, info, APIResultRequestAction.class);
    }

    public APIResultRequestAction rejectRequest(APIAuthInfo auth, APIRequestActionInfo info) throws IOException {
        return http.call("app/rejectRequest", auth, info, APIResultRequestAction.class);
    }

    public APIResultRequestAction cancelRequest(APIAuthInfo auth, APIRequestActionInfo info) throws IOException {
        return http.call("app/cancelRequest", auth, info, APIResultRequestAction.class);
    }

    public APIResultTakeVIPPackage getVipPackage(APIAuthInfo auth) throws IOException {
        // Sends only the sign-in, with {} as the body. takeVipPackage below has the same shape and
        // result type, and the path alone tells them apart.
        return http.call("app/getVipPackage", auth, null, APIResultTakeVIPPackage.class);
    }

    public APIResultTakeVIPPackage takeVipPackage(APIAuthInfo auth) throws IOException {
        // Same empty body and result type as getVipPackage, but on its own path.
        return http.call("app/takeVipPackage", auth, null, APIResultTakeVIPPackage.class);
    }

    public APIResult sendPhoneCode(APIAuthInfo auth, String phone) throws IOException {
        // Sends {"phone": phone} under the caller's sign-in and answers a plain APIResult.
        return http.call("app/sendPhoneCode", auth, args("phone", phone), APIResult.class);
    }

    public APIResultSubmitVerifyCode submitPhoneCode(APIAuthInfo auth, String code) throws IOException {
        // The body holds only the code; the phone number is not sent again.
        return http.call("app/submitPhoneCode", auth, args("code", code), APIResultSubmitVerifyCode.class);
    }

    public APIResultFollowing toggleFollow(APIAuthInfo auth, int userId) throws IOException {
        // Sends only the target userId; the answer is an APIResultFollowing.
        return http.call("app/toggleFollow", auth, args("userId", userId), APIResultFollowing.class);
    }

    public APIResultBool isFollowing(int viewUserId, int userId) throws IOException {
        // Needs no sign-in, because the viewer is the viewUserId body field, so any pair of ids
        // can be asked about.
        return http.call("app/isFollowing", null, args("viewUserId", viewUserId, "userId", userId), APIResultBool.class);
    }

    public APIResultUserInfo4View getUserInfo(int userId, int viewUserId) throws IOException {
        // Shares its name with ProfileApi.getUserInfo but not its path or result: app/getUserInfo
        // answers an APIResultUserInfo4View, while profile/getUserInfo answers a bare UserInfo.
        return http.call("app/getUserInfo", null, args("userId", userId, "viewUserId", viewUserId), APIResultUserInfo4View.class);
    }

    /**
     * The token is the LoginKey of the signed-in user.
     */
    public APIResult postReport(String token, APIReportInfo info) throws IOException {
        // Builds the sign-in from 0 and the token instead of taking an APIAuthInfo, so callers
        // need only the token string.
        return http.call("app/postReport", new APIAuthInfo(0, token), info, APIResult.class);
    }

    public APIResult postAdvice(String token, APIAdviceInfo info) throws IOException {
        // Builds the same token-only sign-in as postReport, with the APIAdviceInfo as the body.
        return http.call("app/postAdvice", new APIAuthInfo(0, token), info, APIResult.class);
    }

    public APIResultQueryClockState requestClock(APIAuthInfo auth) throws IOException {
        // Sends only the sign-in, with {} as the body. requestClock and queryClockState answer the
        // same APIResultQueryClockState type, and only the path differs.
        return http.call("app/requestClock", auth, null, APIResultQueryClockState.class);
    }

    public APIResultQueryClockState queryClockState(APIAuthInfo auth) throws IOException {
        // Same empty body and result type as requestClock.
        return http.call("app/queryClockState", auth, null, APIResultQueryClockState.class);
    }

    /**
     * The caller's coins and the tasks that earn coins.
     */
    public APIResultGetCoinAccount getCoinAccount(APIAuthInfo auth) throws IOException {
        // Sends only the sign-in; the body is {}.
        return http.call("app/getCoinAccount", auth, null, APIResultGetCoinAccount.class);
    }

    /**
     * The caller's coin transactions, newest first: those that added coins (income) or used them.
     */
    public PagedResult<UserCreditTransactionInfo> getCoinTransactions(APIAuthInfo auth, boolean income, int pageSize, int pageIndex) throws IOException {
        // income goes as a JSON boolean and picks one of the two kinds. Each kind is paged on its
        // own by pageIndex.
        return http.call("app/getCoinTransactions", auth, args("income", income, "pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<UserCreditTransactionInfo>>() {});
    }

    public APIResultInteger sendMessage(APIAuthInfo auth, int toUserId, int kind, String text) throws IOException {
        // toUserId, kind and text go in one body in that order; the answer is an APIResultInteger.
        return http.call("app/sendMessage", auth, args("toUserId", toUserId, "kind", kind, "text", text), APIResultInteger.class);
    }

    /**
     * Messages with a user, newest first, older than fromMessageId (0 for the newest).
     */
    public PagedResult<MessageInfo> getMessages(APIAuthInfo auth, int withUserId, int pageSize, int pageIndex, int fromMessageId) throws IOException {
        // Both paging styles go in the body: pageIndex and pageSize together with fromMessageId.
        return http.call("app/getMessages", auth, args("withUserId", withUserId, "pageSize", pageSize, "pageIndex", pageIndex,
                "fromMessageId", fromMessageId), new TypeReference<PagedResult<MessageInfo>>() {});
    }

    public APIResult markRead(APIAuthInfo auth, int withUserId) throws IOException {
        // The body holds no message id, only withUserId.
        return http.call("app/markRead", auth, args("withUserId", withUserId), APIResult.class);
    }

    /**
     * The caller's conversations, the latest first.
     */
    public PagedResult<MessageEntryInfo> getMessageEntries(APIAuthInfo auth, int pageSize, int pageIndex) throws IOException {
        // Only paging fields are sent; the sign-in names the caller.
        return http.call("app/getMessageEntries", auth, args("pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<MessageEntryInfo>>() {});
    }

    /**
     * The caller's unread counts: chats, the chat with the help user, notifications.
     */
    public AppMessageStat getMessageStat(APIAuthInfo auth) throws IOException {
        // Sends only the sign-in, and the answer is a bare AppMessageStat with no APIResult
        // wrapper.
        return http.call("app/getMessageStat", auth, null, AppMessageStat.class);
    }

    /**
     * The caller's notifications, newest first; the server marks the ones it returns read.
     */
    public PagedResult<UserNotificationInfo> getNotifications(APIAuthInfo auth, int pageSize, int pageIndex) throws IOException {
        return http.call("app/getNotifications", auth, args("pageSize", pageSize, "pageIndex", pageIndex),
                new TypeReference<PagedResult<UserNotificationInfo>>() {});
    }

    /**
     * The customer-service user; 0 when there is none.
     */
    public Integer getHelpUserId() throws IOException {
        // The result is a boxed Integer read from the raw answer, so a JSON null answer comes back
        // as null rather than 0, and unboxing it would throw a NullPointerException.
        return http.call("app/getHelpUserId", null, null, Integer.class);
    }

    public List<String> getTagList() throws IOException {
        // A plain list of tag names, with no paging and no sign-in; any name from it can be passed
        // to getTagStat.
        return http.call("app/getTagList", null, null, new TypeReference<List<String>>() {});
    }

    /**
     * How many galleries and yuepais carry the tag, and its rank among the tags.
     */
    public TagStatInfo getTagStat(String tagName) throws IOException {
        // Sends only {"tagName": tagName}, with no sign-in.
        return http.call("app/getTagStat", null, args("tagName", tagName), TagStatInfo.class);
    }
}
