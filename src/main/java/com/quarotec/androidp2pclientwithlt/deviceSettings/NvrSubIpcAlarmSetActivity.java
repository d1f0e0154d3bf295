package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;

/**
 * Arms or disarms the human detection alarm of each channel of the NVR ARG_SERIAL_ID; a channel
 * counts as armed when its alarm is on by day and by night. A switch is usable once its channel's
 * setting has been read.
 */
public class NvrSubIpcAlarmSetActivity extends SettingBaseActivity {
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";

    private final List<LanSettingCtrl> mCtrls = new ArrayList<>();
    private final List<Switch> mSwitches = new ArrayList<>();
    private final List<NetSDK_PersonDetectAlarm> mConfigs = new ArrayList<>();
    private boolean mShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_sub_ipc_alarm_set);
        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(getIntent().getStringExtra(ARG_SERIAL_ID));
        if (device == null || device.subDevicesList == null) {
            finish();
            return;
        }
        initTitleBar(getString(R.string.deploy_removal));
        EventBus.getDefault().register(this);

        LinearLayout container = findViewById(R.id.nvr_alarm_container);
        for (int i = 0; i < device.subDevicesList.size(); i++) {
            DeviceManager.Device.SubDevice sub = device.subDevicesList.get(i);
            final int channel = i;
            Switch sw = (Switch) getLayoutInflater().inflate(R.layout.item_nvr_alarm_channel, container, false);
            sw.setText(getString(R.string.channel_n, i + 1));
            sw.setEnabled(false);
            sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!mShowing) {
                        setAlarm(channel, isChecked);
                    }
                }
            });
            container.addView(sw);
            mSwitches.add(sw);
            mConfigs.add(null);
            LanSettingCtrl ctrl = new LanSettingCtrl(sub.uid, channel, sub.username, sub.password);
            mCtrls.add(ctrl);
            ctrl.P2PGetDevConfig(LanSettingCtrl.CMD_GET_PD_CFG, null);
        }
    }

    private void setAlarm(int channel, boolean on) {
        NetSDK_PersonDetectAlarm cfg = mConfigs.get(channel);
        if (cfg == null) {
            return;
        }
        NetSDK_PersonDetectAlarm pd = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(cfg.toXMLString());
        String value = on ? "1" : "0";
        pd.EnableDay = value;
        pd.EnableNight = value;
        pd.audioPlayAction.Enable = value;
        pd.addHead(false);
        waitReply();
        mCtrls.get(channel).P2PSetDevConfig(LanSettingCtrl.CMD_SET_PD_CFG, pd.toXMLString());
        mConfigs.set(channel, pd);
    }

    private void showAlarm(int channel) {
        NetSDK_PersonDetectAlarm cfg = mConfigs.get(channel);
        mShowing = true;
        mSwitches.get(channel).setEnabled(cfg != null);
        mSwitches.get(channel).setChecked(cfg != null && "1".equals(cfg.EnableDay) && "1".equals(cfg.EnableNight));
        mShowing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type == EventMsg.LAN_SETTING_EXCHANGE_RESULT) {
            EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
            if (result.channel < 0 || result.channel >= mConfigs.size()) {
                return;
            }
            if (result.cmd == LanSettingCtrl.CMD_GET_PD_CFG) {
                mConfigs.set(result.channel, result.response == null ? null
                        : (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(result.response));
                showAlarm(result.channel);
            } else if (result.cmd == LanSettingCtrl.CMD_SET_PD_CFG) {
                replyCame();
                Toast.makeText(this, mSwitches.get(result.channel).isChecked() ? R.string.deploy_success : R.string.removal_success,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (msg._msg_type == EventMsg.SETTING_SET_FAIL) {
            replyCame();
            Toast.makeText(this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
            for (LanSettingCtrl ctrl : mCtrls) {
                ctrl.P2PGetDevConfig(LanSettingCtrl.CMD_GET_PD_CFG, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        for (LanSettingCtrl ctrl : mCtrls) {
            ctrl.stop();
        }
    }
}
