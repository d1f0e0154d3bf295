/*
 * Shows the signed-in user's friends, fetched from the server, in one of two modes chosen by the
 * caller. In manage mode rows can be tapped to delete a friend or a sent request; in select mode
 * tapping a friend returns its id to the calling activity. RefreshSharingUser fills userList from
 * the server and loadUserList rebuilds the rows from it. The same list backs the duplicate check
 * that runs before a friend request is sent from a QR scan or a typed user id. A self-rescheduling
 * runnable polls for incoming friend requests and asks the user to agree or refuse.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the click listener for the toolbar and bottom buttons and for each friend
 * row, so onClick and onRootClick dispatch on view id and on the row's tag.
 */
public class MyFriendsManageActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnArrowClickListener, SettingsItem.OnRootClickListener {

    private final String TAG= "MyFriendsManage";

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.btn_bottom)
    StateButton btn_bottom;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    Typeface mIconfont;

    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptr_layout;

    @BindView(R.id.id_rooms_list_container)
    LinearLayout rooms_list_container;

    /**
     * Intent extra keys. ARG_MODE picks the mode, ARG_EXCEPT_FRIENDS is read only in select mode,
     * and ARG_USER_SCANED is read from the result data in onActivityResult.
     */
    public final static String ARG_MODE = "ARG_MODE";
    public final static String ARG_USER_SCANED = "ARG_USER_SCANED";
    public final static String ARG_EXCEPT_FRIENDS = "ARG_EXCEPT_FRIENDS";


    /**
     * A missing or unknown ARG_MODE leaves mMode at MODE_FRIEND_MANAGE for the title, but
     * loadUserList and onRootClick then match neither branch, so no rows appear.
     */
    public final static int MODE_FRIEND_MANAGE= 0;
    public final static int MODE_FRIEND_SELECT= 1;
    int mMode= MODE_FRIEND_MANAGE;

    @BindView(R.id.empty_view)
    RelativeLayout empty_view;

    @BindView(R.id.empty_pic)
    ResizableImageView empty_pic;

    @BindView(R.id.empty_tip)
    TextView empty_tip;

    /**
     * Holds every friend entry from the last successful fetch, including status "3" entries that
     * manage mode hides. It is emptied at the start of each refresh, so a duplicate check made
     * while a fetch is pending finds nothing.
     */
    List<MyFriendInfo> userList= new ArrayList<>();

    /**
     * Created when the activity is constructed, so it is bound to that thread's looper; it is used
     * only to schedule autoGetRunnable.
     */
    Handler handler= new Handler();

    /**
     * Usernames shown in select mode as already shared and not selectable; stays empty in manage
     * mode.
     */
    ArrayList<String> mExceptFriends= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_rooms_list);

        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // EventBus rejects a register call on a class with no @Subscribe method, so Event must
        // stay even though it does nothing; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);


        // The toolbar buttons show icon-font glyphs, such as R.string.icon_back, so they need this
        // typeface before their text is set.
        mIconfont= Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
