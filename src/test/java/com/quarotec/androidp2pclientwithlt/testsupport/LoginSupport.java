package com.quarotec.androidp2pclientwithlt.testsupport;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * For the account screens: forgetting the kept login, the SMS code a screen asked for, and what the latest dialog says.
 */
public class LoginSupport {

    /** Clears the login the app keeps and its device list, so the login screen asks for the password again. */
    public static void forgetLogin() {
        PreferencesStoreCw.SaveLoginToken(RuntimeEnvironment.getApplication(), "");
        DeviceManager.getInstance().clear();
    }

    /** Waits until the cloud has sent an SMS code to the phone and returns it. */
    public static String smsCode(String phone) {
        LiveViewSupport.waitFor(() -> ShadowLog.getLogsForTag("IoTCloud").stream()
                .anyMatch(item -> item.msg.startsWith("SMS code for " + phone + ": ")));
        return CloudTestSupport.smsCode(phone);
    }

    /** The texts of the latest dialog (a tip or an alert), joined with spaces; "" when none is showing. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
