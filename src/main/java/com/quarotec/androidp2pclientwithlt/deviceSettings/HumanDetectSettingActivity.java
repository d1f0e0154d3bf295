/*
 * Lets the user view and edit a device's person-detection alarm settings while watching its live
 * video, then sends the edited settings back to the device. onCreate makes a working copy,
 * mConfig, by round-tripping the device's cached config through XML. It hides rows for features
 * the device lacks and fills the sensitivity bar, switches, object-class switches, detection area
 * and weekly time spans from that copy. Every switch, slider and dialog callback writes straight
 * into mConfig. Pressing save checks the drawn area, writes it into mConfig and sends the XML with
 * command 829. A later LAN_SETTING_EXCHANGE_RESULT event for 829 ends the wait and copies mConfig
 * back into the device cache.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.PDAreaView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.ReflectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;
import com.wdullaer.materialdatetimepicker.time.TimeRangePickerDialog;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ua.polohalo.zoomabletextureview.ZoomableTextureView;

/**
 * 人型侦测设置画面
 */

public class HumanDetectSettingActivity extends SettingBaseActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
    public static final String TAG = "HumanDetectSetting";
    /**
     * Request code used when opening the audio file picker; onActivityResult acts only on results
     * carrying this code.
     */
    public static final int GET_AUDIO_FILE_PATH = 550;
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";                  //数据来源source ID
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";            //数据来源chanel
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";          //数据来源 username
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";          //数据来源 password
    /**
     * Intent extra read as an int: 0 selects P2P playback using serial id, user, password and
     * channel, and any other value selects LAN playback using host and LAN user handle.
     */
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    public static final String ARG_LAN_USER = "ARG_LAN_USER";
    public static final String ARG_LAN_CAPS = "ARG_LAN_CAPS";
    /**
     * Boolean extra that decides whether ll_br_set is shown and whether mRun is posted one second
     * after creation.
     */
    public static final String ARG_LAN_CAPS1 = "ARG_LAN_CAPS1";
    /**
     * Created anew by each save or audio-file change and stopped by the 829 result event or by
     * onDestroy; null until the first such request.
     */
    DialogTimeoutChecker timeoutChecker = null;

    /**
     * Working copy of the person-detection config; every UI handler edits this object, and the
     * device cache is replaced from it only after the device confirms command 829.
     */
    NetSDK_PersonDetectAlarm mConfig = null;
    /**
     * Chooses between polygon mode and four-corner rectangle mode, both when the saved area is
     * loaded in onCreate and when the drawn area is written back on save.
     */
    boolean mIsPolygonSupport = false;
    boolean mIsAudioUploadSupp = false;
    boolean mPd2RectCfgSupport = false;
    boolean mPdTrackHumanSupport = false;

    /**
     * Per-class capability flags copied from the device cache; each hides its class row in
     * onCreate and gates whether loadDetetionType may check that class's switch.
     */
    boolean mIsCarSup =false;
    boolean mISMotoSup =false;
    boolean mIsScooterSup =false;
    boolean mIsBycycle =false;
    boolean mIsPdSup =false;

    boolean mIsBrLightSup = false;


    /**
     * Day picked in the bottom menu, shared between the menu callback and the time-range callback:
     * -1 means every day, 0 to 6 follow the menu order from Sunday to Saturday.
     */
    int mCurrSelectedDay = 0;
    int mDetetionType = -1;
    /**
     * True while the time span list is expanded; each tap on flexible_time_segment flips it along
     * with the arrow icon and the list's visibility.
     */
    private boolean isDown = false;
    private ArrayList<String> volume_sections = new ArrayList<>();

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;


    @BindView(R.id.sb_enable_day)
    SwitchButton sb_enable_day; //日间开关
    @BindView(R.id.sb_enable_night)
    SwitchButton sb_enable_night;//夜间开关

    @BindView(R.id.sb_car)
     SwitchButton sb_car;
    @BindView(R.id.sb_moto)
    SwitchButton sb_moto;
    @BindView(R.id.sb_scooter)
    SwitchButton sb_scooter;
    @BindView(R.id.sb_bicycle)
    SwitchButton sb_bicycle;
    @BindView(R.id.sb_human)
    SwitchButton sb_human;

    @BindView(R.id.md_sense_seek_bar)
    SeekBar md_sense_seek_bar;
    @BindView(R.id.tv_sensitivity)
    TextView tv_sensitivity;

    @BindView(R.id.flexible_time_segment)
    RelativeLayout flexible_time_segment;
    @BindView(R.id.iv_time_segment)
    ImageView iv_time_segment;

    @BindView(R.id.id_time_frags_container)
    LinearLayout time_frags_container;
    @BindView(R.id.add_time_frag)
    StateButton add_time_frag;


    @BindView(R.id.btn_ok)
    StateButton btn_ok;



    @BindView(R.id.tip_draw_lines)
    TextView tip_draw_lines;
    @BindView(R.id.btn_clear_lines)
    StateButton btn_clear_lines;

    @BindView(R.id.human_set_bicycle)
    LinearLayout human_set_bicycle;
    @BindView(R.id.human_set_car)
    LinearLayout human_set_car;
    @BindView(R.id.human_set_human)
    LinearLayout human_set_human;
    @BindView(R.id.human_set_moto)
    LinearLayout human_set_moto;
    @BindView(R.id.human_set_scooter)
    LinearLayout human_set_scooter;

    /**
     * Kept GONE from onCreate until a PD_STREAM_COME event arrives, so the area overlay only shows
     * once video is flowing.
     */
    @BindView(R.id.drawAreaView0)
    PDAreaView drawAreaView0;
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;

    @BindView(R.id.cb_moto)
    CheckBox cb_moto;
    @BindView(R.id.cb_scooter)
    CheckBox cb_scooter;
    @BindView(R.id.cb_bycycle)
    CheckBox cb_bycycle;
    @BindView(R.id.cb_car)
    CheckBox cb_car;
    @BindView(R.id.cb_pd_detetion)
    CheckBox cb_pd_detetion;
    @BindView(R.id.sb_enable_audio)
    SwitchButton sb_enable_audio;
    @BindView(R.id.btn_change_audio)
    StateButton btn_change_audio;
    @BindView(R.id.sb_enable_draw_rect)
    SwitchButton sb_enable_draw_rect;
    @BindView(R.id.rl_draw_rect_area)
    RelativeLayout rl_draw_rect_area;
    @BindView(R.id.ll_audio_upload)
    LinearLayout ll_audio_upload;
    @BindView(R.id.sb_enable_br)
    SwitchButton sb_enable_br;
    @BindView(R.id.ll_br_set)
    LinearLayout ll_br_set;
    @BindView(R.id.sb_enable_rect_twinkle)
    SwitchButton sb_enable_rect_twinkle;
    @BindView(R.id.rect_twinkle_layout)
    LinearLayout rect_twinkle_layout;
    @BindView(R.id.sb_draw_human_rect)
    SwitchButton sb_draw_human_rect;
    @BindView(R.id.draw_human_rect_layout)
    LinearLayout draw_human_rect_layout;
    @BindView(R.id.sb_track_human)
    SwitchButton sb_track_human;
    @BindView(R.id.track_human_layout)
    LinearLayout track_human_layout;

    /**
     * Player fragment from the layout; started with P2P or LAN parameters in onCreate and stopped
     * in onDestroy.
     */
    RealStreamPlayerFragment video_player_frag;
    /**
     * Built from the serial id alone; used only by mRun to send system control 1020.
     */
    LanSettingCtrl mCtrl;
    NetSDK_SysControlString m_sys_ctrl_config;
    Typeface mIconfont;

    /**
     * Builds the screen in a fixed order: bind views, copy config and capabilities, hide
     * unsupported rows, start video, register listeners, then load values into the controls so
     * that later handlers write into an already-filled mConfig.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_humandetect_setting);

        // Registration lets Event receive result and stream messages on the main thread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);
        ButterKnife.bind(this);



        // The toolbar buttons show glyphs from an icon font, so they need this typeface before
        // their text is set to an icon string.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.human_detect);

        drawAreaView0.setVisibility(View.GONE);
        main_toolbar_iv_left.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_clear_lines.setOnClickListener(this);
        add_time_frag.setOnClickListener(this);
        flexible_time_segment.setOnClickListener(this);

        render_view0.setViewMode(1);

        // The fragment is looked up from the layout rather than created, so startPlayP2p or
        // startPlayLan below acts on the instance the layout already holds.
        video_player_frag = (RealStreamPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.video_player_frag);

        final Intent intent = getIntent();
        // 0 表示 P2P，非 0 表示局域网
        final boolean isp2p = intent.getIntExtra(ARG_LAN_OR_P2P, 0) == 0;

        // Defaults to false when the extra is missing, which hides ll_br_set and skips the delayed
        // mRun.
        boolean isCaps1 = intent.getBooleanExtra(ARG_LAN_CAPS1,false);


        uid = intent.getStringExtra(ARG_SERIAL_ID);
        mCtrl = new LanSettingCtrl(uid,-1,"","");

        try {
            // Serialising the cached config and parsing it back gives mConfig its own object tree,
            // so edits made on this screen do not reach the cache until the device confirms the
            // save.
            mConfig = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(CurrentCtrl.getInstance().getCurrentCtrl().mPersonDetectAlarmCfg.toXMLString());
            Log.d(TAG, "onCreate: CurrentCtrl.getInstance().getCurrentCtrl().mPersonDetectAlarmCfg.toXMLString() ："+CurrentCtrl.getInstance().getCurrentCtrl().mPersonDetectAlarmCfg.toXMLString());
            Log.d(TAG, "onCreate: mConfig:"+mConfig.Type);
            // All capability flags come from the same cached controller; if reading the config
            // above throws, these stay false and every optional row below is hidden.
            mIsPolygonSupport = CurrentCtrl.getInstance().getCurrentCtrl().pdPolygonSupport;
            mIsAudioUploadSupp = CurrentCtrl.getInstance().getCurrentCtrl().isAudioUploadSupport;
            mPd2RectCfgSupport = CurrentCtrl.getInstance().getCurrentCtrl().pd2RectCfgSupport;
            mPdTrackHumanSupport = CurrentCtrl.getInstance().getCurrentCtrl().pdTrackHumanSupport;
            mIsCarSup = CurrentCtrl.getInstance().getCurrentCtrl().carSupport;
            mISMotoSup = CurrentCtrl.getInstance().getCurrentCtrl().motoSupport;
            mIsScooterSup = CurrentCtrl.getInstance().getCurrentCtrl().scooterSupport;
            mIsBycycle = CurrentCtrl.getInstance().getCurrentCtrl().bycycleSupport;
            mIsPdSup = CurrentCtrl.getInstance().getCurrentCtrl().pdSuppport;
            mIsBrLightSup = CurrentCtrl.getInstance().getCurrentCtrl().brLightSupport;

            Log.d(TAG, "onCreate: 支持人形侦测"+mIsPdSup);



        }catch (Exception e){
            e.printStackTrace();
        }

        // Reset again inside loadDetetionType, which fills it with one bit value per object class.
        mList = new ArrayList<>();


        // Each unsupported object class hides its whole row, switch and label included, so the
        // user can only change classes the device reports.
        if(!mIsCarSup){
            human_set_car.setVisibility(View.GONE);
        }
        if(!mISMotoSup){
            human_set_moto.setVisibility(View.GONE);
        }
        if(!mIsScooterSup){
            human_set_scooter.setVisibility(View.GONE);
        }
        if(!mIsBycycle){
            human_set_bicycle.setVisibility(View.GONE);
        }
        if(!mIsPdSup){
            human_set_human.setVisibility(View.GONE);
        }
        if(!mIsAudioUploadSupp){
            ll_audio_upload.setVisibility(View.GONE);
        }
        //矩形侦测
        if(!mPd2RectCfgSupport){
            rect_twinkle_layout.setVisibility(View.GONE);
            draw_human_rect_layout.setVisibility(View.GONE);
        }

        //跟踪人型
        if(!mPdTrackHumanSupport){
            track_human_layout.setVisibility(View.GONE);
        }

        // For P2P the serial id doubles as the playback id; the channel defaults to -1 when the
        // extra is missing.
        if(isp2p) {
            String id = intent.getStringExtra(ARG_SERIAL_ID);
            String user = intent.getStringExtra(ARG_PLAY_USERNAME);
            String pass = intent.getStringExtra(ARG_PLAY_PASSWORD);
            int channel = intent.getIntExtra(ARG_PLAY_CHANNEL, -1);

            video_player_frag.startPlayP2p(id, channel, user, pass);
        }else {
            String host = intent.getStringExtra(ARG_SERIAL_ID);
            long lan = intent.getLongExtra(ARG_LAN_USER, -1);
            video_player_frag.startPlayLan(host, lan);
        }

        // Ten steps give eleven positions, 0 to 10, shown as 0 to 100 in the label.
        md_sense_seek_bar.setMax(10);
        md_sense_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Label and stored value differ by a factor of ten: moving to position 7 shows
                // "70" while mConfig.Sensitivity becomes "7".
                String percent = i * 10 + "";
                tv_sensitivity.setText(percent);
                mConfig.Sensitivity = String.valueOf(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // All switches share one handler, onCheckedChanged, which tells them apart by view id.
        sb_enable_draw_rect.setOnCheckedChangeListener(this);
        sb_enable_day.setOnCheckedChangeListener(this);
        sb_enable_night.setOnCheckedChangeListener(this);
        sb_enable_audio.setOnCheckedChangeListener(this);
        btn_change_audio.setOnClickListener(this);
        sb_enable_rect_twinkle.setOnCheckedChangeListener(this);
        sb_draw_human_rect.setOnCheckedChangeListener(this);
        sb_track_human.setOnCheckedChangeListener(this);
        sb_car.setOnCheckedChangeListener(this);
        sb_moto.setOnCheckedChangeListener(this);
        sb_scooter.setOnCheckedChangeListener(this);
        sb_bicycle.setOnCheckedChangeListener(this);
        sb_human.setOnCheckedChangeListener(this);
        sb_enable_br.setOnCheckedChangeListener(this);
        // loadSensitivity fills the day, night, audio, draw-rect and rectangle switches from
        // mConfig, and loadDetetionType then sets the object-class switches from mConfig.Type.
        loadSensitivity();

        loadDetetionType();

        // The saved area is parsed on the UI thread. Parse errors are caught here, which leaves
        // the drawing view uninitialised.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Filled with the saved area in device coordinates, either the stored polygon
                // vertices or the four corners built from the rectangle.
                List<Point> init_pts = new ArrayList<>();
                try {
                    if(mIsPolygonSupport){
                        tip_draw_lines.setText(R.string.tip_draw_polygon);
                        // Polygon vertices are stored as strings; a non-numeric one throws and the
                        // catch below skips initDraw.
                        for (NetSDK_PersonDetectAlarm.Point pt : mConfig.mPolygonPoints) {
                            int x = Integer.parseInt(pt.x);
                            int y = Integer.parseInt(pt.y);
                            init_pts.add(new Point(x, y));
                        }
                        // Mode 1 draws a free polygon; the listener reports when the view refuses
                        // another vertex so the user gets a toast instead of a silent tap.
                        drawAreaView0.initDraw(1, init_pts, 10);
                        drawAreaView0.setEventListener(new PDAreaView.PDAreaEventListener() {
                            @Override
                            public void onPolygonPointMaxNum() {
                                ToastUtils.showShort(R.string.polygon_point_limit);
                            }
                        });
                    }else{
                        tip_draw_lines.setText(R.string.tip_draw_rect);
                        // 由起点和宽高得到矩形的四个顶点

                        int x = Integer.parseInt(mConfig.xPos);
                        int y = Integer.parseInt(mConfig.yPos);
                        int r = Integer.parseInt(mConfig.width) + x;
                        int b = Integer.parseInt(mConfig.height) + y;
                        // Corners go clockwise from top-left: xPos 10, yPos 20, width 50, height
                        // 60 gives (10,20), (60,20), (60,80), (10,80).
                        init_pts.add(new Point(x,y));
                        init_pts.add(new Point(r,y));
                        init_pts.add(new Point(r,b));
                        init_pts.add(new Point(x,b));

                        // Mode 0 draws the four-corner rectangle; on save the rectangle branch
                        // reads these corners back to rebuild xPos, yPos, width and height.
                        drawAreaView0.initDraw(0, init_pts, 0);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Renders the schedule from mConfig's workdays; this also expands a day "7" entry into
        // seven separate days inside mConfig.
        loadTimelist(mConfig.mWorkdays, time_frags_container);

        Log.d(TAG, "onCreate:获取到的能力集是："+isCaps1);
        // The delay of 1000 passed to postDelayed is in milliseconds, so mRun sends its control
        // command one second after creation.
        if(isCaps1){
            mHandle.postDelayed(mRun,1000);
            ll_br_set.setVisibility(View.VISIBLE);

        }else {
            ll_br_set.setVisibility(View.GONE);
        }


    }

    /**
     * Enables or disables each object-class switch to match its capability flag, without changing
     * whether it is checked.
     */
    private void setDetetionType(){



        for (int i = 0; i < 5; i++) {
            if(mIsCarSup){
                sb_car.setEnabled(true);

            }else{
                sb_car.setEnabled(false);

            }
            if(mISMotoSup){
                sb_moto.setEnabled(true);

            }else{
                sb_moto.setEnabled(false);

            }
            if(mIsScooterSup){
                sb_scooter.setEnabled(true);

            }else{
                sb_scooter.setEnabled(false);

            }
            if(mIsBycycle){
                sb_bicycle.setEnabled(true);

            }else{
                sb_bicycle.setEnabled(false);

            }
            if(mIsPdSup){
                sb_human.setEnabled(true);

            }else{
                sb_human.setEnabled(false);

            }


        }


    }

    List<String> mList;
    /**
     * Turns the numeric Type into the five class switches; bit 1 is car, 2 moto, 4 scooter, 8
     * bicycle and 16 human, the same weights save and typeWithBit use.
     */
    private void loadDetetionType(){

        mList = new ArrayList<>();

        // Type must parse as an integer; a non-numeric value throws out of this method into
        // onCreate.
        int ptype = Integer.parseInt(mConfig.Type);
        if(ptype != -1){
            // mList holds each class's masked bit as a string: Type "5" gives "1","0","4","0","0",
            // so a nonzero entry means that class is on.
            for (int i = 0; i < 5; i++) {
                // 简单的取位。
                mList.add(String.valueOf(1 << i & ptype));
                System.out.println("djw---->"+i);

            }

            // Each pass checks the switch of every class whose bit is set, provided the device
            // supports it; a class whose bit is set but is unsupported has its switch disabled.
            for (int i = 0; i < 5; i++) {

                if(Integer.parseInt(mList.get(0))>0){
                    if(mIsCarSup){
                        sb_car.setEnabled(true);
                        sb_car.setChecked(true);
                    }else{
                        sb_car.setEnabled(false);
                    }


                }
                if(Integer.parseInt(mList.get(1))>0){
                    if(mISMotoSup){
                        sb_moto.setEnabled(true);
                        sb_moto.setChecked(true);
                    }else{
                        sb_moto.setEnabled(false);
                    }


                }
                if(Integer.parseInt(mList.get(2))>0){
                    if(mIsScooterSup){
                        sb_scooter.setEnabled(true);
                        sb_scooter.setChecked(true);
                    }else{
                        sb_scooter.setEnabled(false);
                    }

                }
                if(Integer.parseInt(mList.get(3))>0){
                    if(mIsBycycle){
                        sb_bicycle.setEnabled(true);
                        sb_bicycle.setChecked(true);
                    }else{
                        sb_bicycle.setEnabled(false);
                    }


                }

                if(Integer.parseInt(mList.get(4))>0){
                    if(mIsPdSup){
                        sb_human.setEnabled(true);
                        sb_human.setChecked(true);
                    }else{
                        sb_human.setEnabled(false);
                    }

                }
            }
        }else{
            // A Type of -1 leaves only person detection shown as on and locked; save then keeps
            // Type at "-1" instead of rebuilding it from the switches.
            sb_human.setChecked(true);
            sb_human.setEnabled(false);
            try {

                // The switch is also given the disabled colour through its private checkedColor
                // field so the locked state looks greyed out; a failed reflective write is caught.
                ReflectionUtils.setPrivateField(sb_human, "checkedColor", getResources().getColor(R.color.disable_switch_bg));

            }catch (Exception e){
                e.printStackTrace();
            }

        }



    }

    /**
     * Handler on the thread that created the activity, used to delay mRun.
     */
    Handler mHandle = new Handler();

    String uid = "";
    NvrInfo nvrInfo = null;

    /**
     * Per-channel bundle of support flags and alarm configs; its toString lists channel, support,
     * isChecked, the control string, pdSupport and the person-detection config.
     */
    class NvrInfo {
        int channel = 0;
        boolean support = true;
        boolean isChecked = false;
        NetSDK_SysControlString mSysCtrlStr = null;
        boolean mdSupport = false;
        boolean pdSupport = false;
        String  brLight = "";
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
     * Teardown order: stop receiving events, stop video, then stop any pending timeout and drop
     * mConfig; exceptions from the last step are only printed.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        video_player_frag.stopPlay();

        try {
            timeoutChecker.stop();
            timeoutChecker = null;
            mConfig = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart(){
        super.onStart();

    }


    /**
     * Sends system control 1020 through mCtrl with no payload; posted once from onCreate when
     * isCaps1 is true.
     */
    Runnable mRun = new Runnable() {
        @Override
        public void run() {
            mCtrl.P2PSystemControl(1020,null);
        }
    };
    /**
     * Handles device replies on the main thread; only the 829 result and PD_STREAM_COME are acted
     * on, and other message types pass through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event_msg){

        switch (event_msg._msg_type){

            case EventMsg.LAN_SETTING_EXCHANGE_RESULT:
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)event_msg._msg_body;
                Log.d(TAG, "Event:result11111::"+result.toString());
                switch (result.cmd){
                    // Command 829 is the one save and the audio-file change send, so its reply
                    // ends the wait begun there.
                    case 829: {

                            timeoutChecker.stop();
                            wait_spin_view.hide();
                            btn_ok.setText(R.string.save);
                            Toast.makeText(this, R.string.tip_set_success, Toast.LENGTH_SHORT).show();
                            // The cache gets its own parsed copy of mConfig, so the next time this
                            // screen opens it starts from the values just saved.
                            CurrentCtrl.getInstance().getCurrentCtrl().mPersonDetectAlarmCfg = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(mConfig.toXMLString());

                            break;
                        }
                }
                break;

            // The draw area is shown only now so the overlay appears over live video instead of an
            // empty view.
            case EventMsg.PD_STREAM_COME:
                drawAreaView0.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Moves the saved sensitivity and the simple on/off settings into the controls, and sets the
     * visibility of the drawing controls from the draw-rect flag.
     */
    void  loadSensitivity(){
        try {
            int sense = Integer.parseInt(mConfig.Sensitivity);
            Log.d(TAG, "loadSensitivity:Sensitivity:" + sense);
            // Values 10 and above are capped at position 10 and "100"; 0 to 9 map to position n
            // and label n*10, so 6 shows "60"; negative values match no branch and leave the bar
            // untouched.
            if (sense >= 10) {
                md_sense_seek_bar.setProgress(10);
                tv_sensitivity.setText("100");
            } else if (sense >= 8) {
                if (sense == 8) {
                    md_sense_seek_bar.setProgress(8);
                    tv_sensitivity.setText("80");
                } else if (sense == 9) {
                    md_sense_seek_bar.setProgress(9);
                    tv_sensitivity.setText("90");
                }
            } else if (sense >= 6) {
                if (sense == 6) {
                    md_sense_seek_bar.setProgress(6);
                    tv_sensitivity.setText("60");
                } else if (sense == 7) {
                    md_sense_seek_bar.setProgress(7);
                    tv_sensitivity.setText("70");
                }
            } else if (sense >= 4) {
                if (sense == 4) {
                    md_sense_seek_bar.setProgress(4);
                    tv_sensitivity.setText("40");
                } else if (sense == 5) {
                    md_sense_seek_bar.setProgress(5);
                    tv_sensitivity.setText("50");
                }
            } else {
                if (sense == 1) {
                    md_sense_seek_bar.setProgress(1);
                    tv_sensitivity.setText("10");
                } else if (sense == 2) {
                    md_sense_seek_bar.setProgress(2);
                    tv_sensitivity.setText("20");
                } else if (sense == 3) {
                    md_sense_seek_bar.setProgress(3);
                    tv_sensitivity.setText("30");
                } else if (sense == 0) {
                    md_sense_seek_bar.setProgress(0);
                    tv_sensitivity.setText("0");
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }


        // Only the exact string "0" means off; any other value, such as "1", turns the switch on.
        sb_enable_day.setChecked(!mConfig.EnableDay.equals("0"));
        sb_enable_night.setChecked(!mConfig.EnableNight.equals("0"));
        sb_enable_audio.setChecked(!mConfig.audioPlayAction.Enable.equals("0"));
        sb_enable_draw_rect.setChecked(mConfig.drawrect);


        // The drawing area, its hint and the clear button share one rule: visible only while
        // draw-rect is on; onCheckedChanged repeats this when the switch changes.
        rl_draw_rect_area.setVisibility(sb_enable_draw_rect.isChecked() ? View.VISIBLE : View.GONE);
        tip_draw_lines.setVisibility(sb_enable_draw_rect.isChecked() ? View.VISIBLE : View.GONE);
        btn_clear_lines.setVisibility(!sb_enable_draw_rect.isChecked() ? View.GONE : View.VISIBLE);

        sb_enable_rect_twinkle.setChecked(mConfig.rect_twinkle_enable);
        sb_draw_human_rect.setChecked(mConfig.draw_human_enable);
        sb_track_human.setChecked(mConfig.track_human_enable);

        sb_enable_br.setChecked(mConfig.alarm_led_enable);
    }

    /**
     * Pads an "h:m:s" string to two digits per field, e.g. "8:5:0" becomes "08:05:00"; fewer than
     * three fields or a non-number leaves the result as "".
     */
    static String recombindTimeStr(String time){
        String t = "";
        try {
            String[] ts = time.split(":");
            t = String.format("%02d:%02d:%02d",Integer.parseInt(ts[0].trim()),Integer.parseInt(ts[1].trim()),Integer.parseInt(ts[2].trim()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Rebuilds the span list from scratch on each call, one row per span per day, with a delete
     * arrow on every row; an empty workday list leaves the container empty.
     */
    void loadTimelist(final List<NetSDK_PersonDetectAlarm.Workday> workdays, LinearLayout time_frag_area){
        time_frag_area.removeAllViews();
        try{
            if(workdays.size() > 0){
                // One listener serves every row; it finds the span to delete from the day and span
                // pair attached to the clicked row.
                final SettingsItem.OnArrowClickListener listener = new SettingsItem.OnArrowClickListener() {
                    @Override
                    public void onArrowClick(View v) {
                        try {
                            Pair<String, NetSDK_PersonDetectAlarm.Workday.TimeSpan> pair = (Pair<String, NetSDK_PersonDetectAlarm.Workday.TimeSpan>) v.getTag();
                            String d = pair.first;
                            NetSDK_PersonDetectAlarm.Workday.TimeSpan ts = pair.second;

                            for (int i = 0; i < workdays.size(); i++) {
                                String day = workdays.get(i).Day;
                                List<NetSDK_PersonDetectAlarm.Workday.TimeSpan> timespans = workdays.get(i).mTimespans;

                                // Spans are matched by object identity, not by their times, so
                                // only the exact span instance shown in the row is removed even if
                                // another span has the same times.
                                if (day.equals(d)) {
                                    for (NetSDK_PersonDetectAlarm.Workday.TimeSpan ts1 : timespans) {
                                        if (ts1 == ts) {
                                            Log.d(TAG, "remove timespan " + ts1.StartTime + " " + ts1.EndTime);
                                            // Leaving the loop right after removal avoids
                                            // iterating a list that was just changed inside its
                                            // own for-each loop.
                                            timespans.remove(ts1);
                                            break;
                                        }
                                    }
                                }
                            }

                            // Redrawing after a delete drops the removed row and refreshes every
                            // row's attached pair.
                            loadTimelist(workdays, time_frags_container);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // Runs before the rows are built so a single day "7" entry is shown as seven
                // separate days.
                splitWorkDay(workdays);

                for (int i = 0; i < workdays.size(); i++){
                    String day = workdays.get(i).Day;
                    List<NetSDK_PersonDetectAlarm.Workday.TimeSpan> timespans = workdays.get(i).mTimespans;

                    for (int j=0; j < timespans.size(); j++){
                        NetSDK_PersonDetectAlarm.Workday.TimeSpan ts = timespans.get(j);
                        String dayout = RecordMode.getDayString(this,day);
                        String timeout = recombindTimeStr(ts.StartTime) + " - " + recombindTimeStr(ts.EndTime);

                        // The day and span pair handed over here is what the shared delete
                        // listener expects to read back from the clicked row.
                        SettingsItem item = new SettingsItem(this).initMine(R.drawable.settings_storage, timeout, "", true).setRootPaddingTopBottom(4,4).setLeftIconSize(26,26).setTextContentSize(14).
                                setOnArrowClickListener(listener, new Pair<>(day, ts)).setLeftIcon(R.drawable.empty).setRightIconSize(68, 40).setRightText(dayout).setRightTextGravity(3
                        ).setIvRightIcon(R.drawable.delete_red);

                        time_frag_area.addView(item);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * If the first workday has Day "7", replaces the whole list with days "0" to "6", each holding
     * a fresh copy of that entry's first span; any other first day leaves the list as it is.
     */
    static void splitWorkDay(List<NetSDK_PersonDetectAlarm.Workday> workdays){
        try {
            // An empty list, or a day "7" entry with no spans, throws here; the catch leaves the
            // list unchanged.
            NetSDK_PersonDetectAlarm.Workday wd = workdays.get(0);
                if(wd.Day.equals("7")){
                    NetSDK_PersonDetectAlarm.Workday.TimeSpan ts = workdays.get(0).mTimespans.get(0);
                    workdays.clear();

                    for(int i = 0; i < 7; i++){
                        NetSDK_PersonDetectAlarm.Workday nwd = new NetSDK_PersonDetectAlarm.Workday();
                        nwd.Day = String.valueOf(i);
                        NetSDK_PersonDetectAlarm.Workday.TimeSpan nts = new NetSDK_PersonDetectAlarm.Workday.TimeSpan();
                        nts.StartTime = ts.StartTime;
                        nts.EndTime = ts.EndTime;
                        nwd.mTimespans.add(nts);
                        workdays.add(nwd);
                    }
                }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports whether [starttime, endtime] overlaps any span already stored for the given day;
     * spans on other days and days with no entry never conflict.
     */
    static boolean isTimespanConflict(List<NetSDK_PersonDetectAlarm.Workday> workdays, String day, long starttime, long endtime){
        try {
            for (NetSDK_PersonDetectAlarm.Workday wd : workdays) {
                if (wd.Day.equals(day)) {
                    for (NetSDK_PersonDetectAlarm.Workday.TimeSpan ts : wd.mTimespans) {
                        long start = RecordModeSettingActivity.getTimeFromString(ts.StartTime);
                        long end = RecordModeSettingActivity.getTimeFromString(ts.EndTime);

                        // With an existing span 100 to 200, a new start of 150 is inside and
                        // conflicts; a start of exactly 200 is not, so spans that only touch are
                        // allowed.
                        if (starttime > start && starttime < end) {
                            return true;
                        }
                        if (endtime > start && endtime < end) {
                            return true;
                        }
                        // Catches a new span that encloses an existing one, e.g. 50 to 250 around
                        // 100 to 200, which neither endpoint test above detects.
                        if (starttime <= start && endtime >= end) {
                            return true;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Appends the span to the first workday whose Day matches, or adds a new workday for that day
     * when none matches; existing spans are never merged or sorted.
     */
    static void addNewTimeSpan(List<NetSDK_PersonDetectAlarm.Workday> workdays, String day, String startTime, String endTime){
        NetSDK_PersonDetectAlarm.Workday.TimeSpan ts = new NetSDK_PersonDetectAlarm.Workday.TimeSpan();
        ts.StartTime = startTime;
        ts.EndTime = endTime;

        for (NetSDK_PersonDetectAlarm.Workday wd : workdays){
            if(wd.Day.equals(day)){
                wd.mTimespans.add(ts);
                return;
            }
        }

        // Reached only when no workday has this day, so each day has at most one entry as long as
        // all spans are added here.
        NetSDK_PersonDetectAlarm.Workday wd = new NetSDK_PersonDetectAlarm.Workday();
        wd.Day = day;
        wd.mTimespans.add(ts);
        workdays.add(wd);
    }

    /**
     * Dispatches toolbar back, schedule add, list collapse, save, area clear and audio change by
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.add_time_frag: {
                // Menu order fixes the day numbers: index 0 is every day and indices 1 to 7 are
                // Sunday to Saturday.
                ArrayList<String> menu_items = new ArrayList<>();
                menu_items.add(getString(R.string.everyday));
                menu_items.add(getString(R.string.sunday));
                menu_items.add(getString(R.string.monday));
                menu_items.add(getString(R.string.tuesday));
                menu_items.add(getString(R.string.wednesday));
                menu_items.add(getString(R.string.thursday));
                menu_items.add(getString(R.string.friday));
                menu_items.add(getString(R.string.saturday));
                TipDialogs.BottomMenu.show(this, menu_items, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // Shifts the menu index down by one: "every day" becomes -1 and Sunday
                        // becomes day "0", matching the Day strings stored in workdays.
                        mCurrSelectedDay = index - 1;
                        TimeRangePickerDialog tpd = new TimeRangePickerDialog();
                        tpd.initialize(new TimeRangePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeRangeSet(TimeRangePickerDialog view, int starthour, int startminute,int startSecond, int endhour, int endminute,int endSecond) {
                                // Times become seconds since midnight, e.g. 22:30:15 gives 22*3600
                                // + 30*60 + 15 = 81015.
                                long starttime = starthour * 3600 + startminute * 60 +startSecond;
                                long endtime = endhour * 3600 + endminute * 60+endSecond;

                                Log.d(TAG, "onTimeRangeSet: starttime:"+starttime +"; endtime："+endtime);
                                // For every day, each of the seven days is checked; the first
                                // conflict shows a toast and leaves the dialog open so nothing is
                                // added.
                                if(mCurrSelectedDay < 0){
                                    for(int i = 0; i < 7; i++){
                                        // A range past midnight is checked as the two spans it is stored as.
                                        if(endtime <= starttime ? isTimespanConflict(mConfig.mWorkdays, String.valueOf(i), 0, endtime)
                                                || isTimespanConflict(mConfig.mWorkdays, String.valueOf(i), starttime, 86399)
                                                : isTimespanConflict(mConfig.mWorkdays,  String.valueOf(i), starttime, endtime)){
                                            Toast.makeText(HumanDetectSettingActivity.this, getString(R.string.time_frag_conflict), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                }else{
                                    if(isTimespanConflict(mConfig.mWorkdays,  String.valueOf(mCurrSelectedDay), starttime, endtime)){
                                        Toast.makeText(HumanDetectSettingActivity.this, getString(R.string.time_frag_conflict), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }

                                // Closed only after the conflict checks pass.
                                view.dismiss();

                                if(mCurrSelectedDay < 0) {
                                    Log.d(TAG, "onTimeRangeSet: mCurrSelectedDay < 0");
                                    // An end at or before the start is read as wrapping past
                                    // midnight: 22:00:00 to 06:00:00 is stored for each day as
                                    // 0:0:0 to 6:0:0 plus 22:0:0 to 23:59:59.
                                    if(endtime <= starttime){
                                        // 跨越午夜：拆成两段
                                        if(endhour >= 0 && starthour <= 23){
                                            for(int i = 0; i < 7; i++) {
                                                addNewTimeSpan(mConfig.mWorkdays,  String.valueOf(i), "0:0:0", endhour + ":" + endminute+":"+endSecond);
                                                addNewTimeSpan(mConfig.mWorkdays,  String.valueOf(i), starthour + ":" + startminute+":"+startSecond, "23:59:59");
                                            }
                                        }
                                    }else{
                                        for(int i = 0; i < 7; i++) {
                                            addNewTimeSpan(mConfig.mWorkdays,  String.valueOf(i), starthour + ":" + startminute+":"+startSecond, endhour + ":" + endminute+":"+endSecond);
                                        }
                                    }
                                }else{
                                    Log.d(TAG, "onTimeRangeSet: mCurrSelectedDay > 0");

                                    // A single day may not wrap past midnight, so an end at or
                                    // before the start is refused with a toast and nothing is
                                    // stored.
                                    if(endtime <= starttime) {
                                        Toast.makeText(HumanDetectSettingActivity.this, getString(R.string.tip_end_time_large_than_start) , Toast.LENGTH_SHORT).show();
                                        return;
                                    }else{
                                        addNewTimeSpan(mConfig.mWorkdays,  String.valueOf(mCurrSelectedDay), starthour + ":" + startminute+":"+startSecond, endhour + ":" + endminute+":"+endSecond);
                                    }
                                }

                                Log.d(TAG, "current md config:" + mConfig.toXMLString());
                                try {
                                    // Redrawing shows the added spans; span times are stored
                                    // unpadded, such as "8:5:0", and recombindTimeStr pads them
                                    // only for display.
                                    loadTimelist(mConfig.mWorkdays, time_frags_container);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }, 0, 0, 0, true);
                        // The picker opens at 00:00:00 in 24-hour mode and lets the user pick
                        // seconds.
                        tpd.setAccentColor(getResources().getColor(R.color.green_3));
                        tpd.dismissOnPause(true);
                        tpd.enableSeconds(true);
                        tpd.show(getFragmentManager(), "TimeRangePickerDialog");
                    }
                });
            }
                break;
            case R.id.flexible_time_segment:
                Log.d(TAG, "onClick: flexible_time_segment");
                // Collapses or expands the span list and swaps the arrow icon to match the new
                // state.
                if (isDown) {
                    Log.d(TAG, "onClick: down");
                    iv_time_segment.setBackgroundResource(R.drawable.down_icon);
                    time_frags_container.setVisibility(View.GONE);
                    isDown = false;

                } else {
                    Log.d(TAG, "onClick: up");
                    iv_time_segment.setBackgroundResource(R.drawable.up_icon);
                    time_frags_container.setVisibility(View.VISIBLE);
                    isDown = true;
                }
                break;
            // Save path: rebuild Type, validate and store the area, then send the config with
            // command 829 and wait for its reply.
            case R.id.btn_ok: {
                //设置检测类型
                if(!mConfig.Type.equals("-1")){
                    // Type is rebuilt as a bit sum: car, scooter and human on gives 1 + 4 + 16 =
                    // 21.
                    int car =  sb_car.isChecked()?1:0;
                    int moto = sb_moto.isChecked()?2:0;
                    int scooter = sb_scooter.isChecked()?4:0;
                    int bycycle = sb_bicycle.isChecked()?8:0;
                    int human = sb_human.isChecked()?16:0;
                    int typesum = car+moto+scooter+bycycle+human;

                    mConfig.Type = ""+typesum;

                }

                // Polygon devices store the vertex list; devices without polygon support store the
                // bounding values xPos, yPos, width and height.
                if (mIsPolygonSupport) {

                    if (mConfig.drawrect) {
                        // Fewer than three vertices cannot enclose an area, so save stops with a
                        // message.
                        if (drawAreaView0.mPoints.size() < 3) {
                            TipDialogs.showNormalInfoDialog(HumanDetectSettingActivity.this, getResources().getString(R.string.tip), getResources().getString(R.string.tip_more_polygon_line));
                            return;
                        }

                        //判断多边形是否有交叉。先把所有的线段求出来。然后一条一条判断。
                        List<ExtraFunc.Line> lines = new LinkedList<>();

                        // Each edge joins a vertex to the one before it; the closing edge from the
                        // last vertex back to the first is added after the loop.
                        Point last = null;
                        for (Point pt : drawAreaView0.mPoints) {
                            if(last != null){
                                lines.add(new ExtraFunc.Line(pt.x, pt.y, last.x, last.y));
                            }
                            last = pt;
                        }

                        // Closing edge from the last vertex back to the first; without it a
                        // crossing through that edge would go unnoticed.
                        lines.add(new ExtraFunc.Line(drawAreaView0.mPoints.get(0).x, drawAreaView0.mPoints.get(0).y, last.x, last.y));

                        boolean has_intersected_point = false;
                        for (int check = 0; check < lines.size(); check++) {
                            boolean break_all = false;
                            for (int check_with = 0; check_with < lines.size(); check_with++) {
                                ExtraFunc.Line line1 = lines.get(check);
                                ExtraFunc.Line line2 = lines.get(check_with);

                                // Edges are cyclic neighbours, so with 4 edges edge 0's neighbours
                                // are 3 and 1; it is tested only against edge 2, because
                                // neighbours share a vertex and would always meet there.
                                int adjacency_check1 = check - 1 >= 0 ? check - 1 : lines.size() - 1;
                                int adjacency_check2 = check + 1 <= lines.size() - 1 ? check + 1 : 0;

                                if (check == check_with || adjacency_check2 == check_with || adjacency_check1 == check_with) {
                                    continue;
                                }

                                Log.d(TAG, "check " + "(" + line1.x1 + "," + line1.y1 + ")(" + line1.x2 + "," + line1.y2 + ")(" + line2.x1 + "," + line2.y1 + ")(" + line2.x2 + "," + line2.y2 + ")");

                                boolean intersected_point = ExtraFunc.test_intersection(line1.x1, line1.y1, line1.x2, line1.y2, line2.x1, line2.y1, line2.x2, line2.y2);
                                if (intersected_point) {

                                    Log.d(TAG, "intersection " + "(" + line1.x1 + "," + line1.y1 + ")(" + line1.x2 + "," + line1.y2 + ")(" + line2.x1 + "," + line2.y1 + ")(" + line2.x2 + "," + line2.y2 + ")");

                                    has_intersected_point = true;
                                    break_all = true;
                                    break;
                                }
                            }

                            if(break_all){
                                break;
                            }
                        }
                        // A self-crossing outline stops the save with a message, and nothing is
                        // sent.
                        if(has_intersected_point) {
                            TipDialogs.showNormalInfoDialog(HumanDetectSettingActivity.this, getResources().getString(R.string.tip), getResources().getString(R.string.tip_intersection_lines));
                            return;
                        }
                    } else {
                        // With drawing turned off the area is reset to the square 0,0 to 100,100,
                        // which is then stored as the polygon.
                        List<Point> init_pts = new LinkedList<>();
                        init_pts.add(new Point(0, 0));
                        init_pts.add(new Point(100, 0));
                        init_pts.add(new Point(100, 100));
                        init_pts.add(new Point(0, 100));
                        drawAreaView0.resetPoints(init_pts);
                    }

                    //SetPersonDetectAlarm

                    mConfig.mPolygonPoints.clear();

                    // The stored polygon is replaced wholesale by the view's current vertices,
                    // converted to strings.
                    for (Point pt : drawAreaView0.mPoints) {
                        NetSDK_PersonDetectAlarm.Point to_push = new NetSDK_PersonDetectAlarm.Point();
                        to_push.x = String.valueOf(pt.x);
                        to_push.y = String.valueOf(pt.y);
                        mConfig.mPolygonPoints.add(to_push);
                    }
                }else{
                    // The rectangle is rebuilt from the view's four corners; any other count falls
                    // back to the full 0,0,100,100 area.
                    if(drawAreaView0.mPoints.size() == 4){
                        Point left_top = null;
                        Point right_bottom = null;;

                        for(int i = 0; i < drawAreaView0.mPoints.size(); i++){
                            Point pt = drawAreaView0.mPoints.get(i);
                            if(i == 0){
                                left_top = pt;
                                right_bottom = pt;
                            }else{
                                // Corners are ranked by x*x + y*y: for (10,20), (60,20), (60,80),
                                // (10,80) the scores are 500, 4000, 10000 and 6500, so (10,20) is
                                // the top-left and (60,80) the bottom-right.
                                int score_pt = pt.x * pt.x + pt.y * pt.y;
                                int score_left_top = left_top.x * left_top.x + left_top.y * left_top.y;
                                int score_right_bottom = right_bottom.x * right_bottom.x + right_bottom.y * right_bottom.y;

                                if(score_pt < score_left_top){
                                    left_top = pt;
                                }
                                if(score_pt > score_right_bottom){
                                    right_bottom = pt;
                                }
                            }
                        }

                        // Width and height are the differences of the chosen corners, 50 and 60 in
                        // the example above.
                        mConfig.xPos = String.valueOf(left_top.x);
                        mConfig.yPos = String.valueOf(left_top.y);
                        mConfig.width = String.valueOf(right_bottom.x - left_top.x);
                        mConfig.height = String.valueOf(right_bottom.y - left_top.y);

                    }else{
                        mConfig.xPos = "0";
                        mConfig.yPos = "0";
                        mConfig.width = "100";
                        mConfig.height = "100";

                        Log.e(TAG, "矩形区域未做设置");
                    }
                }

                // The spinner and the "waiting" button text stay until the 829 reply arrives or
                // the checker fires its timeout, which restores the button and reports failure.
                wait_spin_view.show();
                timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Object obj) {

                        wait_spin_view.hide();
                        btn_ok.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog(HumanDetectSettingActivity.this, getString(R.string.error), getString(R.string.setting_change_fail), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });

                    }
                });
                // The checker is started with 10000; the 829 result in Event stops it.
                timeoutChecker.start(10000);

                btn_ok.setText(R.string.tip_waitting);

                mConfig.addHead(false);
                Log.d(TAG, "onClick:HumanDete:" + mConfig.toXMLString());
                // Sent through the shared controller, whose reply comes back as a
                // LAN_SETTING_EXCHANGE_RESULT event handled in Event.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(829, mConfig.toXMLString());
            }
                break;
            // Resets the drawn area to the square 0,0 to 100,100 without saving; the device is
            // only updated when save is pressed.
            case R.id.btn_clear_lines: {
                List<Point> init_pts = new LinkedList<>();
                init_pts.add(new Point(0, 0));
                init_pts.add(new Point(100, 0));
                init_pts.add(new Point(100, 100));
                init_pts.add(new Point(0, 100));
                drawAreaView0.resetPoints(init_pts);
            }
            break;
            // Opens the audio file picker with the current file name so it can show it as the
            // current choice; the chosen file comes back through onActivityResult.
            case R.id.btn_change_audio: {
                Intent intent = new Intent(HumanDetectSettingActivity.this, IPCAudioFilesManageActivity.class);
                intent.putExtra("ARG_SELECT_AUDIO_FILE", mConfig.audioPlayAction.FileName);
                startActivityForResult(intent, GET_AUDIO_FILE_PATH);
            }
            break;

        }
    }

    /**
     * Writes each switch straight into mConfig; nothing is sent until save or an audio-file
     * change.
     */
    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        switch (switchButton.getId()) {
            case R.id.sb_enable_day: {
                Log.d(TAG, "onCheckedChanged: ");
                mConfig.EnableDay = isChecked ? "1" : "0";
            } break;
            case R.id.sb_enable_night: {
                mConfig.EnableNight = isChecked ? "1" : "0";
            } break;
            // The draw-rect flag also decides, on save, whether the drawn polygon is checked or
            // reset to the full square.
            case R.id.sb_enable_draw_rect: {
                mConfig.drawrect = isChecked;
                rl_draw_rect_area.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                tip_draw_lines.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                btn_clear_lines.setVisibility(!isChecked ? View.GONE : View.VISIBLE);
            } break;

            case R.id.sb_enable_audio: {
                mConfig.audioPlayAction.Enable = isChecked ? "1" : "0";
            } break;

            case R.id.sb_enable_br: {
                mConfig.alarm_led_enable = isChecked;
            } break;

            case R.id.sb_enable_rect_twinkle: {
                mConfig.rect_twinkle_enable = isChecked;
            } break;

            case R.id.sb_draw_human_rect: {
                mConfig.draw_human_enable = isChecked;
            } break;
            case R.id.sb_track_human: {
                mConfig.track_human_enable = isChecked;
            } break;
            // Class switches go through typeWithBit, so a Type of -1 becomes a bit mask as soon as
            // any class switch changes.
            case R.id.sb_car:{

                // Each class switch sets or clears its own bit of Type. Pressing save recomputes
                // Type from all five switches whenever it is not "-1".
                mConfig.Type = typeWithBit(1, sb_car.isChecked());

            }break;
            case R.id.sb_moto:{

                mConfig.Type = typeWithBit(2, sb_moto.isChecked());

            }break;
            case R.id.sb_scooter:{

                mConfig.Type = typeWithBit(4, sb_scooter.isChecked());

            }break;
            case R.id.sb_bicycle:{

                mConfig.Type = typeWithBit(8, sb_bicycle.isChecked());

            }break;
            case R.id.sb_human:{

                mConfig.Type = typeWithBit(16, sb_human.isChecked());

            }break;
        }
    }

    /**
     * Type with the class bit set or cleared; a Type of -1 counts as no bits.
     */
    private String typeWithBit(int bit, boolean on) {
        // Clears the class bit and sets it again if on: Type "5" with car (1) turned off gives 5 &
        // ~1 = 4; Type "-1" with human (16) turned on gives 0 | 16 = 16.
        return String.valueOf(Math.max(0, Integer.parseInt(mConfig.Type)) & ~bit | (on ? bit : 0));
    }

    /**
     * Handles the audio picker result by storing the file name and sending both the updated config
     * and a request naming that file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult requestCode:" + requestCode + "-resultCode:" + resultCode);
        // Only a result code of 1 counts as a selection; anything else, including a cancelled
        // picker, is ignored.
        if (resultCode != 1){
            Log.d(TAG, "resultCode != 1.");
            return;
        }

        if (requestCode == GET_AUDIO_FILE_PATH) {
            String selected_file = data.getStringExtra("FILE_NAME");
            Log.d(TAG, "Get path " + selected_file);
            mConfig.audioPlayAction.FileName = selected_file;
            try{
                wait_spin_view.show();
                timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Object obj) {

                        wait_spin_view.hide();
                        btn_ok.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog(HumanDetectSettingActivity.this, getString(R.string.error), getString(R.string.setting_change_fail), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });

                    }
                });
                timeoutChecker.start(10000);

                // The whole config goes out with command 829, so other edits not yet saved are
                // sent along with the new file name.
                mConfig.addHead(false);
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(829, mConfig.toXMLString());
                // System control 1083 carries the XML request built from the chosen file name.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1083, makeAudioTextReqXml(selected_file));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a single REQUEST_PARAM element with FileName and PlayTimes="1" as attributes and
     * returns it as text; any failure returns "".
     */
    private String makeAudioTextReqXml(String fileName){
        try{
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document dt = db.newDocument();
            Element ele = dt.createElement("REQUEST_PARAM");
            dt.appendChild(ele);

            ele.setAttribute("FileName", fileName);
            ele.setAttribute("PlayTimes", String.valueOf(1));

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The XML declaration is left out, so the returned text starts directly with the
            // REQUEST_PARAM element.
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(new PrintWriter(writer));
            DOMSource source = new DOMSource(dt);
            transformer.transform(source, result);
            return writer.toString();
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

}
