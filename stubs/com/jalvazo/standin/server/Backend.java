/*
 * Stand-in for the app's API server (UrlController.kidHostUrl): the in-memory state and the answers
 * of the POST endpoints the app calls among those declared by the Retrofit services in
 * com.jalvazo.apiclient.apis.kid.swaggertool.service (account, parent, kid, merchant, other, app).
 * Requests are BaseReq JSON (AuthToken, DeviceNo, BusParam ...), answers BaseRsp / BasePageRsp.
 * ApiServer carries the HTTP, NotifyServer the WebSocket pushes.
 */
package com.jalvazo.standin.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Keeps every account, task, wish, money/gold/credit flow, multi-day plan and location
 * subscription in memory, and answers API calls against them. answer() is the one synchronized
 * entry point: call() picks a handler by path, the handler returns a JSON element or a Page, and
 * answer() wraps it with Code, Msg, IsSuccess, RspTime and ReqId. A thrown Fail becomes its own
 * code, and any other runtime error becomes ParamsError; anything a handler changed before
 * throwing stays changed. A task's reward leaves the parent's balance when the task is delivered
 * and goes back on cancel or rejection; on completion it becomes kid gold plus one credit point,
 * and each step is logged as a Flow. The notify field has to be set before any call that binds,
 * delivers, subscribes, reports a location or builds a notify URL.
 */
final class Backend {

    /** A refused call: BaseRspCode value and Msg. */
    static final class Fail extends RuntimeException {
        /**
         * Goes into the answer's Code field; the exception message becomes Msg.
         */
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A paged answer: the Total, HasNext and Rows of BasePageRsp. */
    static final class Page {
        /**
         * answer() copies these keys to the top level of the response instead of nesting them
         * under BusParam.
         */
        final JsonObject json = new JsonObject();
    }

    /**
     * One class for both parent accounts and watch accounts, told apart by kid.
     */
    static final class User {
        /**
         * parentId stays 0 for a parent and for a watch that is not yet bound.
         */
        long id, parentId, channelId, appId;
        boolean kid;
        /**
         * token is a UUID with its dashes removed (32 hex characters), and accounts are found by
         * scanning for it.
         */
        String token, account, psw, openId, deviceNo, appName, registerTime;
        String nickName, head, phone, sex = "Unknown", relation, pattern = "OnSchoolDuty";
        double balance, recharged;
        /**
         * credit starts at 100 and can fall below it, while creditTotal only grows, by positive
         * deltas.
         */
        long gold, credit = 100, creditTotal = 100;
        final JsonObject detail = new JsonObject(); // school and address fields of KidDetailInfo
    }

    /** KidTask; the field names give its JSON names. */
    static final class Task {
        long userId, taskId, createdUserId;
        /**
         * startAt and endAt are yyyy-MM-dd HH:mm:ss strings, so plain string comparison orders
         * them in time. taskInfo and modifyMultiTasks rely on that.
         */
        String name, taskType, state, startAt, endAt, recordingUrl, createdAt;
        int reward, minTime;
    }

    /** GetLastWishRsp, plus the owner and the creation time. */
    static final class Wish {
        long wishId, goalGold;
        String state, recodingUrl, createdAt, remark;
        /**
         * Gson skips transient fields, so kidId and at stay out of the JSON. at is the millisecond
         * time from which goldSince counts gold toward the goal.
         */
        transient long kidId, at;
    }

    /** One line of a money (FlowType), gold (GoldFlowType) or credit (CreditScoreFlowType) flow. */
    static final class Flow {
        long id, userId, sourceUserId;
        String createdAt, reason, flowType;
        double onPrice;
        /**
         * kind is money, gold or credit and is only used to filter flows, never sent.
         */
        transient String kind;
        transient long at;
    }

    /** DeviceAddFragment decrypts a scanned registration code with this key. */
    static final String QR_KEY = "changeme";
    static final long PARENT_APP_ID = 1, KID_APP_ID = 2;
    /** The schools that /parent/school_info searches: name, location, grades, classes. */
    private static final String[][] SCHOOLS = {
        {"阳光小学", "北京市海淀区学院路1号", "6", "8"},
        {"育才小学", "北京市朝阳区建国路2号", "6", "6"},
        {"星河小学", "上海市浦东新区世纪大道3号", "6", "10"},
        {"青禾小学", "广州市天河区体育西路4号", "6", "5"},
        {"明德中学", "上海市徐汇区漕溪路5号", "3", "12"},
        {"实验中学", "深圳市南山区科技园6号", "3", "9"},
    };
    /** Daily words for the today cards and /dsapi: note (Chinese) and content (English). */
    private static final String[][] QUOTES = {
        {"每天进步一点点。", "A little better every day."},
        {"慢慢来，比较快。", "Slow and steady gets there sooner."},
        {"今天的努力是明天的底气。", "Today's effort is tomorrow's confidence."},
        {"认真做好每一件小事。", "Do each small thing well."},
        {"时间花在哪里，收获就在哪里。", "Where your time goes, your harvest grows."},
        {"坚持本身就是一种力量。", "Keeping on is a strength in itself."},
        {"先完成，再完美。", "Finish first, then polish."},
    };

    final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
    private final String baseUrl;
    /**
     * Number of card pictures; cardImage takes the day of year modulo this, so it must be
     * positive.
     */
    private final int cardImages;
    NotifyServer notify;
    /**
     * Fixed CreatedAt and UpdatedAt of every school row.
     */
    private final String startedAt = now();
    /**
     * Insertion order makes find() return the earliest registered match and childrenOf list kids
     * by registration.
     */
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Wish> wishes = new ArrayList<>();
    private final List<Flow> flows = new ArrayList<>();
    private final Map<String, JsonObject> multiTasks = new HashMap<>(); // kid id/type -> GetMultiTaskRsp
    private final Map<Long, Integer> locationSubs = new HashMap<>(); // kid id -> pushes left
    /**
     * Ids of tasks already rated with an AfterTask comment, so each task can be rated only once.
     */
    private final Set<Long> commentedTasks = new HashSet<>();
    /**
     * One counter numbers users, tasks, flows, wishes and multi-task items, so all ids are unique
     * across kinds; the first one handed out is 1001.
     */
    private long nextId = 1000, reqId;

