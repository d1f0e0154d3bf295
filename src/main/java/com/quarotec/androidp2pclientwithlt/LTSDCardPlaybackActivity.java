package com.quarotec.androidp2pclientwithlt;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.player.VodPlayer;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.jaeger.library.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Plays the recording on the SD card of camera ARG_SERIAL_ID through VodPlayer, as CwVodActivity
 * does: the day of ARG_WANT_PLAY_TIME (ms; today when absent), from that time on.
 */
public class LTSDCardPlaybackActivity extends BaseActivity implements View.OnClickListener {
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_WANT_PLAY_TIME = "ARG_WANT_PLAY_TIME";

    protected String mIotId;
    protected VodPlayer player;
    private long mWantPlayTime;
    private TextView tv_play_time;
    private final SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    protected String titleArg() {
        return ARG_PLAY_TITLE;
    }

    protected String gidArg() {
        return ARG_SERIAL_ID;
    }

    /**
     * Times in seconds since 1970: the recording from beginTime to endTime, starting seekTime in.
     */
    protected void setDataSource(int beginTime, int endTime, int seekTime) {
        player.setDataSourceByIPCRecordTime(mIotId, beginTime, endTime, seekTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lt_playback);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        setKeepScreenOn();

        Button main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        main_toolbar_iv_left.setTypeface(Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH));
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(getIntent().getStringExtra(titleArg()));
        tv_play_time = findViewById(R.id.playback_time_text);

        mIotId = getIntent().getStringExtra(gidArg());
        mWantPlayTime = getIntent().getLongExtra(ARG_WANT_PLAY_TIME, 0);
        if (mWantPlayTime <= 0) {
            mWantPlayTime = ExtraFunction.getTimesmorning();
        }

        player = new VodPlayer(getApplicationContext());
        player.setTextureView((ZoomableTextureView) findViewById(R.id.playback_view));
        player.setOnPreparedListener(onPreparedListener);
        player.setOnErrorListener(onErrorListener);
    }

    private OnPreparedListener onPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared() {
            player.start();
            player.setVolume(1.0f);
        }
    };

    private OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public void onError(PlayerException e) {
            // Code 2 is a camera that is offline; anything else leaves nothing to play.
            tv_play_time.setText(e.getCode() == 2 ? R.string.offline_tip : R.string.no_record);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(mWantPlayTime);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        int beginTime = (int) (day.getTimeInMillis() / 1000);
        int endTime = beginTime + (int) (ExtraFunction.getADayDurationInMillis() / 1000);
        setDataSource(beginTime, endTime, (int) ((mWantPlayTime - day.getTimeInMillis()) / 1000));
        tv_play_time.setText(format0.format(mWantPlayTime));
        player.prepare();
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.clearTextureView();
        player.release();
        player = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }
}
