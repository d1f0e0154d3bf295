// Stand-in for the Aliyun device-center SDK's Wi-Fi provisioning (AddDeviceBiz): no Alink device listens here,
// so after the pre-check and the given timeout the listener is told that provisioning failed.
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

public class AddDeviceBiz {
    private static final AddDeviceBiz INSTANCE = new AddDeviceBiz();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceInfo device;
    private IAddDeviceListener listener;

    public static AddDeviceBiz getInstance() {
        return INSTANCE;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public void startAddDevice(Context context, final IAddDeviceListener l) {
        listener = l;
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean ok = device != null && device.productKey != null && !device.productKey.isEmpty();
                l.onPreCheck(ok, ok ? null : new DCErrorCode("PRECHECK_FAIL", "no product key"));
                if (ok) l.onProvisionPrepare(1);
            }
        });
    }

    /**
     * Hands the Wi-Fi name and password to the device; timeoutSec later the result is reported.
     */
    public void toggleProvision(String ssid, String password, int timeoutSec) {
        final IAddDeviceListener l = listener;
        if (l == null) return;
        l.onProvisioning();
        l.onProvisionStatus(new ProvisionStatus("BROADCASTING"));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                l.onProvisionedResult(false, device, new DCErrorCode("PROVISION_TIMEOUT", "no device answered"));
            }
        }, timeoutSec * 1000L);
    }
}
