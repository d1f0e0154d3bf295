// Stand-in for the camera maker's decoder/renderer (SJPlayController): decode channels for H.264/H.265 video and G.711 audio, and G.711 talk-back encoders, answering through DataCBListener;
// it keeps each video channel's last picture for the render view (ZoomableTextureView), which draws it by the timestamp OnYuvDataCB reports.
package com.sjplaycontroller;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SJPlayController {

    public interface DataCBListener {
        /** A decoded picture of the channel (connectStatus 1: stream running). */
        void OnYuvDataCB(int decodeChn, int type, long timestamp, int width, int frameId, int height, int connectStatus);
        /** Decoded 16-bit PCM of an audio channel. */
        void OnPcmDataCB(int audioDecodeChn, int type, byte[] data, int dataLen, int encType, int samplerate, int connectStatus);
        /** Encoded talk-back audio of an encoder channel. */
        void OnAudioEncDataCB(int audioEncChn, byte[] dataBuffer, int dataLength);
    }

    /** Encoder types of createAudioEncChn. */
    public static final int ENC_PCMU = 10, ENC_PCMA = 11;

    private static final SJPlayController sInstance = new SJPlayController();
    private static final Map<Integer, int[]> sChannels = new HashMap<>();
    /** Last decoded picture of each video channel, latest last: {timestamp, I420 data}. */
    private static final Map<Integer, Object[]> sFrames = new LinkedHashMap<>();
    private static int sNextChn = 0;
    private DataCBListener mListener;

    public static SJPlayController getInstance() {
        return sInstance;
    }

    public void SetDataCbListener(DataCBListener listener) {
        mListener = listener;
    }

    /** {kind(0 video, 1 audio decode, 2 audio encode), codec, width or samplerate, height or channels, frames out, key frame seen} */
    private static synchronized int add(int[] chn) {
        sChannels.put(sNextChn, chn);
        return sNextChn++;
    }

    /** Video decode channel for "H264" or "H265"; -1 for another codec. */
    public int CreateVideoPlayChn(String codec, int width, int height) {
        if (!"H264".equals(codec) && !"H265".equals(codec)) return -1;
        return add(new int[]{0, 0, width, height, 0, 0});
    }

    /** Audio decode channel for "PCMA" or "PCMU"; -1 for another codec. */
    public int CreateAudioPlayChn(String codec, int samplerate, int channels) {
        int type = "PCMU".equals(codec) ? ENC_PCMU : "PCMA".equals(codec) ? ENC_PCMA : -1;
        return type < 0 ? -1 : add(new int[]{1, type, samplerate, channels, 0, 0});
    }

    public int DestroyPlayChn(int chn) {
        synchronized (SJPlayController.class) {
            sFrames.remove(chn);
            return sChannels.remove(chn) != null ? 0 : -1;
        }
    }

    /** Decodes an Annex-B frame; pictures come out from the first key frame (IDR) on. */
    public int InputVideoData(int chn, byte[] data, int length, long timestamp) {
        int[] c = get(chn, 0);
        if (c == null || length < 5) return -1;
        int nal = data[4] & 0x1F;
        if (nal == 5) c[5] = 1;
        if (c[5] != 1) return 0;
        byte[] yuv = picture(c[2], c[3], length > 6 ? (data[5] & 0xFF) | (data[6] & 0xFF) << 8 : c[4]);
        synchronized (SJPlayController.class) {
            sFrames.remove(chn);
            sFrames.put(chn, new Object[]{timestamp, yuv});
        }
        DataCBListener l = mListener;
        if (l != null) l.OnYuvDataCB(chn, 0, timestamp, c[2], c[4]++, c[3], 1);
        return 0;
    }

    /** The last picture decoded at timestamp in a width x height channel (I420), null when there is none. */
    public static synchronized byte[] decodedPicture(long timestamp, int width, int height) {
        byte[] found = null;
        for (Map.Entry<Integer, Object[]> e : sFrames.entrySet()) {
            int[] c = sChannels.get(e.getKey());
            if ((long) e.getValue()[0] == timestamp && c[2] == width && c[3] == height) found = (byte[]) e.getValue()[1];
        }
        return found;
    }

    /** The picture the stand-in cameras' stream carries for a frame number: a light bar moving over a dark scene. */
    private static byte[] picture(int width, int height, int frameNo) {
        int ySize = width * height;
        byte[] yuv = new byte[ySize * 3 / 2];
        Arrays.fill(yuv, 0, ySize, (byte) 60);
        Arrays.fill(yuv, ySize, ySize + ySize / 4, (byte) 150);
        Arrays.fill(yuv, ySize + ySize / 4, yuv.length, (byte) 115);
        int bar = width / 16, x0 = frameNo * 4 % (width - bar);
        for (int y = 0; y < height; y++) Arrays.fill(yuv, y * width + x0, y * width + x0 + bar, (byte) 210);
        return yuv;
    }

    public int InputAudioData(int chn, byte[] data, int length, long timestamp) {
        int[] c = get(chn, 1);
        if (c == null) return -1;
        byte[] pcm = new byte[length * 2];
        for (int i = 0; i < length; i++) {
            int s = c[1] == ENC_PCMA ? alaw2linear(data[i]) : ulaw2linear(data[i]);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        DataCBListener l = mListener;
        if (l != null) l.OnPcmDataCB(chn, 1, pcm, pcm.length, c[1], c[2], 1);
        return 0;
    }

    /** Talk-back encoder from 16-bit PCM to G.711 (type ENC_PCMU or ENC_PCMA); -1 for another type. */
    public static int createAudioEncChn(int inSamplerate, int inChannels, int outSamplerate, int outChannels, int type) {
        if (type != ENC_PCMU && type != ENC_PCMA) return -1;
        return add(new int[]{2, type, outSamplerate, outChannels, 0, 0});
    }

    public static int destroyAudioEncChn(int chn) {
        return sInstance.DestroyPlayChn(chn);
    }

    public static int addPcmData(int encChn, byte[] pcm, int length, int flag) {
        int[] c = get(encChn, 2);
        if (c == null) return -1;
        byte[] out = new byte[length / 2];
        for (int i = 0; i < out.length; i++) {
            int s = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
            out[i] = c[1] == ENC_PCMA ? linear2alaw(s) : linear2ulaw(s);
        }
        DataCBListener l = sInstance.mListener;
        if (l != null) l.OnAudioEncDataCB(encChn, out, out.length);
        return out.length;
    }

    private static synchronized int[] get(int chn, int kind) {
        int[] c = sChannels.get(chn);
        return c != null && c[0] == kind ? c : null;
    }

    private static int segment(int v, int first) {
        int seg = 0;
        while (seg < 8 && v > (first << seg) - 1) seg++;
        return seg;
    }

    static byte linear2alaw(int pcm) {
        int mask = 0xD5;
        pcm >>= 3;
        if (pcm < 0) {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int seg = segment(pcm, 0x20);
        if (seg >= 8) return (byte) (0x7F ^ mask);
        int aval = (seg << 4) | ((seg < 2 ? pcm >> 1 : pcm >> seg) & 0xF);
        return (byte) (aval ^ mask);
    }

    static int alaw2linear(byte b) {
        int a = (b & 0xFF) ^ 0x55;
        int t = (a & 0xF) << 4;
        int seg = (a & 0x70) >> 4;
        t += seg == 0 ? 8 : 0x108;
        if (seg > 1) t <<= seg - 1;
        return (a & 0x80) != 0 ? t : -t;
    }

    static byte linear2ulaw(int pcm) {
        int mask = 0xFF;
        pcm >>= 2;
        if (pcm < 0) {
            pcm = -pcm;
            mask = 0x7F;
        }
        pcm = Math.min(pcm, 8159) + 0x21;
        int seg = segment(pcm, 0x40);
        if (seg >= 8) return (byte) (0x7F ^ mask);
        return (byte) (((seg << 4) | ((pcm >> (seg + 1)) & 0xF)) ^ mask);
    }

    static int ulaw2linear(byte b) {
        int u = ~b & 0xFF;
        int t = (((u & 0xF) << 3) + 0x84) << ((u & 0x70) >> 4);
        return (u & 0x80) != 0 ? 0x84 - t : t - 0x84;
    }
}
