// Stand-in for the Aliyun LinkVisual media SDK: talk-back modes.
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public enum LVLiveIntercomMode {
    HalfDuplexTalkWithLive
}
