/*
 * Builds the account page of the main screen. It has a header with the user name and avatar, a
 * vertical list of SettingsItem rows chosen by feature flags and login state, and a logout button.
 * onCreateView inflates and binds the views, appends the rows and starts a delayed name lookup.
 * onResume reloads the avatar when GlobalData marks it as changed, and onDestroyView cancels the
 * lookup and releases the bindings. Row taps reach onRootClick keyed by the integer each row was
 * registered with, header and logout taps reach onClick, and upgrade results from EventBus reach
 * Event, which changes the version row's icon.
 */
package com.quarotec.androidp2pclientwithlt.MainFragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarotec.androidp2pclientwithlt.AboutActivity;
import com.quarotec.androidp2pclientwithlt.AdvancedAppSettingActivity;
import com.quarotec.androidp2pclientwithlt.AlarmSettingsActivity;
import com.quarotec.androidp2pclientwithlt.CW.market.CloudMarketActivity;
import com.quarotec.androidp2pclientwithlt.CallSetUpActivity;
import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.FeedbackActivity;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.HelpPageWebViewActivity;
import com.quarotec.androidp2pclientwithlt.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.P2PApplication;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.PrivacyPromessionActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ReceiveDeviceActivity;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ToolsListActivity;
import com.quarotec.androidp2pclientwithlt.TrafficQueryActivity;
import com.quarotec.androidp2pclientwithlt.UpgradeActivity;
import com.quarotec.androidp2pclientwithlt.UserFeedbackActivity;
import com.quarotec.androidp2pclientwithlt.UserSettingsListActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ShareDeviceNoticeManageActivity;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import deadline.statebutton.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the row click listener for SettingsItem rows and as the plain click listener for the
 * header and logout button, so clicks arrive through two separate dispatch methods.
 */
public class MyHomePageFragment extends Fragment implements SettingsItem.OnRootClickListener,View.OnClickListener {
    String TAG = "MyHomePageFragment";
    Unbinder unbinder;
    View mView;

    PermissionsUtil permissionsUtil;
    Typeface iconfont;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeLayout;

    @BindView(R.id.user_settings_layout)
    LinearLayout user_info_layout;
    @BindView(R.id.user_icon)
    SimpleDraweeView user_icon;
    @BindView(R.id.user_id_show)
    TextView user_id_show;
    @BindView(R.id.btn_logout)
    StateButton btn_logout;
    @BindView(R.id.user_header_layout)
    RelativeLayout user_header_layout;
    @BindView(R.id.im_right_user_arrow)
    ImageView im_right_user_arrow;

    /**
     * Created with no Looper argument, so it posts to the thread that built the fragment;
     * getUsernameRun runs there and must be removed in onDestroyView before the views it touches
     * are unbound.
     */
    Handler mHandle = new Handler();

    boolean mIsUserInfoGot = false;
    boolean mUpgradeChecked = false;
    SettingsItem mUpgradeSettingsItem;

    /**
     * Public handle to the same SwipeRefreshLayout as mSwipeLayout, assigned in onCreateView.
     */
    public SwipeRefreshLayout view_need_offset;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, spanning every view the fragment creates
        // in between.
        EventBus.getDefault().register(this);
        // The icon font is read from assets once per fragment instance, not once per view.
        iconfont = Typeface.createFromAsset(getActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
    }

