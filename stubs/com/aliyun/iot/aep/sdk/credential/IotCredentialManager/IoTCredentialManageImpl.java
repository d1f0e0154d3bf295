// Stand-in for the Aliyun IoT credential SDK: holds the process's one session credential, set by LoginBusiness.
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import android.app.Application;

import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;

public class IoTCredentialManageImpl implements IoTCredentialManage {
    private static final IoTCredentialManageImpl INSTANCE = new IoTCredentialManageImpl();
    private volatile IoTCredentialData credential;

    public static IoTCredentialManageImpl getInstance(Application application) {
        return INSTANCE;
    }

    @Override
    public IoTCredentialData getIoTCredential() {
        return credential;
    }

    public void setIoTCredential(IoTCredentialData credential) {
        this.credential = credential;
    }
}
