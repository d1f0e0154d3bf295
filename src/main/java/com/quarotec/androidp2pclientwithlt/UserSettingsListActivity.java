/*
 * Shows the user settings screen as two SettingsItem rows, change password and unregister account,
 * each added to a container. Each row passes a tag (1 or 2) to setOnRootClickListener, and
 * onRootClick switches on view.getTag to pick the action. Unregistering goes through a
 * confirmation dialog, a spinner, and CwUserClient.UnRegisterAccount. On success, a dialog the
 * user cannot cancel clears local device lists and the saved token, posts LOG_OUT_RIGHT_NOW, and
 * leaves only the login screen. On failure, the spinner hides and a toast appears.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class UserSettingsListActivity  extends BaseActivity implements View.OnClickListener , SettingsItem.OnRootClickListener {

    private static final String TAG = "UserSettingsList";

    @BindView(R.id.id_add_item_root)
    LinearLayout add_item_root;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    Typeface mIconfont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_list);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // This runs after setContentView, so the bound ids are present. The status-bar calls above
        // do not depend on the bound views.
        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.user_settings);

        main_toolbar_iv_left.setOnClickListener(this);

        // The second argument of setOnRootClickListener is the tag that onRootClick reads back: 1
        // opens password change, 2 starts unregistering.
        add_item_root.addView(new SettingsItem(this)
                .initMine(R.drawable.settings_feedback, getResources().getString(R.string.modify_pwd), "", true)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(26, 26)
                .setTextContentSize(16)
                .setDividerBottomHeight(0)
                .setOnRootClickListener(this, 1));

        add_item_root.addView(new SettingsItem(this)
                .initMine(R.drawable.settings_pwd, getResources().getString(R.string.unregister_account), "", true)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(26, 26)
                .setTextContentSize(16)
                .setDividerBottomHeight(0)
                .setOnRootClickListener(this, 2));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
        }
    }

    @Override
    public void onRootClick(View view) {
        // Unboxes the row's tag, so every row routed here must carry an Integer tag set by
        // setOnRootClickListener.
        int tag = (int) view.getTag();
        switch (tag) {
            case 1:
                Intent intent = new Intent(this, ModifyPasswordActivity.class);
                // Passes the logged-in phone number from GlobalData to the password screen under
                // the ARG_MOBILE_PHONE key.
                intent.putExtra("ARG_MOBILE_PHONE", GlobalData.loginUserPhone);
                ActivityUtils.startActivity(intent);
                break;
            case 2:
                // Only shows a confirmation; the unregister request starts in the OK handler
                // below, and cancel does nothing further.
                TipDialogs.showQuestionDialog(this, getString(R.string.warn), getString(R.string.tip_unregister_account),
                        getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The spinner is shown before the request, and each of the two
                                // callbacks hides it.
                                wait_spin_view.show();
                                CwUserClient.getInstance().UnRegisterAccount(new CwUserClient.SubscriberListener() {
                                    @Override
                                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                        Log.i(TAG, "Unregister success.");
                                        wait_spin_view.hide();
                                        TipDialogs.showNormalInfoDialog(UserSettingsListActivity.this, getString(R.string.warn), getString(R.string.operation_success), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Clears the device list while holding
                                                // DeviceManager's lt_locker, so the clear does not
                                                // interleave with other code synchronized on that
                                                // lock.
                                                synchronized (DeviceManager.getInstance().lt_locker) {
                                                    DeviceManager.getInstance().clear();
                                                }
                                                LanDeviceManager.getInstance().lanDeviceList.clear();
                                                PreferencesStoreCw.SaveLoginToken(UserSettingsListActivity.this, "");
                                                // Local state is cleared before the logout event is
                                                // posted and before navigation.
                                                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.LOG_OUT_RIGHT_NOW, 0));
                                                // The login screen is started first so that it is
                                                // the newest activity;
                                                // finishAllActivitiesExceptNewest then closes
                                                // everything else, leaving login as the only screen.
                                                ActivityUtils.startActivity(UsernameLoginActivity.class);
                                                ActivityUtils.finishAllActivitiesExceptNewest();
                                            }
                                        }).setCanCancel(false);
                                    }

                                    @Override
                                    public void onFail(int errno, String strErrorMsg) {
                                        wait_spin_view.hide();
                                        // On failure, account and local state are left untouched;
                                        // only a short toast reports it.
                                        Toast.makeText(UserSettingsListActivity.this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }, getString(R.string.cancel));
                break;
        }
    }
}
