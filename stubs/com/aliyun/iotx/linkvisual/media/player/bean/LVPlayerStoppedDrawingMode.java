// Stand-in for the Aliyun LinkVisual media SDK: what the view shows once the player stops.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerStoppedDrawingMode {
    LV_ALWAYS_BLACK
}
