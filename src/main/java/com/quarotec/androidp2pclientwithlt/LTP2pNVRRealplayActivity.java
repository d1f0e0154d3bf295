/*
 * Plays live video from one camera, or from up to four channels of a multi-channel recorder at
 * once, in a one-pane or four-pane grid, and adds snapshot, recording, push-to-talk, pan/tilt,
 * stream-quality, settings and SD-card playback controls that always act on the selected pane.
 * onCreate builds four PlayChannel objects, each with its own LivePlayer and listener, and fills
 * their uid and credentials from the intent and DeviceManager. The first layout pass after
 * switchScreenOrientation binds the players to their texture views and starts playback. _StartPlay
 * prepares a stream and launches a WaitStreamTask watchdog, which posts VideoState events through
 * EventBus; Event handles them on the main thread to drive the buffering, retry and timeout
 * overlays. onStop stops every pane through stopAll, and onStart restarts them, so the two
 * lifecycle calls must stay paired with the EventBus register and unregister.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.audio.LiveIntercomException;
import com.aliyun.iotx.linkvisual.media.audio.listener.LiveIntercomV2Listener;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.PlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.player.LivePlayer;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.CW.MyAliIntercom;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.balysv.materialripple.MaterialRippleLayout;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支持云台控制、双向对讲、抓拍、录像、切换码流、设备设置、SD卡录像回放的LT实时视频播放
 */
