// Stand-in for the camera maker's native sound-wave encoder: turns the given bytes into 16 kHz 16-bit mono PCM
// (one tone per 4-bit nibble between a start and an end tone), handed out in chunks; the stand-in LAN cameras in setup mode hear its text.
package com.sj.soundwave;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class CwSoundwaveCtrl {
    static final int SAMPLE_RATE = 16000;
    static final int TONE_SAMPLES = SAMPLE_RATE * 40 / 1000;   // 40 ms per symbol
    static final int CHUNK_BYTES = 4096;
    static final int MARK_FREQ = 1000;                          // start / end tone
    static final int BASE_FREQ = 1500;                          // nibble n -> BASE_FREQ + n * STEP_FREQ
    static final int STEP_FREQ = 150;

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Wave> waves = new ConcurrentHashMap<>();

    static class Wave {
        byte[] pcm;
        int pos;
    }

    /**
     * The native library is loaded here in the real SDK; the stand-in has nothing to load.
     */
    public static void init() {
    }

    public static long Start(byte[] data, int len) {
        ipc.android.sdk.impl.LanCameras.receiveWifiConfig(new String(data, 0, len));
        int symbols = 2 + len * 2;
        byte[] pcm = new byte[symbols * TONE_SAMPLES * 2];
        int off = tone(pcm, 0, MARK_FREQ);
        for (int i = 0; i < len; i++) {
            off = tone(pcm, off, BASE_FREQ + ((data[i] >> 4) & 0x0f) * STEP_FREQ);
            off = tone(pcm, off, BASE_FREQ + (data[i] & 0x0f) * STEP_FREQ);
        }
        tone(pcm, off, MARK_FREQ);
        Wave w = new Wave();
        w.pcm = pcm;
        long handle = nextHandle.getAndIncrement();
        waves.put(handle, w);
        return handle;
    }

    /**
     * Size in bytes of the chunks GetPcm hands out.
     */
    public static long GetOutPcmSize(long handle) {
        return CHUNK_BYTES;
    }

    /**
     * The next chunk of the wave, or null once the whole wave has been handed out (Reset starts it again).
     */
    public static byte[] GetPcm(long handle) {
        Wave w = waves.get(handle);
        if (w == null || w.pos >= w.pcm.length) return null;
        int n = Math.min(CHUNK_BYTES, w.pcm.length - w.pos);
        byte[] out = new byte[n];
        System.arraycopy(w.pcm, w.pos, out, 0, n);
        w.pos += n;
        return out;
    }

    public static void Reset(long handle) {
        Wave w = waves.get(handle);
        if (w != null) w.pos = 0;
    }

    public static void Stop(long handle) {
        waves.remove(handle);
    }

    private static int tone(byte[] pcm, int off, int freq) {
        for (int i = 0; i < TONE_SAMPLES; i++) {
            short s = (short) (Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE) * 16000);
            pcm[off++] = (byte) (s & 0xff);
            pcm[off++] = (byte) ((s >> 8) & 0xff);
        }
        return off;
    }
}
