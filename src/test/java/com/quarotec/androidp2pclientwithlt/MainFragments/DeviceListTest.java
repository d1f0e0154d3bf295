package com.quarotec.androidp2pclientwithlt.MainFragments;

import static com.quarotec.androidp2pclientwithlt.testsupport.LiveViewSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.iot.cloud.CloudCamera;
import com.aliyun.iot.cloud.IoTCloud;
import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.HomeActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.Result;
import com.quarotec.androidp2pclientwithlt.testsupport.LiveViewSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.SettingsScreensSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.SharingSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    private CloudCamera camera;
    private HomeActivity home;
    private RecyclerView list;

    @Before
    public void signInWithOneCamera() {
        CloudTestSupport.signInNewUser();
        GlobalData.last_login_type = 0;
        camera = SharingSupport.bindNewCamera();
        home = LiveViewSupport.openHome();
        list = LiveViewSupport.deviceList(home).findViewById(R.id.lv_deviceList);
        waitFor(() -> list.getChildCount() == 1);
    }

    private String title(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_devicePosition)).getText().toString();
    }

    /** Opens the first row's menu and picks the entry with the title. */
    private void pickFromMenu(int titleRes) {
        list.getChildAt(0).findViewById(R.id.btn_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (item.getTitle().toString().equals(home.getString(titleRes))) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void pullingTheListDownShowsACameraBoundMeanwhile() throws Exception {
        CloudCamera second = IoTCloud.get().addCamera("PRODUCT_KEY_1", "cam" + CloudTestSupport.newPhone());
        Result bound = new Result();
        CwUserClient.getInstance().BindDevice(second.deviceName, "PRODUCT_KEY_1", bound);
        assertNotNull(bound.await().response);

        SwipeRefreshLayout pull = LiveViewSupport.deviceList(home).findViewById(R.id.ptr_frame_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();

        waitFor(() -> list.getAdapter().getItemCount() == 2 && !pull.isRefreshing());
    }

    @Test
    public void ownedOnlineNvrRowSaysNeitherOfflineNorShared() {
        SettingsScreensSupport.bindNvr(2);
        RecyclerView rows = LiveViewSupport.deviceList(LiveViewSupport.openHome()).findViewById(R.id.lv_deviceList);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.offline_layout).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.from_shared_layout).getVisibility());
    }

    @Test
    public void renamingACameraRenamesItInTheCloud() {
        pickFromMenu(R.string.rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = findEditText(dialog.getWindow().getDecorView());
        name.setText("Garden");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> title(0).equals("Garden"));
        assertEquals("Garden", AddDeviceSupport.cloudNickName("PRODUCT_KEY_1", camera.deviceName));
    }

    @Test
    public void deletingACameraUnbindsIt() {
        pickFromMenu(R.string.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertNull(SharingSupport.loadDevices(camera.iotId));
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
