package com.quarotec.androidp2pclientwithlt.audio;

import java.nio.ByteBuffer;

/**
 * One chunk of decoded PCM waiting to be played: the data and how many of its bytes count.
 */
public class AudioBuffer {
    public final ByteBuffer data;
    public final int length;

    public AudioBuffer(ByteBuffer data, int length) {
        this.data = data;
        this.length = length;
    }
}
