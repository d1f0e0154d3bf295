/*
 * Launches the system package installer for a downloaded APK file. installApk checks its inputs
 * and builds a view intent carrying the APK MIME type. The intent's data is a content URI from
 * UpdateFileProvider on Android 7.0 and later, or a plain file URI before that. On Android 8.0 and
 * later it first requests the install-packages permission through XXPermissions and starts the
 * installer only when every requested permission is granted; on older versions it starts the
 * installer at once. Failures are logged and shown to the user as a short toast.
 */
package com.quarotec.androidp2pclientwithlt.DownLoad.update.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.quarotec.androidp2pclientwithlt.DownLoad.update.UpdateFileProvider;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;

public class ApkInstaller {

    public static final String TAG = "ApkInstaller";

    /**
     * 安装下载的APK文件
     *
     * @param context 上下文环境
     * @param dstApk  要安装的APK文件
     */
    public static void installApk(Context context, File dstApk) {
        // Returns with only a log line, so the caller gets no error to handle when the file is
        // missing.
        if (context == null || dstApk == null || !dstApk.exists()) {
            Log.e(TAG, "Context or APK file is null, or APK file does not exist.");
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            String type = "application/vnd.android.package-archive";
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  // android7.0及以上版本
                Log.d(TAG, "installApk: ===file:" + dstApk.getAbsolutePath());
                // From Android 7.0, file URIs may not be handed to other apps, so the file is
                // shared through the provider; for package com.example.app the authority becomes
                // com.example.app.fileProvider.
                data = UpdateFileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", dstApk);
                // Lets the installer read the content URI; setFlags replaces any flags set earlier
                // on the intent.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                data = Uri.fromFile(dstApk);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(data, type);

            // Android 8.0+ needs the install-packages permission before installing
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                XXPermissions.with(context)
                        .permission(Permission.REQUEST_INSTALL_PACKAGES)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                // all is false when only some of the requested permissions were
                                // granted, so installation waits for the full grant.
                                if (!all) {
                                    Toast.makeText(context, "No android.permission.REQUEST_INSTALL_PACKAGES occurred while installing APK.", Toast.LENGTH_SHORT).show();
                                } else {
                                    //start install
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                                OnPermissionCallback.super.onDenied(permissions, never);
                                Toast.makeText(context, "No android.permission.REQUEST_INSTALL_PACKAGES occurred while installing APK.", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No activity found to handle the install intent.", e);
            Toast.makeText(context, "No application found to open this file.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while installing APK.", e);
            Toast.makeText(context, "Error occurred while installing APK.", Toast.LENGTH_SHORT).show();
        }
    }
}