    /**
     * Asks for external-storage write access only when it is not yet held; a grant needs no
     * follow-up, while a refusal shows a tip dialog with yes and no buttons that take no further
     * action.
     */
    private void dynamicReadPermission() {
        permissionsUtil = new PermissionsUtil(getActivity());
        String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(!permissionsUtil.hasPermissions(permissions)) {
            permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                @Override
                public void onPermissionsAllGranted() {

                }

                @Override
                public void onPermissionsRefused() {
                    TipDialogs.showQuestionDialog((AppCompatActivity) getContext(),
                            MyHomePageFragment.this.getString(R.string.tip),
                            MyHomePageFragment.this.getString(R.string.tip_store_permission_refuse),
                            MyHomePageFragment.this.getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) { }
                            },
                            MyHomePageFragment.this.getString(R.string.no));
                }
            }, null, permissions);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_home_page, container, false);
        // Binding fills every @BindView field from mView; the fields stay valid until
        // unbinder.unbind() runs in onDestroyView.
        unbinder = ButterKnife.bind(this, mView);

        view_need_offset = mSwipeLayout;

        // The arrow is made visible here, next to the header click listener, so the header shows
        // it can be tapped.
        im_right_user_arrow.setVisibility(View.VISIBLE);
        user_header_layout.setOnClickListener(this);

        // Every login type ends with pull-to-refresh disabled; type 0 also sets a colour and
        // listener. Any type other than 0 or 1 starts with the local-user label, which
        // getUsernameRun replaces if a user name later appears.
        if (GlobalData.last_login_type == 0) {
            mSwipeLayout.setColorSchemeResources(R.color.blue_0);
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Log.e(TAG, "TODO:refresh info");
                }
            });
            mSwipeLayout.setEnabled(false);
        }else if (GlobalData.last_login_type == 1){
            mSwipeLayout.setEnabled(false);
        }else {
            user_id_show.setText(R.string.local_user);
            mSwipeLayout.setEnabled(false);
        }

        // First attempt comes one second after the view is built; later ones follow the
        // three-second retry in getUsernameRun.
        mHandle.postDelayed(getUsernameRun, 1000);

        // Rows are appended in code order, so this is their on-screen order; the integer passed to
        // setOnRootClickListener is the mark onRootClick switches on, e.g. 14 here opens
        // ReceiveDeviceActivity.
        if (P2PDefines.isShareDeviceEnable) {
            SettingsItem share_qr_code = new SettingsItem(getContext())
                    .initMine(R.drawable.qr_code1, getString(R.string.my_qr_code), "", true)
                    .setRootPaddingTopBottom(10, 10 )
                    .setLeftIconSize(24, 24)
                    .setTextContentSize(14)
                    .setOnRootClickListener(this, 14);
            user_info_layout.addView(share_qr_code);

            SettingsItem share_friend_nodic = new SettingsItem(getContext())
                    .initMine(R.drawable.friends, getString(R.string.device_share_notice), "", true)
                    .setRootPaddingTopBottom(10, 10 )
                    .setLeftIconSize(24, 24)
                    .setTextContentSize(14)
                    .setDividerBottomHeight(0.8f)
                    .setOnRootClickListener(this, 15);
            user_info_layout.addView(share_friend_nodic);
        }

        // The cloud-store row appears only when the stored phone differs from this fixed string
        // and cloud storage is enabled; equals is called on loginUserPhone, so it must be non-null
        // here.
        if (!GlobalData.loginUserPhone.equals("13800000000") && P2PDefines.CloudStorageEnable) {
            SettingsItem store = new SettingsItem(getContext())
                    .initMine(R.drawable.cloud_store, getString(R.string.cloud_store), "", true)
                    .setRootPaddingTopBottom(10, 10)
                    .setLeftIconSize(24, 24)
                    .setTextContentSize(14)
                    .setDividerBottomHeight(0.8f)
                    .setOnRootClickListener(this, 16);
            user_info_layout.addView(store);
        }

        SettingsItem flow_four = new SettingsItem(getContext())
                .initMine(R.drawable.flow_four, getResources().getString(R.string.four_store), "", true)
                .setRootPaddingTopBottom(10, 10 )
                .setLeftIconSize(24, 24)
                .setTextContentSize(14)
                .setDividerBottomHeight(0.8f)
                .setOnRootClickListener(this, 19);
        user_info_layout.addView(flow_four);


        SettingsItem tools = new SettingsItem(getContext())
                .initMine(R.drawable.tools, getResources().getString(R.string.tools), "", true)
                .setRootPaddingTopBottom(10, 10 )
                .setLeftIconSize(24, 24)
                .setTextContentSize(14)
                .setDividerBottomHeight(0.8f)
                .setOnRootClickListener(this, 8);
        user_info_layout.addView(tools);

        SettingsItem privacy = new SettingsItem(getContext())
                .initMine(R.drawable.privacy_rights, getString(R.string.promission_title), "", true)
                .setRootPaddingTopBottom(10, 10 )
                .setLeftIconSize(24, 24)
                .setTextContentSize(14)
                .setDividerBottomHeight(0.8f)
                .setOnRootClickListener(this, 44);
        user_info_layout.addView(privacy);

        // The help row depends on ExtraFunc.GetPlang() returning 1; any other value leaves it out.
        if (ExtraFunc.GetPlang() == 1){
            SettingsItem help_page = new SettingsItem(getContext())
                    .initMine(R.drawable.help, getResources().getString(R.string.help_page), "", true)
                    .setRootPaddingTopBottom(10, 10 )
                    .setLeftIconSize(24, 24)
                    .setTextContentSize(14)
                    .setDividerBottomHeight(0.8f)
                    .setOnRootClickListener(this, 6);
            user_info_layout.addView(help_page);
        }


        // Kept in a field because Event later changes this row's right-hand icon when an automatic
        // upgrade check reports back.
        mUpgradeSettingsItem = new SettingsItem(getContext())
                .initMine(R.drawable.settings_upgrade, getResources().getString(R.string.version), "", true)
                .setRootPaddingTopBottom(10, 10 )
                .setLeftIconSize(24, 24)
                .setTextContentSize(14)
                .setDividerBottomHeight(0.8f)
                .setOnRootClickListener(this, 11);
        user_info_layout.addView(mUpgradeSettingsItem);

        // The about row and the feedback row below it set a zero bottom divider, unlike the rows
        // above them.
        SettingsItem about = new SettingsItem(getContext())
                .initMine(R.drawable.settings_about, getResources().getString(R.string.about), "", true)
                .setRootPaddingTopBottom(10, 10 )
                .setLeftIconSize(24, 24)
                .setTextContentSize(14)
                .setDividerBottomHeight(0)
                .setOnRootClickListener(this, 4);
        user_info_layout.addView(about);

        SettingsItem feedback = new SettingsItem(getContext())
                .initMine(R.drawable.user_feedback, getResources().getString(R.string.bug_report), "", true)
                .setRootPaddingTopBottom(10, 10 )
                .setLeftIconSize(24, 24)
                .setTextContentSize(14)
                .setDividerBottomHeight(0.00f)
                .setOnRootClickListener(this, 18);
        user_info_layout.addView(feedback);


        // The logout button shares onClick with the header layout; onClick tells them apart by
        // view id.
        btn_logout.setOnClickListener(this);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");


        // The flag is cleared after the attempt whether Glide throws or not, so each change of the
        // header image triggers at most one reload.
        if (GlobalData.user_header_img_change_mark){
            try {
                Glide.with(this)
                        .load(GlobalData.user_header_img_url)
                        .override(DensityUtils.dp2px(getContext(), 64), DensityUtils.dp2px(getContext(), 64))
                        .into(user_icon);
                Log.d(TAG, "reload header image.");
            } catch (Exception e) {
                e.printStackTrace();
            }

            GlobalData.user_header_img_change_mark = false;
        }

        if (!mUpgradeChecked){
            mUpgradeChecked = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Cancelling here ends the retry loop; without it the runnable would keep rescheduling
            // every three seconds after the view is gone, since the nulled user_id_show fails its
            // check.
            mHandle.removeCallbacks(getUsernameRun);
        } catch (Exception e){
            e.printStackTrace();
        }
        // Sets every bound view field back to null; a second call would throw.
        unbinder.unbind();
    }

    // Retries every 3 seconds until the logged-in user name is known
    private Runnable getUsernameRun = new Runnable() {
        @Override
        public void run() {
            // Needs both a non-empty name and a bound text view; if either is missing the task
            // reschedules itself, and only removeCallbacks stops it.
            if (!TextUtils.isEmpty(GlobalData.loginUserName) && user_id_show != null){
                user_id_show.setText(GlobalData.loginUserName);
            }else{
                mHandle.postDelayed(this, 3000);
            }
        }
    };

    /**
     * Delivered on the main thread, so the row icon can be changed directly; only
     * UPGRADE_AUTO_CHECK_RESULT has an effect and every other message type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg eventMsg) {
        switch (eventMsg._msg_type) {
            case EventMsg.UPGRADE_AUTO_CHECK_RESULT:
                // Swaps the version row's right icon for a red circle; nothing in this class
                // switches it back.
                mUpgradeSettingsItem.getIvRightIcon().setImageResource(R.mipmap.right_dark_red_circle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRootClick(View view) {
        // The tag is unboxed to int, so a row without an Integer tag fails here with a
        // ClassCastException or NullPointerException; marks with no matching case do nothing.
        int mark = (Integer)view.getTag();
        switch (mark) {
            case 4:
                ActivityUtils.startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case 5:
                ActivityUtils.startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case 6:
            {
                Intent intent = new Intent(getActivity(), HelpPageWebViewActivity.class);
                intent.putExtra("ARG_SHOW_USER_FEEDBACK_BTN", true);
                ActivityUtils.startActivity(intent);
                break;
            }
            case 7:
            {
                Intent intent = new Intent(getContext(), AlarmSettingsActivity.class);
                // FLAG_ACTIVITY_SINGLE_TOP reuses the activity if it is already on top instead of
                // stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ActivityUtils.startActivity(intent);
                break;
            }
            case 8:
            {
                Intent intent = new Intent(getContext(), ToolsListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ActivityUtils.startActivity(intent);
                break;
            }
            case 11:
                ActivityUtils.startActivity(UpgradeActivity.class);
                break;
            case 13:
                ActivityUtils.startActivity(AdvancedAppSettingActivity.class);
                break;
            case 14:
                ActivityUtils.startActivity(ReceiveDeviceActivity.class);
                break;
            case 15:
                ActivityUtils.startActivity(ShareDeviceNoticeManageActivity.class);
                break;
            case 16:
                // The cloud market opens only when getAliDeviceCount is non-zero; with zero the
                // user gets an information dialog instead.
                if (DeviceManager.getInstance().getAliDeviceCount() != 0) {
                    CloudMarketActivity.start(getActivity(), null, "");
                } else{
                    TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.tip_cloud_need_device));
                }
                break;
            case 17:
                ActivityUtils.startActivity(CallSetUpActivity.class);
                break;
            case 18:
                ActivityUtils.startActivity(UserFeedbackActivity.class);
                break;
            case 19:
            {
                // The traffic page opens only after the user's login is refreshed. It builds its URL
                // from the stored access token and openId, and a failed refresh does nothing visible.
                CwUserClient.getInstance().RefreshTokenOnly(CwUserClient.savedLogin(), new CwUserClient.SubscriberListener() {

                    @Override
                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                        PreferencesStore.LoginConfig loginConfig  = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());

                        // Both values are percent-encoded with Uri.encode before joining, e.g. a
                        // token "a b/c" becomes "a%20b%2Fc", so reserved characters cannot split
                        // the query string.
                        String url = "https://mall.example/h5mall/traffic4g/query?Authorization=AUTHORIZATION_PLACEHOLDER&AnjToken="+ Uri.encode(loginConfig.getAccessToken) +
                                "&openId="+Uri.encode(loginConfig.getOpenId);
                        Log.d(TAG,"open traffic query page");
                        // The callback arrives later and the fragment may be detached by then;
                        // with no context there is nothing to start the activity from, so it
                        // returns.
                        if (getContext() == null) {
                            return;
                        }
                        Intent intent = new Intent(getContext(), TrafficQueryActivity.class);
                        intent.putExtra("ARG_URL", url);
                        // The page title is fixed text rather than a string resource, so it does
                        // not follow the app language.
                        intent.putExtra("ARG_TITLE", "流量商城");
                        ActivityUtils.startActivity(intent);
                    }
                    @Override
                    public void onFail(int errorCode, String errorMessage) {

                    }
                });

                break;
            }
            case 44:
                ActivityUtils.startActivity(new Intent(getContext(), PrivacyPromessionActivity.class));
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_header_layout:
                ActivityUtils.startActivity(new Intent(getContext(), UserSettingsListActivity.class));
                break;

            case R.id.btn_logout:
                // The device list is cleared while holding DeviceManager's lt_locker, the lock
                // object that other code touching that list can synchronise on.
                synchronized (DeviceManager.getInstance().lt_locker) {
                    DeviceManager.getInstance().clear();
                }
                LanDeviceManager.getInstance().lanDeviceList.clear();
                PreferencesStoreCw.SaveLoginToken(getContext(), "");
                // Posted last, after the device lists and stored login token are already cleared,
                // so subscribers that react to the logout see that state.
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.LOG_OUT_RIGHT_NOW, 0));

                break;
        }
    }
}
