/*
 * Shows and edits the video encoding settings of the device's main and sub streams: codec,
 * resolution, bitrate and frame rate. On create, the current controller's video config is turned
 * into XML text and parsed into a new object, mVideoCfg. loadConfigToUI then matches each encode
 * entry against the controller's media capability list to build the picker lists, the bitrate
 * presets and the allowed ranges. A codec or resolution pick writes straight into mVideoCfg and
 * reloads the UI. Save checks the typed bitrate and frame rate, writes them, and sends the whole
 * config as XML with command 523. A 523 result event stores mVideoCfg back on the controller; a 6
 * second timeout instead shows a failure dialog.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.jaeger.library.StatusBarUtil;
import com.sevenheaven.segmentcontrol.SegmentControl;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_Media_Capability;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 *  视频编码  Activity
 */
public class VideoEncodeActivity extends SettingBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key. When true, loadConfigToUI caps the main stream's maximum bitrate at 2400
     * and recomputes the recommended preset from that cap.
     */
    public static final String ARG_CONSUMER_IPC = "ARG_CONSUMER_IPC";
    private static final String TAG = "VideoEncodeActivity";
    /**
     * Set once ResolutionList0 held "3MP" and it was relabelled "2304X1296" for display. The main
     * resolution pick then writes "3MP", not "2304X1296", back into the config.
     */
    private boolean isModify3MP;
    private boolean isChange;

    @BindView(R.id.id_main_stream_settings_layout)
    LinearLayout id_main_stream_settings_layout;

    @BindView(R.id.le_main_codec)
    SjLineEdit le_main_codec;
    @BindView(R.id.le_main_resolution)
    SjLineEdit le_main_resolution;
    @BindView(R.id.main_stream_quality_list_view)
    SegmentControl main_stream_quality_list_view;
    @BindView(R.id.main_custom_bitrate_layout)
    LinearLayout main_custom_bitrate_layout;
    @BindView(R.id.le_main_stream_custom_bitrate)
    SjLineEdit le_main_stream_custom_bitrate;
    @BindView(R.id.main_stream_bitrate_range)
    TextView main_stream_bitrate_range;
    @BindView(R.id.le_main_stream_framerate)
    SjLineEdit le_main_stream_framerate;
    @BindView(R.id.main_stream_framerate_range)
    TextView main_stream_framerate_range;


    @BindView(R.id.id_sub_stream_settings_layout)
    LinearLayout id_sub_stream_settings_layout;

    @BindView(R.id.le_sub_codec)
    SjLineEdit le_sub_codec;
    @BindView(R.id.le_sub_resolution)
    SjLineEdit le_sub_resolution;
    @BindView(R.id.sub_stream_quality_list_view)
    SegmentControl sub_stream_quality_list_view;
    @BindView(R.id.sub_custom_bitrate_layout)
    LinearLayout sub_custom_bitrate_layout;
    @BindView(R.id.le_sub_stream_custom_bitrate)
    SjLineEdit le_sub_stream_custom_bitrate;
    @BindView(R.id.sub_stream_bitrate_range)
    TextView sub_stream_bitrate_range;
    @BindView(R.id.le_sub_stream_framerate)
    SjLineEdit le_sub_stream_framerate;
    @BindView(R.id.sub_stream_framerate_range)
    TextView sub_stream_framerate_range;

    @BindView(R.id.btn_save)
    StateButton btn_save;


    //region Toolbar
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    //endregion

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    Typeface mIconfont;

    DialogTimeoutChecker timeoutChecker = null;

    /**
     * Codec lists for the main stream (capability stream_type "0") and the sub stream ("1"). Both
     * are cleared and rebuilt on every loadConfigToUI.
     */
    ArrayList<String> EncodeFormatList0 = new ArrayList<>();
    ArrayList<String> EncodeFormatList1 = new ArrayList<>();
    /**
     * Resolution lists, filled only with values not already present. loadConfigToUI never clears
     * them, so entries persist across reloads; onDestroy clears ResolutionList0 only.
     */
    ArrayList<String> ResolutionList0 = new ArrayList<>();
    ArrayList<String> ResolutionList1 = new ArrayList<>();
    ArrayList<String> ResolutionList2 = new ArrayList<>();
    ArrayList<String> ResolutionList5 = new ArrayList<>();


    /**
     * Six preset strings behind the main quality segments. Index 0 is the bitrate now in the
     * config (the custom slot), then min, midpoint of min and recommended, recommended, midpoint
     * of recommended and max, and max.
     */
    ArrayList<String> main_bitrate_list = new ArrayList<>();
    int main_max_bitrate = 0;
    int main_min_bitrate = 0;
    /**
     * Frame rate bounds start at 1..20 and are replaced by the capability's values once a matching
     * main capability is found.
     */
    int main_max_framerate = 20;
    int main_min_framerate = 1;

    ArrayList<String> sub_bitrate_list = new ArrayList<>();
    int sub_max_bitrate = 0;
    int sub_min_bitrate = 0;
    int sub_max_framerate = 20;
    int sub_min_framerate = 1;

    /**
     * Bitrate last chosen through a quality segment or loaded from the config.
     * setMainStreamQualityParam compares this value against the presets.
     */
    int curr_main_bitrate = 800;
    int curr_main_framerate = 1;

    int curr_sub_bitrate = 800;
    int curr_sub_framerate = 1;

    /**
     * Working config that every menu pick and Save edits. It reaches the controller only after a
     * 523 result arrives.
     */
    NetSDK_Media_Video_Config mVideoCfg = null;
    /**
     * When true, codecs containing "265+" are hidden and an "H265+" entry in the config is
     * rewritten to "H265".
     */
    boolean mIsTpsDevice = false;
    boolean mIsConsumerIpc = false;
    private int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up every @BindView
        // field in the inflated views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_encode);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(VideoEncodeActivity.this);

        // Registers Event for result messages; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        //region Init ActionBar
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.video_encode));
        main_toolbar_iv_left.setOnClickListener(VideoEncodeActivity.this);
        //endregion

        try{
            // Any failure reading the flag, such as no current controller, leaves mIsTpsDevice
            // false.
            mIsTpsDevice  = CurrentCtrl.getInstance().getCurrentCtrl().isTpsDevice;
        }catch (Exception e){

        }

        mIsConsumerIpc = getIntent().getBooleanExtra(ARG_CONSUMER_IPC, false);
        if(mIsConsumerIpc)
            Log.d(TAG, "This is consumer ipc, bitrate should limit.");

        // Started with 6000 ms when Save sends the config and stopped by the 523 result in Event.
        // If it fires first, it hides the spinner, restores the Save text and reports the change
        // as failed.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object o) {
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                TipDialogs.showNormalInfoDialog(VideoEncodeActivity.this,
                        getString( R.string.error), getString(R.string.setting_change_fail),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        });

        // The codec field cannot be typed into. Tapping it opens a menu of the main codecs, and
        // the choice is written into the main encode entry (Stream "1"). The UI is then reloaded
        // so the ranges and presets follow the capability of the new codec.
        le_main_codec.initTextInput(R.string.encode)
                .setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.BottomMenu.show(VideoEncodeActivity.this, EncodeFormatList0, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        NetSDK_Media_Video_Config.EncodeConfig encCfg = findEncCfg(mVideoCfg.encode.EncodeList, "1");
                        if (encCfg != null) {
                            encCfg.EncodeFormat = text;
                            Log.i(TAG, "EncodeConfig set format " + encCfg.EncodeFormat);
                        } else {
                            Log.w(TAG, "EncodeConfig not found");
                        }

                        loadConfigToUI();
                    }
                }, true, getString(R.string.cancel)).setTitle(getString(R.string.encode));
            }
        });

        le_main_resolution.initTextInput(R.string.resolution)
                .setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 列表中的3MP显示为2304X1296
                if (ResolutionList0.contains("3MP")) {
                    isModify3MP = true;
                    int index = ResolutionList0.indexOf("3MP");
                    ResolutionList0.set(index, "2304X1296");
                    ResolutionList0 = removeDuplicate_3(ResolutionList0);
                }

                TipDialogs.BottomMenu.show(VideoEncodeActivity.this, ResolutionList0, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        NetSDK_Media_Video_Config.EncodeConfig encCfg = findEncCfg(mVideoCfg.encode.EncodeList, "1");
                        if (encCfg != null) {
                            // 显示为2304X1296的3MP按原值写回
                            if (text.contains("3MP")) {
                                encCfg.Resolution = "3MP";
                            } else {
                                if (text.contains("2304X1296")) {
                                    if (isModify3MP)
                                        encCfg.Resolution = "3MP";
                                    else encCfg.Resolution = "2304X1296";
                                } else {
                                    encCfg.Resolution = text;
                                }
                            }
                            Log.i(TAG, "EncodeConfig set Resolution " + encCfg.Resolution);
                        } else {
                            Log.w(TAG, "EncodeConfig not found");
                        }

                        loadConfigToUI();
                    }
                }, true, getString(R.string.cancel)).setTitle(getString(R.string.resolution));
            }
        });

        // Sub-stream codec picker. It writes into the entry with Stream "2" and has no 3MP
        // relabelling, as does the sub resolution picker below.
        le_sub_codec.initTextInput(R.string.encode)
                .setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.BottomMenu.show(VideoEncodeActivity.this, EncodeFormatList1, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        NetSDK_Media_Video_Config.EncodeConfig encCfg = findEncCfg(mVideoCfg.encode.EncodeList, "2");
                        if (encCfg != null) {
                            encCfg.EncodeFormat = text;
                        } else {
                            Log.w(TAG, "EncodeConfig not found");
                        }

                        loadConfigToUI();
                    }
                }, true, getString(R.string.cancel)).setTitle(getString(R.string.encode));
            }
        });

        le_sub_resolution.initTextInput(R.string.resolution)
                .setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.BottomMenu.show(VideoEncodeActivity.this, ResolutionList1, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        NetSDK_Media_Video_Config.EncodeConfig encCfg = findEncCfg(mVideoCfg.encode.EncodeList, "2");
                        if (encCfg != null) {
                            encCfg.Resolution = text;
                            Log.i(TAG, "EncodeConfig set Resolution " + encCfg.Resolution);
                        } else {
                            Log.w(TAG, "EncodeConfig not found");
                        }

                        loadConfigToUI();
                    }
                }, true, getString(R.string.cancel)).setTitle(getString(R.string.resolution));
            }
        });

        // The custom bitrate fields stay editable. loadConfigToUI and the quality segment
        // listeners lock or unlock them.
        le_main_stream_custom_bitrate.initTextInput(R.string.empty_txt);
        le_sub_stream_custom_bitrate.initTextInput(R.string.empty_txt);

        le_main_stream_framerate.initTextInput(R.string.framerate)
                .setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists every whole frame rate from min to max inclusive, so the menu index maps
                // straight back to a value.
                ArrayList<String> listFramerate = new ArrayList<String>();

                for(int i=main_min_framerate; i<= main_max_framerate; i++){
                    listFramerate.add(String.valueOf(i));
                }

                TipDialogs.BottomMenu.show(VideoEncodeActivity.this, listFramerate, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // Example: with min 1, index 4 gives 5. Only the field and
                        // curr_main_framerate change here; mVideoCfg is written on Save.
                        curr_main_framerate = main_min_framerate + index;
                        le_main_stream_framerate.setContent(String.valueOf(curr_main_framerate));
                    }
                }, true, getString(R.string.cancel)).setTitle(getString(R.string.tip_select_framerate));
            }
        });


        le_sub_stream_framerate.initTextInput(R.string.framerate)
                .setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> listFramerate = new ArrayList<String>();

                for(int i=sub_min_framerate; i<= sub_max_framerate; i++){
                    listFramerate.add(String.valueOf(i));
                }

                TipDialogs.BottomMenu.show(VideoEncodeActivity.this, listFramerate, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        curr_sub_framerate = sub_min_framerate + index;
                        le_sub_stream_framerate.setContent(String.valueOf(curr_sub_framerate));
                    }
                }, true, getString(R.string.cancel)).setTitle(getString(R.string.tip_select_framerate));
            }
        });

        // index selects from main_bitrate_list, so loadConfigToUI must have filled it first. Index
        // 0 (the config's own value) unlocks the custom field; any preset locks it and greys its
        // text.
        main_stream_quality_list_view.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                curr_main_bitrate = Integer.parseInt(main_bitrate_list.get(index));
                le_main_stream_custom_bitrate.setContent(main_bitrate_list.get(index));
                if(index != 0){
                    le_main_stream_custom_bitrate.setContentEditable(false);
                    le_main_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
                }
                else
                {
                    le_main_stream_custom_bitrate.setContentEditable(true);
                    le_main_stream_custom_bitrate.resetContenColor();
                }
            }
        });

        sub_stream_quality_list_view.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                curr_sub_bitrate = Integer.parseInt(sub_bitrate_list.get(index));
                le_sub_stream_custom_bitrate.setContent(sub_bitrate_list.get(index));
                if(index != 0){
                    le_sub_stream_custom_bitrate.setContentEditable(false);
                    le_sub_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
                }
                else
                {
                    le_sub_stream_custom_bitrate.setContentEditable(true);
                    le_sub_stream_custom_bitrate.resetContenColor();
                }
            }
        });

        btn_save.setOnClickListener(this);

        try {
            // If parsing fails, mVideoCfg stays null and the following loadConfigToUI ends in its
            // catch without filling the views.
            String xmlStr = CurrentCtrl.getInstance().getCurrentCtrl().m_video_config.toXMLString();
            Log.d(TAG, "xmlStr:"+xmlStr);
            mVideoCfg = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(xmlStr);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"video config transfer fail!!!");
            try {
                Log.i(TAG, "=====!" + CurrentCtrl.getInstance().getCurrentCtrl().m_video_config.toXMLString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        loadConfigToUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        // Unregistering here stops result events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);

        try {
            // A null checker throws inside the try and is only logged.
            timeoutChecker.stop();
            timeoutChecker = null;
        }catch (Exception e){
            e.printStackTrace();
        }
        ResolutionList0.clear();
        clickCount=0;
    }

    /**
     * Returns the first entry whose Stream equals the flag ("1" main, "2" sub), or null if none
     * matches. An entry with a null Stream throws.
     */
    NetSDK_Media_Video_Config.EncodeConfig findEncCfg(List<NetSDK_Media_Video_Config.EncodeConfig> encodeList, String mainOrSubFlag){
        for(NetSDK_Media_Video_Config.EncodeConfig encCfg : encodeList){
            if(encCfg.Stream.equals(mainOrSubFlag)) return encCfg;
        }

        return null;
    }

    /**
     * Sets BitRateQuality to the preset index (1..5) whose text equals curr_main_bitrate, or "0"
     * for custom. The search starts at 1, so the custom slot never matches. Example: presets [cur,
     * 256, 640, 1024, 2560, 4096] with curr_main_bitrate 1024 give "3". Save calls this before it
     * stores the typed value in curr_main_bitrate.
     */
    void setMainStreamQualityParam(NetSDK_Media_Video_Config.EncodeConfig mainEncCfg){
        mainEncCfg.BitRateQuality = "0";

        try {
            for (int i=1; i<main_bitrate_list.size(); i++ ){
                if(String.valueOf(curr_main_bitrate).equals(main_bitrate_list.get(i))){
                    mainEncCfg.BitRateQuality = String.valueOf(i);
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Same preset-index search as the main stream, using sub_bitrate_list and curr_sub_bitrate.
     */
    void setSubStreamQualityParam(NetSDK_Media_Video_Config.EncodeConfig subEncCfg){
        subEncCfg.BitRateQuality = "0";

        try {
            for (int i=1; i<sub_bitrate_list.size(); i++ ){
                if(String.valueOf(curr_sub_bitrate).equals(sub_bitrate_list.get(i))){
                    subEncCfg.BitRateQuality = String.valueOf(i);
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:{
                finish();
            }
            break;

            case R.id.btn_save:{
                int main_bitrate = 0, main_framerate=0;
                try {
                    // A field that is not a whole number aborts Save with only a logged stack
                    // trace and no message to the user.
                    main_bitrate = Integer.parseInt(le_main_stream_custom_bitrate.getInputString());
                    main_framerate = Integer.parseInt(le_main_stream_framerate.getInputString());
                }
                catch (Exception e){
                    e.printStackTrace();

                    return;
                }

                // The range is inclusive. Example: with 256..2400, 2400 passes and 2401 shakes the
                // field and shows a toast.
                if(main_bitrate < main_min_bitrate || main_bitrate > main_max_bitrate){
                    le_main_stream_custom_bitrate.shake();
                    Toast.makeText(VideoEncodeActivity.this, R.string.tip_out_of_range, Toast.LENGTH_SHORT).show();

                    return;
                }

                if(main_framerate < main_min_framerate || main_framerate > main_max_framerate){
                    le_main_stream_framerate.shake();
                    return;
                }


                // The waiting text appears only after the main checks pass. A later sub-stream
                // failure returns without restoring it.
                btn_save.setText(R.string.tip_waitting);

                // set main encode config
                mVideoCfg.addHead(false);
                // The main entry's quality, bitrate and frame rate are written now. If the
                // sub-stream checks fail below, these changes stay in mVideoCfg without being
                // sent.
                NetSDK_Media_Video_Config.EncodeConfig mainEncCfg = findEncCfg(mVideoCfg.encode.EncodeList, "1");
                setMainStreamQualityParam(mainEncCfg);

                curr_main_bitrate = main_bitrate;
                curr_main_framerate = main_framerate;

                mainEncCfg.BitRate = String.valueOf(main_bitrate);
                mainEncCfg.FrameRate = String.valueOf(main_framerate);

                // set sub encode config
                int sub_bitrate = 0, sub_framerate=0;
                try {
                    sub_bitrate = Integer.parseInt(le_sub_stream_custom_bitrate.getInputString());
                    sub_framerate = Integer.parseInt(le_sub_stream_framerate.getInputString());
                }
                catch (Exception e){
                    e.printStackTrace();

                    return;
                }

                if(sub_bitrate < sub_min_bitrate || sub_bitrate > sub_max_bitrate){
                    le_sub_stream_custom_bitrate.shake();
                    Toast.makeText(VideoEncodeActivity.this, R.string.tip_out_of_range, Toast.LENGTH_SHORT).show();
                    return;
                }

                if(sub_framerate < sub_min_framerate || sub_framerate > sub_max_framerate){
                    le_sub_stream_framerate.shake();
                    return;
                }

                mVideoCfg.addHead(false);
                // A config with no Stream "2" entry gives null here, and setSubStreamQualityParam
                // then throws.
                NetSDK_Media_Video_Config.EncodeConfig subEncCfg = findEncCfg(mVideoCfg.encode.EncodeList, "2");
                setSubStreamQualityParam(subEncCfg);
                curr_sub_bitrate = sub_bitrate;
                curr_sub_framerate = sub_framerate;

                subEncCfg.BitRate = String.valueOf(sub_bitrate);
                subEncCfg.FrameRate = String.valueOf(sub_framerate);


                // The timer starts before the send so the device reply and the timeout race from
                // the same point. Command 523 matches the code Event waits for.
                timeoutChecker.start(6 * 1000);
                wait_spin_view.show();
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(523, mVideoCfg.toXMLString());
            }
            break;
        }
    }

    /**
     * Runs on the main thread because it touches views. Only LAN_SETTING_EXCHANGE_RESULT messages
     * with cmd 523 are handled; a body of the wrong type throws and is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg){
        if(msg._msg_type == EventMsg.LAN_SETTING_EXCHANGE_RESULT){
            try {
                EventMsg.LanSettingExchangeResult exchangeResult = (EventMsg.LanSettingExchangeResult) msg._msg_body;

                // The arrival of a 523 result counts as success: mVideoCfg replaces the
                // controller's video config and the UI is rebuilt from it.
                if (exchangeResult.cmd == 523) {
                    wait_spin_view.hide();
                    timeoutChecker.stop();
                    btn_save.setText(R.string.save);
                    Toast.makeText(VideoEncodeActivity.this, getString( R.string.modify_success), Toast.LENGTH_SHORT).show();
                    CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = mVideoCfg;
                    loadConfigToUI();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //去除arraylist 重复元素
    public static ArrayList removeDuplicate_3(ArrayList list)
    {
        ArrayList newList=new ArrayList(list.size());
        for(int i=0;i<list.size();i++)
        {
            if(!newList.contains(list.get(i)))
            {
                newList.add(list.get(i));
            }
        }

        return newList;
    }

    /**
     * Clears the codec and preset lists before the rebuild, so repeated reloads never duplicate
     * presets. The resolution lists are not cleared.
     */
    void loadConfigToUI(){
        EncodeFormatList0.clear();
        EncodeFormatList1.clear();
        main_bitrate_list.clear();
        sub_bitrate_list.clear();


        // The lists are filled and the views are updated on the UI thread. Any exception skips the
        // rest of the update silently.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    NetSDK_Media_Capability media_capability  = CurrentCtrl.getInstance().getCurrentCtrl().m_media_capability;
                    NetSDK_Media_Video_Config.Encode encodeConfigList = mVideoCfg.encode;

                    NetSDK_Media_Capability.VideoCap main_capability = null;
                    NetSDK_Media_Capability.VideoCap sub_capability = null;

                    NetSDK_Media_Video_Config.EncodeConfig mainEncCfg = null;
                    NetSDK_Media_Video_Config.EncodeConfig subEncCfg = null;

                    // get encode capability list
                    for (NetSDK_Media_Capability.VideoCap capbility : media_capability.videoCaps) {
                        // Skipped capabilities neither reach the pickers nor match an entry.
                        if(mIsTpsDevice && capbility.codec.contains("265+")) continue;

                        if(capbility.stream_type.equals("0")){// main
                            if(!EncodeFormatList0.contains(capbility.codec)) {
                                EncodeFormatList0.add(capbility.codec);
                            }

                            if(!ResolutionList0.contains(capbility.resolution)) {
                                ResolutionList0.add(capbility.resolution);
                            }
                        }
                        else if(capbility.stream_type.equals("1")){// sub
                            if(!EncodeFormatList1.contains(capbility.codec)) {
                                EncodeFormatList1.add(capbility.codec);
                            }
                            if(!ResolutionList1.contains(capbility.resolution)) {
                                ResolutionList1.add(capbility.resolution);
                            }
                        }

                        // get main and sub cap and encode
                        for(NetSDK_Media_Video_Config.EncodeConfig encCfg : encodeConfigList.EncodeList){
                            try {
                                // The rewrite changes mVideoCfg itself, so a later Save sends
                                // "H265".
                                if(mIsTpsDevice && encCfg.EncodeFormat.equals("H265+")) encCfg.EncodeFormat = "H265";
                                // Converts the entry's Stream ("1" or "2") to the capability
                                // stream_type ("0" or "1"). A non-numeric Stream throws and skips
                                // only this entry.
                                int streamIndex = Integer.valueOf(encCfg.Stream) - 1;
                                // 3MP与2304X1296视为同一分辨率
                                boolean resolution3MP = capbility.resolution.equals("3MP");
                                boolean resolution2304X1296 = capbility.resolution.equals("2304X1296");
                                // Capabilities other than 3MP and 2304X1296 need the stream, codec
                                // and resolution to match exactly. For those two, an entry with
                                // either label matches on stream and codec alone.
                                if(!resolution3MP && !resolution2304X1296) {
                                    if (!capbility.stream_type.equals(String.valueOf(streamIndex))) continue;
                                    if (!capbility.codec.equals(encCfg.EncodeFormat)) continue;
                                    if (!capbility.resolution.equals(encCfg.Resolution)) continue;
                                    if (capbility.stream_type.equals("0")) {
                                        mainEncCfg = encCfg;
                                        main_capability = capbility;
                                    } else if (capbility.stream_type.equals("1")) {
                                        subEncCfg = encCfg;
                                        sub_capability = capbility;
                                    }
                                }
                                else {
                                    if(!encCfg.Resolution.equals("3MP") && !encCfg.Resolution.equals("2304X1296")) continue;
                                    if (!capbility.stream_type.equals(String.valueOf(streamIndex))) continue;
                                    if (!capbility.codec.equals(encCfg.EncodeFormat)) continue;
                                    if (capbility.stream_type.equals("0")) {
                                        mainEncCfg = encCfg;
                                        main_capability = capbility;
                                    } else if (capbility.stream_type.equals("1")) {
                                        subEncCfg = encCfg;
                                        sub_capability = capbility;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // set main capability
                    if(main_capability == null) {
                        Log.w(TAG, "main stream capability not found.");
                        id_main_stream_settings_layout.setVisibility(View.GONE);
                    } else{
                        try {
                            le_main_codec.setContent(mainEncCfg.EncodeFormat);
                            // Both labels are shown as "2304X1296" to match the relabelled
                            // resolution menu.
                            if(mainEncCfg.Resolution.equals("3MP"))
                                le_main_resolution.setContent("2304X1296");
                            else if(mainEncCfg.Resolution.equals("2304X1296"))
                                le_main_resolution.setContent("2304X1296");
                            else
                                le_main_resolution.setContent(mainEncCfg.Resolution);

                            curr_main_framerate = Integer.parseInt(mainEncCfg.FrameRate);
                            main_max_framerate = Integer.parseInt(main_capability.max_frame_rate);
                            main_min_framerate = Integer.parseInt(main_capability.min_frame_rate);

                            curr_main_bitrate = Integer.parseInt(mainEncCfg.BitRate);
                            main_min_bitrate = Integer.parseInt(main_capability.min_bit_rate);
                            main_max_bitrate = Integer.parseInt(main_capability.max_bit_rate);
                            // 推荐码率
                            int main_normal_bitrate = Integer.parseInt(main_capability.bit_rate);

                            // Example: min 256, max 4096. The cap gives max 2400 and recommended
                            // (2400 + 256) / 2 = 1328. The presets are then [cur, 256, 792, 1328,
                            // 1864, 2400].
                            if(mIsConsumerIpc){
                                if(main_max_bitrate > 2400 && main_min_bitrate < 2400){
                                    main_max_bitrate = 2400;
                                    main_normal_bitrate = (main_max_bitrate + main_min_bitrate) / 2;
                                }
                            }

                            // Built in segment order. The midpoints use integer division: with min
                            // 256 and recommended 1024, index 2 is 640.
                            main_bitrate_list.add(mainEncCfg.BitRate);
                            main_bitrate_list.add(String.valueOf(main_min_bitrate));
                            main_bitrate_list.add(String.valueOf((main_min_bitrate + main_normal_bitrate )/2));
                            main_bitrate_list.add(String.valueOf(main_normal_bitrate));
                            main_bitrate_list.add(String.valueOf((main_max_bitrate + main_normal_bitrate )/2));
                            main_bitrate_list.add(String.valueOf(main_max_bitrate));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // set sub capability
                    if(sub_capability == null) {
                        Log.w(TAG, "sub stream capability not found.");
                        id_sub_stream_settings_layout.setVisibility(View.GONE);
                    } else {
                        try {
                            le_sub_codec.setContent(subEncCfg.EncodeFormat);
                            le_sub_resolution.setContent(subEncCfg.Resolution);

                            curr_sub_bitrate = Integer.parseInt(subEncCfg.BitRate);
                            curr_sub_framerate = Integer.parseInt(subEncCfg.FrameRate);

                            sub_max_framerate = Integer.parseInt(sub_capability.max_frame_rate);
                            sub_min_framerate = Integer.parseInt(sub_capability.min_frame_rate);

                            sub_min_bitrate = Integer.parseInt(sub_capability.min_bit_rate);
                            sub_max_bitrate = Integer.parseInt(sub_capability.max_bit_rate);
                            int sub_normal_bitrate = Integer.parseInt(sub_capability.bit_rate);

                            // The min and max presets reuse the capability's strings as received.
                            // Segment clicks parse them back with Integer.parseInt.
                            sub_bitrate_list.add(subEncCfg.BitRate);
                            sub_bitrate_list.add(sub_capability.min_bit_rate);
                            sub_bitrate_list.add(String.valueOf((sub_min_bitrate + sub_normal_bitrate )/2));
                            sub_bitrate_list.add(String.valueOf(sub_normal_bitrate));
                            sub_bitrate_list.add(String.valueOf((sub_max_bitrate + sub_normal_bitrate )/2));
                            sub_bitrate_list.add(sub_capability.max_bit_rate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Selects the first preset (index 1 or higher) equal to the current bitrate
                    // and locks the custom field. If none matches, the field stays editable and no
                    // segment is selected here.
                    boolean isCustomMainQuality = true;
                    for(int i=1; i<main_bitrate_list.size(); i++){
                        if(main_bitrate_list.get(i).equals(String.valueOf(curr_main_bitrate))) {
                            main_stream_quality_list_view.setSelectedIndex(i);
                            isCustomMainQuality = false;
                            break;
                        }
                    }

                    if(isCustomMainQuality) {
                        le_main_stream_custom_bitrate.setContentEditable(true);
                        le_main_stream_custom_bitrate.resetContenColor();
                    } else {
                        le_main_stream_custom_bitrate.setContentEditable(false);
                        le_main_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
                    }

                    // The ranges shown are the same bounds that Save checks against.
                    le_main_stream_custom_bitrate.setContent(String.valueOf(curr_main_bitrate));
                    le_main_stream_framerate.setContent(String.valueOf(curr_main_framerate));
                    main_stream_bitrate_range.setText("(" + main_min_bitrate + " - " + main_max_bitrate + ")");
                    main_stream_framerate_range.setText("(" + main_min_framerate + " - " + main_max_framerate + ")");

                    // Applies the same preset match and locking to the sub stream.
                    boolean isCustomSubQuality = true;
                    for(int i=1; i<sub_bitrate_list.size(); i++){
                        if(sub_bitrate_list.get(i).equals(String.valueOf(curr_sub_bitrate))) {
                            sub_stream_quality_list_view.setSelectedIndex(i);
                            isCustomSubQuality = false;
                            break;
                        }
                    }


                    if(isCustomSubQuality){
                        le_sub_stream_custom_bitrate.setContentEditable(true);
                        le_sub_stream_custom_bitrate.resetContenColor();
                    } else {
                        le_sub_stream_custom_bitrate.setContentEditable(false);
                        le_sub_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
                    }

                    le_sub_stream_custom_bitrate.setContent(String.valueOf(curr_sub_bitrate));
                    le_sub_stream_framerate.setContent(String.valueOf(curr_sub_framerate));
                    sub_stream_bitrate_range.setText("(" + sub_min_bitrate + " - " + sub_max_bitrate + ")");
                    sub_stream_framerate_range.setText("(" + sub_min_framerate + " - " + sub_max_framerate + ")");

                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }
}
