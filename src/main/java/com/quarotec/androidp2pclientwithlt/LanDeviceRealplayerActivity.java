package com.quarotec.androidp2pclientwithlt;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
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

import com.quarotec.androidp2pclientwithlt.MainFragments.PermissionUtils;
import com.quarotec.androidp2pclientwithlt.audio.AudioBuffer;
import com.quarotec.androidp2pclientwithlt.audio.AudioPlayMng;
import com.quarotec.androidp2pclientwithlt.audio.StreamAudioRecorder;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.other.ADecoderParam;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.libemp4.Emp4Muxer;
import com.sjplaycontroller.SJPlayController;

import ipc.android.sdk.audio.AudioSendersMng;
import ipc.android.sdk.com.NetSDK_RequestKeyFrame;
import ipc.android.sdk.impl.FunclibAgent;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ua.polohalo.zoomabletextureview.ZoomableTextureView;

public class LanDeviceRealplayerActivity extends BaseActivity implements View.OnClickListener, SJPlayController.DataCBListener {
    public static final String TAG = "LanDeviceRealplayer";
    /**
     * Intent extra key holding the device uid; onCreate looks the device up with it and finishes
     * the activity when no device matches.
     */
    public static final String ARG_PLAY_UID = "ARG_PLAY_UID";

    /**
     * True while the landscape (fullscreen) layout is in place; only switchScreenOrientation sets
     * it, and the tap toggle, back key, talk wave and button colours all branch on it.
     */
    boolean isInFullScreen = false;

