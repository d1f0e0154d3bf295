/*
 * Offers three ways to add a device as clickable rows and routes each tap to the next setup step.
 * Rows 0 and 1 set a global LAN search filter and open BindDevNavActivity with a product type. Row
 * 2 needs the camera permission: if it is missing, a hint dialog is shown while the request runs,
 * and onRequestPermissionsResult then starts the QR scan or explains the denial. A scanned ID that
 * passes validation opens BindDevFinalActivity. StartSmartLink separately drives provisioning
 * through AddDeviceBiz and sends the Wi-Fi credentials from GlobalData after a delay.
 */
package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrManager;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigCenter;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigParams;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.quarotec.androidp2pclientwithlt.BaseActivity;
import com.quarotec.androidp2pclientwithlt.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.utils.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

public class ChooseProductTypeActivity extends BaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    private static final String TAG = "ChooseProductTypeActivity";

    /**
     * Icon font loaded from assets in onCreate, so the toolbar buttons can show glyph strings such
     * as R.string.icon_back as their text.
     */
    Typeface mIconfont;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.id_add_net_item_root)
    LinearLayout add_net_item_root;

    /**
     * Request code passed to requestPermissions for the camera and matched again in
     * onRequestPermissionsResult; results with any other code are ignored there.
     */
    private static final int CAMERA_OK_REQ_CODE = 2000;
    private static final int STORGE_OK_REQ_CODE = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_dev_nav);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.choose_product_type));
        main_toolbar_iv_left.setOnClickListener(this);

        // Each row is given an index as the second argument of setOnRootClickListener; onRootClick
        // switches on 0, 1 and 2, so a new row needs a new index and a matching case.
        SettingsItem item1 = new SettingsItem(this);
        item1.initMine(R.drawable.bind_ipc_show, getResources().getString(R.string.wifi_camera),
                "", true).setRootPaddingTopBottom(20,20)
                .setMargins(20,20,20,20).setLeftIconSize(48,48).setTextContentSize(16)
                .setSubTextContent(getString(R.string.product_type_tip1))
                .setOnRootClickListener(this,0);
        add_net_item_root.addView(item1);

        SettingsItem item2 = new SettingsItem(this);
        item2.initMine(R.drawable.bind_nvr_show, getResources().getString(R.string.net_video_record),
                "", true).setRootPaddingTopBottom(20,20)
                .setMargins(20,20,20,20).setLeftIconSize(48,48).setTextContentSize(16)
                .setOnRootClickListener(this,1);
        add_net_item_root.addView(item2);

        SettingsItem item3 = new SettingsItem(this);
        item3.initMine(R.drawable.bind_scan_show, getResources().getString(R.string.config_net_with_scan_qr_code),
                "", true).setRootPaddingTopBottom(20,20)
                .setMargins(20,20,20,20).setLeftIconSize(48,48).setTextContentSize(16)
                .setSubTextContent(getString(R.string.product_type_tip2))
                .setOnRootClickListener(this,2);
        add_net_item_root.addView(item3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
        }
    }

    @Override
    public void onRootClick(View v) {
        // The tag is unboxed straight to int, so the switch depends on each row's view carrying
        // one of the indices given in onCreate. A tag outside 0 to 2 falls through and the tap
        // does nothing.
        int id = (int) v.getTag();
        switch (id) {
            case 0: {   //wifi摄像头
                // This global is written before the next screen starts, so that screen sees it: 1
                // for the Wi-Fi camera row and 2 for the recorder row. The intent extra carries
                // the row index (0 or 1) separately.
                GlobalData.P2P_LAN_SEARCH_FILTER_TYPE = 1;
                Intent intent = new Intent(this, BindDevNavActivity.class);
                intent.putExtra("ARG_PRODUCT_TYPE", 0);
                ActivityUtils.startActivity(intent);
                return;
            }
            case 1: {   //录像机配置
                GlobalData.P2P_LAN_SEARCH_FILTER_TYPE = 2;
                Intent intent = new Intent(this, BindDevNavActivity.class);
                intent.putExtra("ARG_PRODUCT_TYPE", 1);
                ActivityUtils.startActivity(intent);
                return;
            }
            case 2: {   //扫描配网
                // With the permission already granted, the scan starts at once and no dialog is
                // made. Otherwise the field mDialog is set here and must exist by the time
                // onRequestPermissionsResult dismisses it.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The hint dialog is moved to the top of the window before it is shown. It
                    // stays open until the permission result arrives.
                    mDialog = DialogUtils.createLoadingDialog(ChooseProductTypeActivity.this,
                            getResources().getString(R.string.camera_premisson));
                    WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
                    lp.gravity = Gravity.TOP;
                    mDialog.getWindow().setAttributes(lp);
                    mDialog.show();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_OK_REQ_CODE);
                } else {
                    startScanID();
                }
                return;
            }
        }
    }

    /**
     * Loading dialog shown during the camera permission request. onRequestPermissionsResult
     * dismisses it in both the grant and the deny branch.
     */
    private Dialog mDialog;
    private View view;
    private Dialog mDialogStorage;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Everything runs inside try/catch, so a missing mDialog or a layout lookup failure is
        // printed and the result is dropped rather than crashing the activity.
        try {
            if (CAMERA_OK_REQ_CODE == requestCode) {
                // An empty grantResults, which happens when the request is interrupted, is treated
                // the same as a denial.
                if (grantResults.length > 0 && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                    mDialog.dismiss();
                    startScanID();
                    // The preference is written only on the grant path, after the scan has been
                    // started.
                    PreferencesStore.setStoragePermission(this, true);
                } else {
                    mDialog.dismiss();
                    view = LayoutInflater.from(this).inflate(R.layout.dialog_ban_promission, null);
                    Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
                    Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                    TextView tv_remind = (TextView) view.findViewById(R.id.tv_remind);
                    TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                    tv_remind.setText(getString(R.string.tip));
                    tv_content.setText(getString(R.string.apply_permiss));
                    btn_confirm.setText(getString(R.string.ok));
                    btn_cancel.setText(getString(R.string.cancel));
                    // This local final Dialog hides the field of the same name. The button
                    // listeners below dismiss this permission-explanation dialog, not the earlier
                    // loading dialog.
                    final Dialog mDialog = new Dialog(this);
                    mDialog.setContentView(view);
                    mDialog.show();
                    btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            // Confirm closes the dialog and hands off to
                            // ExtraFunc.intentSetPermission. Cancel only closes it, leaving the
                            // camera permission ungranted until the user taps the scan row again.
                            ExtraFunc.intentSetPermission();
                        }
                    });
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });

                    mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // The dialog is not cancellable, so the back key cannot close it and only the
                    // two buttons can.
                    mDialog.setCancelable(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startScanID() {
        // The scan config is built from three localized strings and a false flag, and init is
        // applied before startScan. Results come back through the callback below.
        QrManager.getInstance().init(ExtraFunction.buildQrScanConfig(
                getString(R.string.scan_qrcode_exist),
                getString(R.string.tip_put_qr_code_in_box),
                getString(R.string.tip_select_qr_image), false)).
                startScan(this, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(ScanResult result) {

                        Log.i("QRCode", "onScanSuccess: "+result.getContent());

                        // The raw scanned text is checked with checkP2pIdValid and, if accepted,
                        // passed on unchanged as the bind ID; rejected content only raises a
                        // toast.
                        boolean ret = ExtraFunction.checkP2pIdValid(result.getContent());
                        if (ret){
                            Intent intent = new Intent(ChooseProductTypeActivity.this, BindDevFinalActivity.class);
                            intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, result.getContent());
                            // The account fields are filled with fixed default values, not taken
                            // from the scan, so BindDevFinalActivity receives the same credentials
                            // for every scanned device.
                            intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, "admin");  //默认路径新增设备用户名
                            intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, "123456");      //默认路径新增设备密码
                            ActivityUtils.startActivity(intent);
                        }else{
                            Toast.makeText(ChooseProductTypeActivity.this, getString(R.string.err_device_not_exist), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onOpenInputDialog(AppCompatActivity activity) {
                    }
                });
    }

    /**
     * Only productKey varies from call to call. The other DeviceInfo fields are fixed, and
     * ProvisionConfigParams is used with its defaults. setDevice must come before startAddDevice
     * because the library reads the device it was given.
     */
    void StartSmartLink(String productKey){
        Log.d("SmartLink","productKey:" + productKey);

        ProvisionConfigParams params = new ProvisionConfigParams();
        ProvisionConfigCenter.getInstance().setProvisionConfiguration(params);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.productKey = productKey;
        deviceInfo.deviceName = "";
        deviceInfo.productId = "";
        deviceInfo.id = "Hi";
        deviceInfo.linkType = "ForceAliLinkTypeBroadcast";
        AddDeviceBiz.getInstance().setDevice(deviceInfo);

        AddDeviceBiz.getInstance().startAddDevice(this, new IAddDeviceListener() {
            // Every listener callback below only logs; the provisioning outcome is not passed back
            // to the UI or to GlobalData.
            @Override
            public void onPreCheck(boolean success, DCErrorCode error){
                //检查设备当前状态回调通知
                Log.d("SmartLink","onPreCheck:" + success);
            }

            @Override
            public void onProvisionPrepare(int code){
                //开始触发配网流程回调通知
                Log.d("SmartLink","prepareType:" + code);
            }

            @Override
            public void onProvisioning() {
                //开始进入配网流程回调通知
                Log.d("SmartLink","onProvisioning:");
            }

            @Override
            public void onProvisionStatus(ProvisionStatus provisionStatus) {
                //配网状态回调通知
                Log.d("SmartLink","provisionStatus:" + provisionStatus);
            }

            @Override
            public void onProvisionedResult(boolean success, final DeviceInfo deviceInfo, DCErrorCode error) {
                //配网结果回调通知
                Log.d("SmartLink","onProvisionedResult:" + success);
            }
        });

        //延时5秒后提交配网凭证
        Handler handler = new Handler();
        // The SSID and password are read from GlobalData when the Runnable runs, five seconds
        // after the call, not when StartSmartLink is entered. new Handler() binds to the calling
        // thread's Looper, so this method has to run on a thread that has one, such as the UI
        // thread.
        handler.postDelayed(new Runnable() {
            public void run() {
                Log.d("SmartLink","Set new password");
                AddDeviceBiz.getInstance().toggleProvision(GlobalData.wificfg_wifi_ssid, GlobalData.wificfg_wifi_password, 60);
            }
        }, 5000);
    }
}