    Backend(String baseUrl, int cardImages) {
        this.baseUrl = baseUrl;
        this.cardImages = cardImages;
    }

    /** The whole BaseRsp or BasePageRsp for a call, or null when no endpoint has this path. */
    synchronized JsonObject answer(String path, JsonObject req) {
        // The method is synchronized, so calls run one at a time against the shared lists and
        // maps.
        JsonObject rsp = new JsonObject();
        String code = "Success", msg = "";
        try {
            Object r = call(path, req);
            // An unknown path gives null before any ReqId is used up.
            if (r == null) return null;
            if (r instanceof Page) {
                for (Map.Entry<String, JsonElement> e : ((Page) r).json.entrySet()) rsp.add(e.getKey(), e.getValue());
            } else {
                rsp.add("BusParam", (JsonElement) r);
            }
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
        } catch (RuntimeException e) {
            // Wrong JSON types, unparsable numbers and similar errors from a handler all come back
            // as ParamsError.
            e.printStackTrace();
            code = "ParamsError";
            msg = "参数错误";
        }
        rsp.addProperty("Code", code);
        rsp.addProperty("Msg", msg);
        rsp.addProperty("IsSuccess", code.equals("Success"));
        rsp.addProperty("RspTime", now());
        // Every answered call, failed or not, takes the next ReqId.
        rsp.addProperty("ReqId", String.valueOf(++reqId));
        return rsp;
    }

    private Object call(String path, JsonObject req) {
        JsonElement bus = req.get("BusParam");
        // A missing or non-object BusParam gives an empty object, so every lookup below falls back
        // to "", 0, false or an empty array.
        JsonObject p = bus != null && bus.isJsonObject() ? bus.getAsJsonObject() : new JsonObject();
        switch (path) {
            // account
            case "/account/login_by_custom": return customLogin(p, req);
            case "/account/login_by_wechat": return wechatLogin(p, req);
            case "/account/login_by_device_no": return baseInfo(deviceLogin(p, req));
            case "/account/login_by_device_no_offer_scan": return offerScan(deviceLogin(p, req));
            case "/account/login_by_device_no_scan":
                // This older endpoint sends the device number as BusParam itself, a plain string.
                return scanBind(parent(req), bus != null && bus.isJsonPrimitive() ? bus.getAsString() : "", null, null);
            case "/account/login_by_device_no_scan2":
                return scanBind(parent(req), str(p, "DeviceNo"), str(p, "NickName"), str(p, "ParentRelation"));
            case "/account/account_info": return accountInfo(auth(req));
            case "/account/base_info": return baseInfo(auth(req));
            case "/account/credit_score_flow": return page(flowsOf(auth(req).id, "credit"), p);
            case "/account/flow": return page(flowsOf(auth(req).id, "money"), p);
            // app
            case "/app/report": return appSetting(userOrNull(req), req);
            // other
            case "/other/today_card": return todayCards(num(p, "Limit"));
            // kid
            case "/kid/answer_delivering": return answerDelivering(kid(req), p);
            case "/kid/comment": return comment(kid(req), p);
            case "/kid/complete_task": return completeTask(kid(req), p);
            case "/kid/task_info": return taskInfo(kid(req));
            case "/kid/last_wish": return wishJson(lastWish(kid(req).id));
            case "/kid/make_wish": return makeWish(kid(req), p);
            case "/kid/report_location": return reportLocation(kid(req), p);
            // merchant
            case "/merchant/change_wish_state": return changeWishState(parent(req), p);
            // parent
            case "/parent/cancel_task": return cancelTask(parent(req), p);
            case "/parent/kid_change_last_wish_state": return changeLastWishState(parent(req), p);
            case "/parent/deliver_task": return deliverTask(parent(req), p);
            case "/parent/account_movement": return accountMovement(parent(req));
            case "/parent/children_gold_flow_list": return childrenGoldFlows(parent(req), p);
            case "/parent/children_task_list": {
                User me = parent(req);
                String state = str(p, "State");
                // taskRows lists newest first, and page() then cuts out the requested page.
                return page(taskRows(t -> t.createdUserId == me.id && state.equals(t.state)), p);
            }
            case "/parent/daily_task_list": {
                User k = child(parent(req), num(p, "KidUserId"));
                String type = str(p, "TaskType");
                return page(taskRows(t -> t.userId == k.id && type.equals(t.taskType)), p);
            }
            case "/parent/kid_task_list": {
                User k = child(parent(req), num(p, "KidUserId"));
                String state = str(p, "State");
                return page(taskRows(t -> t.userId == k.id && state.equals(t.state)), p);
            }
            case "/parent/kid_detail": return kidDetail(child(parent(req), num(p, "KidUserId")));
            case "/parent/kid_gold_flow_list": return page(flowsOf(child(parent(req), num(p, "KidUserId")).id, "gold"), p);
            case "/parent/kid_last_wish": return wishJson(lastWish(child(parent(req), num(p, "KidUserId")).id));
            case "/parent/kid_last_wish_cur_gold": {
                User k = child(parent(req), num(p, "KidUserId"));
                Wish w = lastWish(k.id);
                // Gold the kid has gained since the last wish was made; 0 when there is no wish.
                return new JsonPrimitive(w == null ? 0 : goldSince(k.id, w.at));
            }
            case "/parent/multi_task_list": {
                User k = child(parent(req), num(p, "KidUserId"));
                JsonObject m = multiTasks.get(k.id + "/" + str(p, "TaskType"));
                // A kid with no saved plan gets empty lists rather than NotFound.
                return m != null ? m : obj("MultiTasks", new JsonArray(), "ReleaseDates", new JsonArray());
            }
            case "/parent/modify_multi_task_list": return modifyMultiTasks(parent(req), p);
            case "/parent/multi_task_pattern": {
                User me = parent(req);
                JsonArray a = new JsonArray();
                // Ids of unknown users or of other parents' kids are skipped without an error.
                for (JsonElement id : arr(p, "KidUserIds")) {
                    User k = users.get(id.getAsLong());
                    if (k != null && k.parentId == me.id) a.add(obj("UserId", k.id, "TaskPattern", k.pattern));
                }
                return a;
            }
            case "/parent/children_list": {
                JsonArray a = new JsonArray();
                for (User k : childrenOf(parent(req).id)) a.add(childInfo(k));
                return a;
            }
            case "/parent/modify_kid_detail": return modifyKidDetail(parent(req), p);
            case "/parent/recharge": return recharge(parent(req), p);
            case "/parent/school_info": return searchSchools(p);
            case "/parent/sub_location": return subscribeLocation(parent(req), p);
            case "/parent/switch_multi_task_pattern": {
                User k = child(parent(req), num(p, "KidUserId"));
                String pattern = str(p, "TaskPattern");
                // Only these two values are kept; taskInfo maps them to HolidayTask or SchoolDuty.
                if (!pattern.equals("OnSchoolDuty") && !pattern.equals("OnHolidayTask")) throw new Fail("ParamsError", "任务模式错误");
                k.pattern = pattern;
                return obj("UserId", k.id, "TaskPattern", k.pattern);
            }
            // answer() turns this null into a null response.
            default: return null;
        }
    }

