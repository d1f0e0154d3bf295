// Stand-in for the Aliyun LinkVisual media SDK: what the view shows once the older player stops.
package com.aliyun.iotx.linkvisual.media.video.beans;

public enum PlayerStoppedDrawingMode {
    ALWAYS_BLACK
}
