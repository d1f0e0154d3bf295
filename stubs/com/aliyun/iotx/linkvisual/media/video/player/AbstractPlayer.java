// Stand-in for the Aliyun LinkVisual media SDK: what the older LivePlayer and VodPlayer share (prepare, then start, over StandInStream).
package com.aliyun.iotx.linkvisual.media.video.player;

import android.graphics.Bitmap;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.StandInStream;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.PlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;

import java.io.File;

public abstract class AbstractPlayer {
    private OnPreparedListener mOnPrepared;
    private OnRenderedFirstFrameListener mOnFirstFrame;
    private OnPlayerStateChangedListener mOnState;
    private OnErrorListener mOnError;
    final StandInStream mStream = new StandInStream(new StandInStream.Events() {
        @Override
        public void onState(int state) {
            if (mOnState != null) mOnState.onPlayerStateChange(state);
        }

        @Override
        public void onFirstFrame(int width, int height) {
            if (mOnFirstFrame != null) mOnFirstFrame.onRenderedFirstFrame();
        }

        @Override
        public void onError(int code, String message) {
            if (mOnError != null) mOnError.onError(new PlayerException(code, 0, message));
        }
    });

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPrepared = l;
    }

    public void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener l) {
        mOnFirstFrame = l;
    }

    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener l) {
        mOnState = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnError = l;
    }

    public void setTextureView(TextureView view) {
        mStream.setTextureView(view);
    }

    public void clearTextureView() {
        mStream.setTextureView(null);
    }

    public void setPlayerStoppedDrawingMode(PlayerStoppedDrawingMode mode) {
    }

    public void setVideoScalingMode(int mode) {
    }

    /** Connects to the camera of the data source; onPrepared, or onError for a camera the cloud lacks or that is offline. */
    public void prepare() {
        mStream.connect(new Runnable() {
            @Override
            public void run() {
                if (mOnPrepared != null) mOnPrepared.onPrepared();
            }
        });
    }

    public void start() {
        mStream.play();
    }

    public void stop() {
        mStream.stop();
    }

    public void release() {
        mStream.stop();
        mStream.setTextureView(null);
    }

    /** The stand-in stream carries no sound. */
    public void setVolume(float volume) {
    }

    public Bitmap snapShot() {
        return mStream.snapShot();
    }

    public boolean startRecordingContent(File file) {
        return mStream.startRecording(file);
    }

    public boolean stopRecordingContent() {
        return mStream.stopRecording();
    }
}
