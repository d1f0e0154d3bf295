/*
 * Implements the page-facing app actions for CloudMarketActivity. Every navigation request simply
 * finishes the activity. getUserInfo returns a JSON user record built from the app key and the
 * stored login, and getNewToken returns a refreshed token from CwUserClient.
 */
package com.quarotec.androidp2pclientwithlt.CW.market;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.P2PApplication;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.google.gson.Gson;

public class AppAction implements IAppAction {
    private String TAG = "AppAction";

    private CloudMarketActivity activity;

    public AppAction(CloudMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void closePage() {
        Log.i(TAG, "close page");
        activity.finish();
    }

    /**
     * Like the other navigation actions, this only finishes the activity, returning to whatever
     * screen started it.
     */
    @Override
    public void gotoLoginPage() {
        Log.i(TAG, "go to login page");
        activity.finish();
    }


    @Override
    public void gotoHomePage() {
        Log.i(TAG, "go to home page");
        activity.finish();
    }

    @Override
    public String getUserInfo() {
        H5UserInfo userInfo = new H5UserInfo();

        userInfo.setTenantId("YOUR_TENANT_ID");
        userInfo.setAppKey(CwUserClient.getInstance().getAppKey());

        // If the stored login is missing or cannot be parsed, the exception is printed and the
        // JSON is still returned, just without token and phone.
        try {
            CwUserClient.CwLoginResponse cwLoginResponse =
                    JSON.parseObject(PreferencesStoreCw.GetLoginInfo(P2PApplication.getInstance()), CwUserClient.CwLoginResponse.class);
            userInfo.setToken(cwLoginResponse.data.access_token);
            userInfo.setPhone(cwLoginResponse.data.user_name);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Gson().toJson(userInfo);
    }

    @Override
    public String getNewToken() {
        Log.d(TAG, "refreshToken: thread:" + Thread.currentThread().getName());
        return CwUserClient.getInstance().GetRefreshToken();
    }
}
