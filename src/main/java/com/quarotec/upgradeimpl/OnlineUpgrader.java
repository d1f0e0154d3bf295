/*
 * Wraps the Bugly Beta upgrade SDK in one shared instance that checks for a newer app version,
 * downloads it and reports the outcome to a single listener. The private constructor installs
 * Beta's global upgrade and upgrade-state callbacks, which store the offered version's name, notes
 * and size and update the status field. The download listener does the same when a download
 * finishes or fails. The expected order is initLib, setListener, then checkUpdate, and
 * startUpgrade once a new version was reported.
 */
package com.quarotec.upgradeimpl;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.io.File;

public class OnlineUpgrader {
    private static final String TAG = "TencentUpgrade";

    public static final int STATUS_READY = 0;
    public static final int STATUS_NEW_VER = 1;
    public static final int STATUS_NO_NEW_VER = -1;
    public static final int STATUS_DOWNLOADING = 10;
    public static final int STATUS_PRE_INSTALL = 11;
    public static final int STATUS_PAUSE = 12;

    /**
     * Holds one of the STATUS_ constants. Only the SDK callbacks change it, and getStatus reads
     * it.
     */
    int status = STATUS_READY;

    public String mNewVerName = "";
    public String mNewVerInfo = "";
    public long mNewVErSize = 0L;

    public interface OnlineUpgraderListener {
        void OnUpgradeStatus(int status);

        void OnDownloadCompleted(File file);

        void OnDownloadFail();
    }

    OnlineUpgraderListener mListener;

    private static OnlineUpgrader ins = null;

    /**
     * Created lazily on first call. Creating it also replaces Beta's static upgrade listeners, so
     * those callbacks exist only after this has run.
     */
    public static OnlineUpgrader getInstance() {
        if (ins == null) {
            ins = new OnlineUpgrader();
        }
        return ins;
    }

    /**
     * Attached to the strategy task in startUpgrade. onReceive only logs how many bytes are saved
     * so far.
     */
    DownloadListener dl = new DownloadListener() {
        @Override
        public void onReceive(DownloadTask downloadTask) {
            Log.d(TAG, "Download onReceive " + downloadTask.getSavedLength());
        }

        @Override
        public void onCompleted(DownloadTask downloadTask) {
            // The file is ready to install. It is handed to the listener only when one is set, but
            // the status changes either way.
            status = STATUS_PRE_INSTALL;
            if (null == mListener) {
                Log.i(TAG, "Upgrade listener not set0");
            } else {
                mListener.OnDownloadCompleted(downloadTask.getSaveFile());
                Log.d(TAG, "Download onCompleted");
            }

        }

        @Override
        public void onFailed(DownloadTask downloadTask, int i, String s) {
            // Going back to READY lets a later startUpgrade call retry the download.
            status = STATUS_READY;
            Log.d(TAG, "Download onFailed");
            if (null == mListener) {
                Log.i(TAG, "Upgrade listener not set1");
            } else {
                mListener.OnDownloadFail();
            }
        }
    };

    public void initLib(Context ctx, String appId) {
        Bugly.init(ctx, appId, false);
        // Turns off Beta's own download notification, so progress reaches the app only through
        // this class.
        Beta.enableNotification = false;
    }

    public void setListener(OnlineUpgraderListener listener) {
        mListener = listener;
    }

    private OnlineUpgrader() {
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual,
                                  boolean isSilence) {
                if (null == mListener) {
                    Log.i(TAG, "Upgrade listener not set2");
                } else {
                    Log.i(TAG, "onUpgrade ret:" + ret);

                    // Only manual checks are acted on, and checkUpdate always requests one.
                    // Automatic check results are logged and dropped.
                    if (isManual) {
                        // Only ret 0 with a non-null strategy counts as a new version. A non-zero
                        // ret, or a null strategy, both report NO_NEW_VER.
                        if (ret == 0) {
                            Log.i(TAG, "strategy != null:" + (strategy != null));

                            if (strategy != null) {
                                mNewVerName = strategy.versionName;
                                mNewVerInfo = strategy.newFeature;
                                mNewVErSize = strategy.fileSize;
                                status = STATUS_NEW_VER;

                                mListener.OnUpgradeStatus(STATUS_NEW_VER);
                            } else {
                                status = STATUS_NO_NEW_VER;
                                mListener.OnUpgradeStatus(STATUS_NO_NEW_VER);
                            }
                        } else {
                            status = STATUS_NO_NEW_VER;
                            mListener.OnUpgradeStatus(STATUS_NO_NEW_VER);
                        }
                    }
                }
            }
        };
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeFailed(boolean b) {
                Log.d(TAG, "onUpgradeFailed:" + b);
            }

            @Override
            public void onUpgradeSuccess(boolean b) {
                Log.d(TAG, "onUpgradeSuccess:" + b);
            }

            @Override
            public void onUpgradeNoVersion(boolean b) {
                Log.d(TAG, "onUpgradeNoVersion:" + b);
                // The status changes only when the flag is true. It is set even when no listener
                // is registered, and the listener is notified only if present.
                if (b) {
                    status = STATUS_NO_NEW_VER;
                    if (mListener != null) {
                        mListener.OnUpgradeStatus(STATUS_NO_NEW_VER);
                    }
                }
            }

            @Override
            public void onUpgrading(boolean b) {
                Log.d(TAG, "onUpgrading:" + b);
            }

            @Override
            public void onDownloadCompleted(boolean b) {
                Log.d(TAG, "onDownloadCompleted:" + b);
            }
        };
    }

    /**
     * The check returns nothing directly. Its result arrives asynchronously through onUpgrade or
     * onUpgradeNoVersion.
     */
    public void checkUpdate() {
        Beta.checkUpgrade(true, true);
    }

    public void startUpgrade() {
        // The task is null when no upgrade strategy has been fetched yet. In that case the call
        // does nothing and no callback fires.
        DownloadTask task = Beta.getStrategyTask();
        if (null != task) {
            task.addListener(dl);
            Beta.startDownload();
        }
    }

    public int getStatus() {
        return status;
    }
}
