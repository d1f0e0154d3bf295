/*
 * Receives the callbacks that the WeChat SDK delivers to this activity and turns a successful
 * login reply into an app event. onCreate passes the launching intent to the shared API object
 * held by P2PApplication, and that object calls onReq or onResp on this instance. onResp posts the
 * authorization code through the default EventBus, and the activity finishes in every case.
 */
package com.quarotec.aicamera.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.P2PApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private Context mContext;
    /**
     * Compared with the reply's getType(). The cast to SendAuth.Resp below relies on login replies
     * being the only ones that carry this type.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; // 登录
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        mContext = this;
        P2PApplication.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i(TAG, "onReq:------>");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "onResp:------>");
        //app发送消息给微信，处理返回消息的回调
        Log.i(TAG, "error_code:---->" + baseResp.errCode);
        int type = baseResp.getType();  //获取返回消息类型
        // Only ERR_OK is handled. Cancelled, denied or failed replies post nothing, so listeners
        // never receive a code for them.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    Log.i(TAG, "code:------>" + code);
                    EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.LTP2P_LOGIN_WITH_WEIXIN_CODE, code));
                }
                break;
        }
        // Finishing unconditionally keeps this activity a pass-through that never stays on screen
        // after a reply.
        finish();
    }
}
