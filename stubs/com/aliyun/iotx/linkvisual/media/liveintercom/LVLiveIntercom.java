// Stand-in for the Aliyun LinkVisual media SDK: talk-back to a cloud camera; it connects and reports ready, or an error for a camera the cloud lacks or that is offline (it records no sound).
package com.aliyun.iotx.linkvisual.media.liveintercom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iotx.linkvisual.media.StandInStream;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;

public class LVLiveIntercom {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ILVLiveIntercomListener mListener;
    private boolean mTalking;

    public LVLiveIntercom(Context context, AudioParams params) {
    }

    public void setGainLevel(int level) {
    }

    public void setLiveIntercomMode(LVLiveIntercomMode mode) {
    }

    public void setLiveIntercomListener(ILVLiveIntercomListener listener) {
        mListener = listener;
    }

    /** Connects to the camera; onRecorderStart and onTalkReady, or onError code 1 when the cloud lacks the camera or it is offline. */
    public void start(final String iotId) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int state = StandInStream.cameraState(iotId);
                if (state != 0) {
                    mTalking = false;
                    if (mListener != null) mListener.onError(new LVLiveIntercomError(1, (state == 1 ? "no such device: " : "device offline: ") + iotId));
                    return;
                }
                mTalking = true;
                if (mListener == null) return;
                mListener.onRecorderStart();
                mListener.onTalkReady();
            }
        }, 300);
    }

    /** The stand-in records no sound, so there is nothing to hold back. */
    public void mute(boolean mute) {
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        if (mTalking && mListener != null) mListener.onRecorderEnd();
        mTalking = false;
    }
}
