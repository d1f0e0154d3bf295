// Stand-in for the Aliyun LinkVisual media SDK: state callback of the older players (1 idle, 2 buffering, 3 ready, 4 ended).
package com.aliyun.iotx.linkvisual.media.video.listener;

public interface OnPlayerStateChangedListener {
    void onPlayerStateChange(int playerState);
}
