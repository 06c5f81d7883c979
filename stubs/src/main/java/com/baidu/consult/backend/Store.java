// Stand-in for the app's server-side data (the real consult backend's database): an in-memory
// store of users, experts, topics, questions, orders, chats, comments, videos, live rooms,
// messages, uploads and push messages. It starts with a small seed of sections, categories,
// cities and experts with topics; everything else comes from what the app sends.
package com.baidu.consult.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps every record in insertion-ordered maps and lists held as public fields, and takes every id
 * from nextId, one counter whose first id is 10001. userForBduss returns null for a null or empty
 * cookie; on a cookie's first sighting it creates and registers a user. seed builds three
 * sections, five cities and three experts; each expert gets a topic whose section is the first
 * character of its category ("21" gives "2") and, through roomFor, one live room. The category
 * lookups scan every section and give "" when no section holds the id.
 */
public class Store {

    public static class User {
        public String uid, bduss, displayName, realName, nickName, avatarPid, coverPid, phone;
        public String profession, title, company, brief = "", email, weChatId, weiboId, citizenId;
        public String citizenCardImg, region, reference, banReason, licenceImg, contactorName;
        public String contactorPosition;
        public int cityId, role = 1, userType = 1, status, phoneDisplay = 1, gender;
        public boolean orderAble = true, limitFreeAble, liveProtocolAgreed;
        public long balance, income, createTime, updateTime;
        public List<String> categoryIds = new ArrayList<>();
        public Set<String> favors = new LinkedHashSet<>();
        public List<String> viewedQuestions = new ArrayList<>();
    }

    public static class Topic {
        public String id, expertUid, title, content = "", duration = "", questionListStr = "[]";
        public String onlineService = "", interviewService = "", sectionId = "", categoryId = "";
        public int topicType = 1, price, onSalePrice, status, dealNum;
        public boolean orderAble = true;
        public long createTime, updateTime;
    }

    public static class Answer {
        public String id, text;
        public long createTime;
        public List<String> patches = new ArrayList<>();
        public int positiveVotes, negativeVotes, viewCount, starTotal, starCount;
        public Map<String, Integer> votes = new LinkedHashMap<>();
    }

    public static class Question {
        public String id, askerUid, expertUid, text, categoryListStr = "", refuseMsg = "";
        public int price, status, secretLevel, questionFrom, payType;
        public long createTime, paidTime;
        public Answer answer;
        public List<String> viewers = new ArrayList<>();
    }

    public static class Comment {
        public String orderId, userUid, expertUid, topicId, content = "", reply = "", privateComment = "";
        public String tags = "", userDefineTags = "", pids = "";
        public int technical, satisfactory, commentType;
        public long createTime;
    }

    public static class Order {
        public String id, topicId, userUid, expertUid, introduction = "", questionStr = "[]";
        public String optionStr = "[]", cancelReason = "";
        /** The option the user paid for (its optionKey) and its place, set when the order is paid. */
        public String optionKey = "", address = "", location = "";
        public double longitude, latitude;
        public int stage, price, payType, topicType, cancelReasonId, couponId;
        public long createTime, updateTime, reservedTime, exceedTime;
        public Comment comment;
        public List<String> reports = new ArrayList<>();
    }

    public static class Chat {
        public String id, fromUid, toUid, orderId, content;
        public int cType, audioTime, width, height;
        public long createTime;
    }

    public static class Msg {
        public String id, uid, content, topic = "", orderId = "", link = "", avatar = "";
        public int msgType, role, status;
        public long time;
    }

    public static class Video {
        public String id, uid, title, coverPid, brief = "", object = "";
        public List<String> categoryIds = new ArrayList<>();
        public long duration, createTime;
        public int width, height, status, viewCount;
    }

    public static class LiveRoom {
        public String id, expertUid, title, coverPid = "", brief = "", notice = "", noticeUser = "";
        public int status, viewerCnt;
        public long beginTime, endTime;
        public Set<String> muted = new LinkedHashSet<>();
        public Set<String> deletedMsgs = new LinkedHashSet<>();
    }

    /** An expert's article (written on the web; the app lists and deletes them). */
    public static class Article {
        public String id, uid, title, tarUrl = "", coverPid = "", content = "", refuseReason = "";
        public int status, viewCount;
        public long createTime;
    }

    /** A user's coupon (handed out by operations; the app lists, picks and spends them). */
    public static class Coupon {
        public String uid, title = "", rule = "";
        public int groupId, couponId, price, minTargetPrice, status;
        public long startTime, endTime;
    }

    public static class Deal {
        public String id, uid, title;
        public int price, dealType, status, payType;
        public long createTime;
    }

    public static class Blob {
        public String id, name, contentType;
        public byte[] bytes;
    }

    public static class Push {
        public long pushId;
        public String uid, appkey, data;
        public boolean acked;
    }

    public static class Patch {
        /** appVersion empty: the patch is for every app version. */
        public String version, checksum, blobId, appVersion = "";
        public int priority;
    }