    // ---- accounts and binding ----

    private JsonElement customLogin(JsonObject p, JsonObject req) {
        String name = str(p, "CustomAccountName"), psw = str(p, "CustomAccountPsw");
        if (name.isEmpty() || psw.isEmpty()) throw new Fail("ParamsError", "账号和密码不能为空");
        User u = find(x -> name.equals(x.account));
        // With IsRegisterUserInfo the call registers a new account, and the name must be unused;
        // without it the call signs in, comparing the password as plain text.
        if (bool(p, "IsRegisterUserInfo")) {
            if (u != null) throw new Fail("Fail", "账号已存在");
            u = newUser(false, req);
            u.account = name;
            u.psw = psw;
            u.nickName = name;
        } else if (u == null) {
            throw new Fail("Fail", "账号不存在");
        } else if (!u.psw.equals(psw)) {
            throw new Fail("Fail", "密码错误");
        }
        return baseInfo(u);
    }

    private JsonElement wechatLogin(JsonObject p, JsonObject req) {
        String openId = str(p, "OpenId");
        if (openId.isEmpty()) throw new Fail("ParamsError", "缺少OpenId");
        User u = find(x -> openId.equals(x.openId));
        // The first WeChat sign-in with a new OpenId creates the account, named after its id.
        if (u == null) {
            u = newUser(false, req);
            u.openId = openId;
            u.nickName = "微信用户" + u.id;
        }
        return baseInfo(u);
    }

    /** A watch signs in by its DeviceNo (from BaseReq); BindUserId, when set, binds it to that parent. */
    private User deviceLogin(JsonObject p, JsonObject req) {
        // DeviceNo is read from the request envelope, not from BusParam.
        String deviceNo = str(req, "DeviceNo");
        if (deviceNo.isEmpty()) throw new Fail("ParamsError", "设备号为空");
        User k = find(x -> x.kid && deviceNo.equals(x.deviceNo));
        // A device seen for the first time gets a new kid account right away.
        if (k == null) {
            k = newUser(true, req);
            k.deviceNo = deviceNo;
        }
        long bindId = num(p, "BindUserId");
        // A BindUserId of 0 or a missing one leaves the binding as it is.
        if (bindId > 0) {
            User parent = users.get(bindId);
            if (parent == null || parent.kid) throw new Fail("NotFound", "家长不存在");
            bind(k, parent, null, null);
        }
        return k;
    }

    /** The registration code a watch shows: QRCodeData JSON, DES-encrypted as DeviceAddFragment reads it. */
    private JsonElement offerScan(User k) {
        // The registration code is this small JSON with lowercase keys and the creation time in
        // milliseconds, DES-encrypted with QR_KEY.
        JsonObject qr = obj("deviceNo", k.deviceNo, "createdAt", System.currentTimeMillis());
        return obj("UserId", k.id, "DeviceNo", k.deviceNo, "QrCode", des(qr.toString(), QR_KEY));
    }

    private JsonElement scanBind(User parent, String deviceNo, String nickName, String relation) {
        if (deviceNo == null || deviceNo.isEmpty()) throw new Fail("ParamsError", "设备号为空");
        User k = find(x -> x.kid && deviceNo.equals(x.deviceNo));
        // The watch must already have signed in by device number, which is what creates its
        // account.
        if (k == null) throw new Fail("NotFound", "设备未注册");
        bind(k, parent, nickName, relation);
        return childInfo(k);
    }

    private void bind(User k, User parent, String nickName, String relation) {
        // Binding again to the same parent is allowed: it updates the name and relation and pushes
        // again.
        if (k.parentId != 0 && k.parentId != parent.id) throw new Fail("BindingError", "设备已被其他家长绑定");
        k.parentId = parent.id;
        // Empty or null name and relation keep the values already stored.
        if (nickName != null && !nickName.isEmpty()) k.nickName = nickName;
        if (relation != null && !relation.isEmpty()) k.relation = relation;
        // Tells the watch which parent bound it.
        notify.push(k.id, "RegisterViaScan", obj("ParentUserId", parent.id, "NickName", parent.nickName));
    }

    private User newUser(boolean kid, JsonObject req) {
        User u = new User();
        u.id = ++nextId;
        u.kid = kid;
        u.appId = kid ? KID_APP_ID : PARENT_APP_ID;
        u.channelId = num(req, "Channel");
        u.appName = str(req, "AppName");
        // A fresh random token per account; it never changes afterwards.
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.registerTime = now();
        users.put(u.id, u);
        return u;
    }

    private User userOrNull(JsonObject req) {
        String token = str(req, "AuthToken");
        // An empty token gives null without scanning the accounts.
        return token.isEmpty() ? null : find(x -> token.equals(x.token));
    }

    synchronized Long userIdByToken(String token) {
        // null, empty and unknown tokens all give null.
        User u = token == null || token.isEmpty() ? null : find(x -> token.equals(x.token));
        return u == null ? null : u.id;
    }

    private User auth(JsonObject req) {
        // A missing token and an unknown token get different messages but the same Unauthorization
        // code.
        if (str(req, "AuthToken").isEmpty()) throw new Fail("Unauthorization", "请先登录");
        User u = userOrNull(req);
        if (u == null) throw new Fail("Unauthorization", "登录已失效，请重新登录");
        return u;
    }

    private User parent(JsonObject req) {
        User u = auth(req);
        if (u.kid) throw new Fail("DenyGet", "仅家长可用");
        return u;
    }

