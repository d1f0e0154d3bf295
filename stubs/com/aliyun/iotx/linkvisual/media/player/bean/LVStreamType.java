// Stand-in for the Aliyun LinkVisual media SDK: the camera stream a live player asks for.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVStreamType {
    LV_STREAM_TYPE_MAJOR, LV_STREAM_TYPE_MINOR
}
