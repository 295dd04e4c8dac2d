// Part of the replacement server (see ReplacementServer): the operations of APIClient, and the
// sign-in that the sign-in stand-in calls.
package com.ralveren.stubserver;

import static com.ralveren.stubserver.GalleryOps.NOT_ALLOWED;
import static com.ralveren.stubserver.GalleryOps.fail;
import static com.ralveren.stubserver.GalleryOps.ok;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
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
import com.ralveren.shsdata.models.APIResultUser;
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
import com.ralveren.shsdata.models.NewUserInfo4View;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.RequestTransactionInfo;
import com.ralveren.shsdata.models.TagStatInfo;
import com.ralveren.shsdata.models.ThreadAttachmentInfo;
import com.ralveren.shsdata.models.ThreadInfo;
import com.ralveren.shsdata.models.ThreadPaiInfo;
import com.ralveren.shsdata.models.ThreadWxInfo;
import com.ralveren.shsdata.models.ThreadWxInfo4ListView;
import com.ralveren.shsdata.models.ThreadWxInfo4UserView;
import com.ralveren.shsdata.models.ThreadWxRequestInfo;
import com.ralveren.shsdata.models.ThreadWxRequestInfoSimple;
import com.ralveren.shsdata.models.TopicInfo;
import com.ralveren.shsdata.models.TopicMemberInfo;
import com.ralveren.shsdata.models.TopicMetaInfo;
import com.ralveren.shsdata.models.UserCreditTransactionInfo;
import com.ralveren.shsdata.models.UserInfo;
import com.ralveren.shsdata.models.UserNotificationInfo;
import com.ralveren.shsdata.types.FeeType;
import com.ralveren.shsdata.types.RequestTransactionStatus;
import com.ralveren.shsdata.types.UserLabel;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

class AppOps {
    static void register(ReplacementServer server) {
        server.register("app/signIn", AppOps::signIn);
        server.register("app/getTopLocations", request -> childRegions(request.store(), null));
        server.register("app/getChildLocations", request -> childRegions(request.store(), request.textArg("parentCode")));
        server.register("app/getTopicDetail", r -> {
            TopicInfo topic = r.store().topic(r.intArg("topicId"));
            return topic == null ? null : topic(r, topic, r.intArg("viewUserId"));
        });
        server.register("app/getHotTopics", r -> topics(r, Comparator.comparingInt(
                (TopicInfo t) -> Views.count(r.store().members, m -> m.topicId == t.TopicID)).reversed()));
        server.register("app/getNewestTopics", r -> topics(r, Comparator.comparingInt((TopicInfo t) -> t.TopicID).reversed()));
        server.register("app/getTopicMembers", AppOps::topicMembers);
        server.register("app/joinTopic", AppOps::joinTopic);
        server.register("app/getUserCreatedTopics", r -> Views.page(r, Views.map(Views.newestFirst(Views.filter(r.store().topics,
                t -> t.CreatedBy == r.intArg("userId") && (t.IsActive == 1 || r.boolArg("includeInactive"))), t -> t.TopicID),
                t -> topic(r, t, r.intArg("userId")))));
        server.register("app/getUserJoinedTopics", r -> Views.page(r, Views.map(Views.filter(r.store().topics,
                t -> member(r.store(), t.TopicID, r.intArg("userId")) != null), t -> topic(r, t, r.intArg("userId")))));
        server.register("app/getTagStat", r -> tagStat(r.store(), r.textArg("tagName")));
        server.register("app/getYuepais", r -> Views.page(r, yuepais(r, t -> t.TopicID == r.intArg("topicId"))));
        server.register("app/getThreadInfo", r -> {
            ThreadWxInfo thread = yuepai(r.store(), r.intArg("threadId"));
            return thread == null ? null : Views.thread(r, thread, ThreadWxInfo.class);
        });
        server.register("app/getYuepaiList", r -> Views.after(r, Views.map(yuepais(r, t -> (r.boolArg("includeClosed") || t.CloseStatus == 0) && t.AuditStatus == 0),
                t -> r.copy(t, ThreadWxInfo4ListView.class)), t -> t.ThreadID));
        server.register("app/getThreadWxInfo", AppOps::threadWxInfo);
        server.register("app/publishYuepai", AppOps::publishYuepai);
        server.register("app/getUserYuepais", r -> Views.page(r, Views.map(Views.newestFirst(Views.filter(r.store().yuepais,
                t -> t.UserID == r.intArg("userId")), t -> t.ThreadID), t -> Views.thread(r, t, ThreadWxInfo.class))));
        server.register("app/getSelfYuepais", AppOps::selfYuepais);
        server.register("app/getUserPais", r -> Views.page(r, Views.map(Views.newestFirst(Views.filter(r.store().pais,
                t -> t.UserID == r.intArg("userId")), t -> t.ThreadID), t -> Views.thread(r, t, ThreadPaiInfo.class))));
        server.register("app/submitThread", AppOps::submitThread);
        server.register("app/getPaiList", r -> Views.after(r, Views.map(Views.newestFirst(Views.filter(r.store().pais,
                t -> Views.inRegion(r.store(), t.LocationCode, r.textArg("location"))), t -> t.ThreadID),
                t -> Views.thread(r, t, ThreadPaiInfo.class)), t -> t.ThreadID));
        server.register("app/getPaiInfo", r -> {
            ThreadPaiInfo thread = Store.find(r.store().pais, t -> t.ThreadID == r.intArg("threadId"));
            return thread == null ? null : Views.thread(r, thread, ThreadPaiInfo.class);
        });
        server.register("app/doRequest", AppOps::doRequest);
        server.register("app/getRequestInfo", AppOps::requestInfo);
        server.register("app/getIncomingRequests", r -> requests(r, q -> yuepai(r.store(), q.threadId).UserID == r.requireCaller().info.user_id));
        server.register("app/getYuepaiRequests", r -> requests(r, q -> q.threadId == r.intArg("threadId")
                && yuepai(r.store(), q.threadId).UserID == r.requireCaller().info.user_id));
        server.register("app/getMyRequests", r -> Views.page(r, Views.map(Views.newestFirst(Views.filter(r.store().requests,
                q -> q.userId == r.requireCaller().info.user_id), q -> q.id), q -> requestView(r, q))));
        server.register("app/getRequestInfoSimple", AppOps::requestInfoSimple);
        server.register("app/getRequestRelatedInfo", AppOps::requestRelatedInfo);
        server.register("app/acceptRequest", r -> requestAction(r, RequestTransactionStatus.STATUS_RECEIVED));
        server.register("app/rejectRequest", r -> requestAction(r, RequestTransactionStatus.STATUS_REJECTED));
        server.register("app/cancelRequest", r -> requestAction(r, RequestTransactionStatus.STATUS_CANCELLED));
        server.register("app/getVipPackage", r -> vipPackage(r, false));
        server.register("app/takeVipPackage", r -> vipPackage(r, true));
        server.register("app/sendPhoneCode", AppOps::sendPhoneCode);
        server.register("app/submitPhoneCode", AppOps::submitPhoneCode);
        server.register("app/toggleFollow", AppOps::toggleFollow);
        server.register("app/isFollowing", r -> {
            APIResultBool result = ok(new APIResultBool());
            result.BoolValue = Store.mark(r.store().follows, r.intArg("viewUserId"), "user", r.intArg("userId")) != null;
            return result;
        });
        server.register("app/getUserInfo", AppOps::userInfo);
        server.register("app/postReport", r -> report(r, r.body(APIReportInfo.class)));
        server.register("app/postAdvice", r -> {
            APIReportInfo info = new APIReportInfo();
            info.Type = "advice";
            info.Message = r.textArg("Message");
            return report(r, info);
        });
        server.register("app/requestClock", r -> clock(r, true));
        server.register("app/queryClockState", r -> clock(r, false));
        server.register("app/getCoinAccount", r -> {
            APIResultGetCoinAccount result = new APIResultGetCoinAccount();
            result.Success = true;
            result.AccountPoint = r.requireCaller().coins;
            result.Tasks = r.store().coinTasks;
            return result;
        });
        server.register("app/getCoinTransactions", r -> {
            int userId = r.requireCaller().info.user_id;
            boolean income = r.boolArg("income");
            List<UserCreditTransactionInfo> list = Views.filter(r.store().coinTransactions, t -> t.UserID == userId && t.TransactionFee > 0 == income);
            return Views.page(r, Views.newestFirst(list, t -> t.TransactionID));
        });
        server.register("app/sendMessage", AppOps::sendMessage);
        server.register("app/getMessages", AppOps::messages);
        server.register("app/markRead", r -> {
            int userId = r.requireCaller().info.user_id;
            for (Store.Message message : r.store().messages) {
                message.read |= message.ToUserID == userId && message.FromUserID == r.intArg("withUserId");
            }
            return ok(new APIResult());
        });
        server.register("app/getHelpUserId", r -> r.store().helpUserId);
        server.register("app/getMessageEntries", AppOps::messageEntries);
        server.register("app/getMessageStat", AppOps::messageStat);
        server.register("app/getNotifications", AppOps::notifications);
        server.register("app/getTagList", r -> r.store().tags);
    }

