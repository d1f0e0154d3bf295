package zzsettingstmp;

import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.idleUntil;
import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.newPhone;
import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.signInNewUser;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.aliyun.iot.cloud.CameraXmlHandler;
import com.aliyun.iot.cloud.CloudCamera;
import com.aliyun.iot.cloud.IoTCloud;
import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.*;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.Result;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsSmokeTest {
    static class L implements SettingChangeListener {
        volatile Boolean init, flip, sync, rec, md;
        public void OnSettingInitResult(boolean r) { init = r; }
        public void OnFormatResult(boolean r) {}
        public void OnSetVideoCaptureResult(boolean r) { flip = r; }
        public void OnSetAlarmLinkageResult(boolean r) {}
        public void OnSetMotionSensitivityResult(boolean r) { md = r; }
        public void OnSetPDSensitivityResult(boolean r) {}
        public void OnSetStreamQualityResult(boolean r) {}
        public void OnSetRecordModeResult(boolean r) { rec = r; }
        public void OnRebootResult(boolean r) {}
        public void OnRestoreResult(boolean r) {}
        public void OnSetWifiConfigResult(boolean r) {}
        public void OnSyncTimeResult(boolean r) { sync = r; }
    }

    public static class Sink {
        final List<EventMsg> msgs = new ArrayList<>();
        @Subscribe
        public void Event(EventMsg m) { synchronized (msgs) { msgs.add(m); } }
        boolean has(int type) { synchronized (msgs) { for (EventMsg m : msgs) if (m._msg_type == type) return true; } return false; }
        EventMsg.LanSettingExchangeResult result(int cmd) { synchronized (msgs) { for (EventMsg m : msgs) if (m._msg_type == EventMsg.LAN_SETTING_EXCHANGE_RESULT && ((EventMsg.LanSettingExchangeResult) m._msg_body).cmd == cmd) return (EventMsg.LanSettingExchangeResult) m._msg_body; } return null; }
    }

    @Test
    public void flow() {
        signInNewUser();
        String name = "cam" + newPhone();
        CloudCamera camera = IoTCloud.get().addCamera("PRODUCT_KEY_1", name);
        camera.handler = new CameraXmlHandler();
        CwUserClient.getInstance().BindDevice(name, "PRODUCT_KEY_1", new Result());
        Sink sink = new Sink();
        EventBus.getDefault().register(sink);
        L l = new L();
        LanSettingCtrl ctrl = new LanSettingCtrl(camera.iotId, 0, "", "", false, false, false, l);
        idleUntil(() -> l.init != null && sink.has(EventMsg.SETTING_ABILITY_RESULT));
        assertTrue(l.init);
        assertTrue(ctrl.isAllReady());
        assertTrue(ctrl.pdSuppport);
        assertTrue(ctrl.mdSupport);
        assertEquals("60", ctrl.m_audio_config.getVolume());
        assertEquals(70, ctrl.getMotionSensitivity());
        assertEquals(60, ctrl.getPDSensitivity());
        assertEquals(2, ctrl.getRecordMode());
        assertEquals("HomeNet", ctrl.getCurrWifiSSID());
        assertEquals(1, ctrl.getStorageInfo().size());
        assertEquals(40, ctrl.mTemperatureHumilityAlarm.temp_upper_limit);
        assertEquals("127.0.0.1", ctrl.mServerCfg.FTPList.get(0).ServerIP);
        assertEquals(2, ctrl.m_video_config.encode.EncodeList.size());
        assertEquals(3, ctrl.m_media_capability.videoCaps.size());

        VideoFlip vf = new VideoFlip(); vf.hflip = 1; vf.vflip = 1;
        assertTrue(ctrl.setVideoFlip(vf));
        assertTrue(ctrl.setRecordMode(1));
        assertTrue(ctrl.syncTime(Locale.getDefault()));
        assertTrue(ctrl.setMotionSensitivity(0));
        idleUntil(() -> l.flip != null && l.rec != null && l.sync != null && l.md != null);
        assertTrue(l.flip && l.rec && l.sync && l.md);
        assertEquals(0, ctrl.getMotionSensitivity());

        // read back through a new controller
        L l2 = new L();
        LanSettingCtrl ctrl2 = new LanSettingCtrl(camera.iotId, 0, "", "", false, false, false, l2);
        idleUntil(() -> l2.init != null);
        assertEquals(1, ctrl2.getVideoFlip().hflip);
        assertEquals(1, ctrl2.getRecordMode());
        assertEquals(0, ctrl2.getMotionSensitivity());

        ctrl2.refreshWifiListRequest();
        idleUntil(() -> sink.has(EventMsg.SETTING_INIT_RESULT));
        assertEquals(3, ctrl2.getWifiList().size());
        assertTrue(ctrl2.setWifiConfig("OPEN", "Guest", ""));
        idleUntil(() -> sink.has(EventMsg.SETTING_SET_WIFI_RESULT));
        assertEquals("Guest", ctrl2.getCurrWifiSSID());

        ctrl2.formatStorage("sd1");
        ctrl2.P2PSystemControl(1014, "");
        idleUntil(() -> sink.result(1014) != null);
        assertTrue(sink.result(1014).response.contains("Free=\"30720\""));

        ctrl2.P2PSetDevConfig(833, "<?xml version=\"1.0\" encoding=\"gb2312\"?><Temp_humidity temp_upper_limit=\"35\"/>");
        idleUntil(() -> sink.result(833) != null);
        assertTrue(sink.has(EventMsg.SETTING_SET_SUCCESS));
        ctrl2.P2PGetDevConfig(812, null);
        idleUntil(() -> sink.result(812) != null);
        assertTrue(sink.result(812).response, sink.result(812).response.contains("temp_upper_limit=\"35\""));
        assertTrue(sink.result(812).response.contains("IOOutputAction"));

        ctrl2.P2PGetDevConfig(9999, null);
        idleUntil(() -> sink.result(9999) != null);
        assertEquals(-1, sink.result(9999).flag);

        // OSD screen reads, changes, reads back
        CurrentCtrl.getInstance().setCurrentCtrl(ctrl2);
        ActivityController<OSDSettingsActivity> c = Robolectric.buildActivity(OSDSettingsActivity.class).setup();
        OSDSettingsActivity a = c.get();
        EditText title = a.findViewById(R.id.osd_title_edit);
        idleUntil(() -> title.getText().toString().equals("Camera"));
        title.setText("Garden");
        a.findViewById(R.id.btn_save).performClick();
        idleUntil(() -> sink.result(532) != null);
        c.destroy();
        ActivityController<OSDSettingsActivity> c2 = Robolectric.buildActivity(OSDSettingsActivity.class).setup();
        EditText title2 = c2.get().findViewById(R.id.osd_title_edit);
        idleUntil(() -> title2.getText().toString().equals("Garden"));

        // select list
        Intent it = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectListActivity.class);
        ArrayList<String> items = new ArrayList<>(); items.add("a"); items.add("b");
        it.putExtra("ARG_ARRAY", items); it.putExtra("ARG_TITLE", "T"); it.putExtra("ARG_SELECTED_ITEM", "b");
        SelectListActivity s = Robolectric.buildActivity(SelectListActivity.class, it).setup().get();
        android.widget.ListView lv = s.findViewById(R.id.select_list_view);
        assertEquals(1, lv.getCheckedItemPosition());
        lv.performItemClick(null, 0, 0);
        assertEquals(android.app.Activity.RESULT_FIRST_USER, org.robolectric.Shadows.shadowOf(s).getResultCode());
        assertEquals("a", org.robolectric.Shadows.shadowOf(s).getResultIntent().getStringExtra("ARG_SELECT_RESULT"));
        EventBus.getDefault().unregister(sink);
    }
}
