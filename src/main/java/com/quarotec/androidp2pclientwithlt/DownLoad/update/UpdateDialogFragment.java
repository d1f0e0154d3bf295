package com.quarotec.androidp2pclientwithlt.DownLoad.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quarotec.androidp2pclientwithlt.DownLoad.update.util.ApkInstaller;
import com.quarotec.androidp2pclientwithlt.R;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers the update in the UpdateBean under "update_data_intent_key"; on consent downloads the
 * APK into the cache folder and hands it to ApkInstaller.
 */
public class UpdateDialogFragment extends DialogFragment {
    private static final String TAG = "UpdateDialogFragment";
    public static final String ARG_UPDATE_DATA = "update_data_intent_key";

    public static UpdateDialogFragment newInstance(Bundle bundle) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final UpdateBean bean = (UpdateBean) requireArguments().getSerializable(ARG_UPDATE_DATA);
        String title = bean.getUpdateDefDialogTitle() != null ? bean.getUpdateDefDialogTitle()
                : getString(R.string.version) + " " + bean.getNewVersion();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(bean.getUpdateLog())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(requireActivity(), bean.getApkUrl());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private static void download(final Activity activity, final String apkUrl) {
        ToastUtils.showShort(R.string.upgrade_running);
        final File apk = new File(activity.getCacheDir(), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ApkInstaller.installApk(activity, apk);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "download fail: " + apkUrl, e);
                    ToastUtils.showShort(R.string.upgrade_fail);
                }
            }
        }).start();
    }
}
