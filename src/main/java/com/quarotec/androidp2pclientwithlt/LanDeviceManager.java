package com.quarotec.androidp2pclientwithlt;

import android.util.Log;

import com.libemp4.Emp4Muxer;
import com.quarotec.androidp2pclientwithlt.other.ADecoderParam;
import com.sjplaycontroller.SJPlayController;

import ipc.android.sdk.impl.FunclibAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The cameras used on the LAN without an account, and their live streams through the LAN SDK.
 * A LAN device's titleName is its host address; lanUserHandle is its LAN SDK login (0 before it).
 */
public class LanDeviceManager {
    private static final String TAG = "LanDeviceManager";
    public static final int LAN_PORT = 8091;

    private static LanDeviceManager ourInstance = new LanDeviceManager();

    public static LanDeviceManager getInstance() {
        return ourInstance;
    }

    public final List<DeviceManager.Device> lanDeviceList = new ArrayList<>();

    private LanDeviceManager() {
    }

    public DeviceManager.Device findDevice(String uid) {
        for (DeviceManager.Device dev : lanDeviceList) {
            if (dev.uid != null && dev.uid.equals(uid)) {
                return dev;
            }
        }
        return null;
    }

    public DeviceManager.Device getLanDevice(String serialId) {
        for (DeviceManager.Device dev : lanDeviceList) {
            if (dev.SerialID.equals(serialId)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Opens the live stream of the device (stream 0 main, 1 sub) into the channel: its format makes
     * the decode channels and mCurrPlayParam, its frames go to the decoder and, while the channel
     * records, to its MP4 file. Returns 0, or -1 when the login or the stream fails.
     */
    public int startPlay(String uid, int stream, final LanDeviceRealplayerActivity.LanPlayChannel chn) {
        DeviceManager.Device dev = findDevice(uid);
        FunclibAgent agent = FunclibAgent.getInstance();
        if (dev.lanUserHandle == 0) {
            dev.lanUserHandle = agent.Login(dev.titleName, LAN_PORT, dev.username, dev.password);
        }
        chn.lUser = dev.lanUserHandle;
        if (chn.lUser == 0) {
            Log.e(TAG, "login fail: " + uid);
            return -1;
        }
        chn.lanRealDataHandle = agent.RealPlay(chn.lUser, 0, stream, new FunclibAgent.RealDataCallback() {
            @Override
            public void OnStreamFormat(long handle, String videoCodec, int width, int height, int framerate,
                                       String audioCodec, int samplerate, int channels, int bitrate) {
                chn.mCurrPlayParam = new ADecoderParam(videoCodec, width, height, framerate,
                        audioCodec, samplerate, channels, bitrate);
                chn.mDecodeChn = SJPlayController.getInstance().CreateVideoPlayChn(videoCodec, width, height);
                chn.mAudioDecodeChn = SJPlayController.getInstance().CreateAudioPlayChn(audioCodec, samplerate, channels);
            }

            @Override
            public void OnVideoData(long handle, byte[] data, int length, long timestamp, boolean keyFrame) {
                if (chn.mRecHandle != 0L) {
                    // A new file starts its timestamps from its first frame.
                    if (chn.mPreFrameTimestamp == 0) {
                        chn.mPreFrameTimestamp = timestamp;
                    }
                    chn.mFrameTimestamp = timestamp - chn.mPreFrameTimestamp;
                    Emp4Muxer.Emp4MuxerWriteVideo(chn.mRecHandle, data, length, chn.mFrameTimestamp, keyFrame ? 1 : 0);
                }
                SJPlayController.getInstance().InputVideoData(chn.mDecodeChn, data, length, timestamp);
            }

            @Override
            public void OnAudioData(long handle, byte[] data, int length, long timestamp) {
                if (chn.mRecHandle != 0L) {
                    if (chn.mPreFrameTimestamp == 0) {
                        chn.mPreFrameTimestamp = timestamp;
                    }
                    Emp4Muxer.Emp4MuxerWriteAudio(chn.mRecHandle, data, length, timestamp - chn.mPreFrameTimestamp);
                }
                SJPlayController.getInstance().InputAudioData(chn.mAudioDecodeChn, data, length, timestamp);
            }

            @Override
            public void OnStreamEnd(long handle) {
            }
        });
        return chn.lanRealDataHandle != 0 ? 0 : -1;
    }

    public void stopPlay(LanDeviceRealplayerActivity.LanPlayChannel chn) {
        if (chn.lanRealDataHandle != 0) {
            FunclibAgent.getInstance().StopRealPlay(chn.lanRealDataHandle);
            chn.lanRealDataHandle = 0;
        }
    }

    public int ptzCtrl(LanDeviceRealplayerActivity.LanPlayChannel chn, String xml) {
        return FunclibAgent.getInstance().PTZControl(chn.lUser, xml);
    }
}
