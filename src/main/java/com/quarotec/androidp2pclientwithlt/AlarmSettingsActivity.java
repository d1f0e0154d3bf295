package com.quarotec.androidp2pclientwithlt;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.jaeger.library.StatusBarUtil;

/**
 * How the app reacts to alarms (PreferencesStore.CAlarmConfig): receive them, with sound, with
 * vibration, as a pop-up. Each change is saved at once.
 */
public class AlarmSettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    Typeface mIconfont;
    PreferencesStore.CAlarmConfig mConfig;

    Switch sw_alarm_enable;
    Switch sw_alarm_sound;
    Switch sw_alarm_vibrator;
    Switch sw_alarm_popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_settings);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        Button main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.alarm);

        sw_alarm_enable = findViewById(R.id.sw_alarm_enable);
        sw_alarm_sound = findViewById(R.id.sw_alarm_sound);
        sw_alarm_vibrator = findViewById(R.id.sw_alarm_vibrator);
        sw_alarm_popup = findViewById(R.id.sw_alarm_popup);

        mConfig = PreferencesStore.GetAlarmConfig(this);
        sw_alarm_enable.setChecked(mConfig.enable);
        sw_alarm_sound.setChecked(mConfig.sound);
        sw_alarm_vibrator.setChecked(mConfig.vibrator);
        sw_alarm_popup.setChecked(mConfig.popup);

        sw_alarm_enable.setOnCheckedChangeListener(this);
        sw_alarm_sound.setOnCheckedChangeListener(this);
        sw_alarm_vibrator.setOnCheckedChangeListener(this);
        sw_alarm_popup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sw_alarm_enable:
                mConfig.enable = isChecked;
                break;
            case R.id.sw_alarm_sound:
                mConfig.sound = isChecked;
                break;
            case R.id.sw_alarm_vibrator:
                mConfig.vibrator = isChecked;
                break;
            case R.id.sw_alarm_popup:
                mConfig.popup = isChecked;
                break;
        }
        PreferencesStore.SetAlarmConfig(this, mConfig);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }
}