    /**
     * Signs in a user of the store by user name; an unknown name is refused with Success false.
     */
    static APIResultUser signIn(Request request) {
        APIResultUser result = new APIResultUser();
        Store.User user = request.store().userByName(request.textArg("name"));
        result.Success = user != null;
        if (user == null) {
            result.ErrorMessage = "用户不存在";
            return result;
        }
        result.LoginKey = request.store().signIn(user);
        result.Data = Views.user(request, user);
        return result;
    }

    /**
     * The regions under parentCode; null gives the top regions.
     */
    static List<LocationInfo> childRegions(Store store, String parentCode) {
        return Views.filter(store.regions, r -> Objects.equals(parentCode, r.ParentCode));
    }

    static TopicInfo topic(Request request, TopicInfo topic, int viewUserId) {
        Store store = request.store();
        TopicInfo view = request.copy(topic, TopicInfo.class);
        view.MetaInfo = new TopicMetaInfo();
        view.MetaInfo.MemberCount = Views.count(store.members, m -> m.topicId == topic.TopicID);
        view.MetaInfo.GalleryCount = Views.count(store.galleries, g -> g.TopicID == topic.TopicID);
        view.MetaInfo.WxCount = Views.count(store.yuepais, t -> t.TopicID == topic.TopicID);
        view.ViewUserID = viewUserId;
        view.ViewUserJoined = member(store, topic.TopicID, viewUserId) != null;
        Store.User creator = store.user(topic.CreatedBy);
        if (creator != null) {
            view.CreatedByUserTitle = creator.info.title;
            view.CreatedByUserAvatarLarge = request.imageUrl(creator.info.avatar_large);
        }
        // The cover of the topic's newest gallery that has photos.
        for (ThreadInfo gallery : Views.newestFirst(Views.filter(store.galleries, g -> g.TopicID == topic.TopicID), g -> g.ThreadID)) {
            List<ThreadAttachmentInfo> photos = store.photosOf(gallery.ThreadID);
            if (!photos.isEmpty()) {
                view.CoverImageUrl = request.imageUrl(photos.get(0).FileName);
                break;
            }
        }
        return view;
    }

