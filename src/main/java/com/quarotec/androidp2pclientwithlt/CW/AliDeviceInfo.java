package com.quarotec.androidp2pclientwithlt.CW;

/**
 * One device bound to the account, as listBindingByAccount returns it. status 1 means online.
 */
public class AliDeviceInfo {
    private String iotId;
    private String productKey;
    private String deviceName;
    private String nickName;
    private String productModel;
    private String nodeType;
    private boolean subDevice;
    private int owned;
    private int status;

    public String getIotId() {
        return iotId;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getNodeType() {
        return nodeType;
    }

    public boolean isSubDevice() {
        return subDevice;
    }

    public int getOwned() {
        return owned;
    }

    public boolean isOnline() {
        return status == 1;
    }
}
