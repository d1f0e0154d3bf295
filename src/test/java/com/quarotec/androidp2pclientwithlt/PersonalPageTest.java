package com.quarotec.androidp2pclientwithlt;

import static com.quarotec.androidp2pclientwithlt.testsupport.LiveViewSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.quarotec.androidp2pclientwithlt.DownLoad.update.UpdateChecker;
import com.quarotec.androidp2pclientwithlt.MainFragments.MyHomePageFragment;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.protocol.UserPrivacyProtocolActivity;
import com.quarotec.androidp2pclientwithlt.protocol.UserProtocolActivity;
import com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.LiveViewSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.LoginSupport;
import com.quarotec.androidp2pclientwithlt.utils.EncryptionUtils;
import com.quarotec.androidp2pclientwithlt.utils.OhMyEmail;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GreenMail smtp;
    private HttpServer updateServer;

    @After
    public void tearDown() {
        System.clearProperty(OhMyEmail.PROP_HOST);
        System.clearProperty(OhMyEmail.PROP_PORT);
        System.clearProperty(OhMyEmail.PROP_SSL);
        System.clearProperty(UpdateChecker.CHECK_URL_PROPERTY);
        if (smtp != null) smtp.stop();
        if (updateServer != null) updateServer.stop(0);
    }

    /** Taps the personal page's row tagged tag and shows the screen it starts. */
    private Activity openRow(int tag) {
        HomeActivity home = LiveViewSupport.openHome();
        View mine = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyHomePageFragment) mine = f.getView();
        }
        shadowOf(app).clearNextStartedActivities();
        mine.findViewWithTag(tag).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return AddDeviceSupport.next();
    }

    private void mailServerOnPort(int port) {
        System.setProperty(OhMyEmail.PROP_HOST, "127.0.0.1");
        System.setProperty(OhMyEmail.PROP_PORT, String.valueOf(port));
        System.setProperty(OhMyEmail.PROP_SSL, "false");
    }

    private void updateServerSays(String buildVersionNo) throws Exception {
        updateServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        updateServer.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("APK".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        updateServer.createContext("/apiv2/app/check", exchange -> {
            byte[] body = ("{\"code\":0,\"data\":{\"buildVersion\":\"2.0.0\",\"buildVersionNo\":\"" + buildVersionNo
                    + "\",\"downloadURL\":\"http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/app.apk\",\"buildUpdateDescription\":\"Faster live view\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        updateServer.start();
        System.setProperty(UpdateChecker.CHECK_URL_PROPERTY, "http://127.0.0.1:" + updateServer.getAddress().getPort() + "/apiv2/app/check");
    }

    private static String toastText() {
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : firstText(view);
    }

    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    /** The user turned the permission off (Robolectric's package manager grants the app all it requests, so it is taken out). */
    private void refuse(String permission) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            if (permission.equals(info.requestedPermissions[i])) {
                info.requestedPermissions[i] = null;
            }
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aboutShowsTheAppsVersionAndOpensTheTwoAgreements() {
        AboutActivity about = (AboutActivity) openRow(4);

        String version = ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString();
        assertEquals(about.getString(R.string.version_name) + "1.0.0" + about.getString(R.string.app_type), version);
        about.findViewById(R.id.tv_user_announce).performClick();
        Activity agreement = AddDeviceSupport.next();
        assertEquals(UserProtocolActivity.class, agreement.getClass());
        assertEquals("https://app.example/protocol/userProtocol", agreement.getIntent().getStringExtra("ARG_URL"));
        about.findViewById(R.id.tv_privacy).performClick();
        Activity privacy = AddDeviceSupport.next();
        assertEquals(UserPrivacyProtocolActivity.class, privacy.getClass());
        assertEquals("https://app.example/protocol/userPrivacy", privacy.getIntent().getStringExtra("ARG_URL"));
    }

    @Test
    public void aDoubleTapOnTheLogoWithTheHourlyPasswordOpensDeveloperMode() throws Exception {
        GlobalData.developMode = false;
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.logoImageView).performClick();
        about.findViewById(R.id.logoImageView).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        String md5 = EncryptionUtils.md5("examplevendor_developer@mail.example" + new SimpleDateFormat("yyyyMMddHH").format(new Date()));
        ((EditText) dialog.findViewById(R.id.txt_input0)).setText(md5.substring(md5.length() - 6));
        clickButton(dialog.getWindow().getDecorView(), about.getString(R.string.ok));

        assertTrue(GlobalData.developMode);
        assertEquals(about.getString(R.string.developModeOpen), ShadowToast.getTextOfLatestToast());
        GlobalData.developMode = false;
    }

    private static void clickButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickButton(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void feedbackIsMailedWithItsTextAndTheTickedLog() throws Exception {
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort())
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        smtp.start();
        mailServerOnPort(smtp.getSmtp().getPort());
        File log = new File(Environment.getExternalStorageDirectory(), "AC18Plus/crash.log");
        log.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(log)) {
            w.write("stack trace");
        }

        UserFeedbackActivity feedback = (UserFeedbackActivity) openRow(18);
        type(feedback, R.id.et_input_content, "Live view freezes after a minute");
        type(feedback, R.id.et_input_email, "me@example.test");
        ((CheckBox) feedback.findViewById(R.id.cb_crash)).performClick();
        feedback.findViewById(R.id.btn_submit_feedback).performClick();

        waitFor(() -> LoginSupport.dialogText().contains(feedback.getString(R.string.tip_feed_success)));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("[Feedback]Android AC18 Plus", mail.getSubject());
        MimeMultipart parts = (MimeMultipart) mail.getContent();
        assertEquals("Live view freezes after a minute Email:me@example.test", GreenMailUtil.getBody(parts.getBodyPart(0)));
        assertEquals("crash.log", parts.getBodyPart(1).getFileName());
    }

    @Test
    public void anUncaughtExceptionIsKeptForFeedbackAndHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        app.onCreate();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("decoder gone");
        });
        crashing.start();
        crashing.join();
        Thread.setDefaultUncaughtExceptionHandler(before);

        assertEquals("decoder gone", handedOn[0].getMessage());
        File log = new File(Environment.getExternalStorageDirectory(), "AC18Plus/crash.log");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("IllegalStateException: decoder gone"));
    }

    @Test
    public void tooShortFeedbackIsRefused() {
        UserFeedbackActivity feedback = (UserFeedbackActivity) openRow(18);
        type(feedback, R.id.et_input_email, "me@example.test");
        feedback.findViewById(R.id.btn_submit_feedback).performClick();

        assertTrue(LoginSupport.dialogText().contains(feedback.getString(R.string.tip_input_more_feedback)));
        assertFalse(feedback.getString(R.string.submitting).equals(((TextView) feedback.findViewById(R.id.btn_submit_feedback)).getText().toString()));
    }

    @Test
    public void feedbackTheMailServerCannotTakeShowsTheFailure() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        mailServerOnPort(closedPort);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.et_input_content, "Playback has no sound");
        type(feedback, R.id.et_input_email, "me@example.test");
        feedback.findViewById(R.id.btn_submit_feedback).performClick();

        waitFor(() -> LoginSupport.dialogText().contains(feedback.getString(R.string.tip_feedback_send_fail)));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedThenDownloadedForTheInstaller() throws Exception {
        updateServerSays("2");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        UpgradeActivity upgrade = (UpgradeActivity) openRow(11);
        upgrade.findViewById(R.id.btn_upgrade).performClick();

        waitFor(() -> upgrade.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) upgrade.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Faster live view", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.quarotec.aicamera.fileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/update.apk"));
        assertEquals("APK", new String(Files.readAllBytes(new File(app.getCacheDir(), "update.apk").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void upgradeCheckSaysWhenThereIsNoNewerVersion() throws Exception {
        updateServerSays("1");
        UpgradeActivity upgrade = (UpgradeActivity) openRow(11);
        upgrade.findViewById(R.id.btn_upgrade).performClick();

        waitFor(() -> upgrade.getString(R.string.ipc_new_version_tip1).equals(toastText()));
        assertNull(upgrade.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void privacyPageShowsWhichPermissionsAreGranted() {
        refuse(android.Manifest.permission.RECORD_AUDIO);
        PrivacyPromessionActivity privacy = (PrivacyPromessionActivity) openRow(44);

        assertEquals(privacy.getString(R.string.promission_open), ((TextView) privacy.findViewById(R.id.tv_camera_permissions)).getText().toString());
        assertEquals(privacy.getString(R.string.promission_set), ((TextView) privacy.findViewById(R.id.tv_mic_permissions)).getText().toString());
        privacy.findViewById(R.id.tv_mic_permissions).performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    @Config(qualifiers = "zh")
    public void helpPageLoadsItsPageAndOffersFeedback() {
        HelpPageWebViewActivity help = (HelpPageWebViewActivity) openRow(6);

        assertEquals(HelpPageWebViewActivity.HELP_PAGE_URL, shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
        help.findViewById(R.id.main_toolbar_iv_right).performClick();
        assertEquals(UserFeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trafficRowOpensTheStorePageWithTheUsersOwnLogin() {
        String username = CloudTestSupport.signInNewUser();

        TrafficQueryActivity traffic = (TrafficQueryActivity) openRow(19);

        PreferencesStore.LoginConfig login = PreferencesStore.getLoginbackInfo(app);
        assertFalse(login.getAccessToken.isEmpty());
        assertEquals(username, GlobalData.loginUserName);
        assertEquals("流量商城", ((TextView) traffic.findViewById(R.id.toolbar_title)).getText().toString());
        String url = shadowOf((WebView) traffic.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("AnjToken=" + login.getAccessToken + "&openId=" + login.getOpenId));
    }

    @Test
    public void alarmSettingsKeepEachSwitch() {
        AlarmSettingsActivity alarms = Robolectric.buildActivity(AlarmSettingsActivity.class).setup().get();
        Switch sound = alarms.findViewById(R.id.sw_alarm_sound);
        boolean was = sound.isChecked();
        sound.performClick();

        assertEquals(!was, PreferencesStore.GetAlarmConfig(app).sound);
    }

    @Test
    public void advancedSettingsSaveTheLanUser() {
        AdvancedAppSettingActivity advanced = Robolectric.buildActivity(AdvancedAppSettingActivity.class).setup().get();
        type(advanced, R.id.et_lan_username, "admin");
        type(advanced, R.id.et_lan_password, "cam123");
        advanced.findViewById(R.id.btn_save).performClick();

        PreferencesStore.CLanUserDefaultConfig saved = PreferencesStore.GetLanUserDefaultConfig(app);
        assertEquals("admin", saved.username);
        assertEquals("cam123", saved.password);
    }

    @Test
    public void callSetUpKeepsTheMicVolume() {
        CallSetUpActivity call = Robolectric.buildActivity(CallSetUpActivity.class).setup().get();
        ((SeekBar) call.findViewById(R.id.mic_seek_bar)).setProgress(40);

        CallSetUpActivity again = Robolectric.buildActivity(CallSetUpActivity.class).setup().get();
        assertEquals(40, ((SeekBar) again.findViewById(R.id.mic_seek_bar)).getProgress());
        assertEquals(again.getString(R.string.call_mic_volume, 40), ((TextView) again.findViewById(R.id.tv_mic)).getText().toString());
    }

    @Test
    public void wakeupReceiverArmsItsNextAlarm() {
        Intent alarm = new Intent(app, WakeupReceiver.class).setAction("ELITOR_CLOCK");
        app.sendBroadcast(alarm);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        AlarmManager alarms = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
