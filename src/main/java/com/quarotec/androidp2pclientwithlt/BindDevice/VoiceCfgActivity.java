package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.BaseActivity;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.audio.StreamAudioPlayer;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.sj.soundwave.CwSoundwaveCtrl;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.impl.SearchIPCEngine;

/**
 * Sound-wave Wi-Fi setup: plays "S:ssid;P:password;C:code;" as a sound wave until a camera on the
 * LAN answers with the same 4-digit code, then goes on to BindDevFinalActivity with its P2P id.
 */
public class VoiceCfgActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "VoiceCfgActivity";

    SearchIPCEngine mSearchEngine;
    Typeface mIconfont;
    byte[] mWifiBytes;
    volatile boolean mPlaySound = true;
    Thread mPlaySoundThread;
    // Last sound thread of either pairing screen; a new one waits for it to release the player.
    private static Thread sLastSoundThread;

    /**
     * Runs run on a new thread once the last sound thread has ended, as both pairing screens play
     * through the one StreamAudioPlayer.
     */
    static synchronized Thread startSoundThread(final Runnable run) {
        final Thread previous = sLastSoundThread;
        sLastSoundThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (previous != null) {
                        previous.join();
                    }
                } catch (InterruptedException e) {
                    return;
                }
                run.run();
            }
        });
        sLastSoundThread.start();
        return sLastSoundThread;
    }

    Runnable mSoundWaveRun = new Runnable() {
        @Override
        public void run() {
            long handle = CwSoundwaveCtrl.Start(mWifiBytes, mWifiBytes.length);
            try {
                long pcmSize = CwSoundwaveCtrl.GetOutPcmSize(handle);
                StreamAudioPlayer.getInstance().init(16000,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, (int) pcmSize);
                while (mPlaySound) {
                    byte[] pcmData = CwSoundwaveCtrl.GetPcm(handle);
                    // One full pass played: start over after a pause.
                    if (pcmData == null) {
                        CwSoundwaveCtrl.Reset(handle);
                        Thread.sleep(3000);
                    } else {
                        StreamAudioPlayer.getInstance().play(pcmData, pcmData.length);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CwSoundwaveCtrl.Stop(handle);
            StreamAudioPlayer.getInstance().release();
            Log.i(TAG, "Sound wave thread exit.");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_cfg);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        Button main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.smart_config);

        // The code is the last 4 digits of the Unix time in seconds; the camera echoes it back.
        String currTime = String.valueOf(System.currentTimeMillis() / 1000);
        GlobalData.wificfg_wifi_code = currTime.substring(currTime.length() - 4);
        byte[] content = ("S:" + GlobalData.wificfg_wifi_ssid + ";" + "P:" + GlobalData.wificfg_wifi_password
                + ";" + "C:" + GlobalData.wificfg_wifi_code + ";").getBytes();
        // One extra zero byte terminates the payload for the encoder.
        mWifiBytes = new byte[content.length + 1];
        System.arraycopy(content, 0, mWifiBytes, 0, content.length);
        CwSoundwaveCtrl.init();

        mSearchEngine = SearchIPCEngine.newInstance(this);
        mSearchEngine.setListener(new SearchIPCEngine.OnIPCSearchedListener() {
            @Override
            public void OnIPCSearched(NetSDK_IPC_ENTRY ipc) {
                if (TextUtils.isEmpty(ipc.getP2PID()) || TextUtils.isEmpty(ipc.getP2PNETCFGCODE())) {
                    return;
                }
                if (ipc.getP2PNETCFGCODE().trim().compareToIgnoreCase(GlobalData.wificfg_wifi_code) != 0
                        || !ipc.getP2PID().contains("@")) {
                    return;
                }
                final String p2pId = ipc.getP2PID();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSearchEngine.stopSearch();
                        mPlaySound = false;
                        Intent intent = new Intent(VoiceCfgActivity.this, BindDevFinalActivity.class);
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, p2pId);
                        ActivityUtils.startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mSearchEngine.startSearch();
        mPlaySound = true;
        mPlaySoundThread = startSoundThread(mSoundWaveRun);
    }

    @Override
    public void onStop() {
        super.onStop();
        mSearchEngine.stopSearch();
        mPlaySound = false;
        mPlaySoundThread.interrupt();
        mPlaySoundThread = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSearchEngine.release();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }
}
