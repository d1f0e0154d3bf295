package com.quarotec.androidp2pclientwithlt;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.adapters.UpgradeDeviceListAdapter;
import com.quarotec.androidp2pclientwithlt.deviceSettings.LanSettingCtrl;
import com.jaeger.library.StatusBarUtil;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.com.NetSDK_SystemVersionInfo;
import ipc.android.sdk.impl.FunclibAgent;
import ipc.android.sdk.impl.SearchIPCEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Firmware upgrade of the cameras on the LAN: each camera the search finds is logged in with the
 * account it reports and shows its firmware version; the checked ones are upgraded online.
 */
public class LanUpgradeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static class LanUpgradeDevice {
        public String sn_str = "";
        public String ipaddr = "";
        public String firmwareShowStr = "";
        /**
         * 0 idle, 1 to 99 upload percent, 100 upgrading, 101 success; anything else is a failure.
         */
        public int upgradeProgress = 0;
        public boolean isOnline = false;
        public boolean checked = false;
        long lUser = 0;
    }

    private final List<LanUpgradeDevice> mDeviceList = new ArrayList<>();
    private UpgradeDeviceListAdapter mAdapter;
    private SearchIPCEngine mSearchEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_upgrade);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        Button main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        Button main_toolbar_iv_right = findViewById(R.id.main_toolbar_iv_right);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        main_toolbar_iv_left.setTypeface(Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH));
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setText(R.string.lan_upgrade_start);
        main_toolbar_iv_right.setOnClickListener(this);
        toolbar_title.setText(R.string.upgrade_firmware);

        mAdapter = new UpgradeDeviceListAdapter(this, mDeviceList);
        ListView listView = findViewById(R.id.lan_upgrade_listview);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        mSearchEngine = SearchIPCEngine.newInstance(this);
        mSearchEngine.setListener(new SearchIPCEngine.OnIPCSearchedListener() {
            @Override
            public void OnIPCSearched(final NetSDK_IPC_ENTRY ipc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDeviceSearched(ipc);
                    }
                });
            }
        });
    }

    private void onDeviceSearched(NetSDK_IPC_ENTRY ipc) {
        String ip = ipc.getLanCfg().getIPAddress();
        for (LanUpgradeDevice device : mDeviceList) {
            if (device.ipaddr.equals(ip)) {
                return;
            }
        }
        LanUpgradeDevice device = new LanUpgradeDevice();
        device.ipaddr = ip;
        device.sn_str = ipc.getIpc_sn() == null ? "" : ipc.getIpc_sn();
        if (ipc.getUserCfg().getCount() > 0) {
            NetSDK_IPC_ENTRY.UserAccount account = ipc.getUserCfg().getAccounts()[0];
            device.lUser = FunclibAgent.getInstance().Login(ip, LanDeviceManager.LAN_PORT, account.getUserName(), account.getPassword());
        }
        device.isOnline = device.lUser != 0;
        device.firmwareShowStr = readFirmware(device);
        mDeviceList.add(device);
        mAdapter.notifyDataSetChanged();
    }

    private String readFirmware(LanUpgradeDevice device) {
        if (device.lUser == 0) {
            return "";
        }
        try {
            String xml = FunclibAgent.getInstance().SystemControl(device.lUser, LanSettingCtrl.CMD_VERSION, "");
            NetSDK_SystemVersionInfo info = (NetSDK_SystemVersionInfo) new NetSDK_SystemVersionInfo().fromXML(xml);
            return info == null || info.FileSystemVersion == null ? "" : info.FileSystemVersion;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each checked camera that is online and not already upgrading runs the upgrade command on its
     * own thread.
     */
    private void upgradeChecked() {
        for (final LanUpgradeDevice device : mDeviceList) {
            if (!device.checked || !device.isOnline || device.upgradeProgress == 100) {
                continue;
            }
            device.upgradeProgress = 100;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean ok = FunclibAgent.getInstance().SystemControl(device.lUser, LanSettingCtrl.CMD_UPGRADE, "") != null;
                    final String firmware = readFirmware(device);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            device.upgradeProgress = ok ? 101 : -1;
                            device.firmwareShowStr = firmware;
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LanUpgradeDevice device = mDeviceList.get(position);
        device.checked = !device.checked;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSearchEngine.startSearch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSearchEngine.stopSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSearchEngine.release();
        for (LanUpgradeDevice device : mDeviceList) {
            if (device.lUser != 0) {
                FunclibAgent.getInstance().Logout(device.lUser);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        } else if (view.getId() == R.id.main_toolbar_iv_right) {
            upgradeChecked();
        }
    }
}
