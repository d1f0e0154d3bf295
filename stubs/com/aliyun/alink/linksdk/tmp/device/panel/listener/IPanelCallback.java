// Stand-in for the Aliyun thing-model SDK (linksdk tmp): the result of a panel call; data is the reply's JSON text.
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {
    void onComplete(boolean success, Object data);
}
