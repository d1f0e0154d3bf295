package com.quarotec.androidp2pclientwithlt;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quarotec.androidp2pclientwithlt.CW.AlarmEventResp;
import com.quarotec.androidp2pclientwithlt.CW.AliDeviceInfo;
import com.quarotec.androidp2pclientwithlt.CW.ListBindingDeviceRequest;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's link to its account server and the Aliyun IoT platform. Every call goes out as an IoTRequest; account
 * server calls carry the saved access_token, IoT calls the signed-in session ("iotAuth"). Listeners are called on the
 * main thread.
 */
public class CwUserClient {
    private static final String TAG = "CwUserClient";
    private static final String APP_KEY = "YOUR_APP_KEY";

    private static CwUserClient ourInstance = new CwUserClient();

    public static CwUserClient getInstance() {
        return ourInstance;
    }

    public interface SubscriberListener {
        void onSuccess(CwResponse response);

        void onFail(int errorCode, String errorMsg);
    }

    public static class CwResponse {
    }

    public static class CwLoginResponse extends CwResponse {
        public LoginData data;

        public static class LoginData {
            public String access_token;
            public String refresh_token;
            public String user_name;
            public String phone;
            public String open_id;
        }
    }

    public static class CwCloudDeviceInfo4AliResponse extends CwResponse {
        public String iotId;
        public VipInfo data;

        public static class VipInfo {
            public int vipStatus;
            public long expireDate;
        }
    }

    public static class CwGetAlarmListResponse extends CwResponse {
        public AlarmEventResp data;
    }

    public static class CwAlarmPictureResp {
        public List<PictureItem> pictureList;

        public static class PictureItem {
            public String eventId;
            public String picUrl;
        }
    }

    public static class CwAlarmPictureResponse extends CwResponse {
        public CwAlarmPictureResp data;
    }

    public static class CwGetFriendsResponse extends CwResponse {
        public List<Friend> data;

        public static class Friend {
            public String friendUserId;
            public String friendUserName;
            public String friendPhone;
            public String status;
        }
    }

    public static class CwAddFriendsRequestResponse extends CwResponse {
        public List<FriendRequest> data;

        public static class FriendRequest {
            public String userId;
            public String userName;
            public String status;
        }
    }

    public static class CwGetFriendsPrivilegeResponse extends CwResponse {
        public static class Privilege {
            public String key;
            public String status;
        }
    }

    public static class FriendPrivilegeSetResponse extends CwResponse {
        public Data data;

        public static class Data {
            public String identityId;
        }
    }

    public static class OwnerQueryCloudStatusResponse extends CwResponse {
        public boolean switch_On;
    }

    public static class CwGetUserNoticeSettings extends CwResponse {
        public boolean isPushEnable;
    }

    public static class CwGetShareNoticeList extends CwResponse {
        public List<CwShareNoticeItem> data;

        public static class CwShareNoticeItem {
            public String batchId;
            public int isReceiver;
            public int status;
            public String initiatorAlias;
        }
    }

    public static class CwDevUsersResp {
        public List<UserItem> data;

        public static class UserItem {
            public String identityId;
            public String deviceName;
            public String productName;
            public String identityAlias;
            public ArrayList<CwGetFriendsPrivilegeResponse.Privilege> myPrivilegeList;
        }
    }

    public static class CwGetDevUsersResponse extends CwResponse {
        public CwDevUsersResp data;
    }

    public static class CwGetAlarmNoticeListResponse extends CwResponse {
        public List<CwAlarmNoticeListItem> data;

        public static class CwAlarmNoticeListItem {
            public String eventId;
            public String eventName;
            public boolean noticeEnabled;
        }
    }

    private interface Then {
        void run(CwResponse response);
    }

    /**
     * The camera's motion alarm (1) is the app's 2; other types (3 person, 150006 car, ...) keep their number.
     */
    public static int AliAlarmTypeToApp(int aliAlarmType) {
        switch (aliAlarmType) {
            case 1:
                return 2;
            default:
                return aliAlarmType;
        }
    }

    public String getAppKey() {
        return APP_KEY;
    }

    // ---- account server ----

    public void GetCaptCha(String phone, SubscriberListener listener) {
        send("/account/captcha/send", params("phone", phone), false, CwResponse.class, null, listener);
    }

