/*
 * Shares the phone's Wi-Fi settings with a nearby device in two ways at once while searching the
 * network for that device to answer. It builds an "S:ssid;P:password;C:code;" string and appends
 * one zero byte. It shows the Base64 form of those bytes as a looping series of QR frames, one per
 * second, and a background thread plays the raw bytes as a sound wave. onStart starts the search,
 * the QR cycle and the sound thread, and onStop tears them down; the shared mPlaySound flag tells
 * the sound thread when to quit. A search hit carrying the same code and a P2P id with "@" stops
 * the search and opens IpcWifiConnectionActivity with that id.
 */
package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.BaseActivity;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.audio.StreamAudioPlayer;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.QrBrightnessControl;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.yoojia.zxing.qrcode.Encoder;
import com.jaeger.library.StatusBarUtil;
import com.sj.soundwave.CwSoundwaveCtrl;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.impl.SearchIPCEngine;

public class DeviceScanQrCodeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "DeviceScanQrCode";

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.example_image)
    ResizableImageView example_image;

    @BindView(R.id.scan_qrcode_hint)
    SimpleDraweeView scan_qrcode_hint;

    @BindView(R.id.tv_bottom_tip)
    TextView tv_bottom_tip;

    QrBrightnessControl mQrBrightnessControl;
    SearchIPCEngine mSearchEngine = SearchIPCEngine.newInstance(this);
    Typeface mIconfont;

    Encoder mEncoder;

    Handler mHandle = new Handler();
    Handler mAudioPlayHandle = new Handler();

    MediaPlayer mAudioPlayer;
    /**
     * The credential string's bytes plus one trailing zero byte; the sound-wave encoder reads
     * them, and mWifiInfo is built from them.
     */
    byte[] mWifiBytes;
    /**
     * Base64 of mWifiBytes. The QR cycle slices it into BYTE_EACH_TIME-character segments.
     */
    String mWifiInfo;

    /**
     * The sound thread checks this on every loop pass. onStop, the reset-hint click and the
     * device-found path clear it to end the loop.
     */
    boolean mPlaySound = true;
    Thread mPlaySoundThread;

    /**
     * Encodes mWifiBytes into PCM and streams it to a 16 kHz mono 16-bit player after a 2 s delay.
     * When GetPcm returns null, one pass is done: it resets the encoder and waits 16 s before
     * repeating.
     */
    Runnable mSoundWaveRun = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Add pcm to play");
            long handle = CwSoundwaveCtrl.Start(mWifiBytes, mWifiBytes.length);
            try {
                long pcmSize = CwSoundwaveCtrl.GetOutPcmSize(handle);
                // The player buffer is sized from the encoder's reported PCM output size.
                StreamAudioPlayer.getInstance().init(16000,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, (int) pcmSize);
                Thread.sleep(2000);
                while (mPlaySound) {
                    byte[] pcmData = CwSoundwaveCtrl.GetPcm(handle);
                    if (pcmData == null) {
                        Log.d(TAG, "Sound wave end");
                        CwSoundwaveCtrl.Reset(handle);
                        // An interrupt from onStop during this wait throws InterruptedException.
                        // The catch below then ends the loop.
                        Thread.sleep(16000);
                    } else {
                        StreamAudioPlayer.getInstance().play(pcmData, pcmData.length);
                        Log.d(TAG, "pcmData.length:" + pcmData.length);
                        Thread.sleep(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after both a normal exit and an exception, so the encoder handle and the player
            // are always released.
            CwSoundwaveCtrl.Stop(handle);
            StreamAudioPlayer.getInstance().release();
            Log.i(TAG, "Sound wave thread exit.");
        }
    };

    /**
     * BYTE_EACH_TIME is the number of Base64 characters per QR frame. index is the offset in
     * mWifiInfo where the next frame's segment starts.
     */
    static int BYTE_EACH_TIME = 8;
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan_qrcode);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(getString(R.string.device_scan));

        main_toolbar_iv_left.setOnClickListener(this);
        tv_bottom_tip.setOnClickListener(this);

        mQrBrightnessControl = new QrBrightnessControl();

        // The QR side is two-thirds of the shorter screen side, e.g. 1080x1920 gives 720.
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        int QrWidth = 0;
        if (screenWidth < screenHeight) {
            QrWidth = screenWidth * 2 / 3;
        } else {
            QrWidth = screenHeight * 2 / 3;
        }
        mEncoder = new Encoder.Builder().setBackgroundColor(Color.WHITE)
                .setCodeColor(Color.BLACK).setOutputBitmapPadding(0)
                .setOutputBitmapWidth(QrWidth).setOutputBitmapHeight(QrWidth).build();

        // The config code is the last four digits of the current time in seconds, e.g. 123456789
        // gives "6789". The fallback is used only if substring throws, which needs a string
        // shorter than four characters.
        String currTime = String.valueOf((System.currentTimeMillis()/1000));
        try {
            GlobalData.wificfg_wifi_code = currTime.substring(currTime.length()-4);
        } catch (Exception e) {
            e.printStackTrace();
            GlobalData.wificfg_wifi_code = "9527";
        }

        Log.d(TAG, "GlobalData.wificfg_wifi_code:" + GlobalData.wificfg_wifi_code);

        // The C field carries the same code that the search listener later compares against the
        // device's reported config code.
        String wifiInfo = "S:" + GlobalData.wificfg_wifi_ssid + ";" + "P:" + GlobalData.wificfg_wifi_password
                + ";" + "C:" + GlobalData.wificfg_wifi_code + ";";
        byte[] contentOld = wifiInfo.getBytes();
        // The array is one byte longer than the content, and Java zero-fills it, so the last byte
        // is 0. For example, 15 content bytes give 16.
        mWifiBytes = new byte[contentOld.length + 1];
        System.arraycopy(contentOld, 0, mWifiBytes, 0, contentOld.length);

        // NO_WRAP keeps line breaks out of the QR text. For example, 16 bytes encode to 24
        // characters.
        mWifiInfo = Base64.encodeToString(mWifiBytes, Base64.NO_WRAP);

        // The library is initialised here, before onStart starts the thread that calls Start.
        CwSoundwaveCtrl.init();
        Log.d(TAG, "content.length:" + mWifiBytes.length);

        Uri uri = Uri.parse("res:///" + R.drawable.scan_qrcode_hint_gif);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        scan_qrcode_hint.setController(controller);

        mSearchEngine = SearchIPCEngine.newInstance(this);
        // The listener drops entries with an empty P2P id or config code, a code that differs from
        // ours after trimming (ignoring case), or an id without "@".
        mSearchEngine.setListener(new SearchIPCEngine.OnIPCSearchedListener() {
            @Override
            public void OnIPCSearched(final NetSDK_IPC_ENTRY infoBuilder) {
                Log.d(TAG, "onCreate:infoBuilder OnIPCSearched:CODE + " + infoBuilder.getP2PNETCFGCODE());
                if (TextUtils.isEmpty(infoBuilder.getP2PID()) || TextUtils.isEmpty(infoBuilder.getP2PNETCFGCODE())) {
                    return;
                }

                Log.i(TAG, "new IPC SN:" + infoBuilder.getIpc_sn() + " P2PID:" + infoBuilder.getP2PID());

                if (infoBuilder.getP2PNETCFGCODE().trim().compareToIgnoreCase(GlobalData.wificfg_wifi_code)
                        != 0) {
                    return;
                }

                if (!infoBuilder.getP2PID().contains("@")) {
                    Log.e(TAG, "invalid p2p id:" + infoBuilder.getP2PID());
                    return;
                }

                final String p2pId = infoBuilder.getP2PID();

                // The hit arrives through the search callback, and the work that touches this
                // activity and starts the next one is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Stopping the search first keeps a second matching reply from
                            // launching another connection screen.
                            mSearchEngine.stopSearch();
                            GlobalData.except_devices.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ExtraFunc.ShakeMobile(DeviceScanQrCodeActivity.this);
                        Intent intent = new Intent(DeviceScanQrCodeActivity.this,IpcWifiConnectionActivity.class);
                        intent.putExtra("ARG_BIND_GID", p2pId);
                        // Stops the sound loop now; onStop will also interrupt the thread once
                        // this activity leaves the screen.
                        mPlaySound = false;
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
        mQrBrightnessControl.onStartWindow(this);
        mSearchEngine.startSearch();
        // Resets the QR cycle so each start begins at frame 1. totalSegmentNum is a ceiling
        // division: 24 characters give (24 - 1) / 8 + 1 = 3, and 25 give 4.
        index = 0;
        segmentIndex = 0;
        Log.d(TAG, "mWifiInfo.length():" + mWifiInfo.length());
        totalSegmentNum = (mWifiInfo.length() - 1) / BYTE_EACH_TIME + 1;
        mHandle.postDelayed(mRefreshRunnable, 0);

        int volume = SystemInfoUtil.getMediaVolumeValue(this);
        int maxVolume = SystemInfoUtil.getMediaMaxVolumeValue(this);

        // Raises media volume to at least half of the maximum, using integer math: a maximum of 15
        // gives 7.
        if (volume < maxVolume * 1 / 2) {
            SystemInfoUtil.setMediaVolume(this, maxVolume * 1 / 2);
        }

        SystemInfoUtil.adjustMediaVolume(this);
        // onStop releases the prompt player, so a new one is created on every start.
        mAudioPlayer = MediaPlayer.create(this, R.raw.tip_qrcode_to_scan_cn);
        mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mAudioPlayer.setLooping(false);

        mPlaySound = true;
        // A new thread is created on every start because onStop drops the previous one. It waits
        // for the last sound thread to release the player.
        mPlaySoundThread = VoiceCfgActivity.startSoundThread(mSoundWaveRun);
    }

    @Override
    public void onStop() {
        super.onStop();
        mQrBrightnessControl.onStopWindow(this);
        mSearchEngine.stopSearch();
        mHandle.removeCallbacks(mRefreshRunnable);
        try {
            mPlaySound = false;
            // The flag is cleared before the interrupt, so the loop also exits if the thread is
            // busy playing rather than sleeping. A null thread throws here and is caught.
            mPlaySoundThread.interrupt();
            mPlaySoundThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // onStart creates a fresh player, so releasing this one here is what frees it.
            // Failures are only logged.
            mAudioPlayer.stop();
            mAudioPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int segmentIndex = 0;
    int totalSegmentNum = 0;

    /**
     * Shows one segment per second as "n/total;chunk". With 24 characters the frames are "1/3;"
     * plus characters 0-7, then 8-15, then 16-23. After that, index reaches 24 and the cycle
     * restarts. The last chunk is shorter when the length is not a multiple of 8.
     */
    Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The counter is incremented before use, so numbering starts at 1.
            segmentIndex++;
            try {
                String wifiInfoSegment = mWifiInfo.substring(index);

                if(wifiInfoSegment.length() > BYTE_EACH_TIME) {
                    wifiInfoSegment = wifiInfoSegment.substring(0,BYTE_EACH_TIME);
                }

                String QrInfo = segmentIndex + "/" + totalSegmentNum + ";" + wifiInfoSegment;

                Log.d(TAG, "QrInfo:" + QrInfo);

                Bitmap bitmap = mEncoder.encode(QrInfo);
                example_image.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }


            index += BYTE_EACH_TIME;
            if(index >= mWifiInfo.length()) {
                index = 0;
                segmentIndex = 0;
            }
            // Reschedules itself every second until onStop removes it.
            mHandle.postDelayed(mRefreshRunnable, 1000);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onStop only stops the search engine; it is released here once the activity is destroyed.
        mSearchEngine.release();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;

            case R.id.tv_bottom_tip:
                // Silences the sound wave while the reset hint screen is shown. This activity is
                // not finished, and onStart restarts everything when the user returns.
                mPlaySound = false;
                intent = new Intent(this, ResetDeviceHintActivity.class);
                intent.putExtra("ARG_FROM", DeviceScanQrCodeActivity.class.getName());
                ActivityUtils.startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys adjust the media stream and are consumed; all other keys go to the base
        // class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                SystemInfoUtil.adjustMediaVolumeValue(this, false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                SystemInfoUtil.adjustMediaVolumeValue(this, true);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
