package com.quarotec.androidp2pclientwithlt;

/**
 * Plays the cloud recording of camera ARG_GID from ARG_WANT_PLAY_TIME, in the SD-card playback
 * screen.
 */
public class LT_CloudPlaybackActivity extends LTSDCardPlaybackActivity {
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_GID = "ARG_GID";

    @Override
    protected String titleArg() {
        return ARG_TITLE;
    }

    @Override
    protected String gidArg() {
        return ARG_GID;
    }

    @Override
    protected void setDataSource(int beginTime, int endTime, int seekTime) {
        player.setDataSourceByCloudRecordTime(mIotId, beginTime, endTime, seekTime);
    }
}
