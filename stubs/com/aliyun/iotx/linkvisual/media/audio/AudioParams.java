// Stand-in for the Aliyun LinkVisual media SDK: the audio format of talk-back (PCM recorded, then encoded for the camera).
package com.aliyun.iotx.linkvisual.media.audio;

import android.media.AudioFormat;

public class AudioParams {
    public static final String CODEC_G711A = "G711A";
    public static final AudioParams AUDIOPARAM_MONO_8K_G711A = new AudioParams(8000, AudioFormat.CHANNEL_IN_MONO, CODEC_G711A);

    public final int sampleRate;
    public final int channelConfig;
    public final String codec;

    public AudioParams(int sampleRate, int channelConfig, String codec) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.codec = codec;
    }
}
