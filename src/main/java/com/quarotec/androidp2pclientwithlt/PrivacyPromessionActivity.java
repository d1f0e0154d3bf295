/*
 * Shows the status of a set of app permissions and sends the user to system settings to change
 * them. On each onStart, camera, storage, location and microphone are checked against the
 * APP_PKG_NAME package, and notification status is read for this app. On each onResume, the
 * all-files flag is read from PreferencesStore. Each row shows promission_open in black when
 * granted, or promission_set in the highlight colour when not. Tapping a row opens this app's
 * system details page, except the all-files row, which goes to PermissionUtils. When the user
 * returns from settings, the status checks run again.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.MainFragments.PermissionUtils;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.jaeger.library.StatusBarUtil;

/**
 * Extends BaseActivity and handles every click on this screen itself.
 */
public class PrivacyPromessionActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PrivacyPromessionActivity";

    /**
     * The views below are filled in by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;//返回

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;//标题

    @BindView(R.id.tv_camera_permissions)
    TextView tv_camera_permissions;
    @BindView(R.id.tv_storage_permissions)
    TextView tv_storage_permissions;
    @BindView(R.id.tv_mic_permissions)
    TextView tv_mic_permissions;
    @BindView(R.id.tv_location_permissions)
    TextView tv_location_permissions;
    @BindView(R.id.tv_popup_permissions)
    TextView tv_popup_permissions;
    @BindView(R.id.tv_push_permissions)
    TextView tv_push_permissions;

    @BindView(R.id.tv_all_files)
    TextView tv_all_files;

    /**
     * 摄像头权限
     */
    private static final String CAMERA_PERMISSION = "android.permission.CAMERA";
    /**
     * 存储卡读权限(检测读权限用这个参数)
     */
    private static final String READ_STORAGE_PERMISSION = "android.permission.READ_EXTERNAL_STORAGE";
    /**
     * 存储卡写权限(检测写权限用这个参数)
     */
    private static final String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * 麦克风权限
     */
    private static final String MIC_PERMISSION = "android.permission.RECORD_AUDIO";
    /**
     * 位置权限
     */
    private static final String LOCATION_PERMISSION = "android.permission.ACCESS_COARSE_LOCATION";

    /**
     * 开机自启动权限
     */
    private static final String START_SELF_PERMISSION = "android.permission.RECEIVE_BOOT_COMPLETED";
    /**
     * 主项目包名
     * */
    private static final String APP_PKG_NAME = "com.quarotec.aicamera";

    /**
     * The icon font loaded in onCreate that draws the back arrow glyph on the toolbar button.
     */
    private Typeface mIconfont;

    /**
     * Assigned in onStart before any checkAppPermission call, which depends on it.
     */
    PackageManager packageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_permission);

        // Must come after setContentView, because binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        toolbar_title.setText(getString(R.string.promission_title));

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        // The popup row has no status check and is only wired to open system settings.
        tv_popup_permissions.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The status checks run here rather than in onCreate, so the labels are refreshed each
        // time the user comes back from the settings page.
        packageManager = this.getPackageManager();

        checkPushPermission();

        // Every row gets the click listener whatever its state, so a granted permission can still
        // be changed from settings.
        if(checkAppPermission(CAMERA_PERMISSION, null, APP_PKG_NAME)){
            //有权限，不高亮显示
            tv_camera_permissions.setText(this.getString(R.string.promission_open));
            tv_camera_permissions.setOnClickListener(this);
            tv_camera_permissions.setTextColor(getColor(R.color.black));
        }else{
            //没权限，高亮显示
            tv_camera_permissions.setText(this.getString(R.string.promission_set));
            tv_camera_permissions.setTextColor(getColor(R.color.rec_date_color));
            tv_camera_permissions.setOnClickListener(this);
        }

        // Storage counts as granted only when both the write and the read permission are granted.
        if(checkAppPermission(WRITE_STORAGE_PERMISSION, READ_STORAGE_PERMISSION, APP_PKG_NAME)){
            //有权限，不高亮显示
            tv_storage_permissions.setText(this.getString(R.string.promission_open));
            tv_storage_permissions.setOnClickListener(this);
            tv_storage_permissions.setTextColor(getColor(R.color.black));
        }else{
            //没权限，高亮显示
            tv_storage_permissions.setText(this.getString(R.string.promission_set));
            tv_storage_permissions.setTextColor(getColor(R.color.rec_date_color));
            tv_storage_permissions.setOnClickListener(this);
        }


        if(checkAppPermission(LOCATION_PERMISSION, null, APP_PKG_NAME)){
            //有权限，不高亮显示
            tv_location_permissions.setText(this.getString(R.string.promission_open));
            tv_location_permissions.setOnClickListener(this);
            tv_location_permissions.setTextColor(getColor(R.color.black));
        }else{
            //没权限，高亮显示
            tv_location_permissions.setText(this.getString(R.string.promission_set));
            tv_location_permissions.setTextColor(getColor(R.color.rec_date_color));
            tv_location_permissions.setOnClickListener(this);
        }


        if(checkAppPermission(MIC_PERMISSION, null, APP_PKG_NAME)){
            //有权限，不高亮显示
            tv_mic_permissions.setText(this.getString(R.string.promission_open));
            tv_mic_permissions.setOnClickListener(this);
            tv_mic_permissions.setTextColor(getColor(R.color.black));
        }else{
            //没权限，高亮显示
            tv_mic_permissions.setText(this.getString(R.string.promission_set));
            tv_mic_permissions.setTextColor(getColor(R.color.rec_date_color));
            tv_mic_permissions.setOnClickListener(this);
        }

    }

    private void checkPushPermission(){
        // Reads whether this app's notifications are enabled, not the state for the checked
        // package.
        boolean isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (isOpened){
            //有权限，不高亮显示
            tv_push_permissions.setText(this.getString(R.string.promission_open));
            tv_push_permissions.setOnClickListener(this);
            tv_push_permissions.setTextColor(getColor(R.color.black));
        }else{
            //没权限，高亮显示
            tv_push_permissions.setText(this.getString(R.string.promission_set));
            tv_push_permissions.setTextColor(getColor(R.color.rec_date_color));
            tv_push_permissions.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The all-files state comes from a stored preference rather than from PackageManager.
        boolean isAllFilesOpen = PreferencesStore.getAllFilesPermission(this);

        if (isAllFilesOpen){
            tv_all_files.setText(this.getString(R.string.promission_open));
            //有权限，不高亮显示
            tv_all_files.setOnClickListener(this);
            tv_all_files.setTextColor(getColor(R.color.black));

        }else {
            //没权限，高亮显示
            tv_all_files.setText(this.getString(R.string.promission_set));
            tv_all_files.setTextColor(getColor(R.color.rec_date_color));
            tv_all_files.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        // Rows are told apart by view id. The back button closes the activity, and the all-files
        // row is the only status row with its own handler.
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;

            case R.id.tv_all_files:
                //所有文件权限

                intentSetPermissionAllFiles();

                break;

            case R.id.tv_push_permissions:
                //推送通知权限

                intentSetPermission();

                break;

            case R.id.tv_popup_permissions:
                //悬浮窗权限

                intentSetPermission();

                break;

            case R.id.tv_mic_permissions:
                //麦克风权限
                intentSetPermission();

                break;

            case R.id.tv_location_permissions:
                //定位权限

                intentSetPermission();

                break;

            case R.id.tv_storage_permissions:
                //存储权限

                intentSetPermission();

                break;

            case R.id.tv_camera_permissions:
                //摄像机

                intentSetPermission();

                break;
        }
    }

    private void intentSetPermissionAllFiles(){
        // Delegates the all-files request to PermissionUtils with this activity.
        PermissionUtils.dynamicReadPermission(this);
    }

    private void intentSetPermission(){
        // Opens the system application details page for this app's own package, where the user can
        // change its permissions.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS"); //跳转到系统设置的该应用的权限设置界面
        localIntent.setData(Uri.fromParts("package", this.getPackageName(), null)); //需要携带APP报名参数
        startActivity(localIntent);

    }


    /**
     *  检测对应权限是否有权限.
     *  当检测存储权限和读取权限的时候,参数permissionRead不为空
     *  @param permission ,permissionRead 要检测的权限字符串,permissionRead可以为null
     *  @param appPackName 所要检测的应用
     *
     *  @return 返回 true表示有改权限; false表示没有该权限
     * */
    private boolean checkAppPermission(String permission,String permissionRead,String appPackName) {

        int result_one = packageManager.checkPermission(permission, appPackName);
        // TextUtils.isEmpty treats null as empty, so a null permissionRead gives a single check
        // and a non-empty one requires both grants.
        if(!TextUtils.isEmpty(permissionRead)) {
            //宣布读写权限不是一个权限，所以在这里判断一些读写权限
            int result_two = packageManager.checkPermission(permissionRead, appPackName);
            return result_one == PackageManager.PERMISSION_GRANTED
                    && result_two == PackageManager.PERMISSION_GRANTED;
        }else {
            return result_one == PackageManager.PERMISSION_GRANTED;
        }
    }




}
