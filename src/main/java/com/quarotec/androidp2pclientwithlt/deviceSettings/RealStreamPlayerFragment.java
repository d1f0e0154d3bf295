package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.R;

import org.greenrobot.eventbus.EventBus;

import ipc.android.sdk.impl.FunclibAgent;

/**
 * Live picture of the camera being set up (sub stream), from the cloud or from a LAN camera; posts
 * PD_STREAM_COME once the first frame is there.
 */
public class RealStreamPlayerFragment extends Fragment {
    private TextureView mTextureView;
    private LVLivePlayer mPlayer;
    private long mLanStream = 0;
    private boolean mStreamCome = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_real_stream_player, container, false);
        mTextureView = v.findViewById(R.id.stream_texture_view);
        return v;
    }

    public void startPlayP2p(String uid, int channel, String user, String password) {
        stopPlay();
        mPlayer = new LVLivePlayer(requireContext().getApplicationContext());
        mPlayer.setTextureView(mTextureView);
        mPlayer.setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onError(LVPlayerError error) {
            }

            @Override
            public void onPlayerStateChange(LVPlayerState state) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public void onRenderedFirstFrame(int elapsedMs) {
                streamCome();
            }

            @Override
            public void onVideoJitterBufferEmpty() {
            }

            @Override
            public void onSeiInfoUpdate(byte[] data, int length, long timestamp) {
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] data, int length, long timestamp) {
            }
        });
        mPlayer.setLiveDataSource(uid, LVStreamType.LV_STREAM_TYPE_MINOR, 1000);
        mPlayer.start();
    }

    public void startPlayLan(String host, long lanUser) {
        stopPlay();
        mLanStream = FunclibAgent.getInstance().RealPlay(lanUser, 0, 1, new FunclibAgent.RealDataCallback() {
            @Override
            public void OnStreamFormat(long handle, String videoCodec, int width, int height, int framerate,
                                       String audioCodec, int samplerate, int channels, int bitrate) {
            }

            @Override
            public void OnVideoData(long handle, byte[] data, int length, long timestamp, boolean keyFrame) {
                streamCome();
            }

            @Override
            public void OnAudioData(long handle, byte[] data, int length, long timestamp) {
            }

            @Override
            public void OnStreamEnd(long handle) {
            }
        });
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (mLanStream != 0) {
            FunclibAgent.getInstance().StopRealPlay(mLanStream);
            mLanStream = 0;
        }
    }

    private void streamCome() {
        if (!mStreamCome) {
            mStreamCome = true;
            EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.PD_STREAM_COME, ""));
        }
    }
}
