package com.quarotec.androidp2pclientwithlt.CW.market;

/**
 * What the cloud-storage page may ask about the account's cameras; both answers are JSON text.
 */
public interface IDeviceAction {
    String getAllocatedDeviceInfo();

    String getAllDeviceInfo();
}
