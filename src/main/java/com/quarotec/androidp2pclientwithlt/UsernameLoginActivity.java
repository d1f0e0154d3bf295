package com.quarotec.androidp2pclientwithlt;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.protocol.UserPrivacyProtocolActivity;
import com.quarotec.androidp2pclientwithlt.protocol.UserProtocolActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import deadline.statebutton.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: sign in with user name and password, with WeChat, or use local devices without an
 * account. A saved login (PreferencesStoreCw) signs in again at once. On the first start it opens the
 * announcement (UserAnounceActivity) until the user agrees.
 */
public class UsernameLoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UsernameLoginActivity";

    @BindView(R.id.id_toolbar_normal) RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title) TextView toolbar_title;

    @BindView(R.id.et_username) EditText et_username;
    @BindView(R.id.et_password) EditText et_password;
    @BindView(R.id.tv_local_devices) TextView tv_local_devices;
    @BindView(R.id.tv_pwd_forget) TextView tv_pwd_forget;
    @BindView(R.id.pwd_eye) ResizableImageView pwd_eye;
    @BindView(R.id.btn_login) StateButton btn_login;
    @BindView(R.id.log_with_wechat) ImageView log_with_wechat;
    @BindView(R.id.btn_register) StateButton btn_register;
    @BindView(R.id.cb_agreement_privacy) CheckBox cb_agreement_privacy;
    @BindView(R.id.tv_user_agreement) TextView tv_user_agreement;
    @BindView(R.id.tv_privacy) TextView tv_privacy;
    @BindView(R.id.ll_agreement) LinearLayout ll_agreement;

    Typeface mIconFont;
    boolean mPwdVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first start shows the announcement first; its Agree opens this screen again.
        if (PreferencesStore.GetAppConfig(this).isFirstUsage && !GlobalData.isAgreementOk) {
            ActivityUtils.startActivity(UserAnounceActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_username_login);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        EventBus.getDefault().register(this);

        mIconFont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconFont);
        main_toolbar_iv_left.setVisibility(View.INVISIBLE);
        main_toolbar_iv_right.setVisibility(View.INVISIBLE);
        toolbar_title.setText(R.string.login_sign_in);

        et_username.setText(PreferencesStore.GetLastLoginName(this));
        cb_agreement_privacy.setChecked(GlobalData.isAgreementOk);

        pwd_eye.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_pwd_forget.setOnClickListener(this);
        tv_local_devices.setOnClickListener(this);
        log_with_wechat.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);

        // A login kept from the last run signs in again without asking.
        String loginInfo = PreferencesStoreCw.GetLoginInfo(this);
        if (!TextUtils.isEmpty(loginInfo)) {
            loginAliService(loginInfo, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pwd_eye: {
                mPwdVisible = !mPwdVisible;
                int pos = et_password.length();
                if (mPwdVisible) {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_eye.setImageResource(R.drawable.register_eye_invisible);
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_eye.setImageResource(R.drawable.register_eye_visible);
                }
                et_password.setSelection(pos);
            }
            break;

            case R.id.tv_pwd_forget:
                ActivityUtils.startActivity(ModifyPasswordActivity.class);
                break;

            case R.id.btn_register:
                ActivityUtils.startActivity(AccountRegisterActivity.class);
                break;

            case R.id.tv_user_agreement: {
                Intent userProtocol = new Intent(this, UserProtocolActivity.class);
                userProtocol.putExtra(UserProtocolActivity.ARG_URL, "https://portal.example/protocol/userProtocol");
                userProtocol.putExtra(UserProtocolActivity.ARG_TITLE, "用户协议");
                ActivityUtils.startActivity(userProtocol);
            }
            break;

            case R.id.tv_privacy: {
                Intent privacyProtocol = new Intent(this, UserPrivacyProtocolActivity.class);
                privacyProtocol.putExtra(UserPrivacyProtocolActivity.ARG_URL, "https://portal.example/protocol/userPrivacy");
                privacyProtocol.putExtra(UserPrivacyProtocolActivity.ARG_TITLE, "隐私政策");
                ActivityUtils.startActivity(privacyProtocol);
            }
            break;

            case R.id.tv_local_devices:
                if (!checkAgreement()) {
                    break;
                }
                GlobalData.last_login_type = -1;
                startHome();
                break;

            case R.id.log_with_wechat: {
                if (!checkAgreement()) {
                    break;
                }
                // WXEntryActivity posts the authorisation code back as message 12292.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                boolean sent = P2PApplication.mWxApi.sendReq(req);
                Log.d(TAG, "wechat auth request sent:" + sent);
            }
            break;

            case R.id.btn_login: {
                if (!checkAgreement()) {
                    break;
                }
                final String username = et_username.getText().toString();
                String password = et_password.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    TipDialog.show(this, getString(R.string.tip_input_username), TipDialog.TYPE.ERROR).setTipTime(3000);
                    break;
                }
                if (TextUtils.isEmpty(password)) {
                    TipDialog.show(this, getString(R.string.tip_input_password), TipDialog.TYPE.ERROR).setTipTime(3000);
                    break;
                }

                final TipDialog dialog = WaitDialog.show(this, getString(R.string.tip_waitting));
                CwUserClient.getInstance().LoginWithAccountQuarotec(username, password, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse res) {
                        Log.d(TAG, "login success");
                        String loginInfo = JSON.toJSONString(res);
                        PreferencesStoreCw.SaveLoginToken(UsernameLoginActivity.this, loginInfo);
                        PreferencesStore.SetLastLoginInfo(UsernameLoginActivity.this, username);
                        loginAliService(loginInfo, dialog);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Log.d(TAG, "fail error:" + errCode);
                        dialog.doDismiss();
                        showLoginFail(errCode, errMsg);
                    }
                });
            }
            break;
        }
    }

    /**
     * Signs in to the device cloud with the saved login reply and goes on to HomeActivity.
     * dialog is the wait dialog to close, or null.
     */
    void loginAliService(String loginInfo, final TipDialog dialog) {
        CwUserClient.getInstance().LoginAliService(loginInfo, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse res) {
                if (dialog != null) {
                    dialog.doDismiss();
                }
                GlobalData.last_login_type = 0;
                startHome();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Log.d(TAG, "ali service login fail:" + errCode);
                if (dialog != null) {
                    dialog.doDismiss();
                }
                showLoginFail(errCode, errMsg);
            }
        });
    }

    void showLoginFail(int errCode, String errMsg) {
        String strErr;
        if (errCode == 11119) {
            strErr = getString(R.string.log_fail_check) + "[" + errCode + "]";
        } else {
            strErr = getString(R.string.log_fail) + errMsg + "[" + errCode + "]";
        }
        TipDialog.show(this, strErr, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
    }

    boolean checkAgreement() {
        if (!cb_agreement_privacy.isChecked()) {
            TipDialog.show(this, getString(R.string.tip_agree_protocol_first), TipDialog.TYPE.ERROR).setTipTime(3000);
            return false;
        }
        return true;
    }

    void startHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra(HomeActivity.ARG_FROM, UsernameLoginActivity.class.getName());
        ActivityUtils.startActivity(intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case EventMsg.LTP2P_LOGIN_WITH_WEIXIN_CODE: {
                // The WeChat account signs in by binding a phone number with this code.
                GlobalData.last_login_type = 1;
                Intent intent = new Intent(this, WechatBindPhoneActivity.class);
                intent.putExtra(WechatBindPhoneActivity.ARG_WECHAT_CODE, (String) msg._msg_body);
                ActivityUtils.startActivity(intent);
            }
            break;
        }
    }
}
