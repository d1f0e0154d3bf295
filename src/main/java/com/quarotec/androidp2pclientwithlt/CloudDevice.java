package com.quarotec.androidp2pclientwithlt;

/**
 * A device row of the cloud storage list. storagerid is the tariff (1 to 10); 1, 3, 5, 6, 7 and 9 record on alarm only.
 */
public class CloudDevice {
    public String gid;
    public String deviceName;
    public boolean isCloudSupport;
    public boolean isCloudOpened;
    public String storagerid;
    public String exptime;
    public int cloudStatus = CwCloudClient.CLOUD_STATUS_NO_CLOUD;

    public int getCloudStatus() {
        return cloudStatus;
    }

    public boolean isAlarmRent() {
        switch (storagerid == null ? "" : storagerid) {
            case "1":
            case "3":
            case "5":
            case "6":
            case "7":
            case "9":
                return true;
            default:
                return false;
        }
    }
}