//        右侧按钮暂未使用
        main_toolbar_iv_right.setOnClickListener(this);

        empty_view.setVisibility(View.GONE);
        empty_pic.setImageResource(R.drawable.share_to_other);

        Intent intent= getIntent();

        mMode= intent.getIntExtra(ARG_MODE, MODE_FRIEND_MANAGE);

        // The list is cleared first, then replaced by the caller's list only in select mode and
        // only if one was passed.
        mExceptFriends.clear();
        if(mMode == MODE_FRIEND_MANAGE) {
            toolbar_title.setText(getString(R.string.my_friends));
            empty_tip.setText(R.string.no_friends);

        } else if(mMode== MODE_FRIEND_SELECT) {
            toolbar_title.setText(getString(R.string.select_friend));
            empty_tip.setText(R.string.no_friends);

            ArrayList<String> except_friends= intent.getStringArrayListExtra(ARG_EXCEPT_FRIENDS);
            if(except_friends != null) {
                // The field now refers to the list taken from the intent rather than to the empty
                // list it started with.
                mExceptFriends= except_friends;
            }
        }

        // The add-friend button is shown in both modes, so a friend can be added from the select
        // screen too.
        btn_bottom.setVisibility(View.VISIBLE);
        btn_bottom.setText(R.string.add_friend);
        btn_bottom.setOnClickListener(this);

        ptr_layout.setEnabled(true);
        ptr_layout.setColorSchemeResources(R.color.blue_0);
        ptr_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshSharingUser();
            }
        });

        // First load on entry; the same method runs on every pull-to-refresh.
        RefreshSharingUser();

        // The first poll runs after 1 second; every later poll is scheduled 10 seconds ahead by
        // the request callbacks inside the runnable.
        handler.postDelayed(autoGetRunnable, 1000);

        CwUserClient.checkShareDeviceToMe(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // This removes only a callback that is already queued. A network call in flight can
            // still post the runnable again after this point; it then returns without polling.
            handler.removeCallbacks(autoGetRunnable);
        } catch(Exception e) {
            e.printStackTrace();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_right:
                //TODO right button
                break;
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            // Opens the QR scanner. A scanned code's content is used directly as the friend's
            // username; the scan screen also offers a dialog for typing a user id.
            case R.id.btn_bottom: {
                QrManager.getInstance().init(ExtraFunction.buildQrScanConfig(
                        getString(R.string.scan_user_qrcode),
                        getString(R.string.tip_put_qr_code_in_box),
                        getString(R.string.tip_select_qr_image),
                        true
                )).startScan(this, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(ScanResult result) {
                        Log.i("QRCode", "onScanSuccess: " + result.getContent());
                        AddFriendUi(result.getContent());

                    }

                    /**
                     * InputDialog for input user id
                     */
                    @Override
                    public void onOpenInputDialog(AppCompatActivity scanActivity) {
                        TipDialogs.InputDialog.show(scanActivity, getString(R.string.tip), getString(R.string.tip_input_user_id),
                                getString(R.string.ok), new TipDialogs.InputDialog.InputDialogOkButtonClickListener() {
                                    @Override
                                    public boolean onClick(String inputText) {
                                        // Empty input only shows a toast and returns true.
                                        // Non-empty input closes the scan screen, runs the same
                                        // duplicate check as a scan, and returns false.
                                        if(TextUtils.isEmpty(inputText)) {
                                            ToastUtils.showShort(R.string.tip_input_user_id_first);
                                            return true;
                                        }

                                        scanActivity.finish();

                                        AddFriendUi(inputText);

                                        return false;
                                    }
                                }, getString(R.string.cancel));
                    }
                });
            } break;
        }
    }

    /**
     * Polls the server for incoming friend requests. Each run sends one request, and each callback
     * branch schedules the next run 10 seconds later, except accepting a request successfully,
     * which only refreshes the list, so polling stops after that. The isDestroyed checks stop a
     * run posted after onDestroy.
     */
    Runnable autoGetRunnable= new Runnable() {
        @Override
        public void run() {
            if (isDestroyed()) {
                return;
            }
            Log.d(TAG, "Auto get request!");
            CwUserClient.getInstance().GetAddFriendReqList(new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse response) {
                    if (isDestroyed()) {
                        return;
                    }
                    // The listener assumes the client hands back this response subtype for this
                    // call; any other type throws a ClassCastException here.
                    CwUserClient.CwAddFriendsRequestResponse resp= (CwUserClient.CwAddFriendsRequestResponse)response;

                    CwUserClient.CwAddFriendsRequestResponse.FriendRequest myReq= null;

                    // Only the first request with status "-1" is used, so for statuses "0", "-1",
                    // "-1" the second entry is shown and the third waits for a later poll. A null
                    // data list or status throws, is caught, and leaves myReq null, which is
                    // handled like finding nothing.
                    try {
                        for(CwUserClient.CwAddFriendsRequestResponse.FriendRequest req : resp.data) {
                            if(req.status.equals("-1")) {
                                myReq= req;
                                break;
                            }
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                    if(myReq != null) {
                        String message= myReq.userName + " " + getString(R.string.request_as_friend);

                        // A final copy is needed because the dialog listeners below capture it.
                        CwUserClient.CwAddFriendsRequestResponse.FriendRequest finalMyReq = myReq;
                        TipDialogs.showQuestionDialog(MyFriendsManageActivity.this, getString(R.string.tip), message,
                                getString(R.string.agree), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The wait dialog is dismissed in both the success and the
                                        // fail callbacks.
                                        TipDialog waitDialog = WaitDialog.show(MyFriendsManageActivity.this, getString(R.string.tip_waitting));

                                        CwUserClient.getInstance().AddFriendConfirm(finalMyReq.userId, true, new CwUserClient.SubscriberListener() {
                                            @Override
                                            public void onSuccess(CwUserClient.CwResponse response) {
                                                waitDialog.doDismiss();
                                                Toast.makeText(MyFriendsManageActivity.this, R.string.add_friend_success, Toast.LENGTH_SHORT).show();

                                                // The list is reloaded to show the new friend; no
                                                // further poll is scheduled on this path.
                                                RefreshSharingUser();
                                            }

                                            @Override
                                            public void onFail(int i, String s) {
                                                waitDialog.doDismiss();
                                                Toast.makeText(MyFriendsManageActivity.this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
                                                // After a failed accept the poll resumes, so the
                                                // same request can be offered again.
                                                handler.postDelayed(autoGetRunnable, 10000);
                                            }
                                        });
                                    }
                                }, getString(R.string.refuse), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Log.d(TAG, "refuse");
                                        TipDialog waitDialog = WaitDialog.show(MyFriendsManageActivity.this, getString(R.string.tip_waitting));

                                        CwUserClient.getInstance().AddFriendConfirm(finalMyReq.userId, false, new CwUserClient.SubscriberListener() {
                                            @Override
                                            public void onSuccess(CwUserClient.CwResponse response) {
                                                waitDialog.doDismiss();
                                                Toast.makeText(MyFriendsManageActivity.this, R.string.refuse_friend_success, Toast.LENGTH_SHORT).show();

                                                // After a refusal polling resumes in 10 seconds, the
                                                // same as in the failure case.
                                                handler.postDelayed(autoGetRunnable, 10000);
                                            }

                                            @Override
                                            public void onFail(int i, String s) {
                                                waitDialog.doDismiss();
                                                Toast.makeText(MyFriendsManageActivity.this, R.string.operation_fail, Toast.LENGTH_SHORT).show();

                                                handler.postDelayed(autoGetRunnable, 10000);
                                            }
                                        });
                                    }
                                });
                    } else {
                        Log.d(TAG, "not found");
                        // No request with status "-1" was found, so another poll is scheduled.
                        handler.postDelayed(autoGetRunnable, 10000);
                    }
                }

                @Override
                public void onFail(int i, String s) {
                    Log.d(TAG, "on fail");
                    // A failed fetch does not stop polling; it tries again in 10 seconds.
                    handler.postDelayed(autoGetRunnable, 10000);
                }
            });
        }
    };

    /**
     * 显示添加好友信息
     * @param friendUsername username
     */
    void AddFriendUi(String friendUsername) {
        // Compares the exact, case-sensitive username against every fetched entry whatever its
        // status, so a pending or hidden entry also counts as existing.
        boolean exist_friend= false;
        for(MyFriendInfo info : userList) {
            if(info.username.equals(friendUsername)) {
                exist_friend= true;
                break;
            }
        }

        if(exist_friend) {
            TipDialogs.showNormalInfoDialog(this,
                    getString(R.string.tip),
                    getString(R.string.friend_exist));

        } else {
            AddFriend(friendUsername);
        }
    }

    /**
     * Receives EventMsg posts on the main thread; it reads the message type and takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        int msg_id = msg._msg_type;

    }

    /**
     * 刷新列表
     */
    void RefreshSharingUser() {
        // The rows and userList are cleared before the request, so the list stays empty until the
        // fetch succeeds; on failure it stays empty and loadUserList is not called.
        ptr_layout.setRefreshing(true);
        userList.clear();

        rooms_list_container.removeAllViews();

        CwUserClient.getInstance().GetFriendList(new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                // Hides the spinner that AddFriend and the delete-friend path show, because both
                // end by calling this method.
                wait_spin_view.hide();

                CwUserClient.CwGetFriendsResponse resp= (CwUserClient.CwGetFriendsResponse)response;

                for(CwUserClient.CwGetFriendsResponse.Friend friend : resp.data) {
                    MyFriendInfo info= new MyFriendInfo();

                    info.friendId= friend.friendUserId;
                    info.username= friend.friendUserName;

                    info.status= friend.status;

                    userList.add(info);
                }

                // The container was emptied at the start of the refresh, so loadUserList only
                // appends and does not duplicate rows.
                loadUserList();
                ptr_layout.setRefreshing(false);
            }

            @Override
            public void onFail(int i, String s) {
                wait_spin_view.hide();
                ptr_layout.setRefreshing(false);
            }
        });

    }

    /**
     * Sends a friend request by username, then refreshes the list so the new entry appears.
     */
    void AddFriend(String friendUsername) {
        wait_spin_view.show();
        CwUserClient.getInstance().AddFriend(friendUsername, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                Log.i(TAG, "Share device request send!");

                wait_spin_view.hide();
                RefreshSharingUser();

                Toast.makeText(MyFriendsManageActivity.this, getString(R.string.tip_add_friend_submit), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int i, String s) {
                Log.e(TAG, "Share device fail");
                wait_spin_view.hide();
                // Error codes map to messages: 400 shows the sharing_user_no_exist dialog, 13302
                // and 13303 show the same toast as success, 13304 shows the refused dialog, and
                // any other code is shown in brackets.
                if(400 == i) {
                    TipDialogs.showNormalInfoDialog(MyFriendsManageActivity.this,
                            getString(R.string.error),
                            getString(R.string.sharing_user_no_exist),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                } else if (13302 == i || 13303 == i) {
                    Toast.makeText(MyFriendsManageActivity.this, getString(R.string.tip_add_friend_submit), Toast.LENGTH_SHORT).show();

                } else if(13304 == i) {
                    TipDialogs.showNormalInfoDialog(MyFriendsManageActivity.this,
                            getString(R.string.error),
                            getString(R.string.tip_add_friend_refuse),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                } else {
                    // For example, code 500 gives the add_sharing_user_fail text followed by
                    // "[500]".
                    String message= getString(R.string.add_sharing_user_fail) + "[" + i + "]";

                    TipDialogs.showNormalInfoDialog(MyFriendsManageActivity.this,
                            getString(R.string.error),
                            message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                }
            }
        });
    }

    /**
     * Appends one row per entry to the container; the caller must empty it first. The empty view
     * depends on userList's size rather than on the rows shown, so in select mode a list with no
     * status "0" entries shows neither rows nor the empty view.
     */
    void loadUserList() {
        if(userList.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
        } else {
            empty_view.setVisibility(View.GONE);
        }

        if(mMode == MODE_FRIEND_MANAGE) {
            for(MyFriendInfo info : userList) {
                String hint= "";
                boolean isArrowIcon= true;

                // Status "-1" rows show a waiting hint and no arrow, "0" rows show an arrow, "3"
                // rows are skipped, and any other status falls through with a blank hint and an
                // arrow.
                if(info.status.equals("-1") == true) {
                    hint = getString(R.string.wait_add_friend);
                    isArrowIcon= false;
                } else if(info.status.equals("0")) {
                    hint = "";
                    isArrowIcon= true;
                } else if(info.status.equals("3")) {
                    continue;
                }


                // onRootClick casts the clicked view's tag to MyFriendInfo, so the row is expected
                // to carry info as that tag.
                rooms_list_container.addView(new SettingsItem(this)
                        .initMine(R.drawable.head, info.username, hint, isArrowIcon)
                        .setRootPaddingTopBottom(14, 14)
                        .setLeftIconSize(48, 48)
                        .setTextContentSize(14)
                        .setRightIconSize(32, 32)
                        .setOnRootClickListener(this, info));
            }

        } else if(mMode == MODE_FRIEND_SELECT) {
            //显示已经在共享的用户
            for(MyFriendInfo info : userList) {
                // Select mode lists only status "0" entries.
                if(!info.status.equals("0")) {
                    continue;
                }

                // The match is on username, so the caller's exception list must hold usernames,
                // not friend ids.
                if(mExceptFriends.contains(info.username)) {
                    String hint = getString(R.string.already_share);
                    boolean isArrowIcon= false;

                    // No click listener is attached, so rows already shared cannot be selected.
                    rooms_list_container.addView(new SettingsItem(this)
                            .initMine(R.drawable.head, info.username, hint, isArrowIcon)
                            .setRootPaddingTopBottom(14, 14)
                            .setLeftIconSize(48, 48)
                            .setTextContentSize(14)
                            .setRightIconSize(32, 32)
                    );

                } else {
                    boolean isArrowIcon= true;
                    String hint="";

                    rooms_list_container.addView(new SettingsItem(this)
                            .initMine(R.drawable.head, info.username, hint, isArrowIcon)
                            .setRootPaddingTopBottom(14, 14)
                            .setLeftIconSize(48, 48)
                            .setTextContentSize(14)
                            .setRightIconSize(32, 32)
                            .setOnRootClickListener(this, info));
                }
            }
        }


    }

    /**
     * Arrow taps need no separate action.
     */
    @Override
    public void onArrowClick(View v) {

    }

    /**
     * Any exception here, such as a tag that is not a MyFriendInfo or a null status, is caught and
     * printed, so the tap does nothing.
     */
    @Override
    public void onRootClick(View v) {
        try {
            MyFriendInfo info_rg= (MyFriendInfo) v.getTag();

            if(mMode == MODE_FRIEND_MANAGE) {
                // Both delete paths call DelAddFriendReq with the entry's friendId; only the
                // friend path below shows the spinner while the request runs.
                if(info_rg.status.equals("-1")) {
                    TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.tip_delete_add_request),
                            getString(R.string.delete), (dialog, which) -> {
                                CwUserClient.getInstance().DelAddFriendReq(info_rg.friendId,  new CwUserClient.SubscriberListener() {
                                    @Override
                                    public void onSuccess(CwUserClient.CwResponse response) {
                                        Toast.makeText(MyFriendsManageActivity.this, R.string.operation_success, Toast.LENGTH_SHORT).show();
                                        RefreshSharingUser();
                                    }

                                    @Override
                                    public void onFail(int i, String s) {
                                        Toast.makeText(MyFriendsManageActivity.this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            },getString(R.string.cancel), (dialog, which) -> {}
                    );

                } else if(info_rg.status.equals("0")) {
                    TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.tip_delete_friend),
                            getString(R.string.delete), (dialog, which) -> {
                                wait_spin_view.show();
                                CwUserClient.getInstance().DelAddFriendReq(info_rg.friendId,  new CwUserClient.SubscriberListener() {
                                    @Override
                                    public void onSuccess(CwUserClient.CwResponse response) {
                                        wait_spin_view.hide();
                                        Toast.makeText(MyFriendsManageActivity.this, R.string.operation_success, Toast.LENGTH_SHORT).show();
                                        RefreshSharingUser();
                                    }

                                    @Override
                                    public void onFail(int i, String s) {
                                        wait_spin_view.hide();
                                        Toast.makeText(MyFriendsManageActivity.this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            },getString(R.string.cancel), (dialog, which) -> {}
                    );

                } else {
                    // Entries with another status get a logged warning and no action.
                    Log.w(TAG, "TODO 状态");

                }

            } else if(mMode== MODE_FRIEND_SELECT) {
                // Returns result code 1 with the friend's id under "ARG_FRIEND_ID", the same code
                // onActivityResult here accepts, then closes.
                if(info_rg.status.equals("0")) {
                    Intent intent= new Intent();
                    intent.putExtra("ARG_FRIEND_ID", info_rg.friendId);
                    setResult(1, intent);
                    finish();
                } else {
                    Toast.makeText(this, R.string.tip_not_friend, Toast.LENGTH_SHORT).show();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only on result code 1 with request code 3000. It takes the scanned username from
     * ARG_USER_SCANED and applies the same duplicate check as AddFriendUi before sending a
     * request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode:" + requestCode+ "-resultCode:"+ resultCode);
        if(resultCode!= 1) {
            Log.d(TAG, "resultCode != 1.");
            return;
        }

        if(requestCode == 3000) {

            Log.i(TAG, "scan user qr code success..");
            String scan_user_name= data.getStringExtra(ARG_USER_SCANED);

            boolean exist_friend= false;
            for(MyFriendInfo info : userList) {
                if(info.username.equals(scan_user_name)) {
                    exist_friend= true;
                    break;
                }
            }

            if(exist_friend) {
                TipDialogs.showNormalInfoDialog(this,
                        getString(R.string.tip),
                        getString(R.string.friend_exist));

            } else {
                AddFriend(scan_user_name);
            }

        }
    }

    /**
     * One row of the friend list. friendId is passed to the server for deletes and returned in
     * select mode, username is shown and used for duplicate checks, and status is compared against
     * "-1", "0" and "3".
     */
    static class MyFriendInfo {
        public String username;
        public String status;
        public String friendId;

    }

}