public class LTP2pNVRRealplayActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "LTP2pNVRRealPlay";

    /**
     * Intent extra keys read in onCreate; the same keys are written when the settings and SD-card
     * playback screens are launched. ARG_TOTAL_CHANNEL defaults to 1 when absent, which selects
     * single-camera mode throughout the class.
     */
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_TOTAL_CHANNEL = "ARG_TOTAL_CHANNEL";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";

    /**
     * Loaded from assets in onCreate; the toolbar and control buttons show icon glyph strings,
     * which only render as icons with this typeface set.
     */
    Typeface mIconfont;

    //层次：最外层
    @BindView(R.id.activity_ltp2pnvr_realplay2)
    RelativeLayout rootView;

    //顶部标题栏
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;

    //非WIFI网络时的流量提示
    @BindView(R.id.tip_traffic_attention_layout)
    RelativeLayout tip_traffic_attention_layout;

    //底部按钮区域
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.icon_realplay)
    TextView icon_realplay;
    @BindView(R.id.id_portrait_ctrl_btn0)
    Button portrait_ctrl_btn0;          //抓拍
    @BindView(R.id.id_portrait_ctrl_btn1)
    Button portrait_ctrl_btn1;          //录像
    @BindView(R.id.id_portrait_ctrl_btn2)
    Button portrait_ctrl_btn2;          //音频开关
    @BindView(R.id.id_portrait_ctrl_btn3)
    Button portrait_ctrl_btn3;          //高清切换流畅按钮
    @BindView(R.id.id_portrait_ctrl_btn4)
    Button portrait_ctrl_btn4;          //云台控制
    @BindView(R.id.id_portrait_ctrl_btn4_layout)
    MaterialRippleLayout portrait_ctrl_btn4_layout;
    @BindView(R.id.id_portrait_ctrl_btn10)
    Button portrait_ctrl_btn10;         //设备参数设置
    @BindView(R.id.id_portrait_ctrl_btn11)
    Button portrait_ctrl_talk;          //竖屏双向对讲
    @BindView(R.id.id_ctrl_area2)
    LinearLayout ctrl_area2;            //控制区域2
    @BindView(R.id.id_portrait_ctrl_btn12_layout)
    MaterialRippleLayout id_portrait_ctrl_btn12_layout;
    @BindView(R.id.id_portrait_ctrl_btn12)
    Button portrait_ctrl_btn12;         //转到SD卡回放按钮

    @BindView(R.id.id_portrait_split_1)
    LinearLayout portrait_split_1;      //竖屏时分割功能项1
    @BindView(R.id.id_portrait_split_2)
    LinearLayout portrait_split_2;      //竖屏时分割功能项2

    @BindView(R.id.id_play_win)
    RelativeLayout play_win;            //播放窗口显示区域
    @BindView(R.id.play_win_line1)
    LinearLayout play_win_line1;
    @BindView(R.id.play_win_line2)
    LinearLayout play_win_line2;
    @BindView(R.id.play_rect_layout)
    LinearLayout play_rect_layout;      //播放窗口可显示区域

    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;         //左上角的时间显示
    @BindView(R.id.id_time_show)
    TextView tv_time_show;              //右上角的Week信息显示

    /**
     * Four render views, one per pane; index i of render_views, render_layout, buffering_tips and
     * the other per-pane arrays always refers to the same pane and to mChannels.get(i).
     */
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;
    @BindView(R.id.render_view2)
    ZoomableTextureView render_view2;
    @BindView(R.id.render_view3)
    ZoomableTextureView render_view3;

    /**
     * CHN_NUM is static, so it already holds 4 when this instance field is initialised, even
     * though it is declared further down.
     */
    ZoomableTextureView[] render_views = new ZoomableTextureView[CHN_NUM];

    /**
     * Sizes every per-pane array and mChannels; all loops over panes run from 0 to CHN_NUM and
     * assume each slot is filled in onCreate.
     */
    private static int CHN_NUM = 4;             //最多同时播放4路
    /**
     * Split count used for the first layout in onCreate; only the values 1 and 4 are handled by
     * ChangeSplitViews and onClick.
     */
    static int DEFAULT_SPLIT_NUM = 1;           //默认为1分屏
    /**
     * Pane i shows recorder channel mPlayNVRChannelStart + i. Read from ARG_PLAY_CHANNEL and moved
     * by SwitchPlayNextScreen in steps of mPlayChNum.
     */
    int mPlayNVRChannelStart;                   //NVR通道中，是从第几路开始开始播放
    RelativeLayout[] render_layout = new RelativeLayout[CHN_NUM];       //每路实时视频的显示窗口布局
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
    LinearLayout layout_bufferingTip1;      //每路实时视频对应的缓冲提示布局
    @BindView(R.id.layout_bufferingTip2)
    LinearLayout layout_bufferingTip2;
    @BindView(R.id.layout_bufferingTip3)
    LinearLayout layout_bufferingTip3;
    /**
     * Filled from the four bound layouts in onCreate; each PlayChannel also keeps its own
     * reference for showing and hiding the buffering tip.
     */
    LinearLayout[] buffering_tips = new LinearLayout[CHN_NUM];

    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;
    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;
    @BindView(R.id.id_get_timeout_layout2)
    LinearLayout get_timeout_layout2;
    @BindView(R.id.id_get_timeout_layout3)
    LinearLayout get_timeout_layout3;
    /**
     * Each layout carries its pane index as a tag, set in onCreate, so onClick can restart the
     * right channel when the user taps the retry overlay.
     */
    LinearLayout[] gettimeout_layouts = new LinearLayout[CHN_NUM];          //播放每路实时视频提示布局

    @BindView(R.id.tv_show_stream_info0)
    TextView tv_show_stream_info0;
    @BindView(R.id.tv_show_stream_info1)
    TextView tv_show_stream_info1;
    @BindView(R.id.tv_show_stream_info2)
    TextView tv_show_stream_info2;
    @BindView(R.id.tv_show_stream_info3)
    TextView tv_show_stream_info3;
    /**
     * Text shown on the overlay: a no-stream message when the pane has no uid, or a timeout
     * message when the watchdog expires.
     */
    TextView[] mShowStreamInfo = new TextView[CHN_NUM];

    @BindView(R.id.id_show_speed_layout0)
    LinearLayout show_speed_layout0;
    @BindView(R.id.id_show_speed_layout1)
    LinearLayout show_speed_layout1;
    @BindView(R.id.id_show_speed_layout2)
    LinearLayout show_speed_layout2;
    @BindView(R.id.id_show_speed_layout3)
    LinearLayout show_speed_layout3;
    /**
     * Shown only while a pane's mSpeedShowTimes countdown is above zero; see the stream-rate case
     * in Event.
     */
    LinearLayout[] mShowSpeedLayouts = new LinearLayout[CHN_NUM];

    @BindView(R.id.tv_show_speed0)
    TextView tv_show_speed0;
    @BindView(R.id.tv_show_speed1)
    TextView tv_show_speed1;
    @BindView(R.id.tv_show_speed2)
    TextView tv_show_speed2;
    @BindView(R.id.tv_show_speed3)
    TextView tv_show_speed3;
    TextView[] mShowSpeedTvList = new TextView[CHN_NUM];        //显示接收到的视频流速度

    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;
    @BindView(R.id.RecordIndicator2)
    RecordIndicator RecordIndicator2;
    @BindView(R.id.RecordIndicator3)
    RecordIndicator RecordIndicator3;
    RecordIndicator[] mRecIndicators = new RecordIndicator[CHN_NUM];        //每路实时视频对应的录像指示的控件组

    /**
     * Holds exactly CHN_NUM entries after onCreate, indexed by pane; callers use get(mDispChSel)
     * and get(i) without bounds checks, so this size must not change.
     */
    List<PlayChannel> mChannels = new ArrayList<PlayChannel>();

    /**
     * Created in onStart and interrupted in stopAll; the interrupt breaks its sleep and ends the
     * loop, so each onStart creates a fresh thread.
     */
    Thread mUpdateTimeThread = null;
    /**
     * Shared by all panes: stopping a recording on any pane interrupts and clears it.
     */
    Thread mRecordTimeCheckThread = null;
    long mStartPlayTime = 0;

    /**
     * format0 is only used inside runOnUiThread, so the clock text is always formatted on the main
     * thread even though the ticking thread is separate.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set only by switchScreenOrientation; true means landscape, where the talk wave image is not
     * updated and the fullscreen overlays are used.
     */
    boolean isInFullScreen = false;             //当前是否为横屏

    /**
     * Seven mic-level images; the amplitude handler in Event clamps the level to the range 0 to 6
     * before indexing.
     */
    private Drawable[] talkUiProgressImgs = new Drawable[7];
    @BindView(R.id.talk_wave_expand)
    ImageView talk_wave;
    @BindView(R.id.ptz_ctrl_view)
    PTZCtrlView ptz_ctrl_view;                  //云台控制组件

    String mTitle = "";

    /**
     * True before onStart and after onStop; playback state events arriving in that window are
     * ignored by Event.
     */
    boolean mIsInBackground = true;             //当前是否处于后台

    boolean mIsSDCardChecked = false;           //是否已检查SD卡

    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;

    @BindView(R.id.btn_talk_f)
    Button btn_talk_f;
    @BindView(R.id.btn_split_window)
    Button btn_split_window;
    @BindView(R.id.btn_split_window_fullscr)
    Button btn_split_window_fullscr;

    @BindView(R.id.ll_talk_fullscreen)
    RelativeLayout ll_talk_fullscreen;

    /**
     * Cancelled and cleared every time any pane stops; the two colors below are captured in
     * onCreate from the playback button and a fixed red.
     */
    Timer mSDCardErrorFlash = null;
    int mFlashNormalColor = 0;
    int mFlashWarnColor = 0;
    int mFlashTimes = 0;

    String mMainDeviceUid = "";
    /**
     * Current split count, 1 or 4; it also serves as the page size when SwitchPlayNextScreen moves
     * between groups of recorder channels.
     */
    int mPlayChNum = DEFAULT_SPLIT_NUM;
    /**
     * Pane that every control button acts on. ChangeSelectWin only changes it while the grid shows
     * four panes.
     */
    int mDispChSel = 0;                         //当前选中的显示窗口
    /**
     * Total channels on the device; 1 means a single camera, which disables swiping, double-tap
     * zoom and the split buttons.
     */
    int mNVRTotalChannelNum = 0;                //NVR中的总通道数目

    /**
     * Edge callbacks from the zoomable views only log; no paging or panning depends on them.
     */
    ZoomableTextureView.OnViewEdgeListener onViewEdgeListener = new ZoomableTextureView.OnViewEdgeListener() {

        @Override
        public void onViewEdgeFirstTouched() {
            Log.d("LTP2pNVRRealPlay", "onViewEdgeFirstTouched");
        }

        @Override
        public void onBottomEdge(ZoomableTextureView view, float dy) {
            Log.d("LTP2pNVRRealPlay", "onBottomEdge" + dy);
        }

        @Override
        public void onTopEdge(ZoomableTextureView view, float dy) {
            Log.d("LTP2pNVRRealPlay", "onTopEdge" + dy);
        }

        @Override
        public void onRightEdge(ZoomableTextureView view, float dx) {
            Log.d("LTP2pNVRRealPlay", "onRightEdge" + dx);
        }

        @Override
        public void onLeftEdge(ZoomableTextureView view, float dx) {
            Log.d("LTP2pNVRRealPlay", "onLeftEdge" + dx);
        }
    };

    /**
     * Swipe state shared by all four render views; only one single-finger gesture is tracked at a
     * time.
     */
    boolean swipeBegin = false; //是否开始滑动(拉动屏幕页面)
    PointF lastClickPoint = new PointF();
    /**
     * Minimum horizontal drag, 80 dp converted to pixels, that counts as a page swipe; at a
     * density of 3 this is 240 px.
     */
    int swipe_distance = DensityUtils.dp2px(P2PApplication.getInstance(), 80);

    /**
     * Detects horizontal swipes on an unzoomed pane to page through recorder channels. It always
     * returns false, so the view's own tap, double-tap and zoom handling still receives every
     * event.
     */
    View.OnTouchListener mSlideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            ZoomableTextureView textureView = (ZoomableTextureView) view;

            // Swiping is ignored for single cameras, for zoomed views (so dragging pans the image
            // instead) and for multi-touch pinches.
            if (mNVRTotalChannelNum <= 1 || textureView.getScale() != 1.0f || event.getPointerCount() != 1) {
                return false;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used so the distance stays correct even if the
                    // view itself moves during the drag.
                    swipeBegin = true;
                    lastClickPoint.set(event.getRawX(), event.getRawY());
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float distance = Math.abs(event.getRawX() - lastClickPoint.x);
                    boolean moveLeft = (event.getRawY() - lastClickPoint.x > 0) ? true : false;
                    float percent = (distance / swipe_distance) > 1.0f ? 1.0f : (distance / swipe_distance);
                    int totalPage = (mNVRTotalChannelNum + mPlayChNum - 1) / mPlayChNum;
                    int currentPage = mPlayNVRChannelStart / mPlayChNum;

                    if (moveLeft) {
                        //鼠标往右移动，显示前一页
                        int preIdx = currentPage - 1;
                    } else {
                        //鼠标往左移动，显示下一页
                        int nextIdx = currentPage + 1;
                    }
                }
                break;
                // Paging is decided only when the finger lifts, so a drag that goes out past the
                // threshold and comes back does not switch pages.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (swipeBegin) {
                        swipeBegin = false;
                        int dist = (int) Math.abs(event.getRawX() - lastClickPoint.x);
                        // Positive travel means the finger moved right, which selects the previous
                        // page. Example: swipe_distance 240 px, down at x=100, up at x=400: dist
                        // is 300, above 240, so SwitchPlayNextScreen(true) is called.
                        boolean preChn = (event.getRawX() - lastClickPoint.x) > 0 ? true : false;
                        if (dist > swipe_distance) {
                            Log.i(TAG, "SwitchPlayNextScreen prePage:" + preChn);
                            SwitchPlayNextScreen(preChn);
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Stays true until the first global layout pass in switchScreenOrientation binds the textures
     * and starts playback; after that onStart restarts streams instead.
     */
    boolean firstTimePlay = true;           //是否为第一次播放

    /**
     * True while the fullscreen overlays slide; the back key is ignored during that animation.
     */
    boolean onViewAnimate = false;
    /**
     * Whether the fullscreen toolbar, control bar and talk panel are currently on screen; flipped
     * by single taps and by the auto-hide two seconds after entering landscape.
     */
    boolean isFullScreenCtrlShow = true;

    /**
     * Time of the last talk press, used on release to detect a tap that was too short to speak.
     */
    long talkLastPressTime = 0;

    /**
     * Push-to-talk on both talk buttons: pressing opens the intercom for the selected pane and
     * mutes all playback, releasing mutes the microphone and restores the pane's sound.
     */
    View.OnTouchListener talkTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Nothing happens until the selected pane has shown its first frame, because
                    // isLivePlay is only set by the state-1 event.
                    PlayChannel chn = mChannels.get(mDispChSel);
                    if(!chn.isLivePlay){
                        Log.d(TAG, "play not start.");
                        break;
                    }

                    //将其他路从播放静音
                    for (int i = 0; i < CHN_NUM; ++i) {
                        // Every other pane is muted and loses its audio flag, so only the talking
                        // pane can have sound once talk ends.
                        if (mDispChSel != i) {
                            try {
                                mChannels.get(i).isAudioPlay = false;
                                mChannels.get(i).player.setVolume(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The talking pane's own playback is muted as well while the microphone is
                    // open.
                    chn.player.setVolume(0);
                    Log.d(TAG, "当前播放器静音.");
                    // The intercom is created and started once per pane and then kept; later
                    // presses only unmute it. _StopPlay stops it and sets it to null, so the next
                    // press after a stream restart builds a new one.
                    if (chn.mTalkHandle == null) {
                        chn.mTalkHandle = new MyAliIntercom(LTP2pNVRRealplayActivity.this, chn.playUid, AudioParams.AUDIOPARAM_MONO_8K_G711A);

                        // Listener callbacks only log, show a ready toast, or forward microphone
                        // levels; errors do not close the intercom.
                        chn.mTalkHandle.setLiveIntercomV2Listener(new LiveIntercomV2Listener() {
                            @Override
                            public void onTalkReady() {
                                Log.d(TAG, "可以开始说话了");
                                Toast.makeText(LTP2pNVRRealplayActivity.this, R.string.can_start_talk, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(LiveIntercomException e) {
                                Log.d(TAG, "code:" + e.getCode() + " msg:" + e.getMessage());
                            }

                            @Override
                            public void onRecordStart() {
                                Log.d(TAG, "录音机已启动");
                            }

                            @Override
                            public void onRecordEnd() {
                                Log.d(TAG, "录音机结束");
                            }

                            @Override
                            public void onRecordBufferReceived(byte[] buffer, int offset, int count) {
                                // The amplitude is posted through EventBus rather than drawn here;
                                // the Event subscriber runs on the main thread, so it can update
                                // talk_wave whatever thread delivers the recorder buffer.
                                int amplitude = ExtraFunc.calculateAmplitude(buffer, count);
                                //麦克风音量等级
                                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.TALK_AMPLITUDE_UPDATE, amplitude));
                            }
                        });
                        chn.mTalkHandle.start();
                    }
                    // Unmuting on every press makes a reused intercom usable again after the
                    // previous release muted it.
                    chn.mTalkHandle.setMute(false);
                    chn.mIsTalkOpen = true;
                    if (!isInFullScreen) {
                        talk_wave.setVisibility(View.VISIBLE);
                    }
                    updateCtrlBtnState();
                    talkLastPressTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //关闭对讲，恢复当前路的声音
                    PlayChannel channel = mChannels.get(mDispChSel);
                    // The intercom is only muted on release, not stopped, so the next press can
                    // reuse it without a new session.
                    if (channel.mTalkHandle != null) {
                        channel.mTalkHandle.setMute(true);
                    }
                    channel.mIsTalkOpen = false;
                    // Talk release always turns the pane's sound on, even if it was off before the
                    // press.
                    channel.isAudioPlay = true;
                    // Playback volume comes back one second after release rather than immediately.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            channel.player.setVolume(1.f);
                        }
                    }, 1 * 1000);
                    Log.d(TAG, "当前播放器恢复音量.");
                    talk_wave.setVisibility(View.GONE);
                    updateCtrlBtnState();

                    // A press shorter than 600 ms is treated as a tap and shows a hint to hold the
                    // button. Example: released 300 ms after pressing gives 300 < 600, so the
                    // toast appears.
                    if (System.currentTimeMillis() - talkLastPressTime < 600) {
                        Toast.makeText(LTP2pNVRRealplayActivity.this, R.string.press_and_talk, Toast.LENGTH_LONG).show();
                    }

                    break;
                default:
                    break;
            }

            // Returning false leaves the button's normal pressed and click handling in place;
            // onClick only refreshes button states for these ids.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ltp2p_nvr_realplay2);
        // ButterKnife must bind before any field below is touched, since every view field is
        // injected here.
        ButterKnife.bind(this);

        // Status bar color and mode are set once; switchScreenOrientation later toggles the
        // fullscreen window flag for landscape.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        //设置屏幕保持常亮
        setKeepScreenOn();

        // Icon glyphs come from string resources, so each button that shows one needs this
        // typeface first.
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        icon_realplay.setTypeface(mIconfont);
        portrait_ctrl_btn0.setTypeface(mIconfont);
        portrait_ctrl_btn1.setTypeface(mIconfont);
        portrait_ctrl_btn2.setTypeface(mIconfont);
        portrait_ctrl_btn3.setTypeface(mIconfont);
        portrait_ctrl_btn10.setTypeface(mIconfont);
        portrait_ctrl_talk.setTypeface(mIconfont);
        portrait_ctrl_btn12.setTypeface(mIconfont);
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
        btn_split_window_fullscr.setOnClickListener(this);
        btn_split_window.setOnClickListener(this);

        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn4.setOnClickListener(this);
        portrait_ctrl_btn10.setOnClickListener(this);
        portrait_ctrl_btn12.setOnClickListener(this);

        get_timeout_layout0.setOnClickListener(this);
        get_timeout_layout1.setOnClickListener(this);
        get_timeout_layout2.setOnClickListener(this);
        get_timeout_layout3.setOnClickListener(this);

        // The talk buttons use a touch listener instead of a click listener because talking needs
        // both the press and the release.
        portrait_ctrl_talk.setOnTouchListener(talkTouchListener);
        btn_talk_f.setOnTouchListener(talkTouchListener);

        talkUiProgressImgs[0] = getResources().getDrawable(R.drawable.mic_1);
        talkUiProgressImgs[1] = getResources().getDrawable(R.drawable.mic_2);
        talkUiProgressImgs[2] = getResources().getDrawable(R.drawable.mic_3);
        talkUiProgressImgs[3] = getResources().getDrawable(R.drawable.mic_4);
        talkUiProgressImgs[4] = getResources().getDrawable(R.drawable.mic_5);
        talkUiProgressImgs[5] = getResources().getDrawable(R.drawable.mic_6);
        talkUiProgressImgs[6] = getResources().getDrawable(R.drawable.mic_7);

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
        // The tags are the pane indexes read back in onClick to restart the tapped pane.
        get_timeout_layout0.setTag(0);
        get_timeout_layout1.setTag(1);
        get_timeout_layout2.setTag(2);
        get_timeout_layout3.setTag(3);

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

        FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 38), DensityUtils.dp2px(this, 38));
        imgParam.gravity = Gravity.CENTER;

        mFlashNormalColor = portrait_ctrl_btn12.getCurrentTextColor();
        mFlashWarnColor = Color.parseColor("#FF0000");

        render_views[0] = render_view0;
        render_views[1] = render_view1;
        render_views[2] = render_view2;
        render_views[3] = render_view3;

        play_win.setBackgroundColor(Color.rgb(240, 240, 240));
        // Builds one PlayChannel per pane, each with its own LivePlayer and one listener object
        // that serves both the player callbacks and the zoom gestures of that pane's view. Players
        // are not attached to their views here; that happens on the first global layout in
        // switchScreenOrientation.
        for (int i = 0; i < CHN_NUM; i++) {
            PlayChannel chn = new PlayChannel(render_views[i], i, buffering_tips[i]);
            render_views[i].setOnTouchListener(mSlideTouchListener);

            chn.player = new LivePlayer(this.getApplicationContext());
            MyPlayerStateListener listener = new MyPlayerStateListener(chn.player, chn);
            chn.mRenderView.setOnZoomableTextureListener(listener);

            // A stopped player draws black instead of keeping the last frame, so a stopped pane
            // does not show stale video.
            chn.player.setPlayerStoppedDrawingMode(PlayerStoppedDrawingMode.ALWAYS_BLACK);
            chn.player.setBufferedFrameCount(2);
            chn.player.setOnPlayerStateChangedListener(listener);
            chn.player.setOnErrorListener(listener);
            chn.player.setOnPreparedListener(listener);
            chn.player.setVideoScalingMode(1);
            mChannels.add(chn);
        }

        // Reads the launch parameters; the title and credentials apply to single-camera mode,
        // while recorder sub-channels take credentials from DeviceManager.
        Intent intent = getIntent();
        String title = intent.getStringExtra(ARG_PLAY_TITLE);
        mMainDeviceUid = intent.getStringExtra(ARG_SERIAL_ID);
        String username = intent.getStringExtra(ARG_PLAY_USERNAME);
        String passwd = intent.getStringExtra(ARG_PLAY_PASSWORD);
        mPlayNVRChannelStart = intent.getIntExtra(ARG_PLAY_CHANNEL, 0);
        // Without the extra the count is 1, so the screen behaves as a single camera.
        mNVRTotalChannelNum = intent.getIntExtra(ARG_TOTAL_CHANNEL, 1);
        // May be null; in recorder mode that throws inside the try below, which clears the pane.
        DeviceManager.Device main_dev = DeviceManager.getInstance().findDeviceFromUid(mMainDeviceUid);

        // Single camera: pane 0 gets the device uid and the other panes keep empty uids, so
        // starting them only shows the no-stream overlay.
        if (mNVRTotalChannelNum == 1) {
            //IPC，将device放在Channel中的第0路显示
            try {
                PlayChannel pl = mChannels.get(0);
                pl.playTitle = title;
                pl.playUid = mMainDeviceUid;
                pl.initHelper();
                pl.username = username;
                pl.password = passwd;
                pl.play_ch = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Recorder: pane i takes sub-device mPlayNVRChannelStart + i. Only status 1 gives the
            // pane a uid; any other status, a missing index or a missing device leaves the pane
            // with an empty uid, which _StartPlay shows as no stream.
            for (int i = 0; i < CHN_NUM; ++i) {
                PlayChannel pl = mChannels.get(i);
                try {
                    DeviceManager.Device.SubDevice sub_device = main_dev.subDevicesList.get(mPlayNVRChannelStart + i);
                    if (sub_device.status == 1) {
                        pl.playTitle = title;
                        pl.playUid = sub_device.uid;
                        pl.initHelper();
                        pl.username = sub_device.username;
                        pl.password = sub_device.password;
                        pl.play_ch = mPlayNVRChannelStart + i;
                    } else {
                        pl.playTitle = "";
                        pl.playUid = "";
                        pl.username = "";
                        pl.password = "";
                        pl.play_ch = 0;
                    }
                } catch (Exception e) {
                    // Failure leaves the pane in the same empty state as an unavailable channel,
                    // so one bad entry does not stop the other panes from loading.
                    e.printStackTrace();

                    pl.playTitle = "";
                    pl.playUid = "";
                    pl.username = "";
                    pl.password = "";
                    pl.play_ch = 0;
                }
            }
        }

        // The bare title is kept so ChangeTitle can append channel numbers to it.
        mTitle = title;
        // A single camera has no other channels to show, so both split buttons are hidden.
        if (mNVRTotalChannelNum == 1) {
            btn_split_window.setVisibility(View.GONE);
            btn_split_window_fullscr.setVisibility(View.GONE);
        }

        mStartPlayTime = System.currentTimeMillis();

        // Maps each action code from the pan/tilt view to a ptzControl command on the selected
        // pane's helper. Directions use speed 5, zoom uses speed 1 and focus passes through the
        // speed the view reports; each call is wrapped so a failed command only logs.
        ptz_ctrl_view.init(new PTZCtrlView.OnPTZCtrlListener() {
            @Override
            public void onPTZAction(int action, int speed) {
                Log.d(TAG, "ptz action:" + action);
                PlayChannel pl = mChannels.get(mDispChSel);
                // The helper is only created for a non-empty uid, so a pane with no stream cannot
                // be steered.
                if (pl.deviceHelper == null) {
                    Log.w(TAG, "deviceHelper not init");
                    return;
                }

                switch (action) {
                    case 1:       //上
                        try {
                            pl.deviceHelper.ptzControl(0, 5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2: //下
                        try {
                            pl.deviceHelper.ptzControl(2, 5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4: //左
                        try {
                            pl.deviceHelper.ptzControl(3, 5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:    //右
                        try {
                            pl.deviceHelper.ptzControl(1, 5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 0:     //停止移动
                        try {
                            pl.deviceHelper.ptzControl(100, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 11:  //放大
                        try {
                            pl.deviceHelper.ptzControl(8, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 12: //缩小
                        try {
                            pl.deviceHelper.ptzControl(9, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 20:    //焦距增大
                        try {
                            pl.deviceHelper.ptzControl(101, speed);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 21:    //焦距减小
                        try {
                            pl.deviceHelper.ptzControl(102, speed);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }, true);

        // Buttons are refreshed before the first split so they already reflect pane 0's initial
        // flags.
        updateCtrlBtnState();

        // Sets the one-pane layout and the title; no stream starts here because firstTimePlay
        // defers that to the first layout pass.
        ChangeSplitViews(mDispChSel, DEFAULT_SPLIT_NUM);
    }

    /**
     * Shows the plain title for a single camera, the selected channel in one-pane mode, or the
     * channel range of the current page. Example: title NVR, start 4, four panes, 6 channels: the
     * end 8 is clamped to 6, giving "NVR CH5-6".
     */
    void ChangeTitle() {
        if (mNVRTotalChannelNum <= 1) {
            toolbar_title.setText(mTitle);
        } else {
            if (mPlayChNum == 1) {
                // Channel numbers are shown from 1, so start 4 with pane 0 selected reads CH5.
                String str = String.format("%s CH%d", mTitle, (mPlayNVRChannelStart + mDispChSel) + 1);
                toolbar_title.setText(str);
            } else {
                int endChNum = mPlayNVRChannelStart + mPlayChNum;
                if (endChNum > mNVRTotalChannelNum) {
                    endChNum = mNVRTotalChannelNum;
                }

                String str = String.format("%s CH%d-%d", mTitle, mPlayNVRChannelStart + 1, endChNum);
                toolbar_title.setText(str);
            }
        }
    }

    /**
     * Moves to the previous page when rightSlide is true and to the next page otherwise, wrapping
     * to page 0 when the start leaves the range. Example: 6 channels, four panes, start 4, next
     * page gives 8, which is not below 6, so start becomes 0; previous page from 0 gives -4, which
     * also resets to 0.
     */
    void SwitchPlayNextScreen(boolean rightSlide) {
        if (rightSlide) {
            mPlayNVRChannelStart -= mPlayChNum;
        } else {
            mPlayNVRChannelStart += mPlayChNum;
        }

        if (mPlayNVRChannelStart >= mNVRTotalChannelNum || mPlayNVRChannelStart < 0) {
            mPlayNVRChannelStart = 0;
        }

        // Panes outside the device's channel range stop; in one-pane mode every pane except the
        // selected one stops, and in four-pane mode panes past the page end stop.
        for (PlayChannel pl : mChannels) {
            int check_sub_ch = mPlayNVRChannelStart + pl.myIndex;
            if (check_sub_ch < 0 || check_sub_ch >= mNVRTotalChannelNum
                    || (mPlayChNum == 1 ? pl.myIndex != mDispChSel : check_sub_ch >= mPlayNVRChannelStart + mPlayChNum)) {
                _StopPlay(pl);
            } else {
                try {
                    // The sub-device is looked up again on each swipe, so the credentials come
                    // from DeviceManager's current list.
                    DeviceManager.Device.SubDevice sub_device_other_channel =
                            DeviceManager.getInstance().findDeviceFromUid(mMainDeviceUid).subDevicesList.get(check_sub_ch);
                    if (sub_device_other_channel.status == 1) {
                        pl.playUid = sub_device_other_channel.uid;
                        pl.initHelper();
                        pl.username = sub_device_other_channel.username;
                        pl.password = sub_device_other_channel.password;
                        pl.play_ch = check_sub_ch;
                    } else {
                        // An unavailable channel keeps its channel number but gets an empty uid,
                        // which _StartPlay turns into the no-stream overlay.
                        pl.playUid = "";
                        pl.initHelper();
                        pl.username = "";
                        pl.password = "";
                        pl.play_ch = check_sub_ch;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // _StartPlay stops the pane first, so switching the same pane to another channel
                // cannot leave the old stream running.
                _StartPlay(pl);
            }
        }

        ChangeTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears each player's texture before releasing it, then drops the view reference; the streams
     * themselves were already stopped in onStop.
     */
    @Override
    protected void onDestroy() {
        for (int i = 0; i < CHN_NUM; i++) {
            PlayChannel chn = mChannels.get(i);
            chn.player.clearTextureView();
            chn.player.release();
            chn.mRenderView = null;
        }
        super.onDestroy();
        Log.w(TAG, "onDestroy");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so play-state, amplitude and rate events
        // only arrive while the screen is visible.
        EventBus.getDefault().register(this);
        mIsInBackground = false;
        Log.d(TAG, "onStart()");

        // Rebuilds the layout for the current orientation; on the very first start this also
        // schedules the initial playback through the layout listener.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else {
            switchScreenOrientation(false);
        }

        // On a non-WIFI network the data-usage tip is shown for four seconds.
        if(!XWifiManager.GetNetworkType(this).equals("WIFI")) {
            tip_traffic_attention_layout.setVisibility(View.VISIBLE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tip_traffic_attention_layout.setVisibility(View.GONE);
                }
            }, 4*1000);
        }

        // Streams stopped in onStop restart here: all four panes in four-pane mode, otherwise only
        // the selected one. On first start this is skipped because the layout listener starts
        // playback.
        if (!firstTimePlay) {
            try {
                if (mPlayChNum == 4) {
                    for (int i = 0; i < mPlayChNum; ++i) {
                        _StartPlay(mChannels.get(i));
                    }
                } else {
                    _StartPlay(mChannels.get(mDispChSel));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Clock thread: every 500 ms it updates the date-time text and, only when the weekday
        // changes, the weekday text.
        try {
            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Starting at -1 forces the weekday text to be set on the first tick.
                    int day_of_week = -1;
                    try {
                        while (true) {
                            // An interrupt from stopAll lands in this sleep; the outer catch then
                            // ends the loop without logging.
                            Thread.sleep(1 * 500);
                            Calendar cal = Calendar.getInstance();
                            final int _day_of_week = cal.get(Calendar.DAY_OF_WEEK);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Calendar cal = Calendar.getInstance();
                                    Date date = cal.getTime();
                                    tv_play_time_show.setText(format0.format(date));
                                }
                            });

                            if(day_of_week != _day_of_week) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_time_show.setText(ExtraFunction.getWeekDayName(P2PApplication.getInstance(), _day_of_week));
                                    }
                                });
                                day_of_week = _day_of_week;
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
     * Stops every pane, the clock thread and the pan/tilt view. Each pane is stopped in its own
     * try, so one failure does not leave the others playing.
     */
    void stopAll() {
        for (PlayChannel chn : mChannels) {
            try {
                _StopPlay(chn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            mUpdateTimeThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ptz_ctrl_view.stop();
    }

    @Override
    protected void onStop() {
        // Streams stop before super.onStop; onStart restarts them when the screen returns.
        stopAll();

        super.onStop();
        mIsInBackground = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Event payload pairing a pane index with an integer. For play-state events the integer is a
     * state code; for stream-rate events it carries the byte rate, which Event divides by 1024.
     */
    static class VideoState {
        public int disp_ch;
        public int state;

        protected VideoState(int chn, int s) {
            disp_ch = chn;
            state = s;
        }
    }

    /**
     * All state for one pane: its player and view, device helper, intercom, recording flags and
     * which device channel it shows. The uid, credentials and channel survive reset(); only
     * live-session flags are cleared.
     */
    public class PlayChannel {
        public int myIndex = 0;
        public ZoomableTextureView mRenderView = null;
        public LivePlayer player = null;                //视频播放器
        public CwPanelDeviceHelper deviceHelper = null;     //设备控制帮助类
        public boolean mRecHandle = false;
        public long mStartRecTime = 0;
        public MyAliIntercom mTalkHandle;
        public boolean mIsTalkOpen = false;
        public boolean mIsText2SpeechOpen = false;
        /**
         * Set to 0 for high quality and 1 for low by the quality button; starts at 1.
         */
        public int mPlayStream = 1;
        /**
         * Set only when the state-1 event arrives; capture, record, talk and pan/tilt controls
         * check it before acting.
         */
        public boolean isLivePlay = false;
        public boolean isAudioPlay = false;                 //是否将声音开启播放
        /**
         * Counts consecutive zero-rate reports; reaching 3 opens the speed display.
         */
        public int mNoStreamTimes = 0;
        /**
         * Countdown of rate updates during which the speed text stays visible.
         */
        public int mSpeedShowTimes = 0;

        /**
         * The uid decides whether the pane plays at all: an empty uid makes _StartPlay show no
         * stream. play_ch is the device channel used for titles, thumbnails and the settings and
         * playback screens.
         */
        public String playTitle = "";
        public String playUid = "";
        public String username = "";
        public String password = "";
        public int play_ch = 0;
        public boolean ptz_support = true;
        public boolean owner = true;

        /**
         * Watchdog for the current start; set in _StartPlay and cancelled and cleared in
         * _StopPlay.
         */
        WaitStreamTask mWaitStreamTask = null;

        /**
         * View transform state; reset() puts it back to identity on every stop.
         */
        public float scaleFactor = 1.0f;
        public int moveSpacingX = 0;
        public int moveSpacingY = 0;

        float beginScaleFactor;
        float beginScaleSpacing;
        float beginMovePosX;
        float beginMovePosY;
        boolean isScaleIng;
        int preMoveSpacingX;
        int preMoveSpacingY;
        public long FirstClickTime = 0;

        LinearLayout mBufferingTipLayout = null;

        /**
         * 构造带参数的播放通道对象
         * @param renderView  渲染视图
         * @param idx 通道索引
         * @param bufferingLayout 缓冲区布局
         */
        PlayChannel(ZoomableTextureView renderView, int idx, LinearLayout bufferingLayout) {
            mRenderView = renderView;
            myIndex = idx;
            mBufferingTipLayout = bufferingLayout;
            reset(); //复位标志
        }

        /**
         * 复位相关标志--复位播放通道
         */
        public void reset() {
            // reset() does not touch mRecHandle, mPlayStream, mNoStreamTimes or the helper, so
            // _StopPlay must end any recording before calling it.
            mIsTalkOpen = false;          //对讲关闭
            mIsText2SpeechOpen = false;
            mSpeedShowTimes = 0;
            isLivePlay = false;

            scaleFactor = 1.0f;           //缩放因子
            moveSpacingX = 0;
            moveSpacingY = 0;
            preMoveSpacingX = 0;
            preMoveSpacingY = 0;

            beginScaleFactor = 1.0f;
            beginScaleSpacing = 0;
            beginMovePosX = 0;
            beginMovePosY = 0;
            isScaleIng = false;

            FirstClickTime = 0;

            isAudioPlay = false; //声音关闭播放
        }

        /**
         * 初始化设备控制帮助类，用于控制设备/云台
         */
        public void initHelper() {
            // With an empty uid the previous helper, if any, is kept rather than cleared.
            if (!TextUtils.isEmpty(playUid)) {
                deviceHelper = new CwPanelDeviceHelper(LTP2pNVRRealplayActivity.this, playUid);
            }
        }
    }

    /**
     * Stream-timeout watchdog for one pane. It posts state 0 at start, state 2 (retry) after half
     * the wait, and state -1 if the full wait passes; a cancel posts state 1 unless
     * SetCancelSignalNotSend was called first. Example with 16 seconds: buffering shown, retry at
     * 8 s, timeout at 16 s.
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {
        PlayChannel mPlayChannel;
        /**
         * True by default, so a cancel from the player's first-frame callback reports success;
         * _StopPlay clears it so a deliberate stop does not look like a started stream.
         */
        boolean mCancelSignalSend = true;

        public WaitStreamTask(PlayChannel chan) {
            mPlayChannel = chan;
        }

        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        @Override
        protected String doInBackground(Integer... params) {
            int waitSeconds = params[0];
            try {
                // Odd waits split unevenly: 5 seconds gives 2 seconds before the retry and 3
                // after.
                int firstWaitSeconds = waitSeconds / 2;
                while (firstWaitSeconds-- > 0) {
                    Thread.sleep(1 * 1000);
                }
                //等待一半时间后通知重试
                VideoState state = new VideoState(mPlayChannel.myIndex, 2);
                // Posting from this background thread is fine because the subscriber runs on the
                // main thread.
                EventMsg msg = new EventMsg(4100, state);
                EventBus.getDefault().post(msg);

                int secondWaitSeconds = waitSeconds - waitSeconds / 2;
                while (secondWaitSeconds-- > 0) {
                    Thread.sleep(1 * 1000);
                }
            } catch (Exception e) {

            }

            // A cancel(true) interrupts the sleep and lands in the catch; AsyncTask then calls
            // onCancelled instead of onPostExecute, so only an uncancelled task reports the
            // timeout.
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background wait starts, so the buffering tip
            // appears immediately.
            VideoState state = new VideoState(mPlayChannel.myIndex, 0);
            EventMsg msg = new EventMsg(4100, state);
            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Only reached after the full wait without a cancel, meaning no frame arrived in time.
            Log.d(TAG, "异步操作执行结束，获取流超时" + result);
            VideoState state = new VideoState(mPlayChannel.myIndex, -1);
            EventMsg msg = new EventMsg(4100, state);
            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onCancelled() {
            // A cancel from the player's state callback keeps the flag and reports state 1; a
            // cancel from _StopPlay has cleared it and stays silent.
            if (mCancelSignalSend) {
                VideoState state = new VideoState(mPlayChannel.myIndex, 1);
                EventMsg msg = new EventMsg(4100, state);
                EventBus.getDefault().post(msg);
            }
        }
    }

    /**
     * Runs on the main thread for every posted EventMsg and drives the pane overlays, mic level
     * image and speed display.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
         switch (msg._msg_type) {
            case EventMsg.VIDEO_PLAY_STATE_CHANGE: {    //播放状态变化
                // Play-state events that arrive while the screen is stopped are dropped so they
                // cannot restart or overlay stopped panes.
                if (mIsInBackground) {
                    return;
                }

                VideoState state = (VideoState) msg._msg_body;
                Log.d(TAG, "VIDEO_PLAY_STATE_CHANGE:" + state.state);

                // State 1 is the code WaitStreamTask posts on cancel, which the first-frame
                // callback triggers: the pane becomes live and a thumbnail snapshot is saved.
                if (state.state == 1) {
                    mChannels.get(state.disp_ch).mBufferingTipLayout.setVisibility(View.GONE);
                    mChannels.get(state.disp_ch).isLivePlay = true;

                    // Thumbnails are skipped when no storage directory is set.
                    if (GlobalData.storage_dir0 != null) {
                        String img_path = null;
                        String dev_uid = mMainDeviceUid;

                        // A single camera uses one thumbnail named after the device uid; a
                        // recorder adds the pane's device channel to the name so each channel
                        // keeps its own.
                        if (mNVRTotalChannelNum <= 1) {
                            img_path = GlobalData.storage_dir0 + P2PDefines.APP_THUMB_TMP_DIR + "/" + dev_uid + ".jpg";
                        } else {
                            img_path = GlobalData.storage_dir0 + P2PDefines.APP_THUMB_TMP_DIR + "/" + dev_uid + ".jpg" + "_ch" + mChannels.get(state.disp_ch).play_ch + ".jpg";
                        }

                        Bitmap bitmap = mChannels.get(state.disp_ch).player.snapShot();
                        if (bitmap != null) {
                            ExtraFunc.SaveBitmapToImage(bitmap, null, img_path);
                        }
                    }

                    if (!mIsSDCardChecked) {
                        mIsSDCardChecked = true;
                    }
                } else if (state.state == -1) {
                    // State -1 (timeout): the pane is stopped and the timeout overlay shown;
                    // tapping it restarts the pane through onClick.
                    mChannels.get(state.disp_ch).mBufferingTipLayout.setVisibility(View.GONE);
                    //获取图像超时
                    _StopPlay(mChannels.get(state.disp_ch));
                    mShowStreamInfo[state.disp_ch].setText(R.string.tip_get_stream_timeout);
                    gettimeout_layouts[state.disp_ch].setVisibility(View.VISIBLE);
                } else if (state.state == 0) {
                    // State 0: the watchdog has just started, so the buffering tip is shown.
                    mChannels.get(state.disp_ch).mBufferingTipLayout.setVisibility(View.VISIBLE);
                } else if (state.state == 2) {
                    // State 2: halfway through the wait with no frame, the source is reset and
                    // prepared again while the same watchdog keeps running for its second half.
                    PlayChannel chn = mChannels.get(state.disp_ch);
                    //继续重试获取图像
                    Log.i(TAG, "Not timeout, retry play");
                    chn.player.stop();
                    chn.player.setIPCLiveDataSource(chn.playUid, 0, true, 0, true, 1000);
                    chn.player.prepare();

                    AsyncTask.Status status = chn.mWaitStreamTask.getStatus();
                    if (status == AsyncTask.Status.FINISHED) {
                    }
                }
                // Play-state changes can enable or disable capture and record, so the buttons are
                // refreshed after every case.
                updateCtrlBtnState();
            }
            break;
            case EventMsg.TALK_AMPLITUDE_UPDATE: {    //麦克风音量等级
                // Microphone level, drawn only in portrait where talk_wave is shown.
                int level = (Integer) msg._msg_body;
                // Levels outside 0 to 6 are drawn as 6. Example: 9 becomes 6, and -1 also becomes
                // 6.
                level = (level <= 6 && level >= 0) ? level : 6;
                try {
                    if (!isInFullScreen) {
                        talk_wave.setImageDrawable(talkUiProgressImgs[level]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            break;
            case EventMsg.SREAMRATE_UPDATE: {    //视频流速度
                VideoState state = (VideoState) msg._msg_body;
                int disp_ch = state.disp_ch;
                // Converts bytes per second to KB/s. Example: 51200 gives 50.00 KB/s.
                float speed = state.state / 1024.0f;
                // Rate reports are ignored until the pane is live.
                if (mChannels.get(disp_ch).isLivePlay) {
                    // Three zero readings in a row open the speed display for the next six
                    // updates; any nonzero reading resets the count.
                    if (speed <= 0) {
                        mChannels.get(disp_ch).mNoStreamTimes++;
                        if (mChannels.get(disp_ch).mNoStreamTimes >= 3) {
                            mChannels.get(disp_ch).mNoStreamTimes = 0;
                            mChannels.get(disp_ch).mSpeedShowTimes = 6;
                            if (mShowSpeedLayouts[disp_ch].getVisibility() != View.VISIBLE) {
                                mShowSpeedLayouts[disp_ch].setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mChannels.get(disp_ch).mNoStreamTimes = 0;
                    }

                    // Each update spends one count of the countdown; when it reaches zero the
                    // display hides again.
                    if (mChannels.get(disp_ch).mSpeedShowTimes > 0) {
                        mChannels.get(disp_ch).mSpeedShowTimes--;
                        if (mShowSpeedLayouts[disp_ch].getVisibility() != View.VISIBLE) {
                            mShowSpeedLayouts[disp_ch].setVisibility(View.VISIBLE);
                        }
                        String text = String.format("%.2f", speed);
                        mShowSpeedTvList[disp_ch].setText(text + " KB/s");
                    } else {
                        if (mShowSpeedLayouts[disp_ch].getVisibility() == View.VISIBLE) {
                            mShowSpeedLayouts[disp_ch].setVisibility(View.GONE);
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every control except back, split and fullscreen acts on the pane at mDispChSel.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:     //返回按钮
            case R.id.fullscreen_back: {
                finish();
            }
            break;
            // Requesting landscape triggers onConfigurationChanged, which rebuilds the layout
            // through switchScreenOrientation.
            case R.id.main_toolbar_iv_right: {      //横屏按钮
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            break;
            case R.id.btn_split_window_fullscr: //横屏分屏
            case R.id.btn_split_window: //竖屏分屏
            {
                // Zoom is reset on every view before the grid changes so no pane keeps a zoomed
                // image in its new size.
                for (ZoomableTextureView _renderView : render_views) {
                    _renderView.zoomOut(false);
                }

                // Toggles between one pane and four panes around the selected pane.
                if (mPlayChNum == 1) {   //已经是1分屏，则需要变成4分屏
                    ChangeSplitViews(mDispChSel, 4);
                } else {
                    ChangeSplitViews(mDispChSel, 1);
                }

                updateCtrlBtnState();
            }
            break;
            // Talk itself runs in the touch listener; a click only refreshes the button states.
            case R.id.btn_talk_f: //横屏对讲
            case R.id.id_portrait_ctrl_btn11: //双向对讲
                updateCtrlBtnState();
                break;
            case R.id.fullscreen_minimize: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            break;
            // The layout's tag holds its pane index, set in onCreate; _StartPlay hides the overlay
            // again when the pane has a uid.
            case R.id.id_get_timeout_layout0:
            case R.id.id_get_timeout_layout1:
            case R.id.id_get_timeout_layout2:
            case R.id.id_get_timeout_layout3:
                //单击重新加载视频帧
                try {
                    int disp_ch = (Integer) v.getTag();
                    PlayChannel playChannel = mChannels.get(disp_ch);
                    _StartPlay(playChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Snapshot: the same millisecond stem names both the full image and its thumbnail, and
            // the notification opens the full image.
            case R.id.id_portrait_ctrl_btn0: {
                long now_time = System.currentTimeMillis();
                String pic_path = GlobalData.storage_dir0 + P2PDefines.RECORD_DIR + "/" + now_time + ".jpg";
                String pic_thumb_path = GlobalData.storage_dir0 + P2PDefines.RECORD_THUMBNAIL_DIR + "/" + now_time + ".jpg";
                Bitmap bitmap;

                // The capture button is disabled unless the pane is live and storage is set, but a
                // null snapshot is still handled by only logging.
                if (mChannels.get(mDispChSel).mRenderView != null) {
                    bitmap = mChannels.get(mDispChSel).player.snapShot();
                    if (bitmap != null) {
                        ExtraFunc.SaveBitmapToImage(bitmap, pic_path, pic_thumb_path);
                        TipDialogs.NotificationMsg.show(this, R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success))
                                .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                    @Override
                                    public void OnClick(int event) {
                                        Intent intent = new Intent(LTP2pNVRRealplayActivity.this, ImageViewerActivity.class);
                                        intent.putExtra("ARG_IMG_PATH", pic_path);
                                        ActivityUtils.startActivity(intent);
                                    }
                                });
                    } else {
                        Log.w(TAG, "snap fail!");
                    }
                }
            }
            break;
            // Toggles recording on the selected pane; a recording shorter than five seconds ends
            // with a too-short toast instead of the finished notice.
            case R.id.id_portrait_ctrl_btn1: {
                if (mChannels.get(mDispChSel).mRecHandle) {
                    //停止录像
                    mRecIndicators[mDispChSel].Hide();

                    // Recording is stopped before the flag is cleared so the player finalises the
                    // file while the pane still counts as recording.
                    mChannels.get(mDispChSel).player.stopRecordingContent();
                    mChannels.get(mDispChSel).mRecHandle = false;
                    // Stopping any recording interrupts the shared record-time thread.
                    if (mRecordTimeCheckThread != null) {
                        mRecordTimeCheckThread.interrupt();
                        mRecordTimeCheckThread = null;
                    }
                    if (System.currentTimeMillis() - mChannels.get(mDispChSel).mStartRecTime < 5 * 1000) {
                        //录像时间小于5秒，返回
                        ToastUtils.showShort(R.string.record_duration_too_short);
                    } else {
                        TipDialogs.NotificationMsg.show(this, R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_record_finished))
                                .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                    @Override
                                    public void OnClick(int event) {

                                    }
                                });
                    }
                } else {
                    //开始录像
                    String tmp = String.valueOf(System.currentTimeMillis());
                    // The video and its thumbnail share a millisecond timestamp stem, placed in
                    // different directories.
                    String rec_thumb_path = GlobalData.storage_dir0 + P2PDefines.RECORD_THUMBNAIL_DIR + "/" + tmp + ".jpg";
                    String rec_path = GlobalData.storage_dir0 + P2PDefines.RECORD_DIR + "/" + tmp + ".mp4";

                    File rec_file = new File(rec_path);
                    // Flags and the indicator change only if the player accepts the file, so a
                    // failed start leaves the pane unchanged.
                    if (mChannels.get(mDispChSel).player.startRecordingContent(rec_file) == true) {

                        mChannels.get(mDispChSel).mRecHandle = true;
                        mChannels.get(mDispChSel).mStartRecTime = System.currentTimeMillis();

                        mRecIndicators[mDispChSel].Show();

                        // A snapshot taken at record start becomes the recording's thumbnail.
                        Bitmap bitmap = mChannels.get(mDispChSel).player.snapShot();  //录像时同时保存截图
                        if (bitmap != null) {
                            ExtraFunc.SaveBitmapToImage(bitmap, null, rec_thumb_path);
                        }

                    } else {
                        Log.w(TAG, "Fail startRecordingContent!");
                    }
                }
                updateCtrlBtnState();
            }
            break;
            // Sound toggle: ignored while talking, because talk manages the volume itself; turning
            // sound on mutes every other pane.
            case R.id.id_portrait_ctrl_btn2: {
                PlayChannel chn = mChannels.get(mDispChSel);
                if (true == chn.mIsTalkOpen) {
                    break;
                }

                //将其他路从播放静音
                for (int i = 0; i < CHN_NUM; ++i) {
                    if (mDispChSel != i) {
                        mChannels.get(i).isAudioPlay = false;
                        try {
                            mChannels.get(i).player.setVolume(0);
                        } catch (Exception e) {
                        }
                    }
                }

                // Flips the flag and applies matching volume: 1 for on, 0 for off.
                chn.isAudioPlay = !chn.isAudioPlay;
                if (chn.isAudioPlay) {
                    chn.player.setVolume(1f);

                } else {
                    chn.player.setVolume(0);
                }

                updateCtrlBtnState();
            }
            break;
            // Quality toggle: flips mPlayStream between 0 (high) and 1 (low), then asks the device
            // for the matching quality.
            case R.id.id_portrait_ctrl_btn3: {
                PlayChannel chn = mChannels.get(mDispChSel);
                if (chn.mPlayStream == 0) {
                    chn.mPlayStream = 1;//low
                } else {
                    chn.mPlayStream = 0;//high
                }

                if (chn.deviceHelper != null) {
                    // mPlayStream 0 is sent as quality 2 and 1 as quality 1. Without a helper only
                    // the local flag and icon change.
                    int stream = chn.mPlayStream == 0 ? 2 : 1;
                    chn.deviceHelper.setStreamVideoQuality(stream, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {
                            try {
                                Log.d(TAG, "b: " + b + ", o --> " + o);
                                if (b) {
                                    // The callback may arrive off the main thread, so the toast is
                                    // posted with runOnUiThread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(LTP2pNVRRealplayActivity.this, R.string.res_toggle_success, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                updateCtrlBtnState();
            }
            break;
            // Shows or hides the pan/tilt pad only while the pane is live; in landscape the talk
            // panel is hidden while the pad is shown, since both sit over the video.
            case R.id.id_portrait_ctrl_btn4: {
                Log.i(TAG, "ptz ctrl btn click..");
                PlayChannel chn = mChannels.get(mDispChSel);
                if (!chn.isLivePlay) {
                    Log.d(TAG, "play not start, ptz not enable.");
                    ptz_ctrl_view.setVisibility(View.GONE);
                } else {
                    Log.i(TAG, "ptz ctrl btn click..");
                    if (ptz_ctrl_view.getVisibility() == View.GONE) {
                        ptz_ctrl_view.setVisibility(View.VISIBLE);
                        portrait_ctrl_btn4.setBackgroundResource(R.drawable.ptz_icon_selected);

                        if (isInFullScreen) {
                            ll_talk_fullscreen.setVisibility(View.GONE);
                        }
                    } else {
                        ptz_ctrl_view.setVisibility(View.GONE);
                        portrait_ctrl_btn4.setBackgroundResource(R.drawable.ptz_icon);

                        if (isInFullScreen) {
                            ll_talk_fullscreen.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            break;
            // Settings open only for owners; the selected pane's uid, credentials and device
            // channel are passed, with 0 for ARG_LAN_OR_P2P.
            case R.id.id_portrait_ctrl_btn10: {
                PlayChannel chn = mChannels.get(mDispChSel);
                if (!chn.owner) {
                    Toast.makeText(this, getString(R.string.tip_not_owner), Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, "mChannels.get(mDispChSel).play_ch:" + mChannels.get(mDispChSel).play_ch);
                    //进入设备参数设置
                    Intent intent = new Intent(this, DeviceSettingsActivity.class);
                    intent.putExtra("ARG_LAN_OR_P2P", 0);
                    intent.putExtra(ARG_PLAY_TITLE, mChannels.get(mDispChSel).playTitle);
                    intent.putExtra(ARG_SERIAL_ID, mChannels.get(mDispChSel).playUid);
                    intent.putExtra(ARG_PLAY_USERNAME, mChannels.get(mDispChSel).username);
                    intent.putExtra(ARG_PLAY_PASSWORD, mChannels.get(mDispChSel).password);
                    intent.putExtra(ARG_PLAY_CHANNEL, mChannels.get(mDispChSel).play_ch);
                    intent.putExtra("ARG_CHANNEL_NUM", mNVRTotalChannelNum);

                    ActivityUtils.startActivity(intent);
                }

            }
            break;
            case R.id.id_portrait_ctrl_btn12: {
                //录像查询
                // Every stream and the clock thread stop before the playback screen opens.
                stopAll();
                // The playback screen gets the selected pane's device and channel, so in recorder
                // mode it opens that sub-channel's recordings.
                Intent intent = new Intent(this, LTSDCardPlaybackActivity.class);
                intent.putExtra(ARG_PLAY_TITLE, mChannels.get(mDispChSel).playTitle);
                intent.putExtra(ARG_SERIAL_ID, mChannels.get(mDispChSel).playUid);
                intent.putExtra(ARG_PLAY_USERNAME, mChannels.get(mDispChSel).username);
                intent.putExtra(ARG_PLAY_PASSWORD, mChannels.get(mDispChSel).password);
                intent.putExtra(ARG_PLAY_CHANNEL, mChannels.get(mDispChSel).play_ch);

                ActivityUtils.startActivity(intent);
            }
            break;
        }
    }

    /**
     * The layout is rebuilt from the current resources orientation; orientations other than
     * landscape and portrait leave it unchanged.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Volume keys change media volume directly and are consumed, so the default volume UI
            // does not handle them.
            case KeyEvent.KEYCODE_VOLUME_UP:
                SystemInfoUtil.adjustMediaVolumeValue(this, true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                SystemInfoUtil.adjustMediaVolumeValue(this, false);
                return true;
            // In landscape, back returns to portrait instead of leaving; during the overlay
            // animation the key is consumed and ignored.
            case KeyEvent.KEYCODE_BACK: {
                if (isInFullScreen) {
                    if (!onViewAnimate) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the highlight on all panes and, in four-pane mode only, selects and highlights
     * newDispChSel. In one-pane mode it returns after clearing, so mDispChSel stays unchanged.
     */
    void ChangeSelectWin(int newDispChSel) {
        Log.d(TAG, "ChangeSelectWin:" + newDispChSel + " mDispChSel:" + mDispChSel);

        // A 2 dp padding exposes the selected layout's background as a colored frame around the
        // video.
        int padding_size = DensityUtils.dp2px(this, 2);
        for (int i = 0; i < CHN_NUM; i++) {
            render_layout[i].setBackgroundColor(Color.rgb(240, 240, 240));
            render_layout[i].setPadding(0, 0, 0, 0);
        }

        if (mPlayChNum == 1)
            return;

        mDispChSel = newDispChSel;

        render_layout[mDispChSel].setBackgroundColor(getResources().getColor(R.color.color_channel_win_selected_bg));
        render_layout[mDispChSel].setPadding(padding_size, padding_size, padding_size, padding_size);

        updateCtrlBtnState();
    }

    /**
     * Switches between one and four panes around disp_chan and then reselects pane 0, so in
     * four-pane mode the selection always returns to the first pane.
     */
    void ChangeSplitViews(int disp_chan, int split_num) {
        mPlayChNum = split_num;
        // One pane: every other pane is stopped and hidden, and the grid row not holding the kept
        // pane is hidden. Panes 0 and 1 sit in the first row and 2 and 3 in the second, so keeping
        // pane 2 hides the first row.
        if (split_num == 1) {
            for (int i = 0; i < CHN_NUM; ++i) {
                if (i != disp_chan) {
                    _StopPlay(mChannels.get(i));
                    render_layout[i].setVisibility(View.GONE);
                }
            }

            if (disp_chan < 2) {
                play_win_line2.setVisibility(View.GONE);
            } else {
                play_win_line1.setVisibility(View.GONE);
            }
        } else {
            // Four panes: both rows and all layouts are shown and every pane except disp_chan is
            // started; disp_chan is the pane already playing in one-pane mode.
            play_win_line1.setVisibility(View.VISIBLE);
            play_win_line2.setVisibility(View.VISIBLE);

            for (int i = 0; i < CHN_NUM; ++i) {
                render_layout[i].setVisibility(View.VISIBLE);
                if (i != disp_chan) {
                    _StartPlay(mChannels.get(i));
                }
            }

            if (isPageIndicatorOpen) {
                int totalPage = (mNVRTotalChannelNum + mPlayChNum - 1) / mPlayChNum;
                int currentPage = mPlayNVRChannelStart / mPlayChNum;
            }
        }

        // In four-pane mode this selects pane 0; in one-pane mode it only clears highlights.
        ChangeSelectWin(0);
        updateCtrlBtnState();
        ChangeTitle();
    }

    private static boolean isPageIndicatorOpen = false;

    /**
     * Detaches every child of the root and adds back the views for the chosen orientation, so a
     * view not re-added in a branch disappears from the screen. The play area is sized and first
     * playback started in a one-shot layout callback, after the new arrangement has been measured.
     */
    void switchScreenOrientation(boolean inFullScreen) {
        Log.d(TAG, "switchScreenOrientation " + inFullScreen);

        isInFullScreen = inFullScreen;
        // Removing all children first lets the same bound views be reattached with new layout
        // rules without being added twice.
        rootView.removeAllViews();
        isFullScreenCtrlShow = inFullScreen;

        // Clears any slide offset left by the overlay animations before the views are placed
        // again.
        ToggleViewOutBound.resetView(fullscreen_toolbar, 0);
        ToggleViewOutBound.resetView(portrait_realplay_ctrl, 0);
        ToggleViewOutBound.resetView(ll_talk_fullscreen, 0);

        // Size is only known after layout, so the play rectangle is computed here and the listener
        // removes itself on first call.
        play_win.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                play_win.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Rect rect = new Rect();
                play_win.getGlobalVisibleRect(rect);
                // Fits a 16:9 box to the screen width. Example: width 1080 gives 607; if the play
                // area is 1200 high, the box is 607 high with a top margin of (1200 - 607) / 2 =
                // 296; a shorter area just fills the parent centered.
                int width = DensityUtils.getDisplayWidth(LTP2pNVRRealplayActivity.this);
                int m_height = width * 9 / 16; //高度计算，假设宽高比为16:9
                int height = rect.bottom - rect.top;
                RelativeLayout.LayoutParams param = null;
                if(height > m_height) {
                    m_height = (rect.bottom - rect.top - m_height) / 2;
                    param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 9 / 16);
                    param.setMargins(0, m_height, 0, 0);
                } else {
                    param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    param.addRule(RelativeLayout.CENTER_IN_PARENT);
                }

                play_rect_layout.setLayoutParams(param);

                int win_bg_color = Color.rgb(240, 240, 240);
                // Landscape panes get a near-black background, portrait panes light gray.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //横屏时的实时视频显示区域采用黑色填充
                    win_bg_color = Color.rgb(0x0a, 0x0a, 0x0a);

                }
                for (int i = 0; i < CHN_NUM; i++) {
                    //设置背景渲染颜色
                    render_layout[i].setBackgroundColor(win_bg_color);
                }
                //设置背景颜色
                ChangeSelectWin(mDispChSel);
                Log.i(TAG, "onGlobalLayout finished");
                //第一次显示时开始播放
                if (firstTimePlay) {
                    // Cleared before starting so later layouts never bind or start again.
                    firstTimePlay = false;
                    try {
                        //将播放器和显示渲染集合绑定
                        for(int i = 0; i < CHN_NUM; ++i) {
                            // Players are attached to their views only once, here, after the views
                            // have a size.
                            PlayChannel playChannel = mChannels.get(i);
                            playChannel.player.setTextureView(playChannel.mRenderView);
                        }

                        // Starts all four panes in four-pane mode, otherwise only the selected
                        // one.
                        if(mPlayChNum == 4){
                            for (int i = 0; i < mPlayChNum; ++i) {
                                _StartPlay(mChannels.get(i));
                            }
                        } else {
                            _StartPlay(mChannels.get(mDispChSel));
                        }
                    } catch (Exception e) {
                        e.printStackTrace(); }
                }
            }
        });

        // Landscape: fullscreen flag, the video fills the root, and the toolbar, control bar and
        // talk panel float over it.
        if(inFullScreen) {              //处于横屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            //添加播放窗口布局
            RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rootView.addView(play_win, param1);

            //添加顶部工具栏布局
            RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            // The fullscreen toolbar and the control bar get gradient backgrounds so they stay
            // readable over the video.
            rootView.addView(fullscreen_toolbar, param2);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));
            // The portrait-only separators and the second control row are hidden in landscape.
            portrait_split_1.setVisibility(View.GONE);
            portrait_split_2.setVisibility(View.GONE);

            ctrl_area2.setVisibility(View.GONE);

            //添加底部播放控制布局
            RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(portrait_realplay_ctrl, param3);

            //添加右侧对讲布局
            RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            param4.addRule(RelativeLayout.CENTER_VERTICAL);
            param4.setMargins(0, 0, DensityUtils.dp2px(LTP2pNVRRealplayActivity.this, 16), 0);
            ll_talk_fullscreen.setVisibility(View.VISIBLE);
            rootView.addView(ll_talk_fullscreen, param4);

            // Two seconds later the overlays slide away, but only if still in landscape with the
            // overlays showing, so a rotation or tap in between cancels the hide.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isInFullScreen && isFullScreenCtrlShow) {
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToRight(400, ll_talk_fullscreen, null);
                        ToggleViewOutBound.hideToBottom(400, LTP2pNVRRealplayActivity.this.portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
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
            }, 2 * 1000);

        } else {    //切换竖屏
            // Portrait: the fullscreen window flag and the no-limits flag are cleared.
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            //底部功能区域
            portrait_realplay_ctrl.setVisibility(View.VISIBLE);     //恢复可见
            // The control bar is set back to a solid toolbar color, replacing the landscape
            // gradient.
            portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.colorToolbarBg));
            //底部分割区域
            portrait_split_1.setVisibility(View.VISIBLE);
            portrait_split_2.setVisibility(View.VISIBLE);
            //底部第2功能区域
            ctrl_area2.setVisibility(View.VISIBLE);
            //顶部功能区域
            rootView.addView(toolbar_normal);
            //顶部填充区域
            RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Portrait rules refer to sibling ids, so the toolbar, padding area and control bar
            // are added before the play window and traffic tip that are placed BELOW and ABOVE
            // them.
            param1.addRule(RelativeLayout.BELOW, R.id.id_toolbar_normal);
            rootView.addView(realplay_padding_area, param1);
            //底部切换区域
            RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(portrait_realplay_ctrl, param2);

            RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            param3.addRule(RelativeLayout.BELOW, R.id.id_realplay_padding_area);
            param3.addRule(RelativeLayout.ABOVE, R.id.id_portrait_realplay_ctrl);
            // The play window fills the space between the padding area and the bottom control bar.
            rootView.addView(play_win, param3);

            // The traffic tip sits just under the padding area, over the top of the video.
            RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param4.addRule(RelativeLayout.BELOW, R.id.id_realplay_padding_area);
            rootView.addView(tip_traffic_attention_layout, param4);
        }

        // Button states are refreshed after the rebuild because the set of visible buttons
        // changed.
        updateCtrlBtnState();
        rootView.invalidate();
    }

    /**
     * Redraws every control from the selected pane's flags; it is called after anything that
     * changes the selection, playback, recording, audio, talk or split state.
     */
    void updateCtrlBtnState() {
        // In landscape the talk panel is kept hidden while the pan/tilt pad is open.
        if (isInFullScreen) {
            int value = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(value);
            fullscreen_minimize.setTextColor(value);
            if(ptz_ctrl_view.getVisibility() == View.VISIBLE){
                ll_talk_fullscreen.setVisibility(View.GONE);
            }
        }

        // The split button shows the mode it will switch to: the four-pane icon in one-pane mode.
        if (mPlayChNum == 1) {
            btn_split_window.setBackgroundResource(R.drawable.split4);
            btn_split_window_fullscr.setBackgroundResource(R.drawable.split4);
        } else {
            btn_split_window.setBackgroundResource(R.drawable.split1);
            btn_split_window_fullscr.setBackgroundResource(R.drawable.split1);
        }

        portrait_ctrl_btn0.setBackgroundResource(R.drawable.capture_icon);

        // Capture and record work only on a live pane with a storage directory; otherwise both are
        // disabled and the record icon is reset.
        if (mChannels.get(mDispChSel).isLivePlay && GlobalData.storage_dir0 != null) {
            portrait_ctrl_btn0.setEnabled(true);
            portrait_ctrl_btn1.setEnabled(true);

            if (mChannels.get(mDispChSel).mRecHandle) {
                portrait_ctrl_btn1.setBackgroundResource(R.drawable.record_ing_icon);
            } else {
                portrait_ctrl_btn1.setBackgroundResource(R.drawable.record_icon);
            }
        } else {
            //未播放或未设置图片保存区域,不可录像和抓拍
            portrait_ctrl_btn1.setBackgroundResource(R.drawable.record_icon);
            portrait_ctrl_btn0.setEnabled(false);
            portrait_ctrl_btn1.setEnabled(false);
        }

        // The sound icon is on while either playback audio or talk is active.
        if (mChannels.get(mDispChSel).isAudioPlay || mChannels.get(mDispChSel).mIsTalkOpen) {
            portrait_ctrl_btn2.setBackgroundResource(R.drawable.sound_enable_icon);
        } else {
            portrait_ctrl_btn2.setBackgroundResource(R.drawable.sound_disable_icon);
        }

        // The quality icon is chosen by mPlayStream and, for each quality, between two icon sets
        // by ExtraFunc.GetPlang().
        if (mChannels.get(mDispChSel).mPlayStream == 0) {
            if (ExtraFunc.GetPlang() == 1) {
                portrait_ctrl_btn3.setBackgroundResource(R.drawable.hd_icon_cn);

            } else {
                portrait_ctrl_btn3.setBackgroundResource(R.drawable.hd_icon_en);
            }
        } else {
            if (ExtraFunc.GetPlang() == 1) {
                portrait_ctrl_btn3.setBackgroundResource(R.drawable.low_icon_cn);
            } else {
                portrait_ctrl_btn3.setBackgroundResource(R.drawable.low_icon_en);
            }
        }

        if (mChannels.get(mDispChSel).ptz_support) {
            portrait_ctrl_btn4_layout.setVisibility(View.VISIBLE);
        } else {
            portrait_ctrl_btn4_layout.setVisibility(View.GONE);
        }

        // Both talk buttons show the selected state while talk is open on the selected pane.
        if (mChannels.get(mDispChSel).mIsTalkOpen) {
            portrait_ctrl_talk.setSelected(true);
            btn_talk_f.setSelected(true);
        } else {
            portrait_ctrl_talk.setSelected(false);
            btn_talk_f.setSelected(false);
        }
    }

    /**
     * Stops one pane in a fixed order: intercom, recording, player, watchdog, then flag reset.
     * Errors inside are swallowed so stopAll and the split loops can stop every pane.
     */
    void _StopPlay(PlayChannel chn) {
        Log.i(TAG, "Stop play of " + chn.myIndex);
        try {
            // The intercom is stopped and dropped, so the next talk press creates a new one.
            if (chn.mTalkHandle != null) {
                chn.mTalkHandle.stop();
                chn.mTalkHandle = null;
            }

            // A recording in progress is finished before the player stops, and the too-short toast
            // also applies here.
            if (chn.mRecHandle) {
                mRecIndicators[chn.myIndex].Hide();

                chn.player.stopRecordingContent();
                chn.mRecHandle = false;

                if (mRecordTimeCheckThread != null) {
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }

                if (System.currentTimeMillis() - chn.mStartRecTime < 5 * 1000) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }

            // The player stops before reset() clears isLivePlay, so state events from the stop
            // find the pane already stopping.
            if (chn.player != null) {
                chn.player.stop();
            }

            if (chn.mWaitStreamTask != null) {
                // The signal flag is cleared before cancelling so onCancelled does not post state
                // 1 and mark a stopped pane as live.
                chn.mWaitStreamTask.SetCancelSignalNotSend();
                chn.mWaitStreamTask.cancel(true);
            }
            chn.mWaitStreamTask = null;


            // Clears talk, zoom and audio flags; uid, credentials and channel stay so the pane can
            // be started again.
            chn.reset();
        } catch (Exception e) {
        }

        // Any pane stopping also cancels the SD-card flash timer.
        try {
            if (mSDCardErrorFlash != null) {
                mSDCardErrorFlash.cancel();
                mSDCardErrorFlash = null;
            }
        } catch (Exception e) {

        }
        Log.i(TAG, "Stop finish of " + chn.myIndex);
    }

    /**
     * Always stops the pane first, so calling it on a playing pane performs a clean restart.
     */
    void _StartPlay(PlayChannel chn) {
        _StopPlay(chn);

        Log.d(TAG, "Start play of " + chn.myIndex);

        // A pane without a uid shows the no-stream overlay and starts nothing, and no watchdog
        // runs for it.
        if (TextUtils.isEmpty(chn.playUid)) {
            Log.d(TAG, "Uid empty, not play.");
            mShowStreamInfo[chn.myIndex].setText(R.string.no_stream);
            gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
            return;
        }

        try {
            // The timeout overlay is hidden before the stream is prepared so a retry starts with a
            // clean pane.
            gettimeout_layouts[chn.myIndex].setVisibility(View.GONE);

            // The pane's uid selects the device; prepare() leads to onPrepared, which starts
            // playback with the sound off.
            chn.player.setIPCLiveDataSource(chn.playUid, 0, true, 0, true, 1000);
            chn.player.prepare();   //初始化
            Log.i(TAG, "live start!!" + chn.playUid + " ch:" + chn.play_ch + " stream:" + chn.mPlayStream);

            // Seconds before the watchdog reports a timeout; the retry fires at half, 8 seconds.
            int getReplyStreamTimeout = 16;
            chn.mWaitStreamTask = new WaitStreamTask(chn);
            // The thread-pool executor lets the four panes' watchdogs wait in parallel.
            chn.mWaitStreamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getReplyStreamTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Refreshes buttons, since stopping cleared this pane's live flag.
        updateCtrlBtnState();
    }

    /**
     * Listener for one pane, created in onCreate; it receives that pane's player callbacks and the
     * gestures on its render view.
     */
    class MyPlayerStateListener implements
            OnPlayerStateChangedListener,
            OnErrorListener,
            OnPreparedListener,
            ZoomableTextureView.OnZoomableTextureListener {
        LivePlayer mPlayer = null;
        PlayChannel mChn;

        public MyPlayerStateListener(LivePlayer player, PlayChannel chn) {
            mPlayer = player;
            mChn = chn;
        }

        @Override
        public void onPlayerStateChange(int playerState) {
            Log.d(TAG, "ch" + mChn.myIndex + " play state= " + playerState);
            // At state 3 the watchdog is cancelled with its signal flag still set, so it posts
            // state 1 and the pane becomes live.
            if (playerState == 3) {
                //开始出图后取消等待流超时任务
                try {
                    // The catch covers a pane whose watchdog is already null after a stop.
                    mChn.mWaitStreamTask.cancel(true);
                } catch (Exception e) {

                }
            }
        }

        /**
         * Player errors are only logged; the watchdog's retry and timeout handle a stream that
         * never shows a frame.
         */
        @Override
        public void onError(PlayerException e) {
            Log.e(TAG, mChn.myIndex + " play onError = " + e.getMessage());
            Log.e(TAG, "code:" + e.getCode() + " subCode:" + e.getSubCode() + " play onError = " + e.getMessage());

        }

        /**
         * 播放准备完成后开始播放，默认静音
         */
        @Override
        public void onPrepared() {
            Log.d(TAG, "OnPreparedListener onPrepared");
            mPlayer.start();
            mPlayer.setVolume(0);
        }

        /**
         * Double tap in four-pane mode selects the tapped pane and switches to one pane around it;
         * single cameras and one-pane mode ignore it.
         */
        @Override
        public boolean onDoubleTap(ZoomableTextureView v, MotionEvent e) {
            Log.d(TAG, "onDoubleTap");

            if (mNVRTotalChannelNum == 1) {
                //IPC只有一路，不切换分屏
                return false;
            }

            if (mPlayChNum == 1) {
                return false;
            }

            for (int i = 0; i < CHN_NUM; ++i) {
                if (render_views[i] == v) {
                    // Selecting first makes mDispChSel the tapped pane, which ChangeSplitViews
                    // then keeps playing.
                    ChangeSelectWin(i);
                    ChangeSplitViews(mDispChSel, 1);
                    break;
                }
            }

            return true;
        }

        /**
         * Single tap selects the tapped pane; in landscape it also toggles the overlays.
         */
        @Override
        public boolean onSingleTapConfirmed(ZoomableTextureView v, MotionEvent e) {
            Log.d(TAG, "onSingleTapConfirmed");
            boolean regionChanged = false;
            for (int i = 0; i < CHN_NUM; ++i) {
                if (render_views[i] == v) {
                    // Remembers whether the tap moved the selection; ChangeSelectWin changes
                    // nothing in one-pane mode.
                    if (i != mDispChSel) {
                        regionChanged = true;
                    }
                    ChangeSelectWin(i);
                    break;
                }
            }

            if (isInFullScreen) {
                if (isFullScreenCtrlShow) {
                    // While overlays are showing, a tap that changes the selection only selects,
                    // and the overlays and their flag stay as they are.
                    if (regionChanged) {
                        return false;
                    }
                    ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.hideToRight(400, ll_talk_fullscreen, null);
                    ToggleViewOutBound.hideToBottom(400, LTP2pNVRRealplayActivity.this.portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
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
                    // Overlays slide back in; onViewAnimate blocks the back key until the bottom
                    // bar finishes moving.
                    ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.showFromRight(400, ll_talk_fullscreen, null);
                    ToggleViewOutBound.showFromBottom(400, LTP2pNVRRealplayActivity.this.portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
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

                // The flag flips for every landscape tap that reaches here, keeping it in step
                // with what the animations show.
                isFullScreenCtrlShow = !isFullScreenCtrlShow;
            }

            // Returning false leaves the tap available to the view's own handling.
            return false;
        }

        /**
         * Long press and scale changes need no action here; zoom itself is handled inside
         * ZoomableTextureView.
         */
        @Override
        public void onLongPress(ZoomableTextureView v, MotionEvent e) {

        }

        @Override
        public void onScaleChanged(ZoomableTextureView v, float levels) {

        }
    }
}
