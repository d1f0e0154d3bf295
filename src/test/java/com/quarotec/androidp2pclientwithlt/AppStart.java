package com.quarotec.androidp2pclientwithlt;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The app in its host: opens the manifest's launcher, agrees to the first start's announcement, registers and
 * signs in a new user against the cloud stand-in, reaches HomeActivity and writes a picture of every screen it
 * passes to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = P2PApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private int shots = 0;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The first start: the launcher opens the announcement, and its Agree opens the login.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Activity announce = open(next(), "announcement");
        announce.findViewById(R.id.btn_agree).performClick();
        Activity login = open(next(), "login");

        login.findViewById(R.id.btn_register).performClick();
        Activity register = open(next(), "register");
        String phone = CloudTestSupport.newPhone();
        String username = "u" + phone;
        type(register, R.id.et_phone, phone);
        register.findViewById(R.id.btn_get_phone_code).performClick();
        CloudTestSupport.idleUntil(() -> ShadowLog.getLogsForTag("IoTCloud").stream().anyMatch(l -> l.msg.contains(phone)));
        type(register, R.id.et_captchar, CloudTestSupport.smsCode(phone));
        type(register, R.id.et_username, username);
        type(register, R.id.et_password, "Passw0rd1");
        snap(register, "register-filled");
        register.findViewById(R.id.btn_register).performClick();
        CloudTestSupport.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(app).peekNextStartedActivity() != null;
        });

        login = open(next(), "login-again");
        type(login, R.id.et_username, username);
        type(login, R.id.et_password, "Passw0rd1");
        ((CheckBox) login.findViewById(R.id.cb_agreement_privacy)).setChecked(true);
        snap(login, "login-filled");
        login.findViewById(R.id.btn_login).performClick();
        CloudTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The first camera of the setting (pom.xml gives the start's default) is bound, as the add screens bind it.
        String[] camera = System.getProperty("iot.cloud.cameras", "").split("[;\\[]")[0].split("@");
        CloudTestSupport.Result bound = new CloudTestSupport.Result();
        CwUserClient.getInstance().BindDevice(camera[1], camera[0], bound);
        bound.await();

        Activity home = open(next(), "home-devices");
        for (int tab = 1; tab < 3; tab++) {
            ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(tab);
            snap(home, tab == 1 ? "home-files" : "home-mine");
        }
        System.out.println("Signed in as " + username + " with camera " + camera[0] + "@" + camera[1] + "; screens written to target/");
    }

    private Intent next() {
        shadowOf(getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Activity open(Intent intent, String name) throws IOException {
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        snap(activity, name);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void snap(Activity activity, String name) throws IOException {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("start-%02d-%s.png", ++shots, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
