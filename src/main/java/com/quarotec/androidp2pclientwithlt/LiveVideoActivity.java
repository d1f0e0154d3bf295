/*
 * Shows a device's live camera stream with a LivePlayer, the device named by the iotId extra. All
 * listeners and the texture view are attached once in getData; onStart sets the live source, keeps
 * a two-frame buffer and prepares, onPrepared starts playback at full volume, and the remaining
 * lifecycle callbacks mute, stop and release the player.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;
import com.aliyun.iotx.linkvisual.media.video.player.LivePlayer;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.blankj.utilcode.util.ActivityUtils;

/**
 * 视频拉流
 *
 */
public class LiveVideoActivity extends BaseActivity {

    private final static String TAG = "LiveVideoActivity";
    private ZoomableTextureView textureView = null;


    private String iotId = null;
    private LivePlayer player = null;

    /**
     * The iotId goes in the "iotId" extra that getData reads back.
     */
    public static void start(Context context, String iotId) {
        Intent intent = new Intent(context, LiveVideoActivity.class);
        intent.putExtra("iotId", iotId);
        ActivityUtils.startActivity(intent);
        Log.w(TAG, "start LiveVideoActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video);
        initUI();
        getData();
    }

    /**
     * Runs after initUI, because setTextureView needs the view it finds; all listeners are
     * attached before onStart calls prepare.
     */
    private void getData() {
        iotId = getIntent().getStringExtra("iotId");
        player = new LivePlayer(getApplicationContext());
        player.setOnPreparedListener(onPreparedListener);
        player.setOnRenderedFirstFrameListener(onRenderedFirstFrameListener);
        player.setOnPlayerStateChangedListener(onPlayerStateChangedListener);
        player.setOnErrorListener(onErrorListener);
        player.setTextureView(textureView);
    }

    private void initUI() {
        textureView = findViewById(R.id.view_player);
    }

    /**
     * Playback and sound start only once the player reports it is prepared.
     */
    private OnPreparedListener onPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared() {
            player.start();
            player.setVolume(1.0f);
        }
    };

    private OnRenderedFirstFrameListener onRenderedFirstFrameListener = new OnRenderedFirstFrameListener() {
        @Override
        public void onRenderedFirstFrame() {
        }
    };

    private OnPlayerStateChangedListener onPlayerStateChangedListener = new OnPlayerStateChangedListener() {
        @Override
        public void onPlayerStateChange(int i) {
        }
    };

    private OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public void onError(PlayerException e) {
        }
    };

    /**
     * Each start sets the live source and prepares again, since onStop stops the player.
     */
    @Override
    protected void onStart() {
        super.onStart();
        player.setIPCLiveDataSource(iotId, 1, true, 0, true, 1000);
        player.setBufferedFrameCount(2);
        player.prepare();
    }


    @Override
    protected void onResume() {
        super.onResume();
        player.setVolume(1.0f);
    }

    /**
     * Pausing only mutes; the stream keeps playing until onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        player.setVolume(0.0f);
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.stop();
    }

    /**
     * The texture view is detached before release, and the field is then set to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.clearTextureView();
        player.release();
        player = null;
    }
}
