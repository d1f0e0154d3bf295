/*
 * Requests all-files storage access through XXPermissions and records the outcome in
 * PreferencesStore, true when granted and false when denied.
 */
package com.quarotec.androidp2pclientwithlt.MainFragments;

import android.content.Context;

import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionUtils {

    public static void dynamicReadPermission(final Context context) {
        XXPermissions.with(context)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        PreferencesStore.setAllFilesPermission(context, true);
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        PreferencesStore.setAllFilesPermission(context, false);
                        // never is true when the user has denied the request permanently; only
                        // then is the permission settings page opened so the permission can be
                        // granted by hand.
                        if (never) {
                            XXPermissions.startPermissionActivity(context, permissions);
                        }
                    }
                });
    }
}
