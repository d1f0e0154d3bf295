package com.quarotec.androidp2pclientwithlt;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;

/**
 * A page titled ARG_TITLE that shows ARG_URL in a WebView; back steps through the page history
 * first.
 */
public class WebPageActivity extends BaseActivity implements View.OnClickListener {

    public static final String ARG_URL = "ARG_URL";
    public static final String ARG_TITLE = "ARG_TITLE";

    Typeface mIconfont;
    Button main_toolbar_iv_left;
    Button main_toolbar_iv_right;
    TextView toolbar_title;
    WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        main_toolbar_iv_right = findViewById(R.id.main_toolbar_iv_right);
        toolbar_title = findViewById(R.id.toolbar_title);
        web_view = findViewById(R.id.web_view);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setVisibility(View.INVISIBLE);

        toolbar_title.setText(getIntent().getStringExtra(ARG_TITLE));

        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getPageUrl());
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra(ARG_URL);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
