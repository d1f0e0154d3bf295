package com.quarotec.androidp2pclientwithlt.deviceSettings;

import java.util.List;
import java.util.Locale;

/**
 * A device's settings as the settings screens see them: its abilities, read once the device has
 * answered, and the requests they send. A request returns false when it could not be sent; its
 * result comes later through the SettingChangeListener or the EventBus.
 */
public abstract class SettingCtrl {
    public boolean audioSupport = false;
    public boolean mdSupport = false;
    public boolean pdSuppport = false;
    public boolean pdPolygonSupport = false;
    public boolean pd2RectCfgSupport = false;
    public boolean pdTrackHumanSupport = false;
    public boolean carSupport = false;
    public boolean motoSupport = false;
    public boolean scooterSupport = false;
    public boolean bycycleSupport = false;
    public boolean brLightSupport = false;
    public boolean isAudioUploadSupport = false;
    public boolean ftpEmailSupport = false;
    public boolean tempHumilitySupport = false;
    public boolean wifiSupport = false;
    public boolean apSupport = false;
    public boolean isRtmpSupport = false;
    public boolean isMobleNetSupport = false;
    public boolean isLedTypeSetSupport = false;
    public boolean isLedDelaySetSupport = false;
    public boolean isTpsLightTwoPwmSupport = false;
    public boolean isTpsDevice = false;

    /**
     * True once the configuration has been read after the controller was made.
     */
    public abstract boolean isAllReady();

    public abstract boolean syncTime(Locale locale);

    public abstract boolean rebootDevice();

    public abstract boolean restoreDevice();

    public abstract VideoFlip getVideoFlip();

    public abstract boolean setVideoFlip(VideoFlip flip);

    /**
     * 0 when motion detection is off, its sensitivity when on, -1 when not read.
     */
    public abstract int getMotionSensitivity();

    public abstract boolean setMotionSensitivity(int sensitivity);

    /**
     * 0 when human detection is off, its sensitivity in percent when on, -1 when not read.
     */
    public abstract int getPDSensitivity();

    public abstract boolean setPDSensitivity(int sensitivity);

    /**
     * 0 no recording, 1 by schedule, 2 on motion, 4 by user-defined times; -1 when not read.
     */
    public abstract int getRecordMode();

    public abstract boolean setRecordMode(int mode);

    public abstract List<StorageInfo> getStorageInfo();

    public abstract boolean formatStorage(String devName);

    public abstract String getCurrWifiSSID();

    public abstract boolean refreshWifiListRequest();

    public abstract List<WifiInfo> getWifiList();

    public abstract boolean setWifiConfig(String authMode, String ssid, String password);

    /**
     * No result is reported after this.
     */
    public abstract void stop();
}
