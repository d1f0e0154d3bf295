package com.quarotec.androidp2pclientwithlt.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.cloud.CloudCamera;
import com.quarotec.androidp2pclientwithlt.deviceSettings.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a new cloud camera's settings page as the device list's settings action does, and finds its rows.
 */
public class SettingsSupport {
    public static CloudCamera camera;

    /** Signs in a new user, binds a new camera and opens its settings page, its configuration read. */
    public static DeviceSettingsActivity openSettings() {
        CloudTestSupport.signInNewUser();
        camera = SharingSupport.bindNewCamera();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingsActivity.class);
        intent.putExtra("ARG_LAN_OR_P2P", 0);
        intent.putExtra("ARG_PLAY_TITLE", "cam");
        intent.putExtra("ARG_SERIAL_ID", camera.iotId);
        intent.putExtra("ARG_PLAY_CHANNEL", 0);
        DeviceSettingsActivity page = Robolectric.buildActivity(DeviceSettingsActivity.class, intent).setup().get();
        LiveViewSupport.waitFor(() -> CurrentCtrl.getInstance().getCurrentCtrl() != null
                && CurrentCtrl.getInstance().getCurrentCtrl().isAllReady());
        idle();
        return page;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts of the page's rows and titles, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps the page's row with the title and returns the screen it starts, set up. */
    public static Activity tapRow(Activity page, String title) {
        clickText(page.findViewById(android.R.id.content), title);
        idle();
        return AddDeviceSupport.next();
    }

    public static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View p = v;
            while (p != null && !p.hasOnClickListeners()) p = (View) p.getParent();
            if (p != null) return p.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
