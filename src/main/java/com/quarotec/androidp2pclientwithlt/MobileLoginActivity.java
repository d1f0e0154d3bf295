/*
 * Lets a user sign in with a phone number and a code sent to that phone. onCreate binds the views
 * and styles the toolbar and status bar. It wires the back button, the link and both buttons to
 * the single onClick, and asks for write-storage permission if it is missing. onClick switches on
 * the view id: back finishes, and the link opens username login. The code button asks CwUserClient
 * for a code and starts a one-second countdown. The login button checks both fields, then calls
 * CwUserClient and opens HomeActivity on success. mGetCodeLimitSecond is the state that the code
 * button and its countdown share.
 */
package com.quarotec.androidp2pclientwithlt;

import android.Manifest;
import android.content.DialogInterface;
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

import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import deadline.statebutton.StateButton;

import java.util.Locale;

/**
 * 手机号登录
 */
public class MobileLoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MobileLoginActivity";
    /**
     * Icon font loaded once in onCreate; the back button's text is the icon_back string drawn in
     * this typeface.
     */
    Typeface mIconFont;
    /**
     * Kept as a field because the refusal dialog's callback calls requestPermissions on it again.
     */
    PermissionsUtil permissionsUtil = null;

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
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.btn_login)
    StateButton btn_login;
    @BindView(R.id.tv_login_with_user)
    TextView tv_login_with_user;
    @BindView(R.id.btn_get_phone_code)
    StateButton btn_get_phone_code;

    /**
     * Seconds left before another code may be requested, where 0 means a request is allowed. Only
     * a successful code request sets it, to 60, and the countdown runnable lowers it back to 0.
     */
    int mGetCodeLimitSecond = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        // Must run after setContentView, since it fills the @BindView fields from the inflated
        // layout; every use of those fields below depends on it.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg),1); // 设置状态栏颜色
        StatusBarUtil.setLightMode(this); // 设置状态栏字体颜色

        StatusBarUtil.hideFakeStatusBarView(this);

        mIconFont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        Log.d("Mobile", "country:" + Locale.getDefault().getCountry());
        toolbar_title.setText(R.string.phone_login);
        main_toolbar_iv_left.setTypeface(mIconFont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_login_with_user.setOnClickListener(this);
        btn_get_phone_code.setOnClickListener(this);

        // When username login is turned off in P2PDefines, the link is set to GONE, so it takes no
        // space and cannot be clicked.
        if (!P2PDefines.CwUserLoginEnable) {
            tv_login_with_user.setVisibility(View.GONE);
        }
        /****** 判断是否需要申请写文件权限 ******/
        permissionsUtil = new PermissionsUtil(MobileLoginActivity.this);
        // Declared final so the anonymous dialog listener below can reuse the same array when it
        // asks again.
        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!permissionsUtil.hasPermissions(permissions)) {
            permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                @Override
                public void onPermissionsAllGranted() {
                }

                @Override
                public void onPermissionsRefused() {
                    // On refusal the user gets a yes/no question; the yes button requests the
                    // permission again, this time passing null for the listener.
                    String strTip = getString(R.string.tip_store_permission_refuse);
                    TipDialogs.showQuestionDialog(MobileLoginActivity.this
                            , getString(R.string.tip)
                            , strTip
                            , getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    permissionsUtil.requestPermissions(null, null, permissions);
                                }
                            }, getString(R.string.no));
                }
            }, null, permissions);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // All four listeners set in onCreate land here, and the view id picks the action; an id
        // with no case does nothing.
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;

            case R.id.tv_login_with_user: { // 使用用户登录
                // Finishing after starting UsernameLoginActivity removes this screen from the back
                // stack, so back from username login does not return here.
                ActivityUtils.startActivity(UsernameLoginActivity.class);
                this.finish();
            }
            break;

            case R.id.btn_get_phone_code: { // 获取验证码
                String phone = et_phone.getText().toString();
                // Blocks a new request while the countdown from a successful one is still running;
                // the button is also disabled during that time.
                if (mGetCodeLimitSecond > 0) {
                    Log.w(TAG, "get phone code time limit");
                    break;
                }

                WaitDialog.show(this, getString(R.string.tip_waitting));
                CwUserClient.getInstance().GetCaptCha(phone, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse res) {
                        Log.d(TAG, "success");

                        // Trace: the first run happens at once and turns 60 into 59, showing
                        // "59s". Each later run, one second apart, lowers it by one, so "0s"
                        // appears after 59 s. The run at 60 s finds 0, re-enables the button and
                        // restores the get_code text.
                        mGetCodeLimitSecond = 60;
                        Runnable runnable = new Runnable() {
                            public void run() {

                                if (mGetCodeLimitSecond > 0) {
                                    mGetCodeLimitSecond--;
                                    // Reposting this same runnable keeps the chain going; the else
                                    // branch is the only place where it stops.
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

                        TipDialog.show(MobileLoginActivity.this, R.string.get_code_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);
                        // Moves the cursor to et_password, ready for the code the user is waiting
                        // for.
                        et_password.requestFocus();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Log.d(TAG, "fail error:" + errCode);

                        // The message is the get_code_fail text, then the server message, then the
                        // code in brackets; for example errMsg "busy" with code 2 ends in
                        // "busy[2]".
                        String strErr = getString(R.string.get_code_fail) + errMsg + "[" + errCode + "]";
                        TipDialog.show(MobileLoginActivity.this, strErr, TipDialog.TYPE.ERROR).setTipTime(4000).setTip(R.drawable.fail);
                    }
                });

            }
            break;

            case R.id.btn_login: {
                String phone = et_phone.getText().toString();
                String password = et_password.getText().toString();

                // Phone is checked before the code, so with both empty only the phone prompt
                // shows; each failed check breaks out without calling the server.
                if (TextUtils.isEmpty(phone)) {
                    TipDialog.show(this, getString(R.string.tip_input_phone), TipDialog.TYPE.ERROR).setTipTime(3000);
                    break;
                }

                // An empty et_password shows the tip_input_phone_code prompt; this is the same
                // field the code button moves focus to.
                if (TextUtils.isEmpty(password)) {
                    TipDialog.show(this, getString(R.string.tip_input_phone_code), TipDialog.TYPE.ERROR).setTipTime(3000);
                    break;
                }

                // Kept in a final local so the success callback can dismiss this wait dialog
                // before opening HomeActivity.
                final TipDialog dialog = WaitDialog.show(this, getString(R.string.tip_waitting));
                CwUserClient.getInstance().LoginWithPhoneNum(phone, password, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse res) {
                        Log.d(TAG, "login success");
                        dialog.doDismiss();
                        Intent intent = new Intent(MobileLoginActivity.this, HomeActivity.class);
                        // ARG_FROM is set to this class's fully qualified name as the caller
                        // marker.
                        intent.putExtra("ARG_FROM", MobileLoginActivity.class.getName());
                        ActivityUtils.startActivity(intent);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Log.d(TAG, "fail error:" + errCode);
                        // Error code 11119 gets the log_fail_check text and the code only, without
                        // the server message. Any other code shows log_fail, then the server
                        // message, then the code in brackets.
                        if (errCode == 11119) {
                            String strErr = getString(R.string.log_fail_check) + "[" + errCode + "]";
                            TipDialog.show(MobileLoginActivity.this, strErr, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                        } else {
                            String strErr = getString(R.string.log_fail) + errMsg + "[" + errCode + "]";
                            TipDialog.show(MobileLoginActivity.this, strErr, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                        }
                    }
                });
            }
            break;
        }
    }
}
