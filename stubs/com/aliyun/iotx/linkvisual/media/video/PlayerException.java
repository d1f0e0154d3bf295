// Stand-in for the Aliyun LinkVisual media SDK: an error the older players report (code 1: no such camera, 2: camera offline).
package com.aliyun.iotx.linkvisual.media.video;

public class PlayerException extends Exception {
    private final int code, subCode;

    public PlayerException(int code, int subCode, String message) {
        super(message);
        this.code = code;
        this.subCode = subCode;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }
}
