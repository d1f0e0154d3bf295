package com.quarotec.androidp2pclientwithlt.utils;

import android.app.Dialog;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Asks for runtime permissions and reports the answer to a listener, without the activity having
 * to forward onRequestPermissionsResult: the request goes through a view-less fragment that is
 * added to the activity for the time of the request.
 */
public class PermissionsUtil {

    private static final String FRAGMENT_TAG = "PermissionsUtil.request";
    private static final int REQUEST_CODE = 0x5050;

    public interface PermissionsGrantedListener {
        void onPermissionsAllGranted();

        void onPermissionsRefused();
    }

    private final FragmentActivity mActivity;

    public PermissionsUtil(FragmentActivity activity) {
        mActivity = activity;
    }

    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * hintDialog (may be null) is shown while the system asks and dismissed with the answer.
     * listener (may be null) hears whether every permission was granted.
     */
    public void requestPermissions(PermissionsGrantedListener listener, Dialog hintDialog, String... permissions) {
        if (hasPermissions(permissions)) {
            if (listener != null) {
                listener.onPermissionsAllGranted();
            }
            return;
        }
        if (hintDialog != null) {
            hintDialog.show();
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mListener = listener;
        fragment.mHintDialog = hintDialog;
        fragment.mPermissions = permissions;
        FragmentManager fm = mActivity.getSupportFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        PermissionsGrantedListener mListener;
        Dialog mHintDialog;
        String[] mPermissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions == null) {
                // Re-created by the system without a request: nothing to wait for.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (mHintDialog != null && mHintDialog.isShowing()) {
                mHintDialog.dismiss();
            }
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (mListener != null) {
                if (allGranted) {
                    mListener.onPermissionsAllGranted();
                } else {
                    mListener.onPermissionsRefused();
                }
            }
        }
    }
}
