/*
 * Hosts a cloud service web page in a WebView that is created in code and linked to the app
 * through a JavaScript bridge. The static start methods pass an optional device id, a chosen
 * address or a 4G tip flag. onCreate builds the view; getData then resolves the device, installs
 * the bridge and clients, and loads the chosen address, the single-device page or the all-devices
 * page. The page stays hidden behind a spinner until a load finishes or fails. Payment results
 * come back through onNewIntent, and onDestroy tears the WebView down.
 */
package com.quarotec.androidp2pclientwithlt.CW.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarotec.androidp2pclientwithlt.BaseActivity;
import com.quarotec.androidp2pclientwithlt.CW.AliDeviceInfo;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.blankj.utilcode.util.FileUtils;
import com.jaeger.library.StatusBarUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class CloudMarketActivity extends BaseActivity {
    private static final String TAG = CloudMarketActivity.class.getSimpleName();

    /**
     * Created in initUI with the application context; it is null after releaseWebView.
     */
    public WebView webView;

    private ViewGroup parentLayout;

    private AliDeviceInfo deviceInfo = null;

    /**
     * Both page addresses share the scheme and host that isPortalUrl accepts; only the query
     * selects all devices or a single device.
     */
    public static String PAGE_URL_All_DEVICE = "https://h5.cloud-portal.example/webapp/#/homePage?type=deviceList";

    public static String PAGE_URL_ONE_DEVICE = "https://h5.cloud-portal.example/webapp/#/homePage?type=device";

    private static final String EXTRA_ASSIGN_URL = "extra_assign_url";
    private static final String EXTRA_SHOW_4G_TIP = "extra_show_4g_tip";
    private static final String EXTRA_WXPAY_RESULT_CODE = "extra_wxpay_result_code";
    private static final String EXTRA_WXPAY_RESULT_MSG = "extra_wxpay_result_msg";

    /**
     * True until the first onPageFinished, so only the first finished load hides the spinner from
     * that callback.
     */
    private boolean mFirstLoad = true;
    private LoadingSpinView wait_spin_view;
    private JsObject jsObject;


    /**
     * A null iotId and an empty address are left out of the intent, so getData falls back to the
     * page chosen from the device id.
     */
    public static void start(Context context, String iotId, String assignUrl) {

        Intent starter = new Intent(context, CloudMarketActivity.class);

        if (null != iotId) {
            starter.putExtra("extra_iot_id", iotId);
        }

        if (!TextUtils.isEmpty(assignUrl)) {
            starter.putExtra(EXTRA_ASSIGN_URL, assignUrl);
        }

        context.startActivity(starter);
    }

    public static void start(Context context, String iotId, boolean show4gTip) {
        Intent starter = new Intent(context, CloudMarketActivity.class);

        if (null != iotId) {
            starter.putExtra("extra_iot_id", iotId);
        }
        starter.putExtra(EXTRA_SHOW_4G_TIP, show4gTip);

        context.startActivity(starter);
    }


    /**
     * The payment result extras are read in onNewIntent, not in getData.
     */
    public static void payResultBack(Context context, String resultCode, String resultMsg) {
        Intent starter = new Intent(context, CloudMarketActivity.class);

        starter.putExtra(EXTRA_WXPAY_RESULT_CODE, resultCode);
        starter.putExtra(EXTRA_WXPAY_RESULT_MSG, resultMsg);

        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_cw_cloud_market);


        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        initUI();

        getData();
    }

    protected void initUI() {
        parentLayout = (ViewGroup) findViewById(R.id.ll_mine_cloud_service_layout);

        wait_spin_view = (LoadingSpinView) findViewById(R.id.wait_spin_view);

        // 动态生成一个WebView
        webView = new WebView(this.getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView.setBackgroundColor(Color.TRANSPARENT);
        parentLayout.addView(webView);
        // The view stays hidden until a page finishes or fails, so the user sees the spinner while
        // loading. Settings are applied here, before getData loads anything.
        webView.setVisibility(View.GONE);
        initWebViewSetting();
    }


    /**
     * Must run after initUI, because it attaches the bridge and clients to webView. The bridge is
     * registered under the name android, so page scripts reach its methods through that global
     * object.
     */
    protected void getData() {
        String iotId = getIntent().getStringExtra("extra_iot_id");
        deviceInfo = DeviceManager.getInstance().findAliDeviceInfo(iotId);

        jsObject = new JsObject(CloudMarketActivity.this);
        jsObject.getPayAction().initWechatPay();

        webView.addJavascriptInterface(jsObject, "android");

        webView.setWebViewClient(new CloudWebViewClient());
        webView.setWebChromeClient(new CloudWebChromeClient());

        String assignedUrl = getIntent().getStringExtra(EXTRA_ASSIGN_URL);
        String url = ensurePageUrl(iotId, assignedUrl);

        boolean showTip = getIntent().getBooleanExtra(EXTRA_SHOW_4G_TIP, false);

        Log.d(TAG, "getData url: " + url);

        wait_spin_view.show();
        webView.loadUrl(url);

        if (showTip) {
            TipDialogs.showNormalInfoDialog(this,
                    getString(R.string.g4_device_cloud_tip_title),
                    getString(R.string.g4_device_cloud_tip_content));
        }
    }

    public AliDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Uses the chosen address only when it is non-empty and has the portal's scheme and host.
     * Otherwise a non-empty device id selects the single-device page, and anything else selects
     * the all-devices page. Example: an http address on the portal host is rejected because its
     * scheme differs.
     */
    private String ensurePageUrl(String iotId, String assignedUrl) {

        String url;
        if (!TextUtils.isEmpty(assignedUrl) && isPortalUrl(assignedUrl)) {
            url = assignedUrl;
        } else {
            if (isAllocatedDevice(iotId)) {
                url = PAGE_URL_ONE_DEVICE;
            } else {
                url = PAGE_URL_All_DEVICE;
            }
        }
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private boolean isAllocatedDevice(String iotId) {

        return !TextUtils.isEmpty(iotId);
    }

    /**
     * Compares scheme and host case-insensitively against the all-devices address and ignores
     * path, query and fragment. An address without a scheme or host never matches.
     */
    private static boolean isPortalUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri portal = Uri.parse(PAGE_URL_All_DEVICE);
        return portal.getScheme() != null && portal.getScheme().equalsIgnoreCase(uri.getScheme())
                && portal.getHost() != null && portal.getHost().equalsIgnoreCase(uri.getHost());
    }


    /**
     * JavaScript must be enabled for the bridge to work. Caching is off, so each load fetches
     * fresh content.
     */
    private void initWebViewSetting() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(false);
        settings.setAllowFileAccess(true);
    }


    private class CloudWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Log.d(TAG, "shouldInterceptRequest: url:" + url);

            // Requests under the thumbnail prefix are served from local storage by replacing the
            // prefix with the thumbnail folder path, so the prefix plus /x.jpg maps to that folder
            // plus /x.jpg. A missing file is answered with the bundled placeholder resource
            // instead.
            if (url.startsWith("https://thumbnail")) {
                //读取文件
                String localPath = url.replace("https://thumbnail", GlobalData.storage_dir0 + P2PDefines.APP_THUMB_TMP_DIR);

                try {
                    if (FileUtils.isFileExists(new File(localPath.trim()))) {
                        FileInputStream fis = new FileInputStream(new File(localPath.trim()));
                        return new WebResourceResponse("image/jpg", "UTF-8", fis);
                    } else {
                        return new WebResourceResponse("image/jpg", "UTF-8", getResources().openRawResource(R.raw.empty_list));
                    }

                } catch (FileNotFoundException e) {
                    // If opening the file fails, the request falls through to normal WebView
                    // handling.
                    e.printStackTrace();
                }
            }

            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from navigating, so only addresses with the
            // portal's scheme and host load inside it. Other addresses are not opened anywhere.
            return !isPortalUrl(url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Errors also reveal the view and hide the spinner, so a failed load does not leave a
            // blank screen. mFirstLoad is left unchanged.
            view.setVisibility(View.VISIBLE);
            wait_spin_view.hide();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            view.setVisibility(View.VISIBLE);
            wait_spin_view.hide();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(TAG, "onPageFinished: url:" + url);
            view.setVisibility(View.VISIBLE);
            // Later page loads make the view visible but leave the spinner alone.
            if (mFirstLoad) {
                mFirstLoad = false;
                wait_spin_view.hide();
            }
        }
    }

    private static class CloudWebChromeClient extends WebChromeClient {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        super.onNewIntent(intent);

        String resultCode = intent.getStringExtra(EXTRA_WXPAY_RESULT_CODE);
        String resultMsg = intent.getStringExtra(EXTRA_WXPAY_RESULT_MSG);

        // Forwards the result under a fixed channel tag. jsObject exists only after getData has
        // run.
        jsObject.getPayAction().showPayResult("wxpay", resultCode, resultMsg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Loads an empty page and clears history before detaching, disabling scripts and destroying
     * the view. Setting the field to null makes a second call do nothing.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);

            webView.getSettings().setJavaScriptEnabled(false);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        releaseWebView();

        super.onDestroy();
    }
}
