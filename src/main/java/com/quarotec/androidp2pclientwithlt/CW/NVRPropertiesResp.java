package com.quarotec.androidp2pclientwithlt.CW;

import java.util.List;

/**
 * An NVR's thing-model properties; ChannelList names the sub device of each channel.
 */
public class NVRPropertiesResp {

    public static class NVRChannelList {
        public List<NVRChannelListItem> value;

        public static class NVRChannelListItem {
            public String ProductKey;
            public String DeviceName;
            public int ChannelNumber;
            public int ChannelState;
        }
    }
}
