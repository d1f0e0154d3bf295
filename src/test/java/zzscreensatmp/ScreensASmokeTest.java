package zzscreensatmp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.CheckBox;

import com.quarotec.androidp2pclientwithlt.*;
import com.quarotec.androidp2pclientwithlt.BindDevice.ResetDeviceHintActivity;
import com.quarotec.androidp2pclientwithlt.DownLoad.update.UpdateChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ShareDeviceNoticeManageActivity;
import com.quarotec.androidp2pclientwithlt.protocol.UserProtocolActivity;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ScreensASmokeTest {
    static <T extends Activity> T start(Class<T> c, Intent i) {
        ActivityController<T> ctl = i == null ? Robolectric.buildActivity(c) : Robolectric.buildActivity(c, i);
        ctl.get().setTheme(R.style.AppTheme);
        return ctl.setup().get();
    }

    static Intent next(Activity a) {
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test public void pages() {
        Intent i = new Intent().putExtra("ARG_URL", "https://x.example/p").putExtra("ARG_TITLE", "T");
        UserProtocolActivity p = start(UserProtocolActivity.class, new Intent(i).setClass(org.robolectric.RuntimeEnvironment.getApplication(), UserProtocolActivity.class));
        assertEquals("https://x.example/p", shadowOf((WebView) p.findViewById(R.id.web_view)).getLastLoadedUrl());
        HelpPageWebViewActivity h = start(HelpPageWebViewActivity.class, new Intent().putExtra("ARG_SHOW_USER_FEEDBACK_BTN", true));
        assertEquals(HelpPageWebViewActivity.HELP_PAGE_URL, shadowOf((WebView) h.findViewById(R.id.web_view)).getLastLoadedUrl());
        start(TrafficQueryActivity.class, i);
        start(AlarmSettingsActivity.class, null);
        start(AdvancedAppSettingActivity.class, null);
        start(CallSetUpActivity.class, null);
        start(SimpleVideoPlayer2Activity.class, new Intent().putExtra("ARG_VIDEO_PATH", "/tmp/x.mp4"));
//        start(IpcWifiConnectionActivity.class, new Intent().putExtra("ARG_BIND_GID", "PRODUCT_KEY_1@c"));
        start(ResetDeviceHintActivity.class, new Intent().putExtra("ARG_FROM", "x"));
//        start(LanSearchP2pDevsActivity.class, null);
    }

    @Test public void notheme() { Robolectric.buildActivity(AlarmSettingsActivity.class).setup(); }
    @Test public void share() {
        CloudTestSupport.signInNewUser();
        start(ShareDeviceNoticeManageActivity.class, null);
        ShadowLooper.idleMainLooper();
    }

    @Test public void update() throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> { byte[] b = "{\"code\":0,\"data\":{\"buildVersionNo\":\"9\",\"buildVersion\":\"2.0\",\"downloadURL\":\"http://127.0.0.1/a.apk\",\"buildUpdateDescription\":\"d\"}}".getBytes(); ex.sendResponseHeaders(200, b.length); OutputStream o = ex.getResponseBody(); o.write(b); o.close(); });
        s.start();
        System.setProperty(UpdateChecker.CHECK_URL_PROPERTY, "http://127.0.0.1:" + s.getAddress().getPort() + "/");
        AtomicReference<UpdateChecker.UpdateInfo> got = new AtomicReference<>();
        new UpdateChecker("k").check("a", null, null, null, new UpdateChecker.Callback() {
            public void result(UpdateChecker.UpdateInfo u) { got.set(u); }
            public void error(String m) { fail(m); }
        });
        CloudTestSupport.idleUntil(() -> got.get() != null);
        assertEquals("2.0", got.get().buildVersion);
        s.stop(0);
//        UpgradeActivity u = start(UpgradeActivity.class, null);
    }
}
