/*
 * Shows the power-on step of device setup, with tip texts, button label and next screen chosen by
 * GlobalData.wifi_config_type. For type 4 it clears GlobalData.except_devices, runs a
 * SearchIPCEngine LAN search whose listener ignores results, and keeps the next button disabled
 * behind a six-second countdown. The search is started in onCreate and onStart, stopped in onStop
 * and released in onDestroy. A prompt MediaPlayer is prepared in onCreate and stopped and released
 * in onStop. The next button opens the setup screen matching types 0, 1 and 4.
 */
package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.BaseActivity;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.impl.SearchIPCEngine;

public class ConnectPowerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ApConfigActivity";

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tip1)
    TextView tip1;
    @BindView(R.id.tip2)
    TextView tip2;
    Typeface mIconfont;
    @BindView(R.id.btn_next)
    StateButton btn_next;
    @BindView(R.id.tv_bottom_tip)
    TextView tv_bottom_tip;
    @BindView(R.id.example_image)
    ResizableImageView example_image;
    @BindView(R.id.retry_config_tip)
    TextView retry_config_tip;
    /**
     * Seconds left in the type-4 countdown; the Runnable in onCreate counts it down from 6 to 0.
     */
    int delay;
    MediaPlayer mAudioPlayer;

    /**
     * Stays null unless wifi_config_type is 4, which is why each lifecycle method checks it before
     * use.
     */
    SearchIPCEngine mSearchEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_power);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.reset_device);
        main_toolbar_iv_left.setOnClickListener(this);
        retry_config_tip.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        // Types 0 and 4 share the same tips and button text. Any other type, including 1, takes
        // the else branch, which leaves tip2 untouched and uses the confirm label.
        if (GlobalData.wifi_config_type == 0) {
            tip1.setText(R.string.connect_to_power);
            tip2.setText(R.string.voice_prompt);
            example_image.setImageResource(R.drawable.connect_power);
            btn_next.setText(R.string.start_send_signal);
        } else if (GlobalData.wifi_config_type == 4) {
            tip1.setText(R.string.connect_to_power);
            tip2.setText(R.string.voice_prompt);
            example_image.setImageResource(R.drawable.connect_power);
            btn_next.setText(R.string.start_send_signal);
            btn_next.setEnabled(false);
            // The global list is emptied before the search starts.
            GlobalData.except_devices.clear();
            mSearchEngine = SearchIPCEngine.newInstance(this);
            mSearchEngine.setListener(new SearchIPCEngine.OnIPCSearchedListener() {
                @Override
                public void OnIPCSearched(NetSDK_IPC_ENTRY ipc) {
                }
            });
            mSearchEngine.startSearch();

            delay = 6;
            // The first run is posted with no delay and shows "(6s)". Each run then reposts itself
            // after 1000 ms and decrements: the label shows 6, 5, 4, 3, 2, 1, and at about six
            // seconds delay is 0, so the plain label returns and the button is enabled.
            btn_next.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (delay > 0) {
                        btn_next.setText(getString(R.string.start_send_signal)+"("+delay+"s)");
                        btn_next.postDelayed(this, 1000);
                        delay--;
                    } else {
                        btn_next.setText(R.string.start_send_signal);
                        btn_next.setEnabled(true);
                    }
                }
            }, 0);

        } else {
            tip1.setText(R.string.connect_to_power);
            example_image.setImageResource(R.drawable.connect_power);
            btn_next.setText(R.string.connect_power_sure);
        }

        SystemInfoUtil.adjustMediaVolume(this);
        // The player is created, set to STREAM_MUSIC and set not to loop, but it is not started
        // anywhere in this class.
        mAudioPlayer = MediaPlayer.create(this, R.raw.tip_connect_power_cn);
        mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mAudioPlayer.setLooping(false);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mSearchEngine != null) {
            mSearchEngine.startSearch();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mSearchEngine != null) {
            mSearchEngine.stopSearch();
        }

        // Any exception from stop or release is printed and swallowed, so onStop always completes.
        try {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mSearchEngine != null) {
            mSearchEngine.release();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.retry_config_tip:
                Intent intent1 = new Intent(this, ResetDeviceHintActivity.class);
                intent1.putExtra("ARG_FROM", ConnectPowerActivity.class.getName());
                ActivityUtils.startActivity(intent1);
                break;
            case R.id.btn_next:
                // The same global chosen in onCreate picks the next screen here. A type other than
                // 0, 1 or 4 makes the button do nothing.
                if (GlobalData.wifi_config_type == 0) {
                    ActivityUtils.startActivity(ApConfigActivity.class);
                } else if (GlobalData.wifi_config_type == 1) {
                    ActivityUtils.startActivity(VoiceCfgActivity.class);
                } else if (GlobalData.wifi_config_type == 4) {
                    ActivityUtils.startActivity(DeviceScanQrCodeActivity.class);
                }
                break;
        }
    }

}