    public static class Section {
        public String id, name;
        public Map<String, String> categories = new LinkedHashMap<>();
    }

    private final AtomicLong ids = new AtomicLong(10000);

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> uidByBduss = new LinkedHashMap<>();
    public final Map<String, Topic> topics = new LinkedHashMap<>();
    public final Map<String, Question> questions = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Chat> chats = new ArrayList<>();
    public final List<Msg> msgs = new ArrayList<>();
    public final Map<String, Video> videos = new LinkedHashMap<>();
    public final Map<String, LiveRoom> rooms = new LinkedHashMap<>();
    public final Map<String, Article> articles = new LinkedHashMap<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Deal> deals = new ArrayList<>();
    public final Map<String, Blob> blobs = new LinkedHashMap<>();
    public final List<Push> pushes = new ArrayList<>();
    public final List<Patch> patches = new ArrayList<>();
    public final Map<String, Section> sections = new LinkedHashMap<>();
    public final Map<Integer, String> cities = new LinkedHashMap<>();
    public final Map<String, String> vcodes = new LinkedHashMap<>();
    public final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    public final Map<String, String> cuidToBduss = new LinkedHashMap<>();
    public final Map<String, String> antispamKeys = new LinkedHashMap<>();
    public final List<String[]> reports = new ArrayList<>();

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The user a BDUSS cookie names; a BDUSS seen for the first time becomes a new user. */
    public synchronized User userForBduss(String bduss) {
        if (bduss == null || bduss.isEmpty()) {
            return null;
        }
        String uid = uidByBduss.get(bduss);
        if (uid == null) {
            User u = newUser();
            u.bduss = bduss;
            u.displayName = "user" + u.uid;
            uidByBduss.put(bduss, u.uid);
            return u;
        }
        return users.get(uid);
    }

    public User newUser() {
        User u = new User();
        u.uid = nextId();
        u.createTime = now();
        u.updateTime = u.createTime;
        users.put(u.uid, u);
        return u;
    }

    /** Times are milliseconds, as the app reads them (Calendar.setTimeInMillis, chat gaps). */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** A small seed: sections with categories, cities, three experts with a topic each. */
    public void seed() {
        section("1", "职场", new String[][]{{"11", "求职面试"}, {"12", "职业规划"}});
        section("2", "创业", new String[][]{{"21", "融资"}, {"22", "团队管理"}});
        section("3", "生活", new String[][]{{"31", "心理"}, {"32", "健康"}});
        // The app's own city ids (HomePresenter's default, the expert form's city list).
        cities.put(1, "北京");
        cities.put(2, "上海");
        cities.put(3, "广州");
        cities.put(4, "深圳");
        cities.put(99998, "其它城市");
        expert("王磊", "资深HR总监", 1, "朝阳区", "11", "面试前的准备", "从简历到面试的全流程指导", 19900);
        expert("李娜", "天使投资人", 2, "浦东新区", "21", "早期融资怎么谈", "商业计划书与估值", 49900);
        expert("陈静", "心理咨询师", 3, "天河区", "31", "压力与情绪管理", "一对一的情绪梳理", 29900);
    }

    private void section(String id, String name, String[][] categories) {
        Section s = new Section();
        s.id = id;
        s.name = name;
        for (String[] c : categories) {
            s.categories.put(c[0], c[1]);
        }
        sections.put(id, s);
    }

    private void expert(String name, String title, int cityId, String region, String categoryId,
                        String topicTitle, String topicContent, int price) {
        User u = newUser();
        u.displayName = name;
        u.realName = name;
        u.title = title;
        u.profession = title;
        u.cityId = cityId;
        u.region = region;
        u.role = 2;
        u.status = 10;
        u.brief = title;
        u.categoryIds.add(categoryId);
        Topic t = new Topic();
        t.id = nextId();
        t.expertUid = u.uid;
        t.title = topicTitle;
        t.content = topicContent;
        t.duration = "1小时";
        t.price = price;
        t.onSalePrice = price;
        t.categoryId = categoryId;
        t.sectionId = categoryId.substring(0, 1);
        t.createTime = now();
        t.updateTime = t.createTime;
        topics.put(t.id, t);
        roomFor(u);
    }

    /** Each expert has one live room of their own. */
    public LiveRoom roomFor(User u) {
        for (LiveRoom r : rooms.values()) {
            if (r.expertUid.equals(u.uid)) {
                return r;
            }
        }
        LiveRoom r = new LiveRoom();
        r.id = nextId();
        r.expertUid = u.uid;
        r.title = u.displayName + "的直播间";
        rooms.put(r.id, r);
        return r;
    }

    public String sectionOfCategory(String categoryId) {
        for (Section s : sections.values()) {
            if (s.categories.containsKey(categoryId)) {
                return s.id;
            }
        }
        return "";
    }

    public String categoryName(String categoryId) {
        for (Section s : sections.values()) {
            String n = s.categories.get(categoryId);
            if (n != null) {
                return n;
            }
        }
        return "";
    }
}
