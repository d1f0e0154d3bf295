// Stand-in for the Aliyun IoT (aep) SDK's ALog: only keeps the log level the app sets (nothing here logs through it).
package com.aliyun.iot.aep.sdk.log;

public class ALog {
    static byte level = 2;

    public static void setLevel(byte l) {
        level = l;
    }
}
