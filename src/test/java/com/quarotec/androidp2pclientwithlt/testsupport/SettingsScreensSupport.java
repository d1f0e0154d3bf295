package com.quarotec.androidp2pclientwithlt.testsupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.aliyun.iot.cloud.CameraXmlHandler;
import com.aliyun.iot.cloud.CloudCamera;
import com.aliyun.iot.cloud.IoTCloud;
import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.HomeActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.StringJoiner;

/**
 * An NVR with one channel camera bound to a new user, and the device list's menu for it.
 */
public class SettingsScreensSupport {
    public static CloudCamera nvr;
    public static CloudCamera channel;

    /** Signs in a new user and binds an NVR whose channel 1 is a new camera; waits until the app knows the channel. */
    public static void bindNvr() {
        bindNvr(1);
    }

    /** As bindNvr(), with channels 1 to n, each a new camera; channel is channel 1's. */
    public static void bindNvr(int channels) {
        CloudTestSupport.signInNewUser();
        String n = CloudTestSupport.newPhone();
        StringJoiner channelCameras = new StringJoiner(",", "[", "]");
        for (int c = 1; c <= channels; c++) {
            channelCameras.add("PRODUCT_KEY_1@cam" + n + "ch" + c);
        }
        System.setProperty("iot.cloud.cameras", "PRODUCT_KEY_1@nvr" + n + channelCameras);
        CloudTestSupport.Result bound = new CloudTestSupport.Result();
        CwUserClient.getInstance().BindDevice("nvr" + n, "PRODUCT_KEY_1", bound);
        assertNotNull(bound.await().response);
        nvr = IoTCloud.get().findCamera("PRODUCT_KEY_1", "nvr" + n);
        channel = IoTCloud.get().findCamera("PRODUCT_KEY_1", "cam" + n + "ch1");
        DeviceManager.Device device = SharingSupport.loadDevices(nvr.iotId);
        LiveViewSupport.waitFor(() -> device.subDevicesList != null && device.subDevicesList.size() == channels
                && device.ipcOnlineUpdateSupport);
    }

    /** Opens the home screen, taps the NVR's menu button and the menu item with the title; returns the screen it starts. */
    public static Activity nvrMenu(String title) {
        HomeActivity home = LiveViewSupport.openHome();
        View more = LiveViewSupport.deviceList(home).findViewById(R.id.btn_more);
        more.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem picked = null;
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (title.contentEquals(popup.getMenu().getItem(i).getTitle())) picked = popup.getMenu().getItem(i);
        }
        assertNotNull("no menu item " + title, picked);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(picked);
        SettingsSupport.idle();
        return AddDeviceSupport.next();
    }

    /** Opens the NVR's page from the device list's menu and taps its channel 1; returns the channel's settings page. */
    public static DeviceSettingsActivity openChannelSettings() {
        Activity info = nvrMenu(RuntimeEnvironment.getApplication().getString(R.string.setting));
        ((ViewGroup) info.findViewById(R.id.nvr_channel_container)).getChildAt(0).performClick();
        return showSettings(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Shows a settings page and waits until its configuration is read. */
    public static DeviceSettingsActivity showSettings(Intent intent) {
        DeviceSettingsActivity page = Robolectric.buildActivity(DeviceSettingsActivity.class, intent).setup().get();
        LiveViewSupport.waitFor(() -> CurrentCtrl.getInstance().getCurrentCtrl() != null
                && CurrentCtrl.getInstance().getCurrentCtrl().isAllReady());
        SettingsSupport.idle();
        return page;
    }

    /** The camera answers the abilities read (command 1020) with this list. */
    public static void setAbilities(CloudCamera camera, String abilities) {
        ((CameraXmlHandler) camera.handler).answers.put(1020, "<RESPONSE_PARAM SystemConfigString=\"" + abilities + "\"/>");
    }

    /** Waits until a toast showed the text (screens left open may toast too), then forgets the toasts. */
    public static void waitToast(String text) {
        LiveViewSupport.waitFor(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }
}