    /**
     * The galleries and yuepais that carry the tag, and its rank among the tags by galleries.
     */
    static TagStatInfo tagStat(Store store, String tag) {
        TagStatInfo stat = new TagStatInfo();
        stat.Text = tag;
        stat.GalleryCount = Views.count(store.galleries, g -> hasTag(g, tag));
        stat.YuepaiCount = Views.count(store.yuepais, t -> hasTag(t, tag));
        stat.Rank = 1 + Views.count(store.tags, other -> Views.count(store.galleries, g -> hasTag(g, other)) > stat.GalleryCount);
        return stat;
    }

    static boolean hasTag(ThreadInfo thread, String tag) {
        return tagsOf(thread).contains(tag);
    }

    /**
     * A thread's tags, split as the app splits them.
     */
    static List<String> tagsOf(ThreadInfo thread) {
        return Arrays.asList(Strings.nullToEmpty(thread.Tags).split("[,，\\s]+"));
    }

    static Store.Member member(Store store, int topicId, int userId) {
        return Store.find(store.members, m -> m.topicId == topicId && m.userId == userId);
    }

    /**
     * A page of the active topics (all with includeInactive) of the category, in that order.
     */
    static Object topics(Request request, Comparator<TopicInfo> order) {
        String category = request.textArg("category");
        int subCategory = request.intArg("subCategory");
        List<TopicInfo> list = Views.filter(request.store().topics, t -> (t.IsActive == 1 || request.boolArg("includeInactive"))
                && (category.isEmpty() || category.equals(t.Category)) && (subCategory == 0 || subCategory == t.SubCategory));
        list.sort(order);
        return Views.page(request, Views.map(list, t -> topic(request, t, request.intArg("viewUserId"))));
    }

    static Object topicMembers(Request request) {
        Store store = request.store();
        List<Store.Member> members = Views.filter(store.members, m -> m.topicId == request.intArg("topicId"));
        members.sort(Comparator.comparingLong((Store.Member m) -> m.time).reversed());
        return Views.page(request, Views.map(members, m -> {
            UserInfo user = Views.user(request, store.user(m.userId));
            TopicMemberInfo member = new TopicMemberInfo();
            member.UserID = user.user_id;
            member.UserTitle = user.title;
            member.UserAvatarLarge = user.avatar_large;
            member.UserSex = user.sex;
            member.UserLabels = user.labels;
            member.UserLocationName = user.location_name;
            member.ReviewCount = user.ReviewCount;
            member.ReviewScore = user.ReviewScore;
            member.JoinTime = new Date(m.time);
            return member;
        }));
    }

    /**
     * The caller joins the topic, or leaves it when a member.
     */
    static APIResultTopicJoin joinTopic(Request request) {
        Store store = request.store();
        int userId = request.requireCaller().info.user_id;
        APIResultTopicJoin result = new APIResultTopicJoin();
        result.topicID = request.intArg("topicId");
        if (store.topic(result.topicID) == null) {
            result.error = "话题不存在";
            return result;
        }
        Store.Member member = member(store, result.topicID, userId);
        result.joined = member == null;
        if (member != null) {
            store.members.remove(member);
        } else {
            member = new Store.Member();
            member.topicId = result.topicID;
            member.userId = userId;
            member.time = System.currentTimeMillis();
            store.members.add(member);
        }
        result.success = true;
        return result;
    }

    static ThreadWxInfo yuepai(Store store, int threadId) {
        return Store.find(store.yuepais, t -> t.ThreadID == threadId);
    }

    /**
     * The yuepai posts that pass the test and the list filters of the call, newest first.
     */
    static List<ThreadWxInfo> yuepais(Request r, java.util.function.Predicate<ThreadWxInfo> test) {
        List<ThreadWxInfo> list = Views.filter(r.store().yuepais, t -> test.test(t)
                && Views.matches(r.store(), t, r.textArg("location"), r.textArg("label"), r.textArg("gender"), r.textArg("fee")));
        return Views.map(Views.newestFirst(list, t -> t.ThreadID), t -> Views.thread(r, t, ThreadWxInfo.class));
    }

    /**
     * The caller's own yuepais of a status, newest first, after the thread startId: "" the open
     * ones, "closed", "pending" (AuditStatus 1, in review) or "rejected" (AuditStatus -1).
     */
    static APIResultYuepaiGetSelfItems selfYuepais(Request r) {
        int userId = r.requireCaller().info.user_id;
        String status = r.textArg("status");
        List<ThreadWxInfo> own = Views.filter(r.store().yuepais, t -> t.UserID == userId && status.equals(
                t.CloseStatus == 1 ? "closed" : t.AuditStatus == 1 ? "pending" : t.AuditStatus == -1 ? "rejected" : ""));
        PagedResult<ThreadWxInfo4UserView> page = Views.after(r, Views.map(Views.newestFirst(own, t -> t.ThreadID), t -> {
            ThreadWxInfo4UserView view = r.copy(Views.thread(r, t, ThreadWxInfo.class), ThreadWxInfo4UserView.class);
            view.AuditStatusText = status.isEmpty() ? "已公开" : status.equals("closed") ? "已关闭"
                    : status.equals("pending") ? "审核中" : "未通过";
            return view;
        }), t -> t.ThreadID);
        APIResultYuepaiGetSelfItems result = new APIResultYuepaiGetSelfItems();
        result.Success = true;
        result.StartID = page.StartID;
        result.Data = page.Data;
        return result;
    }

