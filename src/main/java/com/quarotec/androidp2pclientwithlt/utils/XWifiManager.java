package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.blankj.utilcode.util.Utils;

/**
 * Wi-Fi and network state of the phone.
 */
public class XWifiManager {

    private static XWifiManager sInstance;
    private final WifiManager mWifiManager;

    private XWifiManager(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized XWifiManager getInstance() {
        if (sInstance == null) {
            sInstance = new XWifiManager(Utils.getApp());
        }
        return sInstance;
    }

    /**
     * SSID of the Wi-Fi network in use without the surrounding quotes; "" when there is none.
     */
    public String getSSID() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * "WIFI", "MOBILE", another type name of the active network, or "NONE" when offline.
     */
    public static String GetNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        return info.getTypeName();
    }

    public static boolean isWifiConnected(Context context) {
        return "WIFI".equals(GetNetworkType(context));
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
