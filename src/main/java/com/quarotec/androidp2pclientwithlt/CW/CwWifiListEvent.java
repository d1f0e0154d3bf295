package com.quarotec.androidp2pclientwithlt.CW;

/**
 * Value of a camera's WifiList event, posted on the EventBus as message 66305.
 */
public class CwWifiListEvent {
}
