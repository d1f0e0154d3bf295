package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * How the current device records to its storage: not at all, on motion, or by schedule. A pick is
 * sent at once; the settings page's listener reports the result as SETTING_SET_SUCCESS/FAIL.
 */
public class RecordModeSettingActivity extends SettingBaseActivity {
    private SettingCtrl mCtrl;
    private RadioGroup mModeGroup;
    private boolean mShowing = false;

    /**
     * "H:M:S" as seconds of the day, e.g. "8:30:15" is 30615; 0 when it cannot be read.
     */
    public static long getTimeFromString(String time) {
        try {
            String[] ts = time.split(":");
            return Integer.parseInt(ts[0].trim()) * 3600L + Integer.parseInt(ts[1].trim()) * 60L + Integer.parseInt(ts[2].trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_mode_setting);
        initTitleBar(getString(R.string.record_mode));
        mModeGroup = findViewById(R.id.record_mode_group);

        mCtrl = CurrentCtrl.getInstance().getCurrentCtrl();
        if (mCtrl == null) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        showMode();
        mModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mShowing) {
                    return;
                }
                int mode = RecordMode.NONE;
                if (checkedId == R.id.record_mode_motion) {
                    mode = RecordMode.MOTION;
                } else if (checkedId == R.id.record_mode_schedule) {
                    mode = RecordMode.SCHEDULE;
                }
                if (mCtrl.setRecordMode(mode)) {
                    waitReply();
                } else {
                    Toast.makeText(RecordModeSettingActivity.this, R.string.setting_change_fail, Toast.LENGTH_SHORT).show();
                    showMode();
                }
            }
        });
    }

    private void showMode() {
        mShowing = true;
        switch (mCtrl.getRecordMode()) {
            case RecordMode.MOTION:
                mModeGroup.check(R.id.record_mode_motion);
                break;
            case RecordMode.SCHEDULE:
                mModeGroup.check(R.id.record_mode_schedule);
                break;
            case RecordMode.NONE:
                mModeGroup.check(R.id.record_mode_none);
                break;
            default:
                mModeGroup.clearCheck();
                break;
        }
        mShowing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type == EventMsg.SETTING_SET_SUCCESS) {
            replyCame();
            Toast.makeText(this, R.string.set_success, Toast.LENGTH_SHORT).show();
        } else if (msg._msg_type == EventMsg.SETTING_SET_FAIL) {
            replyCame();
            showMode();
            TipDialogs.showNormalInfoDialog(this, getString(R.string.error), getString(R.string.setting_change_fail));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