    /**
     * The caller's own post for the edit form; IsExisted false for another's or a missing one.
     */
    static APIResultWxInfo threadWxInfo(Request request) {
        Store.User user = request.requireCaller();
        ThreadWxInfo thread = yuepai(request.store(), request.intArg("threadId"));
        APIResultWxInfo result = new APIResultWxInfo();
        result.IsExisted = thread != null && thread.UserID == user.info.user_id;
        if (result.IsExisted) {
            result.Data = Views.thread(request, thread, ThreadWxInfo.class);
            result.AuthorUserID = user.info.user_id;
            result.AuthorPhoneVerifiedStatus = user.phoneVerified == 1;
            result.AuthorSecurityMoneyStatus = user.securityMoney > 0;
        }
        return result;
    }

    /**
     * Takes a new thread (id 0) or the caller's thread of that id; null when it is another's.
     */
    static <T extends ThreadInfo> T ownThread(Store store, List<T> threads, T created, int id, Store.User user, String type) {
        if (id > 0) {
            return Store.find(threads, t -> t.ThreadID == id && t.UserID == user.info.user_id);
        }
        created.ThreadID = store.nextId();
        created.ThreadType = type;
        created.UserID = user.info.user_id;
        created.CreatedTime = new Date();
        created.CreatedTimeText = Store.timeText(created.CreatedTime.getTime());
        threads.add(created);
        return created;
    }

    /**
     * Makes the photos of ImagesJson the thread's, in place of those left out; null when an entry
     * names no image of the user.
     */
    static List<ThreadAttachmentInfo> setPhotos(Request request, String imagesJson, int threadId, int userId) throws IOException {
        List<ThreadAttachmentInfo> photos = Views.attach(request, imagesJson, threadId, userId);
        if (photos != null) {
            request.store().photos.removeIf(p -> p.ThreadID == threadId && !photos.contains(p));
            photos.forEach(p -> p.ThreadID = threadId);
        }
        return photos;
    }

    static APIResultThread publishYuepai(Request request) throws IOException {
        Store store = request.store();
        Store.User user = request.requireCaller();
        APIYuepaiInfo info = request.body(APIYuepaiInfo.class);
        LocationInfo region = Store.find(store.regions, l -> l.Code.equals(info.ChildLocation));
        if (region == null) {
            return fail(new APIResultThread(), "请选择地区");
        }
        if (info.Message == null || info.Message.trim().isEmpty()) {
            return fail(new APIResultThread(), "请填写约拍内容");
        }
        ThreadWxInfo thread = ownThread(store, store.yuepais, new ThreadWxInfo(), info.ID, user, "wechat");
        if (thread == null) {
            return fail(new APIResultThread(), NOT_ALLOWED);
        }
        if (setPhotos(request, info.ImagesJson, thread.ThreadID, user.info.user_id) == null) {
            return fail(new APIResultThread(), "图片不存在");
        }
        thread.Message = info.Message;
        thread.Title = info.Message.length() > 20 ? info.Message.substring(0, 20) : info.Message;
        thread.LocationCode = region.Code;
        thread.LocationName = region.Name;
        thread.PayType = info.FeeType;
        thread.PayFee = Optional.absent();
        if (FeeType.shouldDisplayFeeAmount(info.FeeType) && info.FeeValue != null && info.FeeValue.matches("\\d{1,7}")) {
            thread.PayFee = Optional.of(Integer.valueOf(info.FeeValue));
        }
        thread.RequireRoles = info.RequireRoles;
        thread.RequireUserSecurityAccount = info.RequireSecurityAccount ? "1" : "0";
        thread.Tags = info.Tags;
        thread.TakeTime = info.TakeTime;
        thread.TakeLocation = info.TakeLocation;
        thread.TakeResult = info.TakeResult;
        thread.ModifiedTimeText = Store.timeText(System.currentTimeMillis());
        APIResultThread result = ok(new APIResultThread());
        result.ThreadID = thread.ThreadID;
        return result;
    }

    static APIResultThread submitThread(Request request) throws IOException {
        Store store = request.store();
        Store.User user = request.requireCaller();
        APIPaiInfo info = request.body(APIPaiInfo.class);
        ThreadPaiInfo thread = ownThread(store, store.pais, new ThreadPaiInfo(), info.ID, user, "zipai");
        if (thread == null) {
            return fail(new APIResultThread(), NOT_ALLOWED);
        }
        if (setPhotos(request, info.ImagesJson, thread.ThreadID, user.info.user_id) == null) {
            return fail(new APIResultThread(), "图片不存在");
        }
        thread.Message = info.Message;
        thread.Tags = info.Tags;
        thread.LocationCode = user.info.location_code;
        thread.LocationName = user.info.location_name;
        APIResultThread result = ok(new APIResultThread());
        result.ThreadID = thread.ThreadID;
        return result;
    }

