package com.quarotec.androidp2pclientwithlt.testsupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quarotec.androidp2pclientwithlt.CW.AliDeviceInfo;
import com.quarotec.androidp2pclientwithlt.CW.ListBindingDeviceRequest;
import com.quarotec.androidp2pclientwithlt.HomeActivity;
import com.quarotec.androidp2pclientwithlt.MainFragments.DeviceListFragment2;
import com.quarotec.androidp2pclientwithlt.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Walks the add-device screens: the device list's add button, the next started screen, the scanner's picture,
 * and the cloud's list of the account's devices.
 */
public class AddDeviceSupport {

    /** Opens the home screen and taps the device list's add button; returns the screen it opens. */
    public static Activity tapAddOnDeviceList() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(Duration.ofMillis(100));
        View list = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceListFragment2) list = f.getView();
        }
        assertNotNull(list);
        list.findViewById(R.id.main_toolbar_iv_right).performClick();
        idle(Duration.ofMillis(500));
        return next();
    }

    /** Builds and shows the next screen that was started. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row tagged tag (the add screens tag their rows with their choice). */
    public static void tapRow(Activity activity, int tag) {
        activity.findViewById(R.id.id_add_net_item_root).findViewWithTag(tag).performClick();
        idle(Duration.ofMillis(100));
    }

    /** The scanner's camera sees a QR code of the text. */
    public static void showQrCode(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(img, "png", file);
        System.setProperty("zbar.camera.picture", file.getPath());
    }

    /** Runs the main looper with its clock moving until the condition holds, or fails after 15 s (of the clock). */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 300) throw new AssertionError("timed out waiting");
            idle(Duration.ofMillis(50));
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    public static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** The nick name the cloud lists for the signed-in account's camera, null when not bound. */
    public static String cloudNickName(String productKey, String deviceName) {
        AtomicReference<List<AliDeviceInfo>> got = new AtomicReference<>();
        new ListBindingDeviceRequest().request(ListBindingDeviceRequest.TOTAL_DEVICE, new ListBindingDeviceRequest.Callback() {
            @Override
            public boolean isPointToMainThread() {
                return false;
            }

            @Override
            public void onSuccess(List<AliDeviceInfo> deviceList) {
                got.set(deviceList);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                throw new AssertionError("list failed: " + code);
            }
        });
        idleUntil(() -> got.get() != null);
        for (AliDeviceInfo info : got.get()) {
            if (info.getProductKey().equals(productKey) && info.getDeviceName().equals(deviceName)) return info.getNickName();
        }
        return null;
    }
}
