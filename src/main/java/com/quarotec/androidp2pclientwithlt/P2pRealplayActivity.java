/*
 * Plays live video from a single camera or from up to four NVR channels at once, with controls for
 * snapshots, recording, sound, stream quality, PTZ, press-to-talk, playback, settings, scare-off
 * and person-detection arming. Each of the four window slots owns a PlayChannel whose LVLivePlayer
 * is started by _StartPlay, which also launches a WaitStreamTask; that task and the player
 * listeners post VideoState events on EventBus, and Event turns them into buffering, retry,
 * timeout and thumbnail actions. Page swipes, list taps and window taps reassign sub-device uids
 * to slots through mPlayNVRChannelStart and mDispChSel, then post a delayed Runnable that makes a
 * fresh LanSettingCtrl the current mCtrl and sends it command 1020, whose reply in Event fills
 * nvrInfo and may request 808 to set the arming button. Playback first starts after the layout
 * pass in switchScreenOrientation and restarts in onStart, while onStop stops every channel and
 * unregisters from EventBus.
 */
package com.quarotec.androidp2pclientwithlt;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.MainFragments.PermissionUtils;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;

import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
import ipc.android.sdk.com.NetSDK_ScareOff;
import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing View.OnClickListener lets every button registered in onCreate route through the
 * single onClick switch on view id.
 */
