package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Motion detection of the current device: on or off, and its sensitivity (1..100). The settings
 * page's listener reports the result as SETTING_SET_SUCCESS/FAIL.
 */
public class MotionDetectTransChnActivity extends SettingBaseActivity {
    private SettingCtrl mCtrl;
    private CompoundButton mEnable;
    private SeekBar mSensitivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_detect_trans_chn);
        initTitleBar(getString(R.string.motion_detect));
        mEnable = findViewById(R.id.md_enable_switch);
        mSensitivity = findViewById(R.id.md_sensitivity_seek);

        mCtrl = CurrentCtrl.getInstance().getCurrentCtrl();
        if (mCtrl == null) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        showSensitivity();
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = mEnable.isChecked() ? Math.max(1, mSensitivity.getProgress()) : 0;
                if (mCtrl.setMotionSensitivity(value)) {
                    waitReply();
                } else {
                    Toast.makeText(MotionDetectTransChnActivity.this, R.string.setting_change_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showSensitivity() {
        int value = mCtrl.getMotionSensitivity();
        mEnable.setChecked(value > 0);
        if (value > 0) {
            mSensitivity.setProgress(value);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type == EventMsg.SETTING_SET_SUCCESS) {
            replyCame();
            Toast.makeText(this, R.string.set_success, Toast.LENGTH_SHORT).show();
        } else if (msg._msg_type == EventMsg.SETTING_SET_FAIL) {
            replyCame();
            showSensitivity();
            TipDialogs.showNormalInfoDialog(this, getString(R.string.error), getString(R.string.setting_change_fail));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
