// Stand-in for the Aliyun thing-model SDK (linksdk tmp): a device notification (topic ends in events, properties or status).
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelEventCallback {
    void onNotify(String iotId, String topic, Object data);
}
