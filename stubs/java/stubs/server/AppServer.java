package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stand-in for the app's own REST server (whose code is not part of the project): an in-memory
 * server on 127.0.0.1 at a free port, answering the paths of app.cache.api.AuthApi, MainApi, UserApi
 * and UpdateApi with the envelope {code, data, msg, time}, plus the Qiniu upload endpoints
 * (see {@link QiniuUpload}) and /file/key to read uploaded files back.
 * <p>
 * Rules: an SMS code is issued, then checked once at login; login issues a token that the
 * access_token header must carry on every path but auth/*, app/version and files (code 401
 * otherwise, 403 for a frozen account); lists page newest first by a cursor (next = id to continue below, 0 = end);
 * praise toggles; a tip moves K-coins from the tipper to the author, code 511 when too few;
 * comments, praise and tips notify the author; an order is delivered (membership days, coins,
 * chat or WeChat unlock) only once a test marks it paid, as no payment provider is reachable.
 * <p>
 * {@link #start()} starts it and sets the settings mf.server.url and mf.upload.host, which
 * ApiClient.init and ImageUploader read; tests seed and inspect the public maps and helpers.
 */
public final class AppServer {

    public static final long DAY = 24L * 3600 * 1000;

    public static final class User {
        public long id;
        public String mobile, nickname, avatar, occupation, company, location, weixin;
        public int gender;
        public Long birthday, vipExpire, chatVipExpire;
        public boolean identify, frozen;
        public int balance;
        public final Set<Long> blacklist = new HashSet<>();
        public final Set<Long> screenedPosts = new HashSet<>();
        public final Set<Long> chatUnlocked = new HashSet<>();
        public final Set<Long> wxUnlocked = new HashSet<>();
    }

    public static final class Post {
        public long id, userId;
        public String content, location, video, coverUrl;
        public int scale, postType, visited, reward, commentNum;
        public List<String> photos;
        public final Set<Long> praisedBy = new HashSet<>();
        public boolean deleted;
    }

    public static final class Comment {
        public long id, postId, userId;
        public Long parentId, replyUserId;
        public String content;
        public int replyNum;
    }

    public static final class Tip {
        public long id, postId, fromUserId, toUserId;
        public int coin;
    }

    public static final class Notification {
        public long id, toUserId, fromUserId, postId, createTime;
        public Long commentId;
        public String title, content;
        public boolean read;
    }

    public static final class Product {
        public String id, name, desc;
        public int type, amount, total;
    }

    public static final class Order {
        public String orderNo, productId, method, prepayId;
        public long userId;
        public Long targetUid;
        public boolean paid, delivered;
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final String wxKey = UUID.randomUUID().toString().replace("-", "");
    private HttpServer http;
    private long nextId = 1;

    /** The upload host for the whole run (the uploader keeps the host it first read); it serves the latest server. */
    private static HttpServer uploadHost;
    private static volatile AppServer current;

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Long> thirdParty = new HashMap<>();
    public final Map<String, String> carrierTokens = new HashMap<>();
    public final Map<Long, Post> posts = new LinkedHashMap<>();
    public final Map<Long, Comment> comments = new LinkedHashMap<>();
    public final Map<Long, Tip> tips = new LinkedHashMap<>();
    public final Map<Long, Notification> notifications = new LinkedHashMap<>();
    public final Map<Long, Integer> rewardItems = new LinkedHashMap<>();
    public final Map<String, Product> products = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, String> huaweiPurchases = new HashMap<>();
    public final List<Map<String, Object>> reports = new ArrayList<>();
    public final List<Map<String, Object>> events = new ArrayList<>();
    public final List<Map<String, Object>> chatPushes = new ArrayList<>();
    public final Map<String, String> version = new LinkedHashMap<>();
    /** Upload keys ending in one of these names are refused, as an upload host failing mid-upload would. */
    public final Set<String> failingUploads = new HashSet<>();
    final QiniuUpload upload = new QiniuUpload(this);

    private AppServer() {
        rewardItems.put(id(), 1);
        rewardItems.put(id(), 10);
        rewardItems.put(id(), 50);
        product("p2", "动态会员", 2, 1800, 30);
        product("p3", "高级会员", 3, 3000, 30);
        product("p4", "私聊", 4, 600, 1);
        product("p5", "查看微信", 5, 600, 1);
        product("p6", "60K币", 6, 600, 60);
        version.put("version", "1.0.0");
        version.put("description", "");
        version.put("forceUpdateVersion", "1.0.0");
    }

