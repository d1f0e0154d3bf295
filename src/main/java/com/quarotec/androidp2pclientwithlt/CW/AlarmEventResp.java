/*
 * Plain public-field holders for an alarm event list response. Each AlarmItem holds a creation
 * time, a device id, a title and nested ExtData. ExtParam carries the alarm and event types, a UTC
 * event time and an event id.
 */
package com.quarotec.androidp2pclientwithlt.CW;

import java.util.ArrayList;

public class AlarmEventResp extends AliBaseResponseInfo {

    public ArrayList<AlarmItem> data;

    public static class AlarmItem {

        public long gmtCreate;

        public String iotId;

        public String title;

        public ExtData extData;

        public static class ExtData {
            public String nickName;

            public String iotId;

            public String extParam;
        }
    }

    public static class ExtParam {
        public int alarmType;
        public int eventType;
        public long eventTimeUtc;
        public String eventId;
    }

}
