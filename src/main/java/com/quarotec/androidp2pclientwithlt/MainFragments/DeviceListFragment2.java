/*
 * Shows the user's cameras and NVRs as a pull-to-refresh list on the home screen, with a banner ad
 * above it and per-row actions for live view, alarms, sharing, cloud storage, renaming, deletion
 * and arming. Device data lives in the DeviceManager singleton. loadDeviceInfo copies it, under
 * that manager's lock, into mDeviceInfoList, which is the same list the adapter draws, so a
 * rebuild only appears after notifyDataSetChanged. Server results and device changes arrive as
 * EventBus messages that Event handles on the main thread, reloading or patching rows in place.
 * Row taps come back through onItemClick with a type code that picks the action, and rename and
 * delete are routed back through Event as messages. A FileObserver on the thumbnail folder
 * refreshes Fresco's caches and posts a thumbnail-changed message whenever a file there is closed
 * after writing.
 */
package com.quarotec.androidp2pclientwithlt.MainFragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.AlarmListActivity;
import com.quarotec.androidp2pclientwithlt.BindDevice.ChooseProductTypeActivity;
import com.quarotec.androidp2pclientwithlt.CW.market.CloudMarketActivity;
import com.quarotec.androidp2pclientwithlt.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.HelpPageWebViewActivity;
import com.quarotec.androidp2pclientwithlt.LT_CloudPlaybackActivity;
import com.quarotec.androidp2pclientwithlt.P2PApplication;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.P2pIPCRealplayActivity;
import com.quarotec.androidp2pclientwithlt.P2pRealplayActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.adapters.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.components.PTZNewCtrlView;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSharingManageActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.NvrInfoActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.NvrSubIpcAlarmSetActivity;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.utils.LittleScaleAnimation;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the adapter's click listener, so every row tap lands in onItemClick; the EventBus
 * subscription lasts from onCreateView until onDestroyView.
 */
public class DeviceListFragment2 extends Fragment implements HomeDeviceListAdapter2.OnClickListener, Serializable {
    public static final String TAG = "DeviceListFragment2";

    /**
     * Argument keys used by newInstance; the values read back in onCreate are only stored in
     * mParam1 and mParam2 and are not read again in this class.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.main_toolbar_iv_left)
    ResizableImageView main_toolbar_iv_left;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.main_toolbar_iv_right)
    ResizableImageView main_toolbar_iv_right;

    @BindView(R.id.ptr_frame_layout)
    SwipeRefreshLayout ptr_frame_layout;

    @BindView(R.id.lv_deviceList)
    RecyclerView lv_deviceList;

    @BindView(R.id.tip_empty_list)
    RelativeLayout mEmptyView;

    @BindView(R.id.btn_in_empty_add)
    StateButton btn_in_empty_add;

    @BindView(R.id.flContainer)
    RelativeLayout flContainer;

    /**
     * Created anew for each view in onCreateView; it draws mDeviceInfoList directly, which is why
     * that list is cleared and refilled in place and never reassigned.
     */
    HomeDeviceListAdapter2 mAdapter;
    private String mParam1;
    private String mParam2;

    /**
     * Watches the thumbnail temp folder; it is created only when GlobalData.storage_dir0 was set
     * during onCreate, and stays null otherwise.
     */
    MFileObserver mRecObserver;
    private View mView = null;
    private PTZNewCtrlView ptzNewCtrlView;
    ProgressDialog wait_dialog = null;
    /**
     * Name and row position of the pending action; the delete dialog's success callback reads the
     * position back from last_action_param, so it must hold an Integer row index by then.
     */
    String last_action_name = "";
    Object last_action_param = -1;
    Object last_action_param1 = null;
    /**
     * Filled by loadDeviceInfo with the non-NVR devices only, in DeviceManager's list order.
     */
    List<DeviceManager.Device> mDevList = new ArrayList<>();
    /**
     * Row models shown by the adapter; every position handed to onItemClick and to the rename and
     * delete dialogs is an index into this list.
     */
    List<HomeDeviceListAdapter2.DeviceInfo> mDeviceInfoList = new ArrayList<>();
    List<HomeDeviceListAdapter2.DeviceInfo> mDeviceG4List = new ArrayList<>();
    Unbinder unbinder;
    /**
     * True from onResume until onStop; SHARE_DEV_CHANGE starts a server fetch only while this is
     * true.
     */
    boolean inFront = false;
    /**
     * Bound to the looper of the thread that constructs the fragment; arming results are posted
     * through it, and onDestroyView removes anything still queued so late toasts are dropped.
     */
    Handler mHandle = new Handler();

    private ATBannerView mBannerView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     *
     * @return A new instance of fragment DeviceListFragment2.
     */
    public static DeviceListFragment2 newInstance(String param1, String param2) {
        DeviceListFragment2 fragment = new DeviceListFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Values go into the argument Bundle because Android restores a fragment's arguments when
        // it recreates the fragment, while constructor state would be lost.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are absent when the fragment was built without newInstance, so both params
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Creates the app folder and the thumbnail temp folder if they are missing; a failure is
        // only logged, and the observer is still started on the thumbnail path.
        if (GlobalData.storage_dir0 != null) {
            if (!FileUtils.createOrExistsDir(GlobalData.storage_dir0 + P2PDefines.APP_DIR)) {
                Log.e(TAG, "Create dir fail " + GlobalData.storage_dir0 + P2PDefines.APP_DIR);
            }

            if (!FileUtils.createOrExistsDir(GlobalData.storage_dir0 + P2PDefines.APP_THUMB_TMP_DIR)) {
                Log.e(TAG, "Create dir fail " + GlobalData.storage_dir0 + P2PDefines.APP_THUMB_TMP_DIR);
            }

            // The observer is started once per fragment instance in onCreate and stopped in
            // onDestroyView.
            mRecObserver = new MFileObserver(GlobalData.storage_dir0 + P2PDefines.APP_THUMB_TMP_DIR);
            mRecObserver.startWatching();    // 开始监听
        }

        // Used in this class only to clear a deleted camera's saved preset images.
        ptzNewCtrlView = new PTZNewCtrlView(getActivity());
    }

