/*
 * Lets the user record a short voice clip by holding a mic button and, after a confirming dialog,
 * uploads the resulting MP3 through the current device controller before closing the screen.
 * onCreate binds the views, sets up the toolbar, chronometer and mic listeners, and asks for
 * storage access. A long press checks microphone permission, configures the shared RecordManager
 * and starts it through doPlay. Releasing the button, or the chronometer reaching eight seconds,
 * stops it through doStop and opens the upload prompt. The flags isStart, isPause and isUP carry
 * recording state between these callbacks, and onResume and onStop both call doStop so a hidden or
 * re-shown screen begins from a stopped recorder.
 */
package com.quarotec.androidp2pclientwithlt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import cn.bertsir.zbar.utils.DialogUtils;
import cn.bertsir.zbar.utils.PermissionUtils;

import com.quarotec.androidp2pclientwithlt.deviceSettings.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class RecordAudioActivity extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener {

    private static final String TAG = RecordAudioActivity.class.getSimpleName();
    @BindView(R.id.btRecord)
    Button btRecord;
    @BindView(R.id.btStop)
    Button btStop;
    /**
     * True while the recorder is running; doPlay reads it to choose between pausing and starting,
     * and doStop clears it.
     */
    private boolean isStart = false;

    /**
     * Set when doPlay pauses, so the next doPlay resumes instead of starting a new recording;
     * doStop clears it.
     */
    private boolean isPause = false;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    Typeface mIconfont;

    /*语音波长动画*/
    @BindView(R.id.ivMic)
    Button ivMic;
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    /**
     * Marks a recording begun by a long press; the touch listener acts on ACTION_UP only while it
     * is true, and the eight-second cutoff clears it so the later release does not stop and prompt
     * a second time.
     */
    private boolean isUP;
    private Chronometer timer;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the microphone request made
     * by getRecordAudio.
     */
    private static final int RECORD_AUDIO_OK_REQ_CODE = 0x7d0;
    /**
     * Top-aligned notice shown while the microphone request is pending; created in getRecordAudio
     * and dismissed in onRequestPermissionsResult, so that callback depends on getRecordAudio
     * having run first.
     */
    private Dialog mDialogRecord;
    private Dialog mDialog1;
    private View view;
    private Dialog mDialogStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_audio);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because it uses the bound toolbar, mic and wave views.
        initAudioView();
        getPermission();


    }

    /**
     * 获取权限
     */
    private void getPermission() {
        // Shows a top-aligned notice while the storage permission group is requested; both
        // outcomes dismiss it, and a denial replaces it with a dialog whose confirm button opens
        // this app's page in system settings.
        mDialogStorage = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.storage_premisson));
        //设置dialog的位置，居顶
        WindowManager.LayoutParams params = mDialogStorage.getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        mDialogStorage.getWindow().setAttributes(params);
        mDialogStorage.show();
        PermissionUtils.permission(this, "android.permission-group.STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        mDialogStorage.dismiss();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                        mDialogStorage.dismiss();
                        // The inflated layout is kept in the shared view field, which
                        // onRequestPermissionsResult also overwrites.
                        view = LayoutInflater.from(RecordAudioActivity.this).inflate(R.layout.dialog_ban_promission, null);
                        final Button ensure = (Button) view.findViewById(R.id.btn_confirm);
                        final Button cancal = (Button) view.findViewById(R.id.btn_cancel);
                        TextView tvRemind = (TextView) view.findViewById(R.id.tv_remind);
                        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                        tvRemind.setText(R.string.tip);
                        tvContent.setText(R.string.apply_permiss_qr);
                        ensure.setText(R.string.ok);
                        cancal.setText(R.string.cancel);
                        mDialog1 = new Dialog(RecordAudioActivity.this);
                        mDialog1.setContentView(view);
                        mDialog1.show();
                        ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog1.dismiss();
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package-scheme URI built from this app's package name
                                // selects its details page in system settings.
                                Uri uri = Uri.fromParts("package",
                                        RecordAudioActivity.this.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        cancal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog1.dismiss();
                            }
                        });
                        mDialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // Not cancelable, so the dialog closes only through its two buttons.
                        mDialog1.setCancelable(false);

                    }
                })
                .request();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets recorder state before re-attaching the recorder listeners, so a returning user
        // starts from a stopped recorder and the next doPlay calls start rather than resume.
        doStop();
        initRecordEvent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any running recording and clears the state flags when the screen is no longer
        // visible.
        doStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case RECORD_AUDIO_OK_REQ_CODE: {
                try {
                    // An empty result array, which Android returns when the request is
                    // interrupted, is handled as a denial.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // permission was granted
                        mDialogRecord.dismiss();

                    } else {
                        // permission denied
                        mDialogRecord.dismiss();

                        view = LayoutInflater.from(this).inflate(R.layout.dialog_ban_promission, null);
                        final Button ensure = (Button) view.findViewById(R.id.btn_confirm);
                        final Button cancal = (Button) view.findViewById(R.id.btn_cancel);
                        TextView tvRemind = (TextView) view.findViewById(R.id.tv_remind);
                        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                        tvRemind.setText(getString(R.string.tip));
                        tvContent.setText(getString(R.string.apply_permiss));
                        ensure.setText(getString(R.string.ok));
                        cancal.setText(getString(R.string.cancel));
                        final Dialog dialog = new Dialog(this);
                        dialog.setContentView(view);
                        dialog.show();
                        ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                ExtraFunc.intentSetPermission();
                            }
                        });
                        cancal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCancelable(false);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initAudioView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);
        // The icon font makes the icon_back string render as a glyph on the toolbar's back button.
        mIconfont = Typeface.createFromAsset(RecordAudioActivity.this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText("自定义语音");
        main_toolbar_iv_left.setOnClickListener(this);

        //录音布局
        line_wave_animation.setText(getString(R.string.talking));
        timer = findViewById(R.id.timer);
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick(Chronometer chrono) {
                // The chronometer text is in MM:SS form, so split[1] is the seconds field; for
                // example "00:08" gives 8, which meets the limit and ends the recording.
                String time = chrono.getText().toString();
                String split[] = time.split(":");
                int spliTime = Integer.parseInt(split[1]);
                Log.d(TAG, "onLongClick:时间：" + spliTime);
                if (spliTime >= 8) {
                    ToastUtils.showShort("录音时间不能超过8S");
                    timer.stop();
                    doStop();
                    // Opens the same upload prompt as a normal release; clearing isUP afterwards
                    // makes the touch listener ignore the finger lifting later.
                    showRecordAudioDialog();
                    isUP = false;
                }
            }
        });
        ivMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain click fires only for presses released before a long press is recognised,
                // because the long-click handler returns true and suppresses the click.
                Toast.makeText(RecordAudioActivity.this, "按的时间太短了!", Toast.LENGTH_SHORT).show();
            }
        });
        ivMic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The permission request is asynchronous, so without the grant the press only asks
                // for it and records nothing.
                if (ActivityCompat.checkSelfPermission(RecordAudioActivity.this,
                        android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    getRecordAudio();
                    return true;
                }
                line_wave_animation.startRecord(); //开始执行动画
                Toast.makeText(RecordAudioActivity.this, "开始录音!", Toast.LENGTH_SHORT).show();
                // 录音功能
                initRecord();
                // Format, 16 kHz sample rate and 16-bit PCM encoding are set after init and before
                // start, so each recording uses them.
                recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
                recordManager.changeRecordConfig(
                        recordManager.getRecordConfig()
                                .setSampleRate(16000));
                recordManager.changeRecordConfig(
                        recordManager.getRecordConfig()
                                .setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));
                timer.setBase(SystemClock.elapsedRealtime());  //计时器清零
                timer.start();
                // doStop clears both flags on release, timeout, onResume and onStop, so here
                // doPlay normally takes the start branch.
                doPlay();

                isUP = true; //赋值，便于在触屏松开时做出判断
                return true;
            }
        });
        ivMic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && isUP) {
                    line_wave_animation.stopRecord();//停止执行动画
                    timer.stop();
                    // Resetting the base makes the displayed time return to zero for the next
                    // recording.
                    timer.setBase(SystemClock.elapsedRealtime());
                    doStop(); //录音停止
                    showRecordAudioDialog();
                    isUP = false;
                }
                return false; //返回TRUE后其他长按监听不执行
            }
        });
    }

    private void getRecordAudio() {
        // Shows a top-aligned notice, then asks for RECORD_AUDIO; the answer arrives later in
        // onRequestPermissionsResult under RECORD_AUDIO_OK_REQ_CODE, where the notice is
        // dismissed.
        mDialogRecord = com.quarotec.androidp2pclientwithlt.utils.DialogUtils.createLoadingDialog(this, getResources().getString(R.string.record_audio_premisson));
        //设置dialog的位置，居顶
        WindowManager.LayoutParams params = mDialogRecord.getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        mDialogRecord.getWindow().setAttributes(params);
        mDialogRecord.show();
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_OK_REQ_CODE);

    }

    private void showRecordAudioDialog() {
        TipDialogs.showQuestionDialog(this,
                getString(R.string.tip),
                getString(R.string.tip_set_record_audio),
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // The path lies in the same external-storage Record directory that
                            // initRecord gives the recorder.
                            String audioFilePath = String.format(Locale.getDefault(), "%s/Record/tts.mp3",
                                    Environment.getExternalStorageDirectory().getAbsolutePath());
                            Log.d(TAG, "onClick:获取到的声音路径是:" + audioFilePath);

                            // The success toast and finish run only if the upload call returns
                            // without throwing; an exception is logged and the screen stays open.
                            CurrentCtrl.getInstance().getCurrentCtrl().P2PUploadMp3File(audioFilePath);
                            ToastUtils.showShort("设置成功！");
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                getString(R.string.cancel));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView,
                               View view,
                               int position,
                               long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}

    /**
     * The binding class calls this for every touch on btRecord and btStop and consumes the event,
     * so touching those buttons has no effect.
     */
    @OnTouch({R.id.btRecord, R.id.btStop})
    public void onViewClicked(View view) {
    }

    /**
     * Process-wide recorder singleton shared with every other caller of RecordManager.getInstance;
     * initRecord reinitialises it on each long press.
     */
    final RecordManager recordManager = RecordManager.getInstance();

    private void initRecord() {
        // 录音初始化
        recordManager.init(P2PApplication.getInstance(), false);
        String dirPath = String.format(Locale.getDefault(), "%s/Record/",
                Environment.getExternalStorageDirectory().getAbsolutePath());
        // Every recording is written under the Record directory of external storage, which is
        // where the upload prompt later reads tts.mp3.
        recordManager.changeRecordDir(dirPath);
        initRecordEvent();
    }

    private void initRecordEvent() {
        // Shows a toast with the saved file's path once the recorder reports a finished file.
        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                Toast.makeText(RecordAudioActivity.this, "录音文件： " + result.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            }
        });

        recordManager.setRecordFftDataListener(new RecordFftDataListener() {
            @Override
            public void onFftData(byte[] data) {
            }
        });
    }

    /**
     * Stops the recorder and resets both flags and the btRecord label, so the next doPlay starts a
     * fresh recording rather than resuming.
     */
    private void doStop() {
        recordManager.stop();
        btRecord.setText("开始");
        isPause = false;
        isStart = false;
    }

    /**
     * Toggles the recorder through three states: running becomes paused, paused becomes resumed,
     * and stopped becomes started; the btRecord label is switched to match each new state.
     */
    private void doPlay() {
        if (isStart) {
            recordManager.pause();
            btRecord.setText("开始");
            isPause = true;
            isStart = false;
        } else {
            if (isPause) {
                recordManager.resume();
            } else {
                recordManager.start();
            }
            btRecord.setText("暂停");
            isStart = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button is registered with this listener, in initAudioView, and it
        // closes the screen.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
        }
    }
}
