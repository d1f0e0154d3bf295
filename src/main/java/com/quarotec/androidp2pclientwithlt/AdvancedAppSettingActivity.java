package com.quarotec.androidp2pclientwithlt;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;

/**
 * Advanced app settings: the UDP relay mode (PreferencesStore.CAppConfig, GlobalData) and the
 * user name and password tried first on LAN cameras (PreferencesStore.CLanUserDefaultConfig).
 */
public class AdvancedAppSettingActivity extends BaseActivity implements View.OnClickListener {

    Typeface mIconfont;
    Switch sw_udp_relay;
    EditText et_lan_username;
    EditText et_lan_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_app_setting);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        Button main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.advanced_settings);

        sw_udp_relay = findViewById(R.id.sw_udp_relay);
        et_lan_username = findViewById(R.id.et_lan_username);
        et_lan_password = findViewById(R.id.et_lan_password);
        findViewById(R.id.btn_save).setOnClickListener(this);

        sw_udp_relay.setChecked(PreferencesStore.GetAppConfig(this).isUdpRelayMode);
        sw_udp_relay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesStore.CAppConfig config = PreferencesStore.GetAppConfig(AdvancedAppSettingActivity.this);
                config.isUdpRelayMode = isChecked;
                PreferencesStore.SetAppConfig(AdvancedAppSettingActivity.this, config);
                GlobalData.isUDPRelayModeOpen = isChecked;
            }
        });

        PreferencesStore.CLanUserDefaultConfig lanUser = PreferencesStore.GetLanUserDefaultConfig(this);
        et_lan_username.setText(lanUser.username);
        et_lan_password.setText(lanUser.password);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_save: {
                PreferencesStore.CLanUserDefaultConfig lanUser = new PreferencesStore.CLanUserDefaultConfig();
                lanUser.username = et_lan_username.getText().toString();
                lanUser.password = et_lan_password.getText().toString();
                PreferencesStore.SetLanUserDefaultConfig(this, lanUser);
                ToastUtils.showShort(R.string.tip_set_success);
            }
            break;
        }
    }
}
