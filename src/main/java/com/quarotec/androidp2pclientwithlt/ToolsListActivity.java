/*
 * Shows a tools menu: onCreate fills the add_item_root container with four tappable SettingsItem
 * rows and one switch row for global alarm push, in that order. Each row registers this activity
 * with a number (1, 2, 3 or 5), and onRootClick switches on the clicked view's tag with the same
 * numbers to open a screen or start a QR scan. The switch is loaded from
 * CwUserClient.GetUserNoticeSettings, and each toggle is sent back through SetUserNoticeSettings.
 * The toolbar's back button finishes the activity.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrManager;

import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

public class ToolsListActivity extends BaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener{

    private static final String TAG = "ToolsListActivity";

    /**
     * Icon font loaded from assets in onCreate; the toolbar buttons use it so the text set from
     * R.string.icon_back draws as a glyph.
     */
    Typeface mIconfont;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    /**
     * Vertical container that every menu row is added to; rows appear in the order of the addView
     * calls.
     */
    @BindView(R.id.id_add_item_root)
    LinearLayout add_item_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_list);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Binding must come after setContentView and before any @BindView field is touched, since
        // those fields stay null until then.
        ButterKnife.bind(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.tools);
        main_toolbar_iv_left.setOnClickListener(this);
        // Every row gets the same styling chain; only the icon, the title and the number passed to
        // setOnRootClickListener differ. That number is the one onRootClick matches, so a new row
        // needs a new number and a matching case there.
        add_item_root.addView(new SettingsItem(this).initMine(R.drawable.settings_wifi,
                getResources().getString(R.string.preview_lan_device), "", true)
                .setRootPaddingTopBottom(10,10)
                .setLeftIconSize(32,32)
                .setTextContentSize(16)
                .setTextContentColor(R.color.black)
                .setDividerBottomHeight(0)
                .setOnRootClickListener(this, 1));
        add_item_root.addView(new SettingsItem(this).initMine(R.drawable.device_upgrade,
                getResources().getString(R.string.upgrade_firmware), "", true)
                .setRootPaddingTopBottom(10,10)
                .setLeftIconSize(32,32)
                .setTextContentSize(16)
                .setTextContentColor(R.color.black)
                .setDividerBottomHeight(0)
                .setOnRootClickListener(this, 2));
        add_item_root.addView(new SettingsItem(this).initMine(R.drawable.nvr_pwd_find,
                getResources().getString(R.string.nvr_tmp_pwd), "", true)
                .setRootPaddingTopBottom(10,10)
                .setLeftIconSize(32,32)
                .setTextContentSize(16)
                .setTextContentColor(R.color.black)
                .setDividerBottomHeight(0)
                .setOnRootClickListener(this, 3));
        // The disk calculator row registers number 5, which onRootClick maps to
        // ToolDiskCalculatorActivity.
        add_item_root.addView(new SettingsItem(this).initMine(R.drawable.settings_storage,
                getResources().getString(R.string.disk_calculator), "", true)
                .setRootPaddingTopBottom(10,10)
                .setLeftIconSize(32,32)
                .setTextContentSize(16)
                .setTextContentColor(R.color.black)
                .setDividerBottomHeight(0)
                .setOnRootClickListener(this, 5));

        //Alarm push notification setting - Global
        View rootView = LayoutInflater.from(this).inflate(R.layout.item_title_switch_, null);
        // This row is built by hand from item_title_switch_ rather than as a SettingsItem, so its
        // icon size, margins and background are set explicitly below.
        ImageView leftIcon = rootView.findViewById(R.id.left_icon);
        TextView titleView = rootView.findViewById(R.id.tv_title);
        SwitchButton switchButton = rootView.findViewById(R.id.sb_switch);
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
        // 32 dp square icon with 4 dp margins on each side, converted to pixels with
        // DensityUtils.dp2px; 32 matches the setLeftIconSize value used for the rows above.
        final LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 32), DensityUtils.dp2px(this, 32));
        paramsIcon.setMarginStart(DensityUtils.dp2px(this, 4));
        paramsIcon.setMarginEnd(DensityUtils.dp2px(this, 4));
        leftIcon.setLayoutParams(paramsIcon);
        leftIcon.setImageResource(R.drawable.settings_msg);
        titleView.setText(getString(R.string.alarm_push_set_global));
        add_item_root.addView(rootView);
        // Each change sends the new state to the server. On failure only a toast is shown; the
        // switch keeps the position the user gave it.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                CwUserClient.getInstance().SetUserNoticeSettings(isChecked, new CwUserClient.SubscriberListener() {
                    // 订阅成功
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        Log.d(TAG, "Set push success");
                    }
                    // 订阅失败
                    @Override
                    public void onFail(int errorCode, String msg) {
                        Toast.makeText(ToolsListActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Reads the stored push setting to set the switch's first state. The response is cast to
        // CwGetUserNoticeSettings, so this call must deliver that subtype. On failure the switch
        // keeps the state from the layout.
        CwUserClient.getInstance().GetUserNoticeSettings(new CwUserClient.SubscriberListener() {
            // 订阅成功
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                CwUserClient.CwGetUserNoticeSettings userNoticeSettings = (CwUserClient.CwGetUserNoticeSettings) response;
                switchButton.setChecked(userNoticeSettings.isPushEnable);
            }
            // 订阅失败
            @Override
            public void onFail(int errorCode, String msg) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so other ids are ignored.
        if (view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }

    @Override
    public void onRootClick(View view) {
        // The tag is unboxed to int, so a row without an Integer tag would throw here. Tags with
        // no matching case do nothing.
        switch ((int) view.getTag()) {
            case 1:
                ActivityUtils.startActivity(new Intent(this, LanDeviceListActivity.class));
                break;
            case 2:
                ActivityUtils.startActivity(new Intent(this, LanUpgradeActivity.class));
                break;
            case 3:
                // Number 3 opens the QR scanner. The scanned text is treated as a device serial
                // number and handed to NvrTmpLoginPwdGenActivity.
                QrManager.getInstance().init(
                        ExtraFunction.buildQrScanConfig("", getString(R.string.nvr_tmp_pwd_qr), getString(R.string.tip_select_qr_image), false))
                        .startScan(
                                ToolsListActivity.this,
                                new QrManager.OnScanResultCallback() {
                                    @Override
                                    public void onScanSuccess(ScanResult result) {
                                        Log.i("QRCode", "onScanSuccess: " + result.getContent());
                                        // Content longer than 20 characters is rejected with a
                                        // dialog. For example, a 21-character result shows the
                                        // invalid-serial tip, while exactly 20 characters, or
                                        // fewer, goes through.
                                        if (result.getContent().length() > 20) {
                                            //invalid sn
                                            TipDialogs.showNormalInfoDialog(ToolsListActivity.this, getString(R.string.tip),
                                                    getString(R.string.invalid_serial_num));
                                        } else {
                                            Intent intent = new Intent(ToolsListActivity.this, NvrTmpLoginPwdGenActivity.class);
                                            // The scanned text is passed unchanged under the extra
                                            // key "ARG_SERIAL_NUM".
                                            intent.putExtra("ARG_SERIAL_NUM", result.getContent());
                                            ActivityUtils.startActivity(intent);
                                        }
                                    }

                                    // Left empty, so a request for manual input from the scanner
                                    // does nothing here.
                                    @Override
                                    public void onOpenInputDialog(AppCompatActivity activity) {
                                    }
                                });
                break;
            case 5:
                ActivityUtils.startActivity(new Intent(this, ToolDiskCalculatorActivity.class));
                break;
        }
    }
}
