/*
 * Shows the installed app's version name and, when the upgrade button is tapped, asks
 * UpdateChecker for the newest published build. If the remote build number is higher than the
 * local version code, the remote data is copied into an UpdateBean and shown in an
 * UpdateDialogFragment. If it is not higher, a short toast is shown instead. The toolbar's back
 * button finishes the activity.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.DownLoad.update.UpdateBean;
import com.quarotec.androidp2pclientwithlt.DownLoad.update.UpdateChecker;
import com.quarotec.androidp2pclientwithlt.DownLoad.update.UpdateDialogFragment;
import com.quarotec.androidp2pclientwithlt.utils.MyCircleProgress;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import java.net.HttpURLConnection;

import org.xutils.common.Callback;

public class UpgradeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UpgradeActivity";

    Typeface mIconfont;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.tv_curr_version)
    TextView tv_curr_version;
    @BindView(R.id.tv_upgrade_info)
    TextView tv_upgrade_info;
    @BindView(R.id.btn_upgrade)
    Button btn_upgrade;

    private MyCircleProgress myCircleProgress;
    private HttpURLConnection urlConnection;
    private PackageInfo packInfo;

    private Callback.Cancelable downCancelable;
    private UpdateDialogFragment updateDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        ButterKnife.bind(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        myCircleProgress = (MyCircleProgress)findViewById(R.id.myCircleProgress);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);

        btn_upgrade.setOnClickListener(this);

        toolbar_title.setText(R.string.version);
        try {
            // Reads this app's own package info with flags 0 to get versionName. If the lookup
            // throws, the trace is printed and tv_curr_version keeps its layout text.
            packInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            tv_curr_version.setText(getString(R.string.curr_version) + " " + packInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    Handler mHandle = new Handler();
    @Override
    public void onClick(View view) {
        // The upgrade and back buttons share this listener and are told apart by view id.
        switch (view.getId())
        {
            case R.id.btn_upgrade:
            checkUpdate();
            break;
            case R.id.main_toolbar_iv_left:
            finish();
            break;
        }
    }

    public void checkUpdate(){
        // A new checker is created on each tap, so each tap starts its own request.
        final UpdateChecker updateChecker = new UpdateChecker("YOUR_API_KEY");
        updateChecker.check("YOUR_APP_KEY",null,null,null, new UpdateChecker.Callback() {
            // buildVersionNo is parsed as an int and compared with the local version code. For
            // example, a remote "105" against a local 104 shows the dialog, while 104 against 104
            // shows the toast. Text that is not a number throws NumberFormatException inside this
            // callback.
            @Override
            public void result(final UpdateChecker.UpdateInfo updateInfo) {
                //updateInfo是请求的接口数据，可以自行修改
                if (Integer.parseInt(updateInfo.buildVersionNo) > AppUtils.getAppVersionCode(AppUtils.getAppPackageName())) {
                    // Showing a fragment needs the main thread, so the dialog step is posted there
                    // with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ParseUpdateData(updateInfo);
                        }
                    });
                } else {
                    // Shown when the remote build is the same as, or older than, the installed
                    // one.
                    ToastUtils.showShort(R.string.ipc_new_version_tip1);
                }
            }

            @Override
            public void error(String msg) {
                // Errors are only logged, so the user gets no feedback when the check fails.
                Log.d(TAG, "UpdateChecker==>error：" + msg);
            }
        });
    }

    /**
     * 解析android远程数据
     * @param updateInfo
     */
    private void ParseUpdateData(UpdateChecker.UpdateInfo updateInfo)
    {
        //显示升级
        UpdateBean updateBean = new UpdateBean();
        updateBean.setApkUrl(updateInfo.downloadURL);
        updateBean.setNewVersion(updateInfo.buildVersion);
        updateBean.setUpdateDefDialogTitle(null);
        updateBean.setUpdateLog(updateInfo.buildUpdateDescription);

        Bundle bundle = new Bundle();
        // UpdateDialogFragment.newInstance receives the bean in this bundle under the key
        // "update_data_intent_key".
        bundle.putSerializable("update_data_intent_key",updateBean);
        updateDialogFragment = UpdateDialogFragment.newInstance(bundle);
        updateDialogFragment.show(getSupportFragmentManager(), "dialog");
    }
}
