// Stand-in for the Aliyun LinkVisual media SDK: first picture drawn by the older players.
package com.aliyun.iotx.linkvisual.media.video.listener;

public interface OnRenderedFirstFrameListener {
    void onRenderedFirstFrame();
}