    private User kid(JsonObject req) {
        User u = auth(req);
        if (!u.kid) throw new Fail("DenyGet", "仅孩子设备可用");
        return u;
    }

    private User child(User parent, long kidId) {
        User k = users.get(kidId);
        // A missing id, a parent's id and another parent's kid all get the same NotFound.
        if (k == null || !k.kid || k.parentId != parent.id) throw new Fail("NotFound", "孩子不存在");
        return k;
    }

    private List<User> childrenOf(long parentId) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (u.kid && u.parentId == parentId) list.add(u);
        return list;
    }

    private User find(Predicate<User> test) {
        for (User u : users.values()) if (test.test(u)) return u;
        return null;
    }

    private JsonObject baseInfo(User u) {
        // users.get(0) is null, so an unbound watch or a parent has no SOS number.
        User parent = users.get(u.parentId);
        long sos = 0;
        // The parent's phone becomes the SOS number only if it is 1 to 18 digits, which always
        // fits a long; for example, 13800000000 passes and "+86 138..." gives 0.
        if (parent != null && parent.phone != null && parent.phone.matches("\\d{1,18}")) sos = Long.parseLong(parent.phone);
        // InvitationCode is the id in base 36, upper-cased; for example, 1001 = 27*36 + 29 gives
        // "RT".
        return obj("Id", u.id, "ChannelId", u.channelId, "AppId", u.appId, "NickName", u.nickName,
            "UserHead", u.head, "UserPhone", u.phone, "UserSex", u.sex, "RegisterTime", u.registerTime,
            "State", "Normal", "InvitationCode", Long.toString(u.id, 36).toUpperCase(), "ParentUserId", u.parentId,
            "AuthToken", u.token, "UserSettings", obj("SOSNumer", sos, "WakeLockTime", 0, "MenuSettings", new JsonArray()));
    }

    private JsonObject childInfo(User k) {
        return obj("UserId", k.id, "UserGoldCoinBalance", k.gold, "ChannelId", k.channelId, "AppId", k.appId,
            "NickName", k.nickName, "UserHead", k.head, "UserPhone", k.phone, "UserSex", k.sex,
            "RegisterTime", k.registerTime, "State", "Normal", "InvitationCode", Long.toString(k.id, 36).toUpperCase());
    }

    private JsonObject accountInfo(User u) {
        return obj("UserId", u.id, "UserBalance", u.balance, "TotalAmount", u.recharged, "UserGoldCoinBalance", u.gold,
            "TotalGoldCoinAmount", u.gold, "CreditScore", u.credit, "TotalCreditScoreAmount", u.creditTotal,
            "CreatedAt", u.registerTime);
    }

