// Stand-in for the app's server, social part (water circle, friends, private letters): essays with
// photos, the all/following feeds, likes, collections, follows, comments and replies, reports, a
// user's essays/collections/comments pages, friend requests and the friend list, user search by
// mobile, and private letters. State lives in memory; each user acts through the token it sends.
// Report reasons start empty; a test adds them (addReportReason), and may seed essays (publish).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Part;
import stubs.server.StandInServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

public class Social {

    public static final int FEED_PAGE = 10, FRIEND_PAGE = 20, MAX_CONTENT = 300, MAX_PICS = 9;
    private static final Map<StandInServer, Social> ON = Collections.synchronizedMap(new WeakHashMap<>());

    public static class Essay {
        public final String id, authorId, content;
        public final List<String> pics;
        public final long time;
        public final Set<String> likes = new HashSet<>(), collects = new HashSet<>();
        public final Set<String> reportedBy = new HashSet<>();
        Essay(String id, String authorId, String content, List<String> pics, long time) {
            this.id = id; this.authorId = authorId; this.content = content; this.pics = pics; this.time = time;
        }
    }

    public static class Comment {
        public final String id, essayId, userId, content, toUserId; // toUserId null = a comment on the essay
        public final long time;
        Comment(String id, String essayId, String userId, String content, String toUserId, long time) {
            this.id = id; this.essayId = essayId; this.userId = userId; this.content = content; this.toUserId = toUserId; this.time = time;
        }
    }

    /** A friend request; status 0 = waiting, 1 = accepted (friends), 2 = refused. */
    public static class Friendship {
        public final int id; public final String from, to; public int status;
        Friendship(int id, String from, String to) { this.id = id; this.from = from; this.to = to; }
    }

    public static class Letter {
        public final String id, from, to, content; public final long time;
        public boolean read; public final Set<String> deletedBy = new HashSet<>();
        Letter(String id, String from, String to, String content, long time) {
            this.id = id; this.from = from; this.to = to; this.content = content; this.time = time;
        }
    }

    private StandInServer server;
    private final List<Essay> essays = new ArrayList<>(); // newest first
    private final List<Comment> comments = new ArrayList<>(); // newest first
    private final Map<String, Set<String>> following = new LinkedHashMap<>();
    private final List<Friendship> friendships = new ArrayList<>();
    private final List<Letter> letters = new ArrayList<>(); // oldest first
    private final Map<String, String> reasons = new LinkedHashMap<>();
    private int nextId = 1;
    private long clock = System.currentTimeMillis();

    public static void register(StandInServer s) {
        Social so = new Social();
        so.server = s;
        ON.put(s, so);
        s.path("v1/iwateressay/nt/queryAllEssayList/v1.json", r -> so.feed(r, e -> true));
        s.path("v1/iwateressay/myattentessay/v1.json", so::followingFeed);
        s.path("v1/iwateressay/queryMyCollectList/v1.json", so::userEssays);
        s.path("v1/iwateressay/getMyCommentList/v1.json", so::userComments);
        s.path("v1/iwateressay/publishEssay/v1.json", so::publishEssay);
        s.path("v1/iwateressay/clicklike/v1.json", so::like);
        s.path("v1/iwateressay/clickcollect/v1.json", so::collect);
        s.path("v1/iwateressay/clickAttention/v1.json", so::follow);
        s.path("v1/iwateressay/nt/queryReportReasonList/v1.json", r -> so.reasonList());
        s.path("v1/iwateressay/report/v1.json", so::report);
        s.path("v1/iwateressay/nt/queryCommentList/v1.json", so::commentList);
        s.path("v1/iwateressay/comment/v1.json", so::comment);
        s.path("v1/iwateressay/reply/v1.json", so::reply);
        s.path("v1/usercenter/getMyFriendList/v1.json", so::friendList);
        s.path("v1/usercenter/nt/getUserInfoByMobile/v2.json", so::userByMobile);
        s.path("v1/usercenter/addFriend/v1.json", so::addFriend);
        s.path("v1/usercenter/getMyFriendApplyList/v1.json", so::applyList);
        s.path("v1/usercenter/passOrRefuse/v1.json", r -> so.answerApply(r, r.need("status")));
        s.path("v1/usercenter/refuseApplying/v1.json", r -> so.answerApply(r, "2"));
        s.path("v1/iwateressay/sendPrivateLetter.json", so::sendLetter);
        s.path("v1/iwateressay/getPrivateDetail.json", so::letterDetail);
        s.path("v1/iwateressay/getPrivateLetterList.json", so::letterList);
        s.path("v1/iwateressay/delletter.json", so::deleteLetters);
    }

