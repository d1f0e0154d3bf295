/*
 * Lists the Wi-Fi networks a device reports and lets the user choose one; the SSID and password
 * are sent to the device through the shared SettingCtrl. onCreate takes the controller from
 * CurrentCtrl, requests a list refresh and shows the pull-to-refresh indicator. Results come back
 * as EventBus messages on the main thread, and Event either shows an error dialog or rebuilds the
 * rows from the controller's cached list via loadWifiList. A row tap in onRootClick looks up that
 * cached list by the row's index, asks for confirmation or a password, and calls setWifiConfig. A
 * DialogTimeoutChecker then waits six seconds for a result event before reporting a timeout.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.HomeActivity;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.utils.BytesHexStrTranslate;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiSettingActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {

    public static final String ARG_SERIAL_ID="ARG_SERIAL_ID";
    /**
     * Intent extra read into mType. Any value below zero, including the -1 default when the extra
     * is absent, makes onCreate finish the activity.
     */
    public static final String ARG_LAN_OR_P2P="ARG_LAN_OR_P2P";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.ptr_frame_layout)
    SwipeRefreshLayout ptr_frame_layout;

    @BindView(R.id.id_wifi_list_container)
    LinearLayout wifi_list_container;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    @BindView(R.id.empty_view)
    RelativeLayout empty_view;


    Typeface mIconfont;
    String mSid;

    SettingCtrl mSettingCtrl;
    private final String TAG="WifiSettingActivity";

    /**
     * Created in onCreate and started after each setWifiConfig call that returns true. It is
     * stopped by the list-updated, failure and success events and again in onDestroy.
     */
    DialogTimeoutChecker timeoutChecker=null;

    /**
     * Set in onStart and cleared in onStop. While it is false, the success event handler does
     * nothing at all.
     */
    boolean isCanStartDialog=true;

    int mType=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        EventBus.getDefault().register(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        //设置左右的ICON是字体文件的ICON
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        //设置左侧为返回键
        main_toolbar_iv_left.setText(R.string.icon_back);
        //设置标题栏标题名称
        toolbar_title.setText(getString(R.string.wifi_configuration));
        main_toolbar_iv_left.setOnClickListener(this);

        // Taken from the CurrentCtrl singleton, so the list and current SSID read later are
        // whatever that shared controller currently holds.
        mSettingCtrl= CurrentCtrl.getInstance().getCurrentCtrl();

        // On timeout the spinner is hidden and an error dialog appears. Its button has an empty
        // handler, so the user stays on the list.
        timeoutChecker=DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object obj) {
                wait_spin_view.hide();

                TipDialogs.showNormalInfoDialog(WifiSettingActivity.this, getString(R.string.error),
                        getString(R.string.tip_set_timeout), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
            }
        });

        Intent intent=getIntent();

        mType=intent.getIntExtra(ARG_LAN_OR_P2P,-1);
        // finish() does not end onCreate, so the remaining setup, including the list request,
        // still runs once before the activity closes.
        if(mType<0){
            finish();
        }

        mSid=intent.getStringExtra(ARG_SERIAL_ID);

        ptr_frame_layout.setColorSchemeResources(R.color.blue_0);
        // A swipe disables the list container until the SETTING_INIT_RESULT handler re-enables it.
        // An exception from the request is only printed.
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                wifi_list_container.setEnabled(false);
                try {
                    mSettingCtrl.refreshWifiListRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Initial list request. The refresh indicator switched on below is cleared by the
        // SETTING_INIT_RESULT or SETTING_GET_WIFI_AP_RESULT handler.
        try {
            mSettingCtrl.refreshWifiListRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ptr_frame_layout.setRefreshing(true);
        Log.d(TAG, "onCreate.");
    }



    @Override
    protected void onStart() {
        super.onStart();
        isCanStartDialog=true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isCanStartDialog=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        EventBus.getDefault().unregister(this);
        // The try also covers a checker that is already null or a stop call that throws, so
        // onDestroy finishes either way.
        try {
            timeoutChecker.stop();
            timeoutChecker=null;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            default:

                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg){
        switch (msg._msg_type){
            // The body is a boolean giving whether the list request succeeded. On failure, the
            // dialog's only button closes the screen; on success, the rows are rebuilt.
            case EventMsg.SETTING_INIT_RESULT: // wifi 列表请求结果
                boolean b=(boolean)msg._msg_body;
                ptr_frame_layout.setRefreshing(false);
                if(!b){
                    TipDialogs.showNormalInfoDialog(WifiSettingActivity.this, getString(R.string.error),
                            getString(R.string.get_wifi_list_fail),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                }
                else{
                    loadWifiList();
                }
                wifi_list_container.setEnabled(true);
                break;
            // Besides rebuilding the rows, this stops the timeout checker and hides the spinner,
            // so this event alone ends a wait started by a row tap.
            case EventMsg.SETTING_GET_WIFI_AP_RESULT: // wifi 列表缓存已更新
                timeoutChecker.stop();
                wait_spin_view.hide();
                ptr_frame_layout.setRefreshing(false);
                loadWifiList();
                break;
            // Ends the wait and shows a failure dialog; acknowledging it closes this screen.
            case EventMsg.SETTING_SET_FAIL: // wifi 设置失败
                wait_spin_view.hide();
                timeoutChecker.stop();
                TipDialogs.showNormalInfoDialog(WifiSettingActivity.this, getString(R.string.tip),
                        getString(R.string.tip_wifi_set_fail),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });


                break;
            // All steps run only while isCanStartDialog is true, so an event that arrives while
            // the activity is stopped leaves the spinner and checker as they were. Confirming the
            // dialog starts HomeActivity and finishes this screen.
            case EventMsg.SETTING_SET_WIFI_RESULT: // wifi 设置成功
                Log.d(TAG, "Wifi set success!!");
                if(isCanStartDialog){
                    wait_spin_view.hide();
                    timeoutChecker.stop();
                    loadWifiList();
                    TipDialogs.showNormalInfoDialog(WifiSettingActivity.this, getString(R.string.tip),
                            getString(R.string.tip_wifi_set_config_success),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityUtils.startActivity(HomeActivity.class);
                            WifiSettingActivity.this.finish();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds every row from scratch from mSettingCtrl.getWifiList(). Each row is registered with
     * its list index i, and onRootClick uses that index on the same list again, so the list order
     * must stay the same between loading and tapping.
     */
    void loadWifiList(){
        wifi_list_container.removeAllViews();
        List<WifiInfo> wls= mSettingCtrl.getWifiList();
        for(int i=0; i<wls.size(); i++){
            try {
                WifiInfo wi=wls.get(i);
                int ico;
                // Picks the signal icon by quality bucket: above 85 gives wifi_sig0, above 65
                // gives wifi_sig1, above 40 gives wifi_sig2, and anything else gives wifi_sig3.
                // For example, a quality of 70 fails the 85 test and passes the 65 test, so the
                // row shows wifi_sig1.
                if(wi.quality>85){
                    ico=R.drawable.wifi_sig0;
                }
                else if(wi.quality>65){
                    ico=R.drawable.wifi_sig1;
                }
                else if(wi.quality>40){
                    ico=R.drawable.wifi_sig2;
                }
                else{
                    ico=R.drawable.wifi_sig3;
                }
                // Logs each SSID next to the result of BytesHexStrTranslate.bytesToHexFun1 applied
                // to its getBytes() bytes.
                Log.d(TAG, wi.ssid + ":" + BytesHexStrTranslate.bytesToHexFun1(wi.ssid.getBytes()));
                String curr_wifi = mSettingCtrl.getCurrWifiSSID();

                int wifi_type_icon ;
                // Leading icon priority: the network whose SSID equals the controller's current
                // SSID gets the check mark, even if it is secured. Otherwise any authMode other
                // than "OPEN" gets the lock, and open networks get the empty icon.
                if (curr_wifi.equals(wi.ssid)) {
                    wifi_type_icon = R.drawable.checked;
                }
                else if(!wi.authMode.equals("OPEN")){
                    wifi_type_icon = R.drawable.wifi_lock;
                }
                else {
                    wifi_type_icon = R.drawable.empty;
                }
                wifi_list_container.addView(new SettingsItem(this).initMine(wifi_type_icon, wi.ssid, "", true)
                        .setRootPaddingTopBottom(14, 14)
                        .setLeftIconSize(18, 18).setTextContentSize(16)
                        .setIvRightIcon(ico)
                        .setDividerBottomColor(R.color.splitter_line1)
                        .setOnRootClickListener(this, i));
            } catch (Exception ex) {
                // A row that throws while being built is skipped and the loop continues. The other
                // rows keep their own data index, so taps on them still map to the right network.
                ex.printStackTrace();
            }
        }
        // Based on the data size, not on how many rows were added, so the empty view shows only
        // when the controller returned no networks.
        if(wls.size()>0)
            empty_view.setVisibility(View.GONE);
        else
            empty_view.setVisibility(View.VISIBLE);

    }

    @Override
    public void onRootClick(View rootView) {
        // The tag is the index given in loadWifiList. If the controller's list has changed since,
        // get(id) may pick another network or throw, and any exception in this method is only
        // printed.
        int id = (int) rootView.getTag();
        try{
            WifiInfo wi=mSettingCtrl.getWifiList().get(id);
            Log.d(TAG, "ready to set wifi:" + wi.ssid);
            List<String> msgs=new ArrayList<String>();
            msgs.add(".");
            // Prompt prefix: the "connecting to" text, a space, the SSID, then ", ". For SSID
            // "Home" it ends "... Home, ", followed by either the confirmation text or the
            // password request.
            String msg= getString(R.string.tip_going_connect_to).concat(" "+wi.ssid+", ");
            // Open networks need only a confirmation and are sent with an empty password. Every
            // other authMode is passed through unchanged together with the typed password.
            if(wi.authMode.equals("OPEN"))
                TipDialogs.showQuestionDialog(WifiSettingActivity.this, getString(R.string.tip),
                        msg+ getString(R.string.tip_setwifi_confirm), getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // If setWifiConfig returns false, the screen closes. If it returns
                                // true, the spinner shows and the checker waits 6 × 1000 = 6000 ms
                                // for a result event.
                                boolean ret=mSettingCtrl.setWifiConfig("OPEN", wi.ssid,"");
                                if(ret) {
                                    wait_spin_view.show();
                                    timeoutChecker.start(6*1000);
                                }
                                else
                                    finish();
                            }
                        }, getString(R.string.cancel));
            else
                TipDialogs.InputDialog.show(WifiSettingActivity.this, getString(R.string.tip),
                        msg+ getString(R.string.tip_input_wifi_password), getString(R.string.ok),
                        new TipDialogs.InputDialog.InputDialogOkButtonClickListener() {
                            @Override
                            public boolean onClick(String val) {
                                // An empty password, or one over 32 characters, gets a toast and
                                // returns true without calling setWifiConfig. For example, a
                                // 33-character entry is rejected here, while a 32-character one is
                                // sent.
                                if(val.length()>32 || val.equals("")){
                                    Toast.makeText(WifiSettingActivity.this, getString(R.string.tip_wifi_password_not_empty), Toast.LENGTH_SHORT).show();
                                    return true;
                                }

                                boolean ret=mSettingCtrl.setWifiConfig(wi.authMode, wi.ssid, val);
                                if(ret) {
                                    wait_spin_view.show();
                                    timeoutChecker.start(6*1000);
                                }
                                else
                                    finish();

                                // Returned after every send attempt, whether setWifiConfig
                                // succeeded or the screen is closing; the rejection path above
                                // returns true instead.
                                return false;
                            }
                        }, getString(R.string.cancel));


        }
        catch(Exception e){
            e.printStackTrace();
        }

    }
}
