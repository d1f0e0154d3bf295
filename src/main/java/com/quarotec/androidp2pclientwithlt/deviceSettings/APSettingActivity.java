package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.os.Bundle;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * The Wi-Fi hotspot the device opens itself: on or off, its name and password.
 */
public class APSettingActivity extends AttrSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_setting);
        bind(R.id.ap_enable_switch, "Enable");
        bind(R.id.ap_ssid_edit, "SSID");
        bind(R.id.ap_password_edit, "Password");
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        initSetting(R.string.ap_settings);
    }

    @Override
    protected int getCmd() {
        return LanSettingCtrl.CMD_GET_AP_CFG;
    }

    @Override
    protected int setCmd() {
        return LanSettingCtrl.CMD_SET_AP_CFG;
    }
}
