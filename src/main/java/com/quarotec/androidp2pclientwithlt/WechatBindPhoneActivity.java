/*
 * Lets a user link a WeChat sign-in to a phone number by fetching an SMS code and then submitting
 * it. The WeChat code and openId come in through the launching Intent. The user fetches a code,
 * which starts a 60-second countdown that blocks repeat requests. Confirming runs two calls in a
 * row, first CheckCaptCha and then wechatBindPhone, and moves to HomeActivity only after both
 * succeed. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import deadline.statebutton.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WechatBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "WechatBindPhoneActivity";

    /**
     * Intent extra keys that the launching screen must use to pass the WeChat code and openId;
     * onCreate reads them back with these names.
     */
    public static final String ARG_WECHAT_CODE = "ARG_WECHAT_CODE";
    public static final String ARG_WECHAT_OPENID = "ARG_WECHAT_OPENID";

    /**
     * Typeface loaded from assets in onCreate so the toolbar buttons can draw icon glyphs such as
     * icon_back.
     */
    Typeface mIconfont;

    /**
     * Read once from the Intent in onCreate and used only when calling wechatBindPhone; each is
     * null if the extra was not supplied.
     */
    String mWechatCode;
    String mWechatOpenId;

    @BindView(R.id.id_toolbar_normal) RelativeLayout    toolbar_normal;                   //普通Toolbar
    @BindView(R.id.main_toolbar_iv_left) Button          main_toolbar_iv_left;            //Toolbar左侧按钮
    @BindView(R.id.main_toolbar_iv_right) Button         main_toolbar_iv_right;           //Toolbar右侧按钮
    @BindView(R.id.toolbar_title) TextView        toolbar_title;                  //Toolbar标题

    @BindView(R.id.et_phone) EditText et_phone;
    @BindView(R.id.et_phone_code) EditText et_phone_code;
    @BindView(R.id.btn_get_phone_code) StateButton btn_get_phone_code;
    @BindView(R.id.btn_ok) StateButton btn_ok;

    /**
     * Seconds left before another code request is allowed; 0 means requests are open. The success
     * callback sets it to 60 and the countdown runnable lowers it by one each second.
     */
    int mGetCodeLimitSecond = 0;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wechat_bind_phone);

        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Registration is needed for the MAIN-thread subscriber below to receive events, and it
        // must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.wecht_bind_phone);

        main_toolbar_iv_left.setOnClickListener(this);
        btn_get_phone_code.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        //接收微信授权返回的Code和openId
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, so these fields can be null when the bind
        // request is sent.
        mWechatCode = intent.getStringExtra(WechatBindPhoneActivity.ARG_WECHAT_CODE);
        mWechatOpenId = intent.getStringExtra(WechatBindPhoneActivity.ARG_WECHAT_OPENID);
        Log.d(TAG, "onCreate:绑定微信：" + mWechatOpenId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus no longer holds this finished activity or delivers events
        // to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for every EventMsg posted to the default bus; the switch on
     * _msg_type has no cases yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {

        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_get_phone_code:
            {
                String phone = et_phone.getText().toString();
                // Blocks a second request while the countdown set by a previous success is still
                // running; the phone text is sent as typed, without an emptiness check.
                if(mGetCodeLimitSecond > 0) {
                    Log.w(TAG, "get phone code time limit");
                    return;
                }

                WaitDialog.show(this, getString(R.string.tip_waitting));
                CwUserClient.getInstance().GetCaptCha(phone, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse result) {
                        Log.d(TAG, "success");

                        //设置1分钟后才能重新获取验证码
                        mGetCodeLimitSecond = 60;
                        // Self-rescheduling countdown: each run with a positive count decrements
                        // it, posts itself again one second later, and shows the remaining
                        // seconds. Starting from 60, the first run shows "59s" and a later run
                        // shows "0s". The run after that finds 0, re-enables the button and
                        // restores the get_code text, about 60 seconds after success.
                        Runnable runnable = new Runnable() {

                            @Override
                            public void run() {

                                if(mGetCodeLimitSecond > 0) {
                                    mGetCodeLimitSecond--;
                                    new Handler().postDelayed(this, 1000);
                                    btn_get_phone_code.setEnabled(false);
                                    btn_get_phone_code.setText(mGetCodeLimitSecond + "s");
                                }
                                else {
                                    btn_get_phone_code.setEnabled(true);
                                    btn_get_phone_code.setText(R.string.get_code);
                                }
                            }
                        };
                        // A zero delay posts the first tick to the main looper instead of calling
                        // it directly, so the button locks almost at once.
                        new Handler().postDelayed(runnable, 0);

                        TipDialog.show(WechatBindPhoneActivity.this, R.string.get_code_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);

                        //获取验证码成功后，去输入验证码
                        et_phone_code.requestFocus();
                    }

                    @Override
                    public void onFail(int error, String msg) {
                        Log.d(TAG, "fail error:" + error);

                        //验证码获取次数太多
                        String message;
                        // Error 11204 gets the get_code_fail_too_much text and any other code gets
                        // get_code_fail; both append the numeric code in brackets, e.g.
                        // "…[11204]", and neither starts the countdown, so the user can retry at
                        // once.
                        if(error == 11204) {
                            message = getString(R.string.get_code_fail_too_much) + "[" + error + "]";
                            TipDialog.show(WechatBindPhoneActivity.this, message, TipDialog.TYPE.ERROR)
                                    .setTipTime(2000)
                                    .setTip(R.drawable.fail);
                        }
                        else {
                            message = getString(R.string.get_code_fail) + "[" + error + "]";
                            TipDialog.show(WechatBindPhoneActivity.this, message, TipDialog.TYPE.ERROR)
                                    .setTipTime(2000)
                                    .setTip(R.drawable.fail);
                        }
                    }
                });
            }
            break;
            case R.id.btn_ok:
            {
                final String phone = et_phone.getText().toString();
                final String code = et_phone_code.getText().toString();

                // Both fields must be non-empty before any network call. The phone is checked
                // first, so with both empty only the phone prompt appears.
                if (TextUtils.isEmpty(phone)) {
                    TipDialog.show(this, getString(R.string.tip_input_phone), TipDialog.TYPE.ERROR).setTipTime(3000);
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    TipDialog.show(this, getString(R.string.tip_input_phone_code), TipDialog.TYPE.ERROR).setTipTime(3000);
                    return;
                }

                WaitDialog.show(this, getString(R.string.tip_waitting));

                // The code is verified first, and the bind call is made only from this success
                // callback. A wrong code therefore never reaches wechatBindPhone and shows
                // register_err_wrong_captchar1 instead.
                CwUserClient.getInstance().CheckCaptCha(phone, code, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse result) {
                        // The bind request combines the WeChat code and openId from the Intent
                        // with the same phone and code that just passed verification.
                        CwUserClient.getInstance().wechatBindPhone(mWechatCode, mWechatOpenId, phone, code, new CwUserClient.SubscriberListener(){

                            @Override
                            public void onSuccess(CwUserClient.CwResponse result) {
                                //绑定成功
                                TipDialog.show(WechatBindPhoneActivity.this, R.string.wecht_bind_phone_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);

                                //延迟跳转主界面
                                Handler handler = new Handler();
                                // The 2200 ms delay is longer than the 2000 ms success tip, so the
                                // tip finishes before HomeActivity opens. ARG_FROM tells
                                // HomeActivity which screen launched it, and finish() removes this
                                // screen from the back stack.
                                handler.postDelayed(new Runnable(){
                                    public void run() {

                                        Intent intent = new Intent(WechatBindPhoneActivity.this, HomeActivity.class);
                                        intent.putExtra("ARG_FROM", WechatBindPhoneActivity.class.getName());
                                        ActivityUtils.startActivity(intent);
                                        finish();
                                    }
                                }, 2200);
                            }

                            @Override
                            public void onFail(int error, String msg) {
                                //绑定失败
                                String message = getString(R.string.wecht_bind_phone_fail) + "[" + error + "]";
                                // On a bind failure the screen stays open with the error code in
                                // brackets, so the user can press OK again.
                                TipDialog.show(WechatBindPhoneActivity.this, message, TipDialog.TYPE.ERROR).setTipTime(3000);
                            }
                        });
                    }

                    @Override
                    public void onFail(int error, String msg) {
                        TipDialog.show(WechatBindPhoneActivity.this, getString(R.string.register_err_wrong_captchar1), TipDialog.TYPE.ERROR).setTipTime(3000);
                    }
                });
            }
            break;
        }
    }
}
