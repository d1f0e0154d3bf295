// Stand-in for the Aliyun LinkVisual media SDK: the stream of one cloud camera behind every player (connect, states, plain frames, snapshot, recording).
package com.aliyun.iotx.linkvisual.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.aliyun.iot.cloud.CloudCamera;
import com.aliyun.iot.cloud.IoTCloud;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StandInStream {

    public interface Events {
        /** 1 idle, 2 buffering, 3 ready, 4 ended. */
        void onState(int state);

        void onFirstFrame(int width, int height);

        /** code 1: the cloud holds no such camera, 2: the camera is offline, 3: no cloud storage for a cloud recording. */
        void onError(int code, String message);
    }

    public static final int IDLE = 1, BUFFERING = 2, READY = 3, ENDED = 4;
    static final int CONNECT_MS = 300, FRAME_MS = 200;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Events mEvents;
    private TextureView mView;
    private String mIotId;
    private int mWidth = 320, mHeight = 180;
    private long mStartMs, mDurationMs, mPlayedMs;
    private int mState = IDLE;
    private boolean mCloud;
    private RandomAccessFile mRecording;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mPlayedMs += FRAME_MS;
            draw();
            if (mRecording != null) {
                try {
                    mRecording.write(new byte[]{0, 0, 0, 1, (byte) 0x41, (byte) (mPlayedMs / FRAME_MS)});
                } catch (Exception e) {
                    stopRecording();
                }
            }
            if (mDurationMs > 0 && mPlayedMs >= mDurationMs) {
                mHandler.removeCallbacksAndMessages(null);
                stopRecording();
                state(ENDED);
            } else {
                mHandler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public StandInStream(Events events) {
        mEvents = events;
    }

    /** durationMs 0 for a live stream; a recording starts startMs into the camera's time line. */
    public void setSource(String iotId, boolean major, long startMs, long durationMs) {
        mIotId = iotId;
        mWidth = major ? 640 : 320;
        mHeight = major ? 360 : 180;
        mStartMs = startMs;
        mDurationMs = durationMs;
    }

    public void setTextureView(TextureView view) {
        mView = view;
    }

    /** A cloud recording plays only while the camera's cloud storage is in service. */
    public void setCloudRecording(boolean cloud) {
        mCloud = cloud;
    }

    /** Asks the cloud for the camera, then runs onConnected, or reports the error. */
    public void connect(final Runnable onConnected) {
        final String iotId = mIotId;
        final boolean cloud = mCloud;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int code = cameraState(iotId);
                if (code == 0 && cloud && IoTCloud.get().camera(iotId).vipStatus != 1) code = 3;
                if (code == 0) onConnected.run();
                else mEvents.onError(code, (code == 1 ? "no such device: " : code == 2 ? "device offline: " : "no cloud recording: ") + iotId);
            }
        }, CONNECT_MS);
    }

    public void play() {
        mHandler.removeCallbacks(mTick);
        mPlayedMs = 0;
        state(BUFFERING);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != BUFFERING) return;
                state(READY);
                draw();
                mEvents.onFirstFrame(mWidth, mHeight);
                mHandler.postDelayed(mTick, FRAME_MS);
            }
        }, FRAME_MS);
    }

    /** Ends the stream (and a recording), leaves the view black. */
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        stopRecording();
        if (mState != IDLE) {
            drawOnView(null);
            state(IDLE);
        }
    }

    /** The picture now shown, or null when nothing is playing. */
    public Bitmap snapShot() {
        if (mState != READY) return null;
        Bitmap bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.rgb(40, 48, 56));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        p.setTextSize(mHeight / 12f);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(mStartMs + mPlayedMs));
        c.drawText(mIotId + "  " + time, mHeight / 12f, mHeight / 6f, p);
        return bmp;
    }

    /** Writes the stream into file (an MP4 of ftyp and mdat boxes) from now on; false when not playing or the file cannot be made. */
    public boolean startRecording(File file) {
        if (mState != READY || mRecording != null) return false;
        try {
            RandomAccessFile f = new RandomAccessFile(file, "rw");
            f.setLength(0);
            f.writeInt(20);
            f.writeBytes("ftypisom");
            f.writeInt(0x200);
            f.writeBytes("avc1");
            f.writeInt(8);
            f.writeBytes("mdat");
            mRecording = f;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean stopRecording() {
        RandomAccessFile f = mRecording;
        mRecording = null;
        if (f == null) return false;
        try {
            f.seek(20);
            f.writeInt((int) (f.length() - 20));
            f.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void state(int state) {
        mState = state;
        mEvents.onState(state);
    }

    private void draw() {
        if (mView != null && mView.isAvailable()) drawOnView(snapShot());
    }

    private void drawOnView(Bitmap frame) {
        try {
            Canvas c = mView == null ? null : mView.lockCanvas();
            if (c == null) return;
            c.drawColor(Color.BLACK);
            if (frame != null) c.drawBitmap(frame, null, new Rect(0, 0, c.getWidth(), c.getHeight()), null);
            mView.unlockCanvasAndPost(c);
        } catch (Exception ignored) {
        }
    }

    /** 0 when the cloud holds the camera and it is online, 1 when it holds no such camera, 2 when it is offline. */
    public static int cameraState(String iotId) {
        CloudCamera camera = iotId == null ? null : IoTCloud.get().camera(iotId);
        return camera == null ? 1 : camera.isOnline() ? 0 : 2;
    }
}
