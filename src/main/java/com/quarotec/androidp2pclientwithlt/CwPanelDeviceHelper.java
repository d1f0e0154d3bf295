/*
 * Wraps one Aliyun PanelDevice for a device identified by iotId, letting callers subscribe to its
 * pushes, read and write its properties, and invoke its services. getProperties, setProperties and
 * invokeService each initialise the panel device on first use and forward the request only after
 * init succeeds. An init failure is reported straight to the caller's callback. The PTZ and setter
 * helpers build JSON payloads, either a service call or an "items" property map, and send them
 * through those three methods. Incoming notifications become EventBus messages and field updates
 * on DeviceManager devices.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.quarotec.androidp2pclientwithlt.CW.CwWifiListEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class CwPanelDeviceHelper
        implements Serializable {
    private static final String TAG = "PanelDeviceHelper";

    /**
     * These codes are passed unchanged as ActionType by ptzControl; the device interprets them,
     * and this class only forwards them.
     */
    public static final int PTZ_ACTION_LEFT = 0;     // 向左
    public static final int PTZ_ACTION_RIGHT = 1;     // 向右
    public static final int PTZ_ACTION_UP = 2;     // 向上
    public static final int PTZ_ACTION_DOWN = 3;     // 向下
    public static final int PTZ_ACTION_ZOOM_IN = 8;     // 放大
    public static final int PTZ_ACTION_ZOOM_OUT = 9;     // 缩小

    public static final int PTZ_ACTION_STOP = 100;   // 停止运动
    public static final int PTZ_ACTION_PRESET_SET = 101;   // 预置点设置
    public static final int PTZ_ACTION_PRESET_CALL = 102;   // 预置点调用
    public static final int PTZ_ACTION_IRIS_IN = 103;     // 光圈调大
    public static final int PTZ_ACTION_IRIS_OUT = 104;     // 光圈调小
    public static final int PTZ_ACTION_FOCUS_IN = 105;   // 聚焦调近
    public static final int PTZ_ACTION_FOCUS_OUT = 106;   // 聚焦调远

    public static final int PTZ_ACTION_PRESET_DEL = 107;

    /**
     * ptzControl reports through this callback with the service call's success flag and, in the
     * shown code, always an empty error string.
     */
    public interface EasyResponse {
        /**
         * 错误信息
         *
         * @param success 是否成功
         * @param error   错误信息
         */
        void onResp(boolean success, String error);
    }

    /**
     * 设备实例
     */
    private final PanelDevice panelDevice;

    /**
     * Written into every property and service payload built here.
     */
    private final String iotId;

    /**
     * Used only to initialise the panel device on first use.
     */
    private final Context context;
    /**
     * The constructor does not initialise the panel device; that is deferred to the first get, set
     * or invoke.
     */
    public CwPanelDeviceHelper(Context context, String iotId){
        this.iotId = iotId;
        this.panelDevice = new PanelDevice(iotId);
        this.context = context;
    }

    /**
     * Dispatches each push by topic suffix: "events", "properties" or "status". Nothing happens
     * with the subscription result.
     */
    public void RegisterEvents(){
        IPanelEventCallback pListener = new IPanelEventCallback() {
            @Override
            public void onNotify(String notifyIotId, String topic, Object data) {
                try {
                    if (topic.endsWith("events")) {
                        // If the payload has no identifier, event_id is null, and the exception
                        // from toString lands in the outer catch, so nothing is posted.
                        Object event_id = JSONPath.eval(data, "$.identifier");
                        if(event_id.toString().equals("AlarmEvent")){
                            //ipc通过iot event上报过来的告警事件
                        }
                        else if(event_id.toString().equals("WifiList")){
                            // A WifiList event's $.value is parsed into CwWifiListEvent and posted
                            // as CW_GET_AP_LIST_RESPONSE.
                            CwWifiListEvent clientWifiList = JSON.parseObject(JSONPath.eval(data, "$.value").toString(), CwWifiListEvent.class);
                            EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.CW_GET_AP_LIST_RESPONSE, clientWifiList));
                        }
                    }else if(topic.endsWith("properties")){
                        //监听设备属性有变化
                        Log.i(TAG, "onProperties iotid:" + notifyIotId + " topic:" + topic + " data:" + data);

                        try{
                            DeviceManager.Device d = DeviceManager.getInstance().findDeviceFromUid(notifyIotId);
                            // Any failure while reading StreamVideoQuality, such as a missing item
                            // or no matching device, is swallowed here so that StorageStatus is
                            // still read.
                            try{
                                int value = Integer.parseInt(JSONPath.eval(data, "$.items.StreamVideoQuality.value").toString());
                                d.streamVideoQuality = value;
                            }catch (Exception e){

                            }

                            // A properties push without StorageStatus throws here, and the
                            // surrounding catch silently skips the FORMAT_DEVICE_RESULT post.
                            int storageStatus = Integer.parseInt(JSONPath.eval(data, "$.items.StorageStatus.value").toString());
                            Log.d(TAG,"iotid " + notifyIotId + " StorageStatus:" + storageStatus);
                            EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.FORMAT_DEVICE_RESULT, storageStatus));
                        }catch (Exception e){

                        }
                    }else if(topic.endsWith("status")) {
                        //监听设备上下线状态变化
                        try{
                            // A value of 1 sets loginState to -1000, and any other value sets it
                            // to -1001. A change is posted only for devices DeviceManager knows;
                            // unknown iotIds are skipped.
                            int value = Integer.parseInt(JSONPath.eval(data, "$.status.value").toString());
                            DeviceManager.Device d = DeviceManager.getInstance().findDeviceFromUid(notifyIotId);
                            if(d != null){
                                if(value == 1){
                                    d.loginState = -1000;
                                }else{
                                    d.loginState = -1001;
                                }
                                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.LT_DEVICE_STATE_CHANGE, ""));
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        panelDevice.subAllEvents(pListener, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object o) {
                //订阅结果
            }
        });
    }

    /**
     * Shows the lazy-init flow shared with the next two methods. On the first call isInit is
     * false, so init runs; on success the real request follows, and on failure the callback
     * receives init's own result and data. Later calls skip init.
     */
    public void getProperties(final IPanelCallback callback) {
        if (panelDevice.isInit()) {
            panelDevice.getProperties(callback);
        } else {
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean result, Object data) {
                    if (result) {
                        panelDevice.getProperties(callback);
                    } else {
                        callback.onComplete(result, data);
                    }
                }

            });
        }
    }

    /**
     * Follows the same init-then-forward flow as getProperties; params must be a payload such as
     * SetPropertyParams.toJsonString produces.
     */
    public void setProperties(final String params, final IPanelCallback callback) {
        if (panelDevice.isInit()) {
            panelDevice.setProperties(params, callback);
        } else {
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean result, Object data) {
                    if (result) {
                        panelDevice.setProperties(params, callback);
                    } else {
                        callback.onComplete(result, data);
                    }
                }

            });
        }
    }


    /**
     * Follows the same init-then-forward flow, with a service-call payload as built by ptzControl.
     */
    public void invokeService(final String params, final IPanelCallback callback) {
        if (panelDevice.isInit()) {
            panelDevice.invokeService(params, callback);
        } else {
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean result, Object data) {
                    if (result) {
                        panelDevice.invokeService(params, callback);
                    } else {
                        callback.onComplete(result, data);
                    }
                }
            });
        }
    }

    public void ptzControl(int actionType,int step){
        // With no listener, the service result is dropped.
        ptzControl(actionType,step,null);
    }

    public void ptzControl(int actionType,int step,final EasyResponse respListener){

        String argsStr;
        // Builds a PTZActionControl call for this device. For example, ptzControl(PTZ_ACTION_LEFT,
        // 5) sends the args ActionType 0 and Step 5.
        CwInvokeServiceParams argsJson = new CwInvokeServiceParams();
        argsJson.setIdentifier("PTZActionControl");
        argsJson.setIotId(this.iotId);
        argsJson.addArg("ActionType", actionType);
        argsJson.addArg("Step", step);

        argsStr = argsJson.toJsonString();

        invokeService(argsStr, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {

                // Only the success flag is passed on; the result object is discarded.
                if (null != respListener) {
                    respListener.onResp(success, "");
                }
            }
        });
    }

    public void setStreamVideoQuality(int newStreamVideoQuality, final IPanelCallback callback) {

        // Builds a payload such as {"items":{"StreamVideoQuality":2},"iotId":"<id>"} for a quality
        // of 2, then writes it through setProperties.
        CwPanelDeviceHelper.SetPropertyParams setPropertyParams = new CwPanelDeviceHelper.SetPropertyParams();
        setPropertyParams.addItem("StreamVideoQuality", newStreamVideoQuality);
        setPropertyParams.setIotId(iotId);

        setProperties(setPropertyParams.toJsonString(), callback);
    }

    public void setMonitoringMode(int newMonitoringMode, final IPanelCallback callback) {

        // Uses the same payload shape as setStreamVideoQuality, with the MonitoringMode key.
        CwPanelDeviceHelper.SetPropertyParams setPropertyParams = new CwPanelDeviceHelper.SetPropertyParams();
        setPropertyParams.addItem("MonitoringMode", newMonitoringMode);
        setPropertyParams.setIotId(iotId);

        setProperties(setPropertyParams.toJsonString(), callback);
    }

    //需要传入完整对象
    public void setAlarmPushSettings(LinkedList<AlarmFreqBean> alarmBeanList, final IPanelCallback callback) {

        CwPanelDeviceHelper.SetPropertyParams setPropertyParams = new CwPanelDeviceHelper.SetPropertyParams();
        setPropertyParams.setIotId(iotId);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        // Gson serialises each bean by its fields, so the list becomes an array such as
        // [{"channel":0,"frequency":1}] under AlarmFreq.
        setPropertyParams.addItem("AlarmFreq", gson.toJsonTree(alarmBeanList));

        // This logs a separately built serialisation; it does not affect what is sent.
        Log.d(TAG, "new GsonBuilder().create().toJsonTree(alarmBeanList):" + new GsonBuilder().create().toJsonTree(alarmBeanList));

        setProperties(setPropertyParams.toJsonString(), callback);
    }

    //需要传入完整对象
    public void seIpcPushSetting(IpcAlarmFreqBean bean, final IPanelCallback callback) {

        CwPanelDeviceHelper.SetPropertyParams setPropertyParams = new CwPanelDeviceHelper.SetPropertyParams();
        setPropertyParams.setIotId(iotId);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        // Uses the same AlarmFreq key, but the value is a single object such as {"frequency":1}
        // rather than an array.
        setPropertyParams.addItem("AlarmFreq", gson.toJsonTree(bean));

        setProperties(setPropertyParams.toJsonString(), callback);
    }

    public void setPtzPresetPreviewProperty(String[] ptzPresetImages, final IPanelCallback callback) {

        SetPropertyParams setPropertyParams = new SetPropertyParams();
        setPropertyParams.setIotId(iotId);

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        // The images are sent as a JSON array of strings under PtzPresetPreview.
        setPropertyParams.addItem("PtzPresetPreview", gson.toJsonTree(ptzPresetImages));

        Log.d(TAG, "new GsonBuilder().create().toJsonTree(ptzPresetImages):" + new GsonBuilder().create().toJsonTree(ptzPresetImages));

        setProperties(setPropertyParams.toJsonString(), callback);
    }

    /**
     * Single-object form of AlarmFreq, sent by seIpcPushSetting; the field name becomes the JSON
     * key.
     */
    public static class IpcAlarmFreqBean {

        private int frequency = 0;

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }
    }

    /**
     * Per-channel entry of the AlarmFreq array sent by setAlarmPushSettings.
     */
    public static class AlarmFreqBean {

        private int channel = 0;
        private int frequency = 0;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }
    }

    /**
     * Builds the set-properties payload {"items":{...},"iotId":...}. Because it is an inner class,
     * creating one needs a CwPanelDeviceHelper instance, which the setters above supply
     * implicitly.
     */
    public class SetPropertyParams {
        private static final String ITEMS = "items";
        private JsonObject rootObject = new JsonObject();
        private JsonObject itemsObject = new JsonObject();

        public SetPropertyParams() {
            // Linking itemsObject into the root at construction means each later addItem shows up
            // in toJsonString with no extra step.
            this.rootObject.add("items", this.itemsObject);
        }

        public void setIotId(String iotId) {
            this.rootObject.addProperty("iotId", iotId);
        }

        public int getParamsSize() {
            // Counts what was added through addItem, and keeps counting the detached itemsObject
            // even after setItems has replaced the root's items.
            return this.itemsObject == null ? 0 : this.itemsObject.size();
        }

        /**
         * Replaces the whole items member with the Gson tree of the argument, or with JSON null
         * when it is null. addItem calls made after this go to the detached itemsObject and do not
         * reach toJsonString.
         */
        public <T> void setItems(T items, Class<?> classOfT) {
            if (this.rootObject.has("items")) {
                this.rootObject.remove("items");
            }

            if (null != items) {
                JsonElement stateJsonElement = new Gson().toJsonTree(items, classOfT);
                this.rootObject.add("items", stateJsonElement);
            } else {
                this.rootObject.add("items", (JsonElement) null);
            }

        }


        public void addItem(String key, JsonObject value) {
            this.itemsObject.add(key, value);
        }

        /**
         * A null value is still recorded, written as "key":null.
         */
        public <T> void addItem(String key, T value, Class<?> classOfT) {
            if (null != value) {
                JsonElement stateJsonElement = new Gson().toJsonTree(value, classOfT);
                this.itemsObject.add(key, stateJsonElement);
            } else {
                this.itemsObject.add(key, (JsonElement) null);
            }

        }

        /**
         * Serialises the current root and can be called repeatedly as items are added.
         */
        public String toJsonString() {
            return this.rootObject.toString();
        }

        public void addItem(String key, JsonElement value) {
            this.itemsObject.add(key, value);
        }

        /**
         * The primitive overloads store JSON numbers, booleans or strings; the char overload
         * stores a one-character string.
         */
        public void addItem(String key, short value) {
            this.itemsObject.addProperty(key, value);
        }

        public void addItem(String key, int value) {
            this.itemsObject.addProperty(key, value);
        }

        public void addItem(String key, long value) {
            this.itemsObject.addProperty(key, value);
        }

        public void addItem(String key, float value) {
            this.itemsObject.addProperty(key, value);
        }

        public void addItem(String key, double value) {
            this.itemsObject.addProperty(key, value);
        }

        public void addItem(String key, boolean value) {
            this.itemsObject.addProperty(key, value);
        }

        public void addItem(String key, String value) {
            this.itemsObject.addProperty(key, value);
        }

        public void addItem(String key, char value) {
            this.itemsObject.addProperty(key, value);
        }

    }

}