    /**
     * The caller asks the owner of an open yuepai post, once; the post's requirements (VIP,
     * security deposit) must be met. The owner is notified.
     */
    static APIResultYuepaiDoRequest2020 doRequest(Request request) throws IOException {
        Store store = request.store();
        Store.User user = request.requireCaller();
        APIYuepaiDoRequestInfo info = request.body(APIYuepaiDoRequestInfo.class);
        ThreadWxInfo thread = yuepai(store, info.ID);
        APIResultYuepaiDoRequest2020 result = new APIResultYuepaiDoRequest2020();
        if (thread == null || thread.CloseStatus != 0) {
            result.Error = "约拍已关闭";
        } else if (thread.UserID == user.info.user_id) {
            result.Error = "不能向自己的约拍发送请求";
        } else if (Store.find(store.requests, q -> q.threadId == info.ID && q.userId == user.info.user_id) != null) {
            result.Error = "已经发送过请求了";
        } else if (thread.RequireRoles != null && !thread.RequireRoles.isEmpty() && !Views.isVip(user)) {
            result.Error = "对方要求会员才能请求";
            result.FalseActionName = "vip";
            result.FalseActionTitle = "开通会员";
        } else if ("1".equals(thread.RequireUserSecurityAccount) && user.securityMoney <= 0) {
            result.Error = "对方要求缴纳保证金才能请求";
            result.FalseActionName = "security";
            result.FalseActionTitle = "缴纳保证金";
        } else {
            Store.YuepaiRequest created = new Store.YuepaiRequest();
            created.id = store.nextId();
            created.threadId = info.ID;
            created.userId = user.info.user_id;
            created.message = info.Message;
            created.time = System.currentTimeMillis();
            created.status = RequestTransactionStatus.STATUS_START;
            store.requests.add(created);
            addTransaction(store, created, user, info.Message);
            store.addNotification(thread.UserID, "request", "新的约拍请求", user, "向你发送了约拍请求");
            // A post that charges (want) is paid for by the requester: an order named by the request's id.
            if (FeeType.shouldPayForRequest(thread.PayType) && thread.PayFee != null && thread.PayFee.isPresent()) {
                Store.Order order = new Store.Order();
                order.PayKey = String.valueOf(created.id);
                order.UserID = user.info.user_id;
                order.PayFee = thread.PayFee.get();
                order.GoodName = "约拍：" + thread.Title;
                order.UseAccountMoney = true;
                order.requestId = created.id;
                store.orders.add(order);
            }
            result.Success = true;
        }
        return result;
    }

    /**
     * The request of that id that the caller sent, or received on a post of theirs; null for any other.
     */
    static Store.YuepaiRequest visibleRequest(Request request) {
        int userId = request.requireCaller().info.user_id;
        Store.YuepaiRequest found = Store.find(request.store().requests, q -> q.id == request.intArg("requestId"));
        ThreadWxInfo thread = found == null ? null : yuepai(request.store(), found.threadId);
        return thread == null || found.userId != userId && thread.UserID != userId ? null : found;
    }

    /**
     * A request the caller sent or received, joined with its post.
     */
    static APIResultYuepaiRequestInfo requestInfo(Request request) {
        Store.YuepaiRequest found = visibleRequest(request);
        if (found == null) {
            return fail(new APIResultYuepaiRequestInfo(), "请求不存在");
        }
        APIResultYuepaiRequestInfo result = ok(new APIResultYuepaiRequestInfo());
        result.Data = requestView(request, found);
        return result;
    }

    /**
     * The request joined with its post (the post's fields) and its sender (the Request fields).
     */
    static ThreadWxRequestInfo requestView(Request request, Store.YuepaiRequest found) {
        Store store = request.store();
        ThreadWxRequestInfo data = Views.thread(request, yuepai(store, found.threadId), ThreadWxRequestInfo.class);
        UserInfo requester = Views.user(request, store.user(found.userId));
        data.RequestID = found.id;
        data.RequestMessage = found.message;
        data.RequestTransactionStatus = found.status;
        data.RequestTransactionStatusTitle = statusTitle(found.status, false);
        data.RequestCreatedTime = data.RequestCreatedTimeText = Store.timeText(found.time);
        data.RequestUserID = requester.user_id;
        data.RequestUserTitle = requester.title;
        data.RequestUserSex = requester.sex;
        data.RequestUserLabels = requester.labels;
        data.RequestUserLabelsTitle = UserLabel.getTitle(requester.labels);
        data.RequestUserAvatarLarge = requester.avatar_large;
        data.RequestUserLocationName = requester.location_name;
        return data;
    }

    /**
     * A status as its sender (or, received, the post's owner) reads it.
     */
    static String statusTitle(String status, boolean received) {
        switch (status) {
            case "start": return received ? "待处理" : "已发送";
            case "paid": return received ? "对方已支付" : "已支付";
            case "received": return received ? "已接受" : "对方已接受";
            case "rejected": return received ? "已拒绝" : "对方已拒绝";
            case "cancelled": return received ? "对方已取消" : "已取消";
            default: return status;
        }
    }

    /**
     * A page of the requests that pass the test, newest first, with their senders.
     */
    static PagedResult<NewThreadRequestInfo> requests(Request request, java.util.function.Predicate<Store.YuepaiRequest> test) {
        Store store = request.store();
        return Views.page(request, Views.map(Views.newestFirst(Views.filter(store.requests, test), q -> q.id), q -> {
            UserInfo sender = Views.user(request, store.user(q.userId));
            ThreadWxInfo thread = yuepai(store, q.threadId);
            NewThreadRequestInfo row = new NewThreadRequestInfo();
            row.ThreadRequestID = q.id;
            row.ToThreadID = Optional.of(q.threadId);
            row.ToUserID = thread.UserID;
            row.UserID = sender.user_id;
            row.UserTitle = sender.title;
            row.UserAvatarLarge = sender.avatar_large;
            row.UserLabels = sender.labels;
            row.UIUserLabelTitle = sender.UIUserLabelTitle;
            row.UserGender = sender.sex;
            row.UserLocationName = sender.location_name;
            row.Message = q.message;
            row.CreatedTime = new Date(q.time);
            row.CreatedTimeText = Store.timeText(q.time);
            row.PayType = thread.PayType;
            row.PayFee = thread.PayFee != null ? thread.PayFee : Optional.absent();
            row.ReplyTime = Optional.absent();
            row.ReplyUserID = Optional.absent();
            row.TransactionStatus = q.status;
            return row;
        }));
    }

