package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.os.Bundle;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * The text and the clock the device writes over its picture.
 */
public class OSDSettingsActivity extends AttrSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_osd_settings);
        bind(R.id.osd_title_edit, "Title");
        bind(R.id.osd_title_switch, "TitleEnable");
        bind(R.id.osd_time_switch, "TimeEnable");
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        initSetting(R.string.video_osd);
    }

    @Override
    protected int getCmd() {
        return LanSettingCtrl.CMD_GET_OSD_CFG;
    }

    @Override
    protected int setCmd() {
        return LanSettingCtrl.CMD_SET_OSD_CFG;
    }
}
