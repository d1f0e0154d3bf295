package com.quarotec.androidp2pclientwithlt;

import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.idleUntil;
import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.newPhone;
import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.signInNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aliyun.iot.cloud.CloudCamera;
import com.aliyun.iot.cloud.IoTCloud;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.Result;
import com.quarotec.androidp2pclientwithlt.testsupport.SettingsScreensSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    public static class ListResult {
        public volatile EventMsg.SuccessOrNot result;

        @Subscribe
        public void Event(EventMsg msg) {
            if (msg._msg_type == 66048) {
                result = (EventMsg.SuccessOrNot) msg._msg_body;
            }
        }
    }

    private final ListResult listResult = new ListResult();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listResult);
    }

    @Test
    public void fillsItsListFromTheAccountAndFindsTheCameraByUid() {
        signInNewUser();
        String name = "cam" + newPhone();
        CloudCamera camera = IoTCloud.get().addCamera("PRODUCT_KEY_1", name);
        CwUserClient.getInstance().BindDevice(name, "PRODUCT_KEY_1", new Result());
        CwUserClient.getInstance().ChangeDeviceNickName(camera.iotId, "Hall", new Result());
        EventBus.getDefault().register(listResult);

        CwUserClient.getInstance().GetDevicesList();
        idleUntil(() -> listResult.result != null);

        assertTrue(listResult.result.result);
        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(camera.iotId);
        assertEquals("Hall", device.titleName);
        assertEquals("PRODUCT_KEY_1", device.password);
        assertEquals(name, device.username);
        assertEquals(DeviceManager.Device.STATE_DEVICE_ONLINE, device.loginState);
        assertNull(DeviceManager.getInstance().findDeviceFromUid("iot-unknown"));
    }

    @Test
    public void namesAChannelsThumbnailWhileAnotherNvrHasNoChannelsYet() {
        SettingsScreensSupport.bindNvr();
        DeviceManager.Device unread = new DeviceManager.Device("iot-nvr-unread");
        unread.isNVR = true;
        synchronized (DeviceManager.getInstance().lt_locker) {
            DeviceManager.getInstance().devicesList.add(0, unread);
        }

        String channel = SettingsScreensSupport.channel.iotId;
        assertEquals(SettingsScreensSupport.nvr.iotId + ".jpg_ch0.jpg", DeviceManager.getInstance().getDeviceThumbName(channel));
    }
}
