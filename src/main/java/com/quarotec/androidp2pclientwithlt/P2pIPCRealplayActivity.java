package com.quarotec.androidp2pclientwithlt;

import android.content.Intent;
import android.os.Bundle;

import com.quarotec.androidp2pclientwithlt.adapters.HomeDeviceListAdapter2;

import java.util.LinkedList;
import java.util.List;

/**
 * Live view of a single camera: the camera at ARG_POSITION of ARG_DEVICE_LIST, played by
 * P2pRealplayActivity from its own extras.
 */
public class P2pIPCRealplayActivity extends P2pRealplayActivity {
    public static final String ARG_POSITION = "ARG_POSITION";

    /**
     * Set when this screen gave the camera its one-entry channel list, which it takes back on
     * destroy.
     */
    private DeviceManager.Device mSingleDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        List<HomeDeviceListAdapter2.DeviceInfo> list = (List<HomeDeviceListAdapter2.DeviceInfo>) intent.getSerializableExtra(ARG_DEVICE_LIST);
        HomeDeviceListAdapter2.DeviceInfo info = list.get(intent.getIntExtra(ARG_POSITION, 0));
        intent.putExtra(ARG_PLAY_TITLE, info.title);
        intent.putExtra(ARG_SERIAL_ID, info.uid);
        intent.putExtra(ARG_PLAY_USERNAME, info.username);
        intent.putExtra(ARG_PLAY_PASSWORD, info.password);
        intent.putExtra(ARG_PLAY_CHANNEL, 0);
        intent.putExtra(ARG_TOTAL_CHANNEL, 1);
        intent.putExtra(ARG_IS_NVR, false);

        // P2pRealplayActivity reads a device's channels from subDevicesList, which only an NVR
        // has: a single camera is shown as its own only channel.
        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(info.uid);
        if (device != null && device.subDevicesList == null) {
            DeviceManager.Device.SubDevice self = new DeviceManager.Device.SubDevice();
            self.title = info.title;
            self.uid = info.uid;
            self.username = info.username;
            self.password = info.password;
            device.subDevicesList = new LinkedList<>();
            device.subDevicesList.add(self);
            mSingleDevice = device;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSingleDevice != null) {
            mSingleDevice.subDevicesList = null;
        }
    }
}