    /**
     * The port of the first start in this JVM. The upload SDK keeps the host it was first given for
     * the life of the process, so later starts take the same port while it is free.
     */
    private static int port;

    /** Starts a server on 127.0.0.1 at a free port and points the app's settings at it. */
    public static AppServer start() throws IOException {
        AppServer server = new AppServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        if (port == 0) port = server.http.getAddress().getPort();
        server.http.createContext("/", server::handle);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        System.setProperty("mf.server.url", server.url());
        current = server;
        synchronized (AppServer.class) {
            if (uploadHost == null) {
                uploadHost = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                uploadHost.createContext("/", ex -> current.handle(ex));
                uploadHost.setExecutor(Executors.newCachedThreadPool());
                uploadHost.start();
            }
        }
        System.setProperty("mf.upload.host", "127.0.0.1:" + uploadHost.getAddress().getPort());
        server.version.put("appUrl", server.url() + "file/app.apk");
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---- seeding and inspection for tests

    public synchronized User addUser(String mobile, String nickname) {
        User u = new User();
        u.id = id();
        u.mobile = mobile;
        u.nickname = nickname;
        users.put(u.id, u);
        return u;
    }

    /** A token for userId, as a login would issue. */
    public synchronized String tokenFor(long userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    public synchronized Post addPost(long userId, String content) {
        Post p = new Post();
        p.id = id();
        p.userId = userId;
        p.content = content;
        p.photos = new ArrayList<>();
        posts.put(p.id, p);
        return p;
    }

    /** What a payment provider would report: the order is paid. */
    public synchronized void markPaid(String orderNo) {
        orders.get(orderNo).paid = true;
    }

    public synchronized byte[] file(String key) {
        return upload.files.get(key);
    }

    // ---- HTTP plumbing

    synchronized long id() {
        return nextId++;
    }

    private void product(String id, String name, int type, int amount, int total) {
        Product p = new Product();
        p.id = id;
        p.name = name;
        p.desc = name;
        p.type = type;
        p.amount = amount;
        p.total = total;
        products.put(id, p);
    }

    static final class Reply {
        final int code;
        final Object data;
        final String msg;

        Reply(int code, Object data, String msg) {
            this.code = code;
            this.data = data;
            this.msg = msg;
        }
    }

    static Reply ok(Object data) {
        return new Reply(0, data, null);
    }

    static Reply fail(int code, String msg) {
        return new Reply(code, null, msg);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/")) {
                upload.handle(ex, body);
                return;
            }
            if (path.startsWith("/file/")) {
                byte[] data;
                synchronized (this) {
                    data = upload.files.get(path.substring(6));
                }
                send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject json = null;
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            } else if (type != null && type.contains("json") && body.length > 0) {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            Reply reply;
            synchronized (this) {
                reply = route(path.substring(1), p, json, ex.getRequestHeaders().getFirst("access_token"));
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", reply.code);
            envelope.put("data", reply.data);
            envelope.put("msg", reply.msg);
            envelope.put("time", System.currentTimeMillis());
            send(ex, reply.code == 404 ? 404 : 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Qiniu's upload hosts send a request id in X-Reqid, and the Qiniu SDK takes a reply
        // without one as not coming from Qiniu. Here a hex count of nanoseconds fills that header
        // on every response, including the JSON API replies.
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static Long longOf(String s) {
        return s == null || s.isEmpty() || s.equals("0") ? null : Long.valueOf(s);
    }

    private static int intOf(String s, int fallback) {
        return s == null || s.isEmpty() ? fallback : Integer.parseInt(s);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private String fileUrl(String key) {
        return key == null || key.startsWith("http") ? key : url() + "file/" + key;
    }

    /** Items are newest first; returns the ones below cursor, at most size. */
    private static <T> Map<String, Object> page(List<T> items, Function<T, Long> id, Long cursor, int size, Function<T, Object> json) {
        List<Object> out = new ArrayList<>();
        boolean more = false;
        long last = 0;
        for (T item : items) {
            if (cursor != null && id.apply(item) >= cursor) continue;
            if (out.size() == size) {
                more = true;
                break;
            }
            out.add(json.apply(item));
            last = id.apply(item);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("next", more ? last : 0);
        page.put("count", out.size());
        page.put("items", out);
        return page;
    }

    private static <T> List<T> newestFirst(Iterable<T> values) {
        List<T> list = new ArrayList<>();
        for (T v : values) list.add(v);
        Collections.reverse(list);
        return list;
    }

    // ---- JSON views

    Map<String, Object> simpleUser(long id) {
        User u = users.get(id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("nickname", u == null ? null : u.nickname);
        m.put("avatar", u == null ? null : u.avatar);
        return m;
    }

    Map<String, Object> userJson(User u, User viewer) {
        Map<String, Object> m = simpleUser(u.id);
        m.put("gender", u.gender);
        m.put("birthday", u.birthday);
        m.put("occupation", u.occupation);
        m.put("company", u.company);
        m.put("location", u.location);
        m.put("identify", u.identify);
        boolean self = viewer != null && viewer.id == u.id;
        if (self || viewer != null && viewer.wxUnlocked.contains(u.id)) m.put("weixin", u.weixin);
        if (self) {
            m.put("vipExpire", u.vipExpire);
            m.put("chatVipExpire", u.chatVipExpire);
            m.put("balance", u.balance);
        }
        return m;
    }

    private Map<String, Object> postRef(Post p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("coverThumb", p.coverUrl);
        m.put("postType", p.postType);
        return m;
    }

    private Map<String, Object> postJson(Post p, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("user", simpleUser(p.userId));
        if (p.coverUrl != null) {
            Map<String, Object> cover = new LinkedHashMap<>();
            cover.put("scale", p.scale);
            cover.put("url", p.coverUrl);
            cover.put("thumb", p.coverUrl);
            m.put("cover", cover);
        }
        m.put("content", p.content);
        m.put("visited", p.visited);
        m.put("praise", p.praisedBy.size());
        m.put("praised", p.praisedBy.contains(viewer.id));
        m.put("reward", p.reward);
        m.put("postType", p.postType);
        m.put("photoNum", p.photos.size());
        m.put("photos", p.photos);
        m.put("commentNum", p.commentNum);
        m.put("location", p.location);
        m.put("video", p.video);
        return m;
    }

    private Map<String, Object> commentJson(Comment c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("postId", c.postId);
        m.put("id", c.id);
        m.put("parentId", c.parentId);
        m.put("content", c.content);
        m.put("user", simpleUser(c.userId));
        m.put("replyUser", c.replyUserId == null ? null : simpleUser(c.replyUserId));
        m.put("replyNum", c.replyNum);
        return m;
    }

    private Map<String, Object> memberJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("vipExpire", u.vipExpire == null ? 0 : u.vipExpire);
        m.put("chatVipExpire", u.chatVipExpire == null ? 0 : u.chatVipExpire);
        m.put("balance", u.balance);
        return m;
    }

    private void notify(long toUserId, long fromUserId, Post post, Long commentId, String title, String content) {
        if (toUserId == fromUserId) return;
        Notification n = new Notification();
        n.id = id();
        n.toUserId = toUserId;
        n.fromUserId = fromUserId;
        n.postId = post.id;
        n.commentId = commentId;
        n.title = title;
        n.content = content;
        n.createTime = System.currentTimeMillis();
        notifications.put(n.id, n);
    }

    private Map<String, Object> loginInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("needInfo", u.nickname == null || u.nickname.isEmpty());
        m.put("accessToken", tokenFor(u.id));
        m.put("user", userJson(u, u));
        return m;
    }

    // ---- the endpoints

    private Reply route(String path, Map<String, String> p, JsonObject json, String token) {
        switch (path) {
            case "auth/sms": {
                String mobile = p.get("mobile");
                if (mobile == null || mobile.isEmpty()) return fail(400, "请输入手机号码");
                // No text message goes out. The six-digit code is only kept in smsCodes, where a
                // test reads it back, and asking again for the same number replaces the earlier
                // code.
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                return ok(null);
            }
            case "auth/login/mobile": {
                String mobile = p.get("mobile");
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(p.get("smsCode"))) return fail(400, "验证码错误");
                smsCodes.remove(mobile);
                User u = null;
                for (User x : users.values()) if (mobile.equals(x.mobile)) u = x;
                if (u == null) u = addUser(mobile, null);
                if (p.get("uid") != null && p.get("shareMediaCode") != null) {
                    thirdParty.put(p.get("shareMediaCode") + ":" + p.get("uid"), u.id);
                }
                return ok(loginInfo(u));
            }
            case "auth/mobile/validate": {
                // A carrier's one-tap login would turn this token into a number on the carrier's
                // side. Here the token is only looked up in carrierTokens, which tests fill, and
                // an unknown or absent token gives code 400.
                String mobile = carrierTokens.get(p.get("accessToken"));
                return mobile == null ? fail(400, "号码认证失败") : ok(mobile);
            }
            case "auth/login/third": {
                Long uid = thirdParty.get(p.get("shareMediaCode") + ":" + p.get("openId"));
                if (uid == null || !users.containsKey(uid)) return fail(402, "请绑定手机号");
                return ok(loginInfo(users.get(uid)));
            }
            case "app/version":
                return ok(version);
        }
        Long uid = token == null ? null : tokens.get(token);
        User me = uid == null ? null : users.get(uid);
        if (me == null) return fail(401, "授权失效，请重新登录");
        if (me.frozen) return fail(403, "账号已冻结");
        switch (path) {
            case "user/update": {
                for (String k : json.keySet()) {
                    String v = str(json, k);
                    if (v == null) continue;
                    switch (k) {
                        case "avatar": me.avatar = fileUrl(v); break;
                        case "nickname": me.nickname = v; break;
                        case "location": me.location = v; break;
                        case "birthday": me.birthday = json.get(k).getAsLong(); break;
                        case "occupation": me.occupation = v; break;
                        case "sex": me.gender = json.get(k).getAsInt(); break;
                        case "company": me.company = v; break;
                        case "weixin": me.weixin = v; break;
                    }
                }
                return ok(userJson(me, me));
            }
            case "user/kcoin":
                return ok(me.balance);
            case "user/posts": {
                long userId = Long.parseLong(p.get("userId"));
                List<Post> list = new ArrayList<>();
                for (Post x : newestFirst(posts.values())) if (!x.deleted && x.userId == userId) list.add(x);
                return ok(page(list, x -> x.id, longOf(p.get("next")), intOf(p.get("size"), 10), x -> postJson(x, me)));
            }
            case "user/chat/allowed": {
                User other = users.get(Long.parseLong(p.get("userId")));
                if (other == null) return fail(400, "用户不存在");
                boolean blocked = me.blacklist.contains(other.id) || other.blacklist.contains(me.id);
                boolean vip = me.chatVipExpire != null && me.chatVipExpire > System.currentTimeMillis();
                return ok(!blocked && (vip || me.chatUnlocked.contains(other.id)));
            }
            case "user/notification/new": {
                for (Notification n : notifications.values()) if (n.toUserId == me.id && !n.read) return ok(true);
                return ok(false);
            }
            case "user/cancel": {
                users.remove(me.id);
                tokens.values().removeIf(v -> v == me.id);
                for (Post x : posts.values()) if (x.userId == me.id) x.deleted = true;
                return ok(null);
            }
            case "user/blacklist": {
                List<User> list = new ArrayList<>();
                for (User x : newestFirst(users.values())) if (me.blacklist.contains(x.id)) list.add(x);
                return ok(page(list, x -> x.id, longOf(p.get("next")), intOf(p.get("size"), 10), x -> userJson(x, me)));
            }
            case "user/blacklist/add": {
                long other = Long.parseLong(p.get("userId"));
                if (other == me.id || !users.containsKey(other)) return fail(400, "不能拉黑该用户");
                me.blacklist.add(other);
                return ok(null);
            }
            case "user/blacklist/remove":
                me.blacklist.remove(Long.parseLong(p.get("userId")));
                return ok(null);
            case "user/info": {
                User other = users.get(Long.parseLong(p.get("userId")));
                return other == null ? fail(400, "用户不存在") : ok(userJson(other, me));
            }
            case "user/weixin": {
                User other = users.get(Long.parseLong(p.get("userId")));
                if (other == null) return fail(400, "用户不存在");
                if (other.id != me.id && !me.wxUnlocked.contains(other.id)) return fail(512, "查看微信号需要购买");
                return ok(other.weixin);
            }
            case "user/report": {
                if (!users.containsKey(json.get("toUid").getAsLong())) return fail(400, "用户不存在");
                if (json.get("ptype") == null || json.get("ptype").getAsInt() < 0) return fail(400, "请选择举报类型");
                Map<String, Object> report = gson.fromJson(json, Map.class);
                report.put("fromUid", me.id);
                reports.add(report);
                return ok(true);
            }
            case "post/list": {
                List<Post> list = new ArrayList<>();
                for (Post x : newestFirst(posts.values())) {
                    if (!x.deleted && !me.screenedPosts.contains(x.id) && !me.blacklist.contains(x.userId)) list.add(x);
                }
                return ok(page(list, x -> x.id, longOf(p.get("next")), intOf(p.get("size"), 10), x -> postJson(x, me)));
            }
            case "post/create": {
                String video = str(json, "video");
                List<String> photos = new ArrayList<>();
                if (json.has("photos")) for (JsonElement e : json.getAsJsonArray("photos")) if (!e.isJsonNull()) photos.add(fileUrl(e.getAsString()));
                if (video == null && photos.isEmpty()) return fail(400, "请选择图片或视频");
                Post x = addPost(me.id, str(json, "content"));
                x.postType = json.has("postType") ? json.get("postType").getAsInt() : 0;
                x.location = str(json, "location");
                x.video = fileUrl(video);
                x.photos = photos;
                JsonObject cover = json.has("cover") ? json.getAsJsonObject("cover") : null;
                if (cover != null) {
                    x.coverUrl = fileUrl(str(cover, "url"));
                    x.scale = cover.has("scale") ? cover.get("scale").getAsInt() : 0;
                }
                return ok(null);
            }
        }
        if (path.startsWith("post/") && !path.equals("post/comment") && !path.equals("post/reward")) {
            Long postId = longOf(p.get("postId"));
            Post post = postId == null ? null : posts.get(postId);
            if (post == null || post.deleted) return fail(400, "动态不存在");
            switch (path) {
                case "post/detail":
                    post.visited++;
                    return ok(postJson(post, me));
                case "post/delete":
                    if (post.userId != me.id) return fail(400, "只能删除自己的动态");
                    post.deleted = true;
                    return ok(null);
                case "post/comments": {
                    Long parentId = longOf(p.get("parentId"));
                    List<Comment> list = new ArrayList<>();
                    for (Comment c : newestFirst(comments.values())) {
                        if (c.postId == post.id && (parentId == null ? c.parentId == null : parentId.equals(c.parentId))) list.add(c);
                    }
                    return ok(page(list, c -> c.id, longOf(p.get("next")), intOf(p.get("size"), 20), this::commentJson));
                }
                case "post/praise":
                    if (post.praisedBy.remove(me.id)) return ok(false);
                    post.praisedBy.add(me.id);
                    notify(post.userId, me.id, post, null, "赞了你的动态", null);
                    return ok(true);
                case "post/screen":
                    me.screenedPosts.add(post.id);
                    return ok(null);
            }
        }
        switch (path) {
            case "post/comment": {
                Post post = posts.get(json.get("postId").getAsLong());
                if (post == null || post.deleted) return fail(400, "动态不存在");
                String content = str(json, "content");
                if (content == null || content.trim().isEmpty()) return fail(400, "评论内容不能为空");
                Comment c = new Comment();
                c.id = id();
                c.postId = post.id;
                c.userId = me.id;
                c.content = content;
                if (json.has("replyTo") && !json.get("replyTo").isJsonNull()) {
                    Comment to = comments.get(json.get("replyTo").getAsLong());
                    if (to == null || to.postId != post.id) return fail(400, "评论不存在");
                    c.parentId = to.parentId != null ? to.parentId : to.id;
                    c.replyUserId = to.userId;
                    comments.get(c.parentId).replyNum++;
                }
                comments.put(c.id, c);
                post.commentNum++;
                notify(post.userId, me.id, post, c.id, "评论了你的动态", content);
                if (c.replyUserId != null && c.replyUserId != post.userId) notify(c.replyUserId, me.id, post, c.id, "回复了你的评论", content);
                return ok(commentJson(c));
            }
            case "reward/items": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<Long, Integer> e : rewardItems.entrySet()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", e.getKey());
                    m.put("num", e.getValue());
                    m.put("icon", url() + "file/reward/" + e.getKey() + ".png");
                    list.add(m);
                }
                return ok(list);
            }
            case "post/reward": {
                Post post = posts.get(json.get("postId").getAsLong());
                Integer num = rewardItems.get(json.get("rewardId").getAsLong());
                if (post == null || post.deleted || num == null) return fail(400, "打赏失败");
                if (post.userId == me.id) return fail(400, "不能打赏自己的动态");
                if (me.balance < num) return fail(511, "K币余额不足");
                me.balance -= num;
                User author = users.get(post.userId);
                if (author != null) author.balance += num;
                post.reward += num;
                Tip t = new Tip();
                t.id = id();
                t.postId = post.id;
                t.fromUserId = me.id;
                t.toUserId = post.userId;
                t.coin = num;
                tips.put(t.id, t);
                notify(post.userId, me.id, post, null, "打赏了你的动态", num + "K币");
                return ok(null);
            }
            case "reward/list":
                return ok(page(newestFirst(tips.values()), t -> t.id, longOf(p.get("next")), intOf(p.get("size"), 10), t -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", t.id);
                    m.put("coin", t.coin);
                    m.put("post", postRef(posts.get(t.postId)));
                    m.put("user", simpleUser(t.fromUserId));
                    m.put("toUser", simpleUser(t.toUserId));
                    return m;
                }));
            case "notification/list": {
                Long cursor = longOf(p.get("next"));
                List<Notification> list = new ArrayList<>();
                for (Notification n : newestFirst(notifications.values())) if (n.toUserId == me.id) list.add(n);
                if (cursor == null) for (Notification n : list) n.read = true;
                return ok(page(list, n -> n.id, cursor, intOf(p.get("size"), 10), n -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", n.id);
                    m.put("title", n.title);
                    m.put("content", n.content);
                    m.put("createTime", n.createTime);
                    m.put("post", postRef(posts.get(n.postId)));
                    m.put("fromUser", simpleUser(n.fromUserId));
                    m.put("commentId", n.commentId);
                    return m;
                }));
            }
            case "chat/notify": {
                User other = users.get(Long.parseLong(p.get("userId")));
                if (other == null) return fail(400, "用户不存在");
                // When the recipient has blacklisted the sender, the reply is the same success as
                // for a sent push, but nothing is recorded. Otherwise the push is only appended to
                // chatPushes for tests to read, and no push service is called.
                if (other.blacklist.contains(me.id)) return ok(null);
                Map<String, Object> push = new LinkedHashMap<>();
                push.put("from", me.id);
                push.put("to", other.id);
                push.put("json", p.get("json"));
                chatPushes.add(push);
                return ok(null);
            }
            case "user/identify/new": {
                List<User> list = new ArrayList<>();
                for (User x : newestFirst(users.values())) if (x.identify) list.add(x);
                return ok(page(list, x -> x.id, longOf(p.get("next")), intOf(p.get("size"), 10), x -> userJson(x, me)));
            }
            case "product/list": {
                List<Object> list = new ArrayList<>();
                for (Product x : products.values()) {
                    if (x.type != intOf(p.get("type"), -1)) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", x.id);
                    m.put("prodName", x.name);
                    m.put("prodType", x.type);
                    m.put("prodDesc", x.desc);
                    m.put("prodAmount", x.amount);
                    m.put("prodTotal", x.total);
                    list.add(m);
                }
                return ok(list);
            }
            case "pay/order": {
                Product product = products.get(p.get("productId"));
                String method = p.get("method");
                if (product == null) return fail(400, "商品不存在");
                if (!"WX".equals(method) && !"ALI".equals(method) && !"HW".equals(method)) return fail(400, "不支持的支付方式");
                Order o = new Order();
                o.orderNo = "o" + id();
                o.userId = me.id;
                o.productId = product.id;
                o.method = method;
                o.prepayId = "wx" + o.orderNo;
                JsonObject extra = p.get("extra") == null ? null : JsonParser.parseString(p.get("extra")).getAsJsonObject();
                String target = str(extra, "uid");
                o.targetUid = target == null ? null : Long.valueOf(target);
                orders.put(o.orderNo, o);
                if ("HW".equals(method)) return new Reply(0, null, o.orderNo);
                // A real Alipay order string also carries app_id, biz_content, a sign type and a
                // sign, which the Alipay SDK needs before it opens a payment. This string holds
                // only the order number and the product's amount.
                if ("ALI".equals(method)) return ok("out_trade_no=" + o.orderNo + "&total_amount=" + product.amount);
                Map<String, Object> wx = new LinkedHashMap<>();
                // The appid and partnerid are fixed text, not ids issued by WeChat. Only the field
                // names, the timestamp in seconds and the sign follow WeChat's app-pay form.
                wx.put("appid", "stub");
                wx.put("noncestr", UUID.randomUUID().toString());
                wx.put("packageValue", "Sign=WXPay");
                wx.put("partnerid", "stub");
                wx.put("prepayid", o.prepayId);
                wx.put("timestamp", System.currentTimeMillis() / 1000);
                wx.put("sign", wxSign(wx));
                wx.put("outTradeNo", o.orderNo);
                return ok(gson.toJson(wx));
            }
            case "pay/alipay/validate": {
                String response = p.get("response");
                JsonObject r = response == null || response.isEmpty() ? null : JsonParser.parseString(response).getAsJsonObject();
                // A live server would check the sign on Alipay's result before trusting it. This
                // code only reads out_trade_no from the top level of the JSON, so an empty or
                // absent response reaches deliver as null and fails with code 400.
                return deliver(me, str(r, "out_trade_no"));
            }
            case "pay/wx/validate":
                // The order number is taken as sent, with no query to WeChat; whether the order is
                // paid comes only from markPaid.
                return deliver(me, p.get("outTradeNo"));
            case "pay/huawei/validate":
                // A live server would verify the purchase token with Huawei. This code maps the
                // token to an order number through huaweiPurchases, which tests fill, and an
                // unknown or missing token gives null, which deliver answers with code 400.
                return deliver(me, huaweiPurchases.get(str(json, "purchaseToken")));
            case "event/report": {
                Map<String, Object> event = json == null ? new LinkedHashMap<>() : gson.fromJson(json, Map.class);
                event.put("eventName", p.get("eventName"));
                events.add(event);
                return ok(null);
            }
            case "qiniu/token":
                return ok(upload.token(p.get("bucket"), p.get("key")));
            case "qiniu/identify": {
                String key = p.get("key");
                return key == null || !upload.files.containsKey(key) ? fail(400, "文件不存在") : ok(fileUrl(key));
            }
        }
        return fail(404, "not found: " + path);
    }

    /** Grants what an order's product gives, once, when the order is the user's and is paid. */
    private Reply deliver(User me, String orderNo) {
        Order o = orderNo == null ? null : orders.get(orderNo);
        if (o == null || o.userId != me.id) return fail(400, "订单不存在");
        if (!o.paid) return fail(400, "订单未支付");
        if (!o.delivered) {
            o.delivered = true;
            Product product = products.get(o.productId);
            long now = System.currentTimeMillis();
            switch (product.type) {
                case 2: me.vipExpire = Math.max(now, me.vipExpire == null ? 0 : me.vipExpire) + product.total * DAY; break;
                case 3: me.chatVipExpire = Math.max(now, me.chatVipExpire == null ? 0 : me.chatVipExpire) + product.total * DAY; break;
                case 4: if (o.targetUid != null) me.chatUnlocked.add(o.targetUid); break;
                case 5: if (o.targetUid != null) me.wxUnlocked.add(o.targetUid); break;
                default: me.balance += product.total;
            }
        }
        return ok(memberJson(me));
    }

    /** WeChat's app-pay sign: MD5, in upper-case hex, of the fields sorted by name (packageValue signed as package) and this server's key. */
    private String wxSign(Map<String, Object> wx) {
        Map<String, Object> fields = new TreeMap<>(wx);
        fields.put("package", fields.remove("packageValue"));
        StringBuilder s = new StringBuilder();
        // WeChat's rule leaves fields with empty values out of the signed string, but this loop
        // signs every field. The fields built in pay/order all have values, so for them the result
        // still matches WeChat's rule.
        for (Map.Entry<String, Object> f : fields.entrySet()) s.append(f.getKey()).append('=').append(f.getValue()).append('&');
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(s.append("key=").append(wxKey).toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String base64Url(String s) {
        return Base64.getUrlEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
