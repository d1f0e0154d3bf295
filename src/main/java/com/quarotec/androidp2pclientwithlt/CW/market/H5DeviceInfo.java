package com.quarotec.androidp2pclientwithlt.CW.market;

/**
 * One camera as the cloud-storage page reads it (sent as JSON).
 */
public class H5DeviceInfo {
    private String iotId;
    private String deviceId;
    private String nickName;
    private String model;
    private int owned;
    private String deviceCoverUri;
    private String productCode;

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public void setDeviceCoverUri(String deviceCoverUri) {
        this.deviceCoverUri = deviceCoverUri;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
