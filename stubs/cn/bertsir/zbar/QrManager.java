// Stand-in for the ZBar QR scanner library (cn.bertsir.zbar): opens the stand-in scan screen (QrScanActivity)
// and hands its result to the caller's callback.
package cn.bertsir.zbar;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import cn.bertsir.zbar.Qr.ScanResult;

public class QrManager {
    private static final QrManager INSTANCE = new QrManager();
    QrConfig config = new QrConfig.Builder().create();
    OnScanResultCallback callback;

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);

        /**
         * The user asked to type the code instead; the scan screen is passed so it can be closed.
         */
        void onOpenInputDialog(AppCompatActivity scanActivity);
    }

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        this.callback = callback;
        activity.startActivity(new Intent(activity, QrScanActivity.class));
    }
}
