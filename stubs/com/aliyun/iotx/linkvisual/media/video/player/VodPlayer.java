// Stand-in for the Aliyun LinkVisual media SDK: the older player of a cloud camera's SD-card recording, by time.
package com.aliyun.iotx.linkvisual.media.video.player;

import android.content.Context;

public class VodPlayer extends AbstractPlayer {

    public VodPlayer(Context context) {
    }

    /** Plays the camera's SD-card recording from beginTime to endTime (seconds since 1970), starting seekTime seconds in. */
    public void setDataSourceByIPCRecordTime(String iotId, int beginTime, int endTime, int seekTime) {
        mStream.setSource(iotId, true, (beginTime + (long) seekTime) * 1000, (endTime - beginTime - (long) seekTime) * 1000);
        mStream.setCloudRecording(false);
    }

    /** Plays the camera's cloud recording from beginTime to endTime (seconds since 1970), starting seekTime seconds in; an error (code 3) when its cloud storage is not in service. */
    public void setDataSourceByCloudRecordTime(String iotId, int beginTime, int endTime, int seekTime) {
        setDataSourceByIPCRecordTime(iotId, beginTime, endTime, seekTime);
        mStream.setCloudRecording(true);
    }
}
