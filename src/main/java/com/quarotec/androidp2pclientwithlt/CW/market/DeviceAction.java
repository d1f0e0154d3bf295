/*
 * Serializes device information to JSON for the cloud service page: either one assigned device or
 * all eligible devices from DeviceManager. Each device becomes an H5DeviceInfo holding its
 * identifiers, nickname, model, ownership and a fixed product code. When a thumbnail name is
 * known, it also gets a thumbnail address, which CloudMarketActivity serves from local storage.
 */
package com.quarotec.androidp2pclientwithlt.CW.market;

import android.util.Log;

import com.quarotec.androidp2pclientwithlt.CW.AliDeviceInfo;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DeviceAction implements IDeviceAction {
    private String TAG = "DeviceAction";

    private AliDeviceInfo deviceInfo;

    public DeviceAction(AliDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String getAllocatedDeviceInfo() {
        // A null device still produces an object that holds only the product code.
        String deviceInfo = new Gson().toJson(buildH5DeviceInfo(this.deviceInfo));
        Log.d(TAG, "getAllocatedDeviceInfo: " + deviceInfo);
        return deviceInfo;
    }

    @Override
    public String getAllDeviceInfo() {
        Log.d(TAG, "getAllDeviceInfo");
        List<AliDeviceInfo> localDevices = DeviceManager.getInstance().getAliDeviceList();
        Log.d(TAG, "getAllDeviceInfo111:" + localDevices);

        // A null list yields an empty string rather than a JSON array, while an empty list yields
        // an empty array.
        if (localDevices == null) {
            Log.w(TAG, "device list is null");
            return "";
        }

        List<H5DeviceInfo> h5DeviceInfos = new ArrayList<>(localDevices.size());

        for (AliDeviceInfo aliDeviceInfo : localDevices) {
            // Skips devices whose owned value is 0 and gateway nodes, so only owned, non-gateway
            // devices reach the page.
            if (aliDeviceInfo.getOwned() == 0 || aliDeviceInfo.getNodeType().equals("GATEWAY")) {
                continue;
            }
            h5DeviceInfos.add(buildH5DeviceInfo(aliDeviceInfo));
        }

        String deviceInfo = new Gson().toJson(h5DeviceInfos);
        Log.d(TAG, "getAllDeviceInfo: " + deviceInfo);
        return deviceInfo;
    }

    private H5DeviceInfo buildH5DeviceInfo(AliDeviceInfo aliDeviceDetailInfo) {


        H5DeviceInfo h5DeviceInfo = new H5DeviceInfo();

        if (null != aliDeviceDetailInfo) {
            h5DeviceInfo.setIotId(aliDeviceDetailInfo.getIotId());
            h5DeviceInfo.setDeviceId(aliDeviceDetailInfo.getDeviceName());
            h5DeviceInfo.setNickName(aliDeviceDetailInfo.getNickName());
            h5DeviceInfo.setModel(aliDeviceDetailInfo.getProductModel());
            h5DeviceInfo.setOwned(aliDeviceDetailInfo.getOwned());

            Log.d(TAG, "buildH5DeviceInfo:  aliDeviceInfo.getDeviceName()" + aliDeviceDetailInfo.getDeviceName());
            Log.d(TAG, "buildH5DeviceInfo:aliDeviceInfo.getNickName() " + aliDeviceDetailInfo.getNickName());

            String name = DeviceManager.getInstance().getDeviceThumbName(aliDeviceDetailInfo.getIotId());
            if (null != name) {

                // The prefix matches the one CloudMarketActivity intercepts and replaces with the
                // local thumbnail folder. For example, the name a.jpg becomes the prefix followed
                // by /a.jpg.
                String thumbPath = "https://thumbnail" + "/" + name;
                h5DeviceInfo.setDeviceCoverUri(thumbPath);

                Log.d(TAG, "thumbPath:" + thumbPath);
            }
        }

        h5DeviceInfo.setProductCode("IPC");


        return h5DeviceInfo;
    }
}
