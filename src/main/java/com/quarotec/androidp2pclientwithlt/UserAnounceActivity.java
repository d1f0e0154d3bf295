/*
 * Shows the user agreement in a WebView, loaded from GlobalData.announceHtmlDir:
 * user_announce.html when ExtraFunc.GetPlang() returns 1, and user_announce_en.html otherwise.
 * After each page finishes loading, a script writes the app's name into the page. Agree sets
 * GlobalData.isAgreementOk, starts the default login screen and finishes; refuse only finishes.
 * The back key moves back through the WebView's history and closes the screen once curr_url equals
 * home_url.
 */
package com.quarotec.androidp2pclientwithlt;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

public class UserAnounceActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UserAnounceActivity";

    @BindView(R.id.web_view)
    WebView web_view;
    @BindView(R.id.btn_refuse)
    StateButton btn_refuse;
    @BindView(R.id.btn_agree)
    StateButton btn_agree;

    Typeface mIconfont;

    /**
     * home_url is fixed once in onCreate; curr_url changes whenever the WebView asks about a
     * navigation, and onKeyDown compares the two.
     */
    String home_url = "";
    String curr_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_anounce);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 1);
        StatusBarUtil.setLightMode(this);
        ButterKnife.bind(this);
        mIconfont = Typeface.createFromAsset(getAssets(),P2PDefines.ALIBABA_ICON_FONT_PATH);

        btn_refuse.setOnClickListener(this);
        btn_agree.setOnClickListener(this);

        if(ExtraFunc.GetPlang() == 1) {
            home_url = GlobalData.announceHtmlDir + "/user_announce.html";
        }else{
            home_url = GlobalData.announceHtmlDir + "/user_announce_en.html";
        }
        Log.d(TAG,"home_url:" + home_url);
        web_view.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, including pages reached by links, so each one
                // gets the app name.
                replaceAppName();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                curr_url = url;
                // Returns the superclass answer, so the WebView still loads the URL itself; the
                // override only records it.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        web_view.loadUrl(home_url);
    }

    /**
     * The pages leave a place for the app's name: every element of class "app-name" gets it.
     */
    private void replaceAppName(){
        web_view.getSettings().setJavaScriptEnabled(true);
        // JSON.toJSONString turns the app name into a quoted, escaped JavaScript string literal,
        // so quotes in the name cannot break the script.
        web_view.evaluateJavascript("document.querySelectorAll('.app-name').forEach(function(e){e.textContent="
                + JSON.toJSONString(getString(R.string.app_name)) + ";});", null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_agree:
                // The button is disabled before leaving, so a second tap before finish cannot
                // start the login screen again.
                btn_agree.setEnabled(false);
                GlobalData.isAgreementOk = true;
                ExtraFunction.StartDefaultLoginActivity(this);
                finish();
                break;
            case R.id.btn_refuse:
                finish();
                break;
        } 
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is always consumed here: it either finishes the activity or calls
            // goBack.
            case KeyEvent.KEYCODE_BACK:
                if(curr_url.equals(home_url)) {
                    finish();
                }else{
                    web_view.goBack();
                }
                return true;
        }

        // Every other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    Handler mHandle = new Handler();
    /**
     * Checks GlobalData.isNetSDKInit and reposts itself every 100 ms on mHandle until the flag is
     * true, then starts the default login screen and finishes.
     */
    Runnable mWaitInitRun = new Runnable() {
        @Override
        public void run() {
            if(GlobalData.isNetSDKInit)
            {
                ExtraFunction.StartDefaultLoginActivity(UserAnounceActivity.this);
                finish();
            }
            else{
                mHandle.postDelayed(this,100);

            }
        }
    };
}
