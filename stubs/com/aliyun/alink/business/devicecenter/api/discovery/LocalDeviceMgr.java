// Stand-in for the Aliyun device-center SDK's LAN discovery: nothing here starts a discovery, so stopping has nothing to end.
package com.aliyun.alink.business.devicecenter.api.discovery;

public class LocalDeviceMgr {
    private static final LocalDeviceMgr INSTANCE = new LocalDeviceMgr();

    public static LocalDeviceMgr getInstance() {
        return INSTANCE;
    }

    public void stopDiscovery() {
    }
}
