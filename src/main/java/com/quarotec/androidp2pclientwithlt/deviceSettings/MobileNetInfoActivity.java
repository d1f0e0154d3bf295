/*
 * Shows the cellular modem status of the currently controlled device and opens a data-plan web
 * page for that device's SIM. On create it sends system control command 1037 through the current
 * controller and shows the refresh spinner. The reply arrives later as an EventBus message, which
 * the main-thread subscriber parses into a status object and writes into the text views. The save
 * button stays disabled from each request until a reply carries a non-empty ICCID. Pressing it
 * refreshes the login token, then builds a query from stored login data, the trimmed ICCID and the
 * device id, and opens it in the help web view activity.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.HelpPageWebViewActivity;
import com.quarotec.androidp2pclientwithlt.P2PApplication;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_MobileNetStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MobileNetInfoActivity extends SettingBaseActivity implements View.OnClickListener {

    private static final String TAG = "MobileNetInfoActivity";


    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    Typeface mIconfont;

    @BindView(R.id.id_manufacturer)
    TextView id_manufacturer;
    @BindView(R.id.id_model)
    TextView id_model;
    @BindView(R.id.id_iccid)
    TextView id_iccid;
    @BindView(R.id.id_imei)
    TextView id_imei;
    @BindView(R.id.id_imsi)
    TextView id_imsi;
    @BindView(R.id.id_operator)
    TextView id_operator;
    @BindView(R.id.id_serv_status)
    TextView id_serv_status;
    @BindView(R.id.id_sim_status)
    TextView id_sim_status;
    @BindView(R.id.id_dial_status)
    TextView id_dial_status;
    @BindView(R.id.id_signal_level)
    TextView id_signal_level;


    @BindView(R.id.ptr_frame_layout)
    SwipeRefreshLayout ptr_frame_layout;

    /**
     * Stays empty when no ARG_GID extra was passed; otherwise onCreate builds it from the device's
     * credentials, and the click handler URL-encodes it into the page query.
     */
    private String deviceId = "";

    @BindView(R.id.btn_save)
    StateButton btn_save;


    /**
     * Intent extra key carrying the device uid that is looked up in DeviceManager.
     */
    public static final String ARG_GID = "ARG_GID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_net_info);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Registration must be in place before command 1037 is sent below, so that its reply can
        // reach Event; onDestroy undoes it.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.moble_net);

        String gid = getIntent().getStringExtra(ARG_GID);
        if (gid != null) {
            DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(gid);
            // Joins the password, "@" and the username, so password "abc" and username "cam1" give
            // "abc@cam1".
            deviceId = device.password+"@" + device.username;
        }

        main_toolbar_iv_left.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        ptr_frame_layout.setColorSchemeResources(R.color.blue_0);
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the same request and disables the button again; only
                // Event stops the spinner, once a 1037 reply is parsed.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1037, "");
                btn_save.setEnabled(false);
            }
        });

        // The initial load sets the spinner by hand, because calling setRefreshing
        // programmatically does not fire the refresh listener above.
        CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1037, "");
        ptr_frame_layout.setRefreshing(true);
        btn_save.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_save:
                // The page opens only after the token refresh reports success, so the preferences
                // are read after the refresh; onFail is empty, so on failure nothing happens.
                CwUserClient.getInstance().RefreshTokenOnly(CwUserClient.savedLogin(), new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                        PreferencesStore.LoginConfig loginConfig = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
                        final String accessToken = loginConfig.getAccessToken;
                        final String openId = loginConfig.getOpenId;

                        try {
                            String tmlStr = "https://shop.example/h5mall/traffic4g/info";

                            // ICCIDs with prefix 898603/898611 are cut to 19 chars, others to 20
                            String tmpIccid = id_iccid.getText().toString();
                            // Example: "89860312345678901234" (20 characters) matches 8986
                            // followed by 03 and keeps its first 19 characters, while
                            // "89860012345678901234" does not match and keeps all 20. Each
                            // substring needs the text to be at least that long; shorter text
                            // throws, the catch below prints the error and no page opens.
                            if (RegexUtils.isMatch("^(8986)(03|11).*$", tmpIccid)) {
                                tmpIccid = tmpIccid.substring(0, 19);
                            } else {
                                tmpIccid = tmpIccid.substring(0, 20);
                            }

                            // The openId, access token and deviceId are URL-encoded, while the
                            // trimmed ICCID is appended as it is.
                            tmlStr += ("?openId=" + Uri.encode(openId) + "&iccid=" + tmpIccid + "&Authorization=AUTHORIZATION_PLACEHOLDER" + "&AnjToken=" + Uri.encode(accessToken) + "&deviceId=" + Uri.encode(deviceId));
                            Log.d(TAG, "open mobile flow page");

                            Intent intent = new Intent(MobileNetInfoActivity.this, HelpPageWebViewActivity.class);
                            intent.putExtra("ARG_URL", tmlStr);
                            // An empty title is passed, so the web view activity gets no title
                            // text from here.
                            intent.putExtra("ARG_TITLE", "");
                            ActivityUtils.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {

                    }
                });
                break;
        }
    }

    /**
     * Delivered on the main thread, so the handler can write to the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case EventMsg.LAN_SETTING_EXCHANGE_RESULT: {
                try {
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                    // Only replies to command 1037 are handled. Other exchange results and other
                    // message types leave the views and the spinner unchanged.
                    if (result.cmd == 1037) {
                        // The XML response is parsed into a status object. A parse or cast failure
                        // jumps to the catch below, which skips setRefreshing(false), so the
                        // spinner keeps running and the button stays disabled.
                        NetSDK_MobileNetStatus netStatus = (NetSDK_MobileNetStatus) (new NetSDK_MobileNetStatus().fromXML(result.response));
                        Log.d(TAG, "NetSDK_MobileNetStatus:" + netStatus.toXMLString());

                        id_manufacturer.setText(netStatus.Manufacturer);
                        id_model.setText(netStatus.Model);
                        id_iccid.setText(netStatus.ICCID);
                        id_imei.setText(netStatus.IMEI);
                        id_imsi.setText(netStatus.IMSI);
                        id_operator.setText(netStatus.Operator);
                        // Service status values 0 to 4 map to string resources; any other value is
                        // shown as its raw number, so 7 displays "7".
                        switch (netStatus.nSvrStatus) {
                            case 0:
                                id_serv_status.setText(getString(R.string.mbnet_serv_no));
                                break;
                            case 1:
                                id_serv_status.setText(getString(R.string.mbnet_serv_limited));
                                //有限服务
                                break;

                            case 2:
                                //有效服务
                                id_serv_status.setText(getString(R.string.mbnet_serv_available));
                                break;

                            case 3:
                                //仅限制中心服务
                                id_serv_status.setText(getString(R.string.mbnet_serv_limited_region));
                                break;

                            case 4:
                                //节能模式
                                id_serv_status.setText(getString(R.string.mbnet_serv_power_save));
                                break;

                            default:
                                id_serv_status.setText(String.valueOf(netStatus.nSvrStatus));
                                break;
                        }

                        // Only the value 1 counts as a working SIM; every other value, including
                        // 0, gets the disabled text.
                        if (netStatus.nSimStatus == 1) {
                            //SIM卡正常
                            id_sim_status.setText(getString(R.string.mbnet_sim_normal));


                        } else {
                            //其他状态
                            id_sim_status.setText(getString(R.string.mbnet_sim_disable));

                        }


                        // Dial status 0 and 1 get named strings; other values fall through to
                        // their raw number.
                        switch (netStatus.nDialStatus) {
                            case 0:
                                //未拨号
                                id_dial_status.setText(getString(R.string.mbnet_dial_no));
                                break;
                            case 1:
                                //已拨号
                                id_dial_status.setText(getString(R.string.mbnet_dialed));
                                break;
                            default:
                                id_dial_status.setText(String.valueOf(netStatus.nDialStatus));
                                break;
                        }

                        // The signal level is shown as the bare integer, with no scaling or label.
                        id_signal_level.setText(String.valueOf(netStatus.nSignalLevel));

                        // The spinner stops only after every field has been filled, so a failure
                        // partway through leaves it running.
                        ptr_frame_layout.setRefreshing(false);

                        // The save handler builds its query from the ICCID view, so the button
                        // stays disabled while the reply's ICCID is null or empty.
                        if (!TextUtils.isEmpty(netStatus.ICCID)) {
                            btn_save.setEnabled(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


}
