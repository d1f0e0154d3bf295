package com.quarotec.androidp2pclientwithlt.deviceSettings;

/**
 * One access point the camera sees; authMode is "OPEN" for a network without password.
 */
public class WifiInfo {
    public String ssid = "";
    public String authMode = "OPEN";
    /**
     * Signal quality 0..100.
     */
    public int quality = 0;
}
