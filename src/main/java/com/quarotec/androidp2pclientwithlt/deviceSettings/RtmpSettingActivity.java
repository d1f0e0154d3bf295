package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.os.Bundle;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Whether the device pushes its stream to an RTMP server, and to which address.
 */
public class RtmpSettingActivity extends AttrSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtmp_setting);
        bind(R.id.rtmp_enable_switch, "Enable");
        bind(R.id.rtmp_url_edit, "Url");
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        initSetting(R.string.rtmp_settings);
    }

    @Override
    protected int getCmd() {
        return LanSettingCtrl.CMD_GET_RTMP_CFG;
    }

    @Override
    protected int setCmd() {
        return LanSettingCtrl.CMD_SET_RTMP_CFG;
    }
}
