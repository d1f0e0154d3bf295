package com.quarotec.androidp2pclientwithlt.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.cloud.CameraXmlHandler;
import com.aliyun.iot.cloud.CloudCamera;
import com.quarotec.androidp2pclientwithlt.deviceSettings.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a new cloud camera's settings page as the device list's settings action does, and finds its rows.
 */
public class SettingsSupport {
    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    /** Destroys the screens these helpers opened, so none of them keeps answering events. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed
            }
        }
        OPEN.clear();
    }

    /** Signs in a new user and binds a new camera to it. */
    public static CloudCamera newCamera() {
        CloudTestSupport.signInNewUser();
        return SharingSupport.bindNewCamera();
    }

    /** The camera's configuration stand-in. */
    public static CameraXmlHandler handler(CloudCamera camera) {
        return (CameraXmlHandler) camera.handler;
    }

    /** Opens the camera's settings page and waits until its configuration is read. */
    public static DeviceSettingsActivity openSettings(CloudCamera camera) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingsActivity.class);
        intent.putExtra("ARG_LAN_OR_P2P", 0);
        intent.putExtra("ARG_PLAY_TITLE", "cam");
        intent.putExtra("ARG_SERIAL_ID", camera.iotId);
        intent.putExtra("ARG_PLAY_CHANNEL", 0);
        DeviceSettingsActivity page = (DeviceSettingsActivity) start(intent);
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
        // The rows follow the camera's abilities, which may still be on their way on a busy machine.
        long end = System.currentTimeMillis() + 5000;
        boolean clicked;
        while (!(clicked = clickText(page.findViewById(android.R.id.content), title)) && System.currentTimeMillis() < end) {
            idle();
        }
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("row " + title + (clicked ? " opened no screen" : " not found"));
        return start(intent);
    }

    /** Taps the page's row with the title (one that opens no screen). */
    public static void tapRowOnly(Activity page, String title) {
        clickText(page.findViewById(android.R.id.content), title);
        idle();
    }

    /** Builds and shows the next screen the activity started. */
    public static Activity nextStarted(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            OPEN.add(0, c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the text was shown as a toast or in the latest dialog. */
    public static void waitForMessage(String text) {
        LiveViewSupport.waitFor(() -> ShadowToast.showedToast(text) || toastViewSays(text) || dialogSays(text));
    }

    /** A toast with its own view (as ToastUtils shows them) that holds the text. */
    private static boolean toastViewSays(String text) {
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && texts(t.getView()).contains(text)) return true;
        }
        return false;
    }

    public static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
    }

    /** Presses the positive button of the latest dialog. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static android.widget.EditText firstEditText(View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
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
