// Stand-in for the recorder library com.zlw.main.recorderlib: records mono PCM from the microphone (AudioRecord)
// and, on stop, writes it to <record dir>/tts<extension>, the file RecordAudioActivity sends to the camera.
// No MP3 encoder is here: every format is written as 16-bit PCM in a WAV container.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordManager {
    private static final String TAG = "RecordManager";
    private static final RecordManager INSTANCE = new RecordManager();

    private RecordConfig config = new RecordConfig();
    private String recordDir = "";
    private RecordResultListener resultListener;
    private RecordFftDataListener fftListener; // no spectrum is computed here
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    private volatile boolean recording;
    private volatile boolean paused;
    private Thread thread;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
    }

    public void changeRecordDir(String dir) {
        recordDir = dir;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig config) {
        this.config = config;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void setRecordFftDataListener(RecordFftDataListener listener) {
        fftListener = listener;
    }

    public synchronized void start() {
        if (recording) return;
        pcm.reset();
        paused = false;
        recording = true;
        final int rate = config.getSampleRate();
        final int encoding = config.getEncodingConfig();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int size = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, encoding), 2048);
                AudioRecord rec;
                try {
                    rec = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, encoding, size);
                    rec.startRecording();
                } catch (Exception e) {
                    Log.e(TAG, "microphone not available", e);
                    recording = false;
                    return;
                }
                byte[] buf = new byte[size];
                while (recording) {
                    int n = rec.read(buf, 0, buf.length);
                    if (n > 0 && !paused) {
                        synchronized (pcm) {
                            pcm.write(buf, 0, n);
                        }
                    }
                }
                rec.stop();
                rec.release();
            }
        });
        thread.start();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public synchronized void stop() {
        if (!recording && thread == null) return;
        recording = false;
        try {
            if (thread != null) thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread = null;
        final File file = new File(recordDir, "tts" + config.getFormat().getExtension());
        try {
            byte[] data;
            synchronized (pcm) {
                data = pcm.toByteArray();
            }
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(wavHeader(data.length));
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "write " + file + " failed", e);
            return;
        }
        final RecordResultListener l = resultListener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onResult(file);
                }
            });
        }
    }

    private byte[] wavHeader(int dataLen) {
        int rate = config.getSampleRate();
        int bits = config.getEncodingConfig() == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataLen).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * bits / 8).putShort((short) (bits / 8)).putShort((short) bits);
        b.put("data".getBytes()).putInt(dataLen);
        return b.array();
    }
}