    private JsonObject kidDetail(User k) {
        JsonObject o = obj("UserId", k.id, "UserDeviceNo", k.deviceNo, "NickName", k.nickName, "UserHead", k.head,
            "UserPhone", k.phone, "ParentRelation", k.relation, "UserSex", k.sex);
        // School and address fields saved by modifyKidDetail are added on top of the basic fields.
        for (Map.Entry<String, JsonElement> e : k.detail.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private JsonElement modifyKidDetail(User parent, JsonObject p) {
        User k = child(parent, num(p, "UserId"));
        long schoolId = num(p, "SchoolId");
        // SchoolId 0 means no school; 1 to SCHOOLS.length picks a row of SCHOOLS.
        if (schoolId < 0 || schoolId > SCHOOLS.length) throw new Fail("ParamsError", "学校不存在");
        if (has(p, "NickName")) k.nickName = str(p, "NickName");
        if (has(p, "UserHead")) k.head = str(p, "UserHead");
        if (has(p, "UserPhone")) k.phone = str(p, "UserPhone");
        if (has(p, "ParentRelation")) k.relation = str(p, "ParentRelation");
        if (has(p, "UserSex")) k.sex = str(p, "UserSex");
        for (String key : new String[]{"SchoolId", "SchoolGrade", "SchoolClass", "SchoolNumber", "Province", "City", "District", "Town", "Address"}) {
            // Values are stored as sent, JSON type and all, and any absent key keeps its old
            // value.
            if (has(p, key)) k.detail.add(key, p.get(key));
        }
        if (schoolId > 0) { // the school's own name and place, as the list has them
            // A school id is its row index plus one.
            k.detail.addProperty("SchoolName", SCHOOLS[(int) schoolId - 1][0]);
            k.detail.addProperty("SchoolLocation", SCHOOLS[(int) schoolId - 1][1]);
        }
        return kidDetail(k);
    }

    private Page searchSchools(JsonObject p) {
        // An empty keyword is contained in every string, so it lists all schools.
        String keyword = str(p, "Keyword").trim();
        List<JsonElement> rows = new ArrayList<>();
        for (int i = 0; i < SCHOOLS.length; i++) {
            String[] s = SCHOOLS[i];
            if (!s[0].contains(keyword) && !s[1].contains(keyword)) continue;
            rows.add(obj("Id", i + 1, "Name", s[0], "Location", s[1], "Grade", Integer.parseInt(s[2]),
                "Class", Integer.parseInt(s[3]), "CreatedAt", startedAt, "CreatedUserId", 0, "UpdatedAt", startedAt, "UpdatedUserId", 0));
        }
        return page(rows, p);
    }

    // ---- money, gold and credit ----

    private Flow flow(long userId, long sourceId, String kind, String type, double amount, String reason) {
        Flow f = new Flow();
        // at (milliseconds) drives goldSince. onPrice is signed: charges are negative.
        f.id = ++nextId;
        f.userId = userId;
        f.sourceUserId = sourceId;
        f.kind = kind;
        f.flowType = type;
        f.onPrice = amount;
        f.reason = reason;
        f.at = System.currentTimeMillis();
        f.createdAt = now();
        flows.add(f);
        return f;
    }

    private List<JsonElement> flowsOf(long userId, String kind) {
        List<JsonElement> rows = new ArrayList<>();
        // Walking backwards lists the newest flow first.
        for (int i = flows.size() - 1; i >= 0; i--) {
            Flow f = flows.get(i);
            if (f.userId == userId && f.kind.equals(kind)) rows.add(gson.toJsonTree(f));
        }
        return rows;
    }

    private Page childrenGoldFlows(User parent, JsonObject p) {
        List<JsonElement> rows = new ArrayList<>();
        for (int i = flows.size() - 1; i >= 0; i--) {
            Flow f = flows.get(i);
            User k = users.get(f.userId);
            // kind is tested first, and gold flows are only ever written for kid accounts, so k is
            // found here.
            if (!f.kind.equals("gold") || k.parentId != parent.id) continue;
            JsonObject o = gson.toJsonTree(f).getAsJsonObject();
            o.addProperty("AppName", k.appName);
            o.addProperty("NickName", k.nickName);
            rows.add(o);
        }
        return page(rows, p);
    }

    private JsonElement recharge(User parent, JsonObject p) {
        // Amount may be fractional; a missing one counts as 0 and is refused.
        double amount = p.has("Amount") ? p.get("Amount").getAsDouble() : 0;
        if (amount <= 0) throw new Fail("ParamsError", "充值金额必须大于0");
        parent.balance += amount;
        parent.recharged += amount;
        flow(parent.id, 0, "money", "Recharge", amount, "充值");
        return accountInfo(parent);
    }

    private Flow charge(User parent, double amount, String reason) {
        // A balance exactly equal to the amount is enough, and it ends at 0.
        if (parent.balance < amount) throw new Fail("NotEnoughMoney", "余额不足，请先充值");
        parent.balance -= amount;
        // Single-task and multi-task charges both use flow type DeliverTask with a negative
        // amount.
        return flow(parent.id, 0, "money", "DeliverTask", -amount, reason);
    }

    private void refund(Task t, String type, String reason) {
        User parent = users.get(t.createdUserId);
        // The whole reward goes back to the task's creator, with the kid as the flow's source.
        parent.balance += t.reward;
        flow(parent.id, t.userId, "money", type, t.reward, reason + "：" + t.name);
    }

    private void credit(User u, long sourceId, long delta, String type, String reason) {
        u.credit += delta;
        if (delta > 0) u.creditTotal += delta;
        flow(u.id, sourceId, "credit", type, delta, reason);
    }

    private long goldSince(long kidId, long since) {
        long sum = 0;
        // Counts gold flows at or after since; a wish made and a task completed in the same
        // millisecond both count.
        for (Flow f : flows) if (f.userId == kidId && f.kind.equals("gold") && f.at >= since) sum += (long) f.onPrice;
        return sum;
    }

    private JsonElement accountMovement(User parent) {
        double earned = 0, running = 0, delivering = 0;
        for (Task t : tasks) {
            if (t.createdUserId != parent.id) continue;
            // Cancelled tasks count in none of the three totals.
            if (t.state.equals("Completed")) earned += t.reward;
            if (t.state.equals("Running")) running += t.reward;
            if (t.state.equals("Delivering")) delivering += t.reward;
        }
        return obj("Balance", parent.balance, "TotalAmount", parent.recharged, "TotalKidEarn", earned,
            "TotalUnCompletedTask", running, "TotalUnReleaseTask", delivering);
    }

    // ---- tasks ----

    private Task newTask(User k, User parent, String name, String type, String state, String startAt, String endAt,
                         int reward, int minTime, String recordingUrl) {
        Task t = new Task();
        t.taskId = ++nextId;
        t.userId = k.id;
        t.createdUserId = parent.id;
        t.name = name;
        t.taskType = type;
        t.state = state;
        t.startAt = startAt;
        t.endAt = endAt;
        t.reward = reward;
        t.minTime = minTime;
        t.recordingUrl = recordingUrl;
        t.createdAt = now();
        tasks.add(t);
        return t;
    }

    private List<JsonElement> taskRows(Predicate<Task> test) {
        List<JsonElement> rows = new ArrayList<>();
        for (int i = tasks.size() - 1; i >= 0; i--) if (test.test(tasks.get(i))) rows.add(gson.toJsonTree(tasks.get(i)));
        return rows;
    }

    private Task task(long taskId, long kidId) {
        for (Task t : tasks) if (t.taskId == taskId && t.userId == kidId) return t;
        throw new Fail("NotFound", "任务不存在");
    }

    private JsonElement deliverTask(User parent, JsonObject p) {
        User k = child(parent, num(p, "KidUserId"));
        String name = str(p, "TaskName").trim(), startAt = str(p, "StartAt"), endAt = str(p, "EndAt");
        // Reward is truncated to int, so fractional rewards lose their fraction.
        int reward = (int) num(p, "Reward");
        if (name.isEmpty()) throw new Fail("ParamsError", "任务名称不能为空");
        if (reward <= 0) throw new Fail("ParamsError", "奖励必须大于0");
        // Both times must be full yyyy-MM-dd HH:mm:ss; parseTime refuses other shapes with
        // ParamsError.
        if (parseTime(startAt, "yyyy-MM-dd HH:mm:ss") >= parseTime(endAt, "yyyy-MM-dd HH:mm:ss")) {
            throw new Fail("ParamsError", "开始时间必须早于结束时间");
        }
        // The charge comes first: with too little balance NotEnoughMoney is thrown before any task
        // exists.
        charge(parent, reward, "发布任务：" + name);
        // Delivering means the task waits for the watch to accept or reject it.
        Task t = newTask(k, parent, name, "SingleTask", "Delivering", startAt, endAt, reward, (int) num(p, "MinTime"), str(p, "RecordingUrl"));
        notify.push(k.id, "SingleTask", gson.toJsonTree(t));
        return gson.toJsonTree(t);
    }

    private JsonElement cancelTask(User parent, JsonObject p) {
        // task() also checks that the task belongs to this kid, and child() that the kid belongs
        // to this parent.
        Task t = task(num(p, "TaskId"), child(parent, num(p, "KidUserId")).id);
        // A task can be withdrawn only before the kid answers.
        if (!t.state.equals("Delivering")) throw new Fail("Fail", "任务已被接受或已结束，不能撤销");
        t.state = "Cancel";
        refund(t, "DeliverTask", "撤销任务退回");
        return gson.toJsonTree(t);
    }

    private JsonElement answerDelivering(User k, JsonObject p) {
        Task t = task(num(p, "TaskId"), k.id);
        if (!t.state.equals("Delivering")) throw new Fail("Fail", "任务不在待接受状态");
        // Accepting starts the task; rejecting cancels it and refunds the parent.
        if (bool(p, "IsAccept")) {
            t.state = "Running";
        } else {
            t.state = "Cancel";
            refund(t, "RejectTask", "孩子拒绝任务退回");
        }
        return taskInfo(k);
    }

    private JsonElement completeTask(User k, JsonObject p) {
        Task t = task(num(p, "TaskId"), k.id);
        if (!t.state.equals("Running")) throw new Fail("Fail", "任务不在进行中");
        // TimedTime must be at least MinTime, in whatever unit the client sends.
        if (num(p, "TimedTime") < t.minTime) throw new Fail("Fail", "用时不足，至少需要" + t.minTime);
        t.state = "Completed";
        // The parent's money was already taken at delivery; here the kid gets the same number as
        // gold, plus one credit point.
        k.gold += t.reward;
        Flow f = flow(k.id, t.createdUserId, "gold", "TaskGain", t.reward, "完成任务：" + t.name);
        credit(k, t.createdUserId, 1, "AfterTask", "完成任务：" + t.name);
        return obj("FlowId", f.id, "TaskInfo", taskInfo(k));
    }

    /** The watch's view: the task waiting for an answer, the one running now, the next one, and when that changes. */
    private JsonElement taskInfo(User k) {
        // Task times are compared with this string, which has the same format as the tasks' times.
        String now = now(), multiType = k.pattern.equals("OnHolidayTask") ? "HolidayTask" : "SchoolDuty";
        Task delivering = null, cur = null, next = null;
        TreeSet<String> refresh = new TreeSet<>();
        for (Task t : tasks) {
            // Only this kid's single tasks and the multi-day tasks of the current pattern count.
            if (t.userId != k.id || !(t.taskType.equals("SingleTask") || t.taskType.equals(multiType))) continue;
            // The first waiting task in creation order is shown, even if it has no times that
            // apply now.
            if (t.state.equals("Delivering") && delivering == null) delivering = t;
            // From here on only running tasks that have not ended count.
            if (!t.state.equals("Running") || t.endAt.compareTo(now) <= 0) continue;
            if (t.startAt.compareTo(now) <= 0) {
                // The current task is the running one with the earliest start; the next task is
                // the future one with the earliest start.
                if (cur == null || t.startAt.compareTo(cur.startAt) < 0) cur = t;
            } else {
                if (next == null || t.startAt.compareTo(next.startAt) < 0) next = t;
                // Future starts and all ends, sorted and without duplicates. For example, at 08:30
                // with tasks 08:00-09:00 and 10:00-11:00 this gives 09:00, 10:00, 11:00.
                refresh.add(t.startAt);
            }
            refresh.add(t.endAt);
        }
        JsonArray times = new JsonArray();
        for (String s : refresh) if (times.size() < 5) times.add(s);
        // obj() drops null values, so a missing task is an absent key rather than JSON null.
        return obj("DeliveringTask", delivering == null ? null : gson.toJsonTree(delivering),
            "CurTask", cur == null ? null : gson.toJsonTree(cur), "NextTask", next == null ? null : gson.toJsonTree(next),
            "NextRefreshTimes", times);
    }

    /** Saves a kid's multi-day plan and turns it into one running task per item and release date still ahead. */
    private JsonElement modifyMultiTasks(User parent, JsonObject p) {
        User k = child(parent, num(p, "KidUserId"));
        String type = str(p, "TaskType"), now = now();
        if (!type.equals("SchoolDuty") && !type.equals("HolidayTask")) throw new Fail("ParamsError", "任务类型错误");
        JsonArray items = arr(p, "Items"), dates = arr(p, "ReleaseDates");
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            if (str(it, "Name").trim().isEmpty()) throw new Fail("ParamsError", "任务名称不能为空");
            if (num(it, "Reward") < 0) throw new Fail("ParamsError", "奖励不能为负数");
            // Item times are HH:mm within a day, and an item must end after it starts on the same
            // day.
            if (parseTime(str(it, "StartAt"), "HH:mm") >= parseTime(str(it, "EndAt"), "HH:mm")) {
                throw new Fail("ParamsError", "开始时间必须早于结束时间");
            }
        }
        List<String[]> planned = new ArrayList<>(); // item index, start, end
        double cost = 0;
        for (JsonElement d : dates) {
            // Re-formatting pads one-digit months and days, so the strings below compare correctly
            // with now.
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(parseTime(d.getAsString(), "yyyy-MM-dd")));
            for (int i = 0; i < items.size(); i++) {
                JsonObject it = items.get(i).getAsJsonObject();
                String start = day + " " + str(it, "StartAt") + ":00", end = day + " " + str(it, "EndAt") + ":00";
                // Items already over are skipped, while one that has started but not ended is
                // still planned.
                if (end.compareTo(now) <= 0) continue;
                planned.add(new String[]{String.valueOf(i), start, end});
                // Cost is the sum of rewards over every planned task, that is each item times each
                // remaining date.
                cost += num(it, "Reward");
            }
        }
        List<Task> replaced = new ArrayList<>();
        double back = 0;
        for (Task t : tasks) {
            // Only tasks not yet started are replaced; ones in progress or finished stay.
            if (t.userId == k.id && t.taskType.equals(type) && t.state.equals("Running") && t.startAt.compareTo(now) > 0) {
                replaced.add(t);
                back += t.reward;
            }
        }
        // Refunds count before anything changes. For example, a balance of 50, a refund of 30 and
        // a cost of 70 pass because 80 >= 70.
        if (parent.balance + back < cost) throw new Fail("NotEnoughMoney", "余额不足，请先充值");
        for (Task t : replaced) {
            t.state = "Cancel";
            // Refunds go in first, so the charge below can use them.
            refund(t, "DeliverTask", "修改每日任务退回");
        }
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            // New items get a fresh MultiTaskId. The items are changed in place, so the saved plan
            // carries the ids, type and creator.
            if (num(it, "MultiTaskId") <= 0) it.addProperty("MultiTaskId", ++nextId);
            it.addProperty("TaskType", type);
            it.addProperty("CreatedAt", now);
            it.addProperty("CreatedUserId", parent.id);
        }
        // With zero cost no money moves, and a fresh unused id stands as FlowId.
        long flowId = cost > 0 ? charge(parent, cost, (type.equals("SchoolDuty") ? "发布上学任务" : "发布假期任务")).id : ++nextId;
        for (String[] plan : planned) {
            // plan[0] is the item's index in items.
            JsonObject it = items.get(Integer.parseInt(plan[0])).getAsJsonObject();
            newTask(k, parent, str(it, "Name"), type, "Running", plan[1], plan[2], (int) num(it, "Reward"),
                (int) num(it, "MinTime"), str(it, "RecordingUrl"));
        }
        // The saved plan keeps ReleaseDates as sent, not re-formatted.
        multiTasks.put(k.id + "/" + type, obj("MultiTasks", items, "ReleaseDates", dates));
        return obj("FlowId", flowId);
    }

    private JsonElement comment(User k, JsonObject p) {
        // Any user can be rated, parent or kid, and not only the kid's own parent.
        User target = users.get(num(p, "CommentUserId"));
        if (target == null) throw new Fail("NotFound", "用户不存在");
        long score = num(p, "OnScore");
        // The score must be positive; IsPositive false turns it into a deduction.
        if (score <= 0) throw new Fail("ParamsError", "评分必须大于0");
        String type = str(p, "CommentType");
        if (type.equals("AfterTask")) {
            Task t = task(num(p, "Param1"), k.id);
            if (!t.state.equals("Completed")) throw new Fail("Fail", "任务未完成");
            // Set.add returns false for a task already rated, so a second AfterTask comment is
            // refused.
            if (!commentedTasks.add(t.taskId)) throw new Fail("Fail", "该任务已评价");
        } else if (!type.equals("OnMenu")) {
            throw new Fail("ParamsError", "评价类型错误");
        }
        boolean positive = bool(p, "IsPositive");
        // The reason names the rating kid by nickname, or by id when it has none.
        credit(target, k.id, positive ? score : -score, type, (positive ? "好评：" : "差评：") + (k.nickName == null ? k.id : k.nickName));
        return obj("OnScore", score, "IsPositive", positive);
    }

    // ---- wishes ----

    private Wish lastWish(long kidId) {
        // Wishes are appended, so the last match is the newest.
        for (int i = wishes.size() - 1; i >= 0; i--) if (wishes.get(i).kidId == kidId) return wishes.get(i);
        return null;
    }

    private JsonElement wishJson(Wish w) {
        // With no wish the answer is a placeholder with WishId 0 and State Empty.
        return w == null ? obj("WishId", 0, "State", "Empty", "GoalGold", 0) : gson.toJsonTree(w);
    }

    private JsonElement makeWish(User k, JsonObject p) {
        Wish last = lastWish(k.id);
        // A new wish is allowed only when there is none or the last one ended in Reject,
        // ExchangeSuccess or ExchangeFail.
        if (last != null && Arrays.asList("Applying", "ApplySuccess", "Exchanging").contains(last.state)) {
            throw new Fail("Fail", "还有未完成的心愿");
        }
        if (str(p, "RecordingUrl").isEmpty()) throw new Fail("ParamsError", "请先录音");
        Wish w = new Wish();
        w.wishId = ++nextId;
        w.kidId = k.id;
        w.state = "Applying";
        w.recodingUrl = str(p, "RecordingUrl");
        w.at = System.currentTimeMillis();
        w.createdAt = now();
        wishes.add(w);
        return wishJson(w);
    }

    private JsonElement changeLastWishState(User parent, JsonObject p) {
        User k = child(parent, num(p, "KidUserId"));
        Wish w = lastWish(k.id);
        if (w == null) throw new Fail("NotFound", "还没有心愿");
        String state = str(p, "State");
        // Transitions: Applying becomes ApplySuccess or Reject, and ApplySuccess becomes
        // Exchanging.
        String from = state.equals("Exchanging") ? "ApplySuccess" : "Applying";
        if (!Arrays.asList("ApplySuccess", "Reject", "Exchanging").contains(state)) throw new Fail("ParamsError", "心愿状态错误");
        if (!w.state.equals(from)) throw new Fail("Fail", "当前心愿状态不能这样修改");
        if (state.equals("ApplySuccess")) {
            if (num(p, "GoldScore") <= 0) throw new Fail("ParamsError", "目标学分必须大于0");
            w.goalGold = num(p, "GoldScore");
        }
        // Exchanging needs the gold gained since the wish to reach the goal. For example, with
        // goal 50, task gains of 30 and 25 give 55, which is enough.
        if (state.equals("Exchanging") && goldSince(k.id, w.at) < w.goalGold) throw new Fail("NotReachPrizeCondition", "学分未达到目标分");
        w.state = state;
        return wishJson(w);
    }

    private JsonElement changeWishState(User parent, JsonObject p) {
        Wish w = null;
        for (Wish x : wishes) if (x.wishId == num(p, "WishId")) w = x;
        // Wishes are only made by kid accounts, so the owner is always found.
        if (w == null || users.get(w.kidId).parentId != parent.id) throw new Fail("NotFound", "心愿不存在");
        String state = str(p, "State");
        if (!state.equals("ExchangeSuccess") && !state.equals("ExchangeFail")) throw new Fail("ParamsError", "心愿状态错误");
        // Only a wish being exchanged can be closed as success or failure; Reason becomes its
        // remark.
        if (!w.state.equals("Exchanging")) throw new Fail("Fail", "心愿不在兑换中");
        w.state = state;
        w.remark = str(p, "Reason");
        return wishJson(w);
    }

    // ---- locations ----

    String notifyUrl(User u) {
        // Without a user the URL has no token.
        return "ws://127.0.0.1:" + notify.getPort() + "/notify" + (u == null ? "" : "?token=" + u.token);
    }

    private JsonElement subscribeLocation(User parent, JsonObject p) {
        // Unsubscribes run first, so an id in both lists ends up subscribed.
        for (JsonElement id : arr(p, "UnSubscribeUserIds")) if (!id.isJsonNull()) locationSubs.remove(id.getAsLong());
        for (JsonElement id : arr(p, "SubscribeUserIds")) {
            User k = id.isJsonNull() ? null : users.get(id.getAsLong());
            if (k == null || !k.kid || k.parentId != parent.id) continue;
            // SubscribeTimes below 1, or missing, still allows one push.
            locationSubs.put(k.id, (int) Math.max(1, num(p, "SubscribeTimes")));
            // Asks the watch to report its location.
            notify.push(k.id, "RequestLocation", obj("ReqUserId", parent.id, "RecUserId", k.id));
        }
        // When IsSubscribe is false, obj() drops the null, so NotifyUrl is absent.
        return obj("NotifyUrl", bool(p, "IsSubscribe") ? notifyUrl(parent) : null);
    }

    /** Hands the watch's location to its parent's sockets while a subscription has pushes left. */
    private JsonElement reportLocation(User k, JsonObject p) {
        // A copy, so the request object is not changed.
        JsonObject loc = p.deepCopy();
        // Missing ids default to this watch as sender and its parent as receiver.
        if (num(loc, "ReqUserId") == 0) loc.addProperty("ReqUserId", k.id);
        if (num(loc, "RecUserId") == 0) loc.addProperty("RecUserId", k.parentId);
        if (str(loc, "CreatedAt").isEmpty()) loc.addProperty("CreatedAt", now());
        Integer left = locationSubs.get(k.id);
        int sent = 0;
        // Only while subscribed and bound. For example, SubscribeTimes 3 forwards three reports
        // and then the subscription is gone.
        if (left != null && k.parentId != 0) {
            sent = notify.push(k.parentId, "ReceiveLocation", loc);
            if (left <= 1) locationSubs.remove(k.id);
            else locationSubs.put(k.id, left - 1);
        }
        return obj("Pushed", sent);
    }

    // ---- settings and cards ----

    private JsonElement appSetting(User u, JsonObject req) {
        // The upgrade block echoes the client's AppVer and never asks for an upgrade.
        long version = num(req, "AppVer");
        return obj("NotifyUrl", notifyUrl(u),
            "UpGrade", obj("IsUpGrade", false, "IsForceUpGrade", false, "DownloadLink", "", "NewVersionNo", version, "NewVersionDesc", ""),
            "AppSetting", obj("EnName", "parent", "PackName", str(req, "AppName"), "WeChatAppId", "wx-standin-app-id",
                "WeChatAppSecret", "wx-standin-app-secret", "QqAppId", "qq-standin-app-id", "QqAppSecret", "qq-standin-app-secret",
                "State", "Normal", "GoldToRmb", 10));
    }

    private JsonElement todayCards(long limit) {
        JsonArray a = new JsonArray();
        Calendar c = Calendar.getInstance();
        // At most 366 cards; a Limit of 0 or less gives an empty list.
        for (int i = 0; i < Math.min(limit, 366); i++) {
            // The quote is picked by day of year modulo the quote count, the same pick dailyQuote
            // makes for that day.
            String[] q = QUOTES[c.get(Calendar.DAY_OF_YEAR) % QUOTES.length];
            a.add(obj("TargetDate", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), "Title", q[0], "Content", q[1],
                "ImgUrl", cardImage(c), "OrderNum", i + 1));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return a;
    }

    /** The daily words as TodayCardActivity reads them from /dsapi: note, content, picture. */
    JsonObject dailyQuote() {
        Calendar c = Calendar.getInstance();
        String[] q = QUOTES[c.get(Calendar.DAY_OF_YEAR) % QUOTES.length];
        // sid is the day of year.
        return obj("sid", c.get(Calendar.DAY_OF_YEAR), "content", q[1], "note", q[0], "picture", cardImage(c),
            "dateline", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
    }

    private String cardImage(Calendar c) {
        // For example, 10 pictures on day 45 give /files/card/5.png.
        return baseUrl + "/files/card/" + c.get(Calendar.DAY_OF_YEAR) % cardImages + ".png";
    }

    // ---- helpers ----

    private Page page(List<JsonElement> rows, JsonObject p) {
        // PageNum starts at 1, and both values must be positive.
        long size = num(p, "PageSize"), num = num(p, "PageNum");
        if (size <= 0 || num <= 0) throw new Fail("ParamsError", "分页参数错误");
        // For example, 23 rows with PageSize 10 and PageNum 3 give rows 20 to 22 and HasNext
        // false; PageNum 5 gives an empty page.
        long from = Math.min(rows.size(), (num - 1) * size), to = Math.min(rows.size(), from + size);
        JsonArray a = new JsonArray();
        for (JsonElement e : rows.subList((int) from, (int) to)) a.add(e);
        Page page = new Page();
        page.json.addProperty("Total", rows.size());
        page.json.addProperty("HasNext", to < rows.size());
        page.json.add("Rows", a);
        return page;
    }

    /**
     * Takes key, value pairs; an odd count throws, and a null value leaves its key out.
     */
    JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            // JSON elements are used as they are; everything else goes through gson, so field
            // names follow UPPER_CAMEL_CASE.
            if (v != null) o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    private static boolean has(JsonObject o, String k) {
        // A JSON null counts as absent.
        return o.has(k) && !o.get(k).isJsonNull();
    }

    private static String str(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsString() : "";
    }

    private static long num(JsonObject o, String k) {
        // A numeric string such as "12" also works, because getAsLong parses strings.
        return has(o, k) ? o.get(k).getAsLong() : 0;
    }

    private static boolean bool(JsonObject o, String k) {
        return has(o, k) && o.get(k).getAsBoolean();
    }

    private static JsonArray arr(JsonObject o, String k) {
        // A missing array gives an empty one, so the callers' loops just do nothing.
        return has(o, k) ? o.get(k).getAsJsonArray() : new JsonArray();
    }

    private static long parseTime(String s, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            // Non-lenient parsing refuses values such as month 13 or hour 25 instead of rolling
            // them over.
            f.setLenient(false);
            return f.parse(s).getTime();
        } catch (ParseException e) {
            throw new Fail("ParamsError", "时间格式错误：" + s);
        }
    }

    private static String now() {
        // Local time in a fixed-width format, so these strings sort in time order.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** DES/CBC/PKCS5Padding with the key's first 8 bytes as key and IV, Base64 text: the app's DESUtils. */
    private static String des(String text, String key) {
        try {
            // Keys shorter than 8 bytes are padded with zero bytes, and longer ones are cut to 8.
            byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // The same 8 bytes serve as the DES key and as the CBC initialization vector.
            c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // answer() turns this into ParamsError.
            throw new IllegalStateException(e);
        }
    }
}