public class P2pRealplayActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = "P2pRealplayActivity";
    /**
     * Sizes every per-window array and the number of PlayChannels built in onCreate; the matching
     * views are bound one by one as slots 0 to 3, so a different value needs matching layout ids
     * and array fills.
     */
    private static int CHN_NUM = 4;
    /**
     * Intent extra keys read in onCreate. ARG_PLAY_CHANNEL gives the absolute NVR channel shown in
     * slot 0 (default 0) and ARG_TOTAL_CHANNEL the channel count (default 1) that bounds paging
     * and title ranges.
     */
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_TOTAL_CHANNEL = "ARG_TOTAL_CHANNEL";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_IS_NVR = "ARG_IS_NVR";
    public static final String ARG_DEVICE_LIST = "ARG_DEVICE_LIST";
    public static final String ARG_NVR_STATUS = "ARG_NVR_STATUS";

    @BindView(R.id.root_view)
    ConstraintLayout rootView;

    @BindView(R.id.id_play_win)
    RelativeLayout play_win;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;

    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;

    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.id_time_show)
    TextView tv_time_show;

    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;

    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;

    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;

    @BindView(R.id.id_portrait_ctrl_btn11)
    Button portrait_ctrl_talk;

    @BindView(R.id.btn_close_ptz)
    ImgButton btn_close_ptz;

    @BindView(R.id.tip_traffic_attention_layout)
    RelativeLayout tip_traffic_attention_layout;

    @BindView(R.id.id_portrait_ctrl_btn0)
    ImgButton portrait_ctrl_btn0;

    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;

    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;

    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;

    @BindView(R.id.id_portrait_ctrl_btn4)
    ImgButton portrait_ctrl_btn4;

    @BindView(R.id.id_portrait_ctrl_btn10)
    ImgButton portrait_ctrl_btn10;

    @BindView(R.id.id_portrait_ctrl_btn12)
    ImgButton portrait_ctrl_btn12;

    @BindView(R.id.id_portrait_ctrl_btn13)
    ImgButton portrait_ctrl_btn13;

    @BindView(R.id.id_portrait_ctrl_btn14)
    ImgButton portrait_ctrl_btn14;

    @BindView(R.id.id_portrait_ctrl_btn15)
    ImgButton portrait_ctrl_btn15;

    @BindView(R.id.play_win_line1)
    LinearLayout play_win_line1;

    @BindView(R.id.play_win_line2)
    LinearLayout play_win_line2;

    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;

    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;

    @BindView(R.id.render_view2)
    ZoomableTextureView render_view2;

    @BindView(R.id.render_view3)
    ZoomableTextureView render_view3;
    @BindView(R.id.player_channel_win_layout0)
    RelativeLayout player_channel_win0;

    @BindView(R.id.player_channel_win_layout1)
    RelativeLayout player_channel_win1;

    @BindView(R.id.player_channel_win_layout2)
    RelativeLayout player_channel_win2;

    @BindView(R.id.player_channel_win_layout3)
    RelativeLayout player_channel_win3;

    @BindView(R.id.layout_bufferingTip0)
    LinearLayout layout_bufferingTip0;

    @BindView(R.id.layout_bufferingTip1)
    LinearLayout layout_bufferingTip1;

    @BindView(R.id.layout_bufferingTip2)
    LinearLayout layout_bufferingTip2;

    @BindView(R.id.layout_bufferingTip3)
    LinearLayout layout_bufferingTip3;

    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;

    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;

    @BindView(R.id.id_get_timeout_layout2)
    LinearLayout get_timeout_layout2;

    @BindView(R.id.id_get_timeout_layout3)
    LinearLayout get_timeout_layout3;

    @BindView(R.id.tv_show_stream_info0)
    TextView tv_show_stream_info0;

    @BindView(R.id.tv_show_stream_info1)
    TextView tv_show_stream_info1;

    @BindView(R.id.tv_show_stream_info2)
    TextView tv_show_stream_info2;

    @BindView(R.id.tv_show_stream_info3)
    TextView tv_show_stream_info3;

    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;

    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;

    @BindView(R.id.RecordIndicator2)
    RecordIndicator RecordIndicator2;

    @BindView(R.id.RecordIndicator3)
    RecordIndicator RecordIndicator3;

    @BindView(R.id.id_show_speed_layout0)
    LinearLayout show_speed_layout0;

    @BindView(R.id.id_show_speed_layout1)
    LinearLayout show_speed_layout1;

    @BindView(R.id.id_show_speed_layout2)
    LinearLayout show_speed_layout2;

    @BindView(R.id.id_show_speed_layout3)
    LinearLayout show_speed_layout3;

    @BindView(R.id.tv_show_speed0)
    TextView tv_show_speed0;

    @BindView(R.id.tv_show_speed1)
    TextView tv_show_speed1;

    @BindView(R.id.tv_show_speed2)
    TextView tv_show_speed2;

    @BindView(R.id.tv_show_speed3)
    TextView tv_show_speed3;

    @BindView(R.id.icon_realplay)
    TextView icon_realplay;

    @BindView(R.id.ptz_ctrl_view)
    PTZCtrlView ptz_ctrl_view;

    @BindView(R.id.ll_talk_fullscreen)
    RelativeLayout ll_talk_fullscreen;

    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar mBottomNavigationBar;

    @BindView(R.id.vp_normal_ctrl)
    ViewPager vp_normal_ctrl;

    @BindView(R.id.normal_ctrl_layout1)
    ScrollView normal_ctrl_layout1;

    @BindView(R.id.normal_ctrl_layout2)
    ScrollView normal_ctrl_layout2;

    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;

    @BindView(R.id.btn_talk_f_layout)
    FrameLayout btn_talk_f_layout;

    @BindView(R.id.btn_talk_f)
    Button btn_talk_f;

    @BindView(R.id.root_container)
    LinearLayout root_container;  //nvr设备界面

    @BindView(R.id.nvr_all_dev)
    LinearLayout nvr_all_dev;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.iv_switch_up_down)
    ImageView iv_switch_up_down;

    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;

    @BindView(R.id.bottom_viewpager)
    FrameLayout bottom_viewpager;

    /**
     * These arrays are indexed by window slot 0 to 3, the same index as PlayChannel.myIndex and
     * VideoState.disp_ch, so an event for slot n updates the views at index n.
     */
    ZoomableTextureView[] render_views = new ZoomableTextureView[CHN_NUM];
    RelativeLayout[] render_layout = new RelativeLayout[CHN_NUM];
    LinearLayout[] buffering_tips = new LinearLayout[CHN_NUM];
    LinearLayout[] gettimeout_layouts = new LinearLayout[CHN_NUM];
    TextView[] mShowStreamInfo = new TextView[CHN_NUM];
    LinearLayout[] mShowSpeedLayouts = new LinearLayout[CHN_NUM];
    TextView[] mShowSpeedTvList = new TextView[CHN_NUM];
    RecordIndicator[] mRecIndicators = new RecordIndicator[CHN_NUM];
    /**
     * One PlayChannel per slot, added in slot order in onCreate, so mChannels.get(i).myIndex
     * equals i.
     */
    List<PlayChannel> mChannels = new ArrayList<>();

    /**
     * Started in onStart to refresh the clock labels and interrupted in stopAll, which makes its
     * sleep throw and end the loop.
     */
    Thread mUpdateTimeThread = null;
    /**
     * Interrupted and cleared whenever recording stops, both in onClick and in _StopPlay.
     */
    Thread mRecordTimeCheckThread = null;

    /**
     * System UI flags saved before entering fullscreen and restored when returning to portrait.
     */
    int mUserVisibility;

    long mStartPlayTime = 0;
    /**
     * Used by the clock thread, but only inside runOnUiThread, so formatting happens on the main
     * thread.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Set by switchScreenOrientation; chooses fullscreen button colours in updateCtrlBtnState and
     * makes the back key leave fullscreen instead of closing.
     */
    boolean isInFullScreen = false;

    private static boolean isPageIndicatorOpen;

    private View view;

    private Drawable talkUiProgressImgs[] = new Drawable[7];

    Typeface mIconfont;

    String mTitle = "";

    /**
     * Starts true and stays true until onStart; while true, Event drops play-state events so a
     * stopped activity does not react to late stream results.
     */
    boolean mIsInBackground = true;
    boolean mIsSDCardChecked = false;

    /**
     * Cancelled and cleared in every _StopPlay call.
     */
    Timer mSDCardErrorFlash = null;
    int mFlashWarnColor = 0;
    String mMainDeviceUid = "";
    /**
     * The activity opens in single-window mode because mPlayChNum starts at this value and
     * onCreate ends with ChangeSplitViews(mDispChSel, DEFAULT_SPLIT_NUM).
     */
    static int DEFAULT_SPLIT_NUM = 1;
    /**
     * Number of visible windows, 1 or 4 in this class; it is also the page step in
     * SwitchPlayNextScreen.
     */
    int mPlayChNum = DEFAULT_SPLIT_NUM;
    /**
     * Index of the selected slot; snapshot, record, sound, stream, PTZ and talk all act on
     * mChannels.get(mDispChSel).
     */
    int mDispChSel = 0;
    /**
     * Absolute NVR channel shown in slot 0, so slot i shows channel mPlayNVRChannelStart + i; the
     * title adds one, so 4 is shown as CH5.
     */
    int mPlayNVRChannelStart = 0;
    /**
     * Upper bound for absolute channel numbers; a value of 1 disables swiping, double-tap
     * splitting and the split button.
     */
    int mNVRTotalChannelNum = 0;
    boolean mIsNVR = false;
    PermissionsUtil permissionsUtil = null;
    private boolean mScareOffSupport = false;
    private List<String> simulatedList = new ArrayList<>();
    /**
     * True while the channel list is collapsed and the control pager is shown; onStart resets it
     * to true and the iv_switch_up_down click flips it.
     */
    private boolean mSwitchUpDown = true;
    ConstraintLayout.LayoutParams mlp = new ConstraintLayout.LayoutParams(-1, -1);
    DeviceManager.Device mMainDevice;
    /**
     * Holds "1" for deploy or "0" for removal; set just before the request, applied to the cached
     * person-detect config when the 829 reply arrives, and read by updateUI(2).
     */
    String mDeployOrRemoval = "1";
    /**
     * Tracks whether the arming button shows armed; reset to false whenever the selected channel
     * changes so the next 808 reply decides it again.
     */
    boolean alarmOpen = false;
    boolean alarmAudioOpen = false;
    boolean deloyOrRemoval = false;
    /**
     * Created during construction on the main thread, so every Runnable posted to it, including
     * those posted from the helper thread in onStart, runs on the main thread; onDestroy clears
     * its queue.
     */
    Handler mHandle = new Handler();
    private String uid;
    DeviceManager.Device.SubDevice subDevice1;

    /**
     * One row of the NVR channel list; channel is the index into allNvrDevice.subDevicesList, and
     * the row's ItemViewHolder carries this object to mItemClickListener.
     */
    class IpcItemInfo {
        int channel = 0;
        boolean support = true;
        boolean isChecked = false;
        NetSDK_SysControlString mSysCtrlStr = null;
        //是否支持移动侦测
        boolean mdSupport = false;
        //是否支持人形侦测
        boolean pdSupport = false;
        NetSDK_MotionDetectAlarm mMotionDetectAlarmCfg = null;
        NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg = null;

        @Override
        public String toString() {
            return "IpcItemInfo{" +
                    "channel=" + channel +
                    ", support=" + support +
                    ", isChecked=" + isChecked +
                    ", mSysCtrlStr=" + mSysCtrlStr +
                    ", mdSupport=" + mdSupport +
                    ", pdSupport=" + pdSupport +
                    ", mMotionDetectAlarmCfg=" + mMotionDetectAlarmCfg +
                    ", mPersonDetectAlarmCfg=" + mPersonDetectAlarmCfg +
                    '}';
        }
    }

    /**
     * Capabilities and person-detect config of the channel currently targeted by mCtrl. Every
     * selection change resets support to true and clears mSysCtrlStr and mPersonDetectAlarmCfg so
     * the next 1020 and 808 replies refill them.
     */
    class NvrInfo {
        int channel = 0;
        boolean support = true;
        boolean isChecked = false;
        NetSDK_SysControlString mSysCtrlStr = null;
        //是否支持移动侦测
        boolean mdSupport = false;
        //是否支持人形侦测
        boolean pdSupport = false;
        NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg = null;
        NetSDK_MotionDetectAlarm mMotionDetectAlarmCfg = null;

        @Override
        public String toString() {
            return "NvrInfo{" +
                    "channel=" + channel +
                    ", support=" + support +
                    ", isChecked=" + isChecked +
                    ", mSysCtrlStr=" + mSysCtrlStr +
                    ", pdSupport=" + pdSupport +
                    ", mPersonDetectAlarmCfg=" + mPersonDetectAlarmCfg +
                    '}';
        }
    }

    /**
     * Created in onCreate and replaced in SwitchPlayNextScreen when null; onDestroy nulls it after
     * removing the Runnables that read it.
     */
    NvrInfo nvrInfo = null;
    /**
     * The LanSettingCtrl whose requests produce the LAN_SETTING_EXCHANGE_RESULT replies handled in
     * Event; each delayed Runnable swaps in its own control before sending 1020, so dePloy,
     * reMoval and scare-off target the most recently selected channel.
     */
    LanSettingCtrl mCtrl;
    /**
     * First channel of the page chosen by SwitchPlayNextScreen, read one second later by
     * mSwitchRun.
     */
    int startChn;
    /**
     * Absolute channel of the window picked by tap or double-tap, read one second later by
     * mFourSwitchRun.
     */
    int fourIndex = -1;
    LanSettingCtrl mSwitchCtrl;
    LanSettingCtrl mFourSwitchCtrl;
    LanSettingCtrl mSelectCtrl;
    /**
     * Channel picked in the NVR list, read one second later by mSelectRun.
     */
    private int mSelectNum;
    /**
     * Cleared by _StartPlay when a slot has no uid and set from the 1020 reply; the scare-off
     * button shows the offline toast when support is known but this is false.
     */
    private boolean mScare = false;
    private boolean isDevOffline = false;
    private boolean isNoDev = false;

    /**
     * Posted one second after onStart. It sends 1020 only when the control is authorised,
     * capabilities are still wanted and none are cached; if cached, it just shows the arming
     * button. When not yet authorised it does nothing and is not rescheduled here.
     */
    Runnable mRun = new Runnable() {
        @Override
        public void run() {
            if (mCtrl.isCfgChnAuthed) {
                if (nvrInfo.support) {
                    nvrInfo.channel = mPlayNVRChannelStart;
                    mCtrl.setChannel(nvrInfo.channel);
                    if (nvrInfo.mSysCtrlStr == null) {
                        mCtrl.P2PSystemControl2(1020, null);
                    } else {
                        portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Same steps as mRun, but for a page switch: it first adopts mSwitchCtrl and targets startChn.
     */
    Runnable mSwitchRun = new Runnable() {
        @Override
        public void run() {
            mCtrl = mSwitchCtrl;
            if (mCtrl.isCfgChnAuthed) {
                if (nvrInfo.support) {
                    nvrInfo.channel = startChn;
                    mCtrl.setChannel(nvrInfo.channel);
                    if (nvrInfo.mSysCtrlStr == null) {
                        mCtrl = mSwitchCtrl;
                        mCtrl.P2PSystemControl2(1020, null);
                    } else {
                        portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Same steps as mRun for a window tapped in four-window mode: adopts mFourSwitchCtrl and
     * targets fourIndex.
     */
    Runnable mFourSwitchRun = new Runnable() {
        @Override
        public void run() {
            mCtrl = mFourSwitchCtrl;
            if (mCtrl.isCfgChnAuthed) {
                if (nvrInfo.support) {
                    nvrInfo.channel = fourIndex;
                    mCtrl.setChannel(nvrInfo.channel);
                    if (nvrInfo.mSysCtrlStr == null) {
                        mCtrl = mFourSwitchCtrl;
                        mCtrl.P2PSystemControl2(1020, null);
                    } else {
                        portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Same steps as mRun for a channel picked in the list: adopts mSelectCtrl and targets
     * mSelectNum.
     */
    Runnable mSelectRun = new Runnable() {
        @Override
        public void run() {
            mCtrl = mSelectCtrl;
            if (mCtrl.isCfgChnAuthed) {
                if (nvrInfo.support) {
                    nvrInfo.channel = mSelectNum;
                    mCtrl.setChannel(nvrInfo.channel);
                    if (nvrInfo.mSysCtrlStr == null) {
                        mCtrl = mSelectCtrl;
                        mCtrl.P2PSystemControl2(1020, null);
                    } else {
                        portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    DeviceManager.Device mSwitchDevice;
    /**
     * getAllNvr appends one entry per sub-device each time it runs; rows reach their own entry
     * through ItemViewHolder, not through this list.
     */
    LinkedList<IpcItemInfo> mInfoList = new LinkedList<>();
    private DeviceManager.Device mChannelDevice;
    private DeviceManager.Device allNvrDevice;
    private String allNvrUid;
    private String getStatusUid;
    private DeviceManager.Device nvrDevice;

    /**
     * Binds views, reads the intent, resolves the devices, creates four players and fills the
     * slots for camera or NVR mode, then sets single-window layout. Playback is not started here;
     * the first layout pass in switchScreenOrientation binds the textures and starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2p_realplay);
        // Must run before any @BindView field is touched; every line below relies on the bound
        // views.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);
        setKeepScreenOn();
        // Captured before any fullscreen change so portrait mode can restore the original flags.
        mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();
        // The toolbar and talk buttons display glyph strings such as R.string.icon_back, which
        // only render as icons with this font.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        permissionsUtil = new PermissionsUtil(this);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        icon_realplay.setTypeface(mIconfont);
        portrait_ctrl_talk.setTypeface(mIconfont);
        fullscreen_back.setTypeface(mIconfont);
        fullscreen_minimize.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_right.setText(R.string.icon_fullscreen);
        fullscreen_back.setText(R.string.icon_back);
        fullscreen_minimize.setText(R.string.icon_exit_fullscreen);
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        fullscreen_back.setOnClickListener(this);
        fullscreen_minimize.setOnClickListener(this);
        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn4.setOnClickListener(this);
        portrait_ctrl_btn10.setOnClickListener(this);
        portrait_ctrl_btn12.setOnClickListener(this);
        portrait_ctrl_btn13.setOnClickListener(this);
        portrait_ctrl_btn14.setOnClickListener(this);
        portrait_ctrl_btn15.setOnClickListener(this);

        get_timeout_layout0.setOnClickListener(this);
        get_timeout_layout1.setOnClickListener(this);
        get_timeout_layout2.setOnClickListener(this);
        get_timeout_layout3.setOnClickListener(this);
        btn_close_ptz.setOnClickListener(this);
        nvr_all_dev.setOnClickListener(this);
        iv_switch_up_down.setOnClickListener(this);

        // Talk uses touch, not click: pressing starts the intercom and releasing mutes it, see
        // talkTouchListener.
        portrait_ctrl_talk.setOnTouchListener(talkTouchListener);
        btn_talk_f.setOnTouchListener(talkTouchListener);

        talkUiProgressImgs[0] = getResources().getDrawable(R.drawable.mic_1);
        talkUiProgressImgs[1] = getResources().getDrawable(R.drawable.mic_2);
        talkUiProgressImgs[2] = getResources().getDrawable(R.drawable.mic_3);
        talkUiProgressImgs[3] = getResources().getDrawable(R.drawable.mic_4);
        talkUiProgressImgs[4] = getResources().getDrawable(R.drawable.mic_5);
        talkUiProgressImgs[5] = getResources().getDrawable(R.drawable.mic_6);
        talkUiProgressImgs[6] = getResources().getDrawable(R.drawable.mic_7);

        // Filling every array in slot order makes index n in each array describe the same window
        // as mChannels.get(n).
        render_layout[0] = player_channel_win0;
        render_layout[1] = player_channel_win1;
        render_layout[2] = player_channel_win2;
        render_layout[3] = player_channel_win3;

        buffering_tips[0] = layout_bufferingTip0;
        buffering_tips[1] = layout_bufferingTip1;
        buffering_tips[2] = layout_bufferingTip2;
        buffering_tips[3] = layout_bufferingTip3;

        gettimeout_layouts[0] = get_timeout_layout0;
        gettimeout_layouts[1] = get_timeout_layout1;
        gettimeout_layouts[2] = get_timeout_layout2;
        gettimeout_layouts[3] = get_timeout_layout3;

        mShowStreamInfo[0] = tv_show_stream_info0;
        mShowStreamInfo[1] = tv_show_stream_info1;
        mShowStreamInfo[2] = tv_show_stream_info2;
        mShowStreamInfo[3] = tv_show_stream_info3;
        mShowSpeedLayouts[0] = show_speed_layout0;
        mShowSpeedLayouts[1] = show_speed_layout1;
        mShowSpeedLayouts[2] = show_speed_layout2;
        mShowSpeedLayouts[3] = show_speed_layout3;
        mShowSpeedTvList[0] = tv_show_speed0;
        mShowSpeedTvList[1] = tv_show_speed1;
        mShowSpeedTvList[2] = tv_show_speed2;
        mShowSpeedTvList[3] = tv_show_speed3;
        mRecIndicators[0] = RecordIndicator0;
        mRecIndicators[1] = RecordIndicator1;
        mRecIndicators[2] = RecordIndicator2;
        mRecIndicators[3] = RecordIndicator3;

        // onClick reads these tags to know which slot's timeout area was tapped, then retries that
        // slot.
        get_timeout_layout0.setTag(0);
        get_timeout_layout1.setTag(1);
        get_timeout_layout2.setTag(2);
        get_timeout_layout3.setTag(3);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 38), DensityUtils.dp2px(this, 38));
        params.gravity = Gravity.CENTER;

        mFlashWarnColor = Color.parseColor("#FF0000");
        render_views[0] = render_view0;
        render_views[1] = render_view1;
        render_views[2] = render_view2;
        render_views[3] = render_view3;
        line_wave_animation.setText(getString(R.string.talking));
        Intent intent = getIntent();
        String title = intent.getStringExtra(ARG_PLAY_TITLE);
        mMainDeviceUid = intent.getStringExtra(ARG_SERIAL_ID);
        String username = intent.getStringExtra(ARG_PLAY_USERNAME);
        String password = intent.getStringExtra(ARG_PLAY_PASSWORD);
        // Defaults are channel 0 and a total of 1, which makes the activity behave as
        // single-channel when the extras are absent.
        mPlayNVRChannelStart = intent.getIntExtra(ARG_PLAY_CHANNEL, 0);
        mNVRTotalChannelNum = intent.getIntExtra(ARG_TOTAL_CHANNEL, 1);
        mIsNVR = intent.getBooleanExtra(ARG_IS_NVR, false);
        // If the device is unknown or has no sub-device at mPlayNVRChannelStart, the catch shows a
        // toast and calls finish(); finish only schedules closing, so the code below still runs
        // with uid possibly null before the null checks return.
        try {
            mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mMainDeviceUid);
            subDevice1 = mMainDevice.subDevicesList.get(mPlayNVRChannelStart);
            uid = subDevice1.uid;
            Log.d(TAG, "onCreate: mPlayNVRChannelStart：" + mPlayNVRChannelStart + "; 全部设备个数:" + mNVRTotalChannelNum);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(getString(R.string.dev_no_uid));
            finish();
        }
        // Initial control for the sub-device at the start channel; mRun later checks its
        // authorisation and sends 1020 through it.
        mCtrl = new LanSettingCtrl(uid, -1, "", "");
        mChannelDevice = DeviceManager.getInstance().findDeviceFromUid(uid);
        // Reads the same extra as mMainDeviceUid, so allNvrDevice is the same device record that
        // getAllNvr and mItemClickListener use for the list.
        allNvrUid = getIntent().getStringExtra(ARG_SERIAL_ID);
        allNvrDevice = DeviceManager.getInstance().findDeviceFromUid(allNvrUid);
        if (allNvrDevice == null) {
            finish();
            return;
        }
        if (mMainDevice == null) {
            finish();
            return;
        }
        getStatusUid = intent.getStringExtra(ARG_SERIAL_ID);
        nvrDevice = DeviceManager.getInstance().findDeviceFromUid(getStatusUid);

        Log.i(TAG, "Privileges:" + mMainDevice.isLivePlaySupport + " "
                + mMainDevice.isPlaybackSupport + " "
                + mMainDevice.isSettingsSupport + " " + mMainDevice.isPtzSupport + " "
                + mMainDevice.sharedByOther);
        nvrInfo = new NvrInfo();

        mBottomNavigationBar
                .setMode(1);
        //设置(图标，文字信息)、未激活状态，没选中的图标id.
        mBottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.normal_usage_pressed, R.string.select_normal_usage)
                .setInactiveIconResource(R.drawable.normal_usage));
        // The PTZ tab is added only with PTZ support, and the pager below gets its PTZ page under
        // the same condition, so tab index and page index stay equal.
        if (mMainDevice.isPtzSupport) {
            mBottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.ptz_tab_seleted, R.string.select_ptz)
                    .setInactiveIconResource(R.drawable.ptz_tab));
        }

        mBottomNavigationBar.initialise();
        // Arguments give a half-margin of 4 dp under the icon, 28 dp icons and 15 sp labels; see
        // setBottomNavigationItem for the resulting padding.
        setBottomNavigationItem(mBottomNavigationBar, 8, 28, 15);
        mBottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                Log.d(TAG, "mBottomNavigationBar onTabSelected:" + position);
                //底部按钮切换时，与viewpager关联
                vp_normal_ctrl.setCurrentItem(position, false);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
        // The bar is hidden, yet the tab and page listeners still keep both in step in case either
        // is changed in code.
        mBottomNavigationBar.setVisibility(View.GONE);
        List<View> mMViewList = new ArrayList<>();
        mMViewList.add(normal_ctrl_layout1);
        if (mMainDevice.isPtzSupport) {
            mMViewList.add(normal_ctrl_layout2);
        }
        MyViewPagerAdapter mMyViewPagerAdapter = new MyViewPagerAdapter(mMViewList, this);
        vp_normal_ctrl.setAdapter(mMyViewPagerAdapter);
        //viewpager滑动变化时，与底部按钮关联
        vp_normal_ctrl.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "position:" + position);
                // The check stops selectTab from firing onTabSelected, which would call
                // setCurrentItem back again.
                if (mBottomNavigationBar.getCurrentSelectedPosition() != position) {
                    mBottomNavigationBar.selectTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Each slot gets its own player; one MyPlayerStateListener serves both as the player
        // listener and the zoom gesture listener, so it knows its slot for errors and taps.
        for (int i = 0; i < CHN_NUM; i++) {
            PlayChannel ch = new PlayChannel(render_views[i], i, buffering_tips[i]);
            render_views[i].setOnTouchListener(mSlideTouchListener);
            ch.player = new LVLivePlayer(getApplicationContext());
            MyPlayerStateListener playerStateListener = new MyPlayerStateListener(ch.player, ch);
            ch.mRenderView.setOnZoomableTextureListener(playerStateListener);
            ch.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK); //停止后画面保持黑色
            // Five buffered frames before rendering; this trades start delay against smoothness
            // for every slot.
            ch.player.setBufferedFrameCount(5);
            ch.player.setPlayerListener(playerStateListener);
            ch.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            mChannels.add(ch);
        }

        // For a single camera only slot 0 gets a uid; slots 1 to 3 keep empty uids, so _StartPlay
        // would show no_stream for them.
        if (!mIsNVR) { //单IPC的uid
            try {
                PlayChannel ch = mChannels.get(0);
                ch.playTitle = title;
                ch.playUid = mMainDeviceUid;
                ch.initHelper();
                ch.username = username;
                ch.password = password;
                ch.play_ch = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Slot i is filled from sub-device mPlayNVRChannelStart + i. Status 1 means online;
            // anything else, or an index past the list that throws, leaves the slot blank so
            // _StartPlay shows no_stream instead of connecting.
            for (int i = 0; i < CHN_NUM; i++) {
                PlayChannel ch = mChannels.get(i);
                try {
                    DeviceManager.Device.SubDevice subDevice = mMainDevice.subDevicesList.get(mPlayNVRChannelStart + i);
                    DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(subDevice.uid);

                    if (subDevice.status == 1) {
                        ch.playTitle = title;
                        ch.playUid = subDevice.uid;
                        // Multi-stream NVRs start slots on stream 1; otherwise streamVideoQuality
                        // 2 picks stream 0. _StartPlay later replaces mPlayStream with the stored
                        // per-uid preference, so this value only matters until then.
                        if (mMainDevice.multiStreamSupport) {
                            ch.mPlayStream = 1;
                        } else {
                            ch.mPlayStream = (device.streamVideoQuality == 2 ? 0 : 1);
                        }
                        ch.initHelper();
                        ch.username = subDevice.username;
                        ch.password = subDevice.password;
                        ch.play_ch = mPlayNVRChannelStart + i;
                        Log.d(TAG, "ch.mPlayStream:" + ch.mPlayStream);
                    } else {
                        ch.playTitle = "";
                        ch.playUid = "";
                        ch.username = "";
                        ch.password = "";
                        ch.play_ch = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ch.playTitle = "";
                    ch.playUid = "";
                    ch.username = "";
                    ch.password = "";
                    ch.play_ch = 0;
                }
            }
        }
        mTitle = title;
        // With one channel there is nothing to split, so the split button is hidden.
        if (mNVRTotalChannelNum == 1) {
            portrait_ctrl_btn4.setVisibility(View.GONE);
        }
        //第一次启动时处理
        mStartPlayTime = System.currentTimeMillis();
        // PTZ actions always go to the selected slot's deviceHelper, which is null if that slot
        // never had a non-empty uid when initHelper ran.
        ptz_ctrl_view.init(new PTZCtrlView.OnPTZCtrlListener() {
            @Override
            public void onPTZAction(int code, int speed) {
                Log.d(TAG, "ptz action:" + code);
                PlayChannel ch = mChannels.get(mDispChSel);
                if (ch.deviceHelper == null) {
                    Log.w(TAG, "deviceHelper not init");
                    return;
                }

                try {
                    switch (code) {
                        // Codes 1 to 4 send their commands with speed 5, codes 20 and 21 pass the
                        // speed reported by the view, 11 to 16 pass 1, and code 0 sends 100 with
                        // 0; unknown codes send nothing.
                        case 0:
                            ch.deviceHelper.ptzControl(100, 0);
                            break;
                        case 1:
                            ch.deviceHelper.ptzControl(0, 5);
                            break;
                        case 2:
                            ch.deviceHelper.ptzControl(2, 5);
                            break;
                        case 3:
                            ch.deviceHelper.ptzControl(1, 5);
                            break;
                        case 4:
                            ch.deviceHelper.ptzControl(3, 5);
                            break;
                        case 20:
                            ch.deviceHelper.ptzControl(101, speed);
                            break;
                        case 21:
                            ch.deviceHelper.ptzControl(102, speed);
                            break;
                        case 11:
                            ch.deviceHelper.ptzControl(8, 1);
                            break;
                        case 12:
                            ch.deviceHelper.ptzControl(9, 1);
                            break;
                        case 13:
                            ch.deviceHelper.ptzControl(103, 1);
                            break;
                        case 14:
                            ch.deviceHelper.ptzControl(104, 1);
                            break;
                        case 15:
                            ch.deviceHelper.ptzControl(105, 1);
                            break;
                        case 16:
                            ch.deviceHelper.ptzControl(106, 1);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true);
        updateCtrlBtnState();
        updateCloudBtnState();
        // Sets mPlayChNum to 1, stops and hides slots 1 to 3 and selects slot 0, which keeps its
        // assignment until playback starts after layout.
        ChangeSplitViews(mDispChSel, DEFAULT_SPLIT_NUM); //设置一画面
    }

    /**
     * Rebuilds the NVR channel list in place: one inflated row per sub-device, labelled CH1, CH2
     * and so on, with the cached snapshot as thumbnail and an overlay for status 0 (no device) or
     * 2 (offline). It also raises isNoDev or isDevOffline when such a channel exists.
     */
    private void getAllNvr() {
        root_container.removeAllViews();
        for (int i = 0; i < allNvrDevice.subDevicesList.size(); i++) {
            DeviceManager.Device.SubDevice subDevice = allNvrDevice.subDevicesList.get(i);
            IpcItemInfo info = new IpcItemInfo();
            info.channel = i;
            mInfoList.add(info);
            View item_view = LayoutInflater.from(this).inflate(R.layout.item_nvr, null);
            item_view.setOnClickListener(mItemClickListener);
            ItemViewHolder holder = new ItemViewHolder();
            holder.info = info;
            ImageView thumb_view = item_view.findViewById(R.id.id_thumbnail);//缩略图
            TextView chn_view = item_view.findViewById(R.id.tv_nvr_title);//标题
            holder.offline_layout = item_view.findViewById(R.id.offline_layout);
            holder.tv_offline = item_view.findViewById(R.id.tv_offline);
            item_view.setTag(holder);
            root_container.addView(item_view);
            // Same name pattern Event uses when saving a live snapshot for an NVR, so the
            // thumbnail is the last frame seen; for uid X and index 2 this gives X.jpg_ch2.jpg
            // under the thumbnail folder.
            String path = GlobalData.storage_dir0 + P2PDefines.APP_THUMB_TMP_DIR + "/" + allNvrUid + ".jpg_ch" + i + ".jpg";
            // Status values other than 0, 1 and 2 leave the row with default visibility and no
            // overlay text.
            if (subDevice.status == 0) {
                isNoDev = true;
                thumb_view.setVisibility(View.VISIBLE);
                holder.offline_layout.setVisibility(View.VISIBLE);
                if (new File(path).exists()) {
                    thumb_view.setImageURI(Uri.parse("file://" + path));
                } else {
                    thumb_view.setImageResource(R.drawable.empty_list);
                }
                holder.tv_offline.setText("无设备");
            } else if (subDevice.status == 1) {
                //设备在线
                thumb_view.setVisibility(View.VISIBLE);
                holder.offline_layout.setVisibility(View.GONE);
                if (new File(path).exists()) {
                    thumb_view.setImageURI(Uri.parse("file://" + path));
                } else {
                    thumb_view.setImageResource(R.drawable.empty_list);
                }
            } else if (subDevice.status == 2) {
                isDevOffline = true;
                thumb_view.setVisibility(View.VISIBLE);
                holder.offline_layout.setVisibility(View.VISIBLE);
                if (new File(path).exists()) {
                    thumb_view.setImageURI(Uri.parse("file://" + path));
                } else {
                    thumb_view.setImageResource(R.drawable.empty_list);
                }
                holder.tv_offline.setText("设备离线");
            }
            chn_view.setText("CH" + (i + 1));
        }
    }

    /**
     * Tapping a list row moves the selected slot to that channel, and in four-window mode refills
     * the whole page from it, then reloads arming capabilities for the new channel one second
     * later.
     */
    View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            final IpcItemInfo info = holder.info;
            DeviceManager.Device.SubDevice subDevice = allNvrDevice.subDevicesList.get(info.channel);
            // Only status 1 continues; status 0, 2 and any other value return, the first two after
            // a toast.
            if (subDevice.status == 0) {
                ToastUtils.showShort(getString(R.string.no_device));
                return;
            } else if (subDevice.status == 1) {
                //设备在线
            } else if (subDevice.status == 2) {
                ToastUtils.showShort(getString(R.string.offline));
                return;
            } else {
                return;
            }

            // Clearing cached capabilities and arming state makes the button show loading until
            // mSelectRun and the 1020 and 808 replies bring fresh data.
            nvrInfo.support = true;
            nvrInfo.mPersonDetectAlarmCfg = null;
            nvrInfo.pdSupport = false;
            nvrInfo.mSysCtrlStr = null;
            alarmOpen = false;
            portrait_ctrl_btn15.setVisibility(View.VISIBLE);
            portrait_ctrl_btn15.setImageResource(R.drawable.loading_nvr);
            portrait_ctrl_btn15.setBottomText(R.string.nvr_load);
            portrait_ctrl_btn15.setEnabled(false);
            // The control targets the picked channel. mSelectRun later makes it mCtrl.
            mSelectCtrl = new LanSettingCtrl(subDevice.uid, -1, "", "");
            mSelectNum = info.channel;
            DeviceManager.Device.SubDevice subDevice1 = allNvrDevice.subDevicesList.get(info.channel);
            // The tapped channel becomes the new page start, so in four-window mode it appears in
            // slot 0.
            mPlayNVRChannelStart = info.channel;
            // The selected slot switches to the tapped channel; the stream value set here is
            // replaced by _StartPlay from the stored preference.
            PlayChannel ch = mChannels.get(mDispChSel);
            ch.playUid = subDevice1.uid;
            ch.play_ch = info.channel;
            ch.password = subDevice1.password;
            ch.username = subDevice1.username;
            ch.mPlayStream = 1;
            // _StartPlay also stops first, so this pair tears down and reconnects the slot even if
            // it already showed this channel.
            _StopPlay(ch);
            _StartPlay(ch);

            toolbar_title.setText(mTitle + " CH" + (info.channel + 1));

            // In four-window mode every slot is reassigned from the new start, including the
            // selected one: tapping channel index 5 while slot 2 is selected leaves slot 0 on
            // index 5 and slot 2 on index 7.
            if (mPlayChNum == 4) {
                for (PlayChannel channel : mChannels) {
                    Log.d(TAG, "SwitchPlayNextScreen: channel:" + channel);
                    Log.d(TAG, "SwitchPlayNextScreen: mPlayNVRChannelStart + channel.myIndex:" + channel.myIndex + ";mPlayNVRChannelStart:" + mPlayNVRChannelStart);
                    int ch_num = mPlayNVRChannelStart + channel.myIndex;
                    // The last test holds for every slot when four windows show; the second stops
                    // slots past the end, so with 6 channels and start 4, slots 0 and 1 play
                    // indexes 4 and 5 and slots 2 and 3 stop.
                    if ((ch_num >= 0) && (ch_num < mNVRTotalChannelNum) && (ch_num < (mPlayNVRChannelStart + mPlayChNum))) {
                        try {
                            DeviceManager.Device.SubDevice subDevice2 = mMainDevice.subDevicesList.get(ch_num);
                            DeviceManager.Device device1 = DeviceManager.getInstance().findDeviceFromUid(subDevice2.uid);
                            if (subDevice2.status == 1) {
                                channel.playUid = subDevice2.uid;
                                if (mMainDevice.multiStreamSupport) {
                                    channel.mPlayStream = 1;
                                } else {
                                    channel.mPlayStream = (device1.streamVideoQuality == 2 ? 0 : 1);
                                }
                                channel.initHelper();
                                channel.username = subDevice2.username;
                                channel.password = subDevice2.password;
                                channel.play_ch = ch_num;
                            } else {
                                // An offline channel gets an empty uid so _StartPlay shows
                                // no_stream; initHelper does nothing for an empty uid, leaving the
                                // previous deviceHelper in place.
                                channel.playUid = "";
                                channel.initHelper();
                                channel.username = "";
                                channel.password = "";
                                channel.play_ch = ch_num;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        _StartPlay(channel);
                    } else {
                        _StopPlay(channel);
                    }
                }
                // ChangeSplitViews skips the selected slot when its channel already matches and
                // refills the other three through refillChannel, which starts them again, then
                // selects slot 0 and updates the title.
                ChangeSplitViews(mDispChSel, 4); //设置四画面
                ChangeTitle();
            }
            // The delay gives the new control time to authorise before mSelectRun checks
            // isCfgChnAuthed.
            mHandle.postDelayed(mSelectRun, 1000);
            updateCtrlBtnState();
        }
    };

    /**
     * Stored as each row's tag; only info, offline_layout and tv_offline are filled by getAllNvr.
     */
    class ItemViewHolder {
        IpcItemInfo info;
        SimpleDraweeView id_status1_icon;
        TextView id_status1_txt;
        LinearLayout id_status2_layout;
        SimpleDraweeView id_status2_icon;
        SimpleDraweeView id_check_box;
        ImageView id_thumbnail;
        TextView id_status2_txt;
        LinearLayout root_container;
        RelativeLayout offline_layout;
        TextView tv_offline;
    }

    /**
     * Examples with title Home: one channel in total gives Home; single window with start 4 and
     * slot 0 gives Home CH5; four windows with start 4 and 6 channels gives Home CH5-6, since the
     * end is capped at the total.
     */
    void ChangeTitle() {
        if (mNVRTotalChannelNum <= 1) {
            toolbar_title.setText(mTitle);
        } else if (mPlayChNum == 1) {
            String ss = String.format("%s CH%d", mTitle, (mPlayNVRChannelStart + mDispChSel + 1));
            toolbar_title.setText(ss);
        } else {
            int end_index = ((mPlayNVRChannelStart + mPlayChNum) <= (mNVRTotalChannelNum) ? (mPlayNVRChannelStart + mPlayChNum) : (mNVRTotalChannelNum));
            String ss = String.format("%s CH%d-%d", mTitle, (mPlayNVRChannelStart + 1), (end_index));
            toolbar_title.setText(ss);
        }
    }
    /**
     * Moves one page back when perPage is true (a rightward swipe) or forward otherwise, refills
     * the slots, and reloads arming capabilities for the selected slot one second later.
     */
    void SwitchPlayNextScreen(boolean perPage) {
        portrait_ctrl_btn15.setVisibility(View.VISIBLE);
        portrait_ctrl_btn15.setImageResource(R.drawable.loading_nvr);
        portrait_ctrl_btn15.setBottomText(R.string.nvr_load);
        portrait_ctrl_btn15.setEnabled(false);
        // In single-window mode the visible channel is start plus the selected slot, so stepping
        // starts from what the user sees rather than from slot 0.
        startChn = mPlayNVRChannelStart + ((mPlayChNum == 1) ? mDispChSel : 0);
        Log.e(TAG, "SwitchPlayNextScreen----startChn:" + startChn + ";mPlayNVRChannelStart:" + mPlayNVRChannelStart + " prePage:" + perPage);
        // Steps by the window count: with four windows and start 4, forward gives 8 and back gives
        // 0; with one window, back from 3 gives 2.
        if (perPage) {
            startChn -= mPlayChNum;
        } else {
            startChn += mPlayChNum;
        }
        // Stepping past either end returns to channel 0: with 10 channels and start 8 in
        // four-window mode, forward gives 12, which resets to 0; back from 0 also gives 0.
        if ((startChn < 0) || (startChn >= mNVRTotalChannelNum)) {
            startChn = 0;
        }
        mPlayNVRChannelStart = startChn;
        // The loop below fills slots from slot 0, so in single-window mode the visible window must
        // become slot 0, which sits in row 1.
        if ((mPlayChNum == 1) && (mDispChSel != 0)) {
            render_layout[mDispChSel].setVisibility(View.GONE);
            render_layout[0].setVisibility(View.VISIBLE);
            play_win_line1.setVisibility(View.VISIBLE);
            play_win_line2.setVisibility(View.GONE);
            mDispChSel = 0;
        }
        for (PlayChannel channel : mChannels) {
            Log.d(TAG, "SwitchPlayNextScreen: channel:" + channel);
            Log.d(TAG, "SwitchPlayNextScreen: mPlayNVRChannelStart + channel.myIndex:" + channel.myIndex + ";mPlayNVRChannelStart:" + mPlayNVRChannelStart);
            int ch_num = mPlayNVRChannelStart + channel.myIndex;
            // With one window only slot 0 passes the last test and plays; the others are stopped.
            if ((ch_num >= 0) && (ch_num < mNVRTotalChannelNum) && (ch_num < (mPlayNVRChannelStart + mPlayChNum))) {
                try {
                    DeviceManager.Device.SubDevice subDevice = mMainDevice.subDevicesList.get(ch_num);
                    DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(subDevice.uid);
                    if (subDevice.status == 1) {
                        channel.playUid = subDevice.uid;
                        if (mMainDevice.multiStreamSupport) {
                            channel.mPlayStream = 1;
                        } else {
                            channel.mPlayStream = (device.streamVideoQuality == 2 ? 0 : 1);
                        }
                        channel.initHelper();
                        channel.username = subDevice.username;
                        channel.password = subDevice.password;
                        channel.play_ch = ch_num;
                    } else {
                        channel.playUid = "";
                        channel.initHelper();
                        channel.username = "";
                        channel.password = "";
                        channel.play_ch = ch_num;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                _StartPlay(channel);
            } else {
                _StopPlay(channel);
            }
        }
        ChangeTitle();
        updateCtrlBtnState();
        updateCloudBtnState();
        // The reset below clears cached capabilities for the newly shown channel; the try keeps a
        // failure here from skipping the delayed capability reload.
        if (nvrInfo == null) {
            nvrInfo = new NvrInfo();
        }
        try {
            nvrInfo.support = true;
            nvrInfo.mPersonDetectAlarmCfg = null;
            nvrInfo.pdSupport = false;
            nvrInfo.mSysCtrlStr = null;
            alarmOpen = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The control targets the selected slot's new uid, which is empty when that channel is
        // offline.
        mSwitchCtrl = new LanSettingCtrl(mChannels.get(mDispChSel).playUid, -1, "", "");
        mSwitchDevice = DeviceManager.getInstance().findDeviceFromUid(mChannels.get(mDispChSel).playUid);
        mHandle.postDelayed(mSwitchRun, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Players are released first, then the handler queue is cleared so no delayed Runnable runs
     * after nvrInfo is nulled, then stopAll stops the channels and the clock thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            for (PlayChannel channel : mChannels) {
                channel.player.release();
                channel.mRenderView = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.w(TAG, "onDestroy");
        try {
            mHandle.removeCallbacksAndMessages(null);
            nvrInfo = null;
            mRun = null;
            mSwitchRun = null;
            mFourSwitchRun = null;
            mSelectRun = null;
            stopAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers for events before any playback starts so VideoState messages reach Event, rebuilds
     * the channel list, redoes the orientation layout, restarts playback when returning from the
     * background and starts the clock thread.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // onStop unregisters, so each onStart and onStop pair keeps exactly one registration.
        EventBus.getDefault().register(this);
        mIsInBackground = false;
        //nvr设备列表切换
        mSwitchUpDown = true;
        // The list is rebuilt each time so status overlays and cached thumbnails reflect the
        // latest device data.
        getAllNvr();
        rootView.removeView(nvr_all_dev);
        // mSwitchUpDown was set true just above, so only the first branch runs here; it re-adds
        // the list below the pager area in collapsed form.
        if (mSwitchUpDown) {
            mlp = new ConstraintLayout.LayoutParams(-1, 0);
            mlp.bottomToTop = R.id.bottom_navigation_bar;
            rootView.addView(nvr_all_dev, mlp);
            root_container.setVisibility(View.GONE);
            bottom_viewpager.setVisibility(View.VISIBLE);
            iv_switch_up_down.setBackgroundResource(R.drawable.nvr_dev_up);
            Log.d(TAG, "onCreate:进入1");
        } else {
            mlp = new ConstraintLayout.LayoutParams(-1, 0);
            mlp.bottomToTop = R.id.bottom_navigation_bar;
            rootView.addView(nvr_all_dev, mlp);
            Log.d(TAG, "onCreate:进入2");
        }
        //延迟一秒
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The helper thread only posts; mHandle belongs to the main looper, so mRun runs
                // on the main thread one second later.
                mHandle.postDelayed(mRun, 1000);
            }
        }).start();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else {
            switchScreenOrientation(false);
        }

        // On any network other than WIFI a data-usage tip shows for 4 seconds.
        if (!XWifiManager.GetNetworkType(this).equals("WIFI")) {
            tip_traffic_attention_layout.setVisibility(View.VISIBLE);
            //4秒后消失提醒条
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tip_traffic_attention_layout.setVisibility(View.GONE);
                }
            }, 4000);
        }

        // The first start waits for the layout listener in switchScreenOrientation, which binds
        // the textures; later onStart calls restart directly because onStop stopped every channel.
        if (!firstTimePlay) {
            try {
                if (mPlayChNum == 4) {
                    for (int i = 0; i < mPlayChNum; i++) {
                        _StartPlay(mChannels.get(i));
                    }
                } else {
                    _StartPlay(mChannels.get(mDispChSel));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Every 500 ms the date-time label is refreshed; the weekday label changes only when
            // DAY_OF_WEEK differs from the last value, and starting at -1 makes the first tick set
            // it.
            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    int day_of_week = -1;
                    try {
                        // The loop has no exit condition; interrupt from stopAll makes sleep
                        // throw, and the outer catch ends the thread.
                        while (true) {
                            Thread.sleep(500);
                            final int _day_of_week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_play_time_show.setText(format0.format(Calendar.getInstance().getTime()));
                                }
                            });
                            if (day_of_week != _day_of_week) {
                                day_of_week = _day_of_week;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_time_show.setText(ExtraFunction.getWeekDayName(P2PApplication.getInstance(), _day_of_week));
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
            mUpdateTimeThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays true until the first global layout after switchScreenOrientation, which binds each
     * player to its texture view and starts playback once.
     */
    boolean firstTimePlay = true;

    /**
     * Orientation changes re-run the whole layout swap; this only happens here when the activity
     * receives configuration changes instead of being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Each channel is stopped inside its own try so one failure does not leave the others playing.
     */
    void stopAll() {
        for (PlayChannel chn : mChannels) {
            try {
                _StopPlay(chn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Throws and is caught when onStart never created the thread.
        try {
            mUpdateTimeThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ptz_ctrl_view.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            stopAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after stopping so play-state events still queued for the main thread are ignored.
        mIsInBackground = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers events posted from WaitStreamTask's background thread and from
     * player callbacks on the main thread, so view updates here are safe to make directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final EventMsg msg) {
        switch (msg._msg_type) {
            // Replies to commands sent through mCtrl, told apart by result.cmd; the XML response
            // is parsed into the matching NetSDK type.
            case EventMsg.LAN_SETTING_EXCHANGE_RESULT:
                try {
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                    // 808 carries the person-detect config; caching it in nvrInfo lets updateUI(1)
                    // show armed only when both day and night are enabled.
                    if (result.cmd == 808) {
                        NetSDK_PersonDetectAlarm o = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(result.response);

                        nvrInfo.mPersonDetectAlarmCfg = o;
                        updateUI(1);
                    } else if (result.cmd == 1020) {
                        // Holding GlobalData.ltApiLocker serialises this parsing and state update
                        // with other code that takes the same lock.
                        synchronized (GlobalData.ltApiLocker) {
                            try {
                                NetSDK_SysControlString dat = (NetSDK_SysControlString) new NetSDK_SysControlString().fromXML(result.response);
                                nvrInfo.mSysCtrlStr = dat;
                                // Either marker in the capability string counts as person-detect
                                // support; 808 is requested only when no config is cached yet.
                                if (dat.SystemConfigString.contains(NetSDK_SysControlString.FUCTION_PD_POLYGON) || dat.SystemConfigString.contains(NetSDK_SysControlString.FUNCTION_ALARM_PD)) {
                                    nvrInfo.pdSupport = true;
                                    if (nvrInfo.pdSupport) {
                                        if (nvrInfo.mPersonDetectAlarmCfg == null) {
                                            portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                                            mCtrl.P2PGetDevConfig(808, null);
                                        }
                                    }
                                } else {
                                    portrait_ctrl_btn15.setVisibility(View.INVISIBLE);
                                }
                                // mScareOffSupport decides whether the scare-off button offers the
                                // action at all, and mScare whether it sends it.
                                if (dat.SystemConfigString.contains(NetSDK_SysControlString.FUNCTION_SCARE_OFF)) {
                                    mScareOffSupport = true;
                                    mScare = true;
                                } else {
                                    mScareOffSupport = false;
                                    mScare = false;
                                }
                                // mdSupport is never set true in this class, so support becomes
                                // false exactly when person detection is unsupported.
                                if (!nvrInfo.pdSupport && !nvrInfo.mdSupport) {
                                    nvrInfo.support = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    nvrInfo.support = false;
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    } else if (result.cmd == 829) {
                        // After the set reply the cached config takes the values just sent, so the
                        // next dePloy or reMoval compares against the new state; a missing config
                        // throws and is caught below.
                        if (nvrInfo.pdSupport) {
                            nvrInfo.mPersonDetectAlarmCfg.EnableDay = mDeployOrRemoval;
                            nvrInfo.mPersonDetectAlarmCfg.EnableNight = mDeployOrRemoval;
                            nvrInfo.mPersonDetectAlarmCfg.audioPlayAction.Enable = mDeployOrRemoval;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case EventMsg.VIDEO_PLAY_STATE_CHANGE:
                // The state codes come from WaitStreamTask and the player listener: 0 buffering, 1
                // stream ready, 2 retry, -1 timeout.
                if (mIsInBackground) return; //后台不处理
                VideoState vs = (VideoState) (msg._msg_body);
                // Stream ready: hide the buffering tip, mark the slot live (which enables snapshot
                // and record) and save a frame as the list thumbnail.
                if (vs.state == 1) {
                    mChannels.get(vs.disp_ch).mBufferingTipLayout.setVisibility(View.GONE);
                    mChannels.get(vs.disp_ch).isLivePlay = true;
                    if (GlobalData.storage_dir0 != null) {
                        String dev_uid = mMainDeviceUid;
                        String path = null;
                        // A camera's thumbnail is uid.jpg; an NVR channel's is uid.jpg_chN.jpg
                        // with N the slot's absolute channel, the name getAllNvr loads.
                        if (!mIsNVR) {
                            path = GlobalData.storage_dir0 + P2PDefines.APP_THUMB_TMP_DIR + "/" + dev_uid + ".jpg";
                        } else {
                            path = GlobalData.storage_dir0 + P2PDefines.APP_THUMB_TMP_DIR + "/" + dev_uid + ".jpg" + "_ch" + mChannels.get(vs.disp_ch).play_ch + ".jpg";
                        }
                        Bitmap bmp = mChannels.get(vs.disp_ch).player.snapShot();
                        if (bmp != null)
                            ExtraFunc.SaveBitmapToImage(bmp, null, path);
                    }
                    if (!mIsSDCardChecked) {
                        mIsSDCardChecked = true;
                    }
                } else if (vs.state == -1) {
                    // Timeout: the slot is stopped and its timeout area, which retries the slot
                    // when tapped, shows the timeout text.
                    PlayChannel ch = mChannels.get(vs.disp_ch);

                    mChannels.get(vs.disp_ch).mBufferingTipLayout.setVisibility(View.GONE);
                    _StopPlay(mChannels.get(vs.disp_ch));
                    ch.player.stop();

                    mShowStreamInfo[vs.disp_ch].setText(R.string.tip_get_stream_timeout);
                    gettimeout_layouts[vs.disp_ch].setVisibility(View.VISIBLE);
                } else if (vs.state == 0) {
                    // Buffering: shown when a wait task begins.
                    mChannels.get(vs.disp_ch).mBufferingTipLayout.setVisibility(View.VISIBLE);
                } else if (vs.state == 2) {
                    //等待一半时间后重新取流
                    PlayChannel ch = mChannels.get(vs.disp_ch);
                    // Retry after half the wait or after a player error: the player reconnects
                    // with the preferred stream while the wait task keeps running, so the slot
                    // still times out if no frame arrives.
                    Log.i(TAG, "Not timeout, retry play");
                    ch.player.stop();
                    LVStreamType dest_stream = null;
                    Boolean video_stream = PreferencesStore.getVideoStream(P2pRealplayActivity.this, ch.playUid);
                    if (video_stream == null) video_stream = false;
                    // The same preference mapping as _StartPlay: stored true selects the major
                    // stream and mPlayStream 0, absent or false the minor stream and 1.
                    if (video_stream) {
                        dest_stream = LVStreamType.LV_STREAM_TYPE_MAJOR;
                        ch.mPlayStream = 0;
                    } else {
                        dest_stream = LVStreamType.LV_STREAM_TYPE_MINOR;
                        ch.mPlayStream = 1;
                    }
                    ch.player.reset();
                    ch.player.setLiveDataSource(ch.playUid, dest_stream, 1000);
                    ch.player.start();
                }
                // Runs for every state so snapshot, record and sound buttons follow the selected
                // slot's isLivePlay.
                updateCtrlBtnState();
                break;
            case EventMsg.SREAMRATE_UPDATE:
                VideoState vss = (VideoState) (msg._msg_body);
                int ch = vss.disp_ch;
                // The reported rate is divided by 1024 for display in KB/s, so 2048 shows as 2.00
                // KB/s.
                float net_stream = vss.state / 1024.0f;
                if (mChannels.get(ch).isLivePlay) {
                    // Only live slots are tracked. Three consecutive zero-rate reports reset the
                    // counter and open the speed label for six reports; any positive report resets
                    // the zero count.
                    if (net_stream <= 0) {
                        mChannels.get(ch).mNoStreamTimes++;
                        if (mChannels.get(ch).mNoStreamTimes >= 3) {
                            mChannels.get(ch).mNoStreamTimes = 0;
                            mChannels.get(ch).mSpeedShowTimes = 6;
                            if (mShowSpeedLayouts[ch].getVisibility() != View.VISIBLE) {
                                mShowSpeedLayouts[ch].setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mChannels.get(ch).mNoStreamTimes = 0;
                    }
                    // Each report uses up one display turn: after the reset to 6, the label shows
                    // on that report and the next five, then hides on the seventh unless zeros
                    // come again.
                    if (mChannels.get(ch).mSpeedShowTimes > 0) {
                        mChannels.get(ch).mSpeedShowTimes--;
                        if (mShowSpeedLayouts[ch].getVisibility() != View.VISIBLE) {
                            mShowSpeedLayouts[ch].setVisibility(View.VISIBLE);
                        }
                        String netStreamStr = String.format("%.2f", net_stream);
                        mShowSpeedTvList[ch].setText(netStreamStr + " KB/s");
                    } else {
                        if (mShowSpeedLayouts[ch].getVisibility() == View.VISIBLE) {
                            mShowSpeedLayouts[ch].setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case EventMsg.TALK_AMPLITUDE_UPDATE:
                int dis_ch = (int) (msg._msg_body);
                break;
        }
    }

    /**
     * Event body pairing a slot index 0 to 3 with a state code; posted for play-state and rate
     * updates.
     */
    static class VideoState {
        protected VideoState(int disp_ch, int state) {
            this.disp_ch = disp_ch;
            this.state = state;
        }

        public int disp_ch;
        public int state;
    }

    /**
     * Re-enables the arming button after loading and draws it as armed or disarmed. Code 1 reads
     * the cached person-detect config; any other code reads mDeployOrRemoval, which the button
     * click just set. Shared devices without settings permission hide the button.
     */
    private void updateUI(int code) {
        portrait_ctrl_btn15.setEnabled(true);
        if (code == 1) {
            try {
                // Armed needs support plus both EnableDay and EnableNight not "0"; a missing
                // config throws and is caught, leaving alarmOpen as it was.
                if (nvrInfo.pdSupport && !nvrInfo.mPersonDetectAlarmCfg.EnableDay.equals("0")
                        && !nvrInfo.mPersonDetectAlarmCfg.EnableNight.equals("0")) {
                    alarmOpen = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!alarmOpen) {
                portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
                portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);
            } else {
                portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_enable);
                portrait_ctrl_btn15.setBottomText(R.string.removal_alarm);
            }
        } else {
            // Drawn from the request just sent, not from a device reply.
            if (mDeployOrRemoval.equals("0")) {
                portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
                portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);
            } else {
                portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_enable);
                portrait_ctrl_btn15.setBottomText(R.string.removal_alarm);
            }
        }
        portrait_ctrl_btn15.setVisibility(View.VISIBLE);
        // Visibility is always set again at the end, so loading states elsewhere never leave the
        // button hidden for owners.
        if (mMainDevice.sharedByOther) {
            if (mMainDevice.isSettingsSupport) {
                portrait_ctrl_btn15.setVisibility(View.VISIBLE);
            } else {
                portrait_ctrl_btn15.setVisibility(View.INVISIBLE);
            }
        } else {
            portrait_ctrl_btn15.setVisibility(View.VISIBLE);
        }
    }

    // 布防
    void dePloy() {
        // Sends the deploy request only when person detection is supported and at least one of the
        // day, night or audio flags is "0", so pressing deploy on an already armed config sends
        // nothing.
        if (nvrInfo.pdSupport) {
            try {
                if (nvrInfo.mPersonDetectAlarmCfg.EnableDay.equals("0")
                        || nvrInfo.mPersonDetectAlarmCfg.EnableNight.equals("0")
                        || nvrInfo.mPersonDetectAlarmCfg.audioPlayAction.Enable.equals("0")) {
                    // A copy made by an XML round trip is changed, so the cached config keeps the
                    // old values until the 829 reply arrives.
                    NetSDK_PersonDetectAlarm pd = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(nvrInfo.mPersonDetectAlarmCfg.toXMLString());
                    pd.EnableDay = "1";
                    pd.EnableNight = "1";
                    pd.audioPlayAction.Enable = "1";
                    // The control is pointed at the tracked channel before sending so the request
                    // concerns the selected NVR channel.
                    mCtrl.setChannel(nvrInfo.channel);
                    pd.addHead(false);
                    mCtrl.P2PSetDevConfig(829, pd.toXMLString());
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    //撤防
    void reMoval() {
        // Mirror of dePloy: sends when any of the three flags is "1", with every flag set to "0";
        // a missing config throws NullPointerException and nothing is sent.
        if (nvrInfo.pdSupport) {
            try {
                if (nvrInfo.mPersonDetectAlarmCfg.EnableDay.equals("1")
                        || nvrInfo.mPersonDetectAlarmCfg.EnableNight.equals("1")
                        || nvrInfo.mPersonDetectAlarmCfg.audioPlayAction.Enable.equals("1")) {
                    NetSDK_PersonDetectAlarm pd = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(nvrInfo.mPersonDetectAlarmCfg.toXMLString());
                    pd.EnableDay = "0";
                    pd.EnableNight = "0";
                    pd.audioPlayAction.Enable = "0";
                    mCtrl.setChannel(nvrInfo.channel);
                    pd.addHead(false);
                    mCtrl.P2PSetDevConfig(829, pd.toXMLString());
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Each case acts on the selected slot or on layout; orientation buttons only request an
        // orientation and let onConfigurationChanged rebuild the layout.
        switch (view.getId()) {
            case R.id.fullscreen_back:
            case R.id.main_toolbar_iv_left: //返回
                finish();
                break;
            // Requesting portrait leads to switchScreenOrientation(false) through
            // onConfigurationChanged.
            case R.id.fullscreen_minimize: //退出全屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.main_toolbar_iv_right: //全屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;

            // Page 0 of the pager holds the normal controls; page 1, when present, holds PTZ.
            case R.id.btn_close_ptz:
                vp_normal_ctrl.setCurrentItem(0, true);
                break;

            // Expanding puts the list between the control bar and the bottom bar and hides the
            // pager; collapsing does the reverse.
            case R.id.iv_switch_up_down: {
                rootView.removeView(nvr_all_dev);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-1, 0);
                if (mSwitchUpDown) {
                    params.topToBottom = R.id.id_portrait_realplay_ctrl;
                    params.bottomToTop = R.id.bottom_navigation_bar;
                    rootView.addView(nvr_all_dev, params);
                    iv_switch_up_down.setBackgroundResource(R.drawable.nvr_dev_down);
                    root_container.setVisibility(View.VISIBLE);
                    bottom_viewpager.setVisibility(View.GONE);
                    mSwitchUpDown = false;
                } else {
                    params.bottomToTop = R.id.bottom_navigation_bar;
                    rootView.addView(nvr_all_dev, params);
                    iv_switch_up_down.setBackgroundResource(R.drawable.nvr_dev_up);
                    root_container.setVisibility(View.GONE);
                    bottom_viewpager.setVisibility(View.VISIBLE);
                    mSwitchUpDown = true;
                }
                break;
            }
            // The tag set in onCreate gives the slot; retry goes through _StartPlay, which also
            // runs the permission and empty-uid checks.
            case R.id.id_get_timeout_layout0:
            case R.id.id_get_timeout_layout1:
            case R.id.id_get_timeout_layout2:
            case R.id.id_get_timeout_layout3:
                try {
                    int ch = (int) view.getTag();
                    _StartPlay(mChannels.get(ch));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Toggles between one and four windows around the selected slot.
            case R.id.id_portrait_ctrl_btn4:{
                Log.e(TAG, "-----mDispChSel:" + mDispChSel);
                if (mPlayChNum == 1) {
                    ChangeSplitViews(mDispChSel, 4);
                } else {
                    ChangeSplitViews(mDispChSel, 1);
                }
                // Zoom is reset on every view because mSlideTouchListener ignores swipes while a
                // view's scale is not 1.
                for (ZoomableTextureView v : render_views) {
                    v.zoomOut(false);
                }
                updateCtrlBtnState();
                updateCloudBtnState();
                break;
            }
            // Snapshot of the selected slot, saved as image and thumbnail named by the same
            // millisecond timestamp so the two can be paired.
            case R.id.id_portrait_ctrl_btn0:
                PermissionUtils.dynamicReadPermission(P2pRealplayActivity.this);
                long cur_time = System.currentTimeMillis();
                String str_snap_path = GlobalData.storage_dir0 + P2PDefines.RECORD_DIR + "/" + cur_time + ".jpg";
                String str_snap_thumbnail_path = GlobalData.storage_dir0 + P2PDefines.RECORD_THUMBNAIL_DIR + "/" + cur_time + ".jpg";

                // player.snapShot returns null when no frame is available, which only logs.
                if (mChannels.get(mDispChSel).mRenderView != null) {
                    Bitmap bmp = mChannels.get(mDispChSel).player.snapShot();
                    if (bmp != null) {
                        ExtraFunc.SaveBitmapToImage(bmp, str_snap_path, str_snap_thumbnail_path);
                        TipDialogs.NotificationMsg.show(P2pRealplayActivity.this,
                                R.drawable.logo_color,
                                getString(R.string.app_name),
                                getString(R.string.tip_snap_success)).setOnNotificationClickListener(
                                new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                    @Override
                                    public void OnClick(int nID) {
                                        Intent intent = new Intent(P2pRealplayActivity.this, ImageViewerActivity.class);
                                        intent.putExtra("ARG_IMG_PATH", str_snap_path);
                                        ActivityUtils.startActivity(intent);
                                    }
                                }
                        );
                    } else {
                        Log.w(TAG, "snap fail!");
                    }
                }
                break;
            // Toggles recording on the selected slot; the record button is enabled only while the
            // slot is live and storage exists.
            case R.id.id_portrait_ctrl_btn1:
                PermissionUtils.dynamicReadPermission(P2pRealplayActivity.this);
                // Recording stops through the same steps as _StopPlay.
                if (mChannels.get(mDispChSel).mRecHandle) {
                    mRecIndicators[mDispChSel].Hide();
                    mChannels.get(mDispChSel).player.stopRecordingContent();
                    mChannels.get(mDispChSel).mRecHandle = false;
                    if (mRecordTimeCheckThread != null) {
                        mRecordTimeCheckThread.interrupt();
                        mRecordTimeCheckThread = null;
                    }
                    // Recordings shorter than 5000 ms only raise a toast; the file itself is left
                    // as stopRecordingContent wrote it.
                    if ((System.currentTimeMillis() - mChannels.get(mDispChSel).mStartRecTime) < 5000) {
                        ToastUtils.showShort(R.string.record_duration_too_short);
                    } else {
                        TipDialogs.NotificationMsg.show(
                                P2pRealplayActivity.this, R.drawable.logo_color,
                                getString(R.string.app_name),
                                getString(R.string.tip_record_finished))
                                .setOnNotificationClickListener(
                                        new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                            @Override
                                            public void OnClick(int nID) {

                                            }
                                        });
                    }
                } else {
                    // Recording and its thumbnail share one millisecond stem, the mp4 in the
                    // record folder and the jpg in the thumbnail folder.
                    String time_str = String.valueOf(System.currentTimeMillis());
                    String record_thumbnail_path = GlobalData.storage_dir0 + P2PDefines.RECORD_THUMBNAIL_DIR + "/" + time_str + ".jpg";
                    String record_path = GlobalData.storage_dir0 + P2PDefines.RECORD_DIR + "/" + time_str + ".mp4";
                    try {
                        // mRecHandle and the indicator are set only on LV_PLAYER_SUCCESS, so a
                        // failed start leaves the button idle.
                        if (mChannels.get(mDispChSel).player.startRecordingContent(record_path) == LVPlayerCode.LV_PLAYER_SUCCESS) {
                            mChannels.get(mDispChSel).mRecHandle = true;
                            mChannels.get(mDispChSel).mStartRecTime = System.currentTimeMillis();
                            mRecIndicators[mDispChSel].Show();
                            Bitmap bmp = mChannels.get(mDispChSel).player.snapShot();
                            if (bmp != null) {
                                ExtraFunc.SaveBitmapToImage(bmp, null, record_thumbnail_path);
                            }
                        } else {
                            Log.w(TAG, "Fail startRecordingContent!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                updateCtrlBtnState();
                break;
            case R.id.id_portrait_ctrl_btn2:
                // While talk is open the sound button is ignored, because talkTouchListener
                // manages muting then.
                if (mChannels.get(mDispChSel).mIsTalkOpen) return;
                // Muting every other slot keeps at most one slot audible.
                for (int index = 0; index < CHN_NUM; index++) {
                    if (mDispChSel != index) {
                        mChannels.get(index).isAudioPlay = false;
                        try {
                            mChannels.get(index).player.mute(true);
                        } catch (Exception e) {}
                    }
                }
                mChannels.get(mDispChSel).isAudioPlay = !mChannels.get(mDispChSel).isAudioPlay;
                if (mChannels.get(mDispChSel).isAudioPlay) {
                    mChannels.get(mDispChSel).player.mute(false);
                } else {
                    mChannels.get(mDispChSel).player.mute(true);
                }
                updateCtrlBtnState();
                break;
            // Flips the selected slot between major (0) and minor (1) stream and stores the choice
            // per uid, which _StartPlay reads on every start.
            case R.id.id_portrait_ctrl_btn3: {
                PlayChannel ch = mChannels.get(mDispChSel);
                if (ch.mPlayStream == 0) {
                    ch.mPlayStream = 1;
                    PreferencesStore.setVideoStream(this, ch.playUid, false);
                } else {
                    ch.mPlayStream = 0;
                    PreferencesStore.setVideoStream(this, ch.playUid, true);
                }
                // The switch takes effect only for slots that have a deviceHelper; the preference
                // is stored either way.
                if (ch.deviceHelper != null) {
                    int res = 2;
                    if (ch.mPlayStream == 0)
                        res = 2;
                    else
                        res = 1;
                    // Multi-stream NVRs and single cameras apply the change by reconnecting; other
                    // NVRs ask the device to change quality instead, with 2 for major and 1 for
                    // minor, and toast only on success.
                    if (mIsNVR) {
                        if (mMainDevice.multiStreamSupport) {
                            Log.d(TAG, "NVR multi stream is support!");
                            //NVR设置多码流后需停止、开始直播
                            _StopPlay(ch);
                            _StartPlay(ch);
                        } else {
                            // The callback may arrive off the main thread, so the toast is posted
                            // with runOnUiThread.
                            ch.deviceHelper.setStreamVideoQuality(res, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean b, Object o) {
                                    try {
                                        Log.d(TAG, "b: " + b + ", o --> " + o);
                                        if (b) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(P2pRealplayActivity.this, R.string.res_toggle_success, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        _StopPlay(ch);
                        _StartPlay(ch);
                    }

                }
                updateCtrlBtnState();
            }
            break;
            case R.id.id_portrait_ctrl_btn13:
                vp_normal_ctrl.setCurrentItem(1, true);
                break;
            // Opens SD-card playback. For an NVR it sends the absolute channel start plus selected
            // slot with that sub-device's credentials, and returns without action if the channel
            // is outside the sub-device list.
            case R.id.id_portrait_ctrl_btn12: {
                Intent intent1 = new Intent(this, LTSDCardPlaybackActivity.class);
                String dev_title = null;
                String serial_id = null;
                String username = null;
                String password = null;
                if (mMainDevice.isNVR) {
                    int absolute_chn = mPlayNVRChannelStart + mDispChSel;
                    if (absolute_chn < 0 || absolute_chn >= mMainDevice.subDevicesList.size()) {
                        return;
                    }
                    DeviceManager.Device.SubDevice dev = mMainDevice.subDevicesList.get(absolute_chn);
                    dev_title = mTitle;
                    serial_id = dev.uid;
                    username = dev.username;
                    password = dev.password;
                    intent1.putExtra("ARG_PLAY_TITLE", dev_title);
                    intent1.putExtra("ARG_SERIAL_ID", serial_id);
                    intent1.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                    intent1.putExtra("ARG_PLAY_USERNAME", username);
                    intent1.putExtra("ARG_PLAY_PASSWORD", password);
                    intent1.putExtra("ARG_PLAY_CHANNEL", absolute_chn);
                    ActivityUtils.startActivity(intent1);
                } else {
                    // For a single camera the selected slot's own title, uid and credentials are
                    // passed, with no channel extra.
                    dev_title = mChannels.get(mDispChSel).playTitle;
                    serial_id = mChannels.get(mDispChSel).playUid;
                    username = mChannels.get(mDispChSel).username;
                    password = mChannels.get(mDispChSel).password;
                    intent1.putExtra("ARG_PLAY_TITLE", dev_title);
                    intent1.putExtra("ARG_SERIAL_ID", serial_id);
                    intent1.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                    intent1.putExtra("ARG_PLAY_USERNAME", username);
                    intent1.putExtra("ARG_PLAY_PASSWORD", password);
                    ActivityUtils.startActivity(intent1);
                }

                break;
            }
            // Settings open for the selected slot's uid, together with the main device uid, the
            // absolute channel and the NVR channel count.
            case R.id.id_portrait_ctrl_btn10: {
                Intent intent = new Intent(this, DeviceSettingsActivity.class);
                intent.putExtra("ARG_LAN_OR_P2P", 0);
                intent.putExtra("ARG_PLAY_TITLE", mChannels.get(mDispChSel).playTitle);
                intent.putExtra("ARG_SERIAL_ID", mChannels.get(mDispChSel).playUid);
                intent.putExtra("ARG_SERIAL_ID_MAIN", mMainDeviceUid);
                intent.putExtra("ARG_PLAY_USERNAME", mChannels.get(mDispChSel).username);
                intent.putExtra("ARG_PLAY_PASSWORD", mChannels.get(mDispChSel).password);
                intent.putExtra("ARG_PLAY_CHANNEL", mChannels.get(mDispChSel).play_ch);
                intent.putExtra("ARG_CHANNEL_NUM", mNVRTotalChannelNum);
                intent.putExtra("ARG_IS_NVR", mIsNVR);
                ActivityUtils.startActivity(intent);
                break;
            }
            // Talk buttons act through talkTouchListener; a click only refreshes button state once
            // the touch has ended.
            case R.id.id_portrait_ctrl_btn11: {
                updateCtrlBtnState();
                break;
            }
            case R.id.btn_talk_f:
                updateCtrlBtnState();
                break;
            case R.id.id_portrait_ctrl_btn14:
                // Without the capability from the 1020 reply an info dialog explains the action is
                // unsupported; with it but mScare false, the offline toast shows.
                if (mScareOffSupport) {
                    if (mScare) {
                        TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                                getString(R.string.send_drive_cmd),
                                getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Command 1112 goes through the current mCtrl, the control
                                        // for the most recently selected channel; the finished
                                        // dialog appears right after sending, without waiting for
                                        // a reply.
                                        mCtrl.P2PSystemControl(1112,
                                                new NetSDK_ScareOff(1, 1, 1).toXmlString());

                                        TipDialogs.showNormalInfoDialog(P2pRealplayActivity.this, getString(R.string.tip), getString(R.string.scare_finished));
                                    }
                                }, getString(R.string.cancel));
                    } else {
                        Toast.makeText(this, getString(R.string.offline), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.no_support_action));
                }

                break;
            case R.id.id_portrait_ctrl_btn15: //布防&撤防
                // alarmOpen flips before any reply, and updateUI(2) draws the button from
                // mDeployOrRemoval; if dePloy or reMoval sends nothing, the button still changes.
                if (alarmOpen) {
                    mDeployOrRemoval = "0";
                    reMoval(); // 撤防
                    alarmOpen = false;
                } else {
                    mDeployOrRemoval = "1";
                    dePloy(); //开启布防
                    alarmOpen = true;
                }
                updateUI(2);
                break;
        }

    }

    /**
     * Back leaves fullscreen instead of closing, except while controls are animating, when it is
     * consumed with no effect; volume keys change media volume and are consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isInFullScreen) {
                if (!onViewAnimate)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            SystemInfoUtil.adjustMediaVolumeValue(this, true);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            SystemInfoUtil.adjustMediaVolumeValue(this, false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears every slot's highlight and ends any open intercom on all slots, so changing selection
     * always closes talk. In single-window mode it returns before changing mDispChSel, so sel is
     * ignored there.
     */
    void ChangeSelectWin(int sel) {
        int padding = DensityUtils.dp2px(this, 2);
        for (int i = 0; i < CHN_NUM; i++) {
            render_layout[i].setBackgroundColor(Color.rgb(240, 240, 240));
            render_layout[i].setPadding(0, 0, 0, 0);
            try {
                if (mChannels.get(i).mTalkHandle != null) {
                    mChannels.get(i).mTalkHandle.stop();
                    mChannels.get(i).mTalkHandle = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mPlayChNum == 1) return;
        mDispChSel = sel;
        // The selected window gets a coloured background showing through 2 dp of padding as a
        // border.
        render_layout[mDispChSel].setBackgroundColor(getResources().getColor(R.color.color_channel_win_selected_bg));
        render_layout[mDispChSel].setPadding(padding, padding, padding, padding);

        updateCtrlBtnState();
        updateCloudBtnState();
    }

    /**
     * mode 1 stops and hides every window except sel and hides the row without it (windows 0–1
     * form row 1). mode 4 refills the other three from mPlayNVRChannelStart. sel itself keeps
     * playing in both cases unless it shows a channel other than its own slot.
     */
    void ChangeSplitViews(int sel, int mode) {
        // Set first because ChangeSelectWin and updateCtrlBtnState below read mPlayChNum.
        mPlayChNum = mode;
        if (mode == 1) {
            for (int i = 0; i < CHN_NUM; i++) {
                if (i == sel) continue;
                _StopPlay(mChannels.get(i));
                render_layout[i].setVisibility(View.GONE);
            }
            // Slots 0 and 1 are row 1 and slots 2 and 3 row 2, so the row without sel is hidden.
            if (sel < 2) {
                play_win_line2.setVisibility(View.GONE);
            } else {
                play_win_line1.setVisibility(View.GONE);
            }
        } else {  //多画面
            play_win_line1.setVisibility(View.VISIBLE);
            play_win_line2.setVisibility(View.VISIBLE);
            for (int i = 0; i < CHN_NUM; i++) {
                // The selected slot keeps playing only when it already shows its own page channel;
                // otherwise it is refilled like the others.
                if (i == sel && mChannels.get(i).play_ch == mPlayNVRChannelStart + i) continue;
                refillChannel(mChannels.get(i), mPlayNVRChannelStart + i);
                render_layout[i].setVisibility(View.VISIBLE);
            }
            if (isPageIndicatorOpen) {
                int pageNum = (mNVRTotalChannelNum + (mPlayChNum) - 1) / (mPlayChNum);
                int curPageIndex = mPlayNVRChannelStart / (mPlayChNum);
            }
        }
        // In four-window mode this selects slot 0; in single-window mode ChangeSelectWin returns
        // early and mDispChSel stays sel.
        ChangeSelectWin(0);
        updateCtrlBtnState();
        ChangeTitle();
    }

    /**
     * Assigns absolute channel ch_num to a slot and starts it. Out-of-range channels are stopped
     * without playing; offline channels get an empty uid so _StartPlay shows no_stream.
     * mPlayStream is left for _StartPlay to set from the stored preference.
     */
    private void refillChannel(PlayChannel channel, int ch_num) {
        if ((ch_num < 0) || (ch_num >= mNVRTotalChannelNum)) {
            _StopPlay(channel);
            return;
        }
        try {
            DeviceManager.Device.SubDevice subDevice = mMainDevice.subDevicesList.get(ch_num);
            boolean online = (subDevice.status == 1);
            channel.playUid = online ? subDevice.uid : "";
            channel.username = online ? subDevice.username : "";
            channel.password = online ? subDevice.password : "";
            channel.play_ch = ch_num;
            channel.initHelper();
        } catch (Exception e) {
            e.printStackTrace();
        }
        _StartPlay(channel);
    }

    /**
     * Rebuilds the root layout for fullscreen or portrait by removing every child and re-adding
     * the needed views with fresh constraints. A one-shot layout listener then re-applies
     * selection and, on the very first call, binds the players to their texture views and starts
     * playback.
     */
    void switchScreenOrientation(boolean fullscreen) {
        isInFullScreen = fullscreen;
        // Everything is removed so each mode adds only its own views; views not re-added, such as
        // the bottom bar in fullscreen, simply leave the screen.
        rootView.removeAllViews();
        isFullScreenCtrlShow = fullscreen;
        ToggleViewOutBound.resetView(fullscreen_toolbar, 0);
        ToggleViewOutBound.resetView(portrait_realplay_ctrl, 0);
        ToggleViewOutBound.resetView(ll_talk_fullscreen, 0);
        play_win.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the listener runs once per orientation switch rather than on
                // every later layout.
                play_win.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ChangeSelectWin(mDispChSel);
                Log.i(TAG, "onGlobalLayout finished");
                if (firstTimePlay) {
                    firstTimePlay = false;
                    try {
                        for (int i = 0; i < CHN_NUM; i++) {
                            PlayChannel ch = mChannels.get(i);
                            // Players render only after setTextureView, which needs the views laid
                            // out; that is why the first start is deferred to this point.
                            ch.player.setTextureView(ch.mRenderView);
                        }
                        if (mPlayChNum == 4) {
                            for (int i = 0; i < mPlayChNum; i++) {
                                _StartPlay(mChannels.get(i));
                            }
                        } else {
                            _StartPlay(mChannels.get(mDispChSel));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        if (fullscreen) {
            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.black));
            mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();
            // Hides the status bar and lets content draw under it; the flags saved just above
            // return in portrait mode.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ConstraintLayout.LayoutParams params0 = new ConstraintLayout.LayoutParams(-1, -1);
            rootView.addView(play_win, params0);

            ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(-1, -2);
            params1.topToTop = R.id.root_view;
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar, params1);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));

            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));
            ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(-1, -2);
            params2.bottomToBottom = R.id.root_view;
            rootView.addView(portrait_realplay_ctrl, params2);

            ConstraintLayout.LayoutParams params3 = new ConstraintLayout.LayoutParams(-2, -2);
            params3.rightToRight = R.id.root_view;

            params3.topToTop = R.id.root_view;
            params3.bottomToBottom = R.id.root_view;
            params3.setMargins(0, 0, DensityUtils.dp2px(this, 16), 0);
            ll_talk_fullscreen.setVisibility(View.VISIBLE);
            rootView.addView(ll_talk_fullscreen, params3);


            // Controls hide 2 seconds after entering fullscreen, but only if fullscreen is still
            // on and nothing has hidden them already.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isInFullScreen && isFullScreenCtrlShow) {
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToRight(400, ll_talk_fullscreen, null);
                        ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl,
                                new ToggleViewOutBound.ToggleProgress() {
                                    @Override
                                    public void onToggleStart() {
                                        onViewAnimate = true;
                                    }

                                    @Override
                                    public void onToggleEnd() {
                                        onViewAnimate = false;
                                    }
                                });

                        isFullScreenCtrlShow = false;
                    }
                }
            }, 2000);
        } else {
            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.white));
            // Restores the flags saved when fullscreen was entered.
            getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(-1, -2);
            params1.topToTop = R.id.root_view;
            rootView.addView(toolbar_normal, params1);

            ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(-1, -2);
            params2.topToBottom = R.id.id_toolbar_normal;
            rootView.addView(realplay_padding_area, params2);

            ConstraintLayout.LayoutParams params3 = new ConstraintLayout.LayoutParams(-1, 0);
            // Height follows width at 16:9, so a 1080 px wide screen gives a video area about 608
            // px high.
            params3.dimensionRatio = "h,16:9";
            params3.topToBottom = R.id.id_toolbar_normal;
            rootView.addView(play_win, params3);

            ConstraintLayout.LayoutParams params5 = new ConstraintLayout.LayoutParams(-1, -2);
            params5.topToBottom = R.id.id_toolbar_normal;
            rootView.addView(tip_traffic_attention_layout, params5);

            ConstraintLayout.LayoutParams params4 = new ConstraintLayout.LayoutParams(-1, -2);
            params4.topToBottom = R.id.id_play_win;
            rootView.addView(portrait_realplay_ctrl, params4);
            portrait_realplay_ctrl.setVisibility(View.VISIBLE);
            portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.colorToolbarBg));
            //底部导航框
            ConstraintLayout.LayoutParams params6 = new ConstraintLayout.LayoutParams(-1, -2);
            params6.bottomToBottom = R.id.root_view;
            rootView.addView(mBottomNavigationBar, params6);
            //viewpager
            ConstraintLayout.LayoutParams params7 = new ConstraintLayout.LayoutParams(-1, 0);
            params7.topToBottom = R.id.id_portrait_realplay_ctrl;
            params7.bottomToTop = R.id.bottom_navigation_bar;
            rootView.addView(bottom_viewpager, params7);

            ConstraintLayout.LayoutParams params8 = new ConstraintLayout.LayoutParams(-1, 0);
            params8.bottomToTop = R.id.bottom_navigation_bar;
            rootView.addView(nvr_all_dev, params8);
        }
        updateCtrlBtnState();
        rootView.invalidate();
    }

    /**
     * Non-shared devices, or shared ones with an empty list, allow every channel. Otherwise the
     * character at index ch must be '1': with "1010", channel 1 gives '0' and is refused, and
     * channel 5 is past the end and is refused too.
     */
    boolean isShareChannelPermit(int ch) {
        if (mMainDevice.sharedByOther) {
            if (!TextUtils.isEmpty(mMainDevice.shareChannels)) {
                //权限检查
                char permision = 'X';
                try {
                    permision = mMainDevice.shareChannels.charAt(ch);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                if (permision != '1') return false;
            }
        }
        return true;
    }

    /**
     * Redraws all control buttons from the selected slot and device privileges; it is called after
     * almost every state change, so it must stay cheap and side-effect free apart from view
     * updates.
     */
    void updateCtrlBtnState() {
        if (isInFullScreen) {
            int btn_color0 = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(btn_color0);
            fullscreen_minimize.setTextColor(btn_color0);

            int btn_bg_color = Color.parseColor("#33efefef");
            int btn_press_color = Color.parseColor("#8A8A8A");
            portrait_ctrl_btn0.setColors(btn_bg_color, btn_press_color);
            portrait_ctrl_btn1.setColors(btn_bg_color, btn_press_color);
            portrait_ctrl_btn2.setColors(btn_bg_color, btn_press_color);
            portrait_ctrl_btn3.setColors(btn_bg_color, btn_press_color);
            portrait_ctrl_btn4.setColors(btn_bg_color, btn_press_color);
        } else {
            int btn_bg_color = Color.parseColor("#cdcdcd");
            int btn_press_color = Color.parseColor("#000000");
            portrait_ctrl_btn0.setColors(btn_bg_color, btn_press_color);
            portrait_ctrl_btn1.setColors(btn_bg_color, btn_press_color);
            portrait_ctrl_btn2.setColors(btn_bg_color, btn_press_color);
            portrait_ctrl_btn3.setColors(btn_bg_color, btn_press_color);
            portrait_ctrl_btn4.setColors(btn_bg_color, btn_press_color);
        }
        // The split button shows the mode a tap would switch to: four windows while one is shown,
        // one while four are shown.
        if (mPlayChNum == 1) {
            portrait_ctrl_btn4.setImageResource(R.drawable.split_nvr_four);
        } else {
            portrait_ctrl_btn4.setImageResource(R.drawable.split_nvr_one);
        }
        // Snapshot and record need both a live selected slot and a storage directory; otherwise
        // both are disabled and the record icon reset.
        if (mChannels.get(mDispChSel).isLivePlay) {
            if (GlobalData.storage_dir0 != null) {
                portrait_ctrl_btn0.setEnabled(true);
                portrait_ctrl_btn1.setEnabled(true);
                if (mChannels.get(mDispChSel).mRecHandle) {
                    portrait_ctrl_btn1.setImageResource(R.drawable.record_ing_icon);
                } else {
                    portrait_ctrl_btn1.setImageResource(R.drawable.record_icon);
                }
            } else {
                portrait_ctrl_btn1.setImageResource(R.drawable.record_icon);
                portrait_ctrl_btn0.setEnabled(false);
                portrait_ctrl_btn1.setEnabled(false);
            }
        } else {
            portrait_ctrl_btn1.setImageResource(R.drawable.record_icon);
            portrait_ctrl_btn0.setEnabled(false);
            portrait_ctrl_btn1.setEnabled(false);
        }
        // The sound icon counts open talk as sound on, since talk release unmutes the player.
        if (mChannels.get(mDispChSel).isAudioPlay || mChannels.get(mDispChSel).mIsTalkOpen) {
            portrait_ctrl_btn2.setImageResource(R.drawable.sound_enable_icon);
        } else {
            portrait_ctrl_btn2.setImageResource(R.drawable.sound_disable_icon);
        }
        // mPlayStream 0 shows the HD icon and 1 the low icon; the _cn drawables are used when
        // GetPlang() returns 1.
        if (mChannels.get(mDispChSel).mPlayStream == 0) {
            if (ExtraFunc.GetPlang() == 1) {
                portrait_ctrl_btn3.setImageResource(R.drawable.hd_icon_cn);
            } else {
                portrait_ctrl_btn3.setImageResource(R.drawable.hd_icon_en);
            }
        } else {
            if (ExtraFunc.GetPlang() == 1) {
                portrait_ctrl_btn3.setImageResource(R.drawable.low_icon_cn);
            } else {
                portrait_ctrl_btn3.setImageResource(R.drawable.low_icon_en);
            }
        }
        if (mChannels.get(mDispChSel).mIsTalkOpen) {
            portrait_ctrl_talk.setSelected(true);
            btn_talk_f.setSelected(true);
        } else {
            portrait_ctrl_talk.setSelected(false);
            btn_talk_f.setSelected(false);
        }

        int btn_bg_color = Color.parseColor("#33efefef");
        int btn_dis_text_color = Color.parseColor("#c7c7c7");

        // Each privileged feature is disabled when a shared device lacks that privilege or the
        // selected channel fails isShareChannelPermit.
        if ((mMainDevice.sharedByOther && !mMainDevice.isPtzSupport) ||
                !isShareChannelPermit(mChannels.get(mDispChSel).play_ch)) {
            portrait_ctrl_btn13.setEnabled(false);
            portrait_ctrl_btn13.setImageResource(R.drawable.btn_ptz_disable);
            portrait_ctrl_btn13.setColors(btn_bg_color, btn_dis_text_color);
        } else {
            portrait_ctrl_btn13.setEnabled(true);
            portrait_ctrl_btn13.setImageResource(R.drawable.btn_ptz);
            portrait_ctrl_btn13.setColors(btn_bg_color, Color.BLACK);
        }


        if ((mMainDevice.sharedByOther && !mMainDevice.isPlaybackSupport) ||
                !isShareChannelPermit(mChannels.get(mDispChSel).play_ch)) {
            portrait_ctrl_btn12.setEnabled(false);
            portrait_ctrl_btn12.setImageResource(R.drawable.playback_disable);
            portrait_ctrl_btn12.setColors(btn_bg_color, btn_dis_text_color);
        } else {
            portrait_ctrl_btn12.setEnabled(true);
            portrait_ctrl_btn12.setImageResource(R.drawable.playback);
            portrait_ctrl_btn12.setColors(btn_bg_color, Color.BLACK);
        }


        // Settings and scare-off share the settings privilege.
        if ((mMainDevice.sharedByOther && !mMainDevice.isSettingsSupport) ||
                !isShareChannelPermit(mChannels.get(mDispChSel).play_ch)) {
            portrait_ctrl_btn10.setEnabled(false);
            portrait_ctrl_btn10.setImageResource(R.drawable.settings_disable);
            portrait_ctrl_btn10.setColors(btn_bg_color, btn_dis_text_color);
            portrait_ctrl_btn14.setEnabled(false);
            portrait_ctrl_btn14.setImageResource(R.drawable.nvr_scare_off_disable);
            portrait_ctrl_btn14.setColors(btn_bg_color, btn_dis_text_color);
        } else {
            portrait_ctrl_btn10.setEnabled(true);
            portrait_ctrl_btn10.setImageResource(R.drawable.settings);
            portrait_ctrl_btn10.setColors(btn_bg_color, Color.BLACK);
            portrait_ctrl_btn14.setEnabled(true);
            portrait_ctrl_btn14.setImageResource(R.drawable.nvr_scare_off);
            portrait_ctrl_btn14.setColors(btn_bg_color, Color.BLACK);
        }

        //对讲
        if ((mMainDevice.sharedByOther && !mMainDevice.isTalkSupport) ||
                !isShareChannelPermit(mChannels.get(mDispChSel).play_ch)) {
            // Without talk permission the fullscreen talk button is removed entirely, while the
            // portrait one is only disabled.
            portrait_ctrl_talk.setEnabled(false);
            btn_talk_text.setTextColor(btn_dis_text_color);
            btn_talk_f_layout.setVisibility(View.GONE);
        } else {
            portrait_ctrl_talk.setEnabled(true);
            btn_talk_text.setTextColor(Color.BLACK);
            btn_talk_f_layout.setVisibility(View.VISIBLE);
        }
    }

    void updateCloudBtnState() {
    }

    /**
     * Turns a horizontal swipe on an unzoomed video into a page change. It always returns false so
     * the zoom view still gets the events for taps and pinches.
     */
    View.OnTouchListener mSlideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final ZoomableTextureView zoomView = (ZoomableTextureView) view;
            // Paging needs more than one channel, and swipes are ignored while zoomed so panning a
            // zoomed picture does not change pages.
            if ((mNVRTotalChannelNum <= 1) || (zoomView.getScale() != 1.0f)) {
                return false;
            }
            int pointerCount = event.getPointerCount();
            if (pointerCount != 1) {
                return false;
            }
            int action = event.getActionMasked();
            switch (action) {
                // The start point is taken in raw screen coordinates, so the distance is
                // unaffected by which window was touched.
                case MotionEvent.ACTION_DOWN:
                    swipeBegin = true;
                    lastClickPoint.set(event.getRawX(), event.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //水平滑动超过阈值时切换上一页/下一页
                    if (swipeBegin) {
                        // Only horizontal distance counts: a move of more than swipe_distance to
                        // the right goes to the previous page and to the left to the next one.
                        swipeBegin = false;
                        int dxx = Math.abs((int) (event.getRawX() - lastClickPoint.x));
                        boolean isRight = ((event.getRawX() - lastClickPoint.x) > 0);
                        if (dxx > swipe_distance) {
                            SwitchPlayNextScreen(isRight);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int maxChannelNum = (mNVRTotalChannelNum + (mPlayChNum) - 1) / (mPlayChNum);
                    int curChannelIndex = mPlayNVRChannelStart / (mPlayChNum);
                    break;
            }
            return false;
        }
    };

    PointF lastClickPoint = new PointF();
    /**
     * 80 dp converted once at construction; at density 3 this is 240 px.
     */
    int swipe_distance = DensityUtils.dp2px(P2PApplication.getInstance(), 80);
    boolean swipeBegin = false;

    /**
     * Only logs edge events for a zoomed view.
     */
    ZoomableTextureView.OnViewEdgeListener onViewEdgeListener = new ZoomableTextureView.OnViewEdgeListener() {

        public void onLeftEdge(ZoomableTextureView view, float scaleFactor) {
            Log.d(TAG, "onLeftEdge" + scaleFactor);
        }

        public void onRightEdge(ZoomableTextureView view, float scaleFactor) {
            Log.d(TAG, "onRightEdge" + scaleFactor);
        }

        public void onTopEdge(ZoomableTextureView view, float scaleFactor) {
            Log.d(TAG, "onTopEdge" + scaleFactor);
        }

        public void onBottomEdge(ZoomableTextureView view, float scaleFactor) {
            Log.d(TAG, "onBottomEdge" + scaleFactor);
        }

        public void onViewEdgeFirstTouched() {
            Log.d(TAG, "onViewEdgeFirstTouched");
        }
    };

    /**
     * True while fullscreen controls slide in or out; onKeyDown ignores the back key meanwhile.
     */
    boolean onViewAnimate = false;
    /**
     * Whether fullscreen overlays are visible; the auto-hide timer and single taps read and flip
     * it.
     */
    boolean isFullScreenCtrlShow = true;

    /**
     * Per-slot state: player, device helper, intercom, recording flag, chosen stream and the uid
     * and credentials to connect with. mPlayStream 0 means major stream and 1 minor, as mapped in
     * _StartPlay.
     */
    public class PlayChannel {
        public ZoomableTextureView mRenderView;
        public LVLivePlayer player = null;
        public CwPanelDeviceHelper deviceHelper = null;
        public LVLiveIntercom mTalkHandle;
        public boolean mRecHandle = false;
        public long mStartRecTime = 0;
        public boolean mIsTalkOpen = false;
        public boolean mIsText2SpeechOpen = false;
        public int mPlayStream = 0;
        LinearLayout mBufferingTipLayout;
        public int myIndex;
        public boolean isLivePlay = false;
        public boolean isAudioPlay = false;
        /**
         * Counters for the rate display in Event: consecutive zero-rate reports and remaining
         * reports to keep the speed label visible.
         */
        public int mNoStreamTimes = 0;
        public int mSpeedShowTimes = 0;
        public String playTitle = "";
        public String playUid = "";
        public String username = "";
        public String password = "";
        public int play_ch = 0;
        /**
         * Current timeout task; STATE_READY cancels it to report the stream as ready, and
         * _StopPlay cancels it silently.
         */
        WaitStreamTask mWaitStreamTask = null;

        /**
         * Clears playback and zoom flags but keeps uid, credentials, stream choice, mRecHandle and
         * mTalkHandle; _StopPlay ends recording and talk before calling it.
         */
        public void reset() {
            mIsTalkOpen = false;
            mIsText2SpeechOpen = false;
            mSpeedShowTimes = 0;
            isLivePlay = false;
            scaleFactor = 1.0f;
            moveSpacingX = 0;
            moveSpacingY = 0;
            preMoveSpacingX = 0;
            preMoveSpacingY = 0;
            beginScaleFactor = 1.0f;
            beginScaleSpacing = 0f;
            beginMovePosX = 0f;
            beginMovePosY = 0f;
            isScaleIng = false;
            FirstClickTime = 0;
            isAudioPlay = false;
        }

        public float scaleFactor = 1.0f;
        public int moveSpacingX = 0;
        public int moveSpacingY = 0;
        public long FirstClickTime = 0;

        PlayChannel(ZoomableTextureView render_view, int my_index, LinearLayout buffering_tip) {
            mRenderView = render_view;
            myIndex = my_index;
            mBufferingTipLayout = buffering_tip;
            reset();
        }

        /**
         * A helper is built only for a non-empty uid; an empty uid keeps whatever helper the slot
         * had before.
         */
        public void initHelper() {
            if (!TextUtils.isEmpty(playUid)) {
                deviceHelper = new CwPanelDeviceHelper(P2pRealplayActivity.this, playUid);
            }
        }

        float beginScaleFactor;
        float beginScaleSpacing;
        float beginMovePosX;
        float beginMovePosY;
        boolean isScaleIng;

        int preMoveSpacingX;
        int preMoveSpacingY;
    }

    /**
     * One instance per slot: turns player errors and readiness into VideoState events and turns
     * taps on the slot's view into selection and layout changes.
     */
    class MyPlayerStateListener implements ILVPlayerListener, ZoomableTextureView.OnZoomableTextureListener {
        LVLivePlayer mPlayer;
        PlayChannel mChn;

        public MyPlayerStateListener(LVLivePlayer player, PlayChannel chn) {

            mPlayer = player;
            mChn = chn;
        }

        @Override
        public void onError(LVPlayerError error) {
            Log.e(TAG, mChn.myIndex + " play onError = " + error.getMessage());
            Log.e(TAG, "code:" + error.getCode() + " subCode:" + error.getSubCode() + " play onError = " + error.getMessage());
            // An error posts state 2, the same reconnect Event does at half the wait; the running
            // WaitStreamTask still posts -1 if no stream becomes ready.
            EventMsg msg1 = new EventMsg(4100, new VideoState(mChn.myIndex, 2));
            EventBus.getDefault().post(msg1);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        @Override
        public void onPlayerStateChange(LVPlayerState lvPlayerState) {
            Log.d("NVR调试", "onPlayerStateChange lvPlayerState=" + lvPlayerState);
            switch (lvPlayerState) {
                case STATE_IDLE:
                    Log.d("NVR调试", "STATE_IDLE=");
                    break;
                case STATE_BUFFERING:
                    Log.d("NVR调试", "STATE_BUFFERING=");
                    break;
                case STATE_READY:
                    try {
                        Log.d("NVR调试", "STATE_READY=");
                        // Cancelling makes the task post state 1 from onCancelled; if no task
                        // exists the exception is swallowed.
                        mChn.mWaitStreamTask.cancel(true);
                    } catch (Exception e) {
                    }
                    break;
                case STATE_ENDED:
                    Log.d("NVR调试", "STATE_ENDED=");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSeiInfoUpdate(byte[] bytes, int i, long l) {

        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

        }

        @Override
        public void onVideoJitterBufferEmpty() {

        }

        @Override
        public void onRenderedFirstFrame(int i) {

        }

        public void onScaleChanged(ZoomableTextureView view, float scaleFactor) {
        }

        @Override
        public boolean onDoubleTap(ZoomableTextureView view, MotionEvent e) {
            // Double-tap works only in four-window mode with more than one channel; in
            // single-window mode it returns false and nothing changes.
            if (mNVRTotalChannelNum == 1) return false;
            if (mPlayChNum == 1) return false;
            for (int index = 0; index < CHN_NUM; index++) {
                if (render_views[index] == view) {
                    ChangeSelectWin(index);
                    // ChangeSelectWin has just set mDispChSel to the tapped slot, so that slot
                    // stays and the other three stop.
                    ChangeSplitViews(mDispChSel, 1); //设置一画面
                    portrait_ctrl_btn15.setImageResource(R.drawable.loading_nvr);
                    portrait_ctrl_btn15.setBottomText(R.string.nvr_load);
                    portrait_ctrl_btn15.setEnabled(false);
                    // Double-tapping slot 3 with start 4 gives fourIndex 7, which mFourSwitchRun
                    // later sets on the control for that slot's uid.
                    fourIndex = mPlayNVRChannelStart + mDispChSel;
                    nvrInfo.support = true;
                    nvrInfo.mPersonDetectAlarmCfg = null;
                    nvrInfo.pdSupport = false;
                    nvrInfo.mSysCtrlStr = null;
                    alarmOpen = false;
                    mFourSwitchCtrl = new LanSettingCtrl(mChannels.get(index).playUid, -1, "", "");
                    mHandle.postDelayed(mFourSwitchRun, 1000);
                    break;
                }
            }
            return true;
        }

        /**
         * A single tap on an unselected window selects it and reloads its arming capabilities; in
         * fullscreen it also shows or hides the overlays.
         */
        public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
            boolean isQuciklySwitchChn = false;
            int index = 0;
            for (index = 0; index < CHN_NUM; index++) {
                if (render_views[index] == view) {
                    if (index != mDispChSel) {
                        ChangeSelectWin(index);
                        isQuciklySwitchChn = true;
                        portrait_ctrl_btn15.setImageResource(R.drawable.loading_nvr);
                        portrait_ctrl_btn15.setBottomText(R.string.nvr_load);
                        portrait_ctrl_btn15.setEnabled(false);
                        fourIndex = mPlayNVRChannelStart + mDispChSel;
                        nvrInfo.support = true;
                        nvrInfo.mPersonDetectAlarmCfg = null;
                        nvrInfo.pdSupport = false;
                        nvrInfo.mSysCtrlStr = null;
                        alarmOpen = false;
                        mFourSwitchCtrl = new LanSettingCtrl(mChannels.get(index).playUid, -1, "", "");
                        mHandle.postDelayed(mFourSwitchRun, 1000);
                    }
                    break;
                }
            }

            if (isInFullScreen) {
                if (!isFullScreenCtrlShow) {
                    ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.showFromRight(400, ll_talk_fullscreen, null);
                    ToggleViewOutBound.showFromBottom(400, portrait_realplay_ctrl,
                            new ToggleViewOutBound.ToggleProgress() {
                                @Override
                                public void onToggleStart() {
                                    onViewAnimate = true;
                                }

                                @Override
                                public void onToggleEnd() {
                                    onViewAnimate = false;
                                }
                            });
                } else {
                    // A tap that only switched windows while overlays were visible leaves them
                    // visible and their flag unchanged.
                    if (isQuciklySwitchChn) return false;
                    ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.hideToRight(400, ll_talk_fullscreen, null);
                    ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl,
                            new ToggleViewOutBound.ToggleProgress() {
                                @Override
                                public void onToggleStart() {
                                    onViewAnimate = true;
                                }

                                @Override
                                public void onToggleEnd() {
                                    onViewAnimate = false;
                                }
                            });
                }
                isFullScreenCtrlShow = !isFullScreenCtrlShow;
            }

            return false;
        }

        public void onLongPress(ZoomableTextureView view, MotionEvent e) {}
    }

    /**
     * Being static it holds no hidden reference to the activity, only its PlayChannel. It posts
     * state 0 at start, 2 after half the timeout, -1 when the whole timeout elapses, or 1 when
     * cancelled unless SetCancelSignalNotSend was called first.
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {
        PlayChannel mPlayChannel;
        /**
         * _StopPlay clears this before cancelling, so a deliberate stop is not reported as a ready
         * stream.
         */
        boolean mCancelSignalSend = true;

        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        public WaitStreamTask(PlayChannel channel) {
            mPlayChannel = channel;
        }

        @Override
        protected void onPreExecute() {
            EventMsg msg = new EventMsg(4100, new VideoState(mPlayChannel.myIndex, 0));
            EventBus.getDefault().post(msg);
        }

        @Override
        protected String doInBackground(Integer... params) {
            int io_timeout = params[0]; //秒
            Log.d(TAG, "doInBackground:取流等待时间：" + io_timeout);
            int total_io_timeout = io_timeout;
            // Splits the seconds into two waits: 16 gives 8 then 8, and 15 gives 7 then 8, since
            // the second half is the remainder.
            io_timeout = io_timeout / 2; //延迟一半触发重新取流
            try {
                // Post-decrement runs the loop exactly io_timeout times.
                while (io_timeout-- > 0) {
                    Thread.sleep(1000);
                }
                // Posted from the background thread; Event receives it on the main thread.
                EventMsg msg = new EventMsg(4100, new VideoState(mPlayChannel.myIndex, 2));
                EventBus.getDefault().post(msg);
                io_timeout = total_io_timeout - total_io_timeout / 2;
                while (io_timeout-- > 0) {
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                // cancel(true) interrupts sleep and ends the work here; AsyncTask then calls
                // onCancelled rather than onPostExecute.
                return null;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        /**
         * Reached only when the whole wait ran without cancellation, meaning no STATE_READY
         * arrived in time.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "异步操作执行结束，获取流超时" + result);
            EventMsg msg = new EventMsg(4100, new VideoState(mPlayChannel.myIndex, -1));
            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onCancelled() {
            if (mCancelSignalSend) {
                EventMsg msg = new EventMsg(4100, new VideoState(mPlayChannel.myIndex, 1));
                EventBus.getDefault().post(msg);
            }
        }
    }

    /**
     * Stops one slot in a fixed order: intercom, then recording while the player still runs, then
     * the player, then the wait task, then flag reset. All steps share one try with an empty
     * catch, so a failure skips the rest of them for that slot.
     */
    void _StopPlay(PlayChannel ch) {
        try {
            if (ch.mTalkHandle != null) {
                Log.e(TAG, "chn.mTalkHandle");
                ch.mTalkHandle.stop();
                ch.mTalkHandle = null;
            }
            // Same steps as the record button's stop branch, so a recording ended by a channel
            // change still hides its indicator and warns when shorter than 5000 ms.
            if (ch.mRecHandle) {
                Log.e(TAG, "chn.mRecHandle");
                mRecIndicators[ch.myIndex].Hide();
                ch.player.stopRecordingContent();
                ch.mRecHandle = false;
                if (mRecordTimeCheckThread != null) {
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }
                if ((System.currentTimeMillis() - ch.mStartRecTime) < 5000) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }
            if (ch.player != null) {
                ch.player.stop();
                ch.player.reset();
            }
            // Silencing first stops onCancelled from posting state 1, which would mark the stopped
            // slot as live.
            if (ch.mWaitStreamTask != null) {
                ch.mWaitStreamTask.SetCancelSignalNotSend();
                ch.mWaitStreamTask.cancel(true);
            }
            ch.mWaitStreamTask = null;
            ch.reset();
        } catch (Exception e) {}
        // The SD-card flash timer is cancelled on any slot's stop, separately so a failure above
        // does not skip it.
        try {
            if (mSDCardErrorFlash != null) {
                mSDCardErrorFlash.cancel();
                mSDCardErrorFlash = null;
            }
        } catch (Exception e) {

        }
        Log.i(TAG, "Stop finish of " + ch.myIndex);
    }

    /**
     * Always stops first, so calling it on a playing slot reconnects cleanly. It refuses channels
     * the share permission excludes and empty uids, showing a message in the slot's timeout area;
     * otherwise it connects with the stored stream preference, starts muted and launches a
     * 16-second wait task.
     */
    void _StartPlay(PlayChannel ch) {
        _StopPlay(ch);
        Log.d(TAG, "_StartPlay:拿到的权限：" + mMainDevice.shareChannels);
        // The permission character is indexed by the slot's absolute channel; an index past the
        // string is treated as no permission.
        if (mMainDevice.sharedByOther) {
            if (!TextUtils.isEmpty(mMainDevice.shareChannels)) {
                char permision = 'X';
                try {
                    Log.d(TAG, "shareChannels:" + mMainDevice.shareChannels);
                    permision = mMainDevice.shareChannels.charAt(ch.play_ch);
                } catch (Exception e) {
                    e.printStackTrace();
                    mShowStreamInfo[ch.myIndex].setText(R.string.no_permission_nvr_channel);
                    gettimeout_layouts[ch.myIndex].setVisibility(View.VISIBLE);
                    return;
                }
                if (!(permision == '1')) {
                    mShowStreamInfo[ch.myIndex].setText(R.string.no_permission_nvr_channel);
                    gettimeout_layouts[ch.myIndex].setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // An empty uid marks an offline or missing channel; the arming button hides and scare-off
        // reports offline until a playable channel starts.
        if (TextUtils.isEmpty(ch.playUid)) {
            Log.d(TAG, "Uid empty, not play.");
            portrait_ctrl_btn15.setVisibility(View.INVISIBLE);
            mShowStreamInfo[ch.myIndex].setText(R.string.no_stream);
            gettimeout_layouts[ch.myIndex].setVisibility(View.VISIBLE);
            mScare = false;
            return;
        }
        try {
            gettimeout_layouts[ch.myIndex].setVisibility(View.GONE);
            ch.player.stop();
            LVStreamType dest_stream = null;
            Boolean video_stream = PreferencesStore.getVideoStream(P2pRealplayActivity.this, ch.playUid);
            // No stored preference counts as false, so new devices start on the minor stream.
            if (video_stream == null) video_stream = false;
            if (video_stream) {
                dest_stream = LVStreamType.LV_STREAM_TYPE_MAJOR;
                ch.mPlayStream = 0;
            } else {
                dest_stream = LVStreamType.LV_STREAM_TYPE_MINOR;
                ch.mPlayStream = 1;
            }
            ch.player.reset();
            ch.player.setLiveDataSource(ch.playUid, dest_stream, 1000);
            ch.player.start();
            // Every slot starts muted; sound comes only from the sound button or after a talk
            // release.
            ch.player.mute(true);
            ch.mWaitStreamTask = new WaitStreamTask(ch);
            // THREAD_POOL_EXECUTOR lets the wait tasks of all four slots run at once; plain
            // execute would run them one after another on the serial executor.
            ch.mWaitStreamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateCtrlBtnState();
    }

    /**
     * Press-to-talk on the selected slot: press opens or reuses the intercom and unmutes the
     * microphone, release mutes it and brings back the player sound after one second. Returning
     * false lets the buttons still receive clicks.
     */
    View.OnTouchListener talkTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View touchView, MotionEvent motionEvent) {
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    final PlayChannel chn0 = mChannels.get(mDispChSel);
                    // Talk needs a live stream on the selected slot; otherwise the press is
                    // ignored.
                    if (!chn0.isLivePlay) {
                        Log.d(TAG, "play not start.");
                        return false;
                    }
                    // The loading dialog is handed to the permission request; when permission is
                    // missing the press ends here and talk starts only on a later press.
                    mDialog = DialogUtils.createLoadingDialog(P2pRealplayActivity.this, getResources().getString(R.string.record_audio_premisson));
                    WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
                    lp.gravity = Gravity.TOP;
                    mDialog.getWindow().setAttributes(lp);
                    String[] permissionsAudiiRecord = new String[]{Manifest.permission.RECORD_AUDIO};
                    if (!permissionsUtil.hasPermissions(permissionsAudiiRecord)) {
                        permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                            @Override
                            public void onPermissionsAllGranted() {

                            }

                            @Override
                            public void onPermissionsRefused() {
                                // Refusal shows a dialog whose confirm button opens the app
                                // permission settings.
                                view = LayoutInflater.from(P2pRealplayActivity.this).inflate(R.layout.dialog_ban_promission, null);
                                Button btn_confirm = view.findViewById(R.id.btn_confirm);
                                Button btn_cancel = view.findViewById(R.id.btn_cancel);
                                TextView tv_remind = view.findViewById(R.id.tv_remind);
                                TextView tv_content = view.findViewById(R.id.tv_content);
                                tv_remind.setText(getString(R.string.tip));
                                tv_content.setText(getString(R.string.apply_permiss_record));
                                btn_confirm.setText(getString(R.string.ok));
                                btn_cancel.setText(getString(R.string.cancel));
                                final Dialog dialog = new Dialog(P2pRealplayActivity.this);
                                dialog.setContentView(view);
                                dialog.show();
                                btn_confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        ExtraFunc.intentSetPermission();
                                    }
                                });
                                btn_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                dialog.setCancelable(false);
                            }
                        }, mDialog, permissionsAudiiRecord);
                        return false;
                    }
                    // All other slots are muted and marked silent so only the talk channel is
                    // heard.
                    for (int index = 0; index < CHN_NUM; index++) {
                        if (mDispChSel != index) {
                            try {
                                mChannels.get(index).isAudioPlay = false;
                                mChannels.get(index).player.mute(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The slot's own player is muted too; HalfDuplexTalkWithLive mode is set on
                    // the intercom below.
                    chn0.player.mute(true);
                    Log.d(TAG, "当前播放器静音.");
                    // The intercom is created once per slot and kept across presses; only
                    // ChangeSelectWin and _StopPlay stop it and clear it.
                    if (chn0.mTalkHandle == null) {
                        line_wave_animation.setText(getString(R.string.wait_talk));
                        chn0.mTalkHandle = new LVLiveIntercom(getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
                        chn0.mTalkHandle.setGainLevel(-1);
                        chn0.mTalkHandle.setLiveIntercomMode(LVLiveIntercomMode.HalfDuplexTalkWithLive);
                        chn0.mTalkHandle.setLiveIntercomListener(new ILVLiveIntercomListener() {
                            @Override
                            public void onRecorderStart() {
                            }

                            @Override
                            public void onTalkReady() {
                                Log.d(TAG, "可以开始说话了");
                                line_wave_animation.setText(getString(R.string.talking));
                                Toast.makeText(P2pRealplayActivity.this, R.string.can_start_talk, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onRecorderEnd() {
                            }

                            @Override
                            public void onRecorderVolume(int i) {
                            }

                            @Override
                            public void onError(LVLiveIntercomError liveIntercomError) {
                                // On error codes 2 and 3 the intercom restarts on the same uid;
                                // other errors are left as they are.
                                if (liveIntercomError.getCode() == 2 || liveIntercomError.getCode() == 3) {
                                    try {
                                        Log.i(TAG, "startAliIntercomAgain");
                                        chn0.mTalkHandle.start(chn0.playUid);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        chn0.mTalkHandle.start(chn0.playUid);
                    }
                    // Unmuting on each press and muting on release lets the session stay open
                    // between presses.
                    chn0.mTalkHandle.mute(false);
                    chn0.mIsTalkOpen = true;
                    // The wave animation appears only in portrait; fullscreen has its own talk
                    // button.
                    if (!isInFullScreen) {
                        line_wave_animation.setVisibility(View.VISIBLE);
                        line_wave_animation.startRecord();
                    }

                    updateCtrlBtnState();
                    // Press time is kept so a release within 600 ms can show a hold-to-talk hint.
                    talkLastPressTime = System.currentTimeMillis();
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    final PlayChannel chn0 = mChannels.get(mDispChSel);
                    if (chn0.mTalkHandle != null) {
                        chn0.mTalkHandle.mute(true);
                        chn0.mIsTalkOpen = false;
                        chn0.isAudioPlay = true;
                        // Player sound returns one second after release, and isAudioPlay is set so
                        // the sound icon shows on.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                chn0.player.mute(false);
                            }
                        }, 1000);
                        Log.d(TAG, "当前播放器恢复音量.");
                        line_wave_animation.stopRecord();
                        line_wave_animation.setVisibility(View.GONE);
                        updateCtrlBtnState();
                        if (System.currentTimeMillis() - talkLastPressTime < 600) {
                            Toast.makeText(P2pRealplayActivity.this, R.string.press_and_talk, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            }
            return false;
        }
    };
    private Dialog mDialog;
    /**
     * Set on each accepted press; read on release to detect taps under 600 ms.
     */
    long talkLastPressTime = 0;

    /**
     * Reaches the library's private mTabContainer by reflection to resize tabs: container 48 dp
     * high, icons height dp square with margin/2 dp below, labels textSize sp with bottom padding
     * 20 - textSize - margin/2 dp. With 8, 28 and 15 that padding is 1 dp. If no field has that
     * name, nothing changes.
     */
    private void setBottomNavigationItem(BottomNavigationBar bottomNavigationBar, int margin, int height, int textSize) {
        Class barclass = bottomNavigationBar.getClass();
        //get all of fields for the class
        Field[] fields = barclass.getDeclaredFields();
        //loop the fields
        for (int k = 0; k < fields.length; k++) {
            // setAccessible is needed for field.get to read a private field without
            // IllegalAccessException.
            Field field = fields[k];
            // solve the problem android.lang.IllegalAccessException
            field.setAccessible(true);
            //set the field name = mTabContainer
            if (field.getName().equals("mTabContainer")) {
                try {
                    //reflect the field from bottomNavigationBar
                    LinearLayout linearLayout = (LinearLayout) field.get(bottomNavigationBar);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                    // Each tab is rebuilt with the fixed 48 dp height, and its icon and label
                    // views are located by the library's own ids.
                    layoutParams.height = dip2px(48);
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setPadding(0, 0, 0, 0);
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View mTabView = linearLayout.getChildAt(i);
                        FrameLayout.LayoutParams mTabParams =
                                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(48));
                        FrameLayout frameLayout = (FrameLayout) mTabView.findViewById(R.id.fixed_bottom_navigation_container);
                        frameLayout.setLayoutParams(mTabParams);
                        frameLayout.setPadding(dip2px(12), dip2px(0), dip2px(12), dip2px(0));
                        TextView labelView = (TextView) mTabView.findViewById(R.id.fixed_bottom_navigation_title);
                        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                        labelView.setIncludeFontPadding(false);
                        // margin / 2 is integer division, so an odd margin rounds down, for
                        // example 9 gives 4.
                        labelView.setPadding(0, 0, 0, dip2px(20 - textSize - margin / 2));
                        ImageView iconView = (ImageView) mTabView.findViewById(R.id.fixed_bottom_navigation_icon);
                        FrameLayout.LayoutParams iconViewParams = new FrameLayout.LayoutParams(dip2px(height), dip2px(height));
                        iconViewParams.setMargins(0, 0, 0, margin / 2);
                        iconViewParams.gravity = Gravity.CENTER;
                        iconView.setLayoutParams(iconViewParams);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Converts dp to pixels with the screen density, rounding to nearest: at density 1.5, 15 dp
     * gives 22.5 + 0.5 = 23 px, and 48 dp at 2.75 gives 132 px.
     */
    public int dip2px(float dpValue) {
        float scale = getApplication().getResources().getDisplayMetrics().density;  //手机当前的像素密度
        return (int) (dpValue * scale + 0.5f);             //四舍五入
    }

}
