package com.quarotec.androidp2pclientwithlt;

import static com.quarotec.androidp2pclientwithlt.testsupport.LiveViewSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.blankj.utilcode.util.FileUtils;
import com.quarotec.androidp2pclientwithlt.MainFragments.HistoryFileFragment;
import com.quarotec.androidp2pclientwithlt.MainFragments.MyHomePageFragment;
import com.quarotec.androidp2pclientwithlt.dataStore.DBService;
import com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.LiveViewSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.LoginSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.SettingsSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigInteger;
import java.net.URI;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * The LAN side without an account: the personal page's tools, the LAN cameras' live view, recording and firmware upgrade.
 * Camera 0 uses the default LAN user (admin/123456); camera 1 has its own password.
 */
@RunWith(RobolectricTestRunner.class)
public class LanTest {
    private static int sRun;

    @Before
    public void lan() {
        GlobalData.last_login_type = -1;
        LanDeviceManager.getInstance().lanDeviceList.clear();
        int n = ++sRun;
        System.setProperty("lan.cameras", "PRODUCT_KEY_1@a" + n + ",192.168.1.20,admin,123456;"
                + "PRODUCT_KEY_1@b" + n + ",192.168.1.21,admin,secret9");
    }

    @After
    public void off() {
        System.clearProperty("lan.cameras");
        GlobalData.last_login_type = 0;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The personal page's tools row opens the tools list; its row tagged tag opens the tool. */
    private static Activity openTool(int tag) {
        HomeActivity home = LiveViewSupport.openHome();
        View mine = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyHomePageFragment) mine = f.getView();
        }
        mine.findViewWithTag(8).performClick();
        Activity tools = AddDeviceSupport.next();
        tools.findViewById(R.id.id_add_item_root).findViewWithTag(tag).performClick();
        idle(100);
        return AddDeviceSupport.next();
    }

    /** The LAN device list with both cameras found; taps the camera at position. */
    private static LanDeviceListActivity tapLanCamera(int position) {
        LanDeviceListActivity list = (LanDeviceListActivity) openTool(1);
        ListView lv = list.findViewById(R.id.lan_device_listview);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        shadowOf(lv).performItemClick(position);
        return list;
    }

    private static LanDeviceRealplayerActivity livePlaying() {
        LanDeviceRealplayerActivity live = (LanDeviceRealplayerActivity) AddDeviceSupport.next();
        waitFor(() -> live.findViewById(R.id.id_portrait_ctrl_btn0).isEnabled());
        return live;
    }

    private static void logIn(String user, String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_lan_login_user)).setText(user);
        ((EditText) dialog.findViewById(R.id.et_lan_login_pwd)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void cameraWithItsOwnPasswordPlaysAfterLogin() {
        tapLanCamera(1);
        logIn("admin", "secret9");
        livePlaying();
        assertEquals("secret9", LanDeviceManager.getInstance().lanDeviceList.get(1).password);
    }

    @Test
    public void cameraStoredWithoutAnAccountShowsItsNameAndLogsInWithItsPassword() {
        new DBService(RuntimeEnvironment.getApplication()).insertIntoDevice("PRODUCT_KEY_1@b" + sRun, "Garage", "admin", "secret9", "0");
        LanDeviceListActivity list = tapLanCamera(1);
        livePlaying();
        TextView title = ((ListView) list.findViewById(R.id.lan_device_listview)).getChildAt(1).findViewById(R.id.tv_title);
        assertEquals("Garage", title.getText().toString());
        assertEquals("secret9", LanDeviceManager.getInstance().lanDeviceList.get(1).password);
    }

    @Test
    public void wrongPasswordIsRefused() {
        LanDeviceListActivity list = tapLanCamera(1);
        logIn("admin", "wrong");
        assertEquals(list.getString(R.string.log_fail_check), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, LanDeviceManager.getInstance().lanDeviceList.size());
    }

    @Test
    public void snapshotAndRecordedClipShowInTheFiles() {
        FileUtils.deleteAllInDir(GlobalData.storage_dir0 + P2PDefines.RECORD_DIR);
        tapLanCamera(0);
        LanDeviceRealplayerActivity live = livePlaying();
        live.findViewById(R.id.id_portrait_ctrl_btn0).performClick();
        idle(100);
        live.findViewById(R.id.id_portrait_ctrl_btn1).performClick();
        idle(6000);
        live.findViewById(R.id.id_portrait_ctrl_btn1).performClick();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String path = player.getStringExtra("ARG_VIDEO_PATH");
        live.finish();

        HomeActivity home = LiveViewSupport.openHome();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        ListView files = home.findViewById(R.id.lv_record_files);
        waitFor(() -> files.getAdapter().getCount() == 2);
        String clipThumbnail = null, shot = null;
        for (int i = 0; i < 2; i++) {
            HistoryFileFragment.RecordFileInfo info = (HistoryFileFragment.RecordFileInfo) files.getAdapter().getItem(i);
            if (info.absolute_path.equals(path)) clipThumbnail = info.thumbnail_path; else shot = info.absolute_path;
        }
        assertTrue(shot.endsWith(".jpg"));
        assertTrue(new File(URI.create(clipThumbnail)).isFile());
    }

    /** The second recording (3 MiB at the camera's 2048 kbit/s) plays for 12.3 s. */
    @Test
    public void playbackPlaysTheChosenRecordingToItsEnd() {
        tapLanCamera(0);
        livePlaying().findViewById(R.id.id_portrait_ctrl_btn12).performClick();
        Activity playback = AddDeviceSupport.next();
        ListView records = playback.findViewById(R.id.lan_record_listview);
        assertEquals(2, records.getAdapter().getCount());
        shadowOf(records).performItemClick(1);
        idle(11500);
        assertNotEquals(0L, (long) ReflectionHelpers.getField(playback, "mPlayHandle"));
        idle(1500);
        assertEquals(0L, (long) ReflectionHelpers.getField(playback, "mPlayHandle"));
    }

    @Test
    public void mobileNetworkShowsTheLanCamerasAnswer() {
        tapLanCamera(0);
        livePlaying().findViewById(R.id.id_portrait_ctrl_btn10).performClick();
        Activity settings = AddDeviceSupport.next();
        idle(1000);
        TextView iccid = SettingsSupport.tapRow(settings, settings.getString(R.string.moble_net)).findViewById(R.id.id_iccid);
        waitFor(() -> "89860312345678901234".contentEquals(iccid.getText()));
    }

    @Test
    public void upgradeToolUpgradesTheCheckedCamera() {
        LanUpgradeActivity upgrade = (LanUpgradeActivity) openTool(2);
        ListView lv = upgrade.findViewById(R.id.lan_upgrade_listview);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        shadowOf(lv).performItemClick(1);
        upgrade.findViewById(R.id.main_toolbar_iv_right).performClick();
        LanUpgradeActivity.LanUpgradeDevice second = (LanUpgradeActivity.LanUpgradeDevice) lv.getAdapter().getItem(1);
        waitFor(() -> second.upgradeProgress == 101);
        assertEquals("V1.1.0", second.firmwareShowStr);
        assertEquals("V1.0.0", ((LanUpgradeActivity.LanUpgradeDevice) lv.getAdapter().getItem(0)).firmwareShowStr);
    }

    @Test
    public void nvrToolGivesTodaysPasswordOfTheScannedSerial() throws Exception {
        AddDeviceSupport.showQrCode("NVR20260001");
        openTool(3);
        TextView pwd = AddDeviceSupport.next().findViewById(R.id.tv_nvr_tmp_pwd);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("NVR20260001" + new SimpleDateFormat("yyyyMMdd").format(new Date())).getBytes());
        String hex = String.format("%032x", new BigInteger(1, md5));
        assertTrue(pwd.getText().toString().toLowerCase().endsWith(hex.substring(26)));
    }

    @Test
    public void nvrToolRefusesATooLongSerial() throws Exception {
        AddDeviceSupport.showQrCode("NVR2026000100020003000");
        openTool(3);
        assertTrue(LoginSupport.dialogText().contains(RuntimeEnvironment.getApplication().getString(R.string.invalid_serial_num)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void diskCalculatorComputesTheSpace() {
        Activity calc = openTool(5);
        ((EditText) calc.findViewById(R.id.et_disk_channels)).setText("4");
        ((EditText) calc.findViewById(R.id.et_disk_bitrate)).setText("2048");
        ((EditText) calc.findViewById(R.id.et_disk_days)).setText("30");
        calc.findViewById(R.id.btn_disk_calc).performClick();
        assertEquals(calc.getString(R.string.disk_calc_result, 4 * 2048 * 1000 / 8.0 * 86400 * 30 / 1e9),
                ((TextView) calc.findViewById(R.id.tv_disk_result)).getText().toString());
    }

    @Test
    public void diskCalculatorRefusesAnEmptyField() {
        Activity calc = openTool(5);
        ((EditText) calc.findViewById(R.id.et_disk_channels)).setText("4");
        ((EditText) calc.findViewById(R.id.et_disk_days)).setText("30");
        calc.findViewById(R.id.btn_disk_calc).performClick();
        assertEquals(calc.getString(R.string.disk_calc_fill_all), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) calc.findViewById(R.id.tv_disk_result)).getText().toString());
    }
}
