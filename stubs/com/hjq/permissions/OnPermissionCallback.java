// Stand-in for hjq XXPermissions OnPermissionCallback: result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    // all is true when every requested permission was granted.
    void onGranted(List<String> permissions, boolean all);

    // never is true when the system will no longer prompt for at least one of them.
    default void onDenied(List<String> permissions, boolean never) {
    }
}