    /**
     * Registers with EventBus before inflating and binding, and onDestroyView unregisters, so
     * messages only reach the fragment while it has a view and bound widgets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        EventBus.getDefault().register(this);

        mView = inflater.inflate(R.layout.fragment_device_list_fragment2, container, false);
        // ButterKnife fills the @BindView fields from mView; the Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, mView);

        // A single wait dialog is shared by every request of this view. It is dismissed and set to
        // null in onDestroyView, so a rebuilt view makes a new one.
        wait_dialog = new ProgressDialog(getActivity());
        wait_dialog.setMessage(getString(R.string.tip_waitting));

        // homePageIconMode picks the row layout: 0 for large icons and 1 for small ones, as chosen
        // in the left toolbar popup.
        PreferencesStore.CAppConfig config = PreferencesStore.GetAppConfig(P2PApplication.getInstance());

        // The adapter is handed mDeviceInfoList itself, so loadDeviceInfo's in-place rebuild
        // changes what it draws.
        mAdapter = new HomeDeviceListAdapter2(getActivity(), config.homePageIconMode, mDeviceInfoList, this);
        lv_deviceList.setAdapter(mAdapter);
        lv_deviceList.setLayoutManager(new LinearLayoutManager(getContext()));

        btn_in_empty_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(new Intent(getActivity(), ChooseProductTypeActivity.class));
            }
        });

        // Set so that the first onResume after a view is built fetches the list from the server
        // with the spinner showing.
        GlobalData.refresh_device_list_mark = true;

        // The banner is sized to the full screen width and a 60 dp height; on a 1080-pixel-wide
        // screen at density 3 that is 1080 by 180 pixels, since dip2px(60) gives 180.5 truncated
        // to 180.
        mBannerView = new ATBannerView(getContext());
          mBannerView.setPlacementId("b678f503faca2f");
          Map<String, Object> map = new HashMap<>();
          map.put("key_width",getResources().getDisplayMetrics().widthPixels);
          map.put("key_height",dip2px(60));
          mBannerView.setLocalExtra(map);


        if (flContainer!=null){
            flContainer.addView(mBannerView);
        }
        // The container is made visible only once an ad loads; on close it is hidden again and the
        // ad view is detached from its parent.
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                if (flContainer!=null){
                    flContainer.setVisibility(View.VISIBLE);
                }
                Log.d("横幅广告", "onBannerLoaded: ");

            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.e("横幅广告", "onBannerFailed:"+adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                Log.e("横幅广告", "onBannerClicked:"+atAdInfo);
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                Log.e("横幅广告", "onBannerShow:"+atAdInfo);
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                if (flContainer!=null){
                    flContainer.setVisibility(View.GONE);
                }
                Log.e("横幅广告", "onBannerClose:"+atAdInfo);
                if (mBannerView != null && mBannerView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) mBannerView.getParent();
                    parent.removeView(mBannerView);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                Log.e("横幅广告", "onBannerAutoRefreshed:"+atAdInfo);
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.e("横幅广告", "onBannerAutoRefreshFail:"+adError);
                Log.e(TAG, "onBannerAutoRefreshFail:"+adError.getFullErrorInfo());
            }
        });
          // The listener is attached before loadAd, so the first onBannerLoaded can already reveal
          // the container.
          mBannerView.setScenario("f678f5a6bcb02f");
          mBannerView.loadAd();

        ptr_frame_layout.setColorSchemeResources(R.color.blue_0);
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only logs which thread delivered the refresh callback; the branches below do not
                // depend on it.
                if(Looper.myLooper() == Looper.getMainLooper()) {
                    Log.d(TAG, "Refresh in main thread");
                } else {
                    Log.d(TAG, "Refresh not in main thread");
                }
                // For login type 0 the list is fetched from the server, and in this class only the
                // NET_GET_DEV_LIST_RESULT branch of Event stops the spinner; for any other login
                // type nothing is fetched and the spinner just clears after 2000 ms.
                if (GlobalData.last_login_type == 0) {
                    CwUserClient.getInstance().GetDevicesList();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ptr_frame_layout.setRefreshing(false);
                        }
                    }, 2000);
                }
            }
        });
        main_toolbar_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the saved mode afresh on each tap so the checked item matches the last
                // saved choice: mode 1 checks the small-icon item, any other value the large-icon
                // item.
                PreferencesStore.CAppConfig config = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                //创建弹出式菜单对象（弹出式菜单界面小，多用于为长按时或按钮事件弹出更多选项）
                PopupMenu popup = new PopupMenu(view.getContext(), view);//第二个参数是绑定的那个view
                //获取菜单填充器
                MenuInflater inflater = popup.getMenuInflater();
                //填充菜单
                inflater.inflate(R.menu.home_pop_type_select_menu, popup.getMenu());

                if (config.homePageIconMode == 1) {
                    popup.getMenu().findItem(R.id.menu_little_icon_show).setChecked(true);
                } else {
                    popup.getMenu().findItem(R.id.menu_large_icon_show).setChecked(true);
                }

                popup.show();

                //绑定菜单项的点击事件
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Handle item selection
                        switch (item.getItemId()) {
                            // Each choice sets homePageIconMode, rebuilds the rows, switches the
                            // adapter's item type to the same number and saves the config, so the
                            // next onCreateView starts in that layout.
                            case R.id.menu_large_icon_show:
                                PreferencesStore.CAppConfig config = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                                config.homePageIconMode = 0;
                                loadDeviceInfo();
                                mAdapter.setItemType(0);
                                PreferencesStore.SetAppConfig(P2PApplication.getInstance(), config);
                                break;
                            case R.id.menu_little_icon_show:
                                config = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                                config.homePageIconMode = 1;
                                loadDeviceInfo();
                                mAdapter.setItemType(1);
                                PreferencesStore.SetAppConfig(P2PApplication.getInstance(), config);
                                break;
                        }
                        return true;
                    }
                });
            }
        });


        // The add-device screen opens only when the 300 ms press animation, scaling to 1.14, has
        // ended.
        main_toolbar_iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LittleScaleAnimation.animate(view, 300, 1.14f, new LittleScaleAnimation.LittleScaleInterface() {
                    @Override
                    public void onAnimationEnd(View view) {
                        ActivityUtils.startActivity(new Intent(getActivity(), ChooseProductTypeActivity.class));
                    }
                });
            }
        });

        return mView;
    }

    /**
     * Each view creation clears the first-use flag, writing the config back only when the flag was
     * still set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "HistoryFileFragment onViewCreated");
        toolbar_title.setText(getString(R.string.app_name));

        PreferencesStore.CAppConfig config = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
        if (config.isFirstUsage) {
            config.isFirstUsage = false;
            PreferencesStore.SetAppConfig(P2PApplication.getInstance(), config);
        }
    }

  /**
   * Starts a server fetch; callers that show the refresh spinner rely on the
   * NET_GET_DEV_LIST_RESULT branch of Event to hide it.
   */
  void refreshDeviceList() {
    CwUserClient.getInstance().GetDevicesList();
  }

