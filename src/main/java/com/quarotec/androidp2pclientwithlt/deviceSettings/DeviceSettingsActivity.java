/*
 * Runs the settings screen for one device channel: onCreate finds the device from the launching
 * Intent and lays out placeholder rows, and onStart builds the LanSettingCtrl and publishes it
 * through CurrentCtrl for the sub-screens. The controller reports back through
 * settingChangeListener, whose callbacks only post EventMsg objects. Event handles those on the
 * main thread by hiding the spinner, stopping the timeout and refreshing row texts with
 * loadConfigName. A capability result with code 0 makes ResetItems rebuild the rows from the
 * controller's support flags, and any other code closes the screen. Row clicks in onRootClick wait
 * for a ready controller, remember their tag, then send a command or open a sub-screen.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.HomeActivity;
import com.quarotec.androidp2pclientwithlt.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.components.PTZNewCtrlView;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two click interfaces are in play. View.OnClickListener serves only the toolbar back button.
 * SettingsItem.OnRootClickListener serves every settings row, and the integer tag given at
 * registration tells the rows apart.
 */
public class DeviceSettingsActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    LanSettingCtrl mCtrl;


    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.scroll_area)
    ScrollView scroll_area;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    TextView textView4;
    private static final String TAG = "LanDeviceSettings";

    /**
     * Intent extra keys read from the launching Intent and copied into sub-screen Intents.
     * ARG_LAN_OR_P2P equal to 1 selects the LAN device list, and any other value selects the
     * remote list. A negative value, which is also the default when the extra is absent, makes
     * onStart call finish.
     */
    public final static String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    public final static String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public final static String ARG_SERIAL_ID_MAIN = "ARG_SERIAL_ID_MAIN";

    public final static String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public final static String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public final static String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public final static String ARG_CHANNEL_NUM = "ARG_CHANNEL_NUM";
    public final static String ARG_IS_NVR = "ARG_IS_NVR";
    public final static String ARG_IS_QUECTELSIMCARD = "ARG_IS_QUECTELSIMCARD";
    public final static String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";


    /**
     * Key under which a picker returns its chosen display string. onActivityResult maps it back by
     * comparing it with localized resource strings, so the picker has to return one of the exact
     * strings it was given in ARG_ARRAY.
     */
    public final static String ARG_SELECT_RESULT = "ARG_SELECT_RESULT";

    /**
     * Row tags. Each SettingsItem is registered with one of these values, onRootClick switches on
     * it and lastOperationTag stores it. VIDEO_DIRECTION_TAG also serves as the request code for
     * startActivityForResult. The values must stay distinct: the storage rows use 0 and 1, and the
     * cloud switch row is registered with -1 so that its root click matches no case.
     */
    private static final int VIDEO_STREAM_TAG = 2;
    private static final int VIDEO_DIRECTION_TAG = 3;
    private static final int ALARM_MOTION_TAG = 4;
    private static final int CHANGE_WIFI_TAG = 5;
    private static final int REBOOT_TAG = 6;
    private static final int RESTORE_TAG = 7;
    private static final int SYNC_TIME_TAG = 8;
    private static final int SHARE_DEVICE_TAG = 9;
    private static final int STORAGE_CLOUD_TAG = 10;
    private static final int ALARM_HUMAN_TAG = 11;
    private static final int ALARM_LINKAGE_TAG = 12;
    private static final int VIDEO_ENCODE_TAG = 13;
    private static final int AP_SETTING_TAG = 14;
    private static final int VIDEO_OSD_TAG = 15;
    private static final int TEMP_HUMILITY_TAG = 16;
    private static final int IRCUT_TAG = 17;
    private static final int AUDIO_CFG_TAG = 18;
    private static final int OTA_TAG = 19;
    private static final int RTMP_TAG = 20;
    private static final int MOBILE_NET_TAG = 21;
    private static final int IPC_ALARM_PUSH = 22;
    private static final int IRCUT_TPS_TAG = 23;
    private static final int CLOUD_STORAGE_TAG = 24;
    private static final int STORAGE_STATE_TAG = 0;
    private static final int STORAGE_MODE_TAG = 1;
    private static final int VIDEO_ACQUISITION = 26;

    SettingsItem siStorageState;
    SettingsItem siStorageMode;
    SettingsItem siVideoDirection;
    SettingsItem siSyncTime;
    SettingsItem siMdAlarmMotion;
    SettingsItem siPdAlarmMotion;
    SettingsItem siVideoEncode;
    SettingsItem siOta;
    SettingsItem siVideoOsd;
    SettingsItem siTempHumility;
    SettingsItem siIRCut;
    SettingsItem siAudioSet;
    SettingsItem siAlarmLinkage;
    SettingsItem siChangeWifi;
    SettingsItem siRestore;
    SettingsItem siReboot;
    SettingsItem siCloudStorage;
    SettingsItem siChangeAp;
    SettingsItem siMobileNet;
    SettingsItem siAlarmPush;
    SettingsItem siRtmpSet;
    SettingsItem siVideoAcquisition;

    private boolean mIsCloudStorage = false;

    DeviceManager.Device device;

    private Handler mHandle = new Handler();

    /**
     * Created in onCreate. After a command is accepted it is started with a budget in
     * milliseconds, and a success or failure event stops it; if it expires, its listener takes
     * over the screen with an error dialog.
     */
    DialogTimeoutChecker timeoutChecker = null;
    /**
     * Display strings for the pickers and row texts. Values are mapped back to device settings by
     * string comparison in onActivityResult and loadConfigName, not by index, so those comparisons
     * must use these same resources.
     */
    ArrayList<String> mRotateTypeList = new ArrayList<>();
    ArrayList<String> mMotionDetectList = new ArrayList<>();
    ArrayList<String> mPDetectList = new ArrayList<>();
    ArrayList<String> mRecordModeList = new ArrayList<>();

    /**
     * 最后一次设置的标志
     */
    private int lastOperationTag = -1;

    @BindView(R.id.id_settings_group_content)
    LinearLayout settings_group_content;

    /**
     * Makes onStart build the controller only on the first start; every later start just refreshes
     * the row texts.
     */
    private boolean isParamInit = false;
    /**
     * True between onStart and onStop. Event drops every message while it is false, and the Wi-Fi
     * result callback checks it before posting anything.
     */
    private boolean isFront = true;
    /**
     * Zero-based channel read from the Intent. It is forwarded to the sub-screens that need one.
     */
    int mChannel = 0;
    /**
     * A value above 1 makes onStart add a one-based channel suffix to the toolbar title.
     */
    int mTotalChannelNum = 1;
    boolean mIsNVR = false;
    /**
     * Decides whether the system info row is added. For a recorder channel it is replaced by the
     * flag of the main device named in ARG_SERIAL_ID_MAIN.
     */
    boolean mIsIpcOnlineUpdateSupport = false;
    boolean mIsQuectelSimCard = false;
    int mType;
    /**
     * Filled from the controller's brLightSupport when capabilities arrive, and passed to the
     * human detection screen for remote devices as ARG_LAN_CAPS1.
     */
    public boolean isCaps;

    Typeface mIconfont;


    /**
     * Device id from ARG_SERIAL_ID. It is used for the cloud storage calls, the preset thumbnail
     * file names and several sub-screen extras, and it is null if the extra is missing.
     */
    String uid = "";

    NetSDK_SysControlString m_sys_ctrl_config;

    private NetSDK_PersonDetectAlarm mConfig;

    private List<Boolean> booleanList = new ArrayList<>();

    /**
     * Flipped by the arrow's click listener; true means the next click expands the last group and
     * draws the up arrow.
     */
    private boolean isDown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_settings);
        // Has to run after setContentView and before any @BindView field is touched, because it
        // looks those views up in the inflated layout.
        ButterKnife.bind(this);
        // Registered here and unregistered at the end of onDestroy. Event reacts only while
        // isFront is true.
        EventBus.getDefault().register(this);

        //设置状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        //设置暗色调文字
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        // The toolbar buttons draw glyphs from this icon font, so the back button's text is a
        // glyph resource rather than a word.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);

        //设置皮筋
        OverScrollDecoratorHelper.setUpOverScroll(scroll_area);

        // On expiry the spinner is hidden, and the error dialog's only button finishes the screen;
        // the device state after a timeout is unknown here, so the screen is not kept open.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object obj) {
                wait_spin_view.hide();
                TipDialogs.showNormalInfoDialog(DeviceSettingsActivity.this, getString(R.string.error), getString(R.string.tip_set_timeout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceSettingsActivity.this.finish();
                    }
                });
            }
        });

        // Fills mConfig by serializing the current controller's person detection config to XML and
        // parsing it back. If any step throws, for instance because no controller has been
        // published yet, the trace is printed and mConfig stays null.
        try {
            NetSDK_PersonDetectAlarm person_det_alarm = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(CurrentCtrl.getInstance().getCurrentCtrl().mPersonDetectAlarmCfg.toXMLString());
            mConfig = person_det_alarm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept only to clear stored preset thumbnails after a factory restore.
        ptzNewCtrlView = new PTZNewCtrlView(this);

        Intent intent = getIntent();
        // 1 selects LanDeviceManager below, and -1 (the default) or any other value selects
        // DeviceManager.
        mType = intent.getIntExtra(ARG_LAN_OR_P2P, -1);
        uid = intent.getStringExtra(ARG_SERIAL_ID);


        mChannel = intent.getIntExtra(ARG_PLAY_CHANNEL, 0);
        mTotalChannelNum = intent.getIntExtra(ARG_CHANNEL_NUM, 1);
        mIsNVR = intent.getBooleanExtra(ARG_IS_NVR, false);
        mIsQuectelSimCard = intent.getBooleanExtra(ARG_IS_QUECTELSIMCARD, false);

        // Order of the entries here is the order shown in the picker. Each string must also appear
        // in the comparisons in onActivityResult and loadConfigName.
        mRotateTypeList.add(getString(R.string.normal));
        mRotateTypeList.add(getString(R.string.flip_horizontally));
        mRotateTypeList.add(getString(R.string.flip_vertically));
        mRotateTypeList.add(getString(R.string.rotate180));

        // Six levels. onActivityResult turns very_low through very_hight into 50, 60, 70, 80 and
        // 90, and off into 0.
        mMotionDetectList.add(getString(R.string.off));
        mMotionDetectList.add(getString(R.string.very_low));
        mMotionDetectList.add(getString(R.string.low));
        mMotionDetectList.add(getString(R.string.middle));
        mMotionDetectList.add(getString(R.string.hight));
        mMotionDetectList.add(getString(R.string.very_hight));

        mPDetectList.add(getString(R.string.off));
        mPDetectList.add(getString(R.string.open));

        // onActivityResult maps motion_record to 2, schedule_record to 1 and no_record to 0.
        // loadConfigName additionally shows mode 4 with a fourth string that is not offered here.
        mRecordModeList.add(getString(R.string.no_record));
        mRecordModeList.add(getString(R.string.motion_record));
        mRecordModeList.add(getString(R.string.schedule_record));


        // Every row is built once here and then reused: ResetItems only re-adds these objects to
        // the container. The tag passed to setOnRootClickListener is what onRootClick switches on.
        siVideoDirection = new SettingsItem(this).initMine(R.drawable.settings_direction, getString(R.string.video_direction), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, VIDEO_DIRECTION_TAG);

        siVideoOsd = new SettingsItem(this).initMine(R.drawable.title, getString(R.string.video_osd), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, VIDEO_OSD_TAG);

        siIRCut = new SettingsItem(this).initMine(R.drawable.light, getString(R.string.ircut_setting), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, IRCUT_TAG);


        siAudioSet = new SettingsItem(this).initMine(R.drawable.audio_setting, getString(R.string.audio_settings), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, AUDIO_CFG_TAG);

        siAlarmLinkage = new SettingsItem(this).initMine(R.drawable.linkage, getString(R.string.linkage_settings), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(20, 20)
                .setTextContentSize(15)
                .setOnRootClickListener(this, ALARM_LINKAGE_TAG);

        siMdAlarmMotion = new SettingsItem(this).initMine(R.drawable.setting_picture, getString(R.string.motion_detect), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, ALARM_MOTION_TAG);

        siPdAlarmMotion = new SettingsItem(this).initMine(R.drawable.settings_motion, getString(R.string.human_detect), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, ALARM_HUMAN_TAG);

        siTempHumility = new SettingsItem(this).initMine(R.drawable.temp_humility, getString(R.string.temp_and_humility), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, TEMP_HUMILITY_TAG);

        siAlarmPush = new SettingsItem(this).initMine(R.drawable.settings_msg, getString(R.string.alarm_push), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, IPC_ALARM_PUSH);

        siStorageState = new SettingsItem(this).initMine(R.drawable.settings_storage, getString(R.string.status_of_storage), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, STORAGE_STATE_TAG);

        siStorageMode = new SettingsItem(this).initMine(R.drawable.settings_rec_mode, getString(R.string.record_mode), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, STORAGE_MODE_TAG);

        // Built with an extra flag and tag -1. The row is driven by its switch, whose listener is
        // attached in ResetItems, and a root click on it reaches the default case and does
        // nothing.
        siCloudStorage = new SettingsItem(this).initMine(R.drawable.cloud_switch, getString(R.string.cloud_storage_switch), "", false, true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, -1);

        siChangeWifi = new SettingsItem(this).initMine(R.drawable.settings_wifi, getString(R.string.change_wifi_connect), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, CHANGE_WIFI_TAG);

        siChangeAp = new SettingsItem(this).initMine(R.drawable.wifi_ap, getString(R.string.ap_settings), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, AP_SETTING_TAG);

        siRtmpSet = new SettingsItem(this).initMine(R.drawable.settings_rtmp, getString(R.string.rtmp_settings), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, RTMP_TAG);


        siVideoEncode = new SettingsItem(this).initMine(R.drawable.settings_encode, getString(R.string.video_encode), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, VIDEO_ENCODE_TAG);

        siSyncTime = new SettingsItem(this).initMine(R.drawable.settings_synctime, getString(R.string.sync_time), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, SYNC_TIME_TAG);


        siReboot = new SettingsItem(this).initMine(R.drawable.settings_reboot, getString(R.string.reboot), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, REBOOT_TAG);

        siOta = new SettingsItem(this).initMine(R.drawable.settings_sys_info, getString(R.string.device_sys_info), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, OTA_TAG);

        siMobileNet = new SettingsItem(this).initMine(R.drawable.signal, getString(R.string.moble_net), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, MOBILE_NET_TAG);

        siVideoAcquisition = new SettingsItem(this).initMine(R.drawable.video_acquisition, getString(R.string.video_acquisition), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, VIDEO_ACQUISITION);


        // Asynchronous call. A reply ticks the cloud storage switch, and a failure shows a toast.
        queryCloudStatus(uid);

        // Picks the device list that matches mType. The device is needed below and in ResetItems,
        // which reads device.isLanDevice.
        if (mType == 1) {
            this.device = LanDeviceManager.getInstance().getLanDevice(uid);
        } else {
            this.device = DeviceManager.getInstance().findDeviceFromUid(uid);
        }
        // With no matching device nothing below can run, so the screen closes before any row is
        // laid out.
        if (device == null) {
            finish();
            return;
        }

        mIsIpcOnlineUpdateSupport = device.ipcOnlineUpdateSupport;

        // A recorder channel takes the online update flag from its main device. If the lookup or
        // the field read throws, the value from the channel's own entry stays.
        if (mIsNVR) {
            String main_devsec = intent.getStringExtra(ARG_SERIAL_ID_MAIN);
            if (!TextUtils.isEmpty(main_devsec)) {
                try {
                    mIsIpcOnlineUpdateSupport = DeviceManager.getInstance().findDeviceFromUid(main_devsec).ipcOnlineUpdateSupport;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /*
         * boolean isLanDevice, boolean isLedTypeSetSupport,
         * boolean isTpsLightTwoPwmSupport,boolean isAudioSupport,
         * boolean isMdSupport, boolean isPdSupport, boolean isFtpEmailSupport,
         * boolean isTempHumilitySupport, boolean isWifiSupport, boolean
         * isApSupport, boolean isRtmpSupport, boolean isIpcOnlineUpdateSupport,
         * boolean isMobileNetSupport, boolean isCloudStorage)
         */
        ResetItems(device.isLanDevice, false, false, true, false, false, false, false, false, false, false, mIsIpcOnlineUpdateSupport, false, mIsQuectelSimCard);
        // Placeholder layout is on screen now, since every alarm flag passed above is false, so
        // the alarm group stays hidden until the capability event rebuilds the list. The spinner
        // runs until SETTING_INIT_RESULT hides it, and startWaitDialog stops any running timeout
        // first.
        startWaitDialog();
    }

    /**
     * Rebuilds the settings list from scratch. All rows are removed, then the prebuilt
     * SettingsItem views are re-added in four groups (video, alarm, recording and storage, other),
     * each guarded by the given flags and by mIsNVR and device.isLanDevice. It is called once from
     * onCreate with placeholder flags and again from Event when the capabilities arrive. The
     * header views and the arrow are new objects on every call.
     */
    void ResetItems(boolean isLanDevice, boolean isLedTypeSetSupport,
                    boolean isTpsLightTwoPwmSupport, boolean isAudioSupport,
                    boolean isMdSupport, boolean isPdSupport, boolean isFtpEmailSupport,
                    boolean isTempHumilitySupport, boolean isWifiSupport, boolean isApSupport,
                    boolean isRtmpSupport, boolean isIpcOnlineUpdateSupport,
                    boolean isMobileNetSupport, boolean isCloudStorage) {
        // Removing first is required: adding a view that still has a parent throws
        // IllegalStateException, and the same row objects are added again below.
        settings_group_content.removeAllViews();

        TextView title1 = new TextView(this);
        title1.setText(R.string.video);
        TextView title2 = new TextView(this);
        title2.setText(R.string.alarm);
        TextView title3 = new TextView(this);
        title3.setText(R.string.rec_and_storage);
        TextView title4 = new TextView(this);
        title4.setText(R.string.other);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.down_icon);

        // Sizes are given in dp and converted with DensityUtils.dp2px. If that scales by a density
        // of 3, the 22 dp left margin becomes 66 px, the 16 dp text height 48 px and the 11 dp
        // bottom margin 33 px, so the first header gets a top margin of 24 px.
        int marginLeft = 22;
        int oterTopMarin = 11;
        int ipcTextHeight = DensityUtils.dp2px(this, 16);
        int leftMargin = DensityUtils.dp2px(this, marginLeft);
        int topMargin1 = DensityUtils.dp2px(this, oterTopMarin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(leftMargin, ipcTextHeight / 2, 0, topMargin1);

        // 展开/收起按钮，尺寸为像素
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(130, 80);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        // The negative top margin of twice the text height pulls the arrow up onto the header line
        // of the last group, for example -96 px with a density of 3.
        params1.setMargins(leftMargin, -ipcTextHeight * 2, 0, topMargin1);

        settings_group_content.addView(title1, params);
        // The direction row is shown only for recorder channels and LAN devices.
        if (mIsNVR || device.isLanDevice) {
            settings_group_content.addView(siVideoDirection);
        }
        settings_group_content.addView(siVideoOsd);
        settings_group_content.addView(siVideoAcquisition);
        Log.d(TAG, "isTpsIpcTwoLightSupport:" + isTpsLightTwoPwmSupport);
        // The IR cut row appears for either LED capability. The two-PWM flag also re-tags the row
        // so that onRootClick routes it to IRCUT_TPS_TAG. Because the row object is reused, it
        // keeps that tag in later rebuilds.
        if (isLedTypeSetSupport || isTpsLightTwoPwmSupport) {
            settings_group_content.addView(siIRCut);
            if (isTpsLightTwoPwmSupport) {
                siIRCut.setOnRootClickListener(this, IRCUT_TPS_TAG);
            }
        }
        Log.d(TAG, "ResetItems:isAudioSupport:" + isAudioSupport);
        if (isAudioSupport) {
            settings_group_content.addView(siAudioSet);
        }
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(leftMargin, ipcTextHeight, 0, topMargin1);
        // The alarm header and its rows are added only when at least one alarm capability is
        // present.
        if (isMdSupport || isPdSupport || isFtpEmailSupport || isTempHumilitySupport) {
            settings_group_content.addView(title2, params2);

            if (isFtpEmailSupport) {
                settings_group_content.addView(siAlarmLinkage);
            }
            // The motion row is hidden whenever human detection is supported, so at most one of
            // the two detection rows is shown.
            if (isMdSupport && !isPdSupport) {
                settings_group_content.addView(siMdAlarmMotion);
            }

            if (isPdSupport) {
                settings_group_content.addView(siPdAlarmMotion);
            }
            if (isTempHumilitySupport) {
                settings_group_content.addView(siTempHumility);
            }
            // Alarm push is offered only for a remote single device, neither a recorder channel
            // nor a LAN device.
            if (!mIsNVR && !device.isLanDevice) {
                settings_group_content.addView(siAlarmPush);
            }
        }
        // Recorder channels get no recording or storage group.
        if (!mIsNVR) {
            settings_group_content.addView(title3, params2);
            settings_group_content.addView(siStorageState);
            settings_group_content.addView(siStorageMode);
        }
        settings_group_content.addView(title4, params2);
        // The arrow goes right under the last header and before its rows. The listener attached
        // below collapses and expands those rows.
        settings_group_content.addView(imageView, params1);
        if (!mIsNVR && !device.isLanDevice) {
            settings_group_content.addView(siCloudStorage);
        }
        if (isMobileNetSupport) {
            settings_group_content.addView(siMobileNet);
        }
        if (isWifiSupport) {
            settings_group_content.addView(siChangeWifi);
        }
        if (isApSupport) {
            settings_group_content.addView(siChangeAp);
        }
        // RTMP also appears whenever GlobalData.specialVersion1 is set, regardless of the
        // capability flag.
        if (isRtmpSupport || GlobalData.specialVersion1) {
            settings_group_content.addView(siRtmpSet);
        }
        settings_group_content.addView(siVideoEncode);
        settings_group_content.addView(siSyncTime);
        settings_group_content.addView(siReboot);
        if (isIpcOnlineUpdateSupport) {
            settings_group_content.addView(siOta);
        }

        //默认收起
        setStatus(View.GONE);
        // Each rebuild installs a fresh listener. Every toggle sends the new state with a null id
        // list, and only a failure reaches the user, as a toast.
        siCloudStorage.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    setCloudStatus(uid, true, null);
                } else {
                    setCloudStatus(uid, false, null);
                }
            }
        });

        // Swaps the arrow image and the visibility of the last group's rows. isDown is a field, so
        // its value carries over between rebuilds.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDown) {
                    imageView.setBackgroundResource(R.drawable.up_icon);
                    setStatus(View.VISIBLE);
                    isDown = false;
                } else {
                    imageView.setBackgroundResource(R.drawable.down_icon);
                    setStatus(View.GONE);
                    isDown = true;
                }
            }
        });

    }

    /**
     * Applies one visibility to the rows of the last group. It is also called on rows that
     * ResetItems skipped, which only changes their stored visibility.
     */
    private void setStatus(int status) {
        siReboot.setVisibility(status);
        siSyncTime.setVisibility(status);
        siVideoEncode.setVisibility(status);
        siMobileNet.setVisibility(status);
        siChangeWifi.setVisibility(status);
        siChangeAp.setVisibility(status);
        siRtmpSet.setVisibility(status);
        siOta.setVisibility(status);
        siCloudStorage.setVisibility(status);
    }

    /**
     * Asks the cloud client for the device's storage switch state and mirrors the answer onto the
     * switch row. The response is cast to OwnerQueryCloudStatusResponse, so the client must
     * deliver that type for this request.
     */
    public void queryCloudStatus(String uid) {
        CwUserClient.getInstance().queryCloudStorageSwitch(uid, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                CwUserClient.OwnerQueryCloudStatusResponse resp = (CwUserClient.OwnerQueryCloudStatusResponse) response;
                boolean isEnable = resp.switch_On;
                siCloudStorage.setSwitchButton().setChecked(isEnable);
            }

            @Override
            public void onFail(int errorCode, String desc) {
                Toast.makeText(DeviceSettingsActivity.this, getString(R.string.get_timeout), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the switch state for the device. Success is only logged; a failure shows a toast but
     * leaves the switch where the user put it.
     */
    public void setCloudStatus(String uid, boolean enable, ArrayList<String> idlist) {
        CwUserClient.getInstance().setCloudStorageSwitch(uid, enable, idlist, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                Log.d(TAG, "onSuccess:云存储开关设置成功！");
            }

            @Override
            public void onFail(int errorCode, String desc) {
                Toast.makeText(DeviceSettingsActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Tear-down order: the shared CurrentCtrl reference is cleared, then the controller and the
     * timeout checker are stopped, and the screen leaves EventBus last. Each stop is wrapped
     * because its field may already be null, for example mSettingCtrl after a rejected capability
     * check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        settings_group_content.removeAllViews();
        wait_spin_view.removeAllViews();

        CurrentCtrl.getInstance().setCurrentCtrl(null);

        try {
            mSettingCtrl.stop();
            mSettingCtrl = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            timeoutChecker.stop();
            timeoutChecker = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            device = null;
        } catch (Exception e) {
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Controller for the open device. It is created in onStart, read by onRootClick and
     * loadConfigName, and set to null when stopped.
     */
    private SettingCtrl mSettingCtrl;

    /**
     * The first start builds the controller and publishes it through CurrentCtrl for the
     * sub-screens. Later starts, such as a return from a sub-screen, only call loadConfigName so
     * that values changed meanwhile show up.
     */
    @Override
    public void onStart() {
        super.onStart();
        isFront = true;
        if (!isParamInit) {
            isParamInit = true;
            Intent intent = getIntent();
            int type = intent.getIntExtra(ARG_LAN_OR_P2P, -1);
            // 未获取到参数
            if (type < 0) {
                finish();
            }
            String gid = intent.getStringExtra(ARG_SERIAL_ID);

            // A LAN device is addressed by its lanUserHandle, and its title comes from the device
            // entry.
            if (type == 1 && !TextUtils.isEmpty(gid)) {
                Log.d(TAG, "lan device settings ready open");
                DeviceManager.Device device = LanDeviceManager.getInstance().getLanDevice(gid);

                mSettingCtrl = new LanSettingCtrl(device.lanUserHandle, false, false, false, settingChangeListener);
                toolbar_title.setText(device.titleName + "-" + getString(R.string.setting));
                CurrentCtrl.getInstance().setCurrentCtrl((LanSettingCtrl) mSettingCtrl);
            } else {
                // Remote devices are addressed by id, channel and credentials taken straight from
                // the Intent. A missing channel extra gives -1.
                mSettingCtrl = new LanSettingCtrl(gid, intent.getIntExtra(ARG_PLAY_CHANNEL, -1),
                        intent.getStringExtra(ARG_PLAY_USERNAME), intent.getStringExtra(ARG_PLAY_PASSWORD), false, false, false, settingChangeListener);
                CurrentCtrl.getInstance().setCurrentCtrl((LanSettingCtrl) mSettingCtrl);
                // Title gets a one-based channel: title "Door" with channel 2 gives "Door CH3-"
                // followed by the localized word for settings.
                if (mTotalChannelNum > 1) {
                    int mChannel = intent.getIntExtra(ARG_PLAY_CHANNEL, -1);
                    toolbar_title.setText(intent.getStringExtra(ARG_PLAY_TITLE) + " CH" + (mChannel + 1) + "-" + getString(R.string.setting));
                } else {
                    try {
                        toolbar_title.setText(intent.getStringExtra(ARG_PLAY_TITLE) + "-" + getString(R.string.setting));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else {
            loadConfigName();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isFront = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                DeviceSettingsActivity.this.finish();
                break;
        }

    }

    private PTZNewCtrlView ptzNewCtrlView;

    /**
     * Every row click passes through here. Nothing happens until the controller reports that all
     * configuration has loaded, so early taps are only logged.
     */
    @Override
    public void onRootClick(View v) {

        if (!mSettingCtrl.isAllReady()) {
            Log.w(TAG, "Init config not ready");
            return;
        }

        // Stored before any command is sent, because the SETTING_SET_SUCCESS event carries no tag
        // and Event uses this value to tell a time sync from a reboot or restore. A later click
        // overwrites it even if an earlier command is still pending.
        lastOperationTag = (int) v.getTag();
        Log.d(TAG, "onRootClick:lastOperationTag: " + lastOperationTag);

        switch ((int) v.getTag()) {
            // Confirmation comes first. Only when syncTime accepts the request do the spinner and
            // a 6000 ms timeout start, and the result arrives later through OnSyncTimeResult.
            case SYNC_TIME_TAG:
                TipDialogs.showQuestionDialog(
                        DeviceSettingsActivity.this, getString(R.string.tip),
                        getString(R.string.tip_sync_time_req), getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (mSettingCtrl.syncTime(Locale.getDefault())) {
                                        wait_spin_view.show();
                                        timeoutChecker.start(6000);
                                    } else {
                                        showSetErrDialog();
                                    }
                                } catch (Exception ex) {
                                    // Any exception while sending the command closes the screen.
                                    ex.printStackTrace();
                                    DeviceSettingsActivity.this.finish();
                                }
                            }
                        }, getString(R.string.cancel));
                break;
            case REBOOT_TAG:
                TipDialogs.showQuestionDialog(
                        DeviceSettingsActivity.this, getString(R.string.tip),
                        getString(R.string.tip_reboot_qestion), getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                try {
                                    if (mSettingCtrl.rebootDevice()) {
                                        wait_spin_view.show();
                                        // 3 * 1000 * 2 is 6000 ms, the same budget as the other
                                        // commands.
                                        timeoutChecker.start(3 * 1000 * 2);
                                    } else {
                                        showSetErrDialog();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    DeviceSettingsActivity.this.finish();
                                }
                            }
                        }, getString(R.string.cancel));
                break;
            case RESTORE_TAG:
                TipDialogs.showQuestionDialog(
                        DeviceSettingsActivity.this, getString(R.string.tip),
                        getString(R.string.tip_restore_qestion), getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                try {
                                    if (mSettingCtrl.restoreDevice()) {
                                        wait_spin_view.show();
                                        timeoutChecker.start(3 * 1000 * 2);
                                        // 清除本地保存的预置位缩略图
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {

                                                for (int i = 1; i < 6; i++) {
                                                    String mPresetPath = GlobalData.storage_dir0 + P2PDefines.APP_THUMB_TMP_DIR + "/" + uid + "_preset" + i + ".jpg";
                                                    if (!TextUtils.isEmpty(mPresetPath)) {
                                                        ptzNewCtrlView.clearPreset(mPresetPath);
                                                    }
                                                }
                                            }
                                        }).start();

                                    } else {
                                        showSetErrDialog();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    DeviceSettingsActivity.this.finish();
                                }
                            }
                        }, getString(R.string.cancel));
                break;
            case VIDEO_DIRECTION_TAG: {
                // Preselects the current orientation: both flags at 1 means rotate 180, otherwise
                // a single flag picks the matching flip and none means normal. The picker's answer
                // comes back in onActivityResult under this same tag.
                Intent it = new Intent(this, SelectListActivity.class);
                it.putExtra("ARG_TITLE", getString(R.string.video_direction));
                VideoFlip vf = mSettingCtrl.getVideoFlip();
                if (vf.hflip == 1 && vf.vflip == 1) {
                    it.putExtra("ARG_SELECTED_ITEM", getString(R.string.rotate180));
                } else if (vf.hflip == 1) {
                    it.putExtra("ARG_SELECTED_ITEM", getString(R.string.flip_horizontally));
                } else if (vf.vflip == 1) {
                    it.putExtra("ARG_SELECTED_ITEM", getString(R.string.flip_vertically));
                } else {
                    it.putExtra("ARG_SELECTED_ITEM", getString(R.string.normal));
                }

                it.putExtra("ARG_ARRAY", mRotateTypeList);

                startActivityForResult(it, VIDEO_DIRECTION_TAG);
            }
            break;
            case VIDEO_ENCODE_TAG: {
                Intent intent = new Intent(this, VideoEncodeActivity.class);
                // Only a remote single device gets ARG_CONSUMER_IPC; LAN devices and recorder
                // channels open the screen without it.
                if (mType == 1 || mIsNVR) {// 如果是局域网，或是NVR
                } else {
                    intent.putExtra("ARG_CONSUMER_IPC", true);
                }
                ActivityUtils.startActivity(intent);
            }
            break;
            // Forwards the original type and id extras unchanged to the storage list.
            case STORAGE_STATE_TAG: {
                Intent intent = getIntent();
                int type = intent.getIntExtra(ARG_LAN_OR_P2P, -1);
                String gid = intent.getStringExtra(ARG_SERIAL_ID);
                Intent it = new Intent(this, StorageListActivity.class);
                it.putExtra(ARG_LAN_OR_P2P, type);
                it.putExtra(ARG_SERIAL_ID, gid);
                ActivityUtils.startActivity(it);
            }
            break;
            case STORAGE_MODE_TAG:
                ActivityUtils.startActivity(RecordModeSettingActivity.class);
                break;
            case CHANGE_WIFI_TAG:
                Intent intent = getIntent();
                int type = intent.getIntExtra(ARG_LAN_OR_P2P, -1);
                String gid = intent.getStringExtra(ARG_SERIAL_ID);
                Intent it = new Intent(this, WifiSettingActivity.class);
                it.putExtra(ARG_LAN_OR_P2P, type);
                it.putExtra(ARG_SERIAL_ID, gid);
                ActivityUtils.startActivity(it);

                break;
            case VIDEO_OSD_TAG:
                ActivityUtils.startActivity(new Intent(this, OSDSettingsActivity.class));
                break;
            case ALARM_MOTION_TAG:
                ActivityUtils.startActivity(MotionDetectTransChnActivity.class);
                break;
            case ALARM_HUMAN_TAG:
                // LAN devices are identified by SerialID and the LAN handle. Remote devices get
                // id, channel and credentials instead, plus isCaps.
                if (device.isLanDevice) {
                    Intent intent1 = new Intent(DeviceSettingsActivity.this, HumanDetectSettingActivity.class);
                    intent1.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
                    intent1.putExtra(ARG_SERIAL_ID, device.SerialID);
                    intent1.putExtra("ARG_LAN_USER", device.lanUserHandle);
                    intent1.putExtra("ARG_LAN_CAPS", (Serializable) booleanList);
                    ActivityUtils.startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(DeviceSettingsActivity.this, HumanDetectSettingActivity.class);
                    intent1.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
                    intent1.putExtra(ARG_SERIAL_ID, device.uid);
                    intent1.putExtra(ARG_PLAY_CHANNEL, mChannel);
                    intent1.putExtra(ARG_PLAY_USERNAME, device.username);
                    intent1.putExtra(ARG_PLAY_PASSWORD, device.password);
                    intent1.putExtra("ARG_LAN_CAPS1", isCaps);
                    ActivityUtils.startActivity(intent1);
                }
                break;
            case ALARM_LINKAGE_TAG: {
                ActivityUtils.startActivity(AlarmLinkageTransChnActivity.class);
            }
            break;
            case TEMP_HUMILITY_TAG: {
                ActivityUtils.startActivity(TempratureHumidityActivity.class);
            }
            break;
            case OTA_TAG: {
                Intent i = new Intent(this, OtaActivity.class);
                i.putExtra("ARG_GID", device.uid);
                ActivityUtils.startActivity(i);
            }
            break;
            case MOBILE_NET_TAG: {
                Intent i = new Intent(this, MobileNetInfoActivity.class);
                // ARG_GID is set only for remote devices.
                if (!device.isLanDevice) {
                    i.putExtra("ARG_GID", device.uid);
                }
                ActivityUtils.startActivity(i);
            }
            break;
            // Three targets: LAN devices and recorder channels open IRCutSettingActivity with
            // their own identifying extras, and a remote single device opens the IPC variant. All
            // three receive the controller's two LED support flags.
            case IRCUT_TAG:
                if (device.isLanDevice) {
                    Intent intent1 = new Intent(DeviceSettingsActivity.this, IRCutSettingActivity.class);
                    intent1.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
                    intent1.putExtra(ARG_SERIAL_ID, device.SerialID);
                    intent1.putExtra("ARG_LED_CTRL_SUPPORT", mSettingCtrl.isLedTypeSetSupport);
                    intent1.putExtra("ARG_LED_DELAY_SUPPORT", mSettingCtrl.isLedDelaySetSupport);
                    ActivityUtils.startActivity(intent1);
                } else if (mIsNVR) {
                    Intent intent2 = new Intent(DeviceSettingsActivity.this, IRCutSettingActivity.class);
                    intent2.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
                    intent2.putExtra(ARG_SERIAL_ID, device.uid);
                    intent2.putExtra(ARG_PLAY_CHANNEL, mChannel);
                    intent2.putExtra(ARG_PLAY_USERNAME, device.username);
                    intent2.putExtra(ARG_PLAY_PASSWORD, device.password);
                    intent2.putExtra("ARG_LED_CTRL_SUPPORT", mSettingCtrl.isLedTypeSetSupport);
                    intent2.putExtra("ARG_LED_DELAY_SUPPORT", mSettingCtrl.isLedDelaySetSupport);
                    ActivityUtils.startActivity(intent2);
                } else {
                    Intent intentipc = new Intent(DeviceSettingsActivity.this, IRCutSettingIPCActivity.class);
                    intentipc.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
                    intentipc.putExtra(ARG_SERIAL_ID, device.uid);
                    intentipc.putExtra(ARG_PLAY_CHANNEL, mChannel);
                    intentipc.putExtra(ARG_PLAY_USERNAME, device.username);
                    intentipc.putExtra(ARG_PLAY_PASSWORD, device.password);
                    intentipc.putExtra("ARG_LED_CTRL_SUPPORT", mSettingCtrl.isLedTypeSetSupport);
                    intentipc.putExtra("ARG_LED_DELAY_SUPPORT", mSettingCtrl.isLedDelaySetSupport);
                    ActivityUtils.startActivity(intentipc);
                }
                break;
            case AUDIO_CFG_TAG: {
                ActivityUtils.startActivity(AudioSettingActivity.class);
            }
            break;
            case AP_SETTING_TAG: {
                ActivityUtils.startActivity(new Intent(this, APSettingActivity.class));
            }
            break;
            case RTMP_TAG:
                ActivityUtils.startActivity(RtmpSettingActivity.class);
                break;
            case IPC_ALARM_PUSH: {
                Intent intent2 = new Intent(this, IpcAlarmPushSettingActivity.class);
                intent2.putExtra(ARG_SERIAL_ID, device.uid);
                ActivityUtils.startActivity(intent2);
            }
            break;
            // This tag is handled only for recorder channels; for any other device it is just
            // logged.
            case IRCUT_TPS_TAG: {
                if (mIsNVR) {
                    Intent intent2 = new Intent(this, IRCutSettingTopSeeIPCActivity.class);
                    intent2.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
                    intent2.putExtra(ARG_SERIAL_ID, device.uid);
                    intent2.putExtra(ARG_PLAY_CHANNEL, mChannel);
                    intent2.putExtra(ARG_PLAY_USERNAME, device.username);
                    intent2.putExtra(ARG_PLAY_PASSWORD, device.password);
                    ActivityUtils.startActivity(intent2);
                } else {
                    Log.e(TAG, "unknow device");
                }
            }
            break;
            case VIDEO_ACQUISITION: {
                Intent intent1 = new Intent(this, VideoAcquisitionActivity.class);
                intent1.putExtra(ARG_SERIAL_ID, uid);
                ActivityUtils.startActivity(intent1);
            }
            default:
                break;
        }
    }

    /**
     * Only RESULT_FIRST_USER means a choice was made; any other result code, including a cancel,
     * changes nothing. The chosen string is mapped to a device value and sent through the
     * controller, and a successful send starts the spinner with a 6000 ms timeout. Row texts are
     * refreshed at the end whatever the case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult requestCode:" + requestCode + "-resultCode:" + resultCode);
        if (resultCode != Activity.RESULT_FIRST_USER) {
            Log.d(TAG, "config not change.");
            return;
        }
        String selectedItemName = data.getStringExtra(ARG_SELECT_RESULT);
        Log.d(TAG, "selectedItemName:" + selectedItemName);

        switch (requestCode) {
            case VIDEO_DIRECTION_TAG: {
                // String-to-flag mapping: rotate180 sets both flags, flip_vertically sets only
                // vflip, flip_horizontally sets only hflip, and anything else clears both.
                VideoFlip vf = new VideoFlip();
                if (selectedItemName.equals(getString(R.string.rotate180))) {
                    vf.hflip = 1;
                    vf.vflip = 1;
                } else if (selectedItemName.equals(getString(R.string.flip_vertically))) {
                    vf.hflip = 0;
                    vf.vflip = 1;
                } else if (selectedItemName.equals(getString(R.string.flip_horizontally))) {
                    vf.hflip = 1;
                    vf.vflip = 0;
                } else {
                    vf.hflip = 0;
                    vf.vflip = 0;
                }

                if (!mSettingCtrl.setVideoFlip(vf)) {
                    ToastUtils.showShort(R.string.setting_change_fail);
                } else {
                    wait_spin_view.show();
                    timeoutChecker.start(6000);
                }
            }
            break;
            case ALARM_MOTION_TAG: {
                // Values rise in steps of 10: very_low 50 up to very_hight 90. off or any
                // unmatched string sends 0.
                int mValue = 0;
                if (selectedItemName.equals(getString(R.string.very_low))) {
                    mValue = 50;
                } else if (selectedItemName.equals(getString(R.string.low))) {
                    mValue = 60;
                } else if (selectedItemName.equals(getString(R.string.middle))) {
                    mValue = 70;
                } else if (selectedItemName.equals(getString(R.string.hight))) {
                    mValue = 80;
                } else if (selectedItemName.equals(getString(R.string.very_hight))) {
                    mValue = 90;
                }
                if (!mSettingCtrl.setMotionSensitivity(mValue)) {
                    ToastUtils.showShort(R.string.setting_change_fail);
                } else {
                    wait_spin_view.show();
                    timeoutChecker.start(6000);
                }
            }
            break;
            case ALARM_HUMAN_TAG: {
                // Only the open string sends 80; anything else sends 0.
                int mValue = 0;
                if (selectedItemName.equals(getString(R.string.open))) {
                    mValue = 80;
                }
                if (mSettingCtrl.setPDSensitivity(mValue)) {
                    wait_spin_view.show();
                    timeoutChecker.start(6000);
                } else {
                    ToastUtils.showShort(R.string.setting_change_fail);
                }
            }
            break;
            case STORAGE_MODE_TAG: {
                // motion_record sends 2, schedule_record sends 1, and anything else sends 0.
                int mValue = 0;
                if (selectedItemName.equals(getString(R.string.motion_record))) {
                    mValue = 2;
                } else if (selectedItemName.equals(getString(R.string.schedule_record))) {
                    mValue = 1;
                }

                if (!mSettingCtrl.setRecordMode(mValue)) {
                    ToastUtils.showShort(R.string.setting_change_fail);
                } else {
                    wait_spin_view.show();
                    timeoutChecker.start(6000);
                }
            }
            break;
            default:
                break;
        }

        loadConfigName();
    }

    /*
     * ========================================================
     * 函 数 名：Event
     * 功    能：配置修改回调
     * 参    数：
     * 返 回 值：void
     * ========================================================
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Messages that arrive while the screen is stopped are dropped, not queued, so a result
        // that comes back while a sub-screen is on top leaves this screen's spinner and timeout
        // untouched.
        if (!isFront) {
            return;
        }
        switch (msg._msg_type) {
            // A failed initial load offers only a dialog that closes the screen. On success the
            // row texts are filled from the loaded values.
            case EventMsg.SETTING_INIT_RESULT: { // 参数初始化结果
                boolean initok = (boolean) msg._msg_body;
                wait_spin_view.hide();
                if (!initok) {
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.error), getString(R.string.param_init_fail),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DeviceSettingsActivity.this.finish();
                                }
                            });
                } else {
                    loadConfigName();
                }
            }
            break;
            case EventMsg.SETTING_SET_FAIL: // 设置失败
                wait_spin_view.hide();
                timeoutChecker.stop();
                showSetErrDialog();
                break;
            // The message shown depends on lastOperationTag: a toast for time sync or direction,
            // and a dialog for reboot or restore. Other tags just refresh the texts.
            case EventMsg.SETTING_SET_SUCCESS: // 设置成功
                wait_spin_view.hide();
                timeoutChecker.stop();
                if (lastOperationTag == SYNC_TIME_TAG) {
                    ToastUtils.showShort(R.string.tip_sync_time_success);
                } else if (lastOperationTag == REBOOT_TAG) {
                    TipDialogs.showNormalInfoDialog(DeviceSettingsActivity.this, getString(R.string.tip),
                            getString(R.string.tip_reboot_success), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // After a reboot the home screen is opened and this one
                                    // closed.
                                    ActivityUtils.startActivity(HomeActivity.class);
                                    DeviceSettingsActivity.this.finish();
                                }
                            });
                } else if (lastOperationTag == RESTORE_TAG) {
                    TipDialogs.showNormalInfoDialog(DeviceSettingsActivity.this, getString(R.string.tip),
                            getString(R.string.tip_restore_config_succ), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DeviceSettingsActivity.this.finish();
                                }
                            });
                } else if (lastOperationTag == VIDEO_DIRECTION_TAG) {
                    ToastUtils.showShort(R.string.set_success);
                }
                loadConfigName();
                break;
            case EventMsg.SETTING_ABILITY_RESULT:
                // 设备能力集初始化完成
                try {
                    // Code 0 rebuilds the rows from the controller's flags; the break inside the
                    // try leaves the switch. Any other code clears CurrentCtrl, stops the
                    // controller and shows a dialog that cannot be cancelled and closes the
                    // screen. An exception in this block only breaks, without tear-down.
                    int code = (int) msg._msg_body;
                    if (code == 0) {
                        LanSettingCtrl currentCtrl = CurrentCtrl.getInstance().getCurrentCtrl();
                        Log.d(TAG, "Event:4G能力集：" + currentCtrl.isLedTypeSetSupport + ";ctrl.audioSupport:" + currentCtrl.audioSupport);
                        // Read here so that the human detection screen opened later receives the
                        // current capability.
                        isCaps = currentCtrl.brLightSupport;
                        ResetItems(device.isLanDevice, currentCtrl.isLedTypeSetSupport, currentCtrl.isTpsLightTwoPwmSupport,
                                currentCtrl.audioSupport, currentCtrl.mdSupport, currentCtrl.pdSuppport, currentCtrl.ftpEmailSupport,
                                currentCtrl.tempHumilitySupport, currentCtrl.wifiSupport, currentCtrl.apSupport, currentCtrl.isRtmpSupport,
                                mIsIpcOnlineUpdateSupport, currentCtrl.isMobleNetSupport, mIsCloudStorage);
                        break;
                    }
                    CurrentCtrl.getInstance().setCurrentCtrl(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

                try {
                    mSettingCtrl.stop();
                    mSettingCtrl = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    wait_spin_view.hide();
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.dev_no_support),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    DeviceSettingsActivity.this.finish();
                                }
                            }).setCanCancel(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Refreshes the right-hand texts of the rows from the controller's cached values. Each section
     * has its own try, so one failing getter leaves the others updated; a null controller makes
     * every section fail quietly.
     */
    void loadConfigName() {
        // 视频方向配置
        try {
            VideoFlip vf = mSettingCtrl.getVideoFlip();
            if (vf.hflip == 1 && vf.vflip == 1) {
                siVideoDirection.setRightText(getString(R.string.rotate180));
            } else if (vf.hflip == 1) {
                siVideoDirection.setRightText(getString(R.string.flip_horizontally));
            } else if (vf.vflip == 1) {
                siVideoDirection.setRightText(getString(R.string.flip_vertically));
            } else {
                siVideoDirection.setRightText(getString(R.string.normal));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 移动侦测
        try {
            if (mSettingCtrl.mdSupport) {
                // A positive sensitivity shows open and zero shows off. A negative value leaves
                // the text as it was.
                if (mSettingCtrl.getMotionSensitivity() > 0) {
                    siMdAlarmMotion.setRightText(getString(R.string.open));
                } else if (mSettingCtrl.getMotionSensitivity() == 0) {
                    siMdAlarmMotion.setRightText(getString(R.string.off));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 人体侦测
        try {
            if (mSettingCtrl.pdSuppport) {
                if (mSettingCtrl.getPDSensitivity() > 0) {
                    siPdAlarmMotion.setRightText(getString(R.string.open));
                } else {
                    siPdAlarmMotion.setRightText(getString(R.string.off));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SD卡
        try {
            List<StorageInfo> storageList = mSettingCtrl.getStorageInfo();
            // No storage entries shows no_storage. One or more unmounted entries shows abnormal:
            // with two cards and one unmounted, all_ok ends false and the text stays abnormal.
            if (storageList.size() > 0) {
                boolean all_ok = true;
                for (StorageInfo item : storageList) {
                    if (!item.Mounted) {
                        all_ok = false;
                        siStorageState.setRightText(getString(R.string.abnormal));
                    }
                }
                if (all_ok) {
                    siStorageState.setRightText(getString(R.string.normal));
                }
            } else {
                siStorageState.setRightText(getString(R.string.no_storage));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 录像模式
        try {
            // Mode 2 is motion, 1 is schedule and 4 is user-defined time. Any other value,
            // including 0, shows no_record.
            int mode = mSettingCtrl.getRecordMode();
            if (mode == 2) {
                siStorageMode.setRightText(getString(R.string.motion_record));
            } else if (mode == 1) {
                siStorageMode.setRightText(getString(R.string.schedule_record));
            } else if (mode == 4) {
                siStorageMode.setRightText(getString(R.string.user_def_time_record));
            } else {
                siStorageMode.setRightText(getString(R.string.no_record));
            }

            // Shares the try with the record mode, so if getRecordMode throws the Wi-Fi text is
            // not updated either.
            siChangeWifi.setRightText(mSettingCtrl.getCurrWifiSSID());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stopping first also stops the timeout checker, so the spinner runs here with no timer behind
     * it.
     */
    void startWaitDialog() {
        stopWaitDialog();
        wait_spin_view.show();
    }

    void stopWaitDialog() {
        wait_spin_view.hide();
        timeoutChecker.stop();
    }

    /**
     * Bridge from the controller to the UI. Each callback only posts an EventMsg, and EventBus
     * delivers it to Event on the main thread, so the callbacks may run on any thread. Every
     * set-type result becomes a generic SETTING_SET_FAIL or SETTING_SET_SUCCESS with an empty
     * body, while the format and stream quality results post nothing.
     */
    SettingChangeListener settingChangeListener = new SettingChangeListener() {

        @Override
        public void OnSettingInitResult(boolean result) {
            EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_INIT_RESULT, result));
        }

        @Override
        public void OnFormatResult(boolean result) {

        }

        @Override
        public void OnSetVideoCaptureResult(boolean result) {
            if (!result) {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_FAIL, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_SUCCESS, ""));
            }
        }

        @Override
        public void OnSetAlarmLinkageResult(boolean result) {
            if (!result) {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_FAIL, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_SUCCESS, ""));
            }
        }

        @Override
        public void OnSetMotionSensitivityResult(boolean result) {
            if (!result) {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_FAIL, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_SUCCESS, ""));
            }
        }

        @Override
        public void OnSetPDSensitivityResult(boolean result) {
            if (!result) {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_FAIL, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_SUCCESS, ""));
            }
        }

        @Override
        public void OnSetStreamQualityResult(boolean result) {
        }

        @Override
        public void OnSetRecordModeResult(boolean result) {
            if (!result) {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_FAIL, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_SUCCESS, ""));
            }
        }

        @Override
        public void OnRebootResult(boolean result) {
            if (!result) {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_FAIL, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_SUCCESS, ""));
            }
        }

        @Override
        public void OnRestoreResult(boolean result) {
            if (!result) {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_FAIL, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_SUCCESS, ""));
            }
        }

        @Override
        public void OnSetWifiConfigResult(boolean result) {
            // Checks isFront here as well, so while the screen is stopped no Wi-Fi result is
            // posted at all.
            if (!isFront) {
                return;
            }

            if (!result) {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_FAIL, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_SUCCESS, ""));
            }
        }

        @Override
        public void OnSyncTimeResult(boolean result) {
            if (!result) {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_FAIL, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_SUCCESS, ""));
            }
        }
    };


    void showSetErrDialog() {
    }
}
