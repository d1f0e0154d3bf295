/*
 * Resets the account password using a phone number, a code sent to that phone and a new password,
 * then logs the user out. onCreate picks one of two layouts, binds the views and registers with
 * EventBus. It also fills the phone field from the intent and adds a watcher that grades the new
 * password as it is typed. onClick handles back, the code request with its 60-second countdown,
 * and the OK button, which checks all fields before calling CwUserClient.modifyPwd. After a
 * successful change, a delayed task clears the device lists and the stored token, posts a logout
 * event and leaves only UsernameLoginActivity open. mIsFromWeakPwdCheck, read once in onCreate,
 * changes where both back paths lead.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import deadline.statebutton.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ModifyPasswordActivity";

    /**
     * Optional intent extra holding a phone number, which is placed into et_phone when present.
     */
    public final static String ARG_MOBILE_PHONE = "ARG_MOBILE_PHONE";
    /**
     * Optional boolean intent extra; when true, both back actions start the default login screen
     * instead of just finishing.
     */
    public final static String ARG_FROM_WEEK_PWD = "ARG_FROM_WEEK_PWD";

    Typeface mIconfont;
    /**
     * Seconds left before another code request is allowed. It is set to 60 only after a successful
     * request and counted down to 0 by the runnable in onClick.
     */
    int mGetCodeLimitSecond = 0;
    boolean mIsFromWeakPwdCheck = false;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_phone_code)
    EditText et_phone_code;
    @BindView(R.id.et_new_pwd)
    EditText et_new_pwd;
    @BindView(R.id.btn_get_phone_code)
    StateButton btn_get_phone_code;
    @BindView(R.id.btn_ok)
    StateButton btn_ok;
    @BindView(R.id.pwd_limit_1)
    ResizableImageView pwd_limit_1;
    @BindView(R.id.pwd_limit_2)
    ResizableImageView pwd_limit_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout depends on P2PDefines.APP_CUSTOM_TYPE_HB. Whichever layout is used must
        // contain every @BindView id, because a missing required view makes binding throw.
        if (P2PDefines.APP_CUSTOM_TYPE_HB == 0) {
            setContentView(R.layout.activity_modify_password_hbcaihong);
        } else {
            setContentView(R.layout.activity_modify_password);
        }
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1); // 设置状态栏颜色
        StatusBarUtil.setLightMode(this); // 设置状态栏字体颜色

        // Registration here pairs with the unregister in onDestroy. EventBus needs the registered
        // class to have a @Subscribe method, which Event provides.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.modify_pwd);
        main_toolbar_iv_left.setOnClickListener(this);
        btn_get_phone_code.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        Intent intent = getIntent();
        String strPhone = intent.getStringExtra(ARG_MOBILE_PHONE);
        // Without the extra, the field keeps what the layout gives it and the user types the
        // number.
        if (null != strPhone) {
            et_phone.setText(strPhone);
        }
        mIsFromWeakPwdCheck = intent.getBooleanExtra(ARG_FROM_WEEK_PWD, false);
        et_new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 大小写字母, 数字, 下划线, 长度在8-64位之间
                boolean bLenOk = RegexUtils.isMatch("^[0-9a-zA-Z_]{8,64}$", s.toString());
                // Adds to the charset-and-length test by rejecting values made only of digits,
                // only of letters or only of underscores. Example: "abcdefgh" passes the first
                // test but fails this one; "abcd1234" passes both; "abc12" fails both because it
                // is too short.
                boolean bRegexOk = RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)(?![A-Za-z]+$)(?![_]+$)[0-9_A-Za-z]{8,64}$", s.toString());
                pwd_limit_1.setImageResource(bLenOk ? R.drawable.checked : R.drawable.checked_grey);
                pwd_limit_2.setImageResource(bRegexOk ? R.drawable.checked : R.drawable.checked_grey);
                // OK is enabled only while this stricter rule holds, so the first icon turning on
                // never enables it by itself.
                btn_ok.setEnabled(bRegexOk);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from calling Event on a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // The switch has only a default branch, so every message type falls through and nothing
        // happens.
        int nMsgType = msg._msg_type;
        switch (nMsgType) {
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and only when the screen was opened from the
        // weak-password check; other keys and other cases go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 从弱密码检测进入时,返回则跳转到缺省登录activity
            if (mIsFromWeakPwdCheck) {
                ExtraFunction.StartDefaultLoginActivity(this);
                // Returning false here, without calling super.onKeyDown, bypasses the default back
                // handling for this key press, so the key does not finish the activity.
                return false;
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Mirrors onKeyDown: when opened from the weak-password check, the default login
            // screen is started without finishing this one; otherwise the screen just closes.
            case R.id.main_toolbar_iv_left:
                // 从弱密码检测进入时,返回则跳转到缺省登录activity
                if (mIsFromWeakPwdCheck) {
                    ExtraFunction.StartDefaultLoginActivity(this);
                } else {
                    finish();
                }
                break;

            case R.id.btn_get_phone_code: { // 获取验证码
                String phone = et_phone.getText().toString();
                // Only a successful request makes this non-zero, so the guard applies only during
                // the countdown.
                if (mGetCodeLimitSecond > 0) {
                    Log.w(TAG, "get phone code time limit");
                    break;
                }

                // Captured by the failure callback, which dismisses it before showing an info
                // dialog that cannot be cancelled.
                TipDialog dialog = WaitDialog.show(this, getString(R.string.tip_waitting));
                CwUserClient.getInstance().GetCaptCha(phone, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse res) {
                        Log.d(TAG, "success");

                        // Trace: the first run happens at once and turns 60 into 59. Each run one
                        // second later lowers the value and shows it, so "0s" appears after 59 s.
                        // The run at 60 s re-enables the button with the get_code text and posts
                        // nothing more.
                        mGetCodeLimitSecond = 60;
                        Runnable runnable = new Runnable() {
                            public void run() {

                                if (mGetCodeLimitSecond > 0) {
                                    mGetCodeLimitSecond--;
                                    new Handler().postDelayed(this, 1000);
                                    btn_get_phone_code.setEnabled(false);
                                    btn_get_phone_code.setText(mGetCodeLimitSecond + "s");
                                } else {
                                    btn_get_phone_code.setEnabled(true);
                                    btn_get_phone_code.setText(R.string.get_code);
                                }
                            }
                        };

                        new Handler().postDelayed(runnable, 0);
                        TipDialog.show(ModifyPasswordActivity.this, R.string.get_code_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);
                        // Focus moves to the code field, which the user fills in next.
                        et_phone_code.requestFocus();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Log.d(TAG, "fail error:" + errCode);
                        dialog.doDismiss();
                        String strErr = getString(R.string.get_code_fail) + errMsg + "[" + errCode + "]";
                        TipDialogs.showNormalInfoDialog(ModifyPasswordActivity.this, getString(R.string.tip), strErr).setCanCancel(false);
                    }
                });

            }
            break;

            case R.id.btn_ok: { // 确定
                String phone = et_phone.getText().toString();
                String strCode = et_phone_code.getText().toString();
                String strNewPwd = et_new_pwd.getText().toString();

                // Checks run in this order: phone, code, new password, then pattern. The first
                // failure shows its prompt and breaks out before any server call.
                if (TextUtils.isEmpty(phone)) {
                    TipDialog.show(this, getString(R.string.tip_input_phone), TipDialog.TYPE.ERROR).setTipTime(3000);
                    break;
                }

                if (TextUtils.isEmpty(strCode)) {
                    TipDialog.show(this, getString(R.string.tip_input_phone_code), TipDialog.TYPE.ERROR).setTipTime(3000);
                    break;
                }

                if (TextUtils.isEmpty(strNewPwd)) {
                    TipDialog.show(this, getString(R.string.tip_input_new_pwd), TipDialog.TYPE.ERROR).setTipTime(3000);
                    break;
                }
                // Repeats the watcher's stricter pattern when the form is submitted. A value that
                // fails it, for example "12345678" (digits only), gets the password_err dialog
                // instead of reaching the server.
                if (!RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)(?![A-Za-z]+$)(?![_]+$)[0-9_A-Za-z]{8,64}$", strNewPwd)) {
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.password_err));
                    break;
                }
                WaitDialog.show(this, getString(R.string.tip_waitting));
                CwUserClient.getInstance().modifyPwd(phone, strCode, strNewPwd, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse res) {
                        TipDialog.show(ModifyPasswordActivity.this, R.string.tip_modify_pwd_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);

                        // The 3000 ms delay leaves the success tip, which lasts 2000 ms, on screen
                        // before the logout steps run.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //注销登录.
                                synchronized (DeviceManager.getInstance().lt_locker) {
                                    // Clearing inside a block on lt_locker keeps this from
                                    // interleaving with other code synchronized on the same
                                    // object.
                                    DeviceManager.getInstance().clear();
                                }
                                LanDeviceManager.getInstance().lanDeviceList.clear();
                                PreferencesStoreCw.SaveLoginToken(ModifyPasswordActivity.this, "");
                                // Posted after the device lists and the token are cleared, so
                                // anything handling LOG_OUT_RIGHT_NOW sees the lists already
                                // empty.
                                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.LOG_OUT_RIGHT_NOW, 0));

                                // Started before finishAllActivitiesExceptNewest so that the login
                                // screen is the newest activity and the only one left open.
                                ActivityUtils.startActivity(UsernameLoginActivity.class);
                                // 结束除最新外的所有activity
                                ActivityUtils.finishAllActivitiesExceptNewest();
                            }
                        }, 3000);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        String strErr = getString(R.string.tip_modify_pwd_fail);
                        // Code 11119 adds the register_err_wrong_captchar text to the failure
                        // prefix. Any other code adds the server message and the code in brackets;
                        // for example errMsg "x" with code 7 gives the prefix plus "x[7]".
                        if (errCode == 11119) {
                            strErr = strErr + getString(R.string.register_err_wrong_captchar);
                            TipDialog.show(ModifyPasswordActivity.this, strErr, TipDialog.TYPE.ERROR).setTipTime(3000);
                        } else {
                            strErr = strErr + errMsg + "[" + errCode + "]";
                            TipDialog.show(ModifyPasswordActivity.this, strErr, TipDialog.TYPE.ERROR).setTipTime(3000);
                        }
                    }
                });
            }
            break;
        }
    }
}
