// Stand-in for the Aliyun LinkVisual media SDK: the older players' data source is ready to start.
package com.aliyun.iotx.linkvisual.media.video.listener;

public interface OnPreparedListener {
    void onPrepared();
}
