package com.quarotec.androidp2pclientwithlt;

import static com.quarotec.androidp2pclientwithlt.testsupport.LiveViewSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.quarotec.androidp2pclientwithlt.MainFragments.MyHomePageFragment;
import com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.LiveViewSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LanTest {

    @Before
    public void lan() {
        GlobalData.last_login_type = -1;
        System.setProperty("lan.cameras", "PRODUCT_KEY_1@cam1,192.168.1.20,admin,123456;PRODUCT_KEY_1@cam2,192.168.1.21,admin,secret9");
    }

    @After
    public void off() {
        System.clearProperty("lan.cameras");
    }

    /** The personal page's tools row opens the tools list; its row tagged tag opens the tool. */
    private static Activity openTool(int tag) {
        HomeActivity home = LiveViewSupport.openHome();
        View mine = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyHomePageFragment) mine = f.getView();
        }
        assertNotNull(mine);
        mine.findViewWithTag(8).performClick();
        Activity tools = AddDeviceSupport.next();
        assertTrue(tools instanceof ToolsListActivity);
        tools.findViewById(R.id.id_add_item_root).findViewWithTag(tag).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return AddDeviceSupport.next();
    }

    @Test
    public void liveViewOfALanCamera() {
        LanDeviceListActivity list = (LanDeviceListActivity) openTool(1);
        ListView lv = list.findViewById(R.id.lan_device_listview);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        shadowOf(lv).performItemClick(0);
        LanDeviceRealplayerActivity live = (LanDeviceRealplayerActivity) AddDeviceSupport.next();
        waitFor(() -> live.findViewById(R.id.layout_bufferingTip).getVisibility() == View.GONE);
    }
}
