// Stand-in for the Aliyun LinkVisual media SDK: callbacks of the older talk-back API.
package com.aliyun.iotx.linkvisual.media.audio.listener;

import com.aliyun.iotx.linkvisual.media.audio.LiveIntercomException;

public interface LiveIntercomV2Listener {
    void onTalkReady();

    void onRecordStart();

    void onRecordEnd();

    void onRecordBufferReceived(byte[] buffer, int offset, int count);

    void onError(LiveIntercomException e);
}
