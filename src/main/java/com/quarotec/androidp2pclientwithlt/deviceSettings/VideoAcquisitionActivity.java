/*
 * Shows one switch for the device's ForctAntiflicker capture setting and keeps it in step with the
 * device through a LanSettingCtrl. onCreate builds the item, shows a spinner and schedules a
 * one-second delayed check. If no video configuration has been parsed by then, the check requests
 * configuration 501. The reply arrives as an EventBus message handled on the main thread: Event
 * parses the XML into m_video_config, sets the switch and attaches a listener. Each toggle then
 * edits that same object and sends its capture XML as command 524. The subscription opened in
 * onCreate is closed in onDestroy.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.BaseActivity;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_Ptz_Direction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频采集
 */

public class VideoAcquisitionActivity extends BaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {

    /**
     * Intent extra key; onCreate reads it as the device identifier handed to the LanSettingCtrl.
     */
    public static final String ARG_SERIAL_ID="ARG_SERIAL_ID";

    private static final int VIDEO_ACQUISITION = 1;


    private static final String TAG = "VideoAcquisitionActivity";
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    @BindView(R.id.id_settings_group_content)
    LinearLayout settings_group_content;

    Typeface mIconfont;

    /**
     * Stays null until the first 501 reply is parsed. The delayed runnable checks this null to
     * decide whether to request, and the switch listener edits and resends this same object.
     */
    NetSDK_Media_Video_Config m_video_config;

    SettingsItem siPtzLevel;
    SettingsItem siPtzVert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_acquisition);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        //设置左右的ICON是字体文件的ICON
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        //设置左侧为返回键
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);

        //设置标题栏标题名称
        toolbar_title.setText("视频采集");

        mUid=getIntent().getStringExtra(ARG_SERIAL_ID);
        // The controller is created before the settings item and the delayed request, because both
        // the runnable and the switch listener send through it.
        mCtrl=new LanSettingCtrl(mUid,-1,"","");

        // Root clicks go to onRootClick, which changes nothing. The setting itself changes only
        // through the item's switch, and that switch gets its listener once the device's
        // configuration has been received.
        siAcquisition = new SettingsItem(this)
                .initMine(0, getString(R.string.resistance_to_flash), "", false,true);
        siAcquisition.setRootPaddingTopBottom(12, 12)
                .showLeftIcon(false)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, -1);
        settings_group_content.addView(siAcquisition);


        // The spinner is hidden only inside the 501 branch of Event, so it stays visible until
        // such a reply is handled.
        wait_spin_view.show();
        // 一秒后若仍未拿到视频配置则请求一次
        mHandle.postDelayed(mRun,1000);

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

    private LanSettingCtrl mCtrl;
    private static EventMsg.LanSettingExchangeResult result;
    private String mUid="";
    private NetSDK_Ptz_Direction m_ptz_direction;

    Handler mHandle=new Handler();
    /**
     * Posted once from onCreate and run one second later. It sends the 501 request only while
     * m_video_config is still null, so a reply that arrived earlier suppresses the request.
     */
    Runnable mRun=new Runnable() {
        @Override
        public void run() {
            if(m_video_config==null){
                mCtrl.P2PGetDevConfig(501,null);
            }
        }
    };

    /**
     * ThreadMode.MAIN makes EventBus call this on the main thread, so the spinner and switch can
     * be updated directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg){
        switch(msg._msg_type){
            case EventMsg.LAN_SETTING_EXCHANGE_RESULT:
                result=(EventMsg.LanSettingExchangeResult)msg._msg_body;
                switch(result.cmd){

                    case 501:
                        // Parsing and the switch setup run while holding GlobalData.ltApiLocker,
                        // so this work does not interleave with other code that locks the same
                        // object.
                        synchronized (GlobalData.ltApiLocker) {
                            m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(result.response);
                            Log.d(TAG, "Event:获取到的视频采集数据：" + m_video_config.capture.ForctAntiflicker);
                            // An empty ForctAntiflicker value returns before the switch is set or
                            // any listener is attached, so toggling the switch afterwards sends
                            // nothing to the device.
                            if (TextUtils.isEmpty(m_video_config.capture.ForctAntiflicker)) {
                                wait_spin_view.hide();
                                return;
                            }
                            // Only the exact string "1" turns the switch on. "0" or any other
                            // non-empty value shows it off.
                            if (m_video_config.capture.ForctAntiflicker.equals("1")) {
                                siAcquisition.setSwitchButton().setChecked(true);
                            } else {
                                siAcquisition.setSwitchButton().setChecked(false);
                            }
                            wait_spin_view.hide();

                            // Attached only after the initial setChecked above, so displaying the
                            // device's current value does not itself send a 524 command.
                            siAcquisition.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                    // Writes the new value into m_video_config itself, so later
                                    // toggles start from this edited object. For example,
                                    // switching on sets ForctAntiflicker to "1", then
                                    // addHead(false) is applied before getCaptureXMLString builds
                                    // the payload for command 524.
                                    if (isChecked) {
                                        m_video_config.capture.ForctAntiflicker = "1";
                                    } else {
                                        m_video_config.capture.ForctAntiflicker = "0";
                                    }
                                    m_video_config.addHead(false);
                                    mCtrl.P2PSetDevConfig(524, m_video_config.getCaptureXMLString());
                                }
                            });

                        }

                        break;
                }

                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate. Without it, EventBus would keep its subscription
        // to this finished activity and keep calling Event.
        EventBus.getDefault().unregister(this);
        settings_group_content.removeAllViews();
    }


    private SettingsItem siAcquisition;

    @Override
    public void onRootClick(View rootView) {
        // 仅读取标签，点击本身不做处理
        ((Integer) rootView.getTag()).intValue();
    }
}
