/*
 * Carries out payment requests from the web page: WeChat payment and pre-entrust sign-up through
 * the WeChat SDK, Alipay orders through PayTask, and Alipay renewal authorisation by opening a
 * URL. showPayResult reports outcomes by turning a platform code into success, failure or
 * undetermined and passing JSON to the page's payCallback function. initWechatPay must run before
 * either WeChat method, since it is the only place wxApi is assigned.
 */
package com.quarotec.androidp2pclientwithlt.CW.market;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.alipay.sdk.app.PayTask;
import com.quarotec.aicamera.alipay.PayResult;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.P2PApplication;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.ILog;

import java.util.HashMap;
import java.util.Map;

public class PayAction implements IPayAction {
    private String TAG = "PayAction";
    static final String FLAG_PLATFORM_WXPAY = "wxpay";
    private static final String FLAG_PLATFORM_ALIPAY = "alipay";
    private CloudMarketActivity activity;

    public PayAction(CloudMarketActivity activity) {
        this.activity = activity;
    }

    /**
     * Creates the WeChat API on the application context and routes every SDK log level to Log.d
     * under this class's tag. It then registers the configured app id, and that result is only
     * logged.
     */
    void initWechatPay() {
        Log.i(TAG, "initWechatPay");
        wxApi = WXAPIFactory.createWXAPI(P2PApplication.getInstance(), GlobalData.WECHAT_PAY_ID);
        wxApi.setLogImpl(new ILog() {
            @Override
            public void v(String s, String s1) {
                Log.d(TAG, s + " wxResult:" + s1);
            }

            @Override
            public void d(String s, String s1) {
                Log.d(TAG, s + " wxResult:" + s1);
            }

            @Override
            public void i(String s, String s1) {
                Log.d(TAG, s + " wxResult:" + s1);
            }

            @Override
            public void w(String s, String s1) {
                Log.d(TAG, s + " wxResult:" + s1);
            }

            @Override
            public void e(String s, String s1) {
                Log.d(TAG, s + " wxResult:" + s1);
            }
        });
        boolean registerApp = wxApi.registerApp(GlobalData.WECHAT_PAY_ID);
        Log.i(TAG, "registerApp result:" + registerApp);
    }

    /**
     * Null until initWechatPay runs. Both WeChat methods share it.
     */
    private IWXAPI wxApi;

    @Override
    public void requestWechatPay(String appId, String partnerId, String prepayId,
                                        String nonceStr, String timeStamp, String packageValue,
                                        String sign, String extData) {

        Log.i(TAG, "call requestWechatPay");
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.packageValue = packageValue;
        request.sign = sign;
        request.extData = extData;

        // Registers the app id the page supplied before sending.
        wxApi.registerApp(request.appId);
        boolean result = wxApi.sendReq(request);
        // A false sendReq is reported at once with code -1, which getResultType maps to failure
        // for wxpay. A true result sends nothing to the page here.
        if (!result) {
            Log.w(TAG, "wechat pay failure!");
            showPayResult(FLAG_PLATFORM_WXPAY, String.valueOf(-1), null);
        }
    }

    @Override
    public void wechatPreEntrust(String preEntrustWebId) {
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = 12;// 代扣固定值
        HashMap<String, String> queryInfo = new HashMap<>();
        queryInfo.put("pre_entrustweb_id", preEntrustWebId);
        req.queryInfo = queryInfo;
        // The result is only logged. Unlike requestWechatPay, a false return reports nothing to
        // the page.
        boolean result = wxApi.sendReq(req);
        Log.i(TAG, String.format("wechatPreEntrust: %s", result));
    }

    @Override
    public void requestAliPay(String orderInfo) {
        // payV2 blocks until the Alipay flow finishes, so it runs on a new thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                final PayResult payResult = new PayResult(result);
                // WebView calls belong on its UI thread, so the result is posted to the main
                // looper before showPayResult touches activity.webView. For example, status 9000
                // reaches the page as resultType success.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showPayResult(FLAG_PLATFORM_ALIPAY, payResult.getResultStatus(), null);
                    }
                });

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void aliRenewalAuth(String url) {
        // Hands the URL to whatever handles ACTION_VIEW for it. No result goes back to the page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    private static final int RESULT_PAY_FAIL_WX = -1;

    /**
     * Every caller here passes null for resultMsg. The JSON is placed inside single quotes in a
     * javascript: URL, so payCallback gets it as a string argument.
     */
    void showPayResult(String platform, String resultCode, String resultMsg) {
        Map<String, String> map = new ArrayMap<>();
        map.put("platform", platform);
        map.put("resultType", getResultType(platform, resultCode));
        map.put("resultCode", String.valueOf(resultCode));
        map.put("resultMsg", resultMsg);
        String str = new Gson().toJson(map);
        activity.webView.loadUrl("javascript:payCallback('" + str + "')");
    }

    /**
     * A null or empty code counts as undetermined on both platforms. Any platform other than wxpay
     * uses the Alipay codes, so an unknown platform with code 9000 still yields success.
     */
    private String getResultType(String platform, String result) {
        if (TextUtils.isEmpty(result)) {
            return "undetermined";
        }
        if (FLAG_PLATFORM_WXPAY.equals(platform)) {
            switch (result) {
                case "0": //  BaseResp.ErrCode.ERR_OK:
                    return "success";
                // A cancelled payment is therefore not reported as failure.
                case "-2": // BaseResp.ErrCode.ERR_USER_CANCEL:
                    return "undetermined";
                default:
                    return "failure";
            }

        } else {
            switch (result) {
                case "9000":
                    return "success";
                // 6001 and 6004 both give undetermined. Any other code, such as 4000, gives
                // failure.
                case "6001":
                    return "undetermined";
                case "6004":
                    return "undetermined";
                default:
                    return "failure";
            }
        }
    }
}
