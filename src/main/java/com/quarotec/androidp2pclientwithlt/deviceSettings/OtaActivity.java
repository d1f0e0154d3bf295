package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ipc.android.sdk.com.NetSDK_SystemVersionInfo;

/**
 * The firmware version of the camera ARG_GID, and its online upgrade; after an upgrade the version
 * is read again.
 */
public class OtaActivity extends SettingBaseActivity {
    public static final String ARG_GID = "ARG_GID";

    private LanSettingCtrl mCtrl;
    private TextView mKernelText;
    private TextView mFirmwareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota);
        initTitleBar(getString(R.string.device_sys_info));
        mKernelText = findViewById(R.id.ota_kernel_text);
        mFirmwareText = findViewById(R.id.ota_firmware_text);

        String gid = getIntent().getStringExtra(ARG_GID);
        if (gid == null) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        mCtrl = new LanSettingCtrl(gid, -1, "", "");
        findViewById(R.id.btn_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showQuestionDialog(OtaActivity.this, getString(R.string.tip), getString(R.string.upgrade_firmware),
                        getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                waitReply();
                                mCtrl.P2PSystemControl(LanSettingCtrl.CMD_UPGRADE, "");
                            }
                        }, getString(R.string.cancel));
            }
        });
        waitReply();
        mCtrl.P2PSystemControl(LanSettingCtrl.CMD_VERSION, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type != EventMsg.LAN_SETTING_EXCHANGE_RESULT) {
            return;
        }
        EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
        if (result.cmd == LanSettingCtrl.CMD_VERSION) {
            replyCame();
            NetSDK_SystemVersionInfo info = (NetSDK_SystemVersionInfo) new NetSDK_SystemVersionInfo().fromXML(result.response);
            if (info == null) {
                TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.dev_no_support));
                return;
            }
            mKernelText.setText(getString(R.string.firmware_kernel) + ": " + info.KernelVersion);
            mFirmwareText.setText(getString(R.string.firmware_file_system) + ": " + info.FileSystemVersion);
        } else if (result.cmd == LanSettingCtrl.CMD_UPGRADE) {
            replyCame();
            if (result.flag == 0) {
                Toast.makeText(this, R.string.upgrade_success, Toast.LENGTH_SHORT).show();
                waitReply();
                mCtrl.P2PSystemControl(LanSettingCtrl.CMD_VERSION, "");
            } else {
                TipDialogs.showNormalInfoDialog(this, getString(R.string.error), getString(R.string.upgrade_fail));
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
