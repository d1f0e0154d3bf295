/*
 * Shows the about screen: the installed version name, links to the user agreement and privacy
 * policy, and a hidden developer-mode switch on the logo. onCreate binds the views through
 * ButterKnife, styles the toolbar with an icon font and wires every clickable view to the single
 * onClick. onClick finishes on the back button and opens a web page activity with a URL and title
 * for each document. It also times taps on the logo: a fast second tap turns an active developer
 * mode off directly, or else asks for an hourly password before turning it on in the shared
 * GlobalData flag.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.protocol.UserPrivacyProtocolActivity;
import com.quarotec.androidp2pclientwithlt.protocol.UserProtocolActivity;
import com.quarotec.androidp2pclientwithlt.utils.EncryptionUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.ActivityUtils;
import com.facebook.drawee.view.DraweeView;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.tv_app_version)
    TextView tv_app_version;
    @BindView(R.id.tv_user_announce)
    TextView tv_user_announce;
    @BindView(R.id.tv_privacy)
    TextView tv_privacy;

    @BindView(R.id.logoImageView)
    DraweeView logoImageView;
    Typeface mIconfont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        // The back button's text is an icon glyph, so both toolbar buttons need this font from
        // assets before their text is set.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.about);

        main_toolbar_iv_left.setOnClickListener(this);
        logoImageView.setOnClickListener(this);

        PackageInfo packageInfo;
        // Reads the app's own package info. If this fails, the version line keeps its layout text
        // and the screen still opens.
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tv_app_version.setText(getString(R.string.version_name) + packageInfo.versionName + getString(R.string.app_type));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Language code 1 puts book-title marks around both document names. Other languages get no
        // marks, and the privacy line gets " | " as its first argument so it reads as separate
        // from the agreement.
        if (ExtraFunc.GetPlang() == 1) {
            tv_user_announce.setText(String.format(getString(R.string.user_announce), "《", "》"));
            tv_privacy.setText(String.format(getString(R.string.privacy_proto), "《", "》"));
        } else {
            tv_user_announce.setText(String.format(getString(R.string.user_announce), "", ""));
            tv_privacy.setText(String.format(getString(R.string.privacy_proto), " | ", ""));
        }

        tv_user_announce.setClickable(true);
        tv_privacy.setClickable(true);
        tv_user_announce.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
    }

    /**
     * Time of the previous logo tap in milliseconds. It starts at 0, so the first tap never counts
     * as a double tap.
     */
    long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.logoImageView:
                // Example: taps at 1000 and 1300 ms differ by 300, which is under 400, so the
                // second tap acts. A third tap at 1500 also acts, because the reference time moves
                // forward on every tap.
                long cur = System.currentTimeMillis();
                // a quick double tap toggles developer mode
                if (cur - lastClickTime < 400) {
                    // When developer mode is already on, a double tap switches it off with no
                    // password, and the negation below always yields false here.
                    if (GlobalData.developMode) {

                        GlobalData.developMode = !GlobalData.developMode;
                        Toast.makeText(AboutActivity.this, GlobalData.developMode ? R.string.developModeOpen : R.string.developModeClosed, Toast.LENGTH_SHORT).show();
                    } else {
                        // Custom input view shown inside the dialog. The final reference lets the
                        // OK listener read what was typed.
                        View inflate = LayoutInflater.from(this).inflate(R.layout.single_input_ios_dialog_layout, null);
                        final EditText txt_input0 = (EditText) inflate.findViewById(R.id.txt_input0);
                        txt_input0.setHint(getString(R.string.your_password));
                        MessageDialog.show(AboutActivity.this, "开启开发者模式", "请输入APP超级密码(联系客户获取)", getString(R.string.ok),
                                getString(R.string.cancel))
                                .setCustomView(inflate)
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        String oldPasswordStr = txt_input0.getText().toString().trim();
                                        Date date = new Date();//此时date为当前的时间
                                        // The expected password depends on the current hour in
                                        // device local time, so a value computed in an earlier
                                        // hour or under another time zone no longer matches.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH");//设置当前时间的格式，为年月日时
                                        String format = dateFormat.format(date);
                                        try {
                                            // the password is the last 6 characters of an hourly changing MD5
                                            String md5FN = EncryptionUtils.md5("examplevendor_" + "developer@mail.example" + format);
                                            String pw = md5FN.substring(md5FN.length() - 6);

                                            // A wrong or empty entry changes nothing and shows no
                                            // message. Failures in the hash only print a stack
                                            // trace.
                                            if (oldPasswordStr.equals(pw)) {
                                                GlobalData.developMode = !GlobalData.developMode;
                                                Toast.makeText(AboutActivity.this, GlobalData.developMode ? R.string.developModeOpen : R.string.developModeClosed, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return false;
                                    }
                                });

                    }
                }

                // Updated after every logo tap, whether or not the tap acted, so the 400 ms window
                // is always measured from the immediately preceding tap.
                lastClickTime = cur;
                break;
            case R.id.tv_user_announce:
                // Both document links start a web page activity with ARG_URL and ARG_TITLE extras.
                // The titles are fixed Chinese strings rather than resources, so they do not
                // follow the language setting.
                Intent intent = new Intent(AboutActivity.this, UserProtocolActivity.class);
                intent.putExtra("ARG_URL", "https://app.example/protocol/userProtocol");
                intent.putExtra("ARG_TITLE", "用户协议");
                ActivityUtils.startActivity(intent);
                break;
            case R.id.tv_privacy:
                Intent privacy = new Intent(AboutActivity.this, UserPrivacyProtocolActivity.class);
                privacy.putExtra("ARG_URL", "https://app.example/protocol/userPrivacy");
                privacy.putExtra("ARG_TITLE", "隐私政策");
                ActivityUtils.startActivity(privacy);
                break;
            default:
                break;
        }

    }
}
