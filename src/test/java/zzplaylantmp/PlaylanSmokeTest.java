package zzplaylantmp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.aliyun.iot.cloud.CloudCamera;
import com.aliyun.iot.cloud.IoTCloud;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.audio.LiveIntercomException;
import com.aliyun.iotx.linkvisual.media.audio.listener.LiveIntercomV2Listener;
import com.quarotec.androidp2pclientwithlt.*;
import com.quarotec.androidp2pclientwithlt.CW.MyAliIntercom;
import com.quarotec.androidp2pclientwithlt.adapters.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlaylanSmokeTest {
    static <T extends Activity> T start(Class<T> c, Intent i) {
        org.robolectric.android.controller.ActivityController<T> ctl = i == null ? Robolectric.buildActivity(c) : Robolectric.buildActivity(c, i);
        ctl.get().setTheme(R.style.AppTheme);
        return ctl.setup().get();
    }

    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.yield(); }
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    String bindCamera() {
        CloudTestSupport.signInNewUser();
        String name = "cam" + CloudTestSupport.newPhone();
        CloudCamera camera = IoTCloud.get().addCamera("PRODUCT_KEY_1", name);
        CwUserClient.getInstance().BindDevice(name, "PRODUCT_KEY_1", new CloudTestSupport.Result());
        CwUserClient.getInstance().GetDevicesList();
        CloudTestSupport.idleUntil(() -> DeviceManager.getInstance().findDeviceFromUid(camera.iotId) != null);
        return camera.iotId;
    }

    @Test public void ipcLive() {
        String iotId = bindCamera();
        DeviceManager.Device d = DeviceManager.getInstance().findDeviceFromUid(iotId);
        HomeDeviceListAdapter2.DeviceInfo info = new HomeDeviceListAdapter2.DeviceInfo();
        info.uid = iotId; info.title = "Hall"; info.username = d.username; info.password = d.password; info.isOnline = true;
        ArrayList<HomeDeviceListAdapter2.DeviceInfo> list = new ArrayList<>();
        list.add(info);
        P2pIPCRealplayActivity a = start(P2pIPCRealplayActivity.class, new Intent().putExtra("ARG_POSITION", 0).putExtra("ARG_DEVICE_LIST", list).putExtra("ARG_DEVICE_MSG", "1"));
        idle(3000);
        assertFalse(a.isFinishing());
        System.out.println("TITLE " + ((TextView) a.findViewById(R.id.toolbar_title)).getText());
    }

    @Test public void playback() {
        String iotId = bindCamera();
        long t = System.currentTimeMillis() - 3600_000;
        LTSDCardPlaybackActivity a = start(LTSDCardPlaybackActivity.class, new Intent().putExtra("ARG_PLAY_TITLE", "Hall").putExtra("ARG_SERIAL_ID", iotId).putExtra("ARG_WANT_PLAY_TIME", t));
        idle(1500);
        System.out.println("SD " + ((TextView) a.findViewById(R.id.playback_time_text)).getText());
        LT_CloudPlaybackActivity b = start(LT_CloudPlaybackActivity.class, new Intent().putExtra("ARG_TITLE", "Hall").putExtra("ARG_GID", "nope"));
        idle(1500);
        System.out.println("CLOUD " + ((TextView) b.findViewById(R.id.toolbar_title)).getText() + " / " + ((TextView) b.findViewById(R.id.playback_time_text)).getText());
        final boolean[] ready = {false};
        MyAliIntercom ic = new MyAliIntercom(a, iotId, AudioParams.AUDIOPARAM_MONO_8K_G711A);
        ic.setLiveIntercomV2Listener(new LiveIntercomV2Listener() {
            public void onTalkReady() { ready[0] = true; }
            public void onRecordStart() {}
            public void onRecordEnd() {}
            public void onRecordBufferReceived(byte[] b, int o, int c) {}
            public void onError(LiveIntercomException e) { System.out.println("ERR " + e.getMessage()); }
        });
        ic.start();
        idle(1000);
        System.out.println("TALK READY " + ready[0]);
        ic.setMute(false);
        ic.stop();
    }

    @Test public void lan() {
        System.setProperty("lan.cameras", "AAA@x,192.168.1.10,admin,123456;BBB@x,192.168.1.11,admin,secret");
        LanDeviceListActivity a = start(LanDeviceListActivity.class, null);
        idle(1500);
        ListView lv = a.findViewById(R.id.lan_device_listview);
        assertEquals(2, lv.getAdapter().getCount());
        LanDeviceListActivity.LanDevice d0 = (LanDeviceListActivity.LanDevice) lv.getAdapter().getItem(0);
        LanDeviceListActivity.LanDevice d1 = (LanDeviceListActivity.LanDevice) lv.getAdapter().getItem(1);
        System.out.println("D0 " + d0.uid + " " + d0.isLogin + " D1 " + d1.uid + " " + d1.isLogin);
        int idx = d1.isLogin ? 0 : 1;
        lv.performItemClick(null, idx, idx);
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.et_lan_login_user)).setText("admin");
        ((EditText) dlg.findViewById(R.id.et_lan_login_pwd)).setText("bad");
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        lv.performItemClick(null, idx, idx);
        dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.et_lan_login_user)).setText("admin");
        ((EditText) dlg.findViewById(R.id.et_lan_login_pwd)).setText("secret");
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next == null) next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("NEXT " + next);
        LanDeviceRealplayerActivity r = start(LanDeviceRealplayerActivity.class, next);
        idle(1500);
        r.findViewById(R.id.id_portrait_ctrl_btn12).performClick();
        Intent pb = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("PB " + pb);
        LanPlaybackActivity p = start(LanPlaybackActivity.class, pb);
        idle(500);
        System.out.println("PBLIST " + ((ListView) p.findViewById(R.id.lan_record_listview)).getAdapter().getCount());

        LanUpgradeActivity u = start(LanUpgradeActivity.class, null);
        idle(1500);
        ListView ul = u.findViewById(R.id.lan_upgrade_listview);
        System.out.println("UPG " + ul.getAdapter().getCount());
        ul.performItemClick(null, 0, 0);
        u.findViewById(R.id.main_toolbar_iv_right).performClick();
        idle(1000);
        LanUpgradeActivity.LanUpgradeDevice ud = (LanUpgradeActivity.LanUpgradeDevice) ul.getAdapter().getItem(0);
        System.out.println("UPG0 " + ud.upgradeProgress + " fw=" + ud.firmwareShowStr);
    }

    @Test public void tools() {
        NvrTmpLoginPwdGenActivity n = start(NvrTmpLoginPwdGenActivity.class, new Intent().putExtra("ARG_SERIAL_NUM", "SN123"));
        System.out.println(((TextView) n.findViewById(R.id.tv_nvr_tmp_pwd)).getText());
        ToolDiskCalculatorActivity c = start(ToolDiskCalculatorActivity.class, null);
        c.findViewById(R.id.btn_disk_calc).performClick();
        System.out.println("EMPTY " + ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.et_disk_channels)).setText("4");
        ((EditText) c.findViewById(R.id.et_disk_bitrate)).setText("2048");
        ((EditText) c.findViewById(R.id.et_disk_days)).setText("30");
        c.findViewById(R.id.btn_disk_calc).performClick();
        System.out.println(((TextView) c.findViewById(R.id.tv_disk_result)).getText());
    }
}
