package com.quarotec.androidp2pclientwithlt.deviceSettings;

import static com.quarotec.androidp2pclientwithlt.testsupport.LiveViewSupport.waitFor;
import static com.quarotec.androidp2pclientwithlt.testsupport.SettingsSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.aliyun.iot.cloud.CloudCamera;
import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.RecordAudioActivity;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport;

import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    private CloudCamera camera;

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    private String answer(int code) {
        return handler(camera).answers.get(code);
    }

    @Before
    public void setUp() {
        camera = newCamera();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void pageListsRowsOfAbilities() {
        handler(camera).answers.put(1020, "<RESPONSE_PARAM SystemConfigString=\"audio_support,VideoPD,wireless_station\"/>");
        Activity page = openSettings(camera);
        List<String> rows = texts(page.findViewById(R.id.id_settings_group_content));
        assertTrue(rows.contains(text(R.string.audio_settings)));
        assertTrue(rows.contains(text(R.string.human_detect)));
        assertTrue(rows.contains(text(R.string.change_wifi_connect)));
        assertTrue(rows.contains("HomeNet"));
        assertFalse(rows.contains(text(R.string.motion_detect)));
        assertFalse(rows.contains(text(R.string.temp_and_humility)));
        assertFalse(rows.contains(text(R.string.moble_net)));
    }

    @Test
    public void videoAcquisitionRowOpensItsScreen() {
        assertTrue(tapRow(openSettings(camera), text(R.string.video_acquisition)) instanceof VideoAcquisitionActivity);
    }

    @Test
    public void videoEncodeReadChangedAndReadBack() {
        VideoEncodeActivity encode = (VideoEncodeActivity) tapRow(openSettings(camera), text(R.string.video_encode));
        waitFor(() -> "2048".equals(encode.le_main_stream_custom_bitrate.getInputString()));
        // a consumer camera's main stream is capped at 2400: presets 512, 984, 1456, 1928, 2400
        encode.main_stream_quality_list_view.getChildAt(5).performClick();
        encode.btn_save.performClick();
        waitForMessage(text(R.string.modify_success));
        assertTrue(answer(501).contains("BitRate=\"2400\""));

        VideoEncodeActivity again = (VideoEncodeActivity) tapRow(openSettings(camera), text(R.string.video_encode));
        waitFor(() -> "2400".equals(again.le_main_stream_custom_bitrate.getInputString()));
        assertTrue(again.main_stream_quality_list_view.getChildAt(5).isSelected());
    }

    @Test
    public void audioVolume() {
        AudioSettingActivity audio = (AudioSettingActivity) tapRow(openSettings(camera), text(R.string.audio_settings));
        assertEquals(60, audio.volume_seek_bar.getProgress());
        audio.volume_seek_bar.setProgress(35);
        audio.btn_save.performClick();
        waitForMessage(text(R.string.tip_set_success));
        assertTrue(answer(506).contains("Volume=\"35\""));
    }

    @Test
    public void audioSaveTimesOutWhenCameraDoesNotAnswer() {
        AudioSettingActivity audio = (AudioSettingActivity) tapRow(openSettings(camera), text(R.string.audio_settings));
        camera.setOnline(false);
        audio.btn_save.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitForMessage(text(R.string.tip_set_timeout));
        confirm();
        assertTrue(audio.isFinishing());
    }

    @Test
    public void humanDetectSwitchAndArea() {
        HumanDetectSettingActivity pd = (HumanDetectSettingActivity) tapRow(openSettings(camera), text(R.string.human_detect));
        pd.sb_enable_day.setChecked(false);
        pd.sb_enable_draw_rect.setChecked(true);
        waitFor(() -> pd.drawAreaView0.getVisibility() == android.view.View.VISIBLE && pd.drawAreaView0.getWidth() > 0);
        for (int[] p : new int[][]{{10, 10}, {90, 20}, {50, 80}}) {
            float x = p[0] * pd.drawAreaView0.getWidth() / 100f, y = p[1] * pd.drawAreaView0.getHeight() / 100f;
            long t = SystemClock.uptimeMillis();
            pd.drawAreaView0.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            pd.drawAreaView0.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        pd.btn_ok.performClick();
        waitForMessage(text(R.string.tip_set_success));
        assertTrue(answer(808).contains("EnableDay=\"0\""));
        assertTrue(answer(808).contains("PointCnt=\"3\""));
    }

    @Test
    public void humanDetectSoundPickSendsEveryCheckedClass() {
        HumanDetectSettingActivity pd = (HumanDetectSettingActivity) tapRow(openSettings(camera), text(R.string.human_detect));
        pd.sb_car.setChecked(true);
        pd.findViewById(R.id.btn_change_audio).performClick();
        Intent pick = shadowOf(pd).peekNextStartedActivityForResult().intent;
        Activity files = nextStarted(pd);
        ListView list = files.findViewById(R.id.audio_file_list);
        waitFor(() -> list.getCount() > 0);
        shadowOf(list).performItemClick(0);
        shadowOf(pd).receiveResult(pick, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        waitForMessage(text(R.string.tip_set_success));
        assertTrue(answer(808).contains("Type=\"17\""));
    }

    @Test
    public void humanDetectEveryDayRangePastMidnightMayNotCoverAnEarlierSpan() {
        handler(camera).answers.put(808, answer(808).replaceAll("(?s)<EnableTimeList>.*</EnableTimeList>", "<EnableTimeList/>"));
        HumanDetectSettingActivity pd = (HumanDetectSettingActivity) tapRow(openSettings(camera), text(R.string.human_detect));
        addEveryDayRange(pd, 1, 3);
        assertFalse(ShadowToast.showedToast(text(R.string.time_frag_conflict)));
        addEveryDayRange(pd, 22, 6);
        waitForMessage(text(R.string.time_frag_conflict));
        int sundaySpans = 0;
        for (NetSDK_PersonDetectAlarm.Workday day : pd.mConfig.mWorkdays) {
            if (day.Day.equals("0")) sundaySpans += day.mTimespans.size();
        }
        assertEquals(1, sundaySpans);
    }

    private static void addEveryDayRange(HumanDetectSettingActivity pd, int startHour, int endHour) {
        pd.findViewById(R.id.add_time_frag).performClick();
        idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(R.string.everyday));
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new java.util.ArrayList<>();
        collectPickers(picker.getWindow().getDecorView(), pickers);
        pickers.get(0).setValue(startHour);
        pickers.get(3).setValue(endHour);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void collectPickers(android.view.View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectPickers(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void temperatureLimitsLowerAboveUpperRefused() {
        TempratureHumidityActivity th = (TempratureHumidityActivity) tapRow(openSettings(camera), text(R.string.temp_and_humility));
        th.le_temp_lower.setContent("50");
        th.btn_save.performClick();
        waitForMessage(text(R.string.tip_limit_check_fail));
        assertTrue(answer(812).contains("temp_lower_limit=\"0\""));
        th.le_temp_lower.setContent("10");
        th.le_humility_upper.setContent("70");
        th.btn_save.performClick();
        waitForMessage(text(R.string.modify_success));
        assertTrue(th.isFinishing());
        assertTrue(answer(812).contains("temp_lower_limit=\"10\""));
        assertTrue(answer(812).contains("humidity_upper_limit=\"70\""));
    }

    @Test
    public void wifiListAndChange() {
        WifiSettingActivity wifi = (WifiSettingActivity) tapRow(openSettings(camera), text(R.string.change_wifi_connect));
        waitFor(() -> wifi.wifi_list_container.getChildCount() == 3);
        clickText(wifi.wifi_list_container, "Office");
        idle();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(input.getWindow().getDecorView()).setText("office-pass");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForMessage(text(R.string.tip_wifi_set_config_success));
        assertTrue(answer(404).contains("SSID=\"Office\""));
        assertTrue(answer(404).contains("Password=\"office-pass\""));
    }

    @Test
    public void storageInfoAndFormat() {
        StorageListActivity storage = (StorageListActivity) tapRow(openSettings(camera), text(R.string.status_of_storage));
        waitFor(() -> storage.storage_list_container.getChildCount() == 1);
        storage.storage_list_container.findViewById(R.id.btn_format).performClick();
        idle();
        confirm();
        waitForMessage(text(R.string.format_success));
        assertTrue(answer(1014).contains("Free=\"30720\""));
    }

    @Test
    public void mobileNetworkInfo() {
        MobileNetInfoActivity net = (MobileNetInfoActivity) tapRow(openSettings(camera), text(R.string.moble_net));
        waitFor(() -> "89860312345678901234".contentEquals(net.id_iccid.getText()));
        assertEquals(text(R.string.mbnet_serv_available), net.id_serv_status.getText().toString());
        assertTrue(net.btn_save.isEnabled());

        String user = GlobalData.loginUserName;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        net.btn_save.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("ARG_URL");
        assertTrue(url, url.contains("&AnjToken=" + GlobalData.loginAccessToken + "&deviceId="));
        assertEquals(user, GlobalData.loginUserName);
    }

    @Test
    public void alarmPushSwitch() {
        IpcAlarmPushSettingActivity push = (IpcAlarmPushSettingActivity) tapRow(openSettings(camera), text(R.string.alarm_push));
        waitFor(() -> push.notice_list_container.getChildCount() > 0);
        com.suke.widget.SwitchButton sb = push.notice_list_container.getChildAt(0).findViewById(R.id.sb_switch);
        assertTrue(sb.isChecked());
        sb.setChecked(false);
        waitFor(() -> {
            CloudTestSupport.Result r = new CloudTestSupport.Result();
            CwUserClient.getInstance().GetDeviceNoticeList(camera.iotId, r);
            return !((CwUserClient.CwGetAlarmNoticeListResponse) r.await().response).data.get(0).noticeEnabled;
        });
    }

    @Test
    public void alarmLinkage() {
        AlarmLinkageTransChnActivity linkage = (AlarmLinkageTransChnActivity) tapRow(openSettings(camera), text(R.string.linkage_settings));
        assertEquals("127.0.0.1", linkage.et_ftp_ServerIP.getInputString());
        linkage.et_smtp_Subject.setContent("Motion");
        linkage.btn_save.performClick();
        waitForMessage(text(R.string.modify_success));
        assertTrue(answer(399).contains("Subject=\"Motion\""));
    }

    @Test
    public void syncTime() {
        tapRowOnly(openSettings(camera), text(R.string.sync_time));
        confirm();
        waitForMessage(text(R.string.tip_sync_time_success));
    }

    @Test
    public void reboot() {
        tapRowOnly(openSettings(camera), text(R.string.reboot));
        confirm();
        waitForMessage(text(R.string.tip_reboot_success));
    }

    @Test
    public void recordAlarmSound() {
        HumanDetectSettingActivity pd = (HumanDetectSettingActivity) tapRow(openSettings(camera), text(R.string.human_detect));
        pd.findViewById(R.id.btn_change_audio).performClick();
        Activity files = nextStarted(pd);
        files.findViewById(R.id.btn_record_audio).performClick();
        RecordAudioActivity rec = (RecordAudioActivity) nextStarted(files);
        android.view.View mic = rec.findViewById(R.id.ivMic);
        // Without the microphone permission a press only asks for it, so no clip is offered.
        mic.performLongClick();
        long t = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertFalse(dialogSays(text(R.string.tip_set_record_audio)));
        shadowOf(rec.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        mic.performLongClick();
        t = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        confirm();
        waitFor(() -> answer(1085).contains("tts.mp3"));
        assertTrue(rec.isFinishing());
    }
}
