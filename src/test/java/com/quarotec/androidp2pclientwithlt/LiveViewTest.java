package com.quarotec.androidp2pclientwithlt;

import static android.os.Looper.getMainLooper;
import static com.quarotec.androidp2pclientwithlt.testsupport.LiveViewSupport.tapInFirstRow;
import static com.quarotec.androidp2pclientwithlt.testsupport.LiveViewSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.cloud.CloudCamera;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.blankj.utilcode.util.FileUtils;
import com.quarotec.androidp2pclientwithlt.MainFragments.HistoryFileFragment;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.LiveViewSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.SettingsScreensSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.SharingSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

/**
 * Live view from the device list over the LinkVisual stand-in, and playback of an alarm's recording.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
    private CloudCamera camera;

    @Before
    public void bindCamera() {
        CloudTestSupport.signInNewUser();
        camera = SharingSupport.bindNewCamera();
    }

    /** Taps the camera in the device list and waits until its live view plays (the snapshot button is on and a picture shows). */
    private P2pRealplayActivity openLiveView() {
        P2pRealplayActivity live = (P2pRealplayActivity) tapInFirstRow(R.id.item_root);
        waitFor(() -> live.findViewById(R.id.id_portrait_ctrl_btn0).isEnabled() && live.mChannels.get(0).player.snapShot() != null);
        return live;
    }

    @Test
    public void liveViewPlaysTheTappedCamera() {
        P2pRealplayActivity live = openLiveView();
        assertTrue(live instanceof P2pIPCRealplayActivity);
        assertEquals(View.GONE, live.findViewById(R.id.layout_bufferingTip0).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.id_get_timeout_layout0).getVisibility());
    }

    @Test
    public void ptzPadTurnsTheCamera() {
        P2pRealplayActivity live = openLiveView();
        live.findViewById(R.id.id_portrait_ctrl_btn13).performClick();
        shadowOf(getMainLooper()).idle();
        View pad = live.findViewById(R.id.btn_direction);
        float x = pad.getWidth() * 5 / 6f, y = pad.getHeight() / 2f;
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> camera.handler.pan == 5);
        assertEquals(0, camera.handler.tilt);
    }

    @Test
    public void qualityButtonSwitchesToTheMainStream() {
        P2pRealplayActivity live = openLiveView();
        assertEquals(320, live.mChannels.get(0).player.snapShot().getWidth());
        live.findViewById(R.id.id_portrait_ctrl_btn3).performClick();
        waitFor(() -> live.mChannels.get(0).player.snapShot() != null);
        assertEquals(640, live.mChannels.get(0).player.snapShot().getWidth());
        assertTrue(PreferencesStore.getVideoStream(live, camera.iotId));
    }

    @Test
    public void snapshotShowsOnTheHistoryPage() {
        P2pRealplayActivity live = openLiveView();
        FileUtils.deleteAllInDir(GlobalData.storage_dir0 + P2PDefines.RECORD_DIR);
        live.findViewById(R.id.id_portrait_ctrl_btn0).performClick();
        live.findViewById(R.id.main_toolbar_iv_left).performClick();
        HomeActivity home = LiveViewSupport.openHome();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        ListView files = home.findViewById(R.id.lv_record_files);
        waitFor(() -> files.getAdapter().getCount() > 0);
        assertEquals(1, files.getAdapter().getCount());
        assertTrue(((HistoryFileFragment.RecordFileInfo) files.getAdapter().getItem(0)).absolute_path.endsWith(".jpg"));
    }

    @Test
    public void talkBackStartsAndStops() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        P2pRealplayActivity live = openLiveView();
        View talk = live.findViewById(R.id.id_portrait_ctrl_btn11);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.can_start_talk).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(talk.isSelected());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(talk.isSelected());
        assertEquals(View.GONE, live.findViewById(R.id.line_wave_animation).getVisibility());
    }

    @Test
    public void swipeInOneViewPlaysTheNextChannelInTheShownWindow() {
        SettingsScreensSupport.bindNvr(4);
        P2pRealplayActivity live = (P2pRealplayActivity) tapInFirstRow(R.id.item_root);
        live.findViewById(R.id.id_portrait_ctrl_btn4).performClick();
        View window = live.findViewById(R.id.render_view2);
        for (long t : new long[]{0, 100}) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        assertEquals(1, live.mPlayChNum);
        window.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 400, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(1000, 1100, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> live.mChannels.get(live.mDispChSel).isLivePlay);
        assertEquals(3, live.mChannels.get(live.mDispChSel).play_ch);
        assertTrue(live.mChannels.get(live.mDispChSel).mRenderView.isShown());
        assertTrue(((TextView) live.findViewById(R.id.toolbar_title)).getText().toString().endsWith("CH4"));
    }

    /** Raises an alarm on the camera, opens the camera's alarm list from the device list and taps the alarm. */
    private LTSDCardPlaybackActivity playAlarm() throws Exception {
        long before = System.currentTimeMillis();
        camera.raiseAlarm(1, "motion", null);
        Activity alarms = tapInFirstRow(R.id.btn_alarm);
        RecyclerView list = alarms.findViewById(R.id.id_alarmListView);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LTSDCardPlaybackActivity playback = (LTSDCardPlaybackActivity) AddDeviceSupport.next();
        waitFor(() -> playback.player.snapShot() != null);
        String shown = ((TextView) playback.findViewById(R.id.playback_time_text)).getText().toString();
        long wanted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(shown).getTime();
        assertTrue(shown, wanted >= before - 1000 && wanted <= System.currentTimeMillis());
        return playback;
    }

    @Test
    public void alarmPlaysFromTheSdCard() throws Exception {
        assertEquals(LTSDCardPlaybackActivity.class, playAlarm().getClass());
    }

    @Test
    public void alarmPlaysFromTheCloudWithCloudStorage() throws Exception {
        camera.vipStatus = 1;
        SharingSupport.loadDevices(camera.iotId);
        assertEquals(LT_CloudPlaybackActivity.class, playAlarm().getClass());
    }

    @Test
    public void offlineCameraShowsItsError() {
        camera.setOnline(false);
        HomeActivity home = LiveViewSupport.openHome();
        LiveViewSupport.deviceList(home).findViewById(R.id.item_root).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.offline_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
