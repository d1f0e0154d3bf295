// Stand-in for the Aliyun LinkVisual media SDK: error callback of the older players.
package com.aliyun.iotx.linkvisual.media.video.listener;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;

public interface OnErrorListener {
    void onError(PlayerException e);
}
