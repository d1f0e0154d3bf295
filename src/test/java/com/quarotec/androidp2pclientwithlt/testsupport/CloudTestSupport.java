package com.quarotec.androidp2pclientwithlt.testsupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Signs a fresh user in to the in-memory cloud through CwUserClient and waits for listeners on the main looper.
 */
public class CloudTestSupport {
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /** Collects what a listener was told. */
    public static class Result implements CwUserClient.SubscriberListener {
        public CwUserClient.CwResponse response;
        public Integer errorCode;

        @Override
        public void onSuccess(CwUserClient.CwResponse response) {
            this.response = response;
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
        }

        public Result await() {
            idleUntil(() -> response != null || errorCode != null);
            return this;
        }
    }

    /** Runs the main looper until the condition holds (other threads may still be working), or fails after 5 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    public static String newPhone() {
        return "139" + String.format("%08d", SEQ.incrementAndGet());
    }

    /** The last SMS code the cloud "sent" to the phone, read from the log. */
    public static String smsCode(String phone) {
        String code = null;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("IoTCloud");
        for (ShadowLog.LogItem item : logs) {
            if (item.msg.startsWith("SMS code for " + phone + ": ")) {
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        assertNotNull("no SMS code in the log for " + phone, code);
        return code;
    }

    /** Registers a user named "u" + its phone with password "Passw0rd1", signs in and opens the IoT session. */
    public static String signInNewUser() {
        String phone = newPhone();
        String username = "u" + phone;
        CwUserClient client = CwUserClient.getInstance();
        Result sent = new Result();
        client.GetCaptCha(phone, sent);
        sent.await();
        Result registered = new Result();
        client.RegisterAccount(username, "Passw0rd1", phone, smsCode(phone), registered);
        assertNotNull(registered.await().response);
        Result login = new Result();
        client.LoginWithAccountQuarotec(username, "Passw0rd1", login);
        assertNotNull(login.await().response);
        Result session = new Result();
        client.LoginAliService(PreferencesStoreCw.GetLoginInfo(RuntimeEnvironment.getApplication()), session);
        assertNotNull(session.await().response);
        return username;
    }
}
