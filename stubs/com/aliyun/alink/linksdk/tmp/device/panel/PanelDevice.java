// Stand-in for the Aliyun thing-model SDK (linksdk tmp): reads and sets a bound camera's properties, invokes its services
// and subscribes to its notifications on the in-memory cloud, as the signed-in session. Callbacks run on the calling
// thread with the reply as JSON text {"code":..,"data":..,"message":..}.
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.cloud.CloudCamera;
import com.aliyun.iot.cloud.IoTCloud;

import java.util.HashMap;
import java.util.Map;

public class PanelDevice {
    private final String iotId;
    private boolean init = false;

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    public boolean isInit() {
        return init;
    }

    public void init(Context context, IPanelCallback callback) {
        IoTCloud.Reply reply = call("/thing/info/get", null);
        init = reply.code == 200;
        answer(reply, callback);
    }

    public void getProperties(IPanelCallback callback) {
        answer(call("/thing/properties/get", null), callback);
    }

    public void getStatus(IPanelCallback callback) {
        answer(call("/thing/status/get", null), callback);
    }

    public void setProperties(String params, IPanelCallback callback) {
        answer(call("/thing/properties/set", JSON.parseObject(params)), callback);
    }

    public void invokeService(String params, IPanelCallback callback) {
        answer(call("/thing/service/invoke", JSON.parseObject(params)), callback);
    }

    public void subAllEvents(final IPanelEventCallback eventCallback, IPanelCallback callback) {
        IoTCloud.Reply reply = IoTCloud.get().subscribe(token(), iotId, new CloudCamera.Listener() {
            @Override
            public void onNotify(String notifyIotId, String topic, String data) {
                eventCallback.onNotify(notifyIotId, topic, data);
            }
        });
        answer(reply, callback);
    }

    private IoTCloud.Reply call(String path, JSONObject params) {
        Map<String, Object> p = params == null ? new HashMap<String, Object>() : params;
        p.put("iotId", iotId);
        return IoTCloud.get().call(path, p, token());
    }

    private static String token() {
        IoTCredentialData credential = IoTCredentialManageImpl.getInstance(null).getIoTCredential();
        return credential == null ? null : credential.iotToken;
    }

    private static void answer(IoTCloud.Reply reply, IPanelCallback callback) {
        JSONObject json = new JSONObject();
        json.put("code", reply.code);
        json.put("data", reply.data);
        json.put("message", reply.message);
        callback.onComplete(reply.code == 200, json.toJSONString());
    }
}
