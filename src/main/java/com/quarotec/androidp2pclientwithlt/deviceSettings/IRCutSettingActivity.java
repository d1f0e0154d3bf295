package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.os.Bundle;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Day/night (IR-cut) switching of a LAN camera or an NVR channel: the work mode, its sensitivity,
 * the night hours of the timed mode, and, where the device has them, the light mode and the light
 * delay.
 */
public class IRCutSettingActivity extends AttrSettingActivity {
    public static final String ARG_LED_CTRL_SUPPORT = "ARG_LED_CTRL_SUPPORT";
    public static final String ARG_LED_DELAY_SUPPORT = "ARG_LED_DELAY_SUPPORT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ircut_setting);
        bindRadio(R.id.ircut_mode_group, "Mode", R.id.ircut_mode_auto, R.id.ircut_mode_day, R.id.ircut_mode_night, R.id.ircut_mode_timed);
        bind(R.id.le_ircut_sensitivity, "Sensitivity");
        bind(R.id.le_ircut_start, "StartTime");
        bind(R.id.le_ircut_end, "EndTime");
        if (getIntent().getBooleanExtra(ARG_LED_CTRL_SUPPORT, false)) {
            bindRadio(R.id.ircut_light_group, "LightMode", R.id.light_intelligent, R.id.light_ir, R.id.light_white_mode);
        } else {
            findViewById(R.id.ircut_led_mode_layout).setVisibility(View.GONE);
        }
        if (getIntent().getBooleanExtra(ARG_LED_DELAY_SUPPORT, false)) {
            bind(R.id.le_ircut_led_delay, "LedDelay");
        } else {
            findViewById(R.id.ircut_led_delay_layout).setVisibility(View.GONE);
        }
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
