/*
 * Fetches a device's cloud-storage state through CwUserClient and keeps the latest result per
 * device in a map guarded by one lock. GetCloudInfo turns the server's vipStatus into a
 * CLOUD_STATUS code, caches the record under the response's iotId, and then passes it to the
 * caller's listener. A failed request goes straight to the listener and leaves the cache
 * unchanged. GetCloudInfoFromHistory only reads the cache, and MayNeedUpdate drops an entry so
 * that reads return null until the next successful fetch.
 */
package com.quarotec.androidp2pclientwithlt;

import java.util.HashMap;

public class CwCloudClient {
    private static final String TAG = "CwCloudClient";

    public static final int CLOUD_STATUS_NO_CLOUD = 0;//未开通云存储
    public static final int CLOUD_STATUS_NORMAL = 1;//云存储正常状态
    public static final int CLOUD_STATUS_EXPIRE = 2;//云存储过期状态

    private static CwCloudClient ourInstance = new CwCloudClient();
    /**
     * Every read and write of mCloudInfoMap holds this lock, including the write made from the
     * network callback through addOrUpdate.
     */
    final Object mLock = new Object();
    HashMap<String,DeviceCloudInfo> mCloudInfoMap = new HashMap<>();

    public static CwCloudClient getInstance() {
        return ourInstance;
    }

    public DeviceCloudInfo GetCloudInfoFromHistory(String deviceId)
    {
        synchronized (mLock)
        {
            DeviceCloudInfo info = mCloudInfoMap.get(deviceId);
            // Returns null when the device has never been fetched or was dropped by MayNeedUpdate.
            return info!=null?info:null;
        }
    }

    public void GetCloudInfo(String deviceId, CwUserClient.SubscriberListener subscriberListener)
    {
        CwUserClient.getInstance().GetCloudDeviceInfo4Ali(deviceId, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse result) {
                DeviceCloudInfo info = new DeviceCloudInfo();
                CwUserClient.CwCloudDeviceInfo4AliResponse cwCloudDeviceInfo4AliResponse = (CwUserClient.CwCloudDeviceInfo4AliResponse)result;

                // A vipStatus outside 0 to 2 leaves cloudStatus at its default of 0, which reads
                // the same as CLOUD_STATUS_NO_CLOUD.
                switch (cwCloudDeviceInfo4AliResponse.data.vipStatus){
                    case 0:
                        info.setCloudStatus(CLOUD_STATUS_NO_CLOUD);
                        break;
                    case 1:
                        info.setCloudStatus(CLOUD_STATUS_NORMAL);
                        break;
                    case 2:
                        info.setCloudStatus(CLOUD_STATUS_EXPIRE);
                        break;
                }

                info.setExpireTime(cwCloudDeviceInfo4AliResponse.data.expireDate);
                info.setIotId(cwCloudDeviceInfo4AliResponse.iotId);

                // The key is the iotId from the response, not the deviceId argument, so a later
                // GetCloudInfoFromHistory(deviceId) finds the record only when the two match.
                addOrUpdate(cwCloudDeviceInfo4AliResponse.iotId, info);

                // The listener gets a DeviceCloudInfo typed as CwResponse, so callers cast it back
                // to read the status and expiry.
                subscriberListener.onSuccess(info);
            }

            @Override
            public void onFail(int code, String errMsg) {
                subscriberListener.onFail(code,errMsg);
            }
        });
    }

    void addOrUpdate(String deviceId, DeviceCloudInfo info)
    {
        synchronized (mLock)
        {
            // The net effect is a replacement: one entry per id, holding the latest record.
            mCloudInfoMap.remove(deviceId);
            mCloudInfoMap.put(deviceId, info);
        }
    }

    public void MayNeedUpdate(String deviceId) {
        synchronized (mLock)
        {
            mCloudInfoMap.remove(deviceId);
        }
    }

    /**
     * Extends CwResponse so that it can be handed through SubscriberListener.onSuccess.
     */
    public static class DeviceCloudInfo extends CwUserClient.CwResponse{
        String iotId = "";
        /**云存储状态
         * VIP_0-没有VIP;
         * VIP_1-VIP;
         * VIP_2-过期;
         */
        int cloudStatus = 0;
        /**
         * Holds the response's expireDate unchanged; no unit conversion happens here.
         */
        long expireTime = 0;

        public String getIotId() {
            return iotId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public int getCloudStatus() {
            return cloudStatus;
        }

        public void setCloudStatus(int cloudStatus) {
            this.cloudStatus = cloudStatus;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }
    }
}
