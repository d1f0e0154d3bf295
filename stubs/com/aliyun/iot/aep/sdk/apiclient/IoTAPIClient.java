// Stand-in for the Aliyun IoT API client SDK: sends a request to the in-memory cloud (com.aliyun.iot.cloud.IoTCloud)
// instead of the network; "iotAuth" requests carry the signed-in session's iotToken. The callback runs on the calling thread.
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.cloud.IoTCloud;

public class IoTAPIClient {

    public void send(IoTRequest request, IoTCallback callback) {
        IoTCloud.Reply reply;
        try {
            String iotToken = null;
            if ("iotAuth".equals(request.getAuthType())) {
                IoTCredentialData credential = IoTCredentialManageImpl.getInstance(null).getIoTCredential();
                iotToken = credential == null ? null : credential.iotToken;
            }
            reply = IoTCloud.get().call(request.getPath(), request.getParams(), iotToken);
        } catch (RuntimeException e) {
            callback.onFailure(request, e);
            return;
        }
        callback.onResponse(request, new IoTResponse(reply.code, reply.message, reply.data));
    }
}