    /** The social part of a running stand-in. */
    public static Social of(StandInServer s) { return ON.get(s); }

    // ---- water circle ----

    synchronized JsonArray feed(Request r, Predicate<Essay> which) {
        String viewer = viewerId(r);
        List<Essay> list = new ArrayList<>();
        for (Essay e : essays) if (which.test(e)) list.add(e);
        JsonArray a = new JsonArray();
        for (Essay e : page(list, page(r), FEED_PAGE)) a.add(card(e, viewer));
        return a;
    }

    synchronized JsonArray followingFeed(Request r) {
        Set<String> f = followed(r.user().userId);
        return feed(r, e -> f.contains(e.authorId));
    }

    /** {page, userId, type}: type 1 = the essays userId collected, 2 = the essays userId published. */
    synchronized JsonObject userEssays(Request r) {
        String viewer = r.user().userId, userId = r.need("userId"), type = r.need("type");
        Accounts.Account owner = account(userId);
        if (!"1".equals(type) && !"2".equals(type)) throw new ApiError(1, "参数错误 type");
        List<Essay> list = new ArrayList<>();
        for (Essay e : essays) if ("1".equals(type) ? e.collects.contains(userId) : e.authorId.equals(userId)) list.add(e);
        JsonArray a = new JsonArray();
        for (Essay e : page(list, page(r), FEED_PAGE)) a.add(card(e, viewer));
        JsonObject o = new JsonObject();
        o.add("essayList", a);
        o.add("userInfo", userInfo(owner, viewer));
        return o;
    }

    /** {page, userId}: the comments and replies userId wrote, newest first, each with its essay. */
    synchronized JsonObject userComments(Request r) {
        String viewer = r.user().userId, userId = r.need("userId");
        Accounts.Account owner = account(userId);
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) if (c.userId.equals(userId)) list.add(c);
        JsonArray a = new JsonArray();
        for (Comment c : page(list, page(r), FEED_PAGE)) {
            JsonObject o = new JsonObject();
            o.addProperty("createTime", c.time);
            o.addProperty("userPic", prof(owner, "userpic"));
            o.addProperty("userNick", prof(owner, "usernick"));
            o.addProperty("content", c.content);
            o.add("essayInfo", card(essay(c.essayId), viewer));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("commentList", a);
        o.add("userInfo", userInfo(owner, viewer));
        return o;
    }

    /** Multipart: requestPara {content} and up to 9 photos as parts "headPic". */
    synchronized Object publishEssay(Request r) {
        String me = r.user().userId, content = r.str("content");
        List<Part> photos = new ArrayList<>();
        for (Part p : r.parts) if (p.filename() != null && p.bytes().length > 0) photos.add(p);
        if ((content == null || content.trim().isEmpty()) && photos.isEmpty()) throw new ApiError(1, "内容不能为空");
        if (content != null && content.length() > MAX_CONTENT) throw new ApiError(1, "内容不能超过" + MAX_CONTENT + "字");
        if (photos.size() > MAX_PICS) throw new ApiError(1, "图片不能超过" + MAX_PICS + "张");
        String id = String.valueOf(nextId++);
        List<String> urls = new ArrayList<>();
        for (Part p : photos) urls.add(server.serveFile("files/essay/" + id + "/" + urls.size() + "_" + p.filename().replaceAll("[^\\w.]", "_"), p.bytes()));
        essays.add(0, new Essay(id, me, content == null ? "" : content, urls, ++clock));
        return id;
    }

    /** {resourceId, resourceType, type}: 1 = like (once), 2 = take the like back. */
    synchronized Object like(Request r) {
        String me = r.user().userId;
        Essay e = essay(r.need("resourceId"));
        if ("1".equals(r.need("type"))) {
            if (!e.likes.add(me)) throw new ApiError(1, "您已经点赞");
        } else if (!e.likes.remove(me)) throw new ApiError(1, "您还没有点赞");
        return e.likes.size();
    }

