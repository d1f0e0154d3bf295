// Stand-in for the Aliyun device-center SDK's DeviceInfo: the device being provisioned.
package com.aliyun.alink.business.devicecenter.api.add;

public class DeviceInfo {
    public String productKey;
    public String deviceName;
    public String productId;
    public String id;
    public String linkType;

    @Override
    public String toString() {
        return "DeviceInfo{productKey=" + productKey + ", deviceName=" + deviceName + ", linkType=" + linkType + "}";
    }
}
