package com.quarotec.androidp2pclientwithlt.deviceSettings;

/**
 * Results of the requests a SettingCtrl sends; each may be called off the main thread.
 */
public interface SettingChangeListener {
    void OnSettingInitResult(boolean result);

    void OnFormatResult(boolean result);

    void OnSetVideoCaptureResult(boolean result);

    void OnSetAlarmLinkageResult(boolean result);

    void OnSetMotionSensitivityResult(boolean result);

    void OnSetPDSensitivityResult(boolean result);

    void OnSetStreamQualityResult(boolean result);

    void OnSetRecordModeResult(boolean result);

    void OnRebootResult(boolean result);

    void OnRestoreResult(boolean result);

    void OnSetWifiConfigResult(boolean result);

    void OnSyncTimeResult(boolean result);
}
