package com.quarotec.androidp2pclientwithlt;

import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.idleUntil;
import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.newPhone;
import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.signInNewUser;
import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.cloud.CloudCamera;
import com.aliyun.iot.cloud.IoTCloud;
import com.quarotec.androidp2pclientwithlt.CW.AliDeviceInfo;
import com.quarotec.androidp2pclientwithlt.CW.ListBindingDeviceRequest;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CwUserClientTest {

    private static List<AliDeviceInfo> listDevices() {
        AtomicReference<List<AliDeviceInfo>> list = new AtomicReference<>();
        new ListBindingDeviceRequest().request(ListBindingDeviceRequest.TOTAL_DEVICE, new ListBindingDeviceRequest.Callback() {
            public boolean isPointToMainThread() { return true; }
            public void onSuccess(List<AliDeviceInfo> deviceList) { list.set(deviceList); }
            public void onFailed(int code, String errorMsg) { throw new AssertionError("list failed " + code); }
        });
        idleUntil(() -> list.get() != null);
        return list.get();
    }

    private static CloudCamera bindNewCamera() {
        String name = "cam" + newPhone();
        System.setProperty("iot.cloud.cameras", "PRODUCT_KEY_1@" + name);
        Result bound = new Result();
        CwUserClient.getInstance().BindDevice(name, "PRODUCT_KEY_1", bound);
        assertTrue(bound.await().response != null);
        return IoTCloud.get().findCamera("PRODUCT_KEY_1", name);
    }

    @Test
    public void registersWithTheSmsCodeAndSignsInKeepingTheLogin() {
        String username = signInNewUser();

        CwUserClient.CwLoginResponse saved = JSON.parseObject(
                PreferencesStoreCw.GetLoginInfo(RuntimeEnvironment.getApplication()), CwUserClient.CwLoginResponse.class);
        assertEquals(username, saved.data.user_name);
        assertEquals(username, GlobalData.loginUserName);
    }

    @Test
    public void refusesAWrongPassword() {
        String username = signInNewUser();

        Result login = new Result();
        CwUserClient.getInstance().LoginWithAccountQuarotec(username, "Wrong0pass", login);

        assertEquals(Integer.valueOf(11119), login.await().errorCode);
    }

    @Test
    public void bindsACameraThatThenShowsInTheListAndCannotBeBoundByAnother() {
        signInNewUser();
        CloudCamera camera = bindNewCamera();

        List<AliDeviceInfo> list = listDevices();
        assertEquals(1, list.size());
        assertEquals(camera.iotId, list.get(0).getIotId());
        assertEquals(1, list.get(0).getOwned());
        assertTrue(list.get(0).isOnline());

        signInNewUser();
        IoTCloud.get().addCamera("PRODUCT_KEY_1", camera.deviceName);
        Result other = new Result();
        CwUserClient.getInstance().BindDevice(camera.deviceName, "PRODUCT_KEY_1", other);
        assertEquals(Integer.valueOf(2064), other.await().errorCode);
    }

    @Test
    public void renamesABoundCameraByItsQrCodeId() {
        signInNewUser();
        CloudCamera camera = bindNewCamera();

        Result renamed = new Result();
        CwUserClient.getInstance().ChangeDeviceNickName1("PRODUCT_KEY_1@" + camera.deviceName, "Garage", renamed);
        renamed.await();

        assertEquals("Garage", listDevices().get(0).getNickName());
    }

    @Test
    public void cloudStorageIsNotBoughtUntilTheCloudSaysSo() {
        signInNewUser();
        CloudCamera camera = bindNewCamera();
        assertNull(CwCloudClient.getInstance().GetCloudInfoFromHistory(camera.iotId));

        Result info = new Result();
        CwCloudClient.getInstance().GetCloudInfo(camera.iotId, info);

        CwCloudClient.DeviceCloudInfo cloudInfo = (CwCloudClient.DeviceCloudInfo) info.await().response;
        assertEquals(CwCloudClient.CLOUD_STATUS_NO_CLOUD, cloudInfo.getCloudStatus());
        assertEquals(CwCloudClient.CLOUD_STATUS_NO_CLOUD, CwCloudClient.getInstance().GetCloudInfoFromHistory(camera.iotId).getCloudStatus());
    }
}