    @BindView(R.id.root_view) ConstraintLayout rootView;
    @BindView(R.id.fullscreen_toolbar) RelativeLayout fullscreen_toolbar;
    @BindView(R.id.id_toolbar_normal) RelativeLayout toolbar_normal;
    @BindView(R.id.id_realplay_padding_area) RelativeLayout realplay_padding_area;
    @BindView(R.id.id_play_win) LinearLayout play_win;
    @BindView(R.id.ll_talk_fullscreen) RelativeLayout ll_talk_fullscreen;
    @BindView(R.id.id_portrait_realplay_ctrl) LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.bottom_viewpager) FrameLayout bottom_viewpager;;
    @BindView(R.id.vp_normal_ctrl) ViewPager vp_normal_ctrl;
    @BindView(R.id.normal_ctrl_layout1) ScrollView normal_ctrl_layout1;
    @BindView(R.id.normal_ctrl_layout2) ScrollView normal_ctrl_layout2;
    /**
     * System UI visibility flags of the decor view, saved before entering fullscreen and written
     * back when switchScreenOrientation returns to portrait.
     */
    int mUserVisibility;
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
    @BindView(R.id.fullscreen_back) Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize) Button fullscreen_minimize;
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.id_portrait_ctrl_btn0) ImgButton portrait_ctrl_btn0;
    @BindView(R.id.id_portrait_ctrl_btn1) ImgButton portrait_ctrl_btn1;
    @BindView(R.id.btn_talk_f) Button btn_talk_f;
    @BindView(R.id.btn_talk_text) TextView btn_talk_text;
    @BindView(R.id.id_portrait_ctrl_btn2) ImgButton portrait_ctrl_btn2;
    @BindView(R.id.id_portrait_ctrl_btn3) ImgButton portrait_ctrl_btn3;
    @BindView(R.id.id_portrait_ctrl_btn10) ImgButton portrait_ctrl_btn10;
    @BindView(R.id.id_portrait_ctrl_btn11) Button portrait_ctrl_talk;
    @BindView(R.id.id_portrait_ctrl_btn12) ImgButton portrait_ctrl_btn12;
    @BindView(R.id.id_portrait_ctrl_btn13) ImgButton portrait_ctrl_btn13;
    @BindView(R.id.id_get_timeout_layout) LinearLayout get_timeout_layout;
    @BindView(R.id.btn_close_ptz) ImgButton btn_close_ptz;
    @BindView(R.id.icon_realplay) TextView icon_realplay;

    @BindView(R.id.id_time_show) TextView tv_time_show;
    @BindView(R.id.id_play_time_show) TextView tv_play_time_show;
    /**
     * Format of the clock label that the thread started in onStart refreshes every 500 ms.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Clock thread started in onStart; stopAll interrupts it, which makes its sleep throw and ends
     * its loop.
     */
    Thread mUpdateTimeThread = null;
    /**
     * Watcher for the maximum recording length; it is non-null only while a recording opened from
     * the record button is running, and is interrupted and cleared when that recording is stopped.
     */
    Thread mRecordTimeCheckThread = null;

    Typeface mIconfont;

    @BindView(R.id.ptz_ctrl_view) PTZCtrlView ptz_ctrl_view;

    @BindView(R.id.RecordIndicator0) RecordIndicator RecordIndicator0;
    @BindView(R.id.layout_bufferingTip) LinearLayout layout_bufferingTip;
    @BindView(R.id.render_view0) ZoomableTextureView render_view0;

    /**
     * The one play channel of this screen, created in onCreate and shared by the UI handlers and
     * the decoder callbacks.
     */
    LanPlayChannel mPlayChn;
    String mUid;

    /**
     * Player for decoded device audio; it is started when sound is switched on or talk is first
     * opened, stopped by _StopPlay and released in onDestroy.
     */
    AudioPlayMng mAudioPlayer = AudioPlayMng.newInstance();

    PermissionsUtil permissionsUtil;
    private Drawable[] talkUiProgressImgs = new Drawable[7];
    @BindView(R.id.line_wave_animation) LineWaveVoiceView line_wave_animation;
    private Dialog mDialog;
    private View view;

    /**
     * True while the bottom control bar is sliding in or out; the back key ignores its orientation
     * change during that time.
     */
    boolean onViewAnimate = false;
    /**
     * Whether the fullscreen overlays are currently shown; switchScreenOrientation resets it to
     * isInFullScreen, so landscape starts with the overlays visible and portrait starts with
     * false.
     */
    boolean isFullScreenCtrlShow = true;

    /**
     * Tap handler of the render view: in fullscreen each tap slides the top toolbar, the side talk
     * button and the bottom control bar out of view or back in over 400 ms; in portrait a tap does
     * nothing. Only the bottom bar's animation reports start and end, and those callbacks drive
     * onViewAnimate.
     */
    private View.OnClickListener glviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isInFullScreen) {
                if (isFullScreenCtrlShow) {
                    ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.hideToRight(400, ll_talk_fullscreen, null);
                    ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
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
                else {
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
                }
                // Flipping with XOR happens as soon as the animations are started, not when they
                // end, so the next tap already takes the other branch.
                isFullScreenCtrlShow ^= true;
            }
        }
    };

    /**
     * Push-to-talk handler attached to both the portrait and the fullscreen talk buttons. A press
     * opens the talk gate (setting up encoder, sender and microphone on the first press of a play
     * session) and a release or cancel closes it. It returns false so the button's own touch
     * handling still runs.
     */
    View.OnTouchListener talkTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // isLivePlay turns true only when OnYuvDataCB sees the first decoded frame, so talk is
            // refused until video is actually playing.
            if(!mPlayChn.isLivePlay) {
                Log.d(TAG, "play not start.");
                return false;
            }
            // Masking drops the pointer index bits so only the action kind is compared.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "ACTION_DOWN: " + mPlayChn.mAudioEncChn);
                    // This loading dialog is shown at the top of the window and is handed to
                    // requestPermissions below when the microphone permission is still missing.
                    mDialog = DialogUtils.createLoadingDialog(LanDeviceRealplayerActivity.this, getResources().getString(R.string.record_audio_premisson));
                    WindowManager.LayoutParams wmlp = mDialog.getWindow().getAttributes();
                    wmlp.gravity = Gravity.TOP;
                    mDialog.getWindow().setAttributes(wmlp);

                    String[] pers = {Manifest.permission.RECORD_AUDIO};
                    // Without RECORD_AUDIO the press only asks for the permission and stops here;
                    // onPermissionsAllGranted does nothing, so talk starts on a later press once
                    // the permission is granted.
                    if(!permissionsUtil.hasPermissions(pers)) {
                        permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                            @Override
                            public void onPermissionsAllGranted() {  }

                            // On refusal a non-cancelable dialog explains the need; confirm calls
                            // ExtraFunc.intentSetPermission and cancel only dismisses it, and
                            // these two buttons are the only way to close it.
                            @Override
                            public void onPermissionsRefused() {
                                // 权限不足用户选择了拒绝
                                LanDeviceRealplayerActivity.this.view = LayoutInflater.from(LanDeviceRealplayerActivity.this).inflate(R.layout.dialog_ban_promission, null);
                                final Button btnConfirm = (Button) LanDeviceRealplayerActivity.this.view.findViewById(R.id.btn_confirm);
                                final Button btnCancel = (Button) LanDeviceRealplayerActivity.this.view.findViewById(R.id.btn_cancel);
                                TextView tvRemind = (TextView) LanDeviceRealplayerActivity.this.view.findViewById(R.id.tv_remind);
                                TextView tvContent = (TextView) LanDeviceRealplayerActivity.this.view.findViewById(R.id.tv_content);
                                tvRemind.setText(getString(R.string.tip));
                                tvContent.setText(getString(R.string.apply_permiss_record));
                                btnConfirm.setText(getString(R.string.ok));
                                btnCancel.setText(getString(R.string.cancel));

                                final Dialog permissionDialog = new Dialog(LanDeviceRealplayerActivity.this);
                                permissionDialog.setContentView(LanDeviceRealplayerActivity.this.view);
                                permissionDialog.show();
                                btnConfirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        permissionDialog.dismiss();
                                        ExtraFunc.intentSetPermission();

                                    }
                                });
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        permissionDialog.dismiss();
                                    }
                                });
                                permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                permissionDialog.setCancelable(false);
                            }
                        }, mDialog, pers);
                        break;
                    }

                    // The talk path is built once per play session: _StopPlay sets mAudioEncChn
                    // back to -1, so only the first press after each start creates the encoder,
                    // sender and recorder, and later presses merely reopen the gate.
                    if(mPlayChn.mAudioEncChn < 0) {
                        // The stream's audio codec picks the encoder type and the sender's codec
                        // name: PCMU gives 10 with "G711", PCMA gives 11 with "G711A",
                        // MPEG4-GENERIC gives 12 with "AAC"; any other codec leaves -1 and the
                        // press is consumed without talk.
                        int audioType = -1;
                        // While the stream format is unknown the press is consumed and nothing is
                        // set up.
                        if (mPlayChn.mCurrPlayParam == null)
                            return true;
                        String audioTypeStr = "G711";
                        if(mPlayChn.mCurrPlayParam.getAudioParam().getCodec().equals("PCMU")) {
                            audioType = 10;
                        }
                        else if(mPlayChn.mCurrPlayParam.getAudioParam().getCodec().equals("PCMA")) {
                            audioType = 11;
                            audioTypeStr = "G711A";
                        }
                        else if(mPlayChn.mCurrPlayParam.getAudioParam().getCodec().equals("MPEG4-GENERIC")) {
                            audioType = 12;
                            audioTypeStr = "AAC";
                        }

                        if(audioType < 0) {
                            Log.e(TAG, "Audio codec not support!!");
                            return true;
                        }

                        // Encoder input and output use the stream's own sample rate and channel
                        // count, with any count other than 2 treated as mono; for an 8000 Hz mono
                        // PCMU stream this becomes createAudioEncChn(8000, 1, 8000, 1, 10).
                        mPlayChn.mAudioEncChn = SJPlayController.createAudioEncChn(
                                mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate(),
                                mPlayChn.mCurrPlayParam.getAudioParam().getChannels() == 2 ? 2 : 1,
                                mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate(),
                                mPlayChn.mCurrPlayParam.getAudioParam().getChannels() == 2 ? 2 : 1,
                                audioType);
                        // A failed create is only logged; setup goes on, and onAudioRawDataCB
                        // drops microphone data while the index stays negative.
                        if(mPlayChn.mAudioEncChn < 0) {
                            Log.e(TAG, "Create audio encoder fail!!!");
                        }
                        // The sender is registered under the channel's lUser with the device's
                        // titleName, port 8091, the device credentials and the stream's audio
                        // parameters as strings; OnAudioEncDataCB later sends through it by the
                        // same lUser, and _StopPlay removes it.
                        DeviceManager.Device dev = LanDeviceManager.getInstance().findDevice(mUid);
                        AudioSendersMng.getInstance().AddSender(mPlayChn.lUser,
                                dev.titleName,
                                8091,
                                dev.username,
                                dev.password,
                                audioTypeStr,
                                String.valueOf(mPlayChn.mCurrPlayParam.getAudioParam().getChannels()),
                                String.valueOf(mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate()),
                                String.valueOf(mPlayChn.mCurrPlayParam.getAudioParam().getBitrate()));

                        // The microphone is captured as 16-bit PCM at the stream's rate and
                        // channel layout, with 2560 passed as the size argument, and each block
                        // goes to audioDataCallback; if start throws, a toast says talk is not
                        // supported and the press ends.
                        try {
                            StreamAudioRecorder.getInstance().start(
                                    mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate(),
                                    mPlayChn.mCurrPlayParam.getAudioParam().getChannels() == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT,
                                    2560,
                                    audioDataCallback);
                        } catch(Exception e) {
                            e.printStackTrace();
                            Toast.makeText(LanDeviceRealplayerActivity.this, R.string.tip_not_support_talk, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        Log.i(TAG, "Open talk success!");

                        // Opening talk also switches device audio on; OnPcmDataCB still drops
                        // incoming PCM while the talk gate is open, so device audio is heard only
                        // between presses.
                        mPlayChn.isAudioPlay = true;
                        if(mPlayChn.mCurrPlayParam != null) {
                            int playChn = mPlayChn.mCurrPlayParam.getAudioParam().getChannels() == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                            mAudioPlayer.StartPlay(mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate(), playChn, AudioFormat.ENCODING_PCM_16BIT);
                        }
                        updateCtrlBtnState();
                    }

                    // Talk gate read by OnAudioEncDataCB, OnPcmDataCB and onAudioRawDataCB: while
                    // true, encoded packets are sent to the device, incoming audio is muted and
                    // amplitude events are posted.
                    mPlayChn.mIsTalkOpen = true;

                    // The wave animation is shown only in portrait; in fullscreen the side talk
                    // button has no animation.
                    if (!isInFullScreen) {
                        line_wave_animation.setVisibility(View.VISIBLE);
                        line_wave_animation.startRecord();
                    }
                    break;
                // Release or cancel only closes the gate; encoder, recorder and sender stay alive
                // until _StopPlay, so the next press talks again at once.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mPlayChn.mIsTalkOpen = false;
                    line_wave_animation.stopRecord();
                    line_wave_animation.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_dev_realplay);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(LanDeviceRealplayerActivity.this);
        StatusBarUtil.hideFakeStatusBarView(LanDeviceRealplayerActivity.this);
        setKeepScreenOn();
        // Keeps the starting system UI flags so leaving fullscreen can restore them even if the
        // first switch happens before any landscape layout.
        mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        permissionsUtil = new PermissionsUtil(this);
        // Toolbar controls & icon-font settings.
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
        // control button
        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn10.setOnClickListener(this);
        portrait_ctrl_btn12.setOnClickListener(this);
        portrait_ctrl_btn13.setOnClickListener(this);
        get_timeout_layout.setOnClickListener(this);
        btn_close_ptz.setOnClickListener(this);
        portrait_ctrl_talk.setOnTouchListener(talkTouchListener);
        btn_talk_f.setOnTouchListener(talkTouchListener);
        line_wave_animation.setText(getString(R.string.talking));
        talkUiProgressImgs[0] = getResources().getDrawable(R.drawable.mic_1);
        talkUiProgressImgs[1] = getResources().getDrawable(R.drawable.mic_2);
        talkUiProgressImgs[2] = getResources().getDrawable(R.drawable.mic_3);
        talkUiProgressImgs[3] = getResources().getDrawable(R.drawable.mic_4);
        talkUiProgressImgs[4] = getResources().getDrawable(R.drawable.mic_5);
        talkUiProgressImgs[5] = getResources().getDrawable(R.drawable.mic_6);
        talkUiProgressImgs[6] = getResources().getDrawable(R.drawable.mic_7);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(LanDeviceRealplayerActivity.this, 38.0f),
                DensityUtils.dp2px(LanDeviceRealplayerActivity.this, 38.0f));
        layoutParams.gravity = Gravity.CENTER;

        // 设置视频窗口预览模式
        render_view0.setViewMode(1);

        // The channel keeps the render view and buffering tip so the decoder callbacks and Event
        // can reach them without going through the activity's fields.
        LanPlayChannel playChannel = new LanPlayChannel(render_view0, layout_bufferingTip);
        render_view0.setListener(glviewClickListener);
        mPlayChn = playChannel;

        List<View> vpChildViews = new ArrayList<>();
        vpChildViews.add(normal_ctrl_layout1);
        vpChildViews.add(normal_ctrl_layout2);
        // Page 0 holds the normal controls and page 1 the PTZ pad; btn13 moves the pager to page 1
        // and btn_close_ptz back to page 0.
        MyViewPagerAdapter vpAdapter = new MyViewPagerAdapter(vpChildViews, LanDeviceRealplayerActivity.this);
        vp_normal_ctrl.setAdapter(vpAdapter);

        // PTZ
        ptz_ctrl_view.init(new PTZCtrlView.OnPTZCtrlListener() {
            @Override
            public void onPTZAction(int action, int index) {
                Log.d(TAG, "ptz action:" + action);
                switch (action) {
                    case 0: { // stop
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>stop</cmd></xml>");
                        break;
                    }
                    case 1: { // left
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>left</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>");
                        break;
                    }
                    case 3: { // right
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn,"<xml><cmd>right</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>");
                        break;
                    }
                    case 2: { // up
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn,"<xml><cmd>up</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>");
                        break;
                    }
                    case 4: { // down
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn,"<xml><cmd>down</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>");
                        break;
                    }
                    case 15: // focus near
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn,"<xml><cmd>FocusNearAutoOff</cmd></xml>");
                        break;
                    case 16: // focus far
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn,"<xml><cmd>FocusFarAutoOff</cmd></xml>");
                        break;
                    case 13: // iris close
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn,"<xml><cmd>IrisCloseAutoOff</cmd></xml>");
                        break;
                    case 14: // iris open
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn,"<xml><cmd>IrisOpenAutoOff</cmd></xml>");
                        break;
                    case 11: // zoom in
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn,"<xml><cmd>zoomtele</cmd></xml>");
                        break;
                    case 12: // zoom out
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn,"<xml><cmd>zoomwide</cmd></xml>");
                        break;
                    case 20: { // set preset
                        // The preset number is placed with %d; index 3 gives
                        // "<xml><cmd>setpreset</cmd><preset>3</preset><flag>1</flag></xml>".
                        String presetCmd = String.format("<xml><cmd>setpreset</cmd><preset>%d</preset><flag>1</flag></xml>", index);
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn,presetCmd);
                        break;
                    }
                    case 21: { // call preset
                        // Same pattern without the flag element; index 3 gives
                        // "<xml><cmd>callpreset</cmd><preset>3</preset></xml>".
                        String presetCmd = String.format("<xml><cmd>callpreset</cmd><preset>%d</preset></xml>", index);
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn,presetCmd);
                        break;
                    }
                }
            }
        }, true);

        // An unknown uid finishes the activity and returns before the buttons are first drawn.
        mUid = getIntent().getStringExtra(ARG_PLAY_UID);
        DeviceManager.Device dev = LanDeviceManager.getInstance().findDevice(mUid);
        if(dev == null) {
            Log.e(TAG, "not find uid of:" + mUid);
            finish();
            return;
        }

        playChannel.ptz_support = true;

        mStartPlayTime = System.currentTimeMillis();
        // Draws the buttons in their not-yet-playing state: isLivePlay is still false, so snapshot
        // and record start disabled.
        updateCtrlBtnState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPlayChn.mRenderView = null;
        mAudioPlayer.release();
        Log.w(TAG, "onDestroy");
    }

    @Override
    protected void onStart() {
        super.onStart();
        SJPlayController.getInstance().SetDataCbListener(this);
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else {
            switchScreenOrientation(false);
        }

        _StartPlay(mPlayChn);

        try {
            // The clock loop wakes every 500 ms and posts the current date and time; the weekday
            // label is posted only when DAY_OF_WEEK differs from the last value, and lastDayOfWeek
            // starts at -1 so the first pass always fills it. An interrupt makes sleep throw, and
            // the empty catch then ends the thread quietly.
            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    int lastDayOfWeek = -1;
                    try {
                        while (true) {
                            Thread.sleep(500);
                            final Calendar ca = Calendar.getInstance();
                            final int day_of_week = ca.get(Calendar.DAY_OF_WEEK);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Date dt = Calendar.getInstance().getTime();
                                    tv_play_time_show.setText(format0.format(dt));
                                }
                            });
                            if(lastDayOfWeek != day_of_week) {
                                lastDayOfWeek = day_of_week;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_time_show.setText(ExtraFunction.getWeekDayName(P2PApplication.getInstance(), day_of_week));
                                    }
                                });
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            });
            mUpdateTimeThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step sits in its own try so a failure while stopping playback does not keep the clock
     * thread running; the PTZ view is stopped last.
     */
    void stopAll() {
        try {
            _StopPlay(mPlayChn);
        } catch (Exception e) {
            e.printStackTrace();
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
        super.onStop();
        stopAll();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_VOLUME_UP:
                SystemInfoUtil.adjustMediaVolumeValue(this, true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                SystemInfoUtil.adjustMediaVolumeValue(this, false);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if(isInFullScreen) {
                    if (!onViewAnimate) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
            case R.id.fullscreen_back: {
                finish();
                break;
            }
            case R.id.main_toolbar_iv_right: {
                // Fullscreen is entered only by forcing landscape; the layout follows from the
                // orientation change that this triggers.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            }
            case R.id.fullscreen_minimize: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            }
            // This layout becomes visible when Event receives a connect status of -1; tapping it
            // restarts play, and _StartPlay hides it again.
            case R.id.id_get_timeout_layout: {
                _StartPlay(mPlayChn);
                break;
            }
            case R.id.id_portrait_ctrl_btn0: {
                // While the all-files permission is neither stored nor dismissed in this process,
                // a non-cancelable dialog is shown; it does not block, so the snapshot below is
                // still taken. Confirm requests the permission and finishes this activity, while
                // cancel sets the static flag so the dialog stays away for the rest of the
                // process.
                if(!ExtraFunc.allFilePremission && !PreferencesStore.getAllFilesPermission(this)) {
                    // 权限不足用户选择了拒绝
                    view = LayoutInflater.from(this).inflate(R.layout.dialog_ban_promission, null);
                    final Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
                    final Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
                    TextView tvRemind = (TextView) view.findViewById(R.id.tv_remind);
                    TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                    tvRemind.setText(getString(R.string.tip));
                    tvContent.setText(getString(R.string.apply_permiss_all_file));
                    btnConfirm.setText(getString(R.string.ok));
                    btnCancel.setText(getString(R.string.cancel));

                    final Dialog permissionDialog = new Dialog(this);
                    permissionDialog.setContentView(view);
                    permissionDialog.show();
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PermissionUtils.dynamicReadPermission(LanDeviceRealplayerActivity.this);
                            finish();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            permissionDialog.dismiss();
                            ExtraFunc.allFilePremission = true;
                        }
                    });
                    permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    permissionDialog.setCancelable(false);
                }

                // The current millis serve as the picture id; an id of 123456 gives
                // RECORD_DIR/123456.jpg for the full picture and RECORD_THUMBNAIL_DIR/123456.jpg
                // for its thumbnail, both under storage_dir0.
                long movieId = System.currentTimeMillis();
                String jpgFile = GlobalData.storage_dir0 + P2PDefines.RECORD_DIR + "/" + movieId + ".jpg";
                String thumbFile = GlobalData.storage_dir0 + P2PDefines.RECORD_THUMBNAIL_DIR + "/" + movieId + ".jpg";
                // The shot is taken only while the channel still has its render view; the success
                // notification opens the full-size picture in ImageViewerActivity when tapped.
                if(mPlayChn.mRenderView != null) {
                    render_view0.shotScreen(jpgFile, thumbFile);

                    TipDialogs.NotificationMsg.show(this,
                                                    R.drawable.logo_color, getString(R.string.app_name),
                                                    getString(R.string.tip_snap_success)).
                                        setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                            @Override
                                            public void OnClick(int position) {
                                                Intent intent = new Intent(LanDeviceRealplayerActivity.this, ImageViewerActivity.class);
                                                intent.putExtra("ARG_IMG_PATH", jpgFile);
                                                ActivityUtils.startActivity(intent);
                                            }
                                        });
                }

                break;
            }
            case R.id.id_portrait_ctrl_btn1: {
                // Same permission dialog as for the snapshot; it does not stop the record toggle
                // below.
                if(!ExtraFunc.allFilePremission && !PreferencesStore.getAllFilesPermission(this)) {
                    // 权限不足用户选择了拒绝
                    view = LayoutInflater.from(this).inflate(R.layout.dialog_ban_promission, null);
                    final Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
                    final Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
                    TextView tvRemind = (TextView) view.findViewById(R.id.tv_remind);
                    TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                    tvRemind.setText(getString(R.string.tip));
                    tvContent.setText(getString(R.string.apply_permiss_all_file));
                    btnConfirm.setText(getString(R.string.ok));
                    btnCancel.setText(getString(R.string.cancel));

                    final Dialog permissionDialog = new Dialog(this);
                    permissionDialog.setContentView(view);
                    permissionDialog.show();
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PermissionUtils.dynamicReadPermission(LanDeviceRealplayerActivity.this);
                            finish();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            permissionDialog.dismiss();
                            ExtraFunc.allFilePremission = true;

                        }
                    });
                    permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    permissionDialog.setCancelable(false);
                }

                // A non-zero handle means a recording is running, so this press stops it: hide the
                // indicator, close the file, zero the handle and stop the length watcher.
                if(mPlayChn.mRecHandle != 0L) {
                    RecordIndicator0.Hide();
                    Emp4Muxer.Emp4MuxerClose(mPlayChn.mRecHandle);
                    mPlayChn.mRecHandle = 0L;

                    if(mRecordTimeCheckThread != null) {
                        mRecordTimeCheckThread.interrupt();
                        mRecordTimeCheckThread = null;
                    }

                    // Recordings shorter than 5000 ms only raise a toast; the player is still
                    // opened on the recorded file.
                    if(System.currentTimeMillis() - mPlayChn.mStartRecTime < 5000) {
                        ToastUtils.showShort(R.string.record_duration_too_short);
                    }

                    // 打开视频播放器
                    Intent intent = new Intent(LanDeviceRealplayerActivity.this, SimpleVideoPlayer2Activity.class);
                    intent.putExtra("ARG_VIDEO_PATH", mPlayChn.mRecFilePath);
                    ActivityUtils.startActivity(intent);
                }
                else {
                    // Starting a recording needs the stream format for codec, size and rate, so
                    // without it the press is logged and ignored.
                    if(mPlayChn.mCurrPlayParam == null) {
                        Log.w(TAG, "Start record but stream format not get?");
                        break;
                    }
                    // Defaults before inspecting the stream: video codec 1 unless the stream is
                    // H265, which gives 2; audio stays off (needAudio 0, codec -1) unless the
                    // stream has audio with a known codec.
                    int videoCodec = 1;
                    int audioCodec = -1;
                    int audioChannels = 0;
                    int audioSamplerate = 0;
                    int audioFrameSize = 1024;
                    int needAudio = 0;

                    // One millis id names both the thumbnail and the video; an id of 123456 gives
                    // RECORD_THUMBNAIL_DIR/123456.jpg and RECORD_DIR/123456.mp4, and passing null
                    // as the first path saves only the thumbnail.
                    long movieId = System.currentTimeMillis();
                    String jpgFile = GlobalData.storage_dir0 + P2PDefines.RECORD_THUMBNAIL_DIR + "/" + movieId + ".jpg";
                    if(mPlayChn.mRenderView != null) {
                        render_view0.shotScreen(null, jpgFile);
                    }

                    String mp4File = GlobalData.storage_dir0 + P2PDefines.RECORD_DIR + "/" + movieId + ".mp4";

                    if(mPlayChn.mCurrPlayParam.getVideoParam().getCodec().equals("H265")) {
                        videoCodec = 2;
                    }

                    // Audio codec and frame size come from the stream codec: PCMU gives 11 with
                    // 320, PCMA gives 12 with 320, MPEG4-GENERIC gives 10 with 1024; an unknown
                    // codec is logged and the recording is made without audio.
                    if(mPlayChn.mCurrPlayParam.getbHaveAudio() == 1) {
                        if(mPlayChn.mCurrPlayParam.getAudioParam().getCodec().equals("PCMU")) {
                            audioCodec = 11;
                            audioFrameSize = 320;
                            needAudio = 1;
                        }
                        else if(mPlayChn.mCurrPlayParam.getAudioParam().getCodec().equals("PCMA")) {
                            audioCodec = 12;
                            audioFrameSize = 320;
                            needAudio = 1;
                        }
                        else if(mPlayChn.mCurrPlayParam.getAudioParam().getCodec().equals("MPEG4-GENERIC")) {
                            audioCodec = 10;
                            audioFrameSize = 1024;
                            needAudio = 1;
                        }
                        else {
                            Log.e(TAG, "not found audio codec type");
                        }
                    }

                    // Channels and rate are filled even when needAudio is 0; any channel count
                    // other than 2 is written as 1.
                    audioChannels = mPlayChn.mCurrPlayParam.getAudioParam().getChannels() == 2 ? 2 : 1;
                    audioSamplerate = mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate();

                    // Both frame timestamps are cleared before the new handle is opened.
                    mPlayChn.mPreFrameTimestamp = 0;
                    mPlayChn.mFrameTimestamp = 0;

                    // The stream's frame rate is passed twice, once in each of the two rate
                    // positions, and 600 is passed as the last argument.
                    mPlayChn.mRecHandle = Emp4Muxer.Emp4MuxerOpen(mp4File,
                            videoCodec,
                            mPlayChn.mCurrPlayParam.getVideoParam().getWidth(),
                            mPlayChn.mCurrPlayParam.getVideoParam().getHeight(),
                            mPlayChn.mCurrPlayParam.getVideoParam().getFramerate(),
                            mPlayChn.mCurrPlayParam.getVideoParam().getFramerate(),
                            needAudio,
                            audioCodec,
                            audioSamplerate,
                            audioChannels,
                            audioFrameSize,
                            600);
                    // Path and start time are stored even when the open fails; the handle stays 0
                    // then, so the button and the stop branch still treat the channel as not
                    // recording.
                    mPlayChn.mRecFilePath = mp4File;
                    mPlayChn.mStartRecTime = System.currentTimeMillis();
                    Log.d(TAG, "New record handle:" + mPlayChn.mRecHandle);

                    // On success the indicator appears and a key frame is requested from the
                    // device; the watcher gets the start time and a limit of 600000 ms, which is
                    // ten minutes.
                    if(mPlayChn.mRecHandle != 0L) {
                        RecordIndicator0.Show();
                        requestKeyFrame();

                        mRecordTimeCheckThread = new Thread(new RecordTimeoutCheckRunnable(mPlayChn.mStartRecTime, 600000, new RecordTimeoutCheckRunnable.RecordTimeoutListener() {
                            @Override
                            public void OnRecordTimeout() {
                                // The timeout work is posted to the UI thread because it touches
                                // views; it closes the file only if the recording is still open,
                                // and unlike a manual stop it opens no player and leaves
                                // mRecordTimeCheckThread set.
                                LanDeviceRealplayerActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showLong(R.string.record_reach_max_time);

                                        if(mPlayChn.mRecHandle != 0L) {
                                            Emp4Muxer.Emp4MuxerClose(mPlayChn.mRecHandle);
                                            mPlayChn.mRecHandle = 0L;
                                            RecordIndicator0.Hide();
                                        }
                                        updateCtrlBtnState();
                                    }
                                });
                            }

                            @Override
                            public void OnRecordTimeUpdate(long second) {
                                Log.d(TAG, "record seconds:" + second);
                            }
                        }));
                        mRecordTimeCheckThread.start();
                    }
                    else {
                        Log.e(TAG, "Open record fail..");
                    }
                }
                // Redraws the record icon from the new handle state.
                updateCtrlBtnState();
                break;
            }
            case R.id.id_portrait_ctrl_btn2: {
                // With a known format and a sample rate of 0 or less the press changes nothing;
                // otherwise the player is started again before the flag flips. Without a format
                // only the flag flips, and OnPcmDataCB uses that flag to decide whether PCM
                // reaches the player.
                if(mPlayChn.mCurrPlayParam != null) {
                    if(mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate() <= 0)
                        break;
                    int playChn = mPlayChn.mCurrPlayParam.getAudioParam().getChannels() == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                    mAudioPlayer.StartPlay(mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate(), playChn, AudioFormat.ENCODING_PCM_16BIT);
                }
                mPlayChn.isAudioPlay ^= true;
                updateCtrlBtnState();
                break;
            }
            case R.id.id_portrait_ctrl_btn3: {
                // Alternates mPlayStream between 0 and 1 and restarts play, since _StartPlay
                // passes mPlayStream to startPlay; updateCtrlBtnState shows the hd icon for 0 and
                // the low icon otherwise.
                if(mPlayChn.mPlayStream == 0) {
                    mPlayChn.mPlayStream = 1;
                }
                else {
                    mPlayChn.mPlayStream = 0;
                }
                _StartPlay(mPlayChn);
                updateCtrlBtnState();
                break;
            }
            case R.id.id_portrait_ctrl_btn10: {
                // Opens the settings screen with 1 as ARG_LAN_OR_P2P and the device's SerialID.
                DeviceManager.Device dev = LanDeviceManager.getInstance().findDevice(mUid);
                Intent intent = new Intent(LanDeviceRealplayerActivity.this, DeviceSettingsActivity.class);
                intent.putExtra("ARG_LAN_OR_P2P", 1);
                intent.putExtra("ARG_SERIAL_ID", dev.SerialID);
                ActivityUtils.startActivity(intent);
                break;
            }
            case R.id.id_portrait_ctrl_btn12: {
                // The playback screen gets the same uid under the same extra key name this
                // activity reads.
                Intent intent = new Intent(this, LanPlaybackActivity.class);
                intent.putExtra("ARG_PLAY_UID", mUid);
                ActivityUtils.startActivity(intent);
                break;
            }
            case R.id.id_portrait_ctrl_btn13: {
                vp_normal_ctrl.setCurrentItem(1, true);
                break;
            }
            case R.id.btn_close_ptz: {
                vp_normal_ctrl.setCurrentItem(0, true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds the request for the stream now playing and sends it through SystemControl on the
     * channel's lUser.
     */
    public void requestKeyFrame() {
        NetSDK_RequestKeyFrame keyFrame = new NetSDK_RequestKeyFrame(mPlayChn.mPlayStream);
        // 1032: request key frame command
        FunclibAgent.getInstance().SystemControl(mPlayChn.lUser, 1032, keyFrame.toXmlString());
    }

    /**
     * Rebuilds the root ConstraintLayout from scratch: every child is removed, then only the views
     * of the chosen mode are added back with new constraints, so toolbar_normal and
     * bottom_viewpager are absent in landscape while fullscreen_toolbar and ll_talk_fullscreen are
     * absent in portrait. The overlays are first reset to offset 0 so an earlier slide-out does
     * not leave them off-screen.
     */
    void switchScreenOrientation(boolean isLandscape) {
        Log.d(TAG, "switchScreenOrientation " + isLandscape);
        isInFullScreen = isLandscape;

        rootView.removeAllViews();
        isFullScreenCtrlShow = isInFullScreen;
        // 复原控制工具条
        ToggleViewOutBound.resetView(fullscreen_toolbar, 0);
        ToggleViewOutBound.resetView(portrait_realplay_ctrl, 0);
        ToggleViewOutBound.resetView(ll_talk_fullscreen, 0);

        if(isLandscape) {
            // 修改导航栏为黑色
            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.black));
            // 最大化
            mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ConstraintLayout.LayoutParams playWinParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The play window is added first so the overlays added after it are drawn above the
            // video.
            rootView.addView(play_win, playWinParams);
            // Toolbar
            ConstraintLayout.LayoutParams fsToolbarParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fsToolbarParams.topToTop = R.id.root_view;//绑定剧顶部位置中
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar, fsToolbarParams);
            // 上下渐变层
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));
            // 底部控制工具条
            ConstraintLayout.LayoutParams layoutParams0 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams0.bottomToBottom = R.id.root_view;//绑定剧底部位置中
            rootView.addView(portrait_realplay_ctrl, layoutParams0);
            // 全屏对讲按钮
            ConstraintLayout.LayoutParams flParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flParams.rightToRight = R.id.root_view;//绑定剧右侧位置中
            flParams.topToTop = R.id.root_view;//绑定剧顶部位置中
            flParams.bottomToBottom = R.id.root_view;//绑定剧底部位置中
            flParams.setMargins(0, 0, DensityUtils.dp2px(this, 16.0f), 0);
            ll_talk_fullscreen.setVisibility(View.VISIBLE);
            rootView.addView(ll_talk_fullscreen, flParams);

            // Two seconds after entering fullscreen the overlays slide away if they are still
            // shown; if the user has left fullscreen or already hidden them by a tap,
            // isInFullScreen or isFullScreenCtrlShow makes the callback do nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isInFullScreen) {
                        if (isFullScreenCtrlShow) {
                            ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                            ToggleViewOutBound.hideToRight(400, ll_talk_fullscreen, null);
                            ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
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
                }
            }, 2000);   // 2秒后隐藏
        }
        else {
            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.white));
            // 不UI透明，显示状态栏与导航栏
            getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 从上边顺序添加 toolbar_normal
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topToTop = R.id.root_view;//绑定剧顶部位置中
            rootView.addView(toolbar_normal, params);

            // 双向容器背景pading区域,realplay_padding_area
            ConstraintLayout.LayoutParams realplayPaddingAreaParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            realplayPaddingAreaParams.topToBottom = R.id.id_toolbar_normal;
            rootView.addView(realplay_padding_area, realplayPaddingAreaParams);

            // 播放窗口, 16:9
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            layoutParams.dimensionRatio = "h,16:9";
            layoutParams.topToBottom = R.id.id_toolbar_normal;
            rootView.addView(play_win, layoutParams);

            ConstraintLayout.LayoutParams realplayPaddingAreaParams1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            realplayPaddingAreaParams1.topToBottom = R.id.id_toolbar_normal;

            ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.topToBottom = R.id.id_play_win;
            // The control bar sits right under the video and gets the toolbar colour, replacing
            // the gradient it gets in fullscreen.
            rootView.addView(portrait_realplay_ctrl, params1);
            portrait_realplay_ctrl.setVisibility(View.VISIBLE);
            portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.colorToolbarBg));

            // Height 0 with top and bottom constraints makes the control pager fill the space
            // between the control bar and bottom_navigation_bar.
            ConstraintLayout.LayoutParams vpNormalCtrlParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            vpNormalCtrlParams.topToBottom = R.id.id_portrait_realplay_ctrl;
            vpNormalCtrlParams.bottomToTop= R.id.bottom_navigation_bar;
            rootView.addView(bottom_viewpager, vpNormalCtrlParams);
        }
        updateCtrlBtnState();
    }

    /**
     * Recomputes every button's look only from isInFullScreen and the channel flags, so it can be
     * called after any change without tracking what changed.
     */
    void updateCtrlBtnState() {
        // 动态修改控制区按钮颜色与图标
        if(isInFullScreen) {
            // Fullscreen uses a translucent pair of background colours on the four round buttons,
            // and portrait an opaque pair.
            int iconColor = getResources().getColor(R.color.player_ctrl_btn_color);
            int back0 = Color.parseColor("#33efefef");
            int back1 = Color.parseColor("#8A8A8A");
            fullscreen_back.setTextColor(iconColor);
            fullscreen_minimize.setTextColor(iconColor);
            portrait_ctrl_btn0.setColors(back0, back1);
            portrait_ctrl_btn1.setColors(back0, back1);
            portrait_ctrl_btn2.setColors(back0, back1);
            portrait_ctrl_btn3.setColors(back0, back1);
        }
        else {
            int back0 = Color.parseColor("#cdcdcd");
            int back1 = Color.parseColor("#000000");
            portrait_ctrl_btn0.setColors(back0, back1);
            portrait_ctrl_btn1.setColors(back0, back1);
            portrait_ctrl_btn2.setColors(back0, back1);
            portrait_ctrl_btn3.setColors(back0, back1);
        }

        portrait_ctrl_btn0.setImageResource(R.drawable.capture_icon);
        portrait_ctrl_btn10.setImageResource(R.drawable.settings);
        portrait_ctrl_btn12.setImageResource(R.drawable.playback);
        portrait_ctrl_btn13.setImageResource(R.drawable.btn_ptz);
        // Snapshot and record are enabled only once the first frame has been seen and a storage
        // directory is set; the record icon then shows the recording state from mRecHandle.
        if(mPlayChn.isLivePlay && GlobalData.storage_dir0 != null) {
            portrait_ctrl_btn0.setEnabled(true);
            portrait_ctrl_btn1.setEnabled(true);
            if(mPlayChn.mRecHandle != 0L) {
                portrait_ctrl_btn1.setImageResource(R.drawable.record_ing_icon);
            }
            else {
                portrait_ctrl_btn1.setImageResource(R.drawable.record_icon);
            }
        }
        else {
            portrait_ctrl_btn1.setImageResource(R.drawable.record_icon);
            portrait_ctrl_btn0.setEnabled(false);
            portrait_ctrl_btn1.setEnabled(false);
        }

        // The sound icon follows isAudioPlay, the same flag OnPcmDataCB checks before playing
        // device audio.
        if(mPlayChn.isAudioPlay) {
            portrait_ctrl_btn2.setImageResource(R.drawable.sound_enable_icon);
        }
        else {
            portrait_ctrl_btn2.setImageResource(R.drawable.sound_disable_icon);
        }

        // Stream 0 shows the hd icon and stream 1 the low icon; the _cn or _en image is chosen by
        // whether GetPlang returns 1.
        if(mPlayChn.mPlayStream == 0) {
            if (ExtraFunc.GetPlang() == 1)
                portrait_ctrl_btn3.setImageResource(R.drawable.hd_icon_cn);
            else
                portrait_ctrl_btn3.setImageResource(R.drawable.hd_icon_en);
        }
        else {
            if (ExtraFunc.GetPlang() == 1)
                portrait_ctrl_btn3.setImageResource(R.drawable.low_icon_cn);
            else
                portrait_ctrl_btn3.setImageResource(R.drawable.low_icon_en);
        }
    }

    long mStartPlayTime = 0;

    /**
     * Always stops the channel first, so it also serves as restart for the retry layout and the
     * stream switch. It then asks LanDeviceManager to play the selected stream, shows the device's
     * OSD title and starts a wait task of 10 seconds; any exception is printed and the buttons are
     * still redrawn.
     */
    void _StartPlay(LanPlayChannel chn) {
        try {
            get_timeout_layout.setVisibility(View.GONE);
            _StopPlay(chn);

            DeviceManager.Device dev = LanDeviceManager.getInstance().findDevice(mUid);

            LanDeviceManager.getInstance().startPlay(mUid, mPlayChn.mPlayStream, chn);

            toolbar_title.setText(dev.osdTitleName);

            // OnYuvDataCB cancels this task on the first decoded frame; if no frame arrives within
            // the 10 seconds, the task finishes and posts its timeout message.
            chn.mWaitStreamTask = new WaitStreamTask(chn);
            chn.mWaitStreamTask.execute(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateCtrlBtnState();
    }

    /**
     * Tears the session down in order: audio output, microphone, talk sender, the LAN stream, the
     * video and audio decoder channels, the talk encoder, an open recording, the wait task, and
     * finally the channel's flags. A nonzero result from DestroyPlayChn jumps to the catch, which
     * skips every later step, reset included, for that call.
     */
    void _StopPlay(LanPlayChannel chn) {
        Log.d(TAG, "Lan stop play:" + chn.mDecodeChn);

        try {
            mAudioPlayer.StopPlay();
            StreamAudioRecorder.getInstance().stop();
            AudioSendersMng.getInstance().RemoveSender(chn.lUser);

            // 注销远程监听
            LanDeviceManager.getInstance().stopPlay(chn);

            if(chn.mDecodeChn >= 0) {
                if(SJPlayController.getInstance().DestroyPlayChn(chn.mDecodeChn) != 0)
                    throw new Exception();
                Log.i(TAG, "onStop DestroyPlayChn " + chn.mDecodeChn);
                chn.mDecodeChn = -1;
            }

            if(chn.mAudioDecodeChn >= 0) {
                if(SJPlayController.getInstance().DestroyPlayChn(chn.mAudioDecodeChn) != 0)
                    throw new Exception();
                Log.i(TAG, "onStop DestroyPlayChn " + chn.mAudioDecodeChn);
                chn.mAudioDecodeChn = -1;
            }

            if(chn.mAudioEncChn >= 0) {
                // A failed encoder destroy is only logged and the index is cleared anyway, so the
                // next talk press builds a new encoder.
                if(SJPlayController.destroyAudioEncChn(chn.mAudioEncChn) != 0) {
                    Log.e(TAG, "destroyAudioEncChn fail, check here.");
                }
                chn.mAudioEncChn = -1;
            }

            // A recording still open when play stops is closed here the same way as with the
            // record button, but no player is opened afterwards.
            if(chn.mRecHandle != 0L) {
                Emp4Muxer.Emp4MuxerClose(chn.mRecHandle);
                chn.mRecHandle = 0L;
                RecordIndicator0.Hide();

                if(mRecordTimeCheckThread != null) {
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }

                if(System.currentTimeMillis() - chn.mStartRecTime < 5000) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }

            if(chn.mWaitStreamTask != null) {
                // Disabling the cancel signal before cancelling makes onCancelled post nothing for
                // a deliberate stop.
                chn.mWaitStreamTask.SetCancelSignalNotSend();
                chn.mWaitStreamTask.cancel(true);
            }
            chn.mWaitStreamTask = null;
            // reset leaves mPlayStream, the record handle and the channel indices alone, so the
            // chosen stream survives a restart.
            chn.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnYuvDataCB(int decodeChn, int type, long timestamp, int width, int frameId, int height, int connectStatus) {
        ByteBuffer c = ByteBuffer.allocate(16);
        c.order(ByteOrder.nativeOrder());
        c.putLong(timestamp);

        if(mPlayChn.mDecodeChn == decodeChn) {
            if(mPlayChn.mRenderView != null) {
                // Render vedio frame data
                mPlayChn.mRenderView.Render(c.array(), 1, width, height, connectStatus);
            }

            // The first frame cancels the wait task with its cancel signal still enabled, so
            // onCancelled posts its message; later frames find the task field null.
            if(mPlayChn.mWaitStreamTask != null) {
                mPlayChn.mWaitStreamTask.cancel(true);
                mPlayChn.mWaitStreamTask = null;
            }

            // Marks the stream live on the first frame; talk is accepted from now on, and snapshot
            // and record are enabled the next time updateCtrlBtnState runs.
            if (!mPlayChn.isLivePlay) {
                mPlayChn.isLivePlay = true;
            }
        }
    }

    @Override
    public void OnPcmDataCB(int audioDecodeChn, int type, byte[] data1, int dataLen, int encType, int samplerate, int connectStatus) {
        // Device PCM reaches the player only with sound on, from this channel's audio decoder and
        // while the talk gate is closed; the array is wrapped, not copied, together with its
        // length.
        if(mPlayChn.isAudioPlay && mPlayChn.mAudioDecodeChn == audioDecodeChn && !mPlayChn.mIsTalkOpen) {
            mAudioPlayer.AddPcmDataToPlay(new AudioBuffer(ByteBuffer.wrap(data1), dataLen));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case EventMsg.VIDEO_PLAY_STATE_CHANGE: // connect status
                int connectStatus = (int)msg._msg_body;
                if(connectStatus == 1) {
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                }
                else if(connectStatus == -1) {
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                    _StopPlay(mPlayChn);
                    get_timeout_layout.setVisibility(View.VISIBLE);
                }
                else if(connectStatus == 0){
                    mPlayChn.mBufferingTipLayout.setVisibility(View.VISIBLE);
                }
                updateCtrlBtnState();
                break;
            case EventMsg.TALK_AMPLITUDE_UPDATE: // talk volume
                int amplitude = (int) msg._msg_body;
                break;
        }
    }


    /**
     * All state of one stream session. A decoder or encoder index of -1 means none is open, and a
     * record handle of 0 means no recording; reset clears the playback flags between sessions but
     * keeps the stream choice.
     */
    public static class LanPlayChannel {
        /**
         * Compared in OnYuvDataCB to pick this channel's frames, and destroyed then set to -1 by
         * _StopPlay.
         */
        public int mDecodeChn = -1;
        public int mAudioDecodeChn = -1;
        public int mAudioEncChn = -1;
        /**
         * Non-zero only while a recording file is open; every close path sets it back to 0.
         */
        public long mRecHandle = 0;
        public long mPreFrameTimestamp = 0;
        public long mFrameTimestamp = 0;
        public long mStartRecTime = 0;
        public String mRecFilePath = "";
        /**
         * Key under which the talk sender is registered and on which SystemControl requests are
         * sent.
         */
        long lUser = 0;
        long lanRealDataHandle = 0;
        /**
         * Stream format (codecs, sample rate, channels, size, frame rate); null until it is known,
         * and reset sets it back to null.
         */
        ADecoderParam   mCurrPlayParam = null;
        public boolean  mIsTalkOpen = false;
        /**
         * Stream index passed to startPlay and to key frame requests; it starts at 1 and the
         * stream button flips it between 0 and 1.
         */
        public int      mPlayStream = 1;
        public boolean  isLivePlay = false;
        public boolean  isAudioPlay = false;
        public boolean  ptz_support = true;
        public float scaleFactor = 1.0f;
        public int moveSpacingX = 0;
        public int moveSpacingY = 0;
        int preMoveSpacingX, preMoveSpacingY;
        float beginMovePosX, beginMovePosY;
        float beginScaleFactor;
        float beginScaleSpacing;
        boolean isScaleIng;
        public long FirstClickTime = 0L;

        public ZoomableTextureView mRenderView;
        LinearLayout mBufferingTipLayout;
        WaitStreamTask mWaitStreamTask = null;


        public LanPlayChannel(ZoomableTextureView render_view, LinearLayout bufferingTipLayout) {
            mRenderView = render_view;
            mBufferingTipLayout = bufferingTipLayout;
        }

        /**
         * Clears format, talk gate, zoom and move values, live and sound flags, so the next
         * session starts with sound off and talk and recording buttons waiting for the first
         * frame.
         */
        public void reset() {
            mCurrPlayParam = null;
            mIsTalkOpen = false;

            scaleFactor = 1.0f;
            moveSpacingX = 0;
            moveSpacingY = 0;
            preMoveSpacingX = 0;
            preMoveSpacingY = 0;
            beginScaleFactor = 1.0f;
            beginScaleSpacing = 0;
            beginMovePosX = 0;
            beginMovePosY = 0;
            isScaleIng = false;

            FirstClickTime = 0L;
            isLivePlay = false;
            isAudioPlay = false;
        }
    }

    /**
     * Waits for the first frame after a start and reports through EventBus with type 4100:
     * onPreExecute posts 0, a full wait ends in onPostExecute posting -1, and cancellation ends in
     * onCancelled posting 1 unless SetCancelSignalNotSend was called. Being static, it keeps only
     * the channel, not the activity.
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {
        LanPlayChannel mPlayChannel;
        /**
         * When cleared, cancellation stays silent; _StopPlay clears it, while the first-frame
         * cancel in OnYuvDataCB leaves it set.
         */
        boolean mCancelSignalSend = true;
        public WaitStreamTask(LanPlayChannel chn) {
            mPlayChannel = chn;
        }

        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // The count is the number of one-second sleeps; 10 waits about ten seconds.
            // cancel(true) interrupts the sleep, the catch returns, and AsyncTask then calls
            // onCancelled instead of onPostExecute.
            int seconds = params[0];
            while (seconds-- > 0) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d(TAG, "异步操作执行结束，获取流超时" + s);
            EventMsg e = new EventMsg(4100, -1);
            EventBus.getDefault().post(e);
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "异步操作执行开始");
            EventMsg e = new EventMsg(4100, 0);
            EventBus.getDefault().post(e);
        }

        @Override
        protected void onProgressUpdate(String ...values) {
        }

        @Override
        protected void onCancelled() {
            Log.d(TAG, "异步操作执行取消");
            if(mCancelSignalSend) {
                EventMsg e = new EventMsg(4100, 1);
                EventBus.getDefault().post(e);
            }
        }
    }

    int outcount = 0;

    @Override
    public void OnAudioEncDataCB(int audioEncChn, byte[] dataBuffer, int dataLength) {
        if(mPlayChn.mIsTalkOpen) {
            AudioSendersMng.getInstance().SendAudioData(mPlayChn.lUser, dataBuffer, dataLength, System.currentTimeMillis());
            Log.d(TAG, "send a audio packet.");
        }
    }
    FileOutputStream stream;

    /**
     * Microphone PCM goes to the encoder whenever an encoder exists, also between presses, because
     * the talk gate is applied on the encoded output; while the gate is open, each block's
     * amplitude is also posted as a TALK_AMPLITUDE_UPDATE event.
     */
    private StreamAudioRecorder.AudioDataCallback audioDataCallback = new StreamAudioRecorder.AudioDataCallback() {
        @Override
        public void onAudioRawDataCB(byte[] pcmData, int dataLength, long timestamp) {
            if(mPlayChn.mAudioEncChn < 0)
                return;
            SJPlayController.addPcmData(mPlayChn.mAudioEncChn, pcmData, dataLength, 1);

            if(mPlayChn.mIsTalkOpen) {
                int amplitude = ExtraFunc.calculateAmplitude(pcmData, dataLength);
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.TALK_AMPLITUDE_UPDATE, amplitude));
            }
        }

        @Override
        public void onAudioRecordError() {
            Log.e(TAG, "onAudioRecordError happend.");
        }
    };


}
