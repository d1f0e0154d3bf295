/*
 * Runs the account registration screen: it binds the form views, checks the username and password
 * locally, asks CwUserClient for a phone verification code and then submits the registration. A
 * TextWatcher on the password field updates two check icons and enables the register button only
 * while the password passes the strong rule. After a code request succeeds, a 60-second cooldown
 * is stored in mGetCodeLimitSecond and counted down by a Runnable that reposts itself on a Handler
 * once a second. Every click goes through one onClick switch on the view id. Server results arrive
 * in SubscriberListener callbacks that show dialogs, and a successful registration opens the
 * username login screen three seconds later.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.protocol.UserPrivacyProtocolActivity;
import com.quarotec.androidp2pclientwithlt.protocol.UserProtocolActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import deadline.statebutton.StateButton;

public class AccountRegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AccountRegisterActivity";

    @BindView(R.id.id_toolbar_normal) RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title) TextView toolbar_title;

    @BindView(R.id.et_username) EditText et_username;
    @BindView(R.id.et_password) EditText et_password;
    @BindView(R.id.et_phone) EditText et_phone;
    @BindView(R.id.et_captchar) EditText et_captchar;

    @BindView(R.id.pwd_limit_1) ResizableImageView pwd_limit_1;
    @BindView(R.id.pwd_limit_2) ResizableImageView pwd_limit_2;

    @BindView(R.id.btn_register) StateButton btn_register;
    @BindView(R.id.btn_get_phone_code) StateButton btn_get_phone_code;


    @BindView(R.id.pwd_eye) ResizableImageView pwd_eye;
    /**
     * Holds the icon font loaded in onCreate, so the back button's text is drawn as a glyph rather
     * than as plain letters.
     */
    Typeface mIconFont;

    @BindView(R.id.tv_user_agreement) TextView tv_user_agreement;
    @BindView(R.id.tv_privacy) TextView tv_privacy;

    /**
     * Seconds left before another code request is allowed; 0 means a request may be sent, and any
     * value above 0 makes the code button only log a warning.
     */
    int mGetCodeLimitSecond = 0;

    /**
     * Tracks whether the password is shown as plain text; it is flipped on each tap of pwd_eye.
     */
    boolean mPwdVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain every view id bound below, because ButterKnife's required
        // lookups fail when a view is missing.
        if(P2PDefines.APP_CUSTOM_TYPE_HB == 0)
            setContentView(R.layout.activity_account_register_hbcaihong);
        else
            setContentView(R.layout.activity_account_register);
        // Binding has to come after setContentView, since it looks the views up in the layout that
        // was just inflated.
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        // init view
        mIconFont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconFont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.register_account);

        // set listener
        main_toolbar_iv_left.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_get_phone_code.setOnClickListener(this);
        pwd_eye.setOnClickListener(this);

        tv_user_agreement.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);

        // Runs on every edit, so the check icons and the register button always follow the current
        // password.
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // First rule: 8 to 64 characters, each a digit, letter or underscore; for example
                // "abcdefgh" passes.
                String regex = "^[0-9a-zA-Z_]{8,64}$";
                // The lookaheads also reject passwords made only of digits, only of letters or
                // only of underscores, so "abcdefgh" fails while "abcd1234" and "abc_defg" pass.
                String strongPwdRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)(?![A-Za-z]+$)(?![_]+$)[0-9_A-Za-z]{8,64}$";
                boolean match = RegexUtils.isMatch(regex, s.toString());
                boolean matchComplexRex = RegexUtils.isMatch(strongPwdRegex, s.toString());
                pwd_limit_1.setImageResource(match ? R.drawable.checked : R.drawable.checked_grey);
                pwd_limit_2.setImageResource(matchComplexRex ? R.drawable.checked : R.drawable.checked_grey);
                // Registration stays disabled until the strong rule matches, and the click handler
                // checks the same rule again.
                btn_register.setEnabled(matchComplexRex);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_eye:
                mPwdVisible = !mPwdVisible;
                // The cursor position is saved here and restored below, because changing the
                // transformation method moves the cursor away from the end of the text.
                int pos = et_password.length();
                if(mPwdVisible){
                    Log.d(TAG, "show pwd");
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_eye.setImageResource(R.drawable.register_eye_invisible);
                }else{
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_eye.setImageResource(R.drawable.register_eye_visible);
                }
                et_password.setSelection(pos);
                break;
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.tv_user_agreement:
                // Opens the agreement page, passing the page address and title through the ARG_URL
                // and ARG_TITLE extras.
                Intent userProtocol = new Intent(this, UserProtocolActivity.class);
                userProtocol.putExtra("ARG_URL", "https://portal.example/protocol/userProtocol");
                userProtocol.putExtra("ARG_TITLE", "用户协议");
                ActivityUtils.startActivity(userProtocol);
                break;
            case R.id.tv_privacy:
                Intent privacyProtocol = new Intent(this, UserPrivacyProtocolActivity.class);
                privacyProtocol.putExtra("ARG_URL", "https://portal.example/protocol/userPrivacy");
                privacyProtocol.putExtra("ARG_TITLE", "隐私政策");
                ActivityUtils.startActivity(privacyProtocol);
                break;
            case R.id.btn_get_phone_code:
                String phone = et_phone.getText().toString();
                // During the cooldown the tap is ignored apart from a log line. The button is only
                // disabled at the first tick, one second after success, so this check is what
                // blocks taps in that first second.
                if(mGetCodeLimitSecond > 0) {
                    Log.w(TAG, "get phone code time limit");
                }else{
                    WaitDialog.show(this, getString(R.string.tip_waitting));
                    // The phone text is sent exactly as typed.
                    CwUserClient.getInstance().GetCaptCha(phone, new CwUserClient.SubscriberListener() {
                        @Override
                        public void onSuccess(CwUserClient.CwResponse cwResponse) {
                            Log.d(TAG, "success");
                            // Countdown trace: at 60 the first tick shows "59s", and so on down to
                            // the tick that reaches 0 and shows "0s". The next tick finds 0,
                            // enables the button and restores its text, about 61 seconds after
                            // success.
                            mGetCodeLimitSecond = 60;
                            final Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    if(mGetCodeLimitSecond > 0) {
                                        --mGetCodeLimitSecond;
                                        // The Runnable reposts itself, so the count keeps going
                                        // until mGetCodeLimitSecond reaches 0.
                                        new Handler().postDelayed(this, 1000);
                                        btn_get_phone_code.setEnabled(false);
                                        btn_get_phone_code.setText(mGetCodeLimitSecond + "s");
                                    }else{
                                        btn_get_phone_code.setEnabled(true);
                                        btn_get_phone_code.setText(R.string.get_code);
                                    }
                                }
                            };
                            new Handler().postDelayed(runnable, 1000);
                            TipDialog.show(AccountRegisterActivity.this, R.string.get_code_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);
                            // Moves focus away from the code request to the password field.
                            et_password.requestFocus();
                        }

                        @Override
                        public void onFail(int error, String errMsg) {
                            Log.d(TAG, "fail error:" + error);
                            // The failure text joins the fixed message, the server's message and
                            // the error number in brackets.
                            String text = getString(R.string.get_code_fail) + errMsg + "[" + error + "]";
                            TipDialog.show(AccountRegisterActivity.this, text, TipDialog.TYPE.ERROR).setTipTime(4000).setTip(R.drawable.fail);
                        }
                    });
                }
                break;
            case R.id.btn_register:
                String username = et_username.getText().toString();
                String password = et_password.getText().toString();
                String phoneNUm = et_phone.getText().toString();
                String captchar = et_captchar.getText().toString();
                // Both the phone number and the code must be filled in before the username and
                // password are checked.
                if(TextUtils.isEmpty(phoneNUm) || TextUtils.isEmpty(captchar)) {
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.phone_captchar_err));
                }else{
                    // A username made only of digits must be at least 11 characters long; "12345"
                    // shows the numeric-username error, while "12345678901" goes on to the next
                    // check.
                    if(RegexUtils.isMatch("^\\d+$", username)) {
                        if(username.length() < 11) {
                            TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.username_err_num));
                            break;
                        }else{
                            username = et_username.getText().toString();
                        }
                    }
                    // Every username must be 1 to 64 digits, letters or underscores, so an empty
                    // username is rejected here.
                    String regex = "^[0-9a-zA-Z_]{1,64}$";
                    if(!RegexUtils.isMatch(regex, username)) {
                        TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.username_err));
                        break;
                    }
                    // Same strong rule as the TextWatcher, checked again at submit time.
                    String strongPwdRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)(?![A-Za-z]+$)(?![_]+$)[0-9_A-Za-z]{8,64}$";
                    if(!RegexUtils.isMatch(strongPwdRegex, password)) {
                        TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.password_err));
                        break;
                    }

                    // The wait dialog is kept in a variable so that both callbacks can dismiss it.
                    final TipDialog dialog = WaitDialog.show(this, getString(R.string.tip_waitting));

                    CwUserClient.getInstance().RegisterAccount(username, password, phoneNUm, captchar, new CwUserClient.SubscriberListener() {
                        @Override
                        public void onSuccess(CwUserClient.CwResponse cwResponse) {
                            Log.d(TAG, "login success");
                            // The success tip stays up for 3000 ms, the same delay as the posted
                            // Runnable, so the login screen opens as the tip ends and this screen
                            // finishes.
                            dialog.doDismiss();
                            // go to the login page after 3s
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityUtils.startActivity(UsernameLoginActivity.class);
                                    AccountRegisterActivity.this.finish();
                                }
                            }, 3000);
                            TipDialog.show(AccountRegisterActivity.this, getString(R.string.register_success), TipDialog.TYPE.SUCCESS).setTipTime(3000).setTip(R.drawable.success);
                        }

                        @Override
                        public void onFail(int error, String errMsg) {
                            Log.d(TAG, "fail error:" + error);
                            dialog.doDismiss();
                            // Each known error number gets its own message text, and any other
                            // number shows the server's message with the number in brackets.
                            if (error == 11119) {
                                String text = getString(R.string.register_fail) + getString(R.string.register_err_wrong_captchar);
                                TipDialogs.showNormalInfoDialog(AccountRegisterActivity.this, getString(R.string.tip), text);
                            } else if(error == 11105) {
                                String text = getString(R.string.register_fail) + getString(R.string.register_err_username_exist);
                                TipDialogs.showNormalInfoDialog(AccountRegisterActivity.this, getString(R.string.tip), text);
                            } else if(error == 11106) {
                                String text = getString(R.string.register_err_phone_exist);

                                // For this code the dialog offers a button that opens
                                // ModifyPasswordActivity for the same phone number.
                                // setCanCancel(false) means the dialog can only be closed through
                                // one of its buttons.
                                TipDialogs.showQuestionDialog(AccountRegisterActivity.this, getString(R.string.tip), text, getString(R.string.register_find_pwd), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(AccountRegisterActivity.this, ModifyPasswordActivity.class);
                                        intent.putExtra("ARG_MOBILE_PHONE", phoneNUm);
                                        ActivityUtils.startActivity(intent);
                                    }
                                }, getString(R.string.cancel)).setCanCancel(false);
                            } else if(error == 11131) {
                                String text = getString(R.string.register_fail) + getString(R.string.tip_wrong_auth_code);
                                TipDialogs.showNormalInfoDialog(AccountRegisterActivity.this, getString(R.string.tip), text);
                            } else {
                                String text = getString(R.string.register_fail) + errMsg + "[" + error + "]";
                                TipDialogs.showNormalInfoDialog(AccountRegisterActivity.this, getString(R.string.tip), text);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

}
