/*
 * Plays recorded camera video for one device, named by the iotId extra, and talks to the same
 * device through a PanelDevice. onCreate finds the views before getData hands the texture view to
 * the VodPlayer and starts panel setup; once panel init completes it requests full status and
 * subscribes to all events, logging the results. The player is prepared in onStart and started in
 * onPrepared, muted and unmuted on pause and resume, stopped in onStop and released in onDestroy.
 * The button sends a Base64-wrapped XML config request to the device service five times.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;
import com.aliyun.iotx.linkvisual.media.video.player.VodPlayer;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.blankj.utilcode.util.ActivityUtils;

/**
 * 视频拉流
 *
 */
public class CwVodActivity extends BaseActivity implements View.OnClickListener{

    private final static String TAG = "CwVodActivity";
    private ZoomableTextureView textureView = null;
    private Button mClkBtn = null;

    private String iotId = null;
    private VodPlayer player = null;

    /**
     * The iotId travels as the "iotId" extra that getData reads back.
     */
    public static void start(Context context, String iotId) {
        Intent intent = new Intent(context, CwVodActivity.class);
        intent.putExtra("iotId", iotId);
        ActivityUtils.startActivity(intent);
        Log.w(TAG, "start CwVodActivity iotId:" + iotId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video);
        initUI();
        getData();
    }

    /**
     * Must run after initUI, since setTextureView needs the texture view found there.
     */
    private void getData() {
        iotId = getIntent().getStringExtra("iotId");
        player = new VodPlayer(getApplicationContext());
        player.setTextureView(textureView);
        // Only the state and error listeners are set here; the prepared listener is added in
        // onStart.
        player.setOnPlayerStateChangedListener(onPlayerStateChangedListener);
        player.setOnErrorListener(onErrorListener);

        //panel
        panelDevice = new PanelDevice(iotId);
        // Status and event requests are issued only inside this completion callback, whether or
        // not init reported success.
        panelDevice.init( this, new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                Log.d(TAG, "panelDevice.init:"+b);

                //请求全量数据
                panelDevice.getStatus(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                        // The response object is logged through its string form.
                        Log.d(TAG, "getStatus(), request complete,"+b + o);
                    }
                });
                //订阅全部数据
                panelDevice.subAllEvents(new IPanelEventCallback() {
                    @Override
                    public void onNotify(String s, String topic, Object data) {
                        // The event data is cast to String for logging, so this handler expects
                        // text payloads.
                        Log.d(TAG, "onNofity(), topic = " + topic + " (String)data:" + (String)data);
                    }
                }, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                    }
                });
            }
        });

    }
    /**
     * Created in getData during onCreate and used again by onClick.
     */
    PanelDevice panelDevice = null;

    private void initUI() {
        textureView = findViewById(R.id.view_player);
        mClkBtn = findViewById(R.id.btn_click);
        mClkBtn.setOnClickListener(this);
    }

    /**
     * Set in onStart just before prepare, so it is in place when preparation finishes; playback
     * starts only from here.
     */
    private OnPreparedListener onPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared() {
            Log.d(TAG,"OnPreparedListener onPrepared" );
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
            Log.d(TAG, "play state= " + i);

        }
    };

    private OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public void onError(PlayerException e) {
            Log.e(TAG, "play onError = " + e.getMessage());
        }
    };

    /**
     * Runs on each start, so returning after onStop sets the record source and prepares again
     * before playback resumes.
     */
    @Override
    protected void onStart() {
        super.onStart();
        player.setDataSourceByIPCRecordTime(iotId, 1, 2000, 0);
        player.setOnPreparedListener(onPreparedListener);
        player.prepare();
    }


    @Override
    protected void onResume() {
        super.onResume();
        player.setVolume(1.0f);
    }

    /**
     * Pausing only mutes; the stream keeps running until onStop.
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

    @Override
    public void onClick(View view) {
        // Only btn_click is handled; it is the only view given this listener in initUI.
        if(view.getId() == R.id.btn_click) {
            String xlm = "<?xml version=\"1.0\" encoding=\"GB2312\" ?><XML_TOPSEE>\n" +
                    "\t\t\t\t<MESSAGE_HEADER\n" +
                    "\t\t\t\t\tMsg_type=\"SYSTEM_CONFIG_GET_MESSAGE\"\n" +
                    "\t\t\t\t\tMsg_code=\"500\"\n" +
                    "\t\t\t\t\tMsg_flag=\"0\"\n" +
                    "\t\t\t\t\tMsg_channel=\"0\"/>\n" +
                    "\t\t\t\t<MESSAGE_BODY/></XML_TOPSEE>";
            // Base64 lets the XML travel inside a JSON string; NO_WRAP keeps line breaks
            // out of that string.
            String msg = Base64.encodeToString(xlm.getBytes(), Base64.NO_WRAP);

            // Base64 output holds only letters, digits, '+', '/' and '=', so msg sits inside the
            // JSON quotes without escaping; iotId is inserted as is.
            String payloadJson =
                    "{\n" +
                        "    \"args\":{\n" +
                            "        \"msg\":\"" +msg+"\"\n" +
                            "    },\n" +
                        "    \"identifier\":\"MSG_EXCHANGE\",\n" +
                        "    \"iotId\":\""+iotId+"\"\n" +
                    "}";

            // The same request is sent five times, each with its own callback that logs the
            // response length and body.
            for(int i = 0; i< 5; i++) {
                panelDevice.invokeService(payloadJson, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                        String resp = String.valueOf(o);
                        // A null or non-text response is measured through its string form.
                        Log.d(TAG, "str.len:" + resp.length());
                        Log.d(TAG, "callService(), request complete,"+ b + " resp:" + o);
                    }
                });
            }
        }
    }
   }
