// Stand-in for the Aliyun LinkVisual media SDK: live player of a cloud camera (StandInStream), reporting to ILVPlayerListener.
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.StandInStream;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;

import java.io.File;

public class LVLivePlayer {
    private ILVPlayerListener mListener;
    private long mStartTime;
    private final StandInStream mStream = new StandInStream(new StandInStream.Events() {
        @Override
        public void onState(int state) {
            if (mListener != null) mListener.onPlayerStateChange(LVPlayerState.values()[state - 1]);
        }

        @Override
        public void onFirstFrame(int width, int height) {
            if (mListener == null) return;
            mListener.onVideoSizeChanged(width, height);
            mListener.onRenderedFirstFrame((int) (System.currentTimeMillis() - mStartTime));
        }

        @Override
        public void onError(int code, String message) {
            if (mListener != null) mListener.onError(new LVPlayerError(code, 0, message));
        }
    });

    public LVLivePlayer(Context context) {
    }

    public void setPlayerListener(ILVPlayerListener listener) {
        mListener = listener;
    }

    public void setTextureView(TextureView view) {
        mStream.setTextureView(view);
    }

    public void setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode mode) {
    }

    public void setBufferedFrameCount(int count) {
    }

    public void setVideoScalingMode(LVVideoScalingMode mode) {
    }

    public void setLiveDataSource(String iotId, LVStreamType streamType, int timeoutMs) {
        mStream.setSource(iotId, streamType == LVStreamType.LV_STREAM_TYPE_MAJOR, System.currentTimeMillis(), 0);
    }

    public void start() {
        mStartTime = System.currentTimeMillis();
        mStream.connect(new Runnable() {
            @Override
            public void run() {
                mStream.play();
            }
        });
    }

    public void stop() {
        mStream.stop();
    }

    public void reset() {
        mStream.stop();
    }

    public void release() {
        mStream.stop();
        mStream.setTextureView(null);
    }

    /** The stand-in stream carries no sound. */
    public void mute(boolean mute) {
    }

    public Bitmap snapShot() {
        return mStream.snapShot();
    }

    public LVPlayerCode startRecordingContent(String path) {
        return mStream.startRecording(new File(path)) ? LVPlayerCode.LV_PLAYER_SUCCESS : LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
    }

    public LVPlayerCode stopRecordingContent() {
        return mStream.stopRecording() ? LVPlayerCode.LV_PLAYER_SUCCESS : LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
    }
}