    /**
     * A request with its post's owner (the To fields) and its sender, flat.
     */
    static APIResultYuepaiRequestInfoSimple requestInfoSimple(Request request) {
        Store.YuepaiRequest found = visibleRequest(request);
        if (found == null) {
            return fail(new APIResultYuepaiRequestInfoSimple(), "请求不存在");
        }
        ThreadWxRequestInfo view = requestView(request, found);
        ThreadWxRequestInfoSimple data = request.copy(view, ThreadWxRequestInfoSimple.class);
        data.ToThreadID = view.ThreadID;
        data.ToUserID = view.UserID;
        data.ToUserTitle = view.UserTitle;
        data.ToUserSex = view.UserSex;
        data.ToUserAvatarLarge = view.UserAvatarLarge;
        data.ToUserLabels = view.UserLabels;
        data.ToUserLabelsTitle = view.UIUserLabelTitle;
        data.ToUserLocationName = view.UserLocationName;
        data.RequestPayType = view.PayType;
        data.RequestPayTypeTitle = view.PayTypeTitle;
        data.RequestPayFee = view.PayFee.or(0);
        data.RequestTransactionStatusTitle4ReceivedUser = statusTitle(found.status, true);
        APIResultYuepaiRequestInfoSimple result = ok(new APIResultYuepaiRequestInfoSimple());
        result.Data = data;
        return result;
    }

    /**
     * A request with its post and what was done to it, oldest first.
     */
    static APIResultYuepaiRequestRelatedInfo requestRelatedInfo(Request request) {
        Store.YuepaiRequest found = visibleRequest(request);
        if (found == null) {
            return fail(new APIResultYuepaiRequestRelatedInfo(), "请求不存在");
        }
        APIResultYuepaiRequestRelatedInfo result = ok(new APIResultYuepaiRequestRelatedInfo());
        result.Data = requestView(request, found);
        result.Transactions = Views.map(Views.filter(request.store().requestTransactions, t -> t.ThreadRequestID == found.id), t -> {
            RequestTransactionInfo view = request.copy(t, RequestTransactionInfo.class);
            UserInfo user = Views.user(request, request.store().user(t.UserID));
            view.UserTitle = user.title;
            view.UserAvatarLarge = user.avatar_large;
            view.UIUserLabelTitle = user.UIUserLabelTitle;
            return view;
        });
        return result;
    }

    /**
     * The post's owner accepts (received) or rejects a request that is sent or paid; its sender
     * cancels it before paying. Unpaid orders of the request go; a rejected payment is refunded.
     */
    static APIResultRequestAction requestAction(Request request, String status) throws IOException {
        Store store = request.store();
        Store.User user = request.requireCaller();
        APIRequestActionInfo info = request.body(APIRequestActionInfo.class);
        Store.YuepaiRequest found = Store.find(store.requests, q -> q.id == info.ThreadRequestID);
        ThreadWxInfo thread = found == null ? null : yuepai(store, found.threadId);
        boolean cancel = status.equals(RequestTransactionStatus.STATUS_CANCELLED);
        if (thread == null || (cancel ? found.userId : thread.UserID) != user.info.user_id) {
            return fail(new APIResultRequestAction(), NOT_ALLOWED);
        }
        if (!found.status.equals(RequestTransactionStatus.STATUS_START) && (cancel || !found.status.equals(RequestTransactionStatus.STATUS_PAID))) {
            return fail(new APIResultRequestAction(), "当前状态不能" + (cancel ? "取消" : "处理"));
        }
        Store.Order order = Store.find(store.orders, o -> o.requestId == found.id);
        if (order != null && !status.equals(RequestTransactionStatus.STATUS_RECEIVED)) {
            store.orders.remove(order);
            store.user(found.userId).accountMoney += order.IsUsed ? (int) Math.ceil(order.PayFee) : 0;
        }
        found.status = status;
        addTransaction(store, found, user, info.Message);
        APIResultRequestAction result = ok(new APIResultRequestAction());
        result.Action = status;
        result.RequestID = found.id;
        return result;
    }

    static void requestPaid(Store store, int requestId, Store.User user) {
        Store.YuepaiRequest paid = Store.find(store.requests, q -> q.id == requestId);
        paid.status = RequestTransactionStatus.STATUS_PAID;
        addTransaction(store, paid, user, null);
    }

    /**
     * Records that the user brought the request to its present status.
     */
    static void addTransaction(Store store, Store.YuepaiRequest found, Store.User user, String comment) {
        RequestTransactionInfo transaction = new RequestTransactionInfo();
        transaction.RequestTransactionID = store.nextId();
        transaction.ThreadRequestID = found.id;
        transaction.UserID = user.info.user_id;
        transaction.CreatedTime = transaction.ModifiedTime = Store.timeText(System.currentTimeMillis());
        transaction.TransactionAction = found.status;
        // The title as the user who acted reads it: "已发送" by the sender, "已接受" by the owner.
        transaction.TransactionActionTitle = statusTitle(found.status, user.info.user_id != found.userId);
        transaction.TransactionComment = comment;
        store.requestTransactions.add(transaction);
    }

    /**
     * Whether the caller may claim the free VIP package, once, while not VIP; take claims it.
     */
    static APIResultTakeVIPPackage vipPackage(Request request, boolean take) {
        Store.User user = request.requireCaller();
        APIResultTakeVIPPackage result = new APIResultTakeVIPPackage();
        if (user.vipPackageTaken) {
            result.Error = "已经领取过了";
        } else if (Views.isVip(user)) {
            result.Error = "你已经是会员了";
        } else {
            result.Success = true;
            if (take) {
                user.vipPackageTaken = true;
                user.vipName = request.store().vipPlans.get(0).Name;
                user.vipExpires = System.currentTimeMillis() + 7 * PayOps.DAY_MS;
            }
        }
        return result;
    }

