package com.quarotec.androidp2pclientwithlt.deviceSettings;

/**
 * One storage device of the camera; Total and Free in megabytes.
 */
public class StorageInfo {
    public String DevName = "";
    public boolean Mounted = false;
    public int Total = 0;
    public int Free = 0;
}
