/*
 * Runs the main screen: a ViewPager of three fragments (device list, history files, my page), kept
 * in step with a three-tab bottom navigation bar, plus upkeep of the login session. onCreate
 * prepares the device manager, storage folders and speech engine, forwards any update info as a
 * broadcast, and builds the tabs. It then either forces a weak-password logout or checks for
 * devices others have shared and, after 3 s, accepts them automatically. onResume refreshes the
 * account token every 30 minutes and logs in to the cloud IoT service again when its credential is
 * missing or near expiry. EventBus messages, received between register in onCreate and unregister
 * in onDestroy, drive logout and new-share handling.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bertsir.zbar.utils.PermissionUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManage;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quarotec.androidp2pclientwithlt.DownLoad.update.UpdateBean;
import com.quarotec.androidp2pclientwithlt.MainFragments.DeviceListFragment2;
import com.quarotec.androidp2pclientwithlt.MainFragments.HistoryFileFragment;
import com.quarotec.androidp2pclientwithlt.MainFragments.MyHomePageFragment;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.utils.MyAppFirstLoginPreferences;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.txt2voicesynthesizer.OnlineText2Voice;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {
    String TAG = "HomeActivity";

    /**
     * Fragments in tab order: index 0, 1 and 2 match the three navigation items, and the pager
     * adapter serves these same instances by position.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    @BindView(R.id.vp_home)
    ViewPager mVpHome;
    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar mBottomNavigationBar;

    Typeface iconfont;

    public static final String ARG_FROM = "ARG_FROM";

    HistoryFileFragment mHisFrg = null;
    Unbinder unbinder = null;

    /**
     * Set at creation and moved forward only when a refresh in onResume succeeds, so a failed
     * refresh is tried again on the next resume.
     */
    long mUpdateTime = 0;//上次更新token的时间

    PermissionsUtil permissionsUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must stay paired with the unregister in onDestroy; from here on Event receives messages
        // on the main thread.
        EventBus.getDefault().register(this);

        // 初始化 设备 管理器
        DeviceManager.getInstance().init(P2PApplication.getInstance());

        // 初始化 文件操作对象所使用的存储路径
        if (initFileDir() == false) {
            Log.d(TAG, "Init storage device fail..");
            ToastUtils.showShort(R.string.tip_sdcard_not_found);
        }

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // 初始化 在线 语音合成 引擎
        OnlineText2Voice.getInstance().initEngine(this.getApplicationContext());

        // The BindView fields (mVpHome, mBottomNavigationBar) are filled only by this call, so
        // every use of them must come after it and after setContentView.
        unbinder = ButterKnife.bind(this);

        iconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        // Starts the 30-minute token clock now, so the onResume that follows creation does not
        // refresh the token at once.
        mUpdateTime = System.currentTimeMillis();

        Intent intent = getIntent();
        String arg_from = intent.getStringExtra(ARG_FROM);
        Log.d(TAG, "Start Home page from:" + arg_from);

        // 有升级信息时转发升级信息广播
        UpdateBean update_data = (UpdateBean) intent.getSerializableExtra("update_data_intent_key");
        // Update info handed in by the launching screen is passed on unchanged as a broadcast
        // under the same extra key.
        if (update_data != null) {
            Intent broadcast = new Intent("com.xtm.app.VERSION_CHECK");
            broadcast.putExtra("update_data_intent_key", update_data);
            sendBroadcast(broadcast);
        }

        // Cleared first so the list holds exactly three fragments before the adapter reads its
        // size.
        mFragmentList.clear();
        mHisFrg = new HistoryFileFragment();
        mFragmentList.add(new DeviceListFragment2());
        mFragmentList.add(mHisFrg);
        mFragmentList.add(new MyHomePageFragment());

        Log.d(TAG, "step 6");
        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);

        mBottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.home_selected, R.string.main_page).setInactiveIconResource(R.mipmap.home))
                .addItem(new BottomNavigationItem(R.mipmap.files_selected, R.string.files).setInactiveIconResource(R.mipmap.files));

        mBottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.user_selected, R.string.mine).setInactiveIconResource(R.mipmap.user));

        mBottomNavigationBar.initialise();
        // Runs after initialise so the tab views exist to restyle. With bottomMargin 8 and
        // textSize 14, each label gets 20 - 14 - 8/2 = 2 dp of bottom padding, and each 24 dp icon
        // gets a bottom margin of 8/2 = 4 raw pixels.
        setBottomNavigationItem(mBottomNavigationBar, 8, 24, 14);

        mBottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                Log.d(TAG, "mBottomNavigationBar onTabSelected:" + position);
                // Selecting the files tab (position 1) first posts CHANGE_TO_REC_LIST_FRAG for the
                // fragment listeners, then switches the page.
                if (position == 1) {
                    try {
                        EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.CHANGE_TO_REC_LIST_FRAG, ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 2 && false) {
                    EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.CHANGE_TO_CLOUD_LIST_FRAG, ""));
                }

                // false jumps straight to the page without the slide animation.
                mVpHome.setCurrentItem(position, false);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        // A limit of 4 is above the three pages, so every page stays loaded and keeps its state
        // when tabs change.
        mVpHome.setOffscreenPageLimit(4);
        mVpHome.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        mVpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only a swipe that lands on a page other than the highlighted tab moves the bar;
                // a tab tap that already set this page is not selected a second time.
                if (mBottomNavigationBar.getCurrentSelectedPosition() != position) {
                    mBottomNavigationBar.selectTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 是否是弱密码
        if (GlobalData.isPasswordWeak == true) {
            TipDialogs.showNormalInfoDialog(this,
                    getString(R.string.tip),
                    getString(R.string.password_weak),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GlobalData.isPasswordWeak = false;
                            EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.LOG_OUT_RIGHT_NOW, 2));
                        }
                    }
            ).setCanCancel(false);

        } else {
            // 是否有别人分享设备给我
            CwUserClient.checkAddFriendToMe(this);

            // 延时自动添加别人分享给我的设备
            final AppCompatActivity context = this;
            // The Handler is built on the main thread, so the share check runs there 3000 ms after
            // creation; the delay gives checkAddFriendToMe its turn first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AutoAddSharingDevices(context);
                }
            }, 3000);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Resets the flag held by the base activity on every touch, before the event is passed on.
        disableSlidingBack = false;
        return super.dispatchTouchEvent(ev);
    }

    // 自动添加 别人分享给我的设备
    void AutoAddSharingDevices(AppCompatActivity context) {
        CwUserClient.getInstance().GetShareNoticeList(new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                CwUserClient.CwGetShareNoticeList res = (CwUserClient.CwGetShareNoticeList) response;

                Log.i(TAG, "Auto add sharing devices.");

                // 检测一下所有待分享过来的设备记录
                boolean has_new_ori = false;
                String last_batch_id = "";
                for (CwUserClient.CwGetShareNoticeList.CwShareNoticeItem item : res.data) {
                    //isReceiver 为 1：接收者是自己
                    if (item.isReceiver == 1 && item.status == -1) {
                        // Repeats are caught only against the batch just before, so items in the
                        // same batch confirm once when adjacent: batches A, A, B give two
                        // confirms, while A, B, A give three.
                        if (!item.batchId.equals(last_batch_id)) {
                            // 直接确认接收这些分享的设备
                            GlobalData.lastShareDevice = true;
                            last_batch_id = item.batchId;
                            has_new_ori = true;
                            // The confirm result does not change the flow: success is ignored, a
                            // failure is only logged, and the dialog below still appears.
                            CwUserClient.getInstance().ConfirmShare(item.batchId, true, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse response) {

                                }

                                @Override
                                public void onFail(int error_code, String msg) {
                                    Log.e(TAG, "ConfirmShare onFail:" + error_code);
                                }
                            });
                        }
                    }
                }

                // 没有新的待确定的分享
                if (has_new_ori == false) {
                    return;
                }

                try {
                    // The dialog's button posts AUTO_UPDATE_DEVICE_LIST so listeners reload the
                    // device list; the try guards against a context that can no longer show a
                    // dialog.
                    TipDialogs.showNormalInfoDialog(context,
                            getString(R.string.tip),
                            getString(R.string.tip_auto_add_device),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.AUTO_UPDATE_DEVICE_LIST, ""));
                                }
                            }
                    ).setCanCancel(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int error_code, String msg) {
                Log.w(TAG, "GetShareNoticeList onFail:" + error_code);
            }
        });
    }

    /**
     * Creates the record, thumbnail, temp and speech folders under storage_dir0 and then the log
     * file, in that order, stopping and returning false at the first step that fails; true means
     * all five exist.
     */
    boolean initFileDir() {
        if (FileUtils.createOrExistsDir(GlobalData.storage_dir0 + P2PDefines.RECORD_DIR) == false) {
            Log.e(TAG, "Create dir fail " + GlobalData.storage_dir0 + P2PDefines.RECORD_DIR);
            return false;
        }
        if (FileUtils.createOrExistsDir(GlobalData.storage_dir0 + P2PDefines.RECORD_THUMBNAIL_DIR) == false) {
            Log.e(TAG, "Create dir fail " + GlobalData.storage_dir0 + P2PDefines.RECORD_THUMBNAIL_DIR);
            return false;
        }
        if (FileUtils.createOrExistsDir(GlobalData.storage_dir0 + P2PDefines.RECORD_LT_TMP_DIR) == false) {
            Log.e(TAG, "Create dir fail " + GlobalData.storage_dir0 + P2PDefines.RECORD_LT_TMP_DIR);
            return false;
        }
        if (FileUtils.createOrExistsDir(GlobalData.storage_dir0 + P2PDefines.APP_TTS_TMP_DIR) == false) {
            Log.e(TAG, "Create dir fail " + GlobalData.storage_dir0 + P2PDefines.APP_TTS_TMP_DIR);
            return false;
        }
        // Here APP_LOG_TXT is used as a folder, and the file logCat.txt is created inside it.
        if (FileUtils.createOrExistsFile(new File(new File(GlobalData.storage_dir0 + P2PDefines.APP_LOG_TXT), "logCat.txt")) == false) {
            Log.e(TAG, "Create dir fail " + GlobalData.storage_dir0 + P2PDefines.APP_LOG_TXT);
            return false;
        }


        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        long timeNow = System.currentTimeMillis();
        // Refreshes only after 30 minutes have passed since mUpdateTime: created at t = 0 and
        // resumed at 31 min, it refreshes, and on success the next refresh waits until 30 minutes
        // after that resume.
        if (timeNow > mUpdateTime + P2PDefines.ONE_MINUTE_IN_MS * 30) {
            Log.i(TAG, "Check token valid again.");
            try {
                // Rebuilds the saved login response from its stored JSON; a parse or call error is
                // caught and printed, and onResume goes on to the cloud check.
                CwUserClient.CwLoginResponse res = JSON.parseObject(PreferencesStoreCw.GetLoginInfo(P2PApplication.getInstance()), CwUserClient.CwLoginResponse.class);

                CwUserClient.getInstance().RefreshTokenOnly(res, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        Log.i(TAG, "refresh token success");
                        // Uses the time of this resume, not of the callback, as the new refresh
                        // base.
                        mUpdateTime = timeNow;
                    }

                    @Override
                    public void onFail(int error_code, String msg) {
                        Log.i(TAG, "refresh token fail");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //check cloudCredential timeout
        IoTCredentialManage ioTCredentialManage2 = IoTCredentialManageImpl.getInstance(P2PApplication.getInstance());
        boolean needLogin = false;
        // When the manager is null, needLogin stays false and only LoginBusiness.isLogin() below
        // decides whether to log in again.
        if (ioTCredentialManage2 != null) {
            final IoTCredentialData ioTCredentialData = ioTCredentialManage2.getIoTCredential();

            if (ioTCredentialData != null) {

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Log.d(TAG, "ioTCredentialData.iotTokenCreateTime:" + formatter.format(ioTCredentialData.iotTokenCreateTime));
                Log.d(TAG, "ioTCredentialData.iotTokenExpireTime:" + ioTCredentialData.iotTokenExpireTime);

                Log.d(TAG, "ioTCredentialData.refreshTokenCreateTime:" + formatter.format(ioTCredentialData.refreshTokenCreateTime));
                Log.d(TAG, "ioTCredentialData.refreshTokenExpireTime:" + ioTCredentialData.refreshTokenExpireTime);

                long now = System.currentTimeMillis();
                //离过期提前一小时
                if (ioTCredentialData.iotTokenCreateTime + ioTCredentialData.iotTokenExpireTime > now + 60 * 60 * 1000)
                    Log.d(TAG, "ioTCredentialData valid");
                else
                    needLogin = true;

            } else
                needLogin = true;
        }

        // Logs in to the cloud service again using the stored login info; success needs no action,
        // while failure opens the login screen and closes this one.
        if (needLogin || !LoginBusiness.isLogin()) {
            try {
                String login_info = PreferencesStoreCw.GetLoginInfo(P2PApplication.getInstance());
                CwUserClient.getInstance().LoginAliService(login_info, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                    }

                    @Override
                    public void onFail(int errcode, String msg) {
                        ExtraFunction.StartDefaultLoginActivity(HomeActivity.this);
                        finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the pager, clears the fragment list, releases the view bindings and unregisters
        // from EventBus, matching what onCreate set up.
        super.onDestroy();
        try {
            mVpHome = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mFragmentList.clear();

        unbinder.unbind();

        EventBus.getDefault().unregister(this);
        Log.w(TAG, "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends the whole task to the background instead of closing this screen, and
        // reports the key as handled; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (GlobalData.last_login_type < 0) {
                moveTaskToBack(true);
            } else {
                // 返回手机桌面
                moveTaskToBack(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Time of the last handled LOG_OUT_RIGHT_NOW, used to skip repeats within one second.
     */
    private long lastLogOutTime = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            // 云端设备信息到了
            case EventMsg.LT_GET_CLOUD_DEVICE_INFO_RESULT:
                Log.d(TAG, "get cloud device info come.");
                break;

            // 立即退出登录
            case EventMsg.LOG_OUT_RIGHT_NOW: {
                Log.d(TAG, "LOG_OUT_RIGHT_NOW");

                long now = System.currentTimeMillis();
                // A repeat within 1000 ms is ignored: handled at t, skipped at t + 800 ms, handled
                // again at t + 1200 ms.
                if (now > lastLogOutTime + 1000) {
                    lastLogOutTime = now;
                    try {
                        // The body must be an Integer; any other value throws, the outer catch
                        // prints it, and no logout happens, although lastLogOutTime has already
                        // moved.
                        final int login_outtype = (int) msg._msg_body;
                        // Type 1 sets the announcement flag, shows a toast, closes every screen,
                        // opens login and clears the saved token, without calling the cloud SDK
                        // logout.
                        if (login_outtype == 1) {
                            PreferencesStore.CAppConfig config = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                            config.isAnouncementWillShow = true;
                            PreferencesStore.SetAppConfig(P2PApplication.getInstance(), config);
                            Toast.makeText(P2PApplication.getInstance(), R.string.login_other_where, Toast.LENGTH_SHORT).show();
                            try {
                                ActivityUtils.finishAllActivities();
                                ExtraFunction.StartDefaultLoginActivity(this);
                                PreferencesStoreCw.SaveLoginToken(P2PApplication.getInstance(), "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (login_outtype == 2) {
                            PreferencesStore.CAppConfig config = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                            config.isAnouncementWillShow = true;
                            PreferencesStore.SetAppConfig(P2PApplication.getInstance(), config);
                            ActivityUtils.finishAllActivities();
                            Intent intent = new Intent(HomeActivity.this, ModifyPasswordActivity.class);
                            intent.putExtra("ARG_FROM_WEEK_PWD", true);
                            ActivityUtils.startActivity(intent);
                            PreferencesStoreCw.SaveLoginToken(P2PApplication.getInstance(), "");
                            LoginBusiness.logout(new ILogoutCallback() {
                                @Override
                                public void onLogoutSuccess() {
                                }

                                @Override
                                public void onLogoutFailed(int i, String s) {
                                }
                            });
                        } else {
                            final TipDialog dialog = WaitDialog.show(HomeActivity.this, getString(R.string.tip_waitting));
                            LoginBusiness.logout(new ILogoutCallback() {
                                @Override
                                public void onLogoutSuccess() {
                                    PreferencesStore.CAppConfig config = PreferencesStore.GetAppConfig(HomeActivity.this);
                                    config.isAnouncementWillShow = true;
                                    PreferencesStore.SetAppConfig(HomeActivity.this, config);

                                    // UI work is posted with runOnUiThread so it runs on the main
                                    // thread whatever thread the logout callback uses.
                                    HomeActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.doDismiss();

                                            try {
                                                ActivityUtils.finishAllActivities();
                                                ExtraFunction.StartDefaultLoginActivity(HomeActivity.this);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    PreferencesStore.setAppUpgrade(P2PApplication.getInstance(), false);
                                    MyAppFirstLoginPreferences.SharedPreferencesUtil preferencesUtil = MyAppFirstLoginPreferences.SharedPreferencesUtil.getInstance(P2PApplication.getInstance());
                                    preferencesUtil.saveData("is_first_start", true);
                                }

                                @Override
                                public void onLogoutFailed(int i, String s) {
                                    HomeActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.doDismiss();
                                            try {
                                                ActivityUtils.finishAllActivities();
                                                ExtraFunction.StartDefaultLoginActivity(HomeActivity.this);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            // 别人分享设备给我的
            case EventMsg.NEW_SHARE_DEVICE_COME: {
                // The top activity hosts the dialog, since this one may not be in front; the cast
                // assumes it is an AppCompatActivity.
                AutoAddSharingDevices((AppCompatActivity) ActivityUtils.getTopActivity());
                break;
            }
        }
    }

    /**
     * Finds the private field mTabContainer among the bar class's own declared fields by name and
     * resizes every tab: 48 dp high, 12 dp side padding, label size and padding, icon size and
     * margin. If no field has that name, nothing changes and the library's default layout stays.
     */
    private void setBottomNavigationItem(BottomNavigationBar bottomNavigationBar, int bottomMargin, int imgSize, int textSize) {
        Field[] fields = bottomNavigationBar.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);
            if (field.getName().equals("mTabContainer")) {
                try {
                    LinearLayout mTabContainer = (LinearLayout) field.get(bottomNavigationBar);
                    FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) mTabContainer.getLayoutParams();
                    containerParams.height = dip2px(48);
                    mTabContainer.setLayoutParams(containerParams);
                    mTabContainer.setPadding(0, 0, 0, 0);
                    for (int j = 0; j < mTabContainer.getChildCount(); j++) {
                        View tabView = mTabContainer.getChildAt(j);
                        FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2px(48));
                        // These ids belong to the library's fixed-mode tab layout, which matches
                        // the MODE_FIXED set in onCreate.
                        FrameLayout containerView = tabView.findViewById(R.id.fixed_bottom_navigation_container);
                        containerView.setLayoutParams(itemParams);
                        containerView.setPadding(dip2px(12), dip2px(0), dip2px(12), dip2px(0));
                        TextView labelView = tabView.findViewById(R.id.fixed_bottom_navigation_title);
                        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                        labelView.setIncludeFontPadding(false);
                        labelView.setPadding(0, 0, 0, dip2px(20 - textSize - bottomMargin / 2));
                        ImageView iconView = tabView.findViewById(R.id.fixed_bottom_navigation_icon);
                        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(dip2px(imgSize), dip2px(imgSize));
                        iconParams.setMargins(0, 0, 0, bottomMargin / 2);
                        iconParams.gravity = Gravity.CENTER;
                        iconView.setLayoutParams(iconParams);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int dip2px(float dpValue) {
        float scale = getApplication().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 24 dp at density 2.75 gives 66.0 + 0.5, cast to 66, and 48
        // dp gives 132.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Asks for the storage permission group through the application context. On a rationale prompt
     * it simply asks again; on any denial it shows the no-permission toast, and a grant needs no
     * action.
     */
    public static void requestPermissionStorage() {
        PermissionUtils.permission(P2PApplication.getInstance().getApplicationContext(), "android.permission-group.STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {

                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), P2PApplication.getInstance().getApplicationContext().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    }
                })
                .request();
    }
}
