package com.quarotec.androidp2pclientwithlt.BindDevice;

import static com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport.next;
import static com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport.showQrCode;
import static com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport.tapAddOnDeviceList;
import static com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.aliyun.iot.cloud.IoTCloud;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void scansQrCodeAndBindsTheCamera() throws Exception {
        CloudTestSupport.signInNewUser();
        String name = "cam" + CloudTestSupport.newPhone();
        IoTCloud.get().addCamera("PRODUCT_KEY_1", name);
        showQrCode("PRODUCT_KEY_1@" + name);

        Activity choose = tapAddOnDeviceList();
        tapRow(choose, 2);
        next();
        Activity bind = next();
        ((SjLineEdit) bind.findViewById(R.id.et_dev_name)).setContent("Hall");
        bind.findViewById(R.id.btn_bind_device).performClick();
        AddDeviceSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogMessage().equals(bind.getString(R.string.bind_success)));

        assertEquals("Hall", AddDeviceSupport.cloudNickName("PRODUCT_KEY_1", name));
    }

    @Test
    public void bindsACameraFoundOnTheLan() {
        CloudTestSupport.signInNewUser();
        String name = "cam" + CloudTestSupport.newPhone();
        IoTCloud.get().addCamera("PRODUCT_KEY_2", name);
        System.setProperty("lan.cameras", "PRODUCT_KEY_2@" + name + ",192.168.1.20,admin,secret");

        tapRow(tapAddOnDeviceList(), 0);
        tapRow(next(), 2);
        Activity lan = next();
        AddDeviceSupport.idle(java.time.Duration.ofMillis(1500));
        android.widget.ListView list = lan.findViewById(R.id.id_lan_device_listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_lan_dev).performClick();
        Activity bind = next();
        bind.findViewById(R.id.btn_bind_device).performClick();
        AddDeviceSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogMessage().equals(bind.getString(R.string.bind_success)));

        assertEquals(bind.getString(R.string.living_room), AddDeviceSupport.cloudNickName("PRODUCT_KEY_2", name));
        System.clearProperty("lan.cameras");
    }
}
