/*
 * Runs a LAN device search while the fragment is resumed and lists bindable devices. Search
 * callbacks keep devices whose ID contains "@" and which pass the global type filter, storing them
 * in a list guarded by locker. Each new device is posted on the fragment's own EventBus. The
 * main-thread handler copies that list into the mirror the adapter shows, sorts it, refreshes it
 * and vibrates. Tapping a device not added before opens BindDevFinalActivity with its ID and first
 * account's credentials.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.quarotec.androidp2pclientwithlt.BindDevice.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.adapters.LanDeviceListAdapter;
import com.blankj.utilcode.util.ActivityUtils;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.impl.SearchIPCEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2pLanSearchFragment extends Fragment {
    ListView lan_device_listview;//用于显示P2P设备列表
    /**
     * Passed to setEmptyView, so the ListView shows this layout instead of rows whenever the
     * adapter reports no items.
     */
    RelativeLayout empty_view;
    View mView;
    public static final String TAG ="P2pLanSearchFragment";


    EventBus eventBus;
    LanDeviceListAdapter mAdapter;


    /**
     * Compared with GlobalData.P2P_LAN_SEARCH_FILTER_TYPE in the search callback; FILTER_TYPE_ALL
     * lets both NVRs and cameras through.
     */
    public static final int FILTER_TYPE_ALL = 0;
    public static final int FILTER_TYPE_IPC = 1;
    public static final int FILTER_TYPE_NVR = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView; with the extra bus registered below, Event
        // can receive messages from either bus.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.fragment_p2p_lan_search, container, false);
        lan_device_listview = mView.findViewById(R.id.id_lan_device_listview);
        empty_view = mView.findViewById(R.id.empty_view);

        // The adapter is bound to the mirror, not the live list, so rows change only when Event
        // recopies the data on the main thread.
        mAdapter = new LanDeviceListAdapter(getActivity(), mP2PDevBindableListMirror, listener1);
        lan_device_listview.setAdapter(mAdapter);
        lan_device_listview.setEmptyView(empty_view);

        // The engine is created here, so onResume and onPause depend on onCreateView having run
        // first.
        searchIPCEngine = SearchIPCEngine.newInstance(getContext());
        searchIPCEngine.setListener(OnSearchedListener);

        // Same binding path as listener1, but it reads the mirror without taking locker; an index
        // outside the mirror throws and is caught silently, so the click does nothing.
        mAdapter.setOnItemDeleteClickListener(new LanDeviceListAdapter.onItemChangeContinue() {
            @Override
            public void onChangeContinue(int position) {
                try {
                    LanDevice info = mP2PDevBindableListMirror.get(position);
                    if (info.isAddedByUserBefore) {
                        return;
                    }
                    Log.d(TAG, "onClick:绑定设备传递过来的mGid1：" + info.mGid);
                    Intent intent = new Intent(getActivity(), BindDevFinalActivity.class);
                    intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, info.mGid);
                    intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, info.username);
                    intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, info.password);
                    ActivityUtils.startActivity(intent);

                } catch (Exception e) {
                }
            }
        });

        // Search callbacks post only to this instance, not to the default bus.
        eventBus = new EventBus();
        eventBus.register(this);

        return mView;
    }


    private SearchIPCEngine searchIPCEngine;

    @Override
    public void onPause() {
        super.onPause();
        // Both discovery paths stop while paused; only the engine search is restarted in onResume.
        LocalDeviceMgr.getInstance().stopDiscovery();
        searchIPCEngine.stopSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
        searchIPCEngine.startSearch();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchIPCEngine.stopSearch();
        searchIPCEngine.release();
        LocalDeviceMgr.getInstance().stopDiscovery();
        // Cleared under locker so a late callback cannot scan or add at the same time; a device
        // seen again after this is treated as new.
        synchronized (locker) {
            mP2PDevBindableList.clear();
        }
        eventBus.unregister(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * One discovered device; username and password stay empty when the device reports no account,
     * and devTypeName becomes "Unknown" when no type is reported.
     */
    public static class LanDevice {
        public String mGid;
        public String mDevName;
        public boolean isAddedByUserBefore;
        public String ipAddr;
        public String username = "";
        public String password = "";

        public String devTypeName="";
    }

    /**
     * Guards mP2PDevBindableList and the copy into the mirror.
     */
    final Object locker = new Object();
    List<LanDevice> mP2PDevBindableList = new ArrayList<>();
    /*
       用于更新ListView做的镜像数据，避免渲染过程中，SearchIPCEngine进行回调意外修改数据，导致ListView渲染开始和渲染结束的data size不一致
       ，导致ListView渲染出错
     */
    List<LanDevice> mP2PDevBindableListMirror = new ArrayList<>();


    /**
     * Runs on the main thread even when posted from a search thread. The comparator orders false
     * before true, so devices not yet added come first. Because the sort is stable, each group
     * keeps its newest-first order. For example, [A added, B, C added] becomes [B, A, C].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type == EventMsg.LT_LAN_DEVICE_ADD) {
            synchronized (locker) {
                mP2PDevBindableListMirror.clear();
                mP2PDevBindableListMirror.addAll(mP2PDevBindableList);

                Collections.sort(mP2PDevBindableListMirror, new Comparator<LanDevice>() {
                    @Override
                    public int compare(LanDevice o1, LanDevice o2) {
                        return Boolean.compare(o1.isAddedByUserBefore, o2.isAddedByUserBefore);
                    }
                });
                mAdapter.notifyDataSetChanged();
            }
            // Throttles vibration to one per 4 s. An event at 10000 ms after a vibration at 5000
            // ms differs by 5000, so it vibrates and stores 10000; one at 12000 ms differs by 2000
            // and is skipped. Since lastVibratorTime starts at 0, the first event always vibrates.
            long now = System.currentTimeMillis();
            if(now-lastVibratorTime > 4000){
                lastVibratorTime=now;
                try {
                    Vibrator vibrator = (Vibrator) P2PApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                    // Pattern: wait 100 ms, then vibrate 800 ms; -1 means no repeat.
                    vibrator.vibrate(new long[]{100, 800 }, -1);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    long lastVibratorTime=0;

    SearchIPCEngine.OnIPCSearchedListener OnSearchedListener = new SearchIPCEngine.OnIPCSearchedListener() {
        @Override
        public void OnIPCSearched(NetSDK_IPC_ENTRY ipc) {
            Log.d(TAG, "Search callback " + ipc.getP2PID());
            // Entries with no ID are dropped before the "@" check.
            if (TextUtils.isEmpty(ipc.getP2PID())) {
                return;
            }
            if(!ipc.getP2PID().contains("@")){
                // 只处理ID中含有@的设备
                return ;
            }
            synchronized (locker) {
                try {
                    boolean isEexist = false;
                    // Linear duplicate check by ID; a repeat answer adds nothing and posts
                    // nothing, so it triggers no refresh or vibration.
                    for (LanDevice lanDevice : mP2PDevBindableList) {
                        if (lanDevice.mGid.equals(ipc.getP2PID())) {
                            isEexist = true;
                            break;
                        }
                    }
                    if (!isEexist) {
                        LanDevice lanDevice = new LanDevice();
                        lanDevice.isAddedByUserBefore = false;
                        lanDevice.mGid = ipc.getP2PID();
                        lanDevice.ipAddr = ipc.getLanCfg().getIPAddress();
                        lanDevice.devTypeName= ipc.getDeviceType();
                        // Any type string not containing "NVS-NVR", including "Unknown", is
                        // treated as a camera.
                        if(TextUtils.isEmpty(ipc.getDeviceType())){
                            lanDevice.devTypeName="Unknown";
                        }
                        if (lanDevice.devTypeName.contains("NVS-NVR")) {
                            lanDevice.mDevName = getString(R.string.nvr);
                            // When the filter excludes the type, the device is not stored, so each
                            // later answer from it is evaluated again.
                            if (GlobalData.P2P_LAN_SEARCH_FILTER_TYPE == FILTER_TYPE_ALL || GlobalData.P2P_LAN_SEARCH_FILTER_TYPE == FILTER_TYPE_NVR) {
                            } else {
                                return;
                            }
                        } else {
                            lanDevice.mDevName = getString(R.string.camera);
                            if (GlobalData.P2P_LAN_SEARCH_FILTER_TYPE == FILTER_TYPE_ALL || GlobalData.P2P_LAN_SEARCH_FILTER_TYPE == FILTER_TYPE_IPC) {
                            } else {
                                return;
                            }
                        }
                        // Only the first reported account is kept for binding.
                        if (ipc.getUserCfg().getCount() > 0) {
                            lanDevice.username = ipc.getUserCfg().getAccounts()[0].getUserName();
                            lanDevice.password = ipc.getUserCfg().getAccounts()[0].getPassword();
                        }
                        //标记用户已添加过的设备
                        if (DeviceManager.getInstance().findDeviceFromLanP2pCode(lanDevice.mGid) != null) {
                            lanDevice.isAddedByUserBefore = true;
                        }
                        // Inserted at the head, so the copied list is newest first before the
                        // sort.
                        mP2PDevBindableList.add(0, lanDevice);
                        Log.d(TAG, String.format("add gid:%s username:%s", lanDevice.mGid, lanDevice.username));
                        // Posted while locker is held; Event takes the same lock before copying.
                        eventBus.post(EventMsg.NewMsg(EventMsg.LT_LAN_DEVICE_ADD, null));
                    }
                } catch (Exception e) {
                    // Any failure while building the entry is logged, and that answer is skipped.
                    e.printStackTrace();
                }
            }
        }
    };



    /**
     * Reads under locker; positions match the mirror because the adapter was built on it.
     */
    LanDeviceListAdapter.OnItemClick1Listener listener1 = new LanDeviceListAdapter.OnItemClick1Listener() {
        @Override
        public void OnItemClick1(int position) {
            synchronized (locker) {
                try {
                    LanDevice info = mP2PDevBindableListMirror.get(position);
                    // Devices already known to DeviceManager are not offered for binding again, so
                    // the tap is ignored.
                    if (info.isAddedByUserBefore) {
                        return;
                    }
                    Log.d(TAG, "onClick:绑定设备传递过来的mGid1：" + info.mGid);
                    Intent intent = new Intent(getActivity(), BindDevFinalActivity.class);
                    intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, info.mGid);
                    intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, info.username);
                    intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, info.password);
                    ActivityUtils.startActivity(intent);
                    return;
                } catch (Exception e) {
                }
            }
        }
    };


}
