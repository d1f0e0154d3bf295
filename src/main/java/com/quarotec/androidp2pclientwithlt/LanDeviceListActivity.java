package com.quarotec.androidp2pclientwithlt;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.quarotec.androidp2pclientwithlt.adapters.LanDevicePreviewAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.DBService;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.impl.FunclibAgent;
import ipc.android.sdk.impl.SearchIPCEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The cameras on the LAN: those logged in before (LanDeviceManager) and those the search finds,
 * which are logged in with the user stored for them (DBService) or else the default LAN user. A
 * tapped camera opens its live view; one not logged in asks for its user name and password first.
 */
public class LanDeviceListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static class LanDevice {
        public String uid = "";
        public String osd = "";
        public String ipaddr = "";
        public String sn = "";
        public boolean isLogin = false;
        public boolean isOnline = false;
        /**
         * 0 unchecked, 1 checked; any other value hides the check icon.
         */
        public int checked = -1;
    }

    private final List<LanDevice> mDeviceList = new ArrayList<>();
    private LanDevicePreviewAdapter mAdapter;
    private SearchIPCEngine mSearchEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_device_list);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        Button main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        main_toolbar_iv_left.setTypeface(Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH));
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.preview_lan_device);

        for (DeviceManager.Device dev : LanDeviceManager.getInstance().lanDeviceList) {
            LanDevice device = new LanDevice();
            device.uid = dev.uid;
            device.osd = dev.osdTitleName;
            device.ipaddr = dev.titleName;
            device.sn = dev.SerialID;
            device.isLogin = true;
            mDeviceList.add(device);
        }
        mAdapter = new LanDevicePreviewAdapter(this, mDeviceList);
        ListView listView = findViewById(R.id.lan_device_listview);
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

    /**
     * A camera is known by its P2P id, or by its address when it has none.
     */
    private void onDeviceSearched(NetSDK_IPC_ENTRY ipc) {
        String uid = ipc.getP2PID() == null ? "" : ipc.getP2PID();
        String ip = ipc.getLanCfg().getIPAddress();
        for (LanDevice device : mDeviceList) {
            if (TextUtils.isEmpty(uid) ? device.ipaddr.equals(ip) : device.uid.equals(uid)) {
                if (!device.isOnline) {
                    device.isOnline = true;
                    mAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
        final LanDevice device = new LanDevice();
        device.uid = uid;
        device.ipaddr = ip;
        device.sn = ipc.getIpc_sn() == null ? "" : ipc.getIpc_sn();
        device.isOnline = true;
        PreferencesStore.CLanUserDefaultConfig lanUser = PreferencesStore.GetLanUserDefaultConfig(this);
        // A camera added without an account (BindDevFinalActivity) has its name, user and password stored.
        DBService dbService = new DBService(this);
        HashMap<String, Object> stored = dbService.queryDevice("select * from lt_device_local where _gid=?", new String[]{uid});
        dbService.close();
        if (stored != null) {
            device.osd = (String) stored.get("_name");
            lanUser.username = (String) stored.get("_username");
            lanUser.password = (String) stored.get("_passwd");
        }
        final String username = lanUser.username;
        final String password = lanUser.password;
        mDeviceList.add(device);
        mAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (login(device, username, password)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Logs in through the LAN SDK; on success the camera joins LanDeviceManager for the live view.
     */
    private boolean login(LanDevice device, String username, String password) {
        long handle = FunclibAgent.getInstance().Login(device.ipaddr, LanDeviceManager.LAN_PORT, username, password);
        if (handle == 0) {
            return false;
        }
        DeviceManager.Device dev = new DeviceManager.Device(true);
        dev.uid = device.uid;
        dev.titleName = device.ipaddr;
        dev.osdTitleName = device.osd;
        dev.SerialID = device.sn;
        dev.username = username;
        dev.password = password;
        dev.lanUserHandle = handle;
        LanDeviceManager.getInstance().lanDeviceList.add(dev);
        device.isLogin = true;
        return true;
    }

    private void openRealplay(LanDevice device) {
        Intent intent = new Intent(this, LanDeviceRealplayerActivity.class);
        intent.putExtra(LanDeviceRealplayerActivity.ARG_PLAY_UID, device.uid);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final LanDevice device = mDeviceList.get(position);
        if (device.isLogin) {
            openRealplay(device);
            return;
        }
        View loginView = LayoutInflater.from(this).inflate(R.layout.dialog_lan_login, null);
        final EditText et_user = loginView.findViewById(R.id.et_lan_login_user);
        final EditText et_pwd = loginView.findViewById(R.id.et_lan_login_pwd);
        new AlertDialog.Builder(this)
                .setTitle(R.string.lan_dev_login)
                .setView(loginView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (login(device, et_user.getText().toString(), et_pwd.getText().toString())) {
                            mAdapter.notifyDataSetChanged();
                            openRealplay(device);
                        } else {
                            Toast.makeText(LanDeviceListActivity.this, R.string.log_fail_check, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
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
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }
}