    @Override
    public void onResume() {
        super.onResume();
        inFront = true;
        // The reload flag is only logged and cleared here; it causes no reload by itself.
        if (GlobalData.reload_device_list_mark) {
            Log.d(TAG, "reload device list onResume.");
            GlobalData.reload_device_list_mark = false;
        }

        // A pending refresh flag shows the spinner and fetches once, then clears the flag so later
        // resumes do not fetch again until something sets it.
        if (GlobalData.refresh_device_list_mark) {
            ptr_frame_layout.setRefreshing(true);
            refreshDeviceList();
            GlobalData.refresh_device_list_mark = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        inFront = false;
    }

    /**
     * Releases the queued handler posts, the file observer, the view bindings, the wait dialog,
     * the EventBus subscription and the banner.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandle.removeCallbacksAndMessages(null);
        mView = null;

        // mRecObserver is null when no storage root existed in onCreate; the empty catch absorbs
        // that case.
        try {
            mRecObserver.stopWatching();
        } catch (Exception e) {

        }

        unbinder.unbind();
        unbinder = null;

        // After dismissal wait_dialog stays null until the next onCreateView creates one.
        try {
            wait_dialog.dismiss();
            wait_dialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getDefault().unregister(this);
        mBannerView.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * ThreadMode.MAIN delivers every message on the main thread, including those posted from the
     * worker threads the row menu starts, so views are touched directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg Msg) {
        switch (Msg._msg_type) {
            // The body is the row position in mDeviceInfoList, posted by the rename item of the
            // row menu.
            case EventMsg.ACTION_CHANGE_DEV_NAME: { //修改设备名称
                int dev_pos = (Integer)Msg._msg_body;
                showChangeDevNameDialog(dev_pos);
            }
            break;
            case EventMsg.ACTION_DELETE_DEVICE: { //删除设备
                int dev_pos = (Integer)Msg._msg_body;
                showDeleteDeviceDialog(dev_pos);
            }
            break;
            case EventMsg.NET_GET_DEV_LIST_RESULT: { //设备列表获取完成
                // The observer shows the empty-list placeholder when the adapter's item count is 0
                // and hides it otherwise, each time a full data change is notified.
                mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        if (mAdapter.getItemCount() > 0) {
                            mEmptyView.setVisibility(View.GONE);
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // A reason of -1 shows a failure dialog and then carries on; a reason of 401
                // clears the saved login token, closes every activity and opens the login screen,
                // returning before the list is touched. Every other case, including other failure
                // reasons, rebuilds the rows from DeviceManager.
                EventMsg.SuccessOrNot sn = (EventMsg.SuccessOrNot)Msg._msg_body;
                ptr_frame_layout.setRefreshing(false);
                try {
                    if (sn.result == false && sn.reason == -1) {
                        TipDialogs.showNormalInfoDialog(
                                (AppCompatActivity) getActivity(),
                                getString(R.string.tip),
                                getString(R.string.tip_get_device_list_fail)
                        );
                    } else if (sn.result == false && sn.reason == 401) {
                        //到这里说明token失效，清除token并回到登录界面
                        try {
                            PreferencesStoreCw.SaveLoginToken(getActivity(), "");
                            ActivityUtils.finishAllActivities();
                            ExtraFunction.StartDefaultLoginActivity(getContext());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.w(TAG, "loadAbilityFromDB called");
                loadDeviceInfo();
                mAdapter.notifyDataSetChanged();

                // Asks DeviceManager to refresh cloud-storage info once the rows are in place.
                DeviceManager.getInstance().refreshCloudInfo();
            }
            break;
            case EventMsg.LT_ALARM_COMMING: {
                int last_login_type = GlobalData.last_login_type;
            }
            break;
            // A state change rebuilds every row, so online flags, titles and arming modes follow
            // DeviceManager.
            case EventMsg.LT_DEVICE_STATE_CHANGE: { //设备状态变化
                Log.w(TAG, "LT_DEVICE_STATE_CHANGE");
                loadDeviceInfo();
                mAdapter.notifyDataSetChanged();
            }
            break;
            case EventMsg.SHARE_DEV_CHANGE: {
                if (inFront) {
                    // Shared-device changes only trigger a server fetch while the list is in
                    // front; otherwise nothing is queued for later.
                    refreshDeviceList();
                }
            }
            break;

            case EventMsg.ACTION_MODIFY_P2P_PWD: {
                Log.w(TAG, "unsupport!");
            }
            break;
            // The body is a device uid; only the first matching row gets its channel count and
            // channel status copied from DeviceManager and its cloud flag set from the cloud
            // history. The cloud flag keeps its old value when no history exists for that uid, and
            // any lookup failure is caught before the adapter is redrawn.
            case EventMsg.LT_SINGLE_NVR_CHN_CHANGE: { //单个NVR通道变化
                try {
                    String uid = (String)Msg._msg_body;
                    for (HomeDeviceListAdapter2.DeviceInfo deviceInfo: mDeviceInfoList) {
                        if (deviceInfo.uid.equals(uid)) {
                            DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(uid);
                            deviceInfo.channelNum = device.channel_num;
                            deviceInfo.ch_status = device.channel_status;
                            CwCloudClient.DeviceCloudInfo cloudInfo = CwCloudClient.getInstance().GetCloudInfoFromHistory(uid);
                            if (cloudInfo != null) {
                                if (cloudInfo.getCloudStatus() == 1) {
                                    deviceInfo.isBuyCloudStorage = true;
                                } else {
                                    deviceInfo.isBuyCloudStorage = false;
                                }
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "LT_SINGLE_NVR_CHN_CHANGE");
                mAdapter.notifyDataSetChanged();
            }
            break;

            case EventMsg.LT_UPDATE_CLOUD_LIST: {
                loadDeviceInfo();
            }
            break;
            // The body carries the uid in arg0 and the new mode in arg1; rows for devices shared
            // by someone else keep their mode, which loadDeviceInfo sets to -1 when such a device
            // lacks settings support.
            case EventMsg.LT_SINGLE_ALARM_MONITOR_CHANGE: { //更新列表项的布防状态
                Log.d(TAG, "LT_UPDATE_DEVICE_LIST_ITEM");
                try {
                    EventMsg.MultiArgument multiArgument = (EventMsg.MultiArgument) Msg._msg_body;
                    String uid = (String) multiArgument.arg0;
                    int monitor_mode = (Integer)multiArgument.arg1;
                    for (HomeDeviceListAdapter2.DeviceInfo deviceInfo: mDeviceInfoList) {
                        if (deviceInfo.uid.equals(uid)) {
                            if (!deviceInfo.sharedByOther) {
                                deviceInfo.monitorMode = monitor_mode;
                            }
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Same as a resume refresh: spinner first, then a server fetch whose result hides it
            // again.
            case EventMsg.AUTO_UPDATE_DEVICE_LIST: {
                Log.e(TAG, "自动更新设备列表");
                ptr_frame_layout.setRefreshing(true);
                refreshDeviceList();
            }
            break;
            //用户的缩略图变化了
            case EventMsg.DEVICE_THUMB_CHANGED: {
                // The body is the file name the observer saw; the adapter is redrawn at once, and
                // 3000 ms later the Fresco memory cache is checked and logged for a uri built from
                // that name.
                String dev_uid = (String)Msg._msg_body;

                mAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Uri uri = Uri.parse("file://" + GlobalData.storage_dir0 + P2PDefines.APP_THUMB_TMP_DIR + "/" + dev_uid);
                        Log.i(TAG, dev_uid + " are you in cache? " + Fresco.getImagePipeline().isInBitmapMemoryCache(uri));
                        Fresco.getImagePipeline().isInBitmapMemoryCache(uri);
                    }
                }, 3000);
            }
            break;
            case EventMsg.LT_SINGLE_CLOUD_DEVICE_INFO_CHANGE: {
                //查询设备云存储信息
                try {
                    // The body is a cloud id, so it is first mapped back to a list uid: NVR
                    // sub-devices are skipped, an NVR matches through the uid of its first
                    // sub-device and any other device through its own uid. The id of an NVR's
                    // second channel, for example, matches nothing, devUid stays empty and no row
                    // changes.
                    String iotId = (String) Msg._msg_body;
                    CwCloudClient.DeviceCloudInfo cloudInfo = CwCloudClient.getInstance().GetCloudInfoFromHistory(iotId);
                    //云存储id对应的列表设备uid（NVR取第一个子通道）
                    String devUid = "";
                    for (DeviceManager.Device device : DeviceManager.getInstance().devicesList) {
                        if (device.isNVRSub)  continue;

                        String uid = "";
                        if (device.isNVR) {
                            try {
                                // An NVR with no sub-devices throws here and gets an empty uid, so
                                // it never matches a cloud id.
                                uid = device.subDevicesList.get(0).uid;
                            } catch (Exception e) {
                                uid = "";
                            }
                        } else {
                            uid = device.uid;
                        }
                        if (uid.equals(iotId)) {
                            devUid = device.uid;
                            break;
                        }
                    }
                    // Only the first row with that uid is updated; a status of 1 marks cloud
                    // storage as bought and any other status as not bought.
                    for (HomeDeviceListAdapter2.DeviceInfo deviceInfo : mDeviceInfoList) {
                        if (deviceInfo.uid.equals(devUid)) {
                            if (cloudInfo.getCloudStatus() == 1) {
                                deviceInfo.isBuyCloudStorage = true;
                            } else {
                                deviceInfo.isBuyCloudStorage = false;
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mAdapter.notifyDataSetChanged();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, int type) {
        // Taps less than 1000 ms after the last accepted tap are dropped: after an accepted tap at
        // 5000 ms, a tap at 5600 ms is ignored and one at 6100 ms goes through, because an ignored
        // tap does not move lastItemClickTime.
        final long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastItemClickTime < 1000) {
            return;
        }
        lastItemClickTime = currentTimeMillis;

        // The type chooses the action: 0 to 63 is an NVR channel number, -1 the row itself, 100
        // alarms, 101 sharing, 102 the overflow menu, 103 the cloud button and 104 arming; any
        // other value does nothing.
        if ( (type >= 0) && (type < 64)) { // NVR subdevice
            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(position);
            //跳转到NVR通道拉流界面
            Intent intent = new Intent(getActivity(), P2pRealplayActivity.class);
            intent.putExtra("ARG_PLAY_TITLE", deviceInfo.title);
            intent.putExtra("ARG_SERIAL_ID", deviceInfo.uid);
            intent.putExtra("ARG_PLAY_USERNAME", deviceInfo.username);
            intent.putExtra("ARG_PLAY_PASSWORD", deviceInfo.password);
            // The tapped channel number goes to the player together with the total channel count.
            intent.putExtra("ARG_PLAY_CHANNEL", type);
            intent.putExtra("ARG_TOTAL_CHANNEL", deviceInfo.channelNum);
            intent.putExtra("ARG_IS_NVR", deviceInfo.isNVR);
            ActivityUtils.startActivity(intent);
        }else if (type == -1) {//ipc通道
            Log.d(TAG, "onItemClick: ipc");
            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(position);
            DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
            String iccid = getIccid(device);

            // An offline device stops here with a toast before any screen opens.
            if(!deviceInfo.isOnline){
                Toast.makeText(getContext(), R.string.offline_tip, Toast.LENGTH_SHORT).show();
                return;
            }

            // An NVR opens the multi-channel player on channel 0; a camera opens the single-device
            // player with the whole row list and the tapped position.
            if (deviceInfo.isNVR) {
                //跳转到NVR通道拉流界面
                Intent intent = new Intent(getActivity(), P2pRealplayActivity.class);
                intent.putExtra("ARG_PLAY_TITLE", deviceInfo.title);
                intent.putExtra("ARG_SERIAL_ID", deviceInfo.uid);
                intent.putExtra("ARG_PLAY_USERNAME", deviceInfo.username);
                intent.putExtra("ARG_PLAY_PASSWORD", deviceInfo.password);
                intent.putExtra("ARG_PLAY_CHANNEL", 0);
                intent.putExtra("ARG_TOTAL_CHANNEL", deviceInfo.channelNum);
                intent.putExtra("ARG_IS_NVR", deviceInfo.isNVR);
                Log.d(TAG, "onItemClick:nvr获取到的username："+deviceInfo.username);
                ActivityUtils.startActivity(intent);
            } else {
                //跳转到IPC通道拉流界面
                Intent intent = new Intent(getActivity(), P2pIPCRealplayActivity.class);
                intent.putExtra("ARG_POSITION", position);
                // The row list is an ArrayList, which is Serializable, so the entire list travels
                // in the intent.
                intent.putExtra("ARG_DEVICE_LIST", (Serializable) mDeviceInfoList);
                intent.putExtra("ARG_DEVICE_MSG", "1");

                Log.e(TAG, "djw:iccid" + iccid);

                // ARG_SUP4G is added only for cameras with SIM-card support; getIccid returns null
                // for the others.
                if (deviceInfo.isNVR == false && device.isQuectelSimCardSupport) {
                    intent.putExtra("ARG_SUP4G", iccid);
                }
                Log.e(TAG, "mDevList:" + mDeviceInfoList);
                ActivityUtils.startActivity(intent);
            }
        }else if (type == 100) {//查看报警信息
            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(position);
            Log.e(TAG, "DeviceListFragment2_UID:" + deviceInfo.uid);

            DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);

            Intent intent = new Intent(getContext(), AlarmListActivity.class);
            intent.putExtra("ARG_GID", deviceInfo.uid);
            // The device record is read for its replay-speed support; the other extras come from
            // the row.
            intent.putExtra("ARG_REPLAY_SPEED", device.replaySpeedSupport);
            intent.putExtra("ARG_USERNAME", deviceInfo.username);
            intent.putExtra("ARG_PWD", deviceInfo.password);
            intent.putExtra("ARG_TITLE", deviceInfo.title);
            intent.putExtra("ARG_IS_BUY_CLOUD", deviceInfo.isBuyCloudStorage);
            intent.putExtra("ARG_IS_SHARED_BY_OTHER", deviceInfo.sharedByOther);
            ActivityUtils.startActivity(intent);

            // Opening the alarm list clears the row's alarm badge; loadDeviceInfo reuses row
            // objects by uid and never sets this flag, so the cleared badge survives later
            // rebuilds.
            deviceInfo.alarmNotifyShow = false;
            mAdapter.notifyDataSetChanged();
        } else if (type == 101) { //分享
            HomeDeviceListAdapter2.DeviceInfo info = mDeviceInfoList.get(position);
            Intent intent = new Intent(getContext(), DeviceSharingManageActivity.class);
            intent.putExtra("ARG_GID", info.uid);
            ActivityUtils.startActivity(intent);
        } else if (type == 102) { //下拉菜单
            // Items are added by title text and the click handler dispatches by comparing titles
            // with the same strings, so every title must stay unique and identical in both places,
            // including the literal cloud-purchase title.
            ContextThemeWrapper ctw = new ContextThemeWrapper( view.getContext(), R.style.popupMenuStyle);

            //创建弹出式菜单对象（弹出式菜单界面小，多用于为长按时或按钮事件弹出更多选项）
            PopupMenu popup = new PopupMenu(ctw, view);//第二个参数是绑定的那个view
            Menu menu = popup.getMenu();
            HomeDeviceListAdapter2.DeviceInfo info = mDeviceInfoList.get(position);

            //填充菜单
            menu.add(getString(R.string.rename));
            // Rename is always first and delete always last; if the device lookup or a field read
            // throws, the optional items not yet added are skipped but delete is still added.
            try {
                DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(info.uid);

                //离线NVR不显示布防撤防
                if (info.isNVR && info.isOnline && (!device.sharedByOther || device.isSettingsSupport)) {
                    // Arm and disarm appear only for online NVRs that are not shared by someone
                    // else, or whose sharer allows settings.
                    menu.add(getString(R.string.deploy_removal));
                }
                if (!info.isNVR && !info.sharedByOther) { //设备不是NVR且不是分享的设备
                    // The cloud purchase item is hidden when the device lists the mobile-network
                    // capability among its functions.
                    if (!device.capFuncs.contains(NetSDK_SysControlString.FUNCTION_MOBILE_NET)){
                        menu.add("购买云存储");
                    }
                    if (device.isQuectelSimCardSupport) { //支持4G的设备显示流量充值
                        menu.add(getString(R.string.flow_recharge));
                    }
                }
                if (info.isOnline) {
                    //NVR只有支持在线升级时才显示设置
                    if (!info.isNVR){
                        // Online cameras always get settings; an online NVR gets it only with
                        // online-update support.
                        menu.add(getString(R.string.setting));
                    } else if (device.ipcOnlineUpdateSupport){
                        menu.add(getString(R.string.setting));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            menu.add(getString(R.string.delete));
            //绑定菜单项的点击事件
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    // The chosen item is matched by its title against the same string resources
                    // used when the menu was built.
                    String act = item.getTitle().toString();

                    if (act.equals(getString(R.string.rename))) {
                        // Rename and delete are posted as messages from a short worker thread;
                        // Event receives them on the main thread and opens the dialog for this row
                        // position.
                        new Thread(new Runnable() {
                            public void run() {
                                Object newMsg = EventMsg.NewMsg(EventMsg.ACTION_CHANGE_DEV_NAME, position);
                                EventBus.getDefault().post(newMsg);
                            }
                        }).start();
                    } else if (act.equals(getString(R.string.move_to_top))) {


                    } else if (act.equals(getString(R.string.delete))) {
                        try {


                            new Thread(new Runnable() {
                                public void run() {
                                    Object newMsg = EventMsg.NewMsg(EventMsg.ACTION_DELETE_DEVICE, position);
                                    EventBus.getDefault().post(newMsg);
                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (act.equals(getString(R.string.setting))) {
                        HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(position);


                        // An NVR opens its info screen with its channel count; a camera opens the
                        // device settings screen on channel 0.
                        if (deviceInfo.isNVR) {//nvr进入nvr详情页
                            Intent intent = new Intent(getActivity(), NvrInfoActivity.class);
                            intent.putExtra("ARG_SERIAL_ID", deviceInfo.uid);
                            intent.putExtra("ARG_CHANNEL_NUM", deviceInfo.channelNum);
                            ActivityUtils.startActivity(intent);
                        } else {//ipc进入ipc的详情页
                            Intent intent = new Intent(getActivity(), DeviceSettingsActivity.class);

                            //这个p2p用不到，但是写上没问题
                            intent.putExtra("ARG_LAN_OR_P2P", 0);
                            intent.putExtra("ARG_PLAY_TITLE", deviceInfo.title);
                            intent.putExtra("ARG_SERIAL_ID", deviceInfo.uid);
                            intent.putExtra("ARG_PLAY_USERNAME", deviceInfo.username);
                            intent.putExtra("ARG_PLAY_PASSWORD", deviceInfo.password);
                            intent.putExtra("ARG_PLAY_CHANNEL", 0);
                            // Only cameras with SIM-card support get the extra SIM-card flag.
                            if (DeviceManager.getInstance().findDeviceFromUid((deviceInfo.uid)).isQuectelSimCardSupport) {
                                intent.putExtra("ARG_IS_QUECTELSIMCARD", true);
                            }
                            ActivityUtils.startActivity(intent);
                        }

                    } else if (act.equals(getString(R.string.flow_recharge))) {
                        //先登录账号，再进入流量充值页面
                        CwUserClient.getInstance().RefreshTokenOnly(CwUserClient.savedLogin(), new CwUserClient.SubscriberListener() {
                            @Override
                            public void onSuccess(CwUserClient.CwResponse res) {
                                // Runs once the token refresh succeeds and reads the stored access
                                // token and open id for the page address; a failed refresh does
                                // nothing visible.
                                PreferencesStore.LoginConfig savedInfo = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
                                String getAccessToken = savedInfo.getAccessToken;
                                String getOpenId = savedInfo.getOpenId;

                                try {
                                    HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(position);
                                    DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
                                    // deviceId joins the device password and username with @, the
                                    // same pairing the cloud branches log.
                                    String deviceId = device.password + "@" + device.username;
                                    if (device.isQuectelSimCardSupport) { //设备是支持4G的
                                        String iccid = device.iccid;
                                        // Same trimming as getIccid: an iccid starting with 8986
                                        // followed by 03 or 11 keeps its first 19 characters, any
                                        // other keeps 20; an iccid shorter than that makes
                                        // substring throw, and the catch below ends the action
                                        // without opening the page.
                                        if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) { //匹配的iccid取19位，其余取20位
                                            iccid = iccid.substring(0, 19);
                                        } else {
                                            iccid = iccid.substring(0, 20);
                                        }

                                        //拼接uri，进入h5地址
                                        String url = "https://shop.example/h5mall/traffic4g/info?openId=" + Uri.encode(getOpenId) + "&iccid=" + iccid + "&Authorization=AUTHORIZATION_PLACEHOLDER&AnjToken=" + Uri.encode(getAccessToken) + "&deviceId=" + Uri.encode(deviceId);
                                        // The shop page opens in the in-app web view with an empty
                                        // title.
                                        Intent intentWrite = new Intent(getContext(), HelpPageWebViewActivity.class);
                                        intentWrite.putExtra("ARG_URL", url);
                                        intentWrite.putExtra("ARG_TITLE", "");
                                        ActivityUtils.startActivity(intentWrite);
                                    } else {
                                        Log.e(TAG, "dev no sim type support?");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(int i, String s) {

                            }
                        });
                    } else if (act.equals(getString(R.string.deploy_removal))) {
                        //部署撤防页面到APP端
                        HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(position);
                        // Only NVR rows are handled, matching the menu, which adds this item only
                        // for NVRs.
                        if (deviceInfo.isNVR) {//nvr进入子通道布防撤防页
                            Intent intent = new Intent(getActivity(), NvrSubIpcAlarmSetActivity.class);
                            intent.putExtra("ARG_SERIAL_ID", deviceInfo.uid);
                            ActivityUtils.startActivity(intent);
                        }

                    } else if (act.equals(getString(R.string.modify_device_pwd))) {
                        last_action_name = getString(R.string.modify_device_pwd);
                        last_action_param = position;

                        try {
                            new Thread(new Runnable() {
                                public void run() {
                                    Object newMsg = EventMsg.NewMsg(EventMsg.ACTION_MODIFY_P2P_PWD, position);
                                    EventBus.getDefault().post(newMsg);
                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (act.equals("购买云存储")) {
                        //购买云存储
                        //走到跳转到商城的页面
                        Log.d(TAG, "cloud btn click");
                        // For an NVR the cloud id is its first sub-device uid and the title gains
                        // " CH1"; an NVR with no record or no sub-devices falls back to a fixed
                        // literal id. A camera uses its own uid and passes its SIM-card support to
                        // the market page.
                        HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(position);
                        String iccid = deviceInfo.ch_status;

                        String deviceNickName = deviceInfo.title;

                        DeviceManager.Device mDevice = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
                        Log.d(TAG, "onItemClick:PK+DN:" + (mDevice == null ? "" : mDevice.password + "@" + mDevice.username));

                        String iotId = "";
                        boolean isSupport4G = false;
                        if (deviceInfo.isNVR) {
                            if (mDevice == null||mDevice.subDevicesList.size()<=0) {
                                iotId = "123";
                            } else {
                                iotId = mDevice.subDevicesList.get(0).uid;
                            }
                            deviceNickName += " CH1";
                        } else {
                            iotId = deviceInfo.uid; //购买云免费使用与付费使用通道用的都是主通道id
                            if (mDevice != null && mDevice.isQuectelSimCardSupport) {
                                isSupport4G = true;
                            }
                        }


                        Log.i(TAG, "Cloud uid:" + iotId);

                        final String deviceIotId = iotId;
                        final String nickName = deviceNickName;

                        // A cached status decides at once: status 1 opens cloud playback and
                        // anything else opens the market page. Without a cached status the market
                        // page opens straight away while the status is fetched behind the wait
                        // dialog.
                        CwCloudClient.DeviceCloudInfo cloudInfo = CwCloudClient.getInstance().GetCloudInfoFromHistory(iotId);
                        if (cloudInfo != null) {
                            if (cloudInfo.getCloudStatus() == 1) {
                                //进入云回放
                                Intent intent = new Intent(getContext(), LT_CloudPlaybackActivity.class);
                                intent.putExtra("ARG_TITLE", nickName);
                                intent.putExtra("ARG_GID", deviceIotId);
                                ActivityUtils.startActivity(intent);
                            } else {
                                //进入H5页面
                                CloudMarketActivity.start(
                                        getActivity(),
                                        deviceIotId,
                                        isSupport4G);
                                Log.d(TAG, "onItemClick:进入H5页面11111111");
                            }
                        } else {
                            wait_dialog.show();

                            CloudMarketActivity.start(
                                    getActivity(),
                                    deviceIotId,
                                    isSupport4G);

                            CwCloudClient.getInstance().GetCloudInfo(deviceIotId, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse res) {
                                    CwCloudClient.DeviceCloudInfo info = (CwCloudClient.DeviceCloudInfo) res;
                                    // A reply for a different id is ignored and the wait dialog is
                                    // left as it is.
                                    if (info.getIotId().equals(deviceIotId) == false) {
                                        return;
                                    }
                                    wait_dialog.hide();
                                    // Status 1 opens playback on top of the market page opened
                                    // earlier; any other status opens nothing more.
                                    if (info.getCloudStatus() == 1) {
                                        //进入云回放
                                        Intent intent = new Intent(getContext(), LT_CloudPlaybackActivity.class);
                                        intent.putExtra("ARG_TITLE", nickName);
                                        intent.putExtra("ARG_GID", deviceIotId);
                                        ActivityUtils.startActivity(intent);
                                    } else {
                                        Log.d(TAG, "onItemClick:进入H5页面22222222");
                                    }
                                }

                                @Override
                                public void onFail(int i, String s) {
                                    wait_dialog.hide();
                                    Toast.makeText(getContext(), R.string.tip_try_again, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                    return true;
                }
            });
            //显示菜单
            popup.show();
        } else if(type == 103){

            // Same flow as the overflow menu's cloud item, started from the row's cloud button.
            Log.d(TAG, "cloud btn click");
            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(position);
            String iccid = deviceInfo.ch_status;
            String deviceNickName = deviceInfo.title;
            DeviceManager.Device mDevice = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
            Log.d(TAG, "onItemClick:PK+DN:" + (mDevice == null ? "" : mDevice.password + "@" + mDevice.username));
            String iotId = "";
            boolean isSupport4G = false;
            if (deviceInfo.isNVR) {
                if (mDevice == null||mDevice.subDevicesList.size()<=0) {
                    iotId = "123";
                } else {
                    iotId = mDevice.subDevicesList.get(0).uid;
                }
                deviceNickName += " CH1";
            } else {
                iotId = deviceInfo.uid; //购买云免费使用与付费使用通道用的都是主通道id
                if (mDevice != null && mDevice.isQuectelSimCardSupport) {
                    isSupport4G = true;
                }
            }
            Log.i(TAG, "Cloud uid:" + iotId);

            final String deviceIotId = iotId;
            final String nickName = deviceNickName;

            CwCloudClient.DeviceCloudInfo cloudInfo = CwCloudClient.getInstance().GetCloudInfoFromHistory(iotId);
            if (cloudInfo != null) {
                if (cloudInfo.getCloudStatus() == 1) {
                    //进入云回放
                    Intent intent = new Intent(getContext(), LT_CloudPlaybackActivity.class);
                    intent.putExtra("ARG_TITLE", nickName);
                    intent.putExtra("ARG_GID", deviceIotId);
                    ActivityUtils.startActivity(intent);
                } else {
                    //进入H5页面
                    CloudMarketActivity.start(
                            getActivity(),
                            deviceIotId,
                            isSupport4G);
                    Log.d(TAG, "onItemClick:进入H5页面11111111");
                }
            } else {
                wait_dialog.show();

                CloudMarketActivity.start(
                        getActivity(),
                        deviceIotId,
                        isSupport4G);

                CwCloudClient.getInstance().GetCloudInfo(deviceIotId, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse res) {
                        CwCloudClient.DeviceCloudInfo info = (CwCloudClient.DeviceCloudInfo) res;
                        if (info.getIotId().equals(deviceIotId) == false) {
                            return;
                        }
                        wait_dialog.hide();
                        if (info.getCloudStatus() == 1) {
                            //进入云回放
                            Intent intent = new Intent(getContext(), LT_CloudPlaybackActivity.class);
                            intent.putExtra("ARG_TITLE", nickName);
                            intent.putExtra("ARG_GID", deviceIotId);
                            ActivityUtils.startActivity(intent);
                        } else {
                            Log.d(TAG, "onItemClick:进入H5页面22222222");
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {
                        wait_dialog.hide();
                        Toast.makeText(getContext(), R.string.tip_try_again, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (type == 104) {
            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(position);
            CwPanelDeviceHelper helper = new CwPanelDeviceHelper(getContext(), deviceInfo.uid);
            // Toggles arming locally: 0 becomes 1, and any other value, including -1, becomes 0.
            // The new mode is written to the row and to DeviceManager before the request is sent.
            deviceInfo.monitorMode = (deviceInfo.monitorMode == 0) ? 1 : 0;
            try {
                DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid).monitoringMode = deviceInfo.monitorMode;
            } catch (Exception e) {
                e.printStackTrace();
            }

            int monitorMode = deviceInfo.monitorMode;
            // Results are posted through mHandle so the adapter redraw and toasts run on its
            // looper; a successful mode 0 shows deploy_success and any other mode removal_success.
            helper.setMonitoringMode(monitorMode, new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    Log.d(TAG, "setMonitoringMode finished.");
                    if (b) {
                        mHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();

                                if (monitorMode == 0) {
                                    Toast.makeText(getContext(), R.string.deploy_success, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), R.string.removal_success, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        // A failed request only shows a toast; the mode set above stays in the row
                        // and in DeviceManager.
                        mHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), R.string.operation_fail, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Time of the last accepted row tap in milliseconds, checked by onItemClick's 1000 ms guard.
     */
    long lastItemClickTime = 0;

    /**
     * Rebuilds mDeviceInfoList from DeviceManager's device list in that list's order, skipping NVR
     * sub-devices; the adapter shows the result only after notifyDataSetChanged.
     */
    void loadDeviceInfo() {
        Log.d(TAG, "loadDeviceInfo called:" + mDeviceInfoList);
        // The old rows are copied before the list is cleared so their objects can be reused by
        // uid.
        List<HomeDeviceListAdapter2.DeviceInfo> oldDevList = new ArrayList<>();
        oldDevList.addAll(mDeviceInfoList);

        mDeviceInfoList.clear();
        // Holds DeviceManager's lock while reading devicesList, so code that takes the same lock
        // cannot change that list mid-loop.
        synchronized (DeviceManager.getInstance().lt_locker) {
            mDevList.clear();
            for (DeviceManager.Device dev : DeviceManager.getInstance().devicesList) {

                if (dev.isNVRSub) {
                    continue;
                }

                HomeDeviceListAdapter2.DeviceInfo deviceInfo = null;
                // A reused row keeps every field this method does not set, such as the alarm badge
                // and any channel data patched by Event.
                for (HomeDeviceListAdapter2.DeviceInfo oldInfo: oldDevList) {
                    if (oldInfo.uid.equals(dev.uid)) {
                        deviceInfo = oldInfo;
                        break;
                    }
                }

                if (deviceInfo == null) {
                    deviceInfo = new HomeDeviceListAdapter2.DeviceInfo();
                }

                deviceInfo.uid = dev.uid;
                // Online only when loginState equals -1000; any other state, such as 0, counts as
                // offline.
                deviceInfo.isOnline = (dev.loginState == -1000)? true: false;
                deviceInfo.loginState = dev.loginState;

                // The thumbnail path is the storage root, then the thumbnail folder, then the uid
                // with .jpg appended.
                deviceInfo.thumbnailPath = GlobalData.storage_dir0 + P2PDefines.APP_THUMB_TMP_DIR + "/" + dev.uid + ".jpg";
                deviceInfo.isQuectelSimCardSupport = dev.isQuectelSimCardSupport;

                deviceInfo.title = dev.titleName;
                // A missing title gets a default NVR or camera name, which is also written to the
                // device record and sent to the server; a failed server call is only logged.
                if (TextUtils.isEmpty(deviceInfo.title)) {
                    if (dev.isNVR) {
                        deviceInfo.title = getString(R.string.unnamed_nvr);
                    } else {
                        deviceInfo.title = getString(R.string.unnamed_camera);
                    }

                    try {
                        dev.titleName = deviceInfo.title;
                        dev.thisDevServerInfo.setNickName(deviceInfo.title);
                        CwUserClient.getInstance().ChangeDeviceNickName(dev.thisDevServerInfo.getIotId(), deviceInfo.title, new CwUserClient.SubscriberListener() {
                            @Override
                            public void onSuccess(CwUserClient.CwResponse res) {

                            }

                            @Override
                            public void onFail(int i, String s) {
                                Log.e(TAG, "ChangeDeviceNickName onFail:" + i);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                deviceInfo.username = dev.username;
                deviceInfo.password = dev.password;
                // Alarm support is on for every device except NVRs.
                deviceInfo.alarm_support = true;

                if (dev.isNVR) { //NVR不支持报警配置
                    deviceInfo.alarm_support = false;
                }
                deviceInfo.share_support = P2PDefines.isShareDeviceEnable;


                deviceInfo.sharedByOther = dev.sharedByOther;

                // Cloud status is looked up by cloud id: the first sub-device uid for an NVR, or
                // empty when it has none, and the device uid otherwise. No cached entry counts as
                // not bought.
                String iotId = "";
                if (dev.isNVR) {
                    try {
                        iotId = dev.subDevicesList.get(0).uid;
                    } catch (Exception e) {
                        iotId = "";
                    }
                } else {
                    iotId = dev.uid;
                }

                CwCloudClient.DeviceCloudInfo info = CwCloudClient.getInstance().GetCloudInfoFromHistory(iotId);
                if (info != null) {
                    if (info.getCloudStatus() == 1) {
                        deviceInfo.isBuyCloudStorage = true;
                    } else {
                        deviceInfo.isBuyCloudStorage = false;
                    }
                } else {
                    deviceInfo.isBuyCloudStorage = false;
                }
                // monitorMode -1 means no arming control: either the device lacks it, or it is
                // shared by someone else without settings support; otherwise the device's own mode
                // is shown.
                if (dev.monitorModeSupport) {
                    if (dev.sharedByOther && (!dev.isSettingsSupport)) {
                        deviceInfo.monitorMode = -1;
                    } else {
                        deviceInfo.monitorMode = dev.monitoringMode;
                    }
                } else {
                    deviceInfo.monitorMode = -1;
                }
                deviceInfo.isNVR = dev.isNVR;
                deviceInfo.channelNum = dev.channel_num;
                deviceInfo.ch_status = dev.channel_status;
                // A non-empty channel status is saved in preferences under the uid on every
                // rebuild.
                if(!TextUtils.isEmpty(deviceInfo.ch_status)&&!TextUtils.isEmpty(deviceInfo.uid)) {
                    PreferencesStore.setNvrStatus(getContext(), deviceInfo.uid, deviceInfo.ch_status);
                }

                mDeviceInfoList.add(deviceInfo);
                // mDevList is rebuilt alongside, holding only non-NVR devices.
                if (!dev.isNVR) {
                    mDevList.add(dev);
                }
            }
        }
    }

    /**
     * Nothing happens when last_login_type is -1. Otherwise the row position is stored in
     * last_action_param, and confirming the dialog unbinds the device on the server behind the
     * wait dialog.
     */
    void showDeleteDeviceDialog(int dev_pos) {
        final HomeDeviceListAdapter2.DeviceInfo info = mDeviceInfoList.get(dev_pos);
        final DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(info.uid);
        if (GlobalData.last_login_type != -1) {
            last_action_name = getString(R.string.unbind_dev_check_cloud);
            last_action_param = dev_pos;

            // The unbind request uses the device's own uid, for NVRs as well.
            final String iotId = dev.uid;
            try {
                TipDialogs.showQuestionDialog((AppCompatActivity)getActivity(),
                        getString(R.string.tip),
                        getString(R.string.tip_delete_device),
                        getString(R.string.ok), new android.content.DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                    wait_dialog.show();
                                    CwUserClient.getInstance().UnBindDevice1(iotId, new CwUserClient.SubscriberListener() {
                                        @Override
                                        public void onSuccess(CwUserClient.CwResponse res) {
                                            wait_dialog.hide();

                                            // Reads the position stored when the dialog opened,
                                            // then removes that row's device from DeviceManager
                                            // before rebuilding the rows.
                                            int dev_pos = (Integer)last_action_param;
                                            HomeDeviceListAdapter2.DeviceInfo info = mDeviceInfoList.get(dev_pos);
                                            DeviceManager.getInstance().removeDevice(info.uid);

                                            loadDeviceInfo();
                                            mAdapter.notifyDataSetChanged();

                                            Toast.makeText(P2PApplication.getInstance(), R.string.operation_success, Toast.LENGTH_SHORT).show();

                                            // For a camera, preset images 1 to 5 are cleared on a
                                            // worker thread, from uid_preset1.jpg through
                                            // uid_preset5.jpg in the thumbnail folder.
                                            if (dev.isNVR == false) {
                                                //ipc，删除预置点
                                                new Thread(new Runnable() {
                                                    public void run() {
                                                        for (int i = 1; i < 6; i++) {
                                                            String path = GlobalData.storage_dir0 + P2PDefines.APP_THUMB_TMP_DIR + "/" + iotId + "_preset" + i + ".jpg";
                                                            if (!TextUtils.isEmpty(path)) {
                                                                ptzNewCtrlView.clearPreset(path);
                                                            }
                                                        }
                                                    }
                                                }).start();
                                            }
                                        }

                                        @Override
                                        public void onFail(int i, String s) {
                                            wait_dialog.hide();

                                            Toast.makeText(P2PApplication.getInstance(), R.string.operation_fail, Toast.LENGTH_SHORT).show();
                                        }
                                    });

                            }

                        },
                        getString(R.string.cancel)
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rejects empty names, names containing a space and names over 40 characters with a toast,
     * returning true; a 40-character name passes and a 41-character one does not. A valid name is
     * sent to the server for the row's device and false is returned.
     */
    void showChangeDevNameDialog(int dev_pos) {
        TipDialogs.InputDialog.show(
                (AppCompatActivity)getActivity(),
                getString(R.string.tip),
                getString(R.string.tip_input_device_name),
                getString(R.string.ok),
                new TipDialogs.InputDialog.InputDialogOkButtonClickListener() {

                    @Override
                    public boolean onClick(String inputString) {
                        final String dev_name = inputString;
                        if (dev_name.equals(""))  {
                            Toast.makeText(getActivity(),
                                    getString(R.string.tip_input_name_first),
                                    Toast.LENGTH_SHORT).show();
                            return true;
                        } else if (dev_name.contains(" ")) {
                            Toast.makeText(getActivity(),
                                    getString(R.string.tip_empty_space),
                                    Toast.LENGTH_SHORT).show();
                            return true;
                        } else if (dev_name.length() > 40) {
                            Toast.makeText(getActivity(),
                                    getString(R.string.tip_device_name_too_long),
                                    Toast.LENGTH_LONG).show();
                            return true;
                        } else {
                            try {
                                HomeDeviceListAdapter2.DeviceInfo info = mDeviceInfoList.get(dev_pos);
                                final DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(info.uid);

                                last_action_name = getString(R.string.rename);
                                last_action_param = dev_pos;

                                wait_dialog.show();

                                CwUserClient.getInstance().ChangeDeviceNickName(dev.thisDevServerInfo.getIotId(), dev_name, new CwUserClient.SubscriberListener() {
                                    @Override
                                    public void onSuccess(CwUserClient.CwResponse res) {
                                        wait_dialog.hide();
                                        // On success the local title is updated; for an NVR each
                                        // sub-device record also gets the name followed by [CHn],
                                        // with n counting from 1 in sub-device order, so "Garage"
                                        // gives "Garage[CH2]" for the second, and only names that
                                        // differ are written.
                                        dev.titleName = dev_name;
                                        Toast.makeText(getActivity(),
                                                getString(R.string.operation_success),
                                                Toast.LENGTH_SHORT).show();

                                        try {
                                            if (dev.isNVR) {
                                                //nvr修改名称
                                                int nChn = 0;
                                                // nChn rises for every sub-device, including ones
                                                // missing from DeviceManager, so the number follows
                                                // the position in the list.
                                                for (DeviceManager.Device.SubDevice cn: dev.subDevicesList) {
                                                    //更新chn名称
                                                    ++nChn;
                                                    DeviceManager.Device mDev = DeviceManager.getInstance().findDeviceFromUid(cn.uid);
                                                    if (mDev == null) {
                                                        Log.e(TAG, "Not find sub device uid:" + cn.uid);
                                                    } else {
                                                        try {
                                                            String new_name = String.format("%s[CH%s]", dev_name, nChn);
                                                            //名称跟之前的不一样，就修改设备名称
                                                            if(new_name.equals(mDev.titleName) == false){
                                                                mDev.titleName = new_name;
                                                                mDev.thisDevServerInfo.setNickName(new_name);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // The rebuild picks up the new title from the device
                                        // record.
                                        loadDeviceInfo();
                                        mAdapter.notifyDataSetChanged();

                                    }

                                    @Override
                                    public void onFail(int i, String s) {
                                        // Any server failure is reported as the name being taken.
                                        wait_dialog.hide();
                                        Toast.makeText(getActivity(),
                                                getString(R.string.tip_another_name),
                                                Toast.LENGTH_LONG).show();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        return false;

                    }

                },
                getString(R.string.cancel)
        );
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 60 dp at density 1.33 gives 79.8 + 0.5 = 80.3, so 80 pixels.
     */
    public int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns null for devices without SIM-card support and the trimmed iccid otherwise: 19
     * characters when it matches the pattern, 20 when it does not. If substring throws because the
     * iccid is shorter, the catch leaves the untrimmed value, which is returned; a null device
     * also ends in the catch and yields null.
     */
    private String getIccid(DeviceManager.Device dev) {
        String iccid = null;
        try {
            if (dev.isQuectelSimCardSupport) { //设备是支持4G的
                iccid = dev.iccid;
                if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) { //匹配的iccid取19位，其余取20位
                    iccid = iccid.substring(0, 19);
                } else {
                    iccid = iccid.substring(0, 20);
                }
            } else {
                Log.e(TAG, "dev no sim type support?");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iccid;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Watches one folder for CLOSE_WRITE only, so a thumbnail is reported once its writer has
     * closed it rather than while it is still being written.
     */
    private class MFileObserver extends FileObserver {
        String mWatchDir;

        public MFileObserver(String path) {
            super(path, CLOSE_WRITE);
            mWatchDir = path;
        }

        /**
         * FileObserver calls onEvent on its own background thread, and EventBus then hands the
         * posted message to Event on the main thread. path is the file name relative to the
         * watched folder and may be null.
         */
        @Override
        public void onEvent(int event, String path) {
            if (path == null) return;

            //图片预加载
            try {
                // For a jpg the stale image is evicted first, then the new file is prefetched into
                // the disk and bitmap caches, so the redraw that follows can find it cached.
                if (path.endsWith("jpg")) {
                    String urlStr = "file://" + GlobalData.storage_dir0 + P2PDefines.APP_THUMB_TMP_DIR + "/" + path;
                    Uri uri = Uri.parse(urlStr);
                    Fresco.getImagePipeline().evictFromCache(uri);
                    Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null);
                    Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(uri), null);

                    Log.i(TAG, path + " had be preloaded");
                }

                // Every closed write is posted, jpg or not, with the file name as the message
                // body.
                Object newMsg = EventMsg.NewMsg(EventMsg.DEVICE_THUMB_CHANGED, path);
                EventBus.getDefault().post(newMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
