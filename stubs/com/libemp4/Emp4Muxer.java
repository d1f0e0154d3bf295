// Stand-in for the camera maker's MP4 muxer (libemp4): writes the frames it is given into an MP4 file (ftyp + mdat boxes).
package com.libemp4;

import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class Emp4Muxer {
    private static final Map<Long, RandomAccessFile> sFiles = new HashMap<>();
    private static long sNextHandle = 1;

    /** Returns the muxer handle, 0 when the file cannot be made. */
    public static synchronized long Emp4MuxerOpen(String path, int videoCodec, int width, int height, int frameRate,
                                                  int timeScale, int needAudio, int audioCodec, int samplerate,
                                                  int channels, int audioFrameSize, int maxSeconds) {
        try {
            RandomAccessFile f = new RandomAccessFile(path, "rw");
            f.setLength(0);
            f.writeInt(24);
            f.writeBytes("ftypisom");
            f.writeInt(0x200);
            f.writeBytes("isom");
            f.writeBytes(videoCodec == 2 ? "hvc1" : "avc1");
            f.writeInt(8);
            f.writeBytes("mdat");
            sFiles.put(sNextHandle, f);
            return sNextHandle++;
        } catch (Exception e) {
            return 0;
        }
    }

    public static synchronized int Emp4MuxerWriteVideo(long handle, byte[] data, int length, long timestamp, int keyFrame) {
        return write(handle, data, length);
    }

    public static synchronized int Emp4MuxerWriteAudio(long handle, byte[] data, int length, long timestamp) {
        return write(handle, data, length);
    }

    public static synchronized int Emp4MuxerClose(long handle) {
        RandomAccessFile f = sFiles.remove(handle);
        if (f == null) return -1;
        try {
            f.seek(24);
            f.writeInt((int) (f.length() - 24));
            f.close();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private static int write(long handle, byte[] data, int length) {
        RandomAccessFile f = sFiles.get(handle);
        if (f == null) return -1;
        try {
            f.seek(f.length());
            f.write(data, 0, length);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
