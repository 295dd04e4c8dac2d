// Part of the replacement server (see ReplacementServer): its in-memory data.
package com.ralveren.stubserver;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.io.ByteStreams;
import com.ralveren.shsdata.api.ApiTransport;
import com.ralveren.shsdata.models.LocationInfo;
import com.ralveren.shsdata.models.MessageInfo;
import com.ralveren.shsdata.models.RequestTransactionInfo;
import com.ralveren.shsdata.models.ThreadAttachmentInfo;
import com.ralveren.shsdata.models.ThreadInfo;
import com.ralveren.shsdata.models.ThreadPaiInfo;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;
import com.ralveren.shsdata.models.ThreadWxInfo;
import com.ralveren.shsdata.models.TopicInfo;
import com.ralveren.shsdata.models.UserCreditPointRewardTask;
import com.ralveren.shsdata.models.UserCreditTransactionInfo;
import com.ralveren.shsdata.models.UserApplyInfo;
import com.ralveren.shsdata.models.UserInfo;
import com.ralveren.shsdata.models.UserNotificationInfo;
import com.ralveren.shsdata.models.UserPayStageInfo;
import com.ralveren.shsdata.models.UserReviewInfo;
import com.ralveren.shsdata.models.UserRole4VIP;
import com.ralveren.shsdata.models.VIPRightItem;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything the server holds. Its first state is read from seed.json, whose keys are these
 * fields. Calls run one at a time (ReplacementServer locks the store). Records point at each
 * other by id; user and topic names, images and counts are joined in when a call answers (Views).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Store {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class User {
        /**
         * avatar_large holds an image name (see images); the answers turn it into a URL.
         */
        public UserInfo info;
        /**
         * Set by each sign-in; null until the first.
         */
        public String loginKey;
        public String phone;
        public int phoneVerified;
        /**
         * The phone and the SMS code of the last sendPhoneCode, and the wrong tries since.
         */
        public String pendingPhone;
        public String pendingCode;
        public int codeTries;
        public String qq;
        public String wechat;
        /**
         * The photo id of the WeChat QR image, 0 for none.
         */
        public int wechatPhotoId;
        public int accountMoney;
        /**
         * The security deposit; above 0 lets the user become VIP without paying.
         */
        public int securityMoney;
        public String vipName;
        public long vipExpires;
        public boolean vipPackageTaken;
        /**
         * The last account-close application, and its message.
         */
        public UserApplyInfo apply;
        public String applyMessage;
        public int coins;
        public String clockDay;
        public int clockDays;
    }

    /**
     * A user's membership of a topic.
     */
    public static class Member {
        public int topicId;
        public int userId;
        public long time;
    }

    /**
     * A user following (type "user", "gallery", "wechat") or liking (type "gallery") a target.
     */
    public static class Mark {
        public int id;
        public int userId;
        public String type;
        public int targetId;
        public long time;
    }

    /**
     * A user's request to the owner of a yuepai post.
     */
    public static class YuepaiRequest {
        public int id;
        public int threadId;
        public int userId;
        public String message;
        public long time;
        public String status;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Message extends MessageInfo {
        public boolean read;
    }

    /**
     * An abuse report, or feedback (type "advice").
     */
    public static class Report {
        public int userId;
        public String type;
        public String id;
        public String message;
    }

    /**
     * A VIP plan, or the fee of a request (requestId), ordered by a user, named by its PayKey.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Order extends UserPayStageInfo {
        public String planName;
        public int requestId;
    }

    public List<User> users = new ArrayList<>();
    public List<LocationInfo> regions = new ArrayList<>();
    public List<ThreadTakeWorkInfo> galleries = new ArrayList<>();
    public List<ThreadWxInfo> yuepais = new ArrayList<>();
    public List<ThreadPaiInfo> pais = new ArrayList<>();
    /**
     * The images of all threads (by ThreadID) and of profiles (ThreadID 0), each one stored image
     * (FileName).
     */
    public List<ThreadAttachmentInfo> photos = new ArrayList<>();
    public List<TopicInfo> topics = new ArrayList<>();
    public List<Member> members = new ArrayList<>();
    public List<Mark> follows = new ArrayList<>();
    public List<Mark> likes = new ArrayList<>();
    public List<YuepaiRequest> requests = new ArrayList<>();
    /**
     * What was done to the requests (by ThreadRequestID), in order.
     */
    public List<RequestTransactionInfo> requestTransactions = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<UserNotificationInfo> notifications = new ArrayList<>();
    public List<Report> reports = new ArrayList<>();
    public List<UserReviewInfo> reviews = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<String> tags = new ArrayList<>();
    public List<UserRole4VIP> vipPlans = new ArrayList<>();
    public List<VIPRightItem> vipRights = new ArrayList<>();
    /**
     * The tasks that earn coins, and the coins that each user gained (TransactionFee above 0) or used.
     */
    public List<UserCreditPointRewardTask> coinTasks = new ArrayList<>();
    public List<UserCreditTransactionInfo> coinTransactions = new ArrayList<>();
    public int helpUserId;
    /**
     * The last id handed out; new records take the next one.
     */
    public int lastId = 1000;
    /**
     * Uploaded images by name; the seeded ones are resources in images/ beside this class.
     */
    @JsonIgnore
    public Map<String, byte[]> images = new HashMap<>();

    public static Store seeded() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            return ApiTransport.createMapper().readValue(in, Store.class);
        }
    }

    public int nextId() {
        return ++lastId;
    }

    public static String timeText(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public User user(int userId) {
        return find(users, u -> u.info.user_id == userId);
    }

    public User userByName(String name) {
        return find(users, u -> name.equals(u.info.name));
    }

    public User userByLoginKey(String loginKey) {
        return find(users, u -> loginKey.equals(u.loginKey));
    }

    /**
     * Gives the user a new LoginKey, which replaces the last one.
     */
    public String signIn(User user) {
        user.loginKey = UUID.randomUUID().toString();
        return user.loginKey;
    }

    /**
     * The thread of any kind with this id, or null.
     */
    public ThreadInfo thread(int threadId) {
        List<ThreadInfo> all = new ArrayList<>(galleries);
        all.addAll(yuepais);
        all.addAll(pais);
        return find(all, t -> t.ThreadID == threadId);
    }

    public TopicInfo topic(int topicId) {
        return find(topics, t -> t.TopicID == topicId);
    }

    public ThreadAttachmentInfo photo(int photoId) {
        return find(photos, p -> p.AttachmentID == photoId);
    }

    public List<ThreadAttachmentInfo> photosOf(int threadId) {
        List<ThreadAttachmentInfo> list = Views.filter(photos, p -> p.ThreadID == threadId);
        // The cover comes first.
        list.sort((a, b) -> b.IsCover - a.IsCover);
        return list;
    }

    /**
     * The mark of the user on the target, or null.
     */
    public static Mark mark(List<Mark> marks, int userId, String type, int targetId) {
        return find(marks, m -> m.userId == userId && m.type.equals(type) && m.targetId == targetId);
    }

    /**
     * Takes the user's mark on the target off, or puts a new one on; true when it is now on.
     */
    public boolean toggleMark(List<Mark> marks, int userId, String type, int targetId) {
        Mark mark = mark(marks, userId, type, targetId);
        if (mark != null) {
            marks.remove(mark);
            return false;
        }
        mark = new Mark();
        mark.id = nextId();
        mark.userId = userId;
        mark.type = type;
        mark.targetId = targetId;
        mark.time = System.currentTimeMillis();
        marks.add(mark);
        return true;
    }

    /**
     * Adds an unread notification for the user, from the user who acted ("小红关注了你" from
     * "关注了你"), now; none for the user's own act.
     */
    public void addNotification(int userId, String name, String title, User from, String action) {
        if (userId == from.info.user_id) {
            return;
        }
        UserNotificationInfo notification = new UserNotificationInfo();
        notification.UserID = userId;
        notification.NotifyName = name;
        notification.NotifyTitle = title;
        notification.NotifyContent = from.info.title + action;
        notification.FromUserID = from.info.user_id;
        notification.CreatedTime = new Date();
        notification.Count = 1;
        notifications.add(notification);
    }

    /**
     * The stored image of that name, uploaded or seeded; null when there is none.
     */
    public byte[] image(String name) throws IOException {
        if (images.containsKey(name)) {
            return images.get(name);
        }
        if (!name.matches("[\\w.-]+")) {
            return null;
        }
        try (InputStream in = Store.class.getResourceAsStream("images/" + name)) {
            return in == null ? null : ByteStreams.toByteArray(in);
        }
    }

    public static <T> T find(List<T> items, java.util.function.Predicate<T> test) {
        for (T item : items) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }
}
