package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.BaseActivity;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

/**
 * Takes the Wi-Fi name and password the camera is to join (the phone's network by default) into
 * GlobalData.wificfg_wifi_*, then goes on to ConnectPowerActivity.
 */
public class WifiInfoInputActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
    @BindView(R.id.tip_connect_route) TextView tip_connect_route;
    @BindView(R.id.et_wifi_ssid) SjLineEdit et_wifi_ssid;
    @BindView(R.id.et_wifi_password) SjLineEdit et_wifi_password;
    @BindView(R.id.btn_next) StateButton btn_next;

    Typeface mIconfont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_info_input);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.wifi_configuration);

        main_toolbar_iv_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        et_wifi_ssid.initTextInput(R.string.wifi_name);
        et_wifi_password.initPasswordInput(R.string.password, R.drawable.hide_pwd, R.drawable.show_pwd, false);
        et_wifi_ssid.setContent(XWifiManager.getInstance().getSSID());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_next:
                GlobalData.wificfg_wifi_ssid = et_wifi_ssid.getInputString();
                GlobalData.wificfg_wifi_password = et_wifi_password.getInputString();
                ActivityUtils.startActivity(ConnectPowerActivity.class);
                break;
        }
    }
}
