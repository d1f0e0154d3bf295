package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quarotec.androidp2pclientwithlt.BaseActivity;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.AttrConfig;
import com.quarotec.androidp2pclientwithlt.deviceSettings.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.impl.FunclibAgent;
import ipc.android.sdk.impl.SearchIPCEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hotspot Wi-Fi setup: with the phone on the camera's hotspot, finds the camera there, logs in and
 * sets its Wi-Fi to GlobalData.wificfg_wifi_*; the outcome comes as AP_CONFIG_RESULT and a
 * configured camera goes on to BindDevFinalActivity.
 */
public class ApConfigActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ApConfigActivity";
    static final int SEARCH_TIMEOUT_MS = 15 * 1000;
    static final int LAN_PORT = 8091;

    Typeface mIconfont;
    Button btn_start;
    SearchIPCEngine mSearchEngine;
    Handler mHandler = new Handler();
    boolean mSearching = false;

    Runnable mSearchTimeout = new Runnable() {
        @Override
        public void run() {
            stopSearch();
            EventMsg.ApConfigResult result = new EventMsg.ApConfigResult();
            result.ret = EventMsg.ApConfigResult.RET_FAIL_SEARCH;
            EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.AP_CONFIG_RESULT, result));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        EventBus.getDefault().register(this);

        Button main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.wifi_configuration);

        btn_start = findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);

        mSearchEngine = SearchIPCEngine.newInstance(this);
        mSearchEngine.setListener(new SearchIPCEngine.OnIPCSearchedListener() {
            @Override
            public void OnIPCSearched(final NetSDK_IPC_ENTRY ipc) {
                if (TextUtils.isEmpty(ipc.getP2PID()) || !ipc.getP2PID().contains("@")) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mSearching) {
                            return;
                        }
                        stopSearch();
                        String user = "";
                        String pwd = "";
                        if (ipc.getUserCfg().getCount() > 0) {
                            user = ipc.getUserCfg().getAccounts()[0].getUserName();
                            pwd = ipc.getUserCfg().getAccounts()[0].getPassword();
                        }
                        configure(ipc.getLanCfg().getIPAddress(), ipc.getP2PID(), user, pwd);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSearch();
        mSearchEngine.release();
        EventBus.getDefault().unregister(this);
    }

    void stopSearch() {
        mSearching = false;
        mHandler.removeCallbacks(mSearchTimeout);
        mSearchEngine.stopSearch();
    }

    /**
     * Logs in to the camera and gives it the Wi-Fi settings on a worker thread.
     */
    void configure(final String ip, final String uid, final String user, final String pwd) {
        final String apSsid = XWifiManager.getInstance().getSSID();
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventMsg.ApConfigResult result = new EventMsg.ApConfigResult();
                result.apSsid = apSsid;
                result.uid = uid;
                result.username = user;
                result.password = pwd;
                FunclibAgent agent = FunclibAgent.getInstance();
                long lUser = agent.Login(ip, LAN_PORT, user, pwd);
                if (lUser == 0) {
                    result.ret = EventMsg.ApConfigResult.RET_FAIL_LOGIN;
                } else {
                    AttrConfig cfg = AttrConfig.fromXML(agent.GetDevConfig(lUser, LanSettingCtrl.CMD_GET_WIFI_CFG, ""));
                    if (cfg == null) {
                        result.ret = EventMsg.ApConfigResult.RET_FAIL_GET_PARAM;
                    } else {
                        cfg.set("SSID", GlobalData.wificfg_wifi_ssid).set("Password", GlobalData.wificfg_wifi_password);
                        if (agent.SetDevConfig(lUser, LanSettingCtrl.CMD_SET_WIFI_CFG, cfg.toXMLString()) != 0) {
                            result.ret = EventMsg.ApConfigResult.RET_FAIL_SET_PARAM;
                        } else {
                            result.ret = EventMsg.ApConfigResult.RET_SUCCESS;
                        }
                    }
                    agent.Logout(lUser);
                }
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.AP_CONFIG_RESULT, result));
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type != EventMsg.AP_CONFIG_RESULT) {
            return;
        }
        EventMsg.ApConfigResult result = (EventMsg.ApConfigResult) msg._msg_body;
        btn_start.setEnabled(true);
        if (result.ret == EventMsg.ApConfigResult.RET_SUCCESS) {
            Intent intent = new Intent(this, BindDevFinalActivity.class);
            intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, result.uid);
            intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, result.username);
            intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, result.password);
            ActivityUtils.startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.ap_config_fail, result.ret), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_start:
                btn_start.setEnabled(false);
                mSearching = true;
                mSearchEngine.startSearch();
                mHandler.postDelayed(mSearchTimeout, SEARCH_TIMEOUT_MS);
                break;
        }
    }
}
