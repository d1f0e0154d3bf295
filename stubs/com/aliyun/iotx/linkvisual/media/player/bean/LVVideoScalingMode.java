// Stand-in for the Aliyun LinkVisual media SDK: how the picture fills the view.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVVideoScalingMode {
    LV_VIDEO_SCALING_MODE_FILL
}
