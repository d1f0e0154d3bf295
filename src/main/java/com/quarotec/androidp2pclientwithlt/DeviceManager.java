/*
 * Keeps the app's in-memory list of cloud devices (cameras, NVRs and NVR channels) and derives
 * each device's capabilities, names and cloud info from the data the cloud returns. addDevice
 * builds or updates a Device and calls UpdateParams, whose asynchronous properties callback sets
 * capability flags. For an NVR, that callback passes the channel list through addCapFuns to
 * parseCapFuns, which links channel devices already in the list and saves the raw capability
 * string to the database. loadAbilityFromDB replays those saved strings through setCapacity, so it
 * only affects devices already added. Lookups, insertion and removal on devicesList lock
 * lt_locker.
 */
package com.quarotec.androidp2pclientwithlt;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.CW.AliDeviceInfo;
import com.quarotec.androidp2pclientwithlt.CW.NVRPropertiesResp;
import com.quarotec.androidp2pclientwithlt.dataStore.DBService;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SDCardUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceManager {
    public static final String TAG = "DeviceManager";

    /**
     * Created eagerly, so the private constructor, and its storage-directory choice, runs once
     * when the class first loads and before init.
     */
    private static DeviceManager ourInstance = new DeviceManager();

    Application mAppContext;


    public static DeviceManager getInstance() {
        return ourInstance;
    }

    /**
     * Set once by init from the Application context.
     */
    DBService dbService = null;

    /**
     * Guards init so EventBus registration and DBService creation happen only on the first call.
     */
    boolean mIsInit = false;

    /**
     * Later calls only log a warning; every path returns 0.
     */
    public int init(Application application) {
        if (mIsInit) {
            Log.w(TAG, "DeviceManager init before.");
            return 0;
        }
        // EventBus rejects registering the same subscriber twice, which the mIsInit guard
        // prevents; registration routes EventMsg posts to the Event method on the main thread.
        EventBus.getDefault().register(this);

        mAppContext = application;

        Log.i(TAG, "DeviceManager init.");

        dbService = new DBService(application);

        mIsInit = true;
        return 0;
    }

    /**
     * Empties both lists without taking lt_locker.
     */
    public void clear() {
        devicesList.clear();
        cloudList.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 257: {
                boolean bIsLogin = (boolean) msg._msg_body;
                if (bIsLogin) {

                }

            } break;
            default: break;
        }
    }

    /**
     * Picks the storage root: the external storage directory goes first, then each mounted SD card
     * path. The first root where the record subdirectory exists or can be created becomes
     * GlobalData.storage_dir0. Any exception is printed and the root stays as it was.
     */
    private DeviceManager() {
        try {
            String internalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            List<String> paths = SDCardUtils.getMountedSDCardPath();
            // Inserting at index 0 makes internal storage win whenever its record directory can be
            // created.
            if (!paths.contains(internalStoragePath)) {
                paths.add(0, internalStoragePath);
            }
            for (String path : paths) {
                if (FileUtils.createOrExistsDir(path + P2PDefines.RECORD_DIR)) {
                    GlobalData.storage_dir0 = path;
                    Log.i(TAG, "All files will store at " + path);
                    break;
                }
                else {
                    Log.i(TAG, "Create dir fail " + path + P2PDefines.RECORD_DIR);
                }
            }
            // If no candidate could hold the record directory, it falls back to the first path,
            // which is internal storage when the list was extended above.
            if (GlobalData.storage_dir0 == null && paths.size() > 0)
                GlobalData.storage_dir0 = paths.get(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Packs a device name and three indexes into one key string, joined by "S", with every "-"
     * written as "M" so negative numbers survive. The getters split on "S" and read fields 1 to 3.
     */
    public static class OpenKeyStrName {
        public static final String minus_str = "M";
        public static final String spliter_str = "S";
        public static String fromChangeRoom(Device dev, String newRoom, String szDevName) {
            String commUsed = String.valueOf(dev.commonlyUsed);
            String inAreaIndex = String.valueOf(dev.inAreaIndex);
            String devTypeIndexStr = String.valueOf(dev.devTypeIndex);

            try {
                szDevName = szDevName.replace("-", minus_str);
                commUsed = commUsed.replace("-", minus_str);
                inAreaIndex = inAreaIndex.replace("-", minus_str);
                devTypeIndexStr = devTypeIndexStr.replace("-", minus_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: name "Cam", commonlyUsed -1, inAreaIndex 0, devTypeIndex 2 gives
            // "CamSM1S0S2"; getCommUsedIndex then reads field "M1" back as -1.
            return szDevName + spliter_str + commUsed + spliter_str + inAreaIndex + spliter_str + devTypeIndexStr;
        }

        /**
         * A missing or unparsable field returns -1, while the other two getters default to 0.
         */
        public static int getCommUsedIndex(String key) {
            int idx = -1;
            try {
                idx = Integer.parseInt(key.split(spliter_str)[1].replace(minus_str, "-"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return idx;
        }

        public static int getInAreaIndex(String key) {
            int idx = 0;
            try {
                idx = Integer.parseInt(key.split(spliter_str)[2].replace(minus_str, "-"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return idx;
        }

        public static int getDevTypeIndex(String key) {
            int idx = 0;
            try {
                idx = Integer.parseInt(key.split(spliter_str)[3].replace(minus_str, "-"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return idx;
        }
    }

    /**
     * Display names take the form "title-area"; these helpers build and split that form.
     */
    public static class DeviceName {
        /**
         * Example: newName "Door" with areaName "Kitchen" gives "Door-Kitchen"; an empty area
         * gives just "Door".
         */
        public static String fromChangeName(Device dev, String newName) {
            if (TextUtils.isEmpty(dev.areaName))
                return newName;

            return newName + "-" + dev.areaName;
        }

        /**
         * Builds the name from the stored titleName and the new room; a null or empty room yields
         * the title alone.
         */
        public static String fromChangeRoom(Device dev, String newRoom, String szDevName) {
            if (newRoom == null || newRoom.equals(""))
                return dev.titleName;
            return dev.titleName + "-" + newRoom;
        }

        /**
         * Only strips a single trailing "-": "Door-" becomes "Door", while "Door-Kitchen" is
         * returned unchanged. A null name stays null because the exception is swallowed.
         */
        public static String getTitleName(String devName) {
            try {
                if (devName.endsWith("-"))
                    devName = devName.substring(0, devName.lastIndexOf("-"));

            } catch (Exception e) {

            }
            return devName;
        }

        /**
         * Returns the second "-" piece: "Door-Kitchen" gives "Kitchen". "Door", "Door-" (split
         * drops trailing empties) and null all hit the catch and give "".
         */
        public static String getAreaName(String devName) {
            try {
                devName = devName.split("-")[1];
            } catch (Exception e) {
                devName = "";
            }
            return devName;
        }
    }

    /**
     * Lock held by the lookup, add, remove and stale-removal methods while they walk or change
     * devicesList.
     */
    public final Object lt_locker = new Object();
    /**
     * Order matters: addDevice puts a just-bound or just-shared device at index 0, and other new
     * devices at the end.
     */
    public ArrayList<Device> devicesList = new ArrayList<>();

    public List<CloudDevice> cloudList = new ArrayList<>();

    /**
     * One cloud device: a camera, an NVR, or an NVR channel (isNVRSub). It holds credentials,
     * names, capability flags filled by UpdateParams, and NVR channel data filled by parseCapFuns.
     */
    public static class Device implements Serializable {
        public Device(String uid) {
            this.uid = uid;
        }

        public Device(boolean isLan) {
            isLanDevice = isLan;
        }

        /**
         * Negative sentinels for loginState; addDevice sets ONLINE or OFFLINE from the cloud's
         * online flag.
         */
        public static final int STATE_DEVICE_INIT = -999;
        public static final int STATE_DEVICE_ONLINE = -1000;
        public static final int STATE_DEVICE_OFFLINE = -1001;
        public int loginState = STATE_DEVICE_INIT;

        public String uid;
        public String password;
        public String username;

        public boolean isLanDevice = false;
        public boolean isNVR = false;
        public boolean isNVRSub = false;

        public int streamVideoQuality = 1;

        public String SerialID = "";
        public String osdTitleName = "";
        public String MacAddr = "";
        public long lanUserHandle = 0L;

        public int dhcpEnable = 0;

        public boolean ipcOnlineUpdateSupport = false;

        public boolean alarmPushSettingSupport = false;
        public boolean nvrRebootSupport = false;

        public boolean replaySpeedSupport = false;
        public boolean multiStreamSupport = false;

        public boolean monitorModeSupport = false;
        public int     monitoringMode = -1;

        public String iccid = "";
        public boolean isQuectelSimCardSupport = false;

        public String titleName = "";
        public String areaName = "";
        public int commonlyUsed = -1;
        public int inAreaIndex = 0;
        public int devTypeIndex = 0;
        public String devTypeName = "";
        public boolean sharedByOther = false;

        public String shareChannels = "";

        public AliDeviceInfo thisDevServerInfo;
        public CwPanelDeviceHelper helper;

        /**
         * Null until parseCapFuns runs for an NVR, which rebuilds it in channel order;
         * UpdateCloudInfo and getDeviceThumbName read it.
         */
        public LinkedList<SubDevice> subDevicesList;

        public boolean isLivePlaySupport = true;
        public boolean isPlaybackSupport = true;
        public boolean isSettingsSupport = true;
        public boolean isPtzSupport = true;
        public boolean isTalkSupport = true;

        /**
         * capFuncs keeps the last applied raw capability string; addCapFuns compares against it to
         * skip repeated work.
         */
        public boolean isCapSet = false;
        public String capFuncs = "";

        /**
         * For NVRs these hold the channel-list length (at least 1) and the concatenated channel
         * states.
         */
        public int channel_num = 1;
        public String channel_status = "";

        /**
         * Entry of an NVR's channel list; username holds the channel's DeviceName and password its
         * ProductKey, matching findDeviceFromAliDeviceName.
         */
        public static class SubDevice implements Serializable {
            public String title = "";
            public String uid;
            public String username;
            public String password;

            public int status = 1;
        }

        /**
         * Counts retries of the properties query; it is a field, so the count is kept across calls
         * on the same Device.
         */
        private int mPanelDevInitCount = 0;
        /**
         * Creates a fresh panel helper and registers its events, then queries device properties
         * asynchronously; NVR channels stop after registration. Results land in the callback
         * below, which updates this Device's fields in place.
         */
        public void UpdateParams(){
            helper = new CwPanelDeviceHelper(P2PApplication.getInstance(), uid);
            helper.RegisterEvents();

            {
                // NVR sub devices are not queried for properties
                if (isNVRSub) {
                    return;
                }

                helper.getProperties(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean result, Object data) {
                        if (!result) {
                            Log.d(TAG, "getProps(), fail try again,");
                            // Each failure increments the count and re-issues the same callback
                            // until the count exceeds 3. Traced from 0, this gives four retries
                            // after the first attempt, five attempts in all.
                            if (mPanelDevInitCount > 3) {
                                return;
                            }
                            mPanelDevInitCount++;
                            helper.getProperties(this);
                            return;
                        }

                        try {
                            if (isNVR) {
                                // For an NVR the ChannelList value goes through addCapFuns, which
                                // links the channel devices and saves the string; a missing node
                                // throws and is printed.
                                Object obj = JSONPath.eval(data, "$.data.ChannelList");
                                DeviceManager.addCapFuns(Device.this, obj.toString());
                            } else {
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        try {
                            // Capabilities are detected by substring. ipc_update_online and
                            // monitor_support only ever set their flags to true. Non-NVR devices
                            // get alarm push and multi-stream unconditionally.
                            Object obj = JSONPath.eval(data, "$.data.ExtraCapabilities");
                            if (obj != null) {
                                String extraCapabilities = obj.toString();
                                Log.d(TAG, uid + " extraCapabilities:" + extraCapabilities);
                                if (extraCapabilities.contains("ipc_update_online"))
                                    ipcOnlineUpdateSupport = true;
                                if (extraCapabilities.contains("monitor_support"))
                                    monitorModeSupport = true;
                                if (isNVR) {
                                    alarmPushSettingSupport = extraCapabilities.contains("alarm_push");
                                    multiStreamSupport = extraCapabilities.contains("multi_stream");
                                    nvrRebootSupport = extraCapabilities.contains("nvr_reboot");
                                } else {
                                    alarmPushSettingSupport = true;
                                    multiStreamSupport = true;
                                }
                                replaySpeedSupport = extraCapabilities.contains("replay_speed");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The remaining values are per-camera properties, so NVRs stop here.
                        if (isNVR || isNVRSub) {
                            return;
                        }

                        try {
                            // A missing node or non-numeric value leaves the default quality of 1,
                            // and the failure is silent.
                            Object obj = JSONPath.eval(data, "$.data.StreamVideoQuality.value");
                            int quality = Integer.parseInt(obj.toString());
                            streamVideoQuality = quality;
                            Log.d(TAG, "get streamVideoQuality:" + streamVideoQuality);
                        } catch (Exception e) {
                        }

                        try {
                            // The event is posted only when the mode parsed, carrying the uid and
                            // new mode.
                            Object obj = JSONPath.eval(data, "$.data.MonitoringMode.value");
                            monitoringMode = Integer.parseInt(obj.toString());
                            EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.LT_SINGLE_ALARM_MONITOR_CHANGE,
                                    new EventMsg.MultiArgument(uid, monitoringMode, 0)));
                        } catch (Exception e) {
                        }

                        try {
                            // All three SIM fields must be present. If any is missing the toString
                            // call throws, and the SIM flag and iccid stay unchanged.
                            Object manufacturer = JSONPath.eval(data, "$.data.SIMInfo2.value.Manufacturer");
                            Object model = JSONPath.eval(data, "$.data.SIMInfo2.value.Model");
                            Object iccid = JSONPath.eval(data, "$.data.SIMInfo2.value.ICCID");
                            String m = manufacturer.toString();
                            String mo = model.toString();
                            String ic = iccid.toString();
                            Log.d(TAG, "Device Sim Info " + m + " " + mo + " ICCID:" + ic);
                            isQuectelSimCardSupport = true;
                            Device.this.iccid = ic;
                        } catch (Exception e) {
                        }

                    }

                });
            }

        }

        /**
         * Fetches cloud info asynchronously and posts the returned iotId on success; failures are
         * ignored. NVR channels skip this step, and an NVR asks for its first channel instead.
         */
        public void UpdateCloudInfo(){
            if (isNVRSub) {
                return;
            }
            if (isNVR) {
                // an NVR queries the cloud info of its first channel
                String firstChannelUID;
                try {
                    // Throws, and so returns early, when the NVR's channel list is null or empty,
                    // e.g. before parseCapFuns has run.
                    firstChannelUID = subDevicesList.get(0).uid;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                CwCloudClient.getInstance().GetCloudInfo(firstChannelUID, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                        CwCloudClient.DeviceCloudInfo devoceCloudInfo = (CwCloudClient.DeviceCloudInfo)cwResponse;
                        EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.LT_SINGLE_CLOUD_DEVICE_INFO_CHANGE, devoceCloudInfo.getIotId()));
                    }

                    @Override
                    public void onFail(int errorCode, String reason) {

                    }
                });
            } else {
                CwCloudClient.getInstance().GetCloudInfo(uid, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                        CwCloudClient.DeviceCloudInfo devoceCloudInfo = (CwCloudClient.DeviceCloudInfo)cwResponse;
                        EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.LT_SINGLE_CLOUD_DEVICE_INFO_CHANGE, devoceCloudInfo.getIotId()));
                    }

                    @Override
                    public void onFail(int errorCode, String reason) {

                    }
                });
            }
        }
    }

    /**
     * Linear scan under the lock; returns the first device whose uid matches, or null.
     */
    public Device findDeviceFromUid(String uid) {
        synchronized (lt_locker) {
            for (Device dev : devicesList) {
                if (dev.uid.equals(uid))
                    return dev;
            }
        }
        return null;
    }

    /**
     * Matches a device's password against the product key and its username against the device
     * name, as parseCapFuns does for NVR channels.
     */
    public Device findDeviceFromAliDeviceName(String key, String name){
        synchronized (lt_locker) {
            for (Device dev : devicesList) {
                if (dev.password.equals(key) && dev.username.equals(name))
                    return dev;
            }
        }
        return null;
    }

    /**
     * NVR 子设备直接返回主设备名称头，根据子设备index返回子设备名称尾 xxx.jpg_ch1.jpg
     */
    public String getDeviceThumbName(String uid) {
        String thumbName = "";
        Device dev = findDeviceFromUid(uid);
        if (dev == null)
            return thumbName;
        if (dev.isNVRSub) {
            synchronized (lt_locker) {
                for (Device nvr: devicesList) {
                    if (!nvr.isNVR || nvr.subDevicesList == null)
                        continue;

                    int ch = 0;
                    for (Device.SubDevice subDevice: nvr.subDevicesList) {
                        if (subDevice.uid.equals(uid)) {
                            thumbName = nvr.uid + ".jpg_ch" + ch + ".jpg";
                            // Leaves only the channel loop; later NVRs are still scanned, and a
                            // later match would replace the name. An unmatched channel returns "".
                            break;
                        }
                        ch++;
                    }
                }
            }
        } else {
            thumbName = uid + ".jpg";
        }

        return thumbName;
    }

    /**
     * Returns the first device in list order whose username occurs anywhere inside the given code.
     */
    public Device findDeviceFromLanP2pCode(String P2pCode) {
        synchronized (lt_locker) {
            for (Device dev : devicesList) {
                if (P2pCode.contains(dev.username))
                    return dev;
            }
        }
        return null;
    }

    /**
     * Adds a device from cloud data, or refreshes it when the uid already exists. In both cases it
     * derives names from szDevName, marks the device shared when it is not owned, sets the login
     * state from the online flag, and restarts UpdateParams.
     */
    public Device addDevice(String uid, String szDevName, String username, String password, String devTypeName, AliDeviceInfo thisDevServerInfo) {
        Log.i(TAG, "add p2p id:" + uid);

        String thisTitleName = "";
        String thisAreaName = "";
        int thisCommonlyUsed = 0;

        try {
            thisTitleName = DeviceName.getTitleName(szDevName);
            thisAreaName = DeviceName.getAreaName(szDevName);
        } catch (Exception e) {
            e.printStackTrace();
            thisCommonlyUsed = -1;
        }

        // Keeps the global area index from going negative.
        if (GlobalData.max_in_area_index < 0)
            GlobalData.max_in_area_index = 0;

        if (GlobalData.max_in_frequently_index < thisCommonlyUsed)
            GlobalData.max_in_frequently_index = thisCommonlyUsed;

        boolean shareByOther = false;
        // An owned value of 0 means the device belongs to another account.
        if (thisDevServerInfo.getOwned() == 0)
            shareByOther = true;

        int loginState = Device.STATE_DEVICE_OFFLINE;
        if (thisDevServerInfo.isOnline())
            loginState = Device.STATE_DEVICE_ONLINE;

        // On the update path, isNVR and isNVRSub keep the values from when the device was first
        // added, and the list position is not changed.
        Device dev = findDeviceFromUid(uid);
        if (dev != null) {
            Log.i(TAG, "Only update " + uid);

            dev.titleName = thisTitleName;
            dev.areaName = thisAreaName;
            dev.commonlyUsed = thisCommonlyUsed;
            dev.inAreaIndex = 0;
            dev.devTypeIndex = 0;
            dev.devTypeName = devTypeName;
            dev.sharedByOther = shareByOther;

            dev.username = username;
            dev.password = password;

            dev.thisDevServerInfo = thisDevServerInfo;
            dev.loginState = loginState;
            dev.UpdateParams();
            return dev;
        }

        dev = new Device(uid);

        dev.titleName = thisTitleName;
        dev.areaName = thisAreaName;
        dev.commonlyUsed = thisCommonlyUsed;
        dev.inAreaIndex = 0;
        dev.devTypeIndex = 0;
        dev.devTypeName = devTypeName;
        dev.sharedByOther = shareByOther;

        dev.username = username;
        dev.password = password;

        dev.thisDevServerInfo = thisDevServerInfo;
        dev.loginState = loginState;

        // A node type of "GATEWAY" marks an NVR; sub-devices are its channels.
        dev.isNVRSub = thisDevServerInfo.isSubDevice();
        dev.isNVR    = thisDevServerInfo.getNodeType().equals("GATEWAY");

        // UpdateParams runs before the device is in the list. Its callback is asynchronous, so
        // channel devices added later can still be linked, and any not yet present are skipped
        // with an error log.
        dev.UpdateParams();
        synchronized (lt_locker) {
            // A new device goes to the front when it matches the last bind (both username and
            // password appear in that string) or a share just happened. Resetting both markers
            // sends only one device to the front.
            if ((GlobalData.lastBindDevice.contains(username) && GlobalData.lastBindDevice.contains(password)) || GlobalData.lastShareDevice) {
                devicesList.add(0, dev);
                GlobalData.lastBindDevice = "";
                GlobalData.lastShareDevice = false;
            } else {
                devicesList.add(dev);
            }

        }
        return dev;
    }

    /**
     * Drops every device whose uid matches no iotId in the given list; an empty list removes all
     * devices.
     */
    public void checkAndRemoveNonExist(final List<AliDeviceInfo> aliDeviceInfoList) {
        try {
            synchronized (lt_locker) {
                Iterator<Device> iter = devicesList.iterator();
                while (iter.hasNext()) {
                    Device dev = iter.next();
                    boolean bfind = false;

                    // If the list is null, the loop throws and the exception is caught. bfind
                    // stays false, so that device is removed too.
                    try{
                        for (AliDeviceInfo one_ali_info : aliDeviceInfoList) {
                            if (dev.uid.equals(one_ali_info.getIotId())) {
                                bfind = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!bfind) {
                        iter.remove();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when no device has this uid, 0 after removing it.
     */
    public int removeDevice(String uid) {
        Device subject_dev = findDeviceFromUid(uid);
        if (subject_dev == null)
            return -1;

        synchronized (lt_locker) {
            devicesList.remove(subject_dev);
        }
        return 0;
    }

    /**
     * Returns -1 for an unknown uid; otherwise applies the capability string and returns 0
     * regardless of parse errors.
     */
    public int setCapacity(String uid, String capacity) {
        Device subject_dev = findDeviceFromUid(uid);
        if (subject_dev == null)
            return -1;

        parseCapFuns(subject_dev, capacity);
        return 0;
    }

    /**
     * For an NVR, parses the channel list and rebuilds subDevicesList from channel devices already
     * known, renaming each one after the NVR. It then sets channel status and count, stores the
     * raw string, and posts a channel-change event. Other devices just store the string. Any
     * exception is printed and 0 is returned; an exception mid-parse leaves isCapSet unchanged.
     */
    public static int parseCapFuns(final Device subject_dev, final String capacity) {
        try {
            if (subject_dev.isNVR) {

                NVRPropertiesResp.NVRChannelList json = JSON.parseObject(capacity, NVRPropertiesResp.NVRChannelList.class);

                subject_dev.channel_status = "";
                subject_dev.subDevicesList = new LinkedList<>();
                for (NVRPropertiesResp.NVRChannelList.NVRChannelListItem one_ch_obj: json.value) {
                    Log.d(TAG, "NVR channel find:" + one_ch_obj.DeviceName);
                    // Channels whose device is not yet in devicesList get no SubDevice, and their
                    // state is not added to channel_status.
                    Device thisDev = DeviceManager.getInstance().findDeviceFromAliDeviceName(one_ch_obj.ProductKey, one_ch_obj.DeviceName);
                    if (thisDev == null) {
                        Log.e(TAG, "Not find deviceName:" + one_ch_obj.DeviceName);
                        continue;
                    }

                    try {
                        // Example: NVR title "Garage" and channel number 2 give "Garage[CH2]"; the
                        // nickname is updated too, so getAliDeviceList can spot channel 1.
                        String newChanneName = String.format("%s[CH%s]", subject_dev.titleName, one_ch_obj.ChannelNumber);
                        if (!newChanneName.equals(thisDev.titleName)) {
                            thisDev.titleName = newChanneName;

                            thisDev.thisDevServerInfo.setNickName(newChanneName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Example: linked channels with states 1, 0 and 1 give "101".
                    subject_dev.channel_status = subject_dev.channel_status.concat(String.valueOf(one_ch_obj.ChannelState));

                    Device.SubDevice subDevice = new Device.SubDevice();
                    subDevice.uid = thisDev.uid;
                    subDevice.username = one_ch_obj.DeviceName;
                    subDevice.password = one_ch_obj.ProductKey;
                    subDevice.status = one_ch_obj.ChannelState;
                    subject_dev.subDevicesList.add(subDevice);
                }
                // Counts every parsed channel, including any skipped above, and never goes below
                // 1.
                subject_dev.channel_num = json.value.size();
                if (subject_dev.channel_num <= 0)
                    subject_dev.channel_num = 1;

                subject_dev.isCapSet = true;
                subject_dev.capFuncs = capacity;

                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.LT_SINGLE_NVR_CHN_CHANGE, subject_dev.uid));
            } else {
                subject_dev.isCapSet = true;
                subject_dev.capFuncs = capacity;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Skips work when the string is empty or equals the one already applied. Otherwise it applies
     * the string, then saves it under the device uid so loadAbilityFromDB can restore it.
     */
    public static int addCapFuns(final Device subject_dev, final String capacity) {
        if (subject_dev.isCapSet && capacity.equals(subject_dev.capFuncs))
            return 0;

        if (capacity.equals(""))
            return 0;

        parseCapFuns(subject_dev, capacity);

        // Opens a database connection for this one insert and closes it right after.
        DBService mDbService = new DBService(P2PApplication.getInstance());
        mDbService.insertCapacity(subject_dev.uid, capacity);
        mDbService.close();
        return 0;
    }

    /**
     * Reapplies every saved capability row through setCapacity. Rows for devices not yet in
     * devicesList are skipped silently, so this must run after the devices are added.
     */
    public void loadAbilityFromDB(){
        DBService mDbService = new DBService(P2PApplication.getInstance());
        ArrayList<HashMap<String, Object>> caplist = new ArrayList<>();
        String sql = "select * from lt_device_capacity";
        mDbService.queryCapacity(caplist, sql, null);
        for (int idx = 0; idx < caplist.size(); idx++) {
            final String uid = caplist.get(idx).get("_gid").toString();
            final String capacity = caplist.get(idx).get("_capacity").toString();
            getInstance().setCapacity(uid, capacity);
            Log.d(TAG, uid + " load capacity:" + capacity);
        }
        mDbService.close();
    }

    public int getAliDeviceCount() {
        return devicesList.size();
    }

    /**
     * Builds the list shown to the user. NVR entries are left out, and of NVR channels only those
     * whose nickname ends in "[CH1]" appear, so each NVR is shown through its first channel. The
     * result is sorted by nickname.
     */
    public List<AliDeviceInfo> getAliDeviceList() {
        List<AliDeviceInfo> datas = new LinkedList<>();

        for (Device dev : devicesList) {
            if (dev.isNVR) {
                continue;
            }
            if (dev.isNVRSub) {
                if (TextUtils.isEmpty(dev.thisDevServerInfo.getNickName())) {
                    continue;
                }
                if (!dev.thisDevServerInfo.getNickName().endsWith("[CH1]")) {
                    continue;
                }
            }
            datas.add(dev.thisDevServerInfo);
        }
        // A device with an empty nickname compares as greater when it is the first argument. Any
        // exception, such as a null second nickname, is printed and treated as equal.
        Collections.sort(datas, new Comparator<AliDeviceInfo>() {
            @Override
            public int compare(AliDeviceInfo o1, AliDeviceInfo o2) {

                try {
                    if (TextUtils.isEmpty(o1.getNickName())) {
                        return 1;
                    }
                    return o1.getNickName().compareTo(o2.getNickName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return 0;
            }
        });
        return datas;

    }

    /**
     * Scans by the cloud iotId rather than by uid; returns null when no device matches.
     */
    public AliDeviceInfo findAliDeviceInfo(String iotId) {
        for (Device dev : devicesList) {
            if (dev.thisDevServerInfo.getIotId().equals(iotId)) {
                return dev.thisDevServerInfo;
            }
        }
        return null;
    }

    /**
     * Starts an asynchronous cloud-info query for every device; results arrive later as EventBus
     * posts.
     */
    public void refreshCloudInfo() {
        for (Device one : devicesList) {
            one.UpdateCloudInfo();
        }
    }
}
