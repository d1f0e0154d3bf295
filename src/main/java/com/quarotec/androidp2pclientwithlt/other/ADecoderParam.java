package com.quarotec.androidp2pclientwithlt.other;

/**
 * The format of a live stream as the LAN SDK reports it: the video and audio codec parameters that
 * the player, the talk-back and the MP4 recorder are set up from.
 */
public class ADecoderParam {
    private final VideoParam videoParam;
    private final AudioParam audioParam;
    private final int bHaveAudio;

    public ADecoderParam(String videoCodec, int width, int height, int framerate,
                         String audioCodec, int samplerate, int channels, int bitrate) {
        videoParam = new VideoParam(videoCodec, width, height, framerate);
        audioParam = new AudioParam(audioCodec == null ? "" : audioCodec, samplerate, channels, bitrate);
        bHaveAudio = (audioCodec == null || audioCodec.isEmpty()) ? 0 : 1;
    }

    public VideoParam getVideoParam() {
        return videoParam;
    }

    public AudioParam getAudioParam() {
        return audioParam;
    }

    public int getbHaveAudio() {
        return bHaveAudio;
    }

    public static class VideoParam {
        private final String codec;
        private final int width;
        private final int height;
        private final int framerate;

        VideoParam(String codec, int width, int height, int framerate) {
            this.codec = codec;
            this.width = width;
            this.height = height;
            this.framerate = framerate;
        }

        public String getCodec() { return codec; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }
        public int getFramerate() { return framerate; }
    }

    public static class AudioParam {
        private final String codec;
        private final int samplerate;
        private final int channels;
        private final int bitrate;

        AudioParam(String codec, int samplerate, int channels, int bitrate) {
            this.codec = codec;
            this.samplerate = samplerate;
            this.channels = channels;
            this.bitrate = bitrate;
        }

        public String getCodec() { return codec; }
        public int getSamplerate() { return samplerate; }
        public int getChannels() { return channels; }
        public int getBitrate() { return bitrate; }
    }
}
