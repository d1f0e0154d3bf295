package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.os.Bundle;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Lights of an NVR channel's camera with two PWM-dimmed lights: the day/night work mode and the
 * brightness (0..100) of the white and the infrared light.
 */
public class IRCutSettingTopSeeIPCActivity extends AttrSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ircut_setting_top_see_ipc);
        bindRadio(R.id.ircut_mode_group, "Mode", R.id.ircut_mode_auto, R.id.ircut_mode_day, R.id.ircut_mode_night, R.id.ircut_mode_timed);
        bind(R.id.white_pwm_seek, "WhitePwm");
        bind(R.id.ir_pwm_seek, "IrPwm");
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        initSetting(R.string.ircut_setting);
    }

    @Override
    protected int getCmd() {
        return LanSettingCtrl.CMD_GET_IRCUT_CFG;
    }

    @Override
    protected int setCmd() {
        return LanSettingCtrl.CMD_SET_IRCUT_CFG;
    }
}
