/*
 * Shows a splash ad in a transparent, full-screen, dialog-style window and closes itself when the
 * ad ends or cannot be loaded. onCreate sizes the window and calls initView, which starts a load
 * through initSplashAd unless the stored app config says an announcement will show. The listener
 * field shows the ad in splashAdContainer when loading reports a false flag. It calls finish on
 * timeout, on a no-ad error or when the ad is dismissed.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;

import java.util.HashMap;
import java.util.Map;

public class FullScreenDialogActivity extends BaseActivity{

    public static final String TAG = FullScreenDialogActivity.class.getSimpleName();

    private String placementId = "YOUR_PLACEMENT_ID";
    private ATSplashAd splashAd;
    FrameLayout splashAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_full_screen);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;  // 宽度
            params.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
            window.setLayout(params.width, params.height);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000)); // 背景
            this.setFinishOnTouchOutside(true); // 点击对话框外部区域也关闭对话框
        }

        initView();

    }

    private void initView(){
        splashAdContainer = (FrameLayout) findViewById(R.id.splashAdContainer);

        Log.d(TAG, "onCreate: ===========>");

        // With the announcement flag set, no ad is requested and nothing in this class finishes
        // the screen, so it stays until the user leaves it.
        if (!PreferencesStore.GetAppConfig(this).isAnouncementWillShow){
            initSplashAd(placementId);
        }
    }

    private void initSplashAd(String placementId) {

        Configuration configuration = P2PApplication.getInstance().getResources().getConfiguration();
        DisplayMetrics displayMetrics =  P2PApplication.getInstance().getResources().getDisplayMetrics();

        int width;
        int height;

        // Trims 15% from the long side of the screen. Portrait 1080x2340 gives 1080x1989, and
        // landscape 2340x1080 gives 1989x1080; the int cast drops any fraction.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = (int) (displayMetrics.widthPixels*0.85);
            height = displayMetrics.heightPixels;
        } else {
            width = displayMetrics.widthPixels;
            height = (int) (displayMetrics.heightPixels*0.85);
        }

        // Built with the application context and the listener field. That field is initialised
        // when the activity is constructed, so it is already set here even though it is declared
        // further down. 5000 is the load timeout in milliseconds.
        splashAd = new ATSplashAd(P2PApplication.getInstance(), placementId, listner, 5000);

        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", width);

        localParams.put("key_height", height);

        // The size hints are attached before loadAd so the request carries them.
        splashAd.setLocalExtra(localParams);
        splashAd.loadAd();
        ATSplashAd.entryAdScenario(placementId, "");
    }

    ATSplashExListener listner = new ATSplashExListener() {
        @Override
        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
            Log.d(TAG, "onDeeplinkCallback:"+atAdInfo+",boolean="+isSuccess);

        }

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
            Log.d(TAG, "onDownloadConfirm:"+atAdInfo+",boolean="+atNetworkConfirmInfo);

        }

        @Override
        public void onAdLoaded(boolean b) {
            Log.d(TAG, "onAdLoaded:="+b);

            // The ad is shown only when the callback's flag is false; when it is true, this
            // callback shows nothing.
            if(!b) {

                Log.d(TAG, "onAdLoaded1111: ");

                // splashAd was assigned in initSplashAd before loadAd was called.
                splashAd.show(FullScreenDialogActivity.this, splashAdContainer);
            }


        }

        @Override
        public void onAdLoadTimeout() {
            Log.d(TAG, "onAdLoadTimeout:");
            // Each of the timeout, no-ad and dismiss callbacks ends the screen the same way.
            finish();
        }

        @Override
        public void onNoAdError(AdError adError) {
            Log.d(TAG, "onNoAdError:="+adError);
            finish();
        }

        @Override
        public void onAdShow(ATAdInfo atAdInfo) {
            Log.d(TAG, "onAdShow:="+atAdInfo);
        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {
            Log.d(TAG, "onAdClick:="+atAdInfo);
        }

        @Override
        public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
            Log.d(TAG, "onAdDismiss:="+atAdInfo.getPlacementId()+",atSplashAdExtraInfo.getDismissType()="+atSplashAdExtraInfo.getDismissType());
            finish();

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
