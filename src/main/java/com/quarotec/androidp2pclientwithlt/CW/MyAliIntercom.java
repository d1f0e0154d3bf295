package com.quarotec.androidp2pclientwithlt.CW;

import android.content.Context;

import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.audio.LiveIntercomException;
import com.aliyun.iotx.linkvisual.media.audio.listener.LiveIntercomV2Listener;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;

/**
 * Push-to-talk to one camera (iotId) over LVLiveIntercom, reporting through the older
 * LiveIntercomV2Listener. start() connects; setMute(false) sends the voice, setMute(true) holds it.
 */
public class MyAliIntercom {
    private final String mIotId;
    private final LVLiveIntercom mIntercom;
    private LiveIntercomV2Listener mListener;

    public MyAliIntercom(Context context, String iotId, AudioParams params) {
        mIotId = iotId;
        mIntercom = new LVLiveIntercom(context.getApplicationContext(), params);
        mIntercom.setLiveIntercomMode(LVLiveIntercomMode.HalfDuplexTalkWithLive);
        mIntercom.setLiveIntercomListener(new ILVLiveIntercomListener() {
            @Override
            public void onTalkReady() {
                if (mListener != null) mListener.onTalkReady();
            }

            @Override
            public void onRecorderStart() {
                if (mListener != null) mListener.onRecordStart();
            }

            @Override
            public void onRecorderEnd() {
                if (mListener != null) mListener.onRecordEnd();
            }

            @Override
            public void onRecorderVolume(int volume) {
            }

            @Override
            public void onError(LVLiveIntercomError error) {
                if (mListener != null) mListener.onError(new LiveIntercomException(error.getCode(), error.getMessage()));
            }
        });
    }

    public void setLiveIntercomV2Listener(LiveIntercomV2Listener listener) {
        mListener = listener;
    }

    public void start() {
        mIntercom.start(mIotId);
    }

    public void setMute(boolean mute) {
        mIntercom.mute(mute);
    }

    public void stop() {
        mIntercom.stop();
    }
}
