/*
 * Lets the user pick a name for a device, identified by a gid string from the launching intent,
 * and then either binds and renames it or only renames it, depending on the bind-type extra.
 * onCreate reads the extras, fills the form and hides the user and password fields. onClick checks
 * the name and chooses a path. When last_login_type is -1 the device is written to the local
 * database. Otherwise the gid is split into a product key and a device name and sent to
 * CwUserClient, whose callbacks dismiss the shared wait dialog and then report through
 * showBindResultDialog or return to HomeActivity.
 */
package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.BaseActivity;
import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.HomeActivity;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.dataStore.DBService;
import com.quarotec.androidp2pclientwithlt.deviceSettings.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
*   bind device with final name
*   and rename owner's device
* */
public class BindDevFinalActivity extends BaseActivity implements View.OnClickListener{
    public final String TAG = "BindDevFinalActivity";

    /**
     * These are the intent extra keys read in onCreate. The bind type picks one of the two integer
     * modes below and falls back to bind-and-rename when the extra is absent.
     */
    public static String ARG_BIND_TYPE = "ARG_BIND_TYPE";
    public static int BIND_TYPE_BIND_AND_RENAME = 0;
    public static int BIND_TYPE_RENAME_ONLY = 1;
    public static String ARG_BIND_GID = "ARG_BIND_GID";//传过来的参数给到这个变量
    public static String ARG_BIND_DEV_USERNAME = "ARG_BIND_DEV_USERNAME";
    public static String ARG_BIND_DEV_PWD = "ARG_BIND_DEV_PWD";

    @BindView(R.id.id_toolbar_normal) RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
    @BindView(R.id.btn_bind_device) StateButton btn_bind_device;

    @BindView(R.id.et_dev_name) SjLineEdit et_dev_name;
    @BindView(R.id.et_dev_user) SjLineEdit et_dev_user;
    @BindView(R.id.et_dev_pwd) SjLineEdit et_dev_pwd;
    @BindView(R.id.id_dev_name_tag_group) TagGroup dev_name_tag_group;

    /**
     * It is shown before each CwUserClient request in onClick and dismissed in that request's
     * callbacks.
     */
    ProgressDialog wait_dialog = null;/*显示等待对话框*/
    private LanSettingCtrl mCtrl;
    Typeface mIconfont;


