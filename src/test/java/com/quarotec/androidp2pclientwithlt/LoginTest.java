package com.quarotec.androidp2pclientwithlt;

import static com.quarotec.androidp2pclientwithlt.testsupport.LiveViewSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.cloud.CloudCamera;
import com.quarotec.androidp2pclientwithlt.MainFragments.MyHomePageFragment;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.testsupport.AddDeviceSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.Result;
import com.quarotec.androidp2pclientwithlt.testsupport.LiveViewSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.LoginSupport;
import com.quarotec.androidp2pclientwithlt.testsupport.SharingSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The login screen as a returning user sees it; the first start opens the announcement instead. */
    @Before
    public void notTheFirstStart() {
        PreferencesStore.SetAppConfig(app, new PreferencesStore.CAppConfig());
    }

    private UsernameLoginActivity signIn(String username, String password) {
        UsernameLoginActivity login = Robolectric.buildActivity(UsernameLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agreement_privacy)).setChecked(true);
        type(login, R.id.et_username, username);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private Activity nextScreen() {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return AddDeviceSupport.next();
    }

    private static View mine(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyHomePageFragment) return f.getView();
        }
        throw new AssertionError("no personal page");
    }

    private String loginError(String username, String password) {
        Result result = new Result();
        CwUserClient.getInstance().LoginWithAccountQuarotec(username, password, result);
        return result.await().response != null ? null : String.valueOf(result.errorCode);
    }

    @Test
    public void theFirstStartOpensTheAnnouncementWhoseAgreeOpensTheLogin() {
        PreferencesStore.CAppConfig firstStart = new PreferencesStore.CAppConfig();
        firstStart.isFirstUsage = true;
        PreferencesStore.SetAppConfig(app, firstStart);
        GlobalData.isAgreementOk = false;

        Robolectric.buildActivity(UsernameLoginActivity.class).setup();
        UserAnounceActivity announce = (UserAnounceActivity) nextScreen();
        assertEquals("file:///android_asset/user_announce_en.html", shadowOf(announce.web_view).getLastLoadedUrl());
        announce.findViewById(R.id.btn_agree).performClick();
        UsernameLoginActivity login = (UsernameLoginActivity) nextScreen();
        assertTrue(((CheckBox) login.findViewById(R.id.cb_agreement_privacy)).isChecked());
    }

    @Test
    public void signingInLandsOnHomeWithTheBoundDevicesListed() {
        String user = CloudTestSupport.signInNewUser();
        CloudCamera camera = SharingSupport.bindNewCamera();
        Result renamed = new Result();
        CwUserClient.getInstance().ChangeDeviceNickName(camera.iotId, "Hall", renamed);
        assertNotNull(renamed.await().response);
        LoginSupport.forgetLogin();

        signIn(user, "Passw0rd1");
        HomeActivity home = (HomeActivity) nextScreen();
        RecyclerView list = LiveViewSupport.deviceList(home).findViewById(R.id.lv_deviceList);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        assertEquals("Hall", ((TextView) list.getChildAt(0).findViewById(R.id.tv_devicePosition)).getText().toString());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_home)).getAdapter().getCount());
        assertTrue(PreferencesStoreCw.GetLoginInfo(app).contains(user));
        assertEquals(0, GlobalData.last_login_type);
    }

    @Test
    public void aWrongPasswordShowsItsError() {
        String user = CloudTestSupport.signInNewUser();
        LoginSupport.forgetLogin();

        UsernameLoginActivity login = signIn(user, "Wr0ngPassword");
        waitFor(() -> LoginSupport.dialogText().startsWith(login.getString(R.string.log_fail_check)));

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", PreferencesStoreCw.GetLoginInfo(app));
    }

    @Test
    public void anEmptyUserNameOrPasswordIsRefused() {
        UsernameLoginActivity login = signIn("", "Passw0rd1");
        assertEquals(login.getString(R.string.tip_input_username), LoginSupport.dialogText());

        type(login, R.id.et_username, "someone");
        type(login, R.id.et_password, "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.tip_input_password), LoginSupport.dialogText());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aNewUserRegistersAndCanSignIn() {
        UsernameLoginActivity login = Robolectric.buildActivity(UsernameLoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        AccountRegisterActivity register = (AccountRegisterActivity) nextScreen();
        String phone = CloudTestSupport.newPhone();
        type(register, R.id.et_phone, phone);
        register.findViewById(R.id.btn_get_phone_code).performClick();
        type(register, R.id.et_captchar, LoginSupport.smsCode(phone));
        type(register, R.id.et_username, "u" + phone);
        type(register, R.id.et_password, "Passw0rd1");
        register.findViewById(R.id.btn_register).performClick();

        assertEquals(UsernameLoginActivity.class, nextScreen().getClass());
        assertNull(loginError("u" + phone, "Passw0rd1"));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        String user = CloudTestSupport.signInNewUser();
        LoginSupport.forgetLogin();
        String phone = SharingSupport.phoneOf(user);

        UsernameLoginActivity login = Robolectric.buildActivity(UsernameLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_pwd_forget).performClick();
        ModifyPasswordActivity reset = (ModifyPasswordActivity) nextScreen();
        type(reset, R.id.et_phone, phone);
        reset.findViewById(R.id.btn_get_phone_code).performClick();
        type(reset, R.id.et_phone_code, LoginSupport.smsCode(phone));
        type(reset, R.id.et_new_pwd, "N3wPassword");
        reset.findViewById(R.id.btn_ok).performClick();

        assertEquals(UsernameLoginActivity.class, nextScreen().getClass());
        assertNull(loginError(user, "N3wPassword"));
        assertEquals("11119", loginError(user, "Passw0rd1"));
    }

    @Test
    public void localModeOpensHomeWithoutAnAccount() {
        UsernameLoginActivity login = Robolectric.buildActivity(UsernameLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agreement_privacy)).setChecked(true);
        login.findViewById(R.id.tv_local_devices).performClick();

        HomeActivity home = (HomeActivity) nextScreen();
        assertEquals(-1, GlobalData.last_login_type);
        TextView userName = mine(home).findViewById(R.id.user_id_show);
        assertEquals(home.getString(R.string.local_user), userName.getText().toString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void loggingOutGoesBackToTheLoginScreen() {
        CloudTestSupport.signInNewUser();
        GlobalData.last_login_type = 0;
        HomeActivity home = LiveViewSupport.openHome();
        ((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(2);
        mine(home).findViewById(R.id.btn_logout).performClick();

        assertEquals(UsernameLoginActivity.class, nextScreen().getClass());
        assertTrue(home.isFinishing());
        assertEquals("", PreferencesStoreCw.GetLoginInfo(app));
        assertFalse(LoginBusiness.isLogin());
    }
}
