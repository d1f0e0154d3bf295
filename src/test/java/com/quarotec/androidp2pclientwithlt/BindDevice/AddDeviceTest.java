package com.quarotec.androidp2pclientwithlt.BindDevice;

import static com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport.next;
import static com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport.showQrCode;
import static com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport.tapAddOnDeviceList;
import static com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.cloud.IoTCloud;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.HomeActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.DBService;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        System.clearProperty("lan.cameras");
        System.clearProperty("lan.cameras.pairing");
        System.clearProperty("zbar.camera.picture");
        GlobalData.last_login_type = 0;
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

        tapRow(tapAddOnDeviceList(), 2);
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
        AddDeviceSupport.idle(Duration.ofMillis(1500));
        ListView list = lan.findViewById(R.id.id_lan_device_listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_lan_dev).performClick();
        Activity bind = next();
        bind.findViewById(R.id.btn_bind_device).performClick();
        AddDeviceSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogMessage().equals(bind.getString(R.string.bind_success)));

        assertEquals(bind.getString(R.string.living_room), AddDeviceSupport.cloudNickName("PRODUCT_KEY_2", name));
    }

    @Test
    public void cameraScansThePhoneJoinsTheWifiAndIsBound() {
        CloudTestSupport.signInNewUser();
        System.setProperty("lan.cameras", "PRODUCT_KEY_3@cam9,192.168.1.21,admin,secret;PRODUCT_KEY_3@other,192.168.1.22,admin,x");
        System.setProperty("lan.cameras.pairing", "PRODUCT_KEY_3@cam9");

        tapRow(tapAddOnDeviceList(), 0);
        tapRow(next(), 4);
        Activity wifi = next();
        ((SjLineEdit) wifi.findViewById(R.id.et_wifi_ssid)).setContent("home");
        ((SjLineEdit) wifi.findViewById(R.id.et_wifi_password)).setContent("pw123456");
        wifi.findViewById(R.id.btn_next).performClick();
        Activity power = next();
        AddDeviceSupport.idle(Duration.ofSeconds(7));
        power.findViewById(R.id.btn_next).performClick();
        Activity show = next();
        AddDeviceSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity connected = next();
        AddDeviceSupport.idle(Duration.ofSeconds(2));

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(connected instanceof IpcWifiConnectionActivity);
        assertEquals("PRODUCT_KEY_3@cam9", connected.getIntent().getStringExtra(IpcWifiConnectionActivity.ARG_BIND_GID));
        assertEquals("home", ipc.android.sdk.impl.LanCameras.find("PRODUCT_KEY_3@cam9").wifiSsid);
        assertTrue(show.isFinishing());
        connected.findViewById(R.id.btn_next).performClick();
        Activity bind = next();
        bind.findViewById(R.id.btn_bind_device).performClick();
        AddDeviceSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogMessage().equals(bind.getString(R.string.bind_success)));
    }

    @Test
    public void refusesAQrCodeWithAnUnknownProductKey() throws Exception {
        CloudTestSupport.signInNewUser();
        showQrCode("PRODUCT_KEY_X@nvr1");

        tapRow(tapAddOnDeviceList(), 1);
        tapRow(next(), 3);
        next();
        Activity bind = next();
        bind.findViewById(R.id.btn_bind_device).performClick();
        AddDeviceSupport.idle(Duration.ofMillis(500));

        assertEquals(bind.getString(R.string.bind_fail_not_sup), dialogMessage());
    }

    @Test
    public void bindingWithoutAnAccountStoresTheCameraOnThePhone() throws Exception {
        GlobalData.last_login_type = -1;
        System.setProperty("lan.cameras", "PRODUCT_KEY_4@nvr7,192.168.1.30,admin,nvrpw,NVS-NVR;PRODUCT_KEY_4@ipc7,192.168.1.31,admin,x");

        tapRow(tapAddOnDeviceList(), 1);
        tapRow(next(), 2);
        Activity lan = next();
        AddDeviceSupport.idle(Duration.ofMillis(1500));
        ListView list = lan.findViewById(R.id.id_lan_device_listview);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_lan_dev).performClick();
        Activity bind = next();
        ((SjLineEdit) bind.findViewById(R.id.et_dev_name)).setContent("Shop");
        bind.findViewById(R.id.btn_bind_device).performClick();

        Activity home = next();
        assertTrue(home instanceof HomeActivity);
        // Home is the task's one root: starting it again returns to it instead of stacking another
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, home.getPackageManager().getActivityInfo(home.getComponentName(), 0).launchMode);
        DBService db = new DBService(bind);
        HashMap<String, Object> row = db.queryDevice("select * from lt_device_local where _gid=?", new String[]{"PRODUCT_KEY_4@nvr7"});
        db.close();
        assertEquals("Shop", row.get("_name"));
        assertEquals("nvrpw", row.get("_passwd"));
    }

    @Test
    public void refusesAnEmptyDeviceName() throws Exception {
        CloudTestSupport.signInNewUser();
        String name = "cam" + CloudTestSupport.newPhone();
        IoTCloud.get().addCamera("PRODUCT_KEY_5", name);
        showQrCode("PRODUCT_KEY_5@" + name);

        tapRow(tapAddOnDeviceList(), 2);
        next();
        Activity bind = next();
        ((SjLineEdit) bind.findViewById(R.id.et_dev_name)).setContent("");
        bind.findViewById(R.id.btn_bind_device).performClick();
        AddDeviceSupport.idle(Duration.ofMillis(500));

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(AddDeviceSupport.cloudNickName("PRODUCT_KEY_5", name));
    }
}
