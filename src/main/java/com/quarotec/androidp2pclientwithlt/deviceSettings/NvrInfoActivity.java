package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ipc.android.sdk.com.NetSDK_SystemVersionInfo;

/**
 * An NVR (ARG_SERIAL_ID, ARG_CHANNEL_NUM channels): its firmware version, a reboot where it
 * supports one, and its channels, each opening the settings of that channel's camera.
 */
public class NvrInfoActivity extends SettingBaseActivity {
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_CHANNEL_NUM = "ARG_CHANNEL_NUM";

    private LanSettingCtrl mCtrl;
    private TextView mVersionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_info);
        final String uid = getIntent().getStringExtra(ARG_SERIAL_ID);
        final int channelNum = getIntent().getIntExtra(ARG_CHANNEL_NUM, 1);
        final DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(uid);
        if (device == null) {
            finish();
            return;
        }
        initTitleBar(device.titleName);
        EventBus.getDefault().register(this);
        mVersionText = findViewById(R.id.nvr_version_text);
        ((TextView) findViewById(R.id.nvr_channel_num_text)).setText(getString(R.string.channel_list) + ": " + channelNum);

        LinearLayout channels = findViewById(R.id.nvr_channel_container);
        if (device.subDevicesList != null) {
            for (int i = 0; i < device.subDevicesList.size(); i++) {
                final DeviceManager.Device.SubDevice sub = device.subDevicesList.get(i);
                final int channel = i;
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_nvr_info_channel, channels, false);
                row.setText(getString(R.string.channel_n, i + 1) + "  " + getString(sub.status == 1 ? R.string.online : R.string.offline));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NvrInfoActivity.this, DeviceSettingsActivity.class);
                        intent.putExtra(DeviceSettingsActivity.ARG_LAN_OR_P2P, 0);
                        intent.putExtra(DeviceSettingsActivity.ARG_PLAY_TITLE, device.titleName);
                        intent.putExtra(DeviceSettingsActivity.ARG_SERIAL_ID, sub.uid);
                        intent.putExtra(DeviceSettingsActivity.ARG_SERIAL_ID_MAIN, uid);
                        intent.putExtra(DeviceSettingsActivity.ARG_PLAY_USERNAME, sub.username);
                        intent.putExtra(DeviceSettingsActivity.ARG_PLAY_PASSWORD, sub.password);
                        intent.putExtra(DeviceSettingsActivity.ARG_PLAY_CHANNEL, channel);
                        intent.putExtra(DeviceSettingsActivity.ARG_CHANNEL_NUM, channelNum);
                        intent.putExtra(DeviceSettingsActivity.ARG_IS_NVR, true);
                        startActivity(intent);
                    }
                });
                channels.addView(row);
            }
        }

        mCtrl = new LanSettingCtrl(uid, -1, device.username, device.password);
        View reboot = findViewById(R.id.btn_nvr_reboot);
        reboot.setVisibility(device.nvrRebootSupport ? View.VISIBLE : View.GONE);
        reboot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitReply();
                mCtrl.P2PSystemControl(LanSettingCtrl.CMD_REBOOT, "");
            }
        });
        mCtrl.P2PSystemControl(LanSettingCtrl.CMD_VERSION, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type != EventMsg.LAN_SETTING_EXCHANGE_RESULT) {
            return;
        }
        EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
        if (result.cmd == LanSettingCtrl.CMD_VERSION) {
            NetSDK_SystemVersionInfo info = (NetSDK_SystemVersionInfo) new NetSDK_SystemVersionInfo().fromXML(result.response);
            if (info != null) {
                mVersionText.setText(getString(R.string.version) + ": " + info.FileSystemVersion);
            }
        } else if (result.cmd == LanSettingCtrl.CMD_REBOOT) {
            replyCame();
            if (result.flag == 0) {
                TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_reboot_success));
            } else {
                Toast.makeText(this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCtrl != null) {
            mCtrl.stop();
        }
    }
}
