/*
 * Receives the result of a WeChat payment and hands it to the cloud market screen. Unlike the
 * login entry, it builds its own API object for the payment app id in onCreate. It feeds that
 * object both the launching intent and any later intent from onNewIntent. onResp then closes the
 * activity and forwards the error code as text, with the error string, to
 * CloudMarketActivity.payResultBack.
 */
package com.quarotec.aicamera.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.CW.market.CloudMarketActivity;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "WXEntryActivity onCreate.");
        api = WXAPIFactory.createWXAPI(this, GlobalData.WECHAT_PAY_ID);

        api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest delivery; a reused instance would
        // otherwise still report the intent it was first started with.
        setIntent(intent);

        // Uses the api built in onCreate, which has already run on any instance that receives
        // onNewIntent.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "onPayFinish onReq, errCode = " + req.getType());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onPayFinish onResp, errCode = " + baseResp.errCode + " errorStr:" + baseResp.errStr);
        // finish() only schedules the close, so the call below still runs with this activity as
        // its context. An errCode of 0 arrives there as the string "0".
        finish();
        CloudMarketActivity.payResultBack(this, String.valueOf(baseResp.errCode), baseResp.errStr);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }
}