    public void CheckCaptCha(String phone, String code, SubscriberListener listener) {
        send("/account/captcha/check", params("phone", phone, "code", code), false, CwResponse.class, null, listener);
    }

    public void RegisterAccount(String username, String password, String phone, String code, SubscriberListener listener) {
        send("/account/register", params("username", username, "password", password, "phone", phone, "code", code),
                false, CwResponse.class, null, listener);
    }

    public void LoginWithAccountQuarotec(String account, String password, SubscriberListener listener) {
        send("/account/login", params("account", account, "password", password), false, CwLoginResponse.class, this::saveLogin, listener);
    }

    public void LoginWithPhoneNum(String phone, String code, SubscriberListener listener) {
        send("/account/login/phone", params("phone", phone, "code", code), false, CwLoginResponse.class, this::saveLogin, listener);
    }

    public void wechatBindPhone(String wechatCode, String openId, String phone, String code, SubscriberListener listener) {
        send("/account/login/wechat", params("wechatCode", wechatCode, "openId", openId, "phone", phone, "code", code),
                false, CwLoginResponse.class, this::saveLogin, listener);
    }

    public void RefreshTokenOnly(CwLoginResponse loginResponse, SubscriberListener listener) {
        send("/account/token/refresh", params("refresh_token", loginResponse.data.refresh_token), false,
                CwLoginResponse.class, this::saveLogin, listener);
    }

