/*
 * Exposes one bridge object to page JavaScript. Each @JavascriptInterface method logs its name and
 * forwards to one of three helpers: app navigation and user data, device information, or payment.
 * The constructor builds the helpers once from the activity and keeps them for the object's
 * lifetime, and any string a helper returns goes straight back to the calling script.
 */
package com.quarotec.androidp2pclientwithlt.CW.market;

import android.util.Log;
import android.webkit.JavascriptInterface;

class JsObject implements IPayAction, IDeviceAction, IAppAction {

    private static final String TAG = "JsObject";
    private IAppAction appAction;
    private IPayAction payAction;
    private IDeviceAction deviceAction;

    /**
     * The cast cannot fail, because the constructor only ever stores a PayAction in payAction. It
     * lets host code reach members such as initWechatPay and showPayResult, which are not exposed
     * to JavaScript.
     */
    public PayAction getPayAction() {
        return (PayAction) payAction;
    }

    public JsObject(CloudMarketActivity activity) {
        this.appAction = new AppAction(activity);
        this.payAction = new PayAction(activity);
        // The device helper gets only the value that activity.getDeviceInfo() returns at
        // construction, not the activity itself.
        this.deviceAction = new DeviceAction(activity.getDeviceInfo());
    }

    @Override
    @JavascriptInterface
    public void closePage() {
        appAction.closePage();
    }

    @Override
    @JavascriptInterface
    public void gotoLoginPage() {
        Log.d(TAG, "gotoLoginPage");
        appAction.gotoLoginPage();
    }

    @Override
    @JavascriptInterface
    public void gotoHomePage() {
        Log.d(TAG,"gotoHomePage");
        appAction.gotoHomePage();
    }

    @Override
    @JavascriptInterface
    public String getUserInfo() {
        Log.d(TAG, "getUserInfo");
        return appAction.getUserInfo();
    }

    @Override
    @JavascriptInterface
    public String getNewToken() {
        Log.d(TAG, "getNewToken");
        return appAction.getNewToken();
    }

    @Override
    @JavascriptInterface
    public String getAllocatedDeviceInfo() {
        Log.d(TAG, "getAllocatedDeviceInfo");
        return deviceAction.getAllocatedDeviceInfo();
    }

    @Override
    @JavascriptInterface
    public String getAllDeviceInfo() {
        Log.d(TAG, "getAllDeviceInfo");
        return deviceAction.getAllDeviceInfo();
    }

    @Override
    @JavascriptInterface
    public void requestWechatPay(String appId, String partnerId, String prepayId,
                                        String nonceStr, String timeStamp, String packageValue,
                                        String sign, String extData) {
        Log.i(TAG, "requestWechatPay");
        // The eight page strings pass through unchanged. PayAction reports a send failure to the
        // page by itself.
        payAction.requestWechatPay(appId, partnerId, prepayId,
                nonceStr, timeStamp, packageValue,
                sign, extData);

    }
    @Override
    @JavascriptInterface
    public void wechatPreEntrust(String preEntrustWebId) {
        Log.i(TAG, "wechatPreEntrust");
        payAction.wechatPreEntrust(preEntrustWebId);
    }

    @Override
    @JavascriptInterface
    public void requestAliPay(String orderInfo) {
        Log.d(TAG, "requestAliPay");
        // Returns at once, because PayAction runs the Alipay call on its own thread and answers
        // later through payCallback.
        payAction.requestAliPay(orderInfo);
    }

    @Override
    @JavascriptInterface
    public void aliRenewalAuth(String url) {
        Log.i(TAG, "aliRenewalAuth");
        payAction.aliRenewalAuth(url);
    }
}
