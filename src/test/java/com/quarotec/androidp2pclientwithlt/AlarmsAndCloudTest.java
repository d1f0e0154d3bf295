package com.quarotec.androidp2pclientwithlt;

import static com.quarotec.androidp2pclientwithlt.testsupport.AlarmsAndCloudSupport.tapOnDeviceRow;
import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.idleUntil;
import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.signInNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.cloud.CloudCamera;
import com.quarotec.aicamera.AliPopupMsgActivity;
import com.quarotec.androidp2pclientwithlt.CW.market.CloudMarketActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.testsupport.SharingSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmsAndCloudTest {

    private AlarmListActivity openAlarmList() {
        Intent intent = tapOnDeviceRow(R.id.btn_alarm, () -> true);
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class, intent).setup().get();
        idleUntil(() -> !activity.isLoading);
        return activity;
    }

    private static List<String> rowTitles(AlarmListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.id_alarmListView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void alarmListShowsNewestFirstAndFilters() throws Exception {
        signInNewUser();
        CloudCamera camera = SharingSupport.bindNewCamera();
        camera.raiseAlarm(3, "IO告警", "file:///tmp/alarm-snap.jpg");
        Thread.sleep(5);
        camera.raiseAlarm(1, "移动侦测", null);
        Thread.sleep(5);
        camera.raiseAlarm(1, "人形侦测", null);

        AlarmListActivity activity = openAlarmList();
        assertEquals(Arrays.asList(s(R.string.human_dete), s(R.string.motion_detect), s(R.string.tip_alarm_happen1)), rowTitles(activity));
        RecyclerView list = activity.findViewById(R.id.id_alarmListView);
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.img_snap_show).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.img_snap_show).getVisibility());

        activity.findViewById(R.id.main_toolbar_iv_right).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem onlyMotion = null;
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(s(R.string.only_motion))) {
                onlyMotion = popup.getMenu().getItem(i);
            }
        }
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(onlyMotion);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(s(R.string.human_dete), s(R.string.motion_detect)), rowTitles(activity));
    }

    @Test
    public void choosingADateListsThatDaysAlarms() {
        signInNewUser();
        CloudCamera camera = SharingSupport.bindNewCamera();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        day.set(Calendar.HOUR_OF_DAY, 12);
        camera.raiseAlarm(day.getTimeInMillis(), 1, "移动侦测", null);
        camera.raiseAlarm(3, "IO告警", null);

        AlarmListActivity activity = openAlarmList();
        assertEquals(Arrays.asList(s(R.string.tip_alarm_happen1), s(R.string.motion_detect)), rowTitles(activity));
        activity.findViewById(R.id.iv_calendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !activity.isLoading);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(s(R.string.motion_detect)), rowTitles(activity));
    }

    @Test
    public void cameraWithoutAlarmsShowsEmptyList() {
        signInNewUser();
        SharingSupport.bindNewCamera();

        AlarmListActivity activity = openAlarmList();
        assertEquals(0, rowTitles(activity).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading_indicator).getVisibility());
    }

    @Test
    public void alarmOfCameraWithoutCloudStorageOpensSdCardPlayback() {
        signInNewUser();
        CloudCamera camera = SharingSupport.bindNewCamera();
        long before = System.currentTimeMillis();
        camera.raiseAlarm(1, "移动侦测", null);

        AlarmListActivity activity = openAlarmList();
        RecyclerView list = activity.findViewById(R.id.id_alarmListView);
        list.getChildAt(0).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(LTSDCardPlaybackActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(camera.iotId, started[0].getStringExtra("ARG_SERIAL_ID"));
        assertTrue(started[0].getLongExtra("ARG_WANT_PLAY_TIME", 0) >= before);
    }

    @Test
    public void pushPopupShowsTheAlarmAndOpensHome() {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("pushBody", "{\"gmtCreate\":1700000000000,\"iotId\":\"cam\",\"title\":\"移动侦测\","
                + "\"extData\":{\"nickName\":\"Hall\",\"iotId\":\"cam\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliPopupMsgActivity.class)
                .putExtra("title", "Alarm").putExtra("summary", "Motion detected").putExtra("extraMap", extras);
        AliPopupMsgActivity popup = Robolectric.buildActivity(AliPopupMsgActivity.class, intent).setup().get();
        assertEquals("Hall", ((TextView) popup.findViewById(R.id.tv_alarm_dev_name)).getText().toString());
        assertEquals("移动侦测", ((TextView) popup.findViewById(R.id.tv_alarm_type)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L)),
                ((TextView) popup.findViewById(R.id.tv_alarm_time)).getText().toString());

        popup.findViewById(R.id.btn_ok).performClick();
        Intent started = shadowOf(popup).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(AliPopupMsgActivity.class.getName(), started.getStringExtra(HomeActivity.ARG_FROM));
        assertTrue(popup.isFinishing());
    }

    private static CloudMarketActivity openCloudPage(CloudCamera camera) {
        Intent intent = tapOnDeviceRow(R.id.btn_cloud, () -> CwCloudClient.getInstance().GetCloudInfoFromHistory(camera.iotId) != null);
        return Robolectric.buildActivity(CloudMarketActivity.class, intent).setup().get();
    }

    /** Calls the page's bridge as the page's script does: a @JavascriptInterface method of the object named "android". */
    private static Object callJs(CloudMarketActivity page, String name, Object... args) throws Exception {
        Object bridge = shadowOf(page.webView).getJavascriptInterface("android");
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) {
                method.setAccessible(true);
                return method.invoke(bridge, args);
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    @Test
    public void cloudPageBridgeAnswersUserAndDevices() throws Exception {
        String username = signInNewUser();
        CloudCamera camera = SharingSupport.bindNewCamera();

        CloudMarketActivity page = openCloudPage(camera);
        assertEquals(CloudMarketActivity.PAGE_URL_ONE_DEVICE, shadowOf(page.webView).getLastLoadedUrl());

        JSONObject user = JSON.parseObject((String) callJs(page, "getUserInfo"));
        String token = JSON.parseObject(PreferencesStoreCw.GetLoginInfo(page)).getJSONObject("data").getString("access_token");
        assertEquals(token, user.getString("token"));
        assertEquals(CwUserClient.getInstance().getAppKey(), user.getString("appKey"));

        JSONArray devices = JSON.parseArray((String) callJs(page, "getAllDeviceInfo"));
        assertEquals(1, devices.size());
        assertEquals(camera.iotId, devices.getJSONObject(0).getString("iotId"));
        assertEquals(camera.deviceName, devices.getJSONObject(0).getString("deviceId"));
        assertEquals(1, devices.getJSONObject(0).getIntValue("owned"));
    }

    @Test
    public void alipayPaymentIsUnpaidAndReportedToPageAsFailed() throws Exception {
        signInNewUser();
        CloudCamera camera = SharingSupport.bindNewCamera();
        CloudMarketActivity page = openCloudPage(camera);

        callJs(page, "requestAliPay", "app_id=test&biz_content=cloud-30-days");
        idleUntil(() -> shadowOf(page.webView).getLastLoadedUrl().startsWith("javascript:payCallback("));
        String payload = shadowOf(page.webView).getLastLoadedUrl();
        JSONObject result = JSON.parseObject(payload.substring(payload.indexOf('{'), payload.lastIndexOf('}') + 1));
        assertEquals("alipay", result.getString("platform"));
        assertEquals("failure", result.getString("resultType"));
        assertEquals(0, camera.vipStatus);
    }
}
