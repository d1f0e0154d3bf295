package com.quarotec.androidp2pclientwithlt;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.sjplaycontroller.SJPlayController;

import ipc.android.sdk.com.NetSDK_Record_File_List;
import ipc.android.sdk.impl.FunclibAgent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import ua.polohalo.zoomabletextureview.ZoomableTextureView;

/**
 * The recordings on the SD card of the LAN camera ARG_PLAY_UID (logged in by its live view); a
 * tapped one plays through the LAN SDK and the decoder.
 */
public class LanPlaybackActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SJPlayController.DataCBListener {
    public static final String ARG_PLAY_UID = "ARG_PLAY_UID";
    /**
     * Control command answering the camera's record file list (NetSDK_Record_File_List).
     */
    public static final int CMD_RECORD_FILE_LIST = 1052;

    private DeviceManager.Device mDevice;
    private ZoomableTextureView render_view;
    private final List<String> mFileList = new ArrayList<>();
    private long mPlayHandle = 0;
    private int mDecodeChn = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_playback);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        setKeepScreenOn();

        Button main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        main_toolbar_iv_left.setTypeface(Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH));
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.lan_playback);
        render_view = findViewById(R.id.lan_playback_view);
        render_view.setViewMode(1);

        mDevice = LanDeviceManager.getInstance().findDevice(getIntent().getStringExtra(ARG_PLAY_UID));
        if (mDevice == null) {
            finish();
            return;
        }
        try {
            String xml = FunclibAgent.getInstance().SystemControl(mDevice.lanUserHandle, CMD_RECORD_FILE_LIST, "");
            NetSDK_Record_File_List list = (NetSDK_Record_File_List) new NetSDK_Record_File_List().fromXML(xml);
            if (list != null) {
                for (NetSDK_Record_File_List.FileInfo file : list.m_file_info_list) {
                    mFileList.add(file.FilePath);
                }
            }
        } catch (Exception e) {
            // A reply that is not a record list leaves nothing to play.
            e.printStackTrace();
        }
        ListView listView = findViewById(R.id.lan_record_listview);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mFileList));
        listView.setEmptyView(findViewById(R.id.lan_record_empty));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        stopPlay();
        mPlayHandle = FunclibAgent.getInstance().PlayBackByName(mDevice.lanUserHandle, mFileList.get(position),
                new FunclibAgent.RealDataCallback() {
                    @Override
                    public void OnStreamFormat(long handle, String videoCodec, int width, int height, int framerate,
                                               String audioCodec, int samplerate, int channels, int bitrate) {
                        mDecodeChn = SJPlayController.getInstance().CreateVideoPlayChn(videoCodec, width, height);
                    }

                    @Override
                    public void OnVideoData(long handle, byte[] data, int length, long timestamp, boolean keyFrame) {
                        SJPlayController.getInstance().InputVideoData(mDecodeChn, data, length, timestamp);
                    }

                    @Override
                    public void OnAudioData(long handle, byte[] data, int length, long timestamp) {
                    }

                    @Override
                    public void OnStreamEnd(long handle) {
                        stopPlay();
                    }
                });
    }

    void stopPlay() {
        if (mPlayHandle != 0) {
            FunclibAgent.getInstance().StopPlayBack(mPlayHandle);
            mPlayHandle = 0;
        }
        if (mDecodeChn >= 0) {
            SJPlayController.getInstance().DestroyPlayChn(mDecodeChn);
            mDecodeChn = -1;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SJPlayController.getInstance().SetDataCbListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPlay();
    }

    @Override
    public void OnYuvDataCB(int decodeChn, int type, long timestamp, int width, int frameId, int height, int connectStatus) {
        // As in the live view, only the frame's timestamp reaches Render.
        if (decodeChn == mDecodeChn) {
            ByteBuffer c = ByteBuffer.allocate(16);
            c.order(ByteOrder.nativeOrder());
            c.putLong(timestamp);
            render_view.Render(c.array(), 1, width, height, connectStatus);
        }
    }

    @Override
    public void OnPcmDataCB(int audioDecodeChn, int type, byte[] data, int dataLen, int encType, int samplerate, int connectStatus) {
    }

    @Override
    public void OnAudioEncDataCB(int audioEncChn, byte[] dataBuffer, int dataLength) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }
}
