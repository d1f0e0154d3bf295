// Stand-in for the Aliyun LinkVisual media SDK: an error LVLivePlayer reports (code 1: no such camera, 2: camera offline).
package com.aliyun.iotx.linkvisual.media.player.bean;

public class LVPlayerError {
    private final int code, subCode;
    private final String message;

    public LVPlayerError(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getMessage() {
        return message;
    }
}