    /**
     * The credentials and gid are copied from the intent. The credentials go into the hidden form
     * fields and are read back from there on submit.
     */
    String mDevUserName;
    String mDevPwd;
    String mGid;//传过来的ID
    /**
     * Passed as the device type to the local database insert; it starts empty.
     */
    String mDevType = "";
    int mBindType = BIND_TYPE_BIND_AND_RENAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_dev_final);

        // Registered here and unregistered in onDestroy, so events only arrive while the activity
        // exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);


        //状态栏白色，黑字
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Must run before any @BindView field is used below, or those fields are still null.
        ButterKnife.bind(this);

        // The icon font draws the toolbar buttons' text as glyphs, for example icon_back on the
        // left button.
        mIconfont= Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        wait_dialog = new ProgressDialog(this);
        wait_dialog.setMessage(getString(R.string.tip_waitting));
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        main_toolbar_iv_left.setOnClickListener(this);
        btn_bind_device.setOnClickListener(this);

        Intent intent = getIntent();
        mGid = intent.getStringExtra(ARG_BIND_GID);
        mDevUserName = intent.getStringExtra(ARG_BIND_DEV_USERNAME);
        mDevPwd = intent.getStringExtra(ARG_BIND_DEV_PWD);
        mBindType = intent.getIntExtra(ARG_BIND_TYPE, BIND_TYPE_BIND_AND_RENAME);
        // Only the title and button text change with the mode here; onClick reads mBindType again
        // to pick the request.
        if(mBindType == BIND_TYPE_RENAME_ONLY){
            toolbar_title.setText(R.string.rename_new_device);
            btn_bind_device.setText(R.string.rename_device);
        }else {
            toolbar_title.setText(R.string.bind_device);
            btn_bind_device.setText(R.string.Bind);
        }

        // Preset room names; tapping a tag replaces the name field's content with that tag's text.
        List<String> dev_name_arr = new ArrayList<>();
        dev_name_arr.add(getString(R.string.kitchen));
        dev_name_arr.add(getString(R.string.living_room));
        dev_name_arr.add(getString(R.string.study));
        dev_name_arr.add(getString(R.string.garage));
        dev_name_arr.add(getString(R.string.the_gate));
        dev_name_arr.add(getString(R.string.storage_room));
        dev_name_arr.add(getString(R.string.flower_house));
        dev_name_tag_group.setTags(dev_name_arr);
        dev_name_tag_group.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                et_dev_name.setContent(tag);
            }
        });

        //设备名字
        et_dev_name.initTextInput(R.string.device_name);
        //设备用户名
        et_dev_user.initTextInput(R.string.username);
        //密码
        et_dev_pwd.initPasswordInput(R.string.password, R.drawable.hide_pwd, R.drawable.show_pwd, false);
        et_dev_name.setMaxInputLen(48);

        // The name field starts with the living-room preset, so a submit without edits uses that
        // name.
        et_dev_name.setContent(getString(R.string.living_room));
        et_dev_user.setContent(mDevUserName);
        et_dev_pwd.setContent(mDevPwd);

        // User and password stay filled from the intent while hidden, so onClick still reads them
        // through getInputString for the database insert.
        et_dev_user.setVisibility(View.GONE);
        et_dev_pwd.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.main_toolbar_iv_left:
                ShowExitDialog();
                break;

            case R.id.btn_bind_device:
                // The name checks run in order, and each break ends the submit: an empty name
                // shakes the field, more than 64 characters shakes and toasts, and any '-' toasts
                // as a reserved character.
                if(et_dev_name.getInputString().length() == 0){
                    et_dev_name.shake();
                    break;
                }
                if(et_dev_name.getInputString().length() > 64){
                    et_dev_name.shake();
                    Toast.makeText(this,R.string.tip_device_name_too_long,Toast.LENGTH_SHORT).show();
                    break;
                }

                if(et_dev_name.getInputString().contains("-")) {
                    Toast.makeText(this,R.string.tip_charactor_reserve,Toast.LENGTH_SHORT).show();
                    break;
                }

                // A snapshot of the form; only the database branch uses all five values.
                String strDevGid = mGid;
                String strDevNickName = et_dev_name.getInputString();
                String strDevType = mDevType;
                String strDevUser = et_dev_user.getInputString();
                String strDevPwd = et_dev_pwd.getInputString();

                // A last_login_type of -1 takes the local path. The device is inserted through
                // DBService, the reload flag is set, and HomeActivity opens before this screen
                // finishes, with no server request.
                if (GlobalData.last_login_type == -1) {
                    DBService dbService = new DBService(this);
                    dbService.insertIntoDevice(strDevGid, strDevNickName, strDevUser, strDevPwd, strDevType);
                    dbService.close();

                    GlobalData.reload_device_list_mark = true;

                    ActivityUtils.startActivity(HomeActivity.class);
                    finish();
                } else {
                    // GlobalData.pkStr lists the product keys this path accepts; a gid whose key
                    // is not in it gets the not-supported dialog.
                    List pkList = Arrays.asList(GlobalData.pkStr);
                    // When the current Wi-Fi SSID starts with this fixed prefix, the submit stops
                    // with a tip to connect to a network first.
                    if (XWifiManager.getInstance().getSSID().startsWith("AC18")) {
                        Log.d(TAG, "connect to network first.");
                        ToastUtils.showLong(R.string.tip_connect_to_net);
                    } else {
                        Log.d(TAG, "onClick:绑定设备传递过来的mGid：" + mGid);
                        // The gid is read as productKey@deviceName. "pk1@cam01" splits into pk
                        // "pk1" and deviceName "cam01", while "cam01" or "a@b@c" give a length
                        // other than 2 and show the device-not-exist toast.
                        String[] splitArr = mGid.split("@");
                        if (splitArr.length == 2) {
                            String pk = splitArr[0];
                            String deviceName = splitArr[1];
                            if (pkList.contains(pk)) {
                                //当前产品支持连网
                                if (mBindType == BIND_TYPE_RENAME_ONLY) {
                                    {
                                        wait_dialog.show();
                                        //修改设备名字
                                        CwUserClient.getInstance().ChangeDeviceNickName1(mGid, et_dev_name.getInputString(), new CwUserClient.SubscriberListener() {
                                            @Override
                                            public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                                Log.d(TAG, "Auto change name success");
                                                try {
                                                    // dismiss is wrapped because it can throw when the
                                                    // window is already gone; the exception is only
                                                    // printed.
                                                    wait_dialog.dismiss();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                BindDevFinalActivity.this.finish();
                                                ActivityUtils.startActivity(HomeActivity.class);
                                            }

                                            @Override
                                            public void onFail(int errorMsg, String msg) {
                                                Log.d(TAG, "Auto change name fail error:" + errorMsg);
                                                try {
                                                    wait_dialog.dismiss();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    Log.d(TAG, "onClickBindDevFinal:包含pk");
                                    // A bind is only tried when DeviceManager has no device for
                                    // this key and name. Otherwise a dialog says it was bound
                                    // before, and its button returns home.
                                    if (DeviceManager.getInstance().findDeviceFromAliDeviceName(pk,deviceName) == null) {//如果列表里面没有
                                        wait_dialog.show();
                                        // BindDevice takes the device name and product key
                                        // separately, while the rename that follows uses the whole
                                        // gid.
                                        CwUserClient.getInstance().BindDevice(deviceName, pk, new CwUserClient.SubscriberListener() {
                                            @Override
                                            public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                                // These globals are set as soon as the bind succeeds
                                                // and before the rename, so the refresh mark and
                                                // last-bound gid stay set even if renaming fails.
                                                GlobalData.refresh_device_list_mark = true;
                                                GlobalData.lastBindDevice = mGid;
                                                //修改设备名字
                                                CwUserClient.getInstance().ChangeDeviceNickName1(mGid, et_dev_name.getInputString(), new CwUserClient.SubscriberListener() {
                                                    @Override
                                                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                                        Log.d(TAG, "Auto change name success");
                                                        try {
                                                            wait_dialog.dismiss();
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                        showBindResultDialog(true,0,"");
                                                    }

                                                    @Override
                                                    public void onFail(int errorMsg, String msg) {
                                                        Log.d(TAG, "Auto change name fail error:" + errorMsg);
                                                        try {
                                                            wait_dialog.dismiss();
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                        // A failed rename still reports success because the
                                                        // bind itself went through; with success true, the
                                                        // message argument is not shown.
                                                        showBindResultDialog(true,0,msg);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFail(int errorno, String errormsg) {
                                                Log.e(TAG, "fail:" + errorno);
                                                try {
                                                    wait_dialog.dismiss();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                // errorno goes in as the timeout argument, which
                                                // selects the failure text.
                                                showBindResultDialog(false,errorno,errormsg);
                                            }
                                        });
                                    } else {
                                        TipDialogs.showNormalInfoDialog(BindDevFinalActivity.this, getString(R.string.tip),getString(R.string.bind_before), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                BindDevFinalActivity.this.finish();
                                                ActivityUtils.startActivity(HomeActivity.class);
                                            }
                                        });
                                    }
                                }
                            } else {
                                wait_dialog.dismiss();
                                TipDialogs.showNormalInfoDialog(BindDevFinalActivity.this, getString(R.string.tip),getString(R.string.bind_fail_not_sup), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                            }
                        } else {
                            ToastUtils.showLong(R.string.err_device_not_exist);
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to the same confirm dialog as the toolbar arrow. Other keys
        // return false without calling the superclass.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                ShowExitDialog();
                return true;
            default:
                break;
        }
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type){
            default:
                break;
        }
    }



    /**
     * Builds the result text and shows it in an info dialog. On success the dialog button finishes
     * and opens HomeActivity; on failure it only closes the dialog. timeout carries the error
     * number from onFail, and a null errorMsg becomes empty.
     */
    void showBindResultDialog(boolean success, int timeout, String errorMsg)
    {
        if(errorMsg == null){
            errorMsg = "";
        }
        String strErrMsg = "";

        if(success){
            strErrMsg = getString(R.string.bind_success);
            TipDialogs.showNormalInfoDialog(BindDevFinalActivity.this, getString(R.string.tip),strErrMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    BindDevFinalActivity.this.finish();
                    ActivityUtils.startActivity(HomeActivity.class);
                }
            });
        }else{
            strErrMsg = getString(R.string.bind_fail);
            // Codes 4, 6618/6621, 2064 and 6221 each add their fixed explanation plus the gid
            // label and mGid; any other code falls through to the generic text.
            if(timeout == 4) {//设备不存在
                strErrMsg += getString(R.string.err_device_not_exist);
                strErrMsg += getString(R.string.err_show_gid);
                strErrMsg += mGid;
            }else if((timeout == 6621) || (timeout == 6618)){
                strErrMsg += getString(R.string.err_device_should_restart);
                strErrMsg += getString(R.string.err_show_gid);
                strErrMsg += mGid;
            }else if(timeout == 2064) {//设备已绑定
                strErrMsg += getString(R.string.err_device_binded_before);
                strErrMsg += getString(R.string.err_show_gid);
                strErrMsg += mGid;
            }else if((timeout == 6221)){
                strErrMsg += getString(R.string.err_device_no_online);
                strErrMsg += getString(R.string.err_show_gid);
                strErrMsg += mGid;
            }
            else {
                // Example: timeout 500 with errorMsg "busy" gives bind_fail + "[500] [busy] " +
                // bind_try_again + err_show_gid + mGid.
                strErrMsg += "[";
                strErrMsg += timeout;
                strErrMsg += "] ";
                strErrMsg += "[";
                strErrMsg += errorMsg;
                strErrMsg += "] ";

                strErrMsg += getString(R.string.bind_try_again);
                strErrMsg += getString(R.string.err_show_gid);
                strErrMsg += mGid;
            }
            TipDialogs.showNormalInfoDialog(BindDevFinalActivity.this, getString(R.string.tip),strErrMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
        }
    }

    /**
     * Asks before leaving, with the message chosen by the current mode. The yes handler only
     * finishes this activity, while the result dialogs also open HomeActivity.
     */
    void ShowExitDialog(){
        String msg_exit = getString(R.string.bind_exit);
        if(mBindType == BIND_TYPE_RENAME_ONLY)
            msg_exit = getString(R.string.rename_exit);

        TipDialogs.showQuestionDialog(BindDevFinalActivity.this, getString(R.string.tip),msg_exit, getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        BindDevFinalActivity.this.finish();
                    }
                },getString(R.string.no));
    }
}
