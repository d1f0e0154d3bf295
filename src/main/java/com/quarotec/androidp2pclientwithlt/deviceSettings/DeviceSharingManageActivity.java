/*
 * Lists the accounts one device is shared with and lets the owner share the device to another
 * account, change an account's privileges or remove its share, all through asynchronous
 * CwUserClient calls whose callbacks update the views. A refresh clears userList and the list
 * container, fetches the device's users, refills userList and builds one row per user; a row tap
 * reads its SharingUser back from the row. Sharing goes from a scanned or typed ID, to adding the
 * friend, looking up the friend's id, picking privileges, setting them, and finally sharing the
 * device uid plus any NVR channel uids. The device uid comes from the ARG_GID intent extra and is
 * sent with the listing, privilege, share and unshare requests.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrManager;

import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.ext.WrapLinearLayout;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ReflectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles the toolbar back button and the bottom share button through View.OnClickListener, and
 * taps on user rows through SettingsItem.OnRootClickListener.
 */
public class DeviceSharingManageActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener{

    private final String TAG = "DeviceSharingManage";

    @BindView(R.id.main_toolbar_iv_left)    Button              main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)           TextView            toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)   Button              main_toolbar_iv_right;
    @BindView(R.id.wait_spin_view)          LoadingSpinView     wait_spin_view;
    @BindView(R.id.ptr_layout)              SwipeRefreshLayout  ptr_layout;
    @BindView(R.id.id_rooms_list_container) LinearLayout        rooms_list_container;
    @BindView(R.id.id_toolbar_normal)       RelativeLayout      toolbar_normal;
    @BindView(R.id.empty_view)              RelativeLayout      empty_view;
    @BindView(R.id.empty_pic)               ResizableImageView  empty_pic;
    @BindView(R.id.empty_tip)               TextView            empty_tip;

    /**
     * Users currently shown, in row order; cleared at the start of each refresh, refilled from the
     * server reply, and checked for duplicates before a friend is added.
     */
    List<SharingUser>       userList            = new ArrayList<>();
    String                  mCurrAddUser        = "";
    /**
     * Device uid read from the ARG_GID extra in onCreate before the first refresh, so later
     * requests target this device.
     */
    String                  mUid                = "";

    /**
     * Keeps RefreshSharingUser calls from overlapping: set before the fetch and reset in both
     * callbacks, so a swipe or event during a fetch is ignored instead of clearing the list
     * mid-load.
     */
    volatile boolean refreshBusy = false;

    private PermissionsUtil permissionsUtil;

    /**
     * Icon font loaded from assets; the toolbar buttons' text, such as the back icon string, is
     * drawn as glyphs in it.
     */
    Typeface mIconfont;
    @BindView(R.id.btn_bottom)          StateButton    btn_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_rooms_list);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Registered here and unregistered in onDestroy, so Event receives messages only while the
        // activity exists.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        permissionsUtil = new PermissionsUtil(this);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.device_share));
        empty_tip.setText(R.string.no_sharing);
        main_toolbar_iv_left.setOnClickListener(this);

        btn_bottom.setVisibility(View.VISIBLE);
        btn_bottom.setText(R.string.share_to_friend);
        btn_bottom.setOnClickListener(this);

        ptr_layout.setEnabled(true);
        ptr_layout.setColorSchemeResources(R.color.blue_0);
        // Pulling down runs the fetch again; if a fetch is already in flight the call returns at
        // once and the indicator stays until that fetch's callback clears it.
        ptr_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshSharingUser();
            }
        });


        // Hidden until loadUserList knows whether the list is empty.
        empty_view.setVisibility(View.GONE);

        // Must be read before RefreshSharingUser below, which sends mUid to the server.
        mUid = getIntent().getStringExtra(ARG_GID);

        empty_pic.setImageResource(R.drawable.share_to_other);

        RefreshSharingUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // The bottom button starts sharing through the QR scanner; the left toolbar button closes
        // the screen.
        switch (v.getId()) {
            case R.id.btn_bottom:
                // The scanned text, or an ID typed into the scanner's input dialog, becomes the
                // friendPhone passed to AddFriendUi.
                QrManager.getInstance().init(ExtraFunction.buildQrScanConfig(getString(R.string.scan_user_qrcode), getString(R.string.tip_put_qr_code_in_box), getString(R.string.tip_select_qr_image), true))
                        .startScan(this, new QrManager.OnScanResultCallback() {
                            @Override
                            public void onScanSuccess(ScanResult result) {
                                Log.i("QRCode", "onScanSuccess: " + result.getContent());
                                AddFriendUi(result.getContent());
                            }

                            @Override
                            public void onOpenInputDialog(final AppCompatActivity qrScanActivity) {
                                // Manual entry offered from the scanner screen; the dialog is
                                // attached to the scan activity, not to this one.
                                TipDialogs.InputDialog.show(qrScanActivity, getString(R.string.tip),
                                        getString(R.string.tip_input_user_id),
                                        getString(R.string.ok),
                                        new TipDialogs.InputDialog.InputDialogOkButtonClickListener() {
                                            @Override
                                            public boolean onClick(String friendPhone) {
                                                // Empty input shows a toast and returns true without
                                                // finishing the scanner.
                                                if(TextUtils.isEmpty(friendPhone)) {
                                                    ToastUtils.showShort(R.string.tip_input_user_id_first);
                                                    return true;
                                                }

                                                //Add friend
                                                qrScanActivity.finish();
                                                // The scanner is finished first, so AddFriendUi's
                                                // dialogs, shown on this activity, are seen once the
                                                // user is back here.
                                                AddFriendUi(friendPhone);
                                                return false;
                                            }
                                        }, getString(R.string.cancel));
                            }
                        });
                break;

            case R.id.main_toolbar_iv_left:
                finish();
                break;
        }
    }

    /**
     * Adds the given phone or user name as a friend, resolves it to a friend user id and opens the
     * privilege dialog; nothing is sent if a listed user's userPhone already equals it. The
     * requests run in order AutoAddFriend, GetFriendList, then shareDeviceToAccountPre.
     */
    void AddFriendUi(final String friendPhone) {
        try {
            for(SharingUser sharingUser : userList) {
                if(sharingUser.userPhone.equals(friendPhone)) {
                    TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                            getString(R.string.tip),
                            getString(R.string.friend_share_exist));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hidden by whichever callback ends the request chain below.
        wait_spin_view.show();
        CwUserClient.getInstance().AutoAddFriend(friendPhone, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                // The add reply itself is not read; the full friend list is fetched to find the
                // new friend's user id.
                CwUserClient.getInstance().GetFriendList(new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        wait_spin_view.hide();
                        CwUserClient.CwGetFriendsResponse friendsResponse = (CwUserClient.CwGetFriendsResponse)response;
                        for(CwUserClient.CwGetFriendsResponse.Friend friend:friendsResponse.data) {
                            // The input is compared to both friendPhone and friendUserName; only
                            // the first match opens the privilege dialog, and with no match the
                            // chain ends quietly with the spinner hidden.
                            if(friend.friendPhone.equals(friendPhone) || friend.friendUserName.equals(friendPhone)) {
                                shareDeviceToAccountPre(friend.friendUserId);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        wait_spin_view.hide();
                        TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                                getString(R.string.error),
                                getString(R.string.fail_get_friend_list));
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                wait_spin_view.hide();
                // 13303 shows the friend-list failure text, 13300 the fail_cannot_share_to_me
                // text, and any other code the invalid-phone text.
                if(errorCode == 13303) {
                    TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                            getString(R.string.error),
                            getString(R.string.fail_get_friend_list));
                }else if(errorCode == 13300) {
                    TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                            getString(R.string.error),
                            getString(R.string.fail_cannot_share_to_me));
                }else {
                    TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                            getString(R.string.error),
                            getString(R.string.fail_invalid_phone_num));
                }
            }
        });
    }

    /**
     * Runs on the main thread, so RefreshSharingUser may touch views directly; only
     * REMOTE_ACCEPT_SHARE_DEVICE reloads the list, and other message types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case EventMsg.REMOTE_ACCEPT_SHARE_DEVICE:
                RefreshSharingUser();
                break;

        }
    }

    /**
     * Reloads the sharing users from the server: rows and userList are cleared first and rebuilt
     * on success, while a failure shows an error dialog whose button closes the activity.
     */
    void RefreshSharingUser() {
        if(refreshBusy)
            return;

        refreshBusy = true;

        ptr_layout.setRefreshing(true);
        // Clearing before the request means the screen shows no rows while fetching, and stays
        // empty behind the dialog on failure.
        rooms_list_container.removeAllViews();

        userList.clear();

        CwUserClient.getInstance().GetDeviceUserList(mUid, 0, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                ptr_layout.setRefreshing(false);
                CwUserClient.CwGetDevUsersResponse getDevUsersResponse = (CwUserClient.CwGetDevUsersResponse) response;

                // Each reply item becomes a SharingUser: identityId is the id used to unshare,
                // deviceName the row label, productName the value checked for duplicates,
                // identityAlias the id used to set privileges, and myPrivilegeList the switch
                // states shown when editing.
                for(CwUserClient.CwDevUsersResp.UserItem dev_user : getDevUsersResponse.data.data) {
                    SharingUser sharingUser = new SharingUser();
                    sharingUser.accessId = dev_user.identityId;
                    sharingUser.username = dev_user.deviceName;
                    sharingUser.userPhone = dev_user.productName;
                    sharingUser.friendUserId = dev_user.identityAlias;
                    sharingUser.privileges = dev_user.myPrivilegeList;

                    userList.add(sharingUser);
                }

                loadUserList();
                refreshBusy = false;
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Log.e(TAG, "GetDeviceUserList fail!" + errorCode);

                refreshBusy = false;
                ptr_layout.setRefreshing(false);
                // A failed load ends this screen: the dialog's button finishes the activity.
                TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                        getString(R.string.error), getString(R.string.fail_get_user_list),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            }
        });
    }

    /**
     * Intent extra key carrying the device uid read into mUid.
     */
    public static final String ARG_GID = "ARG_GID";
    /**
     * Result extra key holding the chosen friend user id read in onActivityResult.
     */
    public static final String ARG_FRIEND_ID = "ARG_FRIEND_ID";

    /**
     * Request code whose result, with resultCode 1, opens the privilege dialog for the friend
     * returned under ARG_FRIEND_ID.
     */
    public static final int REQ_A_FRIEND_CODE = 1200;

    public static final String ARG_USER_SCANED = "ARG_USER_SCANED";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode:"+requestCode+"-resultCode:"+resultCode);
        // Only a resultCode of exactly 1 continues, not Activity.RESULT_OK, which is -1; anything
        // else is logged and dropped.
        if(resultCode != 1) {
            Log.d(TAG, "resultCode != 1.");
            return;
        }else if(requestCode == REQ_A_FRIEND_CODE) {
            String destUserId = data.getStringExtra(ARG_FRIEND_ID);
            Log.d(TAG, "Select friendId:" + destUserId);
            shareDeviceToAccountPre(destUserId);
        }
    }

    /**
     * Shows the privilege dialog for a new share; on OK it sets the friend's privileges on mUid,
     * and when the server returns a non-empty identityId it shares the device and every NVR
     * channel to that identity through doShareDevice.
     */
    void shareDeviceToAccountPre(final String friendUserId) {
        View root_view = LayoutInflater.from(this).inflate(R.layout.dialog_select_privilege, null);
        final SwitchButton sb_state0 = root_view.findViewById(R.id.sb_enable0);
        final SwitchButton sb_state1 = root_view.findViewById(R.id.sb_enable1);
        final SwitchButton sb_state2 = root_view.findViewById(R.id.sb_enable2);
        final SwitchButton sb_state3 = root_view.findViewById(R.id.sb_enable3);
        final SwitchButton sb_state4 = root_view.findViewById(R.id.sb_enable4);

        // Switch 0 is always on and locked, so the first privilege sent is always true; its
        // checked colour is set to the disabled shade by reflection, and a failed reflection only
        // leaves the normal colour.
        sb_state0.setChecked(true);
        sb_state0.setEnabled(false);
        try {
            ReflectionUtils.setPrivateField(sb_state0, "checkedColor", getResources().getColor(R.color.disable_switch_bg));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Check if NVR
        LinearLayout chn_share_container = root_view.findViewById(R.id.chn_share_container);
        final WrapLinearLayout chn_share_list_container = root_view.findViewById(R.id.chn_share_list_container);
        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(mUid);
        // For an NVR, one checkbox per sub-device is added, labelled from 1 and checked by
        // default; other devices add none, so shareChannels is sent as an empty string.
        if(device.isNVR) {
            chn_share_container.setVisibility(View.VISIBLE);
            final LayoutInflater inflater = LayoutInflater.from(this);

            for(int i=0; i<device.subDevicesList.size(); i++) {
                //add a checkbox per channel.
                View item = inflater.inflate(R.layout.item_of_nvr_channel, chn_share_list_container, false);
                CheckBox chk = item.findViewById(R.id.chbox);
                chk.setText(String.valueOf(i+1));
                chk.setChecked(true);
                chn_share_list_container.addView(item);
            }
        }

        MessageDialog.show(this,
                getString(R.string.privilege_select),
                getString(R.string.empty_txt),
                getString(R.string.ok),
                getString(R.string.cancel)
        ).setCustomView(root_view).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                wait_spin_view.show();

                String shareChannels = "";
                // One character per checkbox in child order, for example four channels with the
                // first and third ticked give "1010".
                for(int i=0; i<chn_share_list_container.getChildCount(); i++) {
                    CheckBox chk = chn_share_list_container.getChildAt(i).findViewById(R.id.chbox);
                    shareChannels += chk.isChecked() ? "1" : "0";
                }
                Log.d(TAG, "shareChannels:"+shareChannels);

                CwUserClient.getInstance().SetFriendPrivilege(friendUserId, mUid,
                        sb_state0.isChecked(),
                        sb_state1.isChecked(),
                        sb_state2.isChecked(),
                        sb_state3.isChecked(),
                        sb_state4.isChecked(),
                        shareChannels,
                        new CwUserClient.SubscriberListener() {
                            @Override
                            public void onSuccess(CwUserClient.CwResponse response) {
                                Log.d(TAG, "SetFriendPrivilege success");

                                wait_spin_view.hide();
                                CwUserClient.FriendPrivilegeSetResponse resp = (CwUserClient.FriendPrivilegeSetResponse) response;
                                Log.d(TAG, "SetFriendPrivilege success resp:"+resp.data.identityId);
                                // An empty identityId skips sharing and is only logged.
                                if(!TextUtils.isEmpty(resp.data.identityId)) {

                                    ArrayList<String> shareList = new ArrayList<>();
                                    // The device uid always leads the list, so for a non-NVR it is
                                    // the only entry.
                                    shareList.add(mUid);

                                    DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(mUid);
                                    if (device.isNVR) {
                                        //Add all NVR channel uid, shared in batches of 18.
                                        for(DeviceManager.Device.SubDevice subDevice : device.subDevicesList) {
                                            shareList.add(subDevice.uid);
                                            // Batches hold at most 18 uids, the device uid
                                            // counting in the first. For example 40 channels give
                                            // 41 uids, sent as 18, then 18, then the remaining 5
                                            // after the loop; each batch is its own ShareDeviceTo
                                            // call and shows its own result dialog.
                                            if(shareList.size() >= 18) {
                                                Log.i(TAG, "==> Share device batch");
                                                doShareDevice(shareList, resp.data.identityId);
                                                shareList.clear();
                                            }
                                        }

                                        if(shareList.size() > 0) {
                                            Log.i(TAG, "==> Share device batch");
                                            doShareDevice(shareList, resp.data.identityId);
                                        }

                                    } else {
                                        Log.d(TAG, "onSuccess:resp.data.identityId:"+resp.data.identityId);
                                        doShareDevice(shareList, resp.data.identityId);
                                    }

                                }
                                else
                                    Log.e(TAG, "Friend identityId is empty");
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                wait_spin_view.hide();
                                Log.d(TAG, "SetFriendPrivilege fail：" + errorCode);
                                Toast.makeText(DeviceSharingManageActivity.this, R.string.operation_fail, Toast.LENGTH_LONG).show();
                            }
                        });

                return false;
            }
        });

    }

    /**
     * Sends one ShareDeviceTo request for the given uids and identity and reports the result in a
     * dialog; it runs once per batch, so an NVR share may show several dialogs.
     */
    void doShareDevice(ArrayList<String> shareList, String identityId) {
        wait_spin_view.show();
        Log.d(TAG, "doShareDevice:登录阿里接口被分享者身份ID：" + identityId);
        CwUserClient.getInstance().ShareDeviceTo(shareList, identityId, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                Log.i(TAG, "Share device success");
                wait_spin_view.hide();
                String msg = getString(R.string.tip_share_success);
                TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                        getString(R.string.tip), msg) ;
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                wait_spin_view.hide();
                // Codes 2088 and 2087 both show the already-shared message; any other code is
                // appended in brackets, so code 500 gives the failure text followed by "[500]".
                if (errorCode == 2088) {
                    Log.d(TAG, "onFail:请勿重复分享1");
                    String msg = getString(R.string.tip_share_device_sended);
                    TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                            getString(R.string.error), msg) ;

                } else if (errorCode == 2087) {
                    Log.d(TAG, "onFail:请勿重复分享2");
                    String msg = getString(R.string.tip_share_device_sended);
                    TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                            getString(R.string.error), msg) ;

                } else {
                    String msg = getString(R.string.tip_share_device_fail)+"["+errorCode+"]";
                    TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                            getString(R.string.error), msg) ;
                }
            }
        });
    }

    /**
     * Appends one row per userList entry and shows the empty view when there are none; it removes
     * no rows, so callers clear rooms_list_container first.
     */
    void loadUserList() {
        if(userList.size() == 0)
            empty_view.setVisibility(View.VISIBLE);
        else
            empty_view.setVisibility(View.GONE);

        for(SharingUser userInfo : userList) {
            // The SharingUser is handed to the row's click listener registration, and onRootClick
            // reads it back from the view tag.
            SettingsItem item = new SettingsItem(this)
                    .initMine(R.drawable.head, userInfo.username, "", true)
                    .setRootPaddingTopBottom(10,10)
                    .setLeftIconSize(48, 48)
                    .setTextContentSize(14)
                    .setOnRootClickListener(this, userInfo);
            rooms_list_container.addView(item);
        }
    }

    @Override
    public void onRootClick(View v) {
        // The tag is the SharingUser given when the row was built in loadUserList.
        final SharingUser info = (SharingUser) v.getTag();
        ArrayList<String> menuList = new ArrayList<String>();
        menuList.add(getString(R.string.change_privilege));
        menuList.add(getString(R.string.delete));

        TipDialogs.BottomMenu.show(this, menuList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                // Indexes follow menuList order: 0 edits privileges, 1 removes the share.
                switch (index) {
                    case 0:
                        modifyFriendPrivilege(info);
                        break;

                    case 1:
                        onDelSharing(info);
                        break;
                }
            }
        });
    }

    /**
     * Asks for confirmation, then unshares the device and every NVR channel uid from the user's
     * accessId; success removes the user locally and rebuilds the rows without a server refresh,
     * while failure only hides the spinner.
     */
    private void onDelSharing(final SharingUser currDelItem) {
        TipDialogs.showQuestionDialog(DeviceSharingManageActivity.this, getString(R.string.tip),
                getString(R.string.tip_del_sharing), getString(R.string.delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any exception while building the uid list or starting the request is
                        // only logged.
                        try {
                            ArrayList<String> shareList = new ArrayList<>();
                            shareList.add(mUid);
                            DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(mUid);
                            if (device.isNVR) {
                                //Add all NVR channel uid.
                                for(DeviceManager.Device.SubDevice subDevice : device.subDevicesList) {
                                    shareList.add(subDevice.uid);
                                }
                            }

                            wait_spin_view.show();
                            CwUserClient.getInstance().UnbindShareDeviceByManager(currDelItem.accessId, shareList, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse response) {
                                    wait_spin_view.hide();
                                    // SharingUser does not override equals, so removal is by
                                    // reference; currDelItem is the object taken from userList, so
                                    // it matches.
                                    userList.remove(currDelItem);
                                    // Rows are cleared first because loadUserList only appends.
                                    rooms_list_container.removeAllViews();
                                    loadUserList();
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    wait_spin_view.hide();

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, getString(R.string.cancel));
    }


    /**
     * Opens the privilege dialog prefilled from the user's stored privileges and, on OK, sends the
     * new set for the same friend and device; success also writes the new values into
     * sharingUser.privileges, so reopening the dialog shows them before any refresh.
     */
    private void modifyFriendPrivilege(SharingUser sharingUser) {
        View root_view = LayoutInflater.from(this).inflate(R.layout.dialog_select_privilege, null);
        final SwitchButton sb_state0 = root_view.findViewById(R.id.sb_enable0);
        final SwitchButton sb_state1 = root_view.findViewById(R.id.sb_enable1);
        final SwitchButton sb_state2 = root_view.findViewById(R.id.sb_enable2);
        final SwitchButton sb_state3 = root_view.findViewById(R.id.sb_enable3);
        final SwitchButton sb_state4 = root_view.findViewById(R.id.sb_enable4);

        sb_state0.setChecked(true);
        sb_state0.setEnabled(false);

        String shareChannels = "";
        try {
            ReflectionUtils.setPrivateField(sb_state0, "checkedColor", getResources().getColor(R.color.disable_switch_bg));
            // Keys map to switches: video_look_back to 1, device_control to 2, ptz_control to 3,
            // talk to 4, each checked only when its status is "enable"; share_channels holds the
            // channel flag string. A null list, key or status throws, is logged and stops the
            // prefill.
            for (CwUserClient.CwGetFriendsPrivilegeResponse.Privilege item : sharingUser.privileges) {
                if(item.key.equals("video_look_back"))
                    sb_state1.setChecked(item.status.equals("enable"));
                else if(item.key.equals("device_control"))
                    sb_state2.setChecked(item.status.equals("enable"));
                else if(item.key.equals("ptz_control")) {
                    Log.d(TAG, "modifyFriendPrivilege: privilege.status："+item.status);
                    sb_state3.setChecked(item.status.equals("enable"));
                }
                else if(item.key.equals("talk"))
                    sb_state4.setChecked(item.status.equals("enable"));
                else if(item.key.equals("share_channels")) {
                    shareChannels = item.status;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Check if NVR
        LinearLayout chn_share_container = root_view.findViewById(R.id.chn_share_container);
        final WrapLinearLayout chn_share_list_container = root_view.findViewById(R.id.chn_share_list_container);
        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(mUid);
        if(device.isNVR) {
            chn_share_container.setVisibility(View.VISIBLE);
            final LayoutInflater inflater = LayoutInflater.from(this);

            for(int i=0; i<device.subDevicesList.size(); i++) {
                //add a checkbox per channel; channels missing from the stored flags default to checked.
                View item = inflater.inflate(R.layout.item_of_nvr_channel, chn_share_list_container, false);
                CheckBox chk = item.findViewById(R.id.chbox);
                chk.setText(String.valueOf(i+1));
                try {
                    // Stored flags are read by position, so "10" with four channels checks channel
                    // 1, unchecks channel 2, and the index exception for channels 3 and 4 leaves
                    // them checked.
                    chk.setChecked(shareChannels.charAt(i) == '1');
                } catch (Exception e) {
                    chk.setChecked(true);
                }
                chn_share_list_container.addView(item);
            }
        }

        MessageDialog.show(this,
                getString(R.string.change_privilege) ,
                getString(R.string.empty_txt),
                getString(R.string.ok),
                getString(R.string.cancel))
                .setCustomView(root_view)
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                wait_spin_view.show();
                String shareChannels = "";
                for(int i=0; i<chn_share_list_container.getChildCount(); i++) {
                    CheckBox chk = chn_share_list_container.getChildAt(i).findViewById(R.id.chbox);
                    shareChannels += chk.isChecked() ? "1" : "0";
                }
                Log.d(TAG, "shareChannels:"+shareChannels);

                // The loop above reassigns shareChannels, so this unchanged copy is what the
                // success callback captures.
                String shareChannels_f = shareChannels;
                CwUserClient.getInstance().SetFriendPrivilege(sharingUser.friendUserId, mUid,
                        sb_state0.isChecked(),
                        sb_state1.isChecked(),
                        sb_state2.isChecked(),
                        sb_state3.isChecked(),
                        sb_state4.isChecked(),
                        shareChannels,
                        new CwUserClient.SubscriberListener() {
                            @Override
                            public void onSuccess(CwUserClient.CwResponse response) {
                                Log.d(TAG, "SetFriendPrivilege success");

                                wait_spin_view.hide();
                                Toast.makeText(DeviceSharingManageActivity.this, R.string.operation_success, Toast.LENGTH_LONG).show();

                                try {
                                    // Statuses are stored as "enable" or "false", matching the
                                    // prefill, which treats anything but "enable" as off; keys
                                    // missing from the list are not added.
                                    for(CwUserClient.CwGetFriendsPrivilegeResponse.Privilege item : sharingUser.privileges) {
                                        if(item.key.equals("video_look_back"))
                                            item.status = sb_state1.isChecked() ? "enable" : "false";
                                        else if(item.key.equals("device_control"))
                                            item.status = sb_state2.isChecked() ? "enable" : "false";
                                        else if(item.key.equals("ptz_control"))
                                            item.status = sb_state3.isChecked() ? "enable" : "false";
                                        else if(item.key.equals("talk"))
                                            item.status = sb_state4.isChecked() ? "enable" : "false";
                                        else if(item.key.equals("share_channels")) {
                                            item.status = shareChannels_f;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                wait_spin_view.hide();
                                Log.d(TAG, "SetFriendPrivilege fail");
                                Toast.makeText(DeviceSharingManageActivity.this, R.string.operation_fail, Toast.LENGTH_LONG).show();
                            }
                        });

                return false;
            }
        });
    }

    /**
     * Row model of one sharing user, built from a GetDeviceUserList item.
     */
    static class SharingUser {
        /**
         * Id passed to UnbindShareDeviceByManager when deleting.
         */
        public String               accessId;
        /**
         * Text shown on the user's row.
         */
        public String               username;
        /**
         * Compared against new input in AddFriendUi to block duplicate shares.
         */
        public String               userPhone;
        /**
         * Friend id passed to SetFriendPrivilege when editing.
         */
        public String               friendUserId;

        /**
         * Privilege key and status pairs, used to prefill the edit dialog and updated in place
         * after a successful edit.
         */
        public ArrayList<CwUserClient.CwGetFriendsPrivilegeResponse.Privilege> privileges;

    }
}