    /**
     * Keeps a new code for the phone. The SMS gateway is not here: the code goes to the server's
     * output.
     */
    static APIResult sendPhoneCode(Request request) {
        Store.User user = request.requireCaller();
        String phone = request.textArg("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail(new APIResult(), "手机号格式不正确");
        }
        if (Store.find(request.store().users, u -> u != user && phone.equals(u.phone)) != null) {
            return fail(new APIResult(), "该手机号已被使用");
        }
        user.pendingPhone = phone;
        user.pendingCode = String.format("%06d", new Random().nextInt(1000000));
        user.codeTries = 0;
        System.out.println("SMS to " + phone + ": " + user.pendingCode);
        return ok(new APIResult());
    }

    /**
     * Binds the pending phone when the code is right; the third wrong code voids it.
     */
    static APIResultSubmitVerifyCode submitPhoneCode(Request request) {
        Store.User user = request.requireCaller();
        APIResultSubmitVerifyCode result = new APIResultSubmitVerifyCode();
        result.Success = false;
        if (user.pendingCode == null) {
            result.ErrorMessage = "请先获取验证码";
            result.ResetSession = true;
        } else if (!user.pendingCode.equals(request.textArg("code"))) {
            result.ResetSession = ++user.codeTries >= 3;
            result.ErrorMessage = result.ResetSession ? "错误次数过多，请重新获取验证码" : "验证码错误";
            user.pendingCode = result.ResetSession ? null : user.pendingCode;
        } else {
            user.phone = user.pendingPhone;
            user.phoneVerified = 1;
            user.pendingCode = null;
            result.Success = true;
        }
        return result;
    }

    /**
     * The caller follows the user, or no longer does; a follow that turns on notifies the user.
     */
    static APIResultFollowing toggleFollow(Request request) {
        Store store = request.store();
        Store.User user = request.requireCaller();
        int userId = request.intArg("userId");
        if (store.user(userId) == null || userId == user.info.user_id) {
            return fail(new APIResultFollowing(), "不能关注该用户");
        }
        APIResultFollowing result = ok(new APIResultFollowing());
        result.EntityID = userId;
        result.IsFollowing = store.toggleMark(store.follows, user.info.user_id, "user", userId);
        if (result.IsFollowing) {
            store.addNotification(userId, "follow", "新的关注", user, "关注了你");
        }
        return result;
    }

    /**
     * A user's page as a viewer (0 when signed out) sees it.
     */
    static APIResultUserInfo4View userInfo(Request request) {
        Store store = request.store();
        Store.User user = store.user(request.intArg("userId"));
        int viewer = request.intArg("viewUserId");
        APIResultUserInfo4View result = new APIResultUserInfo4View();
        if (user == null) {
            result.NotFound = true;
            result.ErrorMessage = "用户不存在";
            return result;
        }
        int id = user.info.user_id;
        UserInfo info = Views.user(request, user);
        NewUserInfo4View data = new NewUserInfo4View();
        data.UserID = id;
        data.Title = info.title;
        data.Label = info.labels;
        data.LabelTitle = info.UIUserLabelTitle;
        data.LocationCode = info.location_code;
        data.LocationName = info.location_name;
        data.AvatarUrl = info.avatar_large;
        data.IsPhoneVerified = user.phoneVerified;
        data.Gender = info.sex;
        data.Followers = info.followers;
        data.Followings = Views.count(store.follows, m -> m.userId == id && m.type.equals("user"));
        data.SelfDescription = info.self_description;
        data.UserStatus = info.user_status;
        data.ViewUserID = viewer;
        data.ViewUserIsFollowing = Store.mark(store.follows, viewer, "user", id) != null;
        data.GalleryCount = Views.count(store.galleries, t -> t.UserID == id);
        data.YuepaiCount = Views.count(store.yuepais, t -> t.UserID == id);
        data.ZipaiCount = Views.count(store.pais, t -> t.UserID == id);
        data.TopicCount = Views.count(store.members, m -> m.userId == id);
        data.SecStatus = info.SecurityMoneyStatus;
        data.EnableReport = data.EnableBlock = viewer > 0 && viewer != id;
        result.Success = true;
        result.Data = data;
        return result;
    }

    static APIResult report(Request request, APIReportInfo info) {
        Store.Report report = new Store.Report();
        report.userId = request.requireCaller().info.user_id;
        report.type = info.Type;
        report.id = info.ID;
        report.message = info.Message;
        request.store().reports.add(report);
        return ok(new APIResult());
    }

    /**
     * Today's check-in of the caller; take checks in, once a day, for 5 coins and one more for each
     * day in a row, and records the coin transaction.
     */
    static APIResultQueryClockState clock(Request request, boolean take) {
        Store.User user = request.requireCaller();
        String today = LocalDate.now().toString();
        APIResultQueryClockState result = new APIResultQueryClockState();
        if (take && today.equals(user.clockDay)) {
            result.ErrorMessage = "今天已签到了";
            return result;
        }
        if (take) {
            user.clockDays = LocalDate.now().minusDays(1).toString().equals(user.clockDay) ? user.clockDays + 1 : 1;
            user.clockDay = today;
            user.coins += 4 + user.clockDays;
            UserCreditTransactionInfo transaction = new UserCreditTransactionInfo();
            transaction.TransactionID = request.store().nextId();
            transaction.UserID = user.info.user_id;
            transaction.CreatedTimeText = Store.timeText(System.currentTimeMillis());
            transaction.CreditType = "coin";
            transaction.TransactionAction = "每日签到";
            transaction.TransactionFee = 4 + user.clockDays;
            transaction.TransactionChange = "+" + transaction.TransactionFee;
            request.store().coinTransactions.add(transaction);
        }
        result.Success = true;
        result.DayClockDone = today.equals(user.clockDay);
        result.CoinAccount = user.coins;
        result.ContinueDayClocks = user.clockDays;
        return result;
    }

