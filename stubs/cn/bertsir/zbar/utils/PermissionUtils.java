// Stand-in for the ZBar QR scanner library's permission helper (cn.bertsir.zbar.utils): no prompt is shown here;
// request() reports which of the asked permissions the app already holds.
package cn.bertsir.zbar.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private OnRationaleListener rationale; // never asked: there is no prompt to explain here
    private FullCallback callback;

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private PermissionUtils(Context context, String... names) {
        this.context = context;
        for (String name : names) {
            if ("android.permission-group.STORAGE".equals(name)) {
                permissions.addAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            } else if ("android.permission-group.MICROPHONE".equals(name)) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            } else if ("android.permission-group.CAMERA".equals(name)) {
                permissions.add(Manifest.permission.CAMERA);
            } else {
                permissions.add(name);
            }
        }
    }

    /**
     * Permissions or permission groups ("android.permission-group.STORAGE", ...).
     */
    public static PermissionUtils permission(Context context, String... permissions) {
        return new PermissionUtils(context, permissions);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        rationale = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                denied.add(p);
            }
        }
        if (callback == null) return;
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            callback.onDenied(new ArrayList<String>(), denied);
        }
    }
}
