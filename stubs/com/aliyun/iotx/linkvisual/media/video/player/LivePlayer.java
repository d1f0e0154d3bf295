// Stand-in for the Aliyun LinkVisual media SDK: the older live player of a cloud camera.
package com.aliyun.iotx.linkvisual.media.video.player;

import android.content.Context;

public class LivePlayer extends AbstractPlayer {

    public LivePlayer(Context context) {
    }

    /** streamType 0 main stream, 1 sub stream. */
    public void setIPCLiveDataSource(String iotId, int streamType, boolean relay, int preferredProtocol,
                                     boolean encrypted, int timeoutMs) {
        mStream.setSource(iotId, streamType == 0, System.currentTimeMillis(), 0);
    }

    public void setBufferedFrameCount(int count) {
    }
}
