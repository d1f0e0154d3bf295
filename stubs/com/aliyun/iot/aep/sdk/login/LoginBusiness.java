// Stand-in for the Aliyun IoT login SDK: opens an IoT session on the in-memory cloud from the account server's token
// (the auth code) and keeps it in IoTCredentialManageImpl. Callbacks run on the calling thread.
package com.aliyun.iot.aep.sdk.login;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.cloud.IoTCloud;

import java.util.Collections;

public class LoginBusiness {

    public static boolean isLogin() {
        return IoTCredentialManageImpl.getInstance(null).getIoTCredential() != null;
    }

    public static void authCodeLogin(String authCode, ILoginCallback callback) {
        IoTCloud.Reply reply = IoTCloud.get().call("/account/session/create", Collections.<String, Object>singletonMap("authCode", authCode), null);
        if (reply.code != 200) {
            callback.onLoginFailed(reply.code, reply.message);
            return;
        }
        JSONObject data = (JSONObject) reply.data;
        IoTCredentialData credential = new IoTCredentialData();
        credential.identity = data.getString("identityId");
        credential.iotToken = data.getString("iotToken");
        credential.iotTokenCreateTime = System.currentTimeMillis();
        credential.iotTokenExpireTime = data.getLongValue("iotTokenExpire");
        credential.refreshToken = data.getString("refreshToken");
        credential.refreshTokenCreateTime = credential.iotTokenCreateTime;
        credential.refreshTokenExpireTime = data.getLongValue("refreshTokenExpire");
        IoTCredentialManageImpl.getInstance(null).setIoTCredential(credential);
        callback.onLoginSuccess();
    }

    public static void logout(ILogoutCallback callback) {
        IoTCredentialData credential = IoTCredentialManageImpl.getInstance(null).getIoTCredential();
        IoTCredentialManageImpl.getInstance(null).setIoTCredential(null);
        if (credential != null) {
            IoTCloud.get().call("/account/session/logout", Collections.<String, Object>singletonMap("iotToken", credential.iotToken), null);
        }
        callback.onLogoutSuccess();
    }
}
