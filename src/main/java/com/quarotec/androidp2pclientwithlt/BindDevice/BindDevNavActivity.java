/*
 * Offers the ways to add a new device, with the choices set by the product-type extra, and sends
 * each choice to the matching next screen. onCreate adds two SettingsItem rows, each with a type
 * number, and onRootClick stores that number in GlobalData before starting Wi-Fi setup, LAN search
 * or a QR scan. The scan path first needs the camera permission, which is requested with a
 * top-pinned notice dialog that onRequestPermissionsResult closes. A valid scanned id opens
 * BindDevFinalActivity.
 */
package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrManager;

import com.quarotec.androidp2pclientwithlt.BaseActivity;
import com.quarotec.androidp2pclientwithlt.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.utils.DialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

/*
*   bind device navigation
* */

public class BindDevNavActivity extends BaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    @BindView(R.id.id_add_net_item_root) LinearLayout add_net_item_root;
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title) TextView toolbar_title;

    //每一行之间的距离 20
    //图标 48*48
    //文字 14
    Typeface mIconfont;
    /**
     * Read from ARG_PRODUCT_TYPE in onCreate; camera is the default when the extra is missing.
     */
    int mProductType = PRODUCT_TYPE_CAMERA;

    public static final String ARG_PRODUCT_TYPE = "ARG_PRODUCT_TYPE";
    public static final int PRODUCT_TYPE_CAMERA = 0;
    public static final int PRODUCT_TYPE_NVR = 1;

    /**
     * Links the camera permission request in onRootClick to its result callback.
     */
    private static final int CAMERA_OK_REQ_CODE = 2000;
    /**
     * The notice shown while the permission prompt is up; it is kept so the result callback can
     * dismiss it.
     */
    private Dialog mDialog;

    private static final String TAG = "BindDevNavActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_dev_nav);

        //状态栏白色，黑字
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        ButterKnife.bind(this);

        mIconfont= Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.add_new_device));

        main_toolbar_iv_left.setOnClickListener(this);

        Intent intent = getIntent();
        mProductType = intent.getIntExtra(ARG_PRODUCT_TYPE, PRODUCT_TYPE_CAMERA);



        //二维码一键添加
        if(mProductType == PRODUCT_TYPE_NVR) {
            SettingsItem qrcode_item = new SettingsItem(this)
                    .initMine(R.drawable.add_dev_qrcode, getResources().getString(R.string.config_net_with_qrcode_be_scanned), "", true);
            qrcode_item.setRootPaddingTopBottom(20, 20)
                    .setMargins(20, 20, 20, 20)
                    .setLeftIconSize(48, 48)
                    .setTextContentSize(14)
                    .setOnRootClickListener(this, 3);
            add_net_item_root.addView(qrcode_item);

            //局域网添加
            SettingsItem lan_item = new SettingsItem(this)
                    .initMine(R.drawable.add_dev_lan, getResources().getString(R.string.add_lan_device), "", true);
            lan_item.setRootPaddingTopBottom(20, 20)
                    .setMargins(20, 20, 20, 20)
                    .setLeftIconSize(48, 48)
                    .setTextContentSize(14)
                    .setOnRootClickListener(this, 2);
            add_net_item_root.addView(lan_item);
        }

        else if(mProductType == PRODUCT_TYPE_CAMERA){
            //智能配网
            SettingsItem smart_config_item = new SettingsItem(this)
                    .initMine(R.drawable.add_dev_qrcode, getResources().getString(R.string.smart_config), "", true);
            smart_config_item.setRootPaddingTopBottom(20, 20)
                    .setMargins(20, 20, 20, 20)
                    .setLeftIconSize(48, 48)
                    .setTextContentSize(14)
                    .setOnRootClickListener(this, 4/*联网类型4*/);
            add_net_item_root.addView(smart_config_item);

            //局域网添加
            SettingsItem lan_item = new SettingsItem(this)
                    .initMine(R.drawable.add_dev_lan, getResources().getString(R.string.add_lan_device), "", true);
            lan_item.setRootPaddingTopBottom(20, 20)
                    .setMargins(20, 20, 20, 20)
                    .setLeftIconSize(48, 48)
                    .setTextContentSize(14)
                    .setOnRootClickListener(this, 2);
            add_net_item_root.addView(lan_item);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRootClick(View view) {
        // The tag set in onCreate is unboxed to an int and saved in GlobalData.wifi_config_type
        // before any screen is started.
        int nType = (int)view.getTag();
        GlobalData.wifi_config_type = nType;/*设置不同的类型*/
        switch (nType){
            // Types 0, 1 and 4 open WifiInfoInputActivity, 2 opens the LAN search list, and 3
            // scans a QR code.
            case 0:
            case 1:
                Log.e(TAG, "智能配网");
                ActivityUtils.startActivity(WifiInfoInputActivity.class);
                break;
            case 2:
                Log.e(TAG, "有线连接");
                ActivityUtils.startActivity(new Intent(BindDevNavActivity.this, LanSearchP2pDevsActivity.class));//找到局域网搜索的列表界面
                break;
            case 3:
                // Without the camera permission the scan waits for onRequestPermissionsResult;
                // with it the scan starts at once.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    //请求权限
                    mDialog = DialogUtils.createLoadingDialog(BindDevNavActivity.this, getResources().getString(R.string.camera_premisson));
                    WindowManager.LayoutParams wl = mDialog.getWindow().getAttributes();
                    //设置对话框在顶部
                    wl.gravity = Gravity.TOP;
                    mDialog.getWindow().setAttributes(wl);
                    mDialog.show();
                    ActivityCompat.requestPermissions(BindDevNavActivity.this,
                            new String[]{Manifest.permission.CAMERA}, CAMERA_OK_REQ_CODE);
                }else{
                    startScanID();
                }
                break;
            case 4:
                Log.e(TAG, "智能配网");
                ActivityUtils.startActivity(WifiInfoInputActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try{
            if (requestCode == CAMERA_OK_REQ_CODE) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // After the notice closes, an empty grantResults (an interrupted request) or a
                // denial leaves the screen as it is. Only a grant records the flag through
                // PreferencesStore and starts the scan.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PreferencesStore.setStoragePermission(this, true);
                    startScanID();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /*扫描二维码方法*/
    private void startScanID(){
        // Configures the scanner with its title and prompt strings and starts it; the result
        // arrives in the callback below.
        QrManager.getInstance()
                .init(ExtraFunction.buildQrScanConfig(
                        getString(R.string.scan_qrcode_exist),
                        getString(R.string.tip_put_qr_code_in_box),
                        getString(R.string.tip_select_qr_image),false))
                        .startScan(BindDevNavActivity.this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
                Log.i("QRCode", "onScanSuccess: " + result.getContent());
                // Only content that checkP2pIdValid accepts is passed on, as the gid that
                // BindDevFinalActivity later splits at '@'; anything else shows the
                // device-not-exist toast.
                if (ExtraFunction.checkP2pIdValid(result.getContent())){
                    Intent intent = new Intent(BindDevNavActivity.this, BindDevFinalActivity.class);
                    intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, result.getContent());
                    // Fixed default credentials fill the hidden fields on the next screen. No bind
                    // type is sent, so that screen runs in bind-and-rename mode.
                    intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, "admin");//设置用户名
                    intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, "123456");//设置密码

                    ActivityUtils.startActivity(intent);
                }
                else{
                    Toast.makeText(BindDevNavActivity.this,getString(R.string.err_device_not_exist),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onOpenInputDialog(AppCompatActivity appCompatActivity) {

            }
        });
    }
}