    /**
     * Refreshes the saved login and returns the new access token, or "" when that fails. Blocks the calling thread.
     */
    public String GetRefreshToken() {
        CwLoginResponse saved = savedLogin();
        if (saved == null) {
            return "";
        }
        final String[] token = {""};
        final CountDownLatch done = new CountDownLatch(1);
        request("/account/token/refresh", params("refresh_token", saved.data.refresh_token), false, CwLoginResponse.class, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                saveLogin(response);
                token[0] = ((CwLoginResponse) response).data.access_token;
                done.countDown();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                done.countDown();
            }
        });
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return token[0];
    }

    public void modifyPwd(String phone, String code, String newPwd, SubscriberListener listener) {
        send("/account/password/reset", params("phone", phone, "code", code, "password", newPwd), false, CwResponse.class, null, listener);
    }

    public void UnRegisterAccount(SubscriberListener listener) {
        send("/account/unregister", params(), false, CwResponse.class, null, listener);
    }

    /**
     * Opens the IoT session from a saved login (the JSON that PreferencesStoreCw keeps); throws when there is none
     * (local mode: HomeActivity catches it and stays).
     */
    public void LoginAliService(String loginInfo, final SubscriberListener listener) {
        final CwLoginResponse login = parseLogin(loginInfo);
        if (login == null) {
            throw new IllegalStateException("no saved login");
        }
        LoginBusiness.authCodeLogin(login.data.access_token, new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                applyLogin(login);
                postSuccess(listener, login);
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                postFail(listener, code, msg);
            }
        });
    }

    public void AddFriend(String friendUsername, SubscriberListener listener) {
        send("/account/friend/add", params("account", friendUsername), false, CwResponse.class, null, listener);
    }

    public void AutoAddFriend(String friendPhone, SubscriberListener listener) {
        send("/account/friend/autoAdd", params("phone", friendPhone), false, CwResponse.class, null, listener);
    }

    public void AddFriendConfirm(String userId, boolean agree, SubscriberListener listener) {
        send("/account/friend/confirm", params("userId", userId, "agree", agree), false, CwResponse.class, null, listener);
    }

    public void GetAddFriendReqList(SubscriberListener listener) {
        send("/account/friend/requests", params(), false, CwAddFriendsRequestResponse.class, null, listener);
    }

    public void DelAddFriendReq(String friendId, SubscriberListener listener) {
        send("/account/friend/delete", params("friendId", friendId), false, CwResponse.class, null, listener);
    }

    public void GetFriendList(SubscriberListener listener) {
        send("/account/friend/list", params(), false, CwGetFriendsResponse.class, null, listener);
    }

    /**
     * Grants a friend the privileges on one of my devices; the reply names the friend's IoT identity to share to.
     */
    public void SetFriendPrivilege(String friendUserId, String iotId, boolean liveView, boolean lookBack, boolean deviceControl,
                                   boolean ptzControl, boolean talk, String shareChannels, SubscriberListener listener) {
        send("/account/friend/privilege/set", params("friendUserId", friendUserId, "iotId", iotId, "live_view", liveView,
                "video_look_back", lookBack, "device_control", deviceControl, "ptz_control", ptzControl, "talk", talk,
                "share_channels", shareChannels), false, FriendPrivilegeSetResponse.class, null, listener);
    }

    // ---- IoT platform ----

    /**
     * Fetches the bound devices into DeviceManager (channel sub devices first, so an NVR finds them) and posts 66048
     * with an EventMsg.SuccessOrNot; reason is the failure code, 401 when the session is gone.
     */
    public void GetDevicesList() {
        // Local mode has no account: the list is the local one, with nothing to fetch from the cloud.
        if (GlobalData.last_login_type < 0) {
            postDeviceListResult(true, 0);
            return;
        }
        new ListBindingDeviceRequest().request(ListBindingDeviceRequest.TOTAL_DEVICE, new ListBindingDeviceRequest.Callback() {
            @Override
            public boolean isPointToMainThread() {
                return true;
            }

            @Override
            public void onSuccess(List<AliDeviceInfo> deviceList) {
                DeviceManager manager = DeviceManager.getInstance();
                for (boolean subFirst : new boolean[]{true, false}) {
                    for (AliDeviceInfo info : deviceList) {
                        if (info.isSubDevice() == subFirst) {
                            manager.addDevice(info.getIotId(), info.getNickName(), info.getDeviceName(), info.getProductKey(),
                                    info.getProductModel(), info);
                        }
                    }
                }
                manager.checkAndRemoveNonExist(deviceList);
                postDeviceListResult(true, 0);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                Log.w(TAG, "GetDevicesList fail:" + code + " " + errorMsg);
                postDeviceListResult(false, code);
            }
        });
    }

    public void BindDevice(String deviceName, String productKey, SubscriberListener listener) {
        send("/awss/token/user/bind", params("productKey", productKey, "deviceName", deviceName), true, CwResponse.class, null, listener);
    }

    public void UnBindDevice1(String iotId, SubscriberListener listener) {
        send("/uc/unbindAccountAndDev", params("iotId", iotId), true, CwResponse.class, null, listener);
    }

    public void ChangeDeviceNickName(String iotId, String nickName, SubscriberListener listener) {
        send("/uc/setDeviceNickName", params("iotId", iotId, "nickName", nickName), true, CwResponse.class, null, listener);
    }

    /**
     * Renames by the "productKey@deviceName" id a QR code carries.
     */
    public void ChangeDeviceNickName1(String gid, String nickName, SubscriberListener listener) {
        String[] pkDn = gid.split("@");
        send("/uc/setDeviceNickName", params("productKey", pkDn[0], "deviceName", pkDn.length > 1 ? pkDn[1] : "",
                "nickName", nickName), true, CwResponse.class, null, listener);
    }

    public void GetCloudDeviceInfo4Ali(String iotId, SubscriberListener listener) {
        send("/vision/customer/vip/get", params("iotId", iotId), true, CwCloudDeviceInfo4AliResponse.class, null, listener);
    }

    public void queryCloudStorageSwitch(String iotId, SubscriberListener listener) {
        send("/vision/customer/cloudswitch/get", params("iotId", iotId), true, OwnerQueryCloudStatusResponse.class, null, listener);
    }

    /**
     * idList (may be null) names more devices, e.g. an NVR's channels, to switch together with iotId.
     */
    public void setCloudStorageSwitch(String iotId, boolean enable, ArrayList<String> idList, SubscriberListener listener) {
        send("/vision/customer/cloudswitch/set", params("iotId", iotId, "enable", enable, "iotIdList", idList), true,
                CwResponse.class, null, listener);
    }

    public void QueryDeviceAlarmList(String iotId, long beginTime, long endTime, SubscriberListener listener) {
        send("/vision/customer/event/query", params("iotId", iotId, "beginTime", beginTime, "endTime", endTime), true,
                CwGetAlarmListResponse.class, null, listener);
    }

    public void QueryDeviceAlarmPicture(String iotId, List<String> eventIds, SubscriberListener listener) {
        send("/vision/customer/picture/query", params("iotId", iotId, "eventIds", eventIds), true, CwAlarmPictureResponse.class, null, listener);
    }

    public void GetDeviceNoticeList(String iotId, SubscriberListener listener) {
        send("/message/center/device/notice/list", params("iotId", iotId), true, CwGetAlarmNoticeListResponse.class, null, listener);
    }

    public void SetDeviceNotice(String iotId, String eventId, boolean enable, SubscriberListener listener) {
        send("/message/center/device/notice/set", params("iotId", iotId, "eventId", eventId, "noticeEnabled", enable), true,
                CwResponse.class, null, listener);
    }

    public void GetUserNoticeSettings(SubscriberListener listener) {
        send("/message/center/push/switch/get", params(), true, CwGetUserNoticeSettings.class, null, listener);
    }

    public void SetUserNoticeSettings(boolean enable, SubscriberListener listener) {
        send("/message/center/push/switch/set", params("enable", enable), true, CwResponse.class, null, listener);
    }

    public void ShareDeviceTo(List<String> iotIds, String identityId, SubscriberListener listener) {
        send("/uc/shareDevicesAndScope", params("iotIdList", iotIds, "targetIdentityId", identityId), true, CwResponse.class, null, listener);
    }

    public void ConfirmShare(String batchId, boolean agree, SubscriberListener listener) {
        send("/uc/confirmShare", params("batchId", batchId, "agree", agree), true, CwResponse.class, null, listener);
    }

    public void GetShareNoticeList(SubscriberListener listener) {
        send("/uc/getShareNoticeList", params(), true, CwGetShareNoticeList.class, null, listener);
    }

    /**
     * Lists the accounts bound to one of my devices whose owned flag is the given one (0: those it is shared to).
     */
    public void GetDeviceUserList(String iotId, int owned, SubscriberListener listener) {
        send("/uc/listDeviceUsers", params("iotId", iotId, "owned", owned), true, CwGetDevUsersResponse.class, null, listener);
    }

    public void UnbindShareDeviceByManager(String identityId, List<String> iotIds, SubscriberListener listener) {
        send("/uc/unbindByManager", params("targetIdentityId", identityId, "iotIdList", iotIds), true, CwResponse.class, null, listener);
    }

    /**
     * Offers the first friend request waiting for me in a dialog on the activity.
     */
    public static void checkAddFriendToMe(final AppCompatActivity activity) {
        getInstance().GetAddFriendReqList(new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                for (final CwAddFriendsRequestResponse.FriendRequest request : ((CwAddFriendsRequestResponse) response).data) {
                    if (!"-1".equals(request.status)) {
                        continue;
                    }
                    TipDialogs.showQuestionDialog(activity, activity.getString(R.string.tip),
                            request.userName + " " + activity.getString(R.string.request_as_friend), activity.getString(R.string.agree),
                            (dialog, which) -> getInstance().AddFriendConfirm(request.userId, true, toastResult(activity, R.string.add_friend_success)),
                            activity.getString(R.string.refuse),
                            (dialog, which) -> getInstance().AddFriendConfirm(request.userId, false, toastResult(activity, R.string.refuse_friend_success)));
                    return;
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Log.w(TAG, "GetAddFriendReqList fail:" + errorCode);
            }
        });
    }

    /**
     * Offers the first batch of devices shared to me in a dialog; once accepted, 24592 asks for the device list again.
     */
    public static void checkShareDeviceToMe(final AppCompatActivity activity) {
        getInstance().GetShareNoticeList(new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                for (final CwGetShareNoticeList.CwShareNoticeItem item : ((CwGetShareNoticeList) response).data) {
                    if (item.isReceiver != 1 || item.status != -1) {
                        continue;
                    }
                    TipDialogs.showQuestionDialog(activity, activity.getString(R.string.tip),
                            item.initiatorAlias + " " + activity.getString(R.string.share_device_to_me), activity.getString(R.string.agree),
                            (dialog, which) -> getInstance().ConfirmShare(item.batchId, true, new SubscriberListener() {
                                @Override
                                public void onSuccess(CwResponse response) {
                                    GlobalData.lastShareDevice = true;
                                    EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SHARE_DEV_CHANGE, item.batchId));
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    Toast.makeText(activity, R.string.operation_fail, Toast.LENGTH_SHORT).show();
                                }
                            }),
                            activity.getString(R.string.refuse),
                            (dialog, which) -> getInstance().ConfirmShare(item.batchId, false, toastResult(activity, R.string.operation_success)));
                    return;
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Log.w(TAG, "GetShareNoticeList fail:" + errorCode);
            }
        });
    }

    private static SubscriberListener toastResult(final AppCompatActivity activity, final int successText) {
        return new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                Toast.makeText(activity, successText, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Toast.makeText(activity, R.string.operation_fail, Toast.LENGTH_SHORT).show();
            }
        };
    }

    // ---- plumbing ----

    private void saveLogin(CwResponse response) {
        CwLoginResponse login = (CwLoginResponse) response;
        PreferencesStoreCw.SaveLoginToken(P2PApplication.getInstance(), JSON.toJSONString(login));
        PreferencesStore.LoginConfig config = new PreferencesStore.LoginConfig();
        config.getAccessToken = login.data.access_token;
        config.getOpenId = login.data.open_id;
        PreferencesStore.setLoginbackInfo(P2PApplication.getInstance(), config);
        applyLogin(login);
    }

    private static void applyLogin(CwLoginResponse login) {
        GlobalData.last_login_type = 0;
        GlobalData.loginUserName = login.data.user_name;
        GlobalData.loginUserPhone = login.data.phone;
        GlobalData.loginAccessToken = login.data.access_token;
        GlobalData.loginRefreshToken = login.data.refresh_token;
    }

    /**
     * The login saved on this phone, or null.
     */
    public static CwLoginResponse savedLogin() {
        return parseLogin(PreferencesStoreCw.GetLoginInfo(P2PApplication.getInstance()));
    }

    private static CwLoginResponse parseLogin(String loginInfo) {
        try {
            CwLoginResponse login = JSON.parseObject(loginInfo, CwLoginResponse.class);
            return login != null && login.data != null && login.data.access_token != null ? login : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * then (may be null) runs on the reply's thread before the listener is told on the main thread.
     */
    private void send(String path, Map<String, Object> params, boolean iotAuth, Class<? extends CwResponse> respClass,
                      final Then then, final SubscriberListener listener) {
        request(path, params, iotAuth, respClass, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                if (then != null) {
                    then.run(response);
                }
                postSuccess(listener, response);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                postFail(listener, errorCode, errorMsg);
            }
        });
    }

    /**
     * Account server calls get the saved access_token added; direct is told on the reply's thread.
     */
    private void request(final String path, Map<String, Object> params, boolean iotAuth, final Class<? extends CwResponse> respClass,
                         final SubscriberListener direct) {
        if (!iotAuth) {
            CwLoginResponse saved = savedLogin();
            params.put("access_token", saved == null ? "" : saved.data.access_token);
        }
        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath(path)
                .setApiVersion("1.0.0")
                .setAuthType(iotAuth ? "iotAuth" : null)
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                Log.e(TAG, path + " onFailure: " + e.getMessage());
                direct.onFail(-1, e.getMessage());
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() != 200) {
                    Log.w(TAG, path + " fail: " + ioTResponse.getCode() + " " + ioTResponse.getMessage());
                    direct.onFail(ioTResponse.getCode(), ioTResponse.getMessage());
                    return;
                }
                CwResponse response;
                try {
                    response = new Gson().fromJson(String.valueOf(ioTResponse.getData()), respClass);
                } catch (Exception e) {
                    direct.onFail(-1, e.getMessage());
                    return;
                }
                direct.onSuccess(response);
            }
        });
    }

    private static void postSuccess(final SubscriberListener listener, final CwResponse response) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(response));
    }

    private static void postFail(final SubscriberListener listener, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFail(code, msg));
    }

    private static void postDeviceListResult(boolean result, int reason) {
        EventMsg.SuccessOrNot sn = new EventMsg.SuccessOrNot();
        sn.result = result;
        sn.reason = reason;
        EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.NET_GET_DEV_LIST_RESULT, sn));
    }
}
