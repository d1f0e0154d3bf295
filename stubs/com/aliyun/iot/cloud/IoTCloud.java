// Stand-in for the Aliyun IoT cloud and the camera maker's account server: one in-memory cloud for the process behind
// the API client, login, credential and panel stand-ins. It keeps accounts and tokens, cameras with their owner and
// shares, friends, notice settings, alarms and cloud-storage state, and answers from what it holds. SMS codes "are
// sent" by writing them to the log (tag IoTCloud). The cameras powered on are those System property iot.cloud.cameras
// lists (see powerUpListed), a LAN camera in set-up mode once it got the Wi-Fi settings, and addCamera's.
package com.aliyun.iot.cloud;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IoTCloud {
    private static final String TAG = "IoTCloud";
    private static final IoTCloud INSTANCE = new IoTCloud();

    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_UNAUTHORIZED = 401;
    public static final int CODE_FORBIDDEN = 403;
    public static final int CODE_DEVICE_NOT_EXIST = 4;
    public static final int CODE_BIND_ALREADY = 2064;
    public static final int CODE_DEVICE_OFFLINE = 6221;
    public static final int CODE_BIND_TOKEN_NOT_FOUND = 6618;
    public static final int CODE_BIND_TOKEN_EXPIRED = 6621;
    public static final int CODE_SHARE_PENDING = 2087;
    public static final int CODE_SHARE_BOUND = 2088;
    public static final int CODE_USER_EXIST = 11105;
    public static final int CODE_PHONE_EXIST = 11106;
    public static final int CODE_CHECK_FAILED = 11119;
    public static final int CODE_NO_SMS_CODE = 11131;
    public static final int CODE_FRIEND_SELF = 13300;
    public static final int CODE_FRIEND_PENDING = 13302;
    public static final int CODE_FRIEND_EXIST = 13303;
    public static final int CODE_FRIEND_REFUSED = 13304;
    public static final int CODE_THING_OFFLINE = 9201;

    static final long BIND_TOKEN_LIFE = 10 * 60 * 1000L;
    static final long IOT_TOKEN_LIFE = 72 * 60 * 60 * 1000L;

    public static class Reply {
        public final int code;
        public final String message;
        public final Object data;

        public Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    static class Account {
        String userId;
        String identityId;
        String userName;
        String phone;
        String password;
        String openId;
        String accessToken;
        String refreshToken;
        String iotToken;
        boolean pushEnable = true;
    }

    static class Binding {
        Account user;
        CloudCamera camera;
        int owned;
        String nickName;
    }

    static class Share {
        String batchId;
        Account from;
        Account to;
        CloudCamera camera;
        int status = -1;
        long time;
    }

    static class Friend {
        Account from;
        Account to;
        String status;
    }

    private static class CloudError extends RuntimeException {
        final int code;

        CloudError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, CloudCamera> cameras = new LinkedHashMap<>();
    private final List<Binding> bindings = new ArrayList<>();
    private final List<Share> shares = new ArrayList<>();
    private final List<Friend> friends = new ArrayList<>();
    private final Map<String, JSONArray> privileges = new HashMap<>();
    private final Set<String> mutedNotices = new HashSet<>();
    private final Random random = new Random();
    private int seq = 1000;
    private String listedCameras = "";

    public static IoTCloud get() {
        return INSTANCE;
    }

    /** The camera powers up on the network: created on first call, then online with a fresh bind token. */
    public synchronized CloudCamera addCamera(String productKey, String deviceName) {
        CloudCamera camera = findCamera(productKey, deviceName);
        if (camera == null) {
            camera = new CloudCamera("iot" + UUID.nameUUIDFromBytes((productKey + "@" + deviceName).getBytes()).toString().replace("-", ""), productKey, deviceName);
            cameras.put(camera.iotId, camera);
        }
        camera.bindToken = UUID.randomUUID().toString();
        camera.bindTokenTime = System.currentTimeMillis();
        camera.setOnline(true);
        return camera;
    }

    /**
     * Powers up the cameras of System property iot.cloud.cameras when the setting is new: "productKey@deviceName"
     * entries separated by ';'; a recorder (NVR) lists its channel cameras in brackets, as in
     * "PK@nvr1[PK@ch1,PK@ch2]", and is a gateway reporting them, in that order, as its ChannelList.
     */
    private void powerUpListed() {
        String setting = System.getProperty("iot.cloud.cameras", "");
        if (setting.equals(listedCameras)) {
            return;
        }
        listedCameras = setting;
        Matcher m = Pattern.compile("([^;@\\[\\s]+)@([^;\\[\\s]+)(?:\\[([^\\]]*)])?").matcher(setting);
        while (m.find()) {
            CloudCamera camera = addCamera(m.group(1), m.group(2));
            if (m.group(3) != null) {
                camera.nodeType = "GATEWAY";
                JSONArray list = new JSONArray();
                Matcher channel = Pattern.compile("([^,@\\s]+)@([^,\\s]+)").matcher(m.group(3));
                while (channel.find()) {
                    CloudCamera sub = addCamera(channel.group(1), channel.group(2));
                    sub.subDevice = true;
                    JSONObject item = new JSONObject();
                    item.put("ProductKey", sub.productKey);
                    item.put("DeviceName", sub.deviceName);
                    item.put("ChannelNumber", list.size() + 1);
                    item.put("ChannelState", 1);
                    list.add(item);
                }
                camera.reportProperty("ChannelList", list);
            }
        }
    }

    /** A recorder's channel cameras that the cloud holds, by its ChannelList. */
    private List<CloudCamera> channels(CloudCamera camera) {
        List<CloudCamera> found = new ArrayList<>();
        Object list = camera.getProperty("ChannelList");
        if ("GATEWAY".equals(camera.nodeType) && list instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) list).size(); i++) {
                JSONObject item = ((JSONArray) list).getJSONObject(i);
                CloudCamera sub = findCamera(item.getString("ProductKey"), item.getString("DeviceName"));
                if (sub != null) {
                    found.add(sub);
                }
            }
        }
        return found;
    }

    public synchronized CloudCamera findCamera(String productKey, String deviceName) {
        for (CloudCamera camera : cameras.values()) {
            if (camera.productKey.equals(productKey) && camera.deviceName.equals(deviceName)) {
                return camera;
            }
        }
        return null;
    }

    public synchronized CloudCamera camera(String iotId) {
        return cameras.get(iotId);
    }

    /** Answers one API call; iotToken is the session of an "iotAuth" call (null for the account server's calls). */
    public synchronized Reply call(String path, Map<String, Object> params, String iotToken) {
        JSONObject p = new JSONObject(params == null ? new HashMap<String, Object>() : params);
        powerUpListed();
        try {
            Object data;
            if (path.startsWith("/account/")) {
                data = account(path, p);
            } else if (path.equals("/thing/service/invoke")) {
                Binding b = bound(session(iotToken), p.getString("iotId"));
                online(b.camera);
                JSONObject args = p.getJSONObject("args");
                return b.camera.handler.invoke(b.camera, p.getString("identifier"), args == null ? new JSONObject() : args);
            } else {
                data = iot(path, p, session(iotToken));
            }
            return new Reply(200, "success", data == null ? new JSONObject() : data);
        } catch (CloudError e) {
            return new Reply(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            return new Reply(CODE_BAD_REQUEST, "bad request: " + e, null);
        }
    }

    public synchronized Reply subscribe(String iotToken, String iotId, CloudCamera.Listener listener) {
        try {
            bound(session(iotToken), iotId).camera.listeners.add(listener);
            return new Reply(200, "success", new JSONObject());
        } catch (CloudError e) {
            return new Reply(e.code, e.getMessage(), null);
        }
    }

    private Object account(String path, JSONObject p) {
        String phone = p.getString("phone");
        switch (path) {
            case "/account/captcha/send": {
                if (phone == null || !phone.matches("\\d{5,15}")) {
                    throw new CloudError(CODE_BAD_REQUEST, "invalid phone number");
                }
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                Log.i(TAG, "SMS code for " + phone + ": " + code);
                return null;
            }
            case "/account/captcha/check":
                checkCode(phone, p.getString("code"), false);
                return null;
            case "/account/register": {
                String userName = p.getString("username");
                if (findAccount(userName) != null) {
                    throw new CloudError(CODE_USER_EXIST, "user name exists");
                }
                if (byPhone(phone) != null) {
                    throw new CloudError(CODE_PHONE_EXIST, "phone number registered");
                }
                checkCode(phone, p.getString("code"), true);
                newAccount(userName, phone).password = p.getString("password");
                return null;
            }
            case "/account/login": {
                Account a = findAccount(p.getString("account"));
                if (a == null || a.password == null || !a.password.equals(p.getString("password"))) {
                    throw new CloudError(CODE_CHECK_FAILED, "wrong user name or password");
                }
                return login(a);
            }
            case "/account/login/phone": {
                Account a = byPhone(phone);
                if (a == null) {
                    throw new CloudError(CODE_BAD_REQUEST, "no account with this phone number");
                }
                checkCode(phone, p.getString("code"), true);
                return login(a);
            }
            case "/account/login/wechat": {
                checkCode(phone, p.getString("code"), true);
                Account a = byPhone(phone);
                if (a == null) {
                    a = newAccount(phone, phone);
                }
                a.openId = p.getString("openId");
                return login(a);
            }
            case "/account/token/refresh": {
                Account a = null;
                for (Account one : accounts) {
                    if (one.refreshToken != null && one.refreshToken.equals(p.getString("refresh_token"))) {
                        a = one;
                    }
                }
                if (a == null) {
                    throw new CloudError(CODE_UNAUTHORIZED, "refresh token invalid");
                }
                return login(a);
            }
            case "/account/password/reset": {
                Account a = byPhone(phone);
                if (a == null) {
                    throw new CloudError(CODE_BAD_REQUEST, "no account with this phone number");
                }
                checkCode(phone, p.getString("code"), true);
                a.password = p.getString("password");
                a.accessToken = null;
                a.refreshToken = null;
                return null;
            }
            case "/account/session/create": {
                Account a = byAccessToken(p.getString("authCode"));
                a.iotToken = UUID.randomUUID().toString();
                JSONObject session = new JSONObject();
                session.put("identityId", a.identityId);
                session.put("iotToken", a.iotToken);
                session.put("iotTokenExpire", IOT_TOKEN_LIFE);
                session.put("refreshToken", UUID.randomUUID().toString());
                session.put("refreshTokenExpire", 10 * IOT_TOKEN_LIFE);
                return session;
            }
            case "/account/session/logout": {
                for (Account a : accounts) {
                    if (a.iotToken != null && a.iotToken.equals(p.getString("iotToken"))) {
                        a.iotToken = null;
                    }
                }
                return null;
            }
            default:
                return member(path, p, byAccessToken(p.getString("access_token")));
        }
    }

    private Object member(String path, JSONObject p, Account me) {
        switch (path) {
            case "/account/unregister": {
                for (Binding b : new ArrayList<>(bindings)) {
                    if (b.user == me) {
                        unbind(b);
                    }
                }
                Iterator<Share> shareIt = shares.iterator();
                while (shareIt.hasNext()) {
                    Share s = shareIt.next();
                    if (s.from == me || s.to == me) {
                        shareIt.remove();
                    }
                }
                Iterator<Friend> friendIt = friends.iterator();
                while (friendIt.hasNext()) {
                    Friend f = friendIt.next();
                    if (f.from == me || f.to == me) {
                        friendIt.remove();
                    }
                }
                accounts.remove(me);
                return null;
            }
            case "/account/friend/add": {
                Account target = findAccount(p.getString("account"));
                if (target == null) {
                    throw new CloudError(CODE_BAD_REQUEST, "user does not exist");
                }
                if (target == me) {
                    throw new CloudError(CODE_FRIEND_SELF, "cannot add yourself");
                }
                Friend f = friend(me, target);
                if (f == null) {
                    f = new Friend();
                    f.from = me;
                    f.to = target;
                    f.status = "-1";
                    friends.add(f);
                    return null;
                }
                if (f.status.equals("0")) {
                    throw new CloudError(CODE_FRIEND_EXIST, "already friends");
                }
                throw f.status.equals("3") ? new CloudError(CODE_FRIEND_REFUSED, "request refused")
                        : new CloudError(CODE_FRIEND_PENDING, "request already sent");
            }
            case "/account/friend/autoAdd": {
                Account target = byPhone(p.getString("phone"));
                if (target == null) {
                    throw new CloudError(CODE_BAD_REQUEST, "no account with this phone number");
                }
                if (target == me) {
                    throw new CloudError(CODE_FRIEND_SELF, "cannot add yourself");
                }
                Friend f = friend(me, target);
                if (f == null) {
                    f = new Friend();
                    f.from = me;
                    f.to = target;
                    friends.add(f);
                }
                f.status = "0";
                return null;
            }
            case "/account/friend/confirm": {
                for (Friend f : friends) {
                    if (f.to == me && f.from.userId.equals(p.getString("userId")) && f.status.equals("-1")) {
                        f.status = p.getBooleanValue("agree") ? "0" : "3";
                        return null;
                    }
                }
                throw new CloudError(CODE_BAD_REQUEST, "no such friend request");
            }
            case "/account/friend/requests": {
                JSONArray list = new JSONArray();
                for (Friend f : friends) {
                    if (f.to == me) {
                        JSONObject item = new JSONObject();
                        item.put("userId", f.from.userId);
                        item.put("userName", f.from.userName);
                        item.put("status", f.status);
                        list.add(item);
                    }
                }
                return wrap(list);
            }
            case "/account/friend/delete": {
                Account other = byUserId(p.getString("friendId"));
                Friend f = other == null ? null : friend(me, other);
                if (f == null) {
                    throw new CloudError(CODE_BAD_REQUEST, "not a friend");
                }
                friends.remove(f);
                return null;
            }
            case "/account/friend/list": {
                JSONArray list = new JSONArray();
                for (Friend f : friends) {
                    Account other = f.from == me ? f.to : f.to == me && f.status.equals("0") ? f.from : null;
                    if (other != null) {
                        JSONObject item = new JSONObject();
                        item.put("friendUserId", other.userId);
                        item.put("friendUserName", other.userName);
                        item.put("friendPhone", other.phone);
                        item.put("status", f.status);
                        list.add(item);
                    }
                }
                return wrap(list);
            }
            case "/account/friend/privilege/set": {
                Account target = byUserId(p.getString("friendUserId"));
                Friend f = target == null ? null : friend(me, target);
                if (f == null || !f.status.equals("0")) {
                    throw new CloudError(CODE_BAD_REQUEST, "not a friend");
                }
                Binding own = bound(me, p.getString("iotId"));
                if (own.owned != 1) {
                    throw new CloudError(CODE_FORBIDDEN, "not the owner");
                }
                JSONArray list = new JSONArray();
                for (String key : new String[]{"live_view", "video_look_back", "device_control", "ptz_control", "talk"}) {
                    list.add(privilege(key, p.getBooleanValue(key) ? "enable" : "disable"));
                }
                list.add(privilege("share_channels", p.getString("share_channels")));
                privileges.put(target.identityId + "/" + own.camera.iotId, list);
                JSONObject data = new JSONObject();
                data.put("identityId", target.identityId);
                return wrap(data);
            }
            default:
                throw new CloudError(CODE_BAD_REQUEST, "no such api: " + path);
        }
    }

    private Object iot(String path, JSONObject p, Account me) {
        String iotId = p.getString("iotId");
        switch (path) {
            case "/uc/listBindingByAccount": {
                List<JSONObject> all = new ArrayList<>();
                for (Binding b : bindings) {
                    if (b.user == me && (!p.containsKey("subDevice") || p.getBooleanValue("subDevice") == b.camera.subDevice)) {
                        all.add(deviceInfo(b));
                    }
                }
                int size = p.getIntValue("pageSize");
                int from = (p.getIntValue("pageNo") - 1) * size;
                JSONObject data = new JSONObject();
                data.put("total", all.size());
                data.put("data", new JSONArray(new ArrayList<Object>(all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(Math.max(from + size, 0), all.size())))));
                return data;
            }
            case "/awss/token/user/bind": {
                CloudCamera camera = findCamera(p.getString("productKey"), p.getString("deviceName"));
                if (camera == null) {
                    throw new CloudError(CODE_DEVICE_NOT_EXIST, "device does not exist");
                }
                if (!camera.online) {
                    throw new CloudError(CODE_DEVICE_OFFLINE, "device offline");
                }
                Binding owner = owning(camera);
                if (owner != null) {
                    if (owner.user != me) {
                        throw new CloudError(CODE_BIND_ALREADY, "device bound by another account");
                    }
                    return null;
                }
                if (camera.bindToken == null) {
                    throw new CloudError(CODE_BIND_TOKEN_NOT_FOUND, "no bind token, restart the device");
                }
                if (System.currentTimeMillis() - camera.bindTokenTime > BIND_TOKEN_LIFE) {
                    throw new CloudError(CODE_BIND_TOKEN_EXPIRED, "bind token expired, restart the device");
                }
                camera.bindToken = null;
                List<CloudCamera> bound = channels(camera);
                bound.add(0, camera);
                for (CloudCamera one : bound) {
                    if (owning(one) == null) {
                        Binding b = new Binding();
                        b.user = me;
                        b.camera = one;
                        b.owned = 1;
                        bindings.add(b);
                    }
                }
                return null;
            }
            case "/uc/unbindAccountAndDev":
                unbind(bound(me, iotId));
                return null;
            case "/uc/setDeviceNickName": {
                if (iotId == null) {
                    CloudCamera camera = findCamera(p.getString("productKey"), p.getString("deviceName"));
                    iotId = camera == null ? null : camera.iotId;
                }
                bound(me, iotId).nickName = p.getString("nickName");
                return null;
            }
            case "/vision/customer/vip/get": {
                CloudCamera camera = bound(me, iotId).camera;
                JSONObject vip = new JSONObject();
                vip.put("vipStatus", camera.vipStatus);
                vip.put("expireDate", camera.expireDate);
                JSONObject data = new JSONObject();
                data.put("iotId", iotId);
                data.put("data", vip);
                return data;
            }
            case "/vision/customer/cloudswitch/get": {
                JSONObject data = new JSONObject();
                data.put("switch_On", bound(me, iotId).camera.cloudSwitch);
                return data;
            }
            case "/vision/customer/cloudswitch/set": {
                List<String> ids = new ArrayList<>();
                ids.add(iotId);
                if (p.getJSONArray("iotIdList") != null) {
                    ids.addAll(p.getJSONArray("iotIdList").toJavaList(String.class));
                }
                for (String id : ids) {
                    owner(me, id).camera.cloudSwitch = p.getBooleanValue("enable");
                }
                return null;
            }
            case "/vision/customer/event/query": {
                Binding b = bound(me, iotId);
                JSONArray list = new JSONArray();
                for (CloudCamera.Alarm alarm : b.camera.alarmsBetween(p.getLongValue("beginTime"), p.getLongValue("endTime"))) {
                    JSONObject extParam = new JSONObject();
                    extParam.put("alarmType", alarm.alarmType);
                    extParam.put("eventType", 1);
                    extParam.put("eventTimeUtc", alarm.time);
                    extParam.put("eventId", alarm.eventId);
                    JSONObject extData = new JSONObject();
                    extData.put("nickName", b.nickName);
                    extData.put("iotId", iotId);
                    extData.put("extParam", extParam.toJSONString());
                    JSONObject item = new JSONObject();
                    item.put("gmtCreate", alarm.time);
                    item.put("iotId", iotId);
                    item.put("title", alarm.title);
                    item.put("extData", extData);
                    list.add(item);
                }
                return wrap(wrap(list));
            }
            case "/vision/customer/picture/query": {
                List<String> eventIds = p.getJSONArray("eventIds").toJavaList(String.class);
                JSONArray list = new JSONArray();
                for (CloudCamera.Alarm alarm : bound(me, iotId).camera.alarms) {
                    if (alarm.picUrl != null && eventIds.contains(alarm.eventId)) {
                        JSONObject item = new JSONObject();
                        item.put("eventId", alarm.eventId);
                        item.put("picUrl", alarm.picUrl);
                        list.add(item);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("pictureList", list);
                return wrap(data);
            }
            case "/message/center/device/notice/list": {
                CloudCamera camera = bound(me, iotId).camera;
                JSONArray list = new JSONArray();
                for (int i = 0; i < camera.events.size(); i++) {
                    JSONObject event = camera.events.getJSONObject(i);
                    if ("alert".equals(event.getString("type"))) {
                        JSONObject item = new JSONObject();
                        item.put("eventId", event.getString("identifier"));
                        item.put("eventName", event.getString("name"));
                        item.put("noticeEnabled", !mutedNotices.contains(me.userId + "/" + iotId + "/" + event.getString("identifier")));
                        list.add(item);
                    }
                }
                return wrap(list);
            }
            case "/message/center/device/notice/set": {
                bound(me, iotId);
                String key = me.userId + "/" + iotId + "/" + p.getString("eventId");
                if (p.getBooleanValue("noticeEnabled")) {
                    mutedNotices.remove(key);
                } else {
                    mutedNotices.add(key);
                }
                return null;
            }
            case "/message/center/push/switch/get": {
                JSONObject data = new JSONObject();
                data.put("isPushEnable", me.pushEnable);
                return data;
            }
            case "/message/center/push/switch/set":
                me.pushEnable = p.getBooleanValue("enable");
                return null;
            case "/uc/shareDevicesAndScope": {
                Account target = byIdentity(p.getString("targetIdentityId"));
                if (target == null || target == me) {
                    throw new CloudError(CODE_BAD_REQUEST, "no such target identity");
                }
                List<CloudCamera> list = new ArrayList<>();
                for (String id : p.getJSONArray("iotIdList").toJavaList(String.class)) {
                    CloudCamera camera = owner(me, id).camera;
                    if (binding(target, camera) != null) {
                        throw new CloudError(CODE_SHARE_BOUND, "already shared to this user");
                    }
                    for (Share s : shares) {
                        if (s.camera == camera && s.to == target && s.status == -1) {
                            throw new CloudError(CODE_SHARE_PENDING, "share already sent");
                        }
                    }
                    list.add(camera);
                }
                String batchId = "batch" + (++seq);
                for (CloudCamera camera : list) {
                    Share s = new Share();
                    s.batchId = batchId;
                    s.from = me;
                    s.to = target;
                    s.camera = camera;
                    s.time = System.currentTimeMillis();
                    shares.add(s);
                }
                return null;
            }
            case "/uc/getShareNoticeList": {
                JSONArray list = new JSONArray();
                for (Share s : shares) {
                    if (s.from == me || s.to == me) {
                        JSONObject item = new JSONObject();
                        item.put("batchId", s.batchId);
                        item.put("isReceiver", s.to == me ? 1 : 0);
                        item.put("status", s.status);
                        item.put("iotId", s.camera.iotId);
                        item.put("initiatorAlias", s.from.userName);
                        item.put("targetAlias", s.to.userName);
                        item.put("gmtCreate", s.time);
                        list.add(item);
                    }
                }
                return wrap(list);
            }
            case "/uc/confirmShare": {
                boolean found = false;
                for (Share s : shares) {
                    if (s.to == me && s.status == -1 && s.batchId.equals(p.getString("batchId"))) {
                        found = true;
                        s.status = p.getBooleanValue("agree") ? 0 : 1;
                        Binding owner = binding(s.from, s.camera);
                        if (s.status == 0 && owner != null && owner.owned == 1 && binding(me, s.camera) == null) {
                            Binding b = new Binding();
                            b.user = me;
                            b.camera = s.camera;
                            b.nickName = owner.nickName;
                            bindings.add(b);
                        }
                    }
                }
                if (!found) {
                    throw new CloudError(CODE_BAD_REQUEST, "no such share");
                }
                return null;
            }
            case "/uc/listDeviceUsers": {
                CloudCamera camera = owner(me, iotId).camera;
                JSONArray list = new JSONArray();
                for (Binding b : bindings) {
                    if (b.camera == camera && b.owned == p.getIntValue("owned")) {
                        JSONObject item = new JSONObject();
                        item.put("identityId", b.user.identityId);
                        item.put("deviceName", b.user.userName);
                        item.put("productName", b.user.phone);
                        item.put("identityAlias", b.user.userId);
                        JSONArray granted = privileges.get(b.user.identityId + "/" + iotId);
                        item.put("myPrivilegeList", granted == null ? new JSONArray() : granted);
                        list.add(item);
                    }
                }
                return wrap(wrap(list));
            }
            case "/uc/unbindByManager": {
                Account target = byIdentity(p.getString("targetIdentityId"));
                for (String id : p.getJSONArray("iotIdList").toJavaList(String.class)) {
                    Binding b = binding(target, owner(me, id).camera);
                    if (b != null && b.owned == 0) {
                        bindings.remove(b);
                    }
                }
                return null;
            }
            case "/thing/info/get": {
                Binding b = bound(me, iotId);
                JSONObject data = new JSONObject();
                data.put("iotId", iotId);
                data.put("productKey", b.camera.productKey);
                data.put("deviceName", b.camera.deviceName);
                return data;
            }
            case "/thing/properties/get":
                return new JSONObject(new LinkedHashMap<>(bound(me, iotId).camera.properties));
            case "/thing/properties/set": {
                CloudCamera camera = bound(me, iotId).camera;
                online(camera);
                camera.reportProperties(p.getJSONObject("items"));
                return null;
            }
            case "/thing/status/get": {
                CloudCamera camera = bound(me, iotId).camera;
                JSONObject data = new JSONObject();
                data.put("status", camera.online ? 1 : 3);
                data.put("time", System.currentTimeMillis());
                return data;
            }
            default:
                throw new CloudError(CODE_BAD_REQUEST, "no such api: " + path);
        }
    }

    private JSONObject login(Account a) {
        a.accessToken = UUID.randomUUID().toString();
        a.refreshToken = UUID.randomUUID().toString();
        JSONObject data = new JSONObject();
        data.put("access_token", a.accessToken);
        data.put("refresh_token", a.refreshToken);
        data.put("user_name", a.userName);
        data.put("phone", a.phone);
        data.put("open_id", a.userId);
        return wrap(data);
    }

    private void checkCode(String phone, String code, boolean consume) {
        String sent = phone == null ? null : smsCodes.get(phone);
        if (sent == null) {
            throw new CloudError(CODE_NO_SMS_CODE, "no code was sent to this phone number");
        }
        if (!sent.equals(code)) {
            throw new CloudError(CODE_CHECK_FAILED, "wrong code");
        }
        if (consume) {
            smsCodes.remove(phone);
        }
    }

    private Account newAccount(String userName, String phone) {
        Account a = new Account();
        a.userId = String.valueOf(++seq);
        a.identityId = "identity" + a.userId;
        a.userName = userName;
        a.phone = phone;
        accounts.add(a);
        return a;
    }

    private Account findAccount(Predicate<Account> match) {
        for (Account a : accounts) {
            if (match.test(a)) {
                return a;
            }
        }
        return null;
    }

    private Account findAccount(String nameOrPhone) {
        return findAccount(a -> a.userName.equals(nameOrPhone) || a.phone.equals(nameOrPhone));
    }

    private Account byPhone(String phone) {
        return findAccount(a -> a.phone.equals(phone));
    }

    private Account byUserId(String userId) {
        return findAccount(a -> a.userId.equals(userId));
    }

    private Account byIdentity(String identityId) {
        return findAccount(a -> a.identityId.equals(identityId));
    }

    private Account byAccessToken(String token) {
        Account a = findAccount(x -> x.accessToken != null && x.accessToken.equals(token));
        if (a == null) {
            throw new CloudError(CODE_UNAUTHORIZED, "token invalid");
        }
        return a;
    }

    private Account session(String iotToken) {
        for (Account a : accounts) {
            if (a.iotToken != null && a.iotToken.equals(iotToken)) {
                return a;
            }
        }
        throw new CloudError(CODE_UNAUTHORIZED, "identity session invalid");
    }

    private Friend friend(Account a, Account b) {
        for (Friend f : friends) {
            if ((f.from == a && f.to == b) || (f.from == b && f.to == a)) {
                return f;
            }
        }
        return null;
    }

    private Binding binding(Account user, CloudCamera camera) {
        for (Binding b : bindings) {
            if (b.user == user && b.camera == camera) {
                return b;
            }
        }
        return null;
    }

    private Binding owning(CloudCamera camera) {
        for (Binding b : bindings) {
            if (b.camera == camera && b.owned == 1) {
                return b;
            }
        }
        return null;
    }

    private Binding bound(Account me, String iotId) {
        Binding b = iotId == null ? null : binding(me, cameras.get(iotId));
        if (b == null) {
            throw new CloudError(CODE_FORBIDDEN, "device not bound to this account");
        }
        return b;
    }

    private Binding owner(Account me, String iotId) {
        Binding b = bound(me, iotId);
        if (b.owned != 1) {
            throw new CloudError(CODE_FORBIDDEN, "not the owner");
        }
        return b;
    }

    private static void online(CloudCamera camera) {
        if (!camera.online) {
            throw new CloudError(CODE_THING_OFFLINE, "device offline");
        }
    }

    /**
     * An owner's unbind frees the camera (and a recorder's channel cameras) from every account; a shared user's drops
     * only its own binding.
     */
    private void unbind(Binding b) {
        if (b.owned == 1) {
            List<CloudCamera> freed = channels(b.camera);
            freed.add(b.camera);
            Iterator<Binding> it = bindings.iterator();
            while (it.hasNext()) {
                if (freed.contains(it.next().camera)) {
                    it.remove();
                }
            }
            Iterator<Share> shareIt = shares.iterator();
            while (shareIt.hasNext()) {
                if (freed.contains(shareIt.next().camera)) {
                    shareIt.remove();
                }
            }
        } else {
            bindings.remove(b);
        }
    }

    private JSONObject deviceInfo(Binding b) {
        JSONObject info = new JSONObject();
        info.put("iotId", b.camera.iotId);
        info.put("productKey", b.camera.productKey);
        info.put("deviceName", b.camera.deviceName);
        info.put("nickName", b.nickName);
        info.put("productModel", b.camera.productModel);
        info.put("nodeType", b.camera.nodeType);
        info.put("subDevice", b.camera.subDevice);
        info.put("owned", b.owned);
        info.put("status", b.camera.online ? 1 : 3);
        return info;
    }

    private static JSONObject privilege(String key, String status) {
        JSONObject item = new JSONObject();
        item.put("key", key);
        item.put("status", status);
        return item;
    }

    private static JSONObject wrap(Object data) {
        JSONObject o = new JSONObject();
        o.put("data", data);
        return o;
    }
}