    static APIResultInteger sendMessage(Request request) {
        Store store = request.store();
        Store.User user = request.requireCaller();
        Store.User to = store.user(request.intArg("toUserId"));
        if (to == null || to == user) {
            return fail(new APIResultInteger(), "不能给该用户发消息");
        }
        if (to.info.user_status == 1) {
            return fail(new APIResultInteger(), "该用户已被封禁");
        }
        Store.Message message = new Store.Message();
        message.MessageID = store.nextId();
        message.Type = Optional.of(request.intArg("kind"));
        message.FromUserID = user.info.user_id;
        message.ToUserID = to.info.user_id;
        message.Content = request.textArg("text");
        message.WriteTime = new Date();
        store.messages.add(message);
        APIResultInteger result = ok(new APIResultInteger());
        result.ID = message.MessageID;
        return result;
    }

    /**
     * The caller's messages with a user, newest first, older than fromMessageId.
     */
    static Object messages(Request request) {
        Store store = request.store();
        int self = request.requireCaller().info.user_id;
        int other = request.intArg("withUserId");
        List<Store.Message> list = Views.newestFirst(Views.filter(store.messages, m -> m.FromUserID == self && m.ToUserID == other
                || m.FromUserID == other && m.ToUserID == self), m -> m.MessageID);
        return Views.after(Views.map(list, m -> {
            MessageInfo view = request.copy(m, MessageInfo.class);
            Store.User from = store.user(m.FromUserID);
            Store.User to = store.user(m.ToUserID);
            view.FromUserTitle = from.info.title;
            view.FromUserAvatarLarge = request.imageUrl(from.info.avatar_large);
            view.ToUserTitle = to.info.title;
            view.ToUserAvatarLarge = request.imageUrl(to.info.avatar_large);
            return view;
        }), m -> m.MessageID, request.intArg("pageSize"), request.intArg("fromMessageId"));
    }

    /**
     * The caller's conversations, the one with the latest message first: the other user, that
     * message, and how many messages from that user the caller has not read.
     */
    static PagedResult<MessageEntryInfo> messageEntries(Request request) {
        Store store = request.store();
        Store.User self = request.requireCaller();
        int selfId = self.info.user_id;
        Map<Integer, MessageEntryInfo> entries = new LinkedHashMap<>();
        for (Store.Message m : Views.newestFirst(store.messages, m -> m.MessageID)) {
            int other = m.FromUserID == selfId ? m.ToUserID : m.ToUserID == selfId ? m.FromUserID : 0;
            if (other == 0) {
                continue;
            }
            MessageEntryInfo entry = entries.get(other);
            if (entry == null) {
                Store.User with = store.user(other);
                entry = new MessageEntryInfo();
                entry.SelfUserID = selfId;
                entry.SelfUserTitle = self.info.title;
                entry.SelfUserAvatarLarge = request.imageUrl(self.info.avatar_large);
                entry.WithUserID = other;
                entry.WithUserTitle = with.info.title;
                entry.WithUserAvatarLarge = request.imageUrl(with.info.avatar_large);
                entry.LastMessageContent = m.Content;
                entry.LastMessageAuthor = store.user(m.FromUserID).info.title;
                entry.LastMessageSentTime = m.WriteTime;
                entry.LastMessageSentTimeText = Store.timeText(m.WriteTime.getTime());
                entries.put(other, entry);
            }
            entry.UnreadCount += m.ToUserID == selfId && !m.read ? 1 : 0;
        }
        return Views.page(request, new ArrayList<>(entries.values()));
    }

    /**
     * The caller's unread messages (of them, those from the help user) and notifications.
     */
    static AppMessageStat messageStat(Request request) {
        Store store = request.store();
        int self = request.requireCaller().info.user_id;
        AppMessageStat stat = new AppMessageStat();
        stat.Success = true;
        stat.UnreadChatCount = Views.count(store.messages, m -> m.ToUserID == self && !m.read);
        stat.UnreadHelpChatCount = Views.count(store.messages, m -> m.ToUserID == self && !m.read && m.FromUserID == store.helpUserId);
        stat.UnreadNotifyCount = Views.count(store.notifications, n -> n.UserID == self && n.ReadFlag == 0);
        return stat;
    }

    /**
     * A page of the caller's notifications, newest first, with the sender joined in. The answer
     * shows them as they were; from then on they are read.
     */
    static PagedResult<UserNotificationInfo> notifications(Request request) {
        Store store = request.store();
        int self = request.requireCaller().info.user_id;
        List<UserNotificationInfo> mine = Views.filter(store.notifications, n -> n.UserID == self);
        mine.sort(Comparator.comparing((UserNotificationInfo n) -> n.CreatedTime).reversed());
        PagedResult<UserNotificationInfo> page = Views.page(request, mine);
        List<UserNotificationInfo> views = new ArrayList<>();
        for (UserNotificationInfo n : page.Data) {
            UserNotificationInfo view = request.copy(n, UserNotificationInfo.class);
            Store.User from = store.user(n.FromUserID);
            view.FromUserTitle = from != null ? from.info.title : null;
            view.FromUserAvatarUrl = from != null ? request.imageUrl(from.info.avatar_large) : null;
            view.CreatedTimeText = Store.timeText(n.CreatedTime.getTime());
            views.add(view);
            n.ReadFlag = 1;
        }
        page.Data = views;
        return page;
    }
}
