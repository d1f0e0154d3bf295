package com.quarotec.androidp2pclientwithlt;

import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.idleUntil;
import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.newPhone;
import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.signInNewUser;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONPath;
import com.aliyun.iot.cloud.CloudCamera;
import com.aliyun.iot.cloud.IoTCloud;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.Result;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CwPanelDeviceHelperTest {
    public static class StorageStatus {
        public volatile Integer status;

        @Subscribe
        public void Event(EventMsg msg) {
            if (msg._msg_type == 66311) {
                status = (Integer) msg._msg_body;
            }
        }
    }

    private final StorageStatus storage = new StorageStatus();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(storage);
    }

    @Test
    public void readsTheCameraPropertiesAndPostsAStorageStatusTheCameraReports() {
        signInNewUser();
        String name = "cam" + newPhone();
        CloudCamera camera = IoTCloud.get().addCamera("PRODUCT_KEY_1", name);
        CwUserClient.getInstance().BindDevice(name, "PRODUCT_KEY_1", new Result());
        CwPanelDeviceHelper helper = new CwPanelDeviceHelper(RuntimeEnvironment.getApplication(), camera.iotId);

        AtomicReference<Object> properties = new AtomicReference<>();
        helper.getProperties((success, data) -> properties.set(success ? data : "failed"));
        idleUntil(() -> properties.get() != null);
        assertEquals(0, JSONPath.eval(properties.get(), "$.data.StreamVideoQuality.value"));

        EventBus.getDefault().register(storage);
        helper.RegisterEvents();
        camera.reportProperty("StorageStatus", 2);
        idleUntil(() -> storage.status != null);

        assertEquals(Integer.valueOf(2), storage.status);
    }
}
