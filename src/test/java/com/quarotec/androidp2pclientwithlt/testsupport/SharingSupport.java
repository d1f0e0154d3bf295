package com.quarotec.androidp2pclientwithlt.testsupport;

import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.idleUntil;
import static org.junit.Assert.assertNotNull;

import com.aliyun.iot.cloud.CloudCamera;
import com.aliyun.iot.cloud.IoTCloud;
import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.Result;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

/**
 * Switches between accounts made by CloudTestSupport and binds cameras to the signed-in one.
 */
public class SharingSupport {

    /** Signs in again as an account CloudTestSupport.signInNewUser made. */
    public static void signIn(String username) {
        CwUserClient client = CwUserClient.getInstance();
        Result login = new Result();
        client.LoginWithAccountQuarotec(username, "Passw0rd1", login);
        assertNotNull(login.await().response);
        Result session = new Result();
        client.LoginAliService(PreferencesStoreCw.GetLoginInfo(RuntimeEnvironment.getApplication()), session);
        assertNotNull(session.await().response);
    }

    /** The phone number CloudTestSupport.signInNewUser registered for the user name. */
    public static String phoneOf(String username) {
        return username.substring(1);
    }

    /** Binds a new camera to the signed-in account and waits until the app's device list holds it. */
    public static CloudCamera bindNewCamera() {
        String name = "cam" + CloudTestSupport.newPhone();
        CloudCamera camera = IoTCloud.get().addCamera("PRODUCT_KEY_1", name);
        Result bound = new Result();
        CwUserClient.getInstance().BindDevice(name, "PRODUCT_KEY_1", bound);
        assertNotNull(bound.await().response);
        assertNotNull(loadDevices(camera.iotId));
        return camera;
    }

    /** Loads the signed-in account's device list into DeviceManager; returns the device, or null when not listed. */
    public static DeviceManager.Device loadDevices(String iotId) {
        ListLoaded loaded = new ListLoaded();
        EventBus.getDefault().register(loaded);
        CwUserClient.getInstance().GetDevicesList();
        idleUntil(() -> loaded.done);
        EventBus.getDefault().unregister(loaded);
        return DeviceManager.getInstance().findDeviceFromUid(iotId);
    }

    public static class ListLoaded {
        volatile boolean done;

        @Subscribe
        public void onEvent(EventMsg msg) {
            if (msg._msg_type == 66048) {
                done = true;
            }
        }
    }

    /** The owner shares the camera to the receiver's phone with live view and playback only; the receiver accepts. */
    public static void shareAndAccept(String owner, String receiver, String iotId) {
        CwUserClient client = CwUserClient.getInstance();
        signIn(owner);
        Result added = new Result();
        client.AutoAddFriend(phoneOf(receiver), added);
        assertNotNull(added.await().response);
        Result friends = new Result();
        client.GetFriendList(friends);
        String friendId = ((CwUserClient.CwGetFriendsResponse) friends.await().response).data.get(0).friendUserId;
        Result privilege = new Result();
        client.SetFriendPrivilege(friendId, iotId, true, true, false, false, false, "", privilege);
        String identityId = ((CwUserClient.FriendPrivilegeSetResponse) privilege.await().response).data.identityId;
        Result shared = new Result();
        client.ShareDeviceTo(Collections.singletonList(iotId), identityId, shared);
        assertNotNull(shared.await().response);
        signIn(receiver);
        Result notices = new Result();
        client.GetShareNoticeList(notices);
        Result accepted = new Result();
        client.ConfirmShare(((CwUserClient.CwGetShareNoticeList) notices.await().response).data.get(0).batchId, true, accepted);
        assertNotNull(accepted.await().response);
        signIn(owner);
    }
}