    /** {resourceId, resourceType, type}: 1 = collect, 2 = uncollect. */
    synchronized Object collect(Request r) {
        String me = r.user().userId;
        Essay e = essay(r.need("resourceId"));
        if ("1".equals(r.need("type"))) {
            if (!e.collects.add(me)) throw new ApiError(1, "您已经收藏");
        } else if (!e.collects.remove(me)) throw new ApiError(1, "您还没有收藏");
        return e.collects.size();
    }

    /** {attentionUserId, type}: 1 = follow, 2 = unfollow. */
    synchronized Object follow(Request r) {
        String me = r.user().userId, other = r.need("attentionUserId");
        account(other);
        if (other.equals(me)) throw new ApiError(1, "不能关注自己");
        Set<String> f = following.computeIfAbsent(me, k -> new HashSet<>());
        if ("1".equals(r.need("type"))) {
            if (!f.add(other)) throw new ApiError(1, "您已经关注");
        } else if (!f.remove(other)) throw new ApiError(1, "您还没有关注");
        return null;
    }

    synchronized JsonArray reasonList() {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, String> e : reasons.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("reportReasonsId", e.getKey());
            o.addProperty("reportReasons", e.getValue());
            a.add(o);
        }
        return a;
    }

    /** {resourceId, resourceType, reportReasonId}: one report per user and essay. */
    synchronized Object report(Request r) {
        String me = r.user().userId;
        Essay e = essay(r.need("resourceId"));
        if (!reasons.containsKey(r.need("reportReasonId"))) throw new ApiError(1, "举报原因不存在");
        if (!e.reportedBy.add(me)) throw new ApiError(1, "您已举报过");
        return null;
    }

    /** {resourceId, resourceType, page}: comments and replies on an essay, newest first. */
    synchronized JsonArray commentList(Request r) {
        Essay e = essay(r.need("resourceId"));
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) if (c.essayId.equals(e.id)) list.add(c);
        JsonArray a = new JsonArray();
        for (Comment c : page(list, page(r), FEED_PAGE)) a.add(comment(c));
        return a;
    }

    /** {resourceId, resourceType, commentContent}. */
    synchronized JsonObject comment(Request r) {
        String me = r.user().userId;
        Essay e = essay(r.need("resourceId"));
        return comment(add(new Comment(String.valueOf(nextId++), e.id, me, text(r, "commentContent"), null, ++clock)));
    }

    /** {commentId, commentUserId, replyContent}: a reply to the writer of that comment, on the same essay. */
    synchronized JsonObject reply(Request r) {
        String me = r.user().userId, id = r.need("commentId");
        Comment to = null;
        for (Comment c : comments) if (c.id.equals(id)) to = c;
        if (to == null) throw new ApiError(1, "评论不存在");
        if (!to.userId.equals(r.need("commentUserId"))) throw new ApiError(1, "参数错误 commentUserId");
        return comment(add(new Comment(String.valueOf(nextId++), to.essayId, me, text(r, "replyContent"), to.userId, ++clock)));
    }

    // ---- friends ----

    synchronized JsonArray friendList(Request r) {
        String me = r.user().userId;
        JsonArray a = new JsonArray();
        for (Friendship f : friendships) if (f.status == 1 && (f.from.equals(me) || f.to.equals(me))) a.add(friend(f, me));
        return a;
    }

    /** {mobile}: the user with that mobile, as a list of none or one. */
    synchronized JsonArray userByMobile(Request r) {
        Accounts.Account a = server.accounts.account(r.need("mobile").trim());
        JsonArray list = new JsonArray();
        if (a != null) {
            JsonObject o = new JsonObject();
            o.addProperty("friendId", 0);
            o.addProperty("friendUserId", a.userId);
            o.addProperty("friendMobile", a.mobile);
            o.addProperty("userNick", prof(a, "usernick"));
            o.addProperty("userPic", prof(a, "userpic"));
            list.add(o);
        }
        return list;
    }

    /** {friendUserId, type}: sends a request; a waiting request the other way round is accepted instead. */
    synchronized Object addFriend(Request r) {
        String me = r.user().userId, other = r.need("friendUserId");
        account(other);
        if (other.equals(me)) throw new ApiError(1, "不能添加自己为好友");
        Friendship f = between(me, other);
        if (f != null && f.status == 1) throw new ApiError(1, "你们已经是好友");
        if (f != null && f.status == 0 && f.from.equals(me)) throw new ApiError(1, "已发送过好友邀请，请等待对方同意");
        if (f != null && f.status == 0) { f.status = 1; return "你们已经是好友"; }
        if (f != null) friendships.remove(f);
        friendships.add(new Friendship(nextId++, me, other));
        return "好友邀请已发送";
    }

    /** {page}: the requests waiting for this user, newest first. */
    synchronized JsonArray applyList(Request r) {
        String me = r.user().userId;
        List<Friendship> list = new ArrayList<>();
        for (Friendship f : friendships) if (f.status == 0 && f.to.equals(me)) list.add(0, f);
        JsonArray a = new JsonArray();
        for (Friendship f : page(list, page(r), FRIEND_PAGE)) a.add(friend(f, me));
        return a;
    }

    /** {friendId, status}: only the asked user answers a waiting request; 1 = accept, 2 = refuse. */
    synchronized Object answerApply(Request r, String status) {
        String me = r.user().userId, id = r.need("friendId");
        Friendship f = null;
        for (Friendship x : friendships) if (String.valueOf(x.id).equals(id)) f = x;
        if (f == null || !f.to.equals(me)) throw new ApiError(1, "好友申请不存在");
        if (f.status != 0) throw new ApiError(1, "该申请已处理");
        if (!"1".equals(status) && !"2".equals(status)) throw new ApiError(1, "参数错误 status");
        f.status = Integer.parseInt(status);
        return f.status == 1 ? friend(f, me) : null;
    }

    // ---- private letters ----

    /** {receiveUserId, letterContent}. */
    synchronized JsonObject sendLetter(Request r) {
        String me = r.user().userId, to = r.need("receiveUserId");
        account(to);
        if (to.equals(me)) throw new ApiError(1, "不能给自己发私信");
        Letter l = new Letter(String.valueOf(nextId++), me, to, text(r, "letterContent"), ++clock);
        letters.add(l);
        return letter(l, me);
    }

    /** {receiveUserId}: the conversation with that user, oldest first; what they sent is now read. */
    synchronized JsonArray letterDetail(Request r) {
        String me = r.user().userId, other = r.need("receiveUserId");
        JsonArray a = new JsonArray();
        for (Letter l : conversation(me, other)) {
            if (l.to.equals(me)) l.read = true;
            a.add(letter(l, me));
        }
        return a;
    }

    /** {page}: one row per conversation (its latest letter), newest first; isRead 0 while a letter to me is unread. */
    synchronized JsonArray letterList(Request r) {
        String me = r.user().userId;
        Map<String, Letter> latest = new LinkedHashMap<>();
        for (int i = letters.size() - 1; i >= 0; i--) {
            Letter l = letters.get(i);
            if (l.deletedBy.contains(me) || !(l.from.equals(me) || l.to.equals(me))) continue;
            latest.putIfAbsent(l.from.equals(me) ? l.to : l.from, l);
        }
        JsonArray a = new JsonArray();
        for (Letter l : page(new ArrayList<>(latest.values()), page(r), FRIEND_PAGE)) {
            String other = l.from.equals(me) ? l.to : l.from;
            JsonObject o = letter(l, me);
            boolean unread = false;
            for (Letter x : conversation(me, other)) unread |= x.to.equals(me) && !x.read;
            o.addProperty("isRead", unread ? 0 : 1);
            a.add(o);
        }
        return a;
    }

    /** {letterId}: removes that letter's conversation from the caller's list (the other side keeps it). */
    synchronized Object deleteLetters(Request r) {
        String me = r.user().userId, id = r.need("letterId");
        Letter l = null;
        for (Letter x : letters) if (x.id.equals(id) && (x.from.equals(me) || x.to.equals(me))) l = x;
        if (l == null) throw new ApiError(1, "私信不存在");
        for (Letter x : conversation(me, l.from.equals(me) ? l.to : l.from)) x.deletedBy.add(me);
        return null;
    }

    // ---- answers ----

    private JsonObject card(Essay e, String viewer) {
        Accounts.Account author = account(e.authorId);
        JsonObject o = new JsonObject();
        o.addProperty("isShow", true);
        o.addProperty("essayContent", e.content);
        JsonArray pics = new JsonArray();
        for (String u : e.pics) { JsonObject p = new JsonObject(); p.addProperty("bigpic", u); pics.add(p); }
        o.add("essayPic", pics);
        o.addProperty("essayCreateTime", e.time);
        o.addProperty("essayAuthorId", e.authorId);
        o.addProperty("essayAuthName", prof(author, "usernick"));
        o.addProperty("essayAuthPic", prof(author, "userpic"));
        o.addProperty("resourceId", e.id);
        o.addProperty("type", "1");
        o.addProperty("activityLink", "");
        o.addProperty("like", e.likes.contains(viewer) ? 1 : 2);
        o.addProperty("likeNum", e.likes.size());
        o.addProperty("collect", e.collects.contains(viewer) ? 1 : 2);
        o.addProperty("collectNum", e.collects.size());
        int n = 0;
        for (Comment c : comments) if (c.essayId.equals(e.id)) n++;
        o.addProperty("commentNum", n);
        o.addProperty("shareNum", 0);
        o.addProperty("attention", viewer != null && followed(viewer).contains(e.authorId) ? 1 : 2);
        return o;
    }

    private JsonObject comment(Comment c) {
        Accounts.Account from = account(c.userId), to = c.toUserId == null ? null : account(c.toUserId);
        JsonObject o = new JsonObject();
        o.addProperty("commentId", c.id);
        o.addProperty("content", c.content);
        o.addProperty("createTime", c.time);
        o.addProperty("replyerId", c.userId);
        o.addProperty("replyerName", prof(from, "usernick"));
        o.addProperty("replyerUserPic", prof(from, "userpic"));
        o.addProperty("receiveReplyId", to == null ? "" : to.userId);
        o.addProperty("receiveReplyName", to == null ? "" : prof(to, "usernick"));
        o.addProperty("receiveReplyUserPic", to == null ? "" : prof(to, "userpic"));
        o.addProperty("type", to == null ? "1" : "2");
        return o;
    }

    /** MineUserInfoEntity of owner as the viewer sees it (attention 1/2; isFriend 0 waiting, 1 friends, 2 none). */
    private JsonObject userInfo(Accounts.Account owner, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("userNick", prof(owner, "usernick"));
        o.addProperty("userPic", prof(owner, "userpic"));
        o.addProperty("signature", prof(owner, "signature"));
        o.addProperty("level", num(prof(owner, "level")));
        o.addProperty("waterVitality", num(prof(owner, "waterVitality")));
        int fans = 0;
        for (Set<String> f : following.values()) if (f.contains(owner.userId)) fans++;
        o.addProperty("fansNum", fans);
        o.addProperty("attention", followed(viewer).contains(owner.userId) ? 1 : 2);
        Friendship f = between(viewer, owner.userId);
        o.addProperty("isFriend", f == null || f.status == 2 ? 2 : f.status);
        o.addProperty("shuibaohelp", "");
        JsonObject ext = new JsonObject();
        ext.add("medals", new JsonArray());
        ext.addProperty("levelImageUrl", prof(owner, "levelImageUrl"));
        o.add("extParams", ext);
        return o;
    }

    /** FriendEntity of the other side of f, as me sees it. */
    private JsonObject friend(Friendship f, String me) {
        Accounts.Account other = account(f.from.equals(me) ? f.to : f.from);
        JsonObject o = new JsonObject();
        o.addProperty("friendId", f.id);
        o.addProperty("friendUserId", other.userId);
        o.addProperty("friendMobile", other.mobile);
        o.addProperty("userNick", prof(other, "usernick"));
        o.addProperty("userPic", prof(other, "userpic"));
        return o;
    }

    private JsonObject letter(Letter l, String me) {
        boolean mine = l.from.equals(me);
        Accounts.Account self = account(me), other = account(mine ? l.to : l.from);
        JsonObject o = new JsonObject();
        o.addProperty("letterId", l.id);
        o.addProperty("letterType", mine ? 0 : 1);
        o.addProperty("letterContent", l.content);
        o.addProperty("createTime", l.time);
        o.addProperty("userPic", prof(mine ? self : other, "userpic"));
        o.addProperty("oppositeUserPic", prof(other, "userpic"));
        o.addProperty("userNick", prof(other, "usernick"));
        o.addProperty("receiveUserId", other.userId);
        o.addProperty("isRead", mine || l.read ? 1 : 0);
        return o;
    }

    // ---- rules ----

    private String viewerId(Request r) {
        Accounts.Account a = server.accounts.byToken(r.str("token"));
        return a == null ? null : a.userId;
    }

    private Set<String> followed(String userId) {
        Set<String> f = userId == null ? null : following.get(userId);
        return f == null ? Collections.emptySet() : f;
    }

    private Accounts.Account account(String userId) {
        Accounts.Account a = server.accounts.byUserId(userId);
        if (a == null) throw new ApiError(1, "用户不存在");
        return a;
    }

    private Essay essay(String id) {
        for (Essay e : essays) if (e.id.equals(id)) return e;
        throw new ApiError(1, "内容不存在或已删除");
    }

    private Comment add(Comment c) { comments.add(0, c); return c; }

    private Friendship between(String a, String b) {
        for (Friendship f : friendships)
            if ((f.from.equals(a) && f.to.equals(b)) || (f.from.equals(b) && f.to.equals(a))) return f;
        return null;
    }

    private List<Letter> conversation(String me, String other) {
        List<Letter> list = new ArrayList<>();
        for (Letter l : letters)
            if (!l.deletedBy.contains(me) && ((l.from.equals(me) && l.to.equals(other)) || (l.from.equals(other) && l.to.equals(me)))) list.add(l);
        return list;
    }

    private static String text(Request r, String key) {
        String t = r.need(key);
        if (t.trim().isEmpty()) throw new ApiError(1, "内容不能为空");
        if (t.length() > MAX_CONTENT) throw new ApiError(1, "内容不能超过" + MAX_CONTENT + "字");
        return t;
    }

    private static int page(Request r) {
        try {
            int p = Integer.parseInt(r.need("page"));
            if (p >= 1) return p;
        } catch (NumberFormatException ignored) { }
        throw new ApiError(1, "参数错误 page");
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static String prof(Accounts.Account a, String field) {
        return a.profile.has(field) && !a.profile.get(field).isJsonNull() ? a.profile.get(field).getAsString() : "";
    }

    private static int num(String s) {
        try { return (int) Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    // ---- hooks a test calls ----

    /** Adds a report reason the report popup lists. */
    public synchronized String addReportReason(String reason) {
        String id = String.valueOf(nextId++);
        reasons.put(id, reason);
        return id;
    }

    /** Seeds an essay by that user (pictures as URLs); returns its resourceId. */
    public synchronized String publish(Accounts.Account author, String content, String... picUrls) {
        String id = String.valueOf(nextId++);
        essays.add(0, new Essay(id, author.userId, content, new ArrayList<>(List.of(picUrls)), ++clock));
        return id;
    }

    /** Seeds a comment by that user on an essay; returns its commentId. */
    public synchronized String comment(Accounts.Account user, String essayId, String text) {
        return add(new Comment(String.valueOf(nextId++), essay(essayId).id, user.userId, text, null, ++clock)).id;
    }

    public synchronized void collect(Accounts.Account user, String essayId) { essay(essayId).collects.add(user.userId); }

    public synchronized void follow(Accounts.Account user, Accounts.Account other) {
        following.computeIfAbsent(user.userId, k -> new HashSet<>()).add(other.userId);
    }

    /** Seeds a waiting friend request; returns its friendId. */
    public synchronized int requestFriend(Accounts.Account from, Accounts.Account to) {
        Friendship f = new Friendship(nextId++, from.userId, to.userId);
        friendships.add(f);
        return f.id;
    }

    /** Seeds a private letter. */
    public synchronized void letter(Accounts.Account from, Accounts.Account to, String text) {
        letters.add(new Letter(String.valueOf(nextId++), from.userId, to.userId, text, ++clock));
    }

    public synchronized List<Essay> essays() { return new ArrayList<>(essays); }
    public synchronized List<Comment> comments() { return new ArrayList<>(comments); }
    public synchronized List<Letter> letters() { return new ArrayList<>(letters); }
    public synchronized boolean follows(String userId, String otherId) { return followed(userId).contains(otherId); }
    /** The friendship between two users (status 0 waiting, 1 friends, 2 refused), or null. */
    public synchronized Friendship friendship(String a, String b) { return between(a, b); }
}
