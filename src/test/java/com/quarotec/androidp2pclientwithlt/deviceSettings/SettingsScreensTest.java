package com.quarotec.androidp2pclientwithlt.deviceSettings;

import static com.quarotec.androidp2pclientwithlt.testsupport.LiveViewSupport.waitFor;
import static com.quarotec.androidp2pclientwithlt.testsupport.SettingsScreensSupport.*;
import static com.quarotec.androidp2pclientwithlt.testsupport.SettingsSupport.newCamera;
import static com.quarotec.androidp2pclientwithlt.testsupport.SettingsSupport.openSettings;
import static com.quarotec.androidp2pclientwithlt.testsupport.SettingsSupport.tapRow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.aliyun.iot.cloud.CloudCamera;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.testsupport.SettingsSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** Taps the page's row and waits until the screen it opens has read its setting. */
    private static AttrSettingActivity openAttr(Activity page, int row) {
        AttrSettingActivity screen = (AttrSettingActivity) tapRow(page, text(row));
        waitFor(() -> screen.mConfig != null);
        return screen;
    }

    @Test
    public void osdRtmpAndHotspotTextsAreSavedAndReadBack() {
        DeviceSettingsActivity page = openSettings(newCamera());
        int[][] screens = {{R.string.video_osd, R.id.osd_title_edit}, {R.string.rtmp_settings, R.id.rtmp_url_edit},
                {R.string.ap_settings, R.id.ap_ssid_edit}};
        for (int[] s : screens) {
            AttrSettingActivity screen = openAttr(page, s[0]);
            EditText edit = screen.findViewById(s[1]);
            assertFalse(edit.getText().toString().isEmpty());
            edit.setText("changed" + s[1]);
            screen.findViewById(R.id.btn_save).performClick();
            waitToast(text(R.string.set_success));
            assertEquals("changed" + s[1], ((EditText) openAttr(page, s[0]).findViewById(s[1])).getText().toString());
        }
    }

    @Test
    public void screenOfASettingTheCameraLacksSaysSoAndCloses() {
        CloudCamera camera = newCamera();
        DeviceSettingsActivity page = openSettings(camera);
        SettingsSupport.handler(camera).answers.remove(LanSettingCtrl.CMD_GET_RTMP_CFG);
        Activity rtmp = tapRow(page, text(R.string.rtmp_settings));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text(R.string.dev_no_support).contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsSupport.idle();
        assertTrue(rtmp.isFinishing());
    }

    @Test
    public void cloudCameraLightModeIsSavedAndReadBack() {
        DeviceSettingsActivity page = openSettings(newCamera());
        AttrSettingActivity screen = openAttr(page, R.string.ircut_setting);
        assertTrue(screen instanceof IRCutSettingIPCActivity);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_intelligent_double_light).getVisibility());
        screen.findViewById(R.id.rl_infrared_mode).performClick();
        screen.findViewById(R.id.btn_save).performClick();
        waitToast(text(R.string.set_success));
        assertEquals(View.VISIBLE, openAttr(page, R.string.ircut_setting).findViewById(R.id.iv_infrared_mode).getVisibility());
    }

    @Test
    public void recordModeIsSavedAndReadBack() {
        CloudCamera camera = newCamera();
        Activity screen = tapRow(openSettings(camera), text(R.string.record_mode));
        RadioGroup modes = screen.findViewById(R.id.record_mode_group);
        assertEquals(R.id.record_mode_motion, modes.getCheckedRadioButtonId());
        modes.check(R.id.record_mode_schedule);
        waitToast(text(R.string.set_success));
        Activity again = tapRow(openSettings(camera), text(R.string.record_mode));
        assertEquals(R.id.record_mode_schedule, ((RadioGroup) again.findViewById(R.id.record_mode_group)).getCheckedRadioButtonId());
    }

    @Test
    public void motionDetectionIsTurnedOffAndReadBack() {
        CloudCamera camera = newCamera();
        setAbilities(camera, "audio_support,wireless_station");
        Activity screen = tapRow(openSettings(camera), text(R.string.motion_detect));
        CompoundButton enable = screen.findViewById(R.id.md_enable_switch);
        assertTrue(enable.isChecked());
        assertEquals(70, ((SeekBar) screen.findViewById(R.id.md_sensitivity_seek)).getProgress());
        enable.setChecked(false);
        screen.findViewById(R.id.btn_save).performClick();
        waitToast(text(R.string.set_success));
        Activity again = tapRow(openSettings(camera), text(R.string.motion_detect));
        assertFalse(((CompoundButton) again.findViewById(R.id.md_enable_switch)).isChecked());
    }

    @Test
    public void otaUpgradesAndShowsTheNewVersion() {
        DeviceSettingsActivity page = openSettings(newCamera());
        Activity ota = tapRow(page, text(R.string.device_sys_info));
        TextView firmware = ota.findViewById(R.id.ota_firmware_text);
        waitFor(() -> firmware.getText().toString().endsWith("V1.0.0"));
        ota.findViewById(R.id.btn_upgrade).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> firmware.getText().toString().endsWith("V1.1.0"));
    }

    @Test
    public void nvrPageShowsItsVersionAndChannels() {
        bindNvr();
        Activity info = nvrMenu(text(R.string.setting));
        TextView version = info.findViewById(R.id.nvr_version_text);
        waitFor(() -> version.getText().toString().endsWith("V1.0.0"));
        assertEquals(text(R.string.channel_list) + ": 1", ((TextView) info.findViewById(R.id.nvr_channel_num_text)).getText().toString());
        assertEquals(1, ((ViewGroup) info.findViewById(R.id.nvr_channel_container)).getChildCount());
        assertEquals(View.GONE, info.findViewById(R.id.btn_nvr_reboot).getVisibility());
    }

    @Test
    public void pickedVideoDirectionIsSetOnTheNvrChannel() {
        bindNvr();
        DeviceSettingsActivity page = openChannelSettings();
        SettingsSupport.clickText(page.findViewById(android.R.id.content), text(R.string.video_direction));
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        SelectListActivity list = Robolectric.buildActivity(SelectListActivity.class, pick).setup().get();
        ListView items = list.findViewById(R.id.select_list_view);
        assertEquals(text(R.string.normal), items.getItemAtPosition(items.getCheckedItemPosition()));
        shadowOf(items).performItemClick(2);
        assertTrue(list.isFinishing());
        shadowOf(page).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitFor(() -> CurrentCtrl.getInstance().getCurrentCtrl().getVideoFlip().vflip == 1);
        openChannelSettings();
        VideoFlip flip = CurrentCtrl.getInstance().getCurrentCtrl().getVideoFlip();
        assertEquals(0, flip.hflip);
        assertEquals(1, flip.vflip);
    }

    @Test
    public void nvrChannelDayNightModeIsSavedAndReadBack() {
        bindNvr();
        AttrSettingActivity screen = openAttr(openChannelSettings(), R.string.ircut_setting);
        assertTrue(screen instanceof IRCutSettingActivity);
        RadioGroup mode = screen.findViewById(R.id.ircut_mode_group);
        assertEquals(R.id.ircut_mode_auto, mode.getCheckedRadioButtonId());
        mode.check(R.id.ircut_mode_night);
        screen.findViewById(R.id.btn_save).performClick();
        waitToast(text(R.string.set_success));
        RadioGroup again = openAttr(openChannelSettings(), R.string.ircut_setting).findViewById(R.id.ircut_mode_group);
        assertEquals(R.id.ircut_mode_night, again.getCheckedRadioButtonId());
    }

    @Test
    public void twoPwmLightBrightnessIsSavedAndReadBack() {
        bindNvr();
        setAbilities(channel, "two_pwm_light");
        AttrSettingActivity screen = openAttr(openChannelSettings(), R.string.ircut_setting);
        assertTrue(screen instanceof IRCutSettingTopSeeIPCActivity);
        SeekBar white = screen.findViewById(R.id.white_pwm_seek);
        assertEquals(50, white.getProgress());
        white.setProgress(80);
        screen.findViewById(R.id.btn_save).performClick();
        waitToast(text(R.string.set_success));
        assertEquals(80, ((SeekBar) openAttr(openChannelSettings(), R.string.ircut_setting).findViewById(R.id.white_pwm_seek)).getProgress());
    }

    @Test
    public void nvrChannelAlarmIsDisarmedAndReadBack() {
        bindNvr();
        Activity screen = nvrMenu(text(R.string.deploy_removal));
        Switch armed = (Switch) ((ViewGroup) screen.findViewById(R.id.nvr_alarm_container)).getChildAt(0);
        waitFor(armed::isEnabled);
        assertTrue(armed.isChecked());
        armed.performClick();
        waitToast(text(R.string.removal_success));
        Switch again = (Switch) ((ViewGroup) nvrMenu(text(R.string.deploy_removal)).findViewById(R.id.nvr_alarm_container)).getChildAt(0);
        waitFor(again::isEnabled);
        assertFalse(again.isChecked());
    }
}
