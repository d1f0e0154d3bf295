package com.quarotec.androidp2pclientwithlt;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;

/**
 * Talk-back settings: the speaker (horn) level is the phone's media volume, which plays the
 * camera's sound; the microphone level (0-100) is kept in the "CallSetUp" preferences.
 */
public class CallSetUpActivity extends BaseActivity implements View.OnClickListener {

    public static final String CallSetUpName = "CallSetUp";
    public static final String MicVolumeKey = "micVolume";

    @BindView(R.id.id_toolbar_normal) RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title) TextView toolbar_title;

    @BindView(R.id.tv_horn) TextView tv_horn;
    @BindView(R.id.tv_mic) TextView tv_mic;

    @BindView(R.id.horn_seek_bar) SeekBar horn_seek_bar;
    @BindView(R.id.mic_seek_bar) SeekBar mic_seek_bar;

    Typeface mIconfont;
    AudioManager mAudioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_setup);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setVisibility(View.INVISIBLE);
        toolbar_title.setText(R.string.call_settings);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        horn_seek_bar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        horn_seek_bar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        tv_horn.setText(getString(R.string.call_horn_volume, horn_seek_bar.getProgress()));
        horn_seek_bar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                tv_horn.setText(getString(R.string.call_horn_volume, progress));
            }
        });

        final SharedPreferences shared = getSharedPreferences(CallSetUpName, Context.MODE_PRIVATE);
        mic_seek_bar.setMax(100);
        mic_seek_bar.setProgress(shared.getInt(MicVolumeKey, 100));
        tv_mic.setText(getString(R.string.call_mic_volume, mic_seek_bar.getProgress()));
        mic_seek_bar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shared.edit().putInt(MicVolumeKey, progress).apply();
                tv_mic.setText(getString(R.string.call_mic_volume, progress));
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }

    abstract static class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
