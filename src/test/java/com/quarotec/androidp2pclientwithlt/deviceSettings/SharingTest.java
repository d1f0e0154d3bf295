package com.quarotec.androidp2pclientwithlt.deviceSettings;

import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.idleUntil;
import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.signInNewUser;
import static com.quarotec.androidp2pclientwithlt.testsupport.SharingSupport.bindNewCamera;
import static com.quarotec.androidp2pclientwithlt.testsupport.SharingSupport.loadDevices;
import static com.quarotec.androidp2pclientwithlt.testsupport.SharingSupport.phoneOf;
import static com.quarotec.androidp2pclientwithlt.testsupport.SharingSupport.shareAndAccept;
import static com.quarotec.androidp2pclientwithlt.testsupport.SharingSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.cloud.CloudCamera;
import com.suke.widget.SwitchButton;
import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ReceiveDeviceActivity;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.bertsir.zbar.QrScanActivity;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sharing screen as the device list's share action opens it. */
    private static DeviceSharingManageActivity openSharing(String iotId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSharingManageActivity.class);
        intent.putExtra("ARG_GID", iotId);
        DeviceSharingManageActivity activity = Robolectric.buildActivity(DeviceSharingManageActivity.class, intent).setup().get();
        idleUntil(() -> !activity.refreshBusy);
        return activity;
    }

    /** Presses the screen's bottom button, opens the scanner's input dialog and types the text into it. */
    private static void scanByTyping(Activity screen, String typed) {
        screen.findViewById(R.id.btn_bottom).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivity();
        QrScanActivity scanner = Robolectric.buildActivity(QrScanActivity.class, scan).setup().get();
        clickText(scanner.getWindow().getDecorView(), "Input");
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) find(input.getWindow().getDecorView(), EditText.class, null)).setText(typed);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickText(View root, String text) {
        View view = find(root, TextView.class, text);
        assertNotNull("no view showing " + text, view);
        view.performClick();
        idle();
    }

    private static void clickLatestDialog(String buttonText) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), buttonText);
    }

    private static String latestAlertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void sharesACameraToAPhoneNumberAndTheOtherAccountAcceptsIt() {
        String receiver = signInNewUser();
        String owner = signInNewUser();
        CloudCamera camera = bindNewCamera();
        scanByTyping(openSharing(camera.iotId), phoneOf(receiver));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, text(R.string.privilege_select)) != null);
        clickLatestDialog(text(R.string.ok));
        idleUntil(() -> text(R.string.tip_share_success).equals(latestAlertMessage()));

        signIn(receiver);
        ReceiveDeviceActivity receive = Robolectric.buildActivity(ReceiveDeviceActivity.class).setup().get();
        receive.findViewById(R.id.tv_open_share_me_page).performClick();
        Intent notices = shadowOf(receive).getNextStartedActivity();
        assertEquals(ShareDeviceNoticeManageActivity.class.getName(), notices.getComponent().getClassName());
        ShareDeviceNoticeManageActivity noticePage = Robolectric.buildActivity(ShareDeviceNoticeManageActivity.class, notices).setup().get();
        ListView list = noticePage.findViewById(R.id.share_notice_list);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()));

        DeviceManager.Device shared = loadDevices(camera.iotId);
        assertNotNull(shared);
        assertTrue(shared.sharedByOther);

        signIn(owner);
        assertFalse(loadDevices(camera.iotId).sharedByOther);
        DeviceSharingManageActivity sharing = openSharing(camera.iotId);
        LinearLayout users = sharing.findViewById(R.id.id_rooms_list_container);
        assertEquals(1, users.getChildCount());
        assertNotNull(find(users, TextView.class, receiver));
    }

    @Test
    public void addsAFriendWhoConfirmsTheRequest() {
        String friend = signInNewUser();
        String me = signInNewUser();
        ActivityController<MyFriendsManageActivity> mine = Robolectric.buildActivity(MyFriendsManageActivity.class).setup();
        scanByTyping(mine.get(), friend);
        idleUntil(() -> text(R.string.tip_add_friend_submit).equals(ShadowToast.getTextOfLatestToast()));
        LinearLayout myList = mine.get().findViewById(R.id.id_rooms_list_container);
        idleUntil(() -> myList.getChildCount() == 1);
        assertNotNull(find(myList, TextView.class, text(R.string.wait_add_friend)));
        mine.pause().stop().destroy();

        signIn(friend);
        MyFriendsManageActivity theirs = Robolectric.buildActivity(MyFriendsManageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(me + " " + text(R.string.request_as_friend), latestAlertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text(R.string.add_friend_success).equals(ShadowToast.getTextOfLatestToast()));
        LinearLayout theirList = theirs.findViewById(R.id.id_rooms_list_container);
        idleUntil(() -> theirList.getChildCount() == 1);
        assertNotNull(find(theirList, TextView.class, me));
    }

    @Test
    public void aClosedFriendsScreenPollsNoMore() throws InterruptedException {
        String friend = signInNewUser();
        signInNewUser();
        CloudTestSupport.Result asked = new CloudTestSupport.Result();
        CwUserClient.getInstance().AddFriend(friend, asked);
        assertNotNull(asked.await().response);

        signIn(friend);
        ActivityController<MyFriendsManageActivity> theirs = Robolectric.buildActivity(MyFriendsManageActivity.class).setup();
        theirs.pause().stop().destroy();
        // a poll whose reply came after the screen closed posts the next poll all the same
        theirs.get().autoGetRunnable.run();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void setsTheSharedFriendsPrivileges() {
        String receiver = signInNewUser();
        String owner = signInNewUser();
        CloudCamera camera = bindNewCamera();
        shareAndAccept(owner, receiver, camera.iotId);

        DeviceSharingManageActivity sharing = openSharing(camera.iotId);
        LinearLayout users = sharing.findViewById(R.id.id_rooms_list_container);
        users.getChildAt(0).performClick();
        clickLatestDialog(text(R.string.change_privilege));
        Dialog dialog = ShadowDialog.getLatestDialog();
        SwitchButton ptz = dialog.findViewById(R.id.sb_enable3);
        assertFalse(ptz.isChecked());
        ptz.setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clickLatestDialog(text(R.string.ok));
        idleUntil(() -> text(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()));

        LinearLayout reloaded = openSharing(camera.iotId).findViewById(R.id.id_rooms_list_container);
        reloaded.getChildAt(0).performClick();
        clickLatestDialog(text(R.string.change_privilege));
        assertTrue(((SwitchButton) ShadowDialog.getLatestDialog().findViewById(R.id.sb_enable3)).isChecked());
        assertTrue(((SwitchButton) ShadowDialog.getLatestDialog().findViewById(R.id.sb_enable1)).isChecked());
    }

    @Test
    public void removesAUserFromTheSharedCamera() {
        String receiver = signInNewUser();
        String owner = signInNewUser();
        CloudCamera camera = bindNewCamera();
        shareAndAccept(owner, receiver, camera.iotId);

        DeviceSharingManageActivity sharing = openSharing(camera.iotId);
        LinearLayout users = sharing.findViewById(R.id.id_rooms_list_container);
        users.getChildAt(0).performClick();
        clickLatestDialog(text(R.string.delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> users.getChildCount() == 0);
        assertEquals(View.VISIBLE, sharing.findViewById(R.id.empty_view).getVisibility());

        signIn(receiver);
        assertNull(loadDevices(camera.iotId));
    }

    @Test
    public void refusesAnEmptyPhoneNumber() {
        signInNewUser();
        CloudCamera camera = bindNewCamera();
        DeviceSharingManageActivity sharing = openSharing(camera.iotId);

        scanByTyping(sharing, "");

        TextView toast = (TextView) find(ShadowToast.getLatestToast().getView(), TextView.class, null);
        assertEquals(text(R.string.tip_input_user_id_first), toast.getText().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
