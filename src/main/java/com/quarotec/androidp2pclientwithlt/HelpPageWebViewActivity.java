package com.quarotec.androidp2pclientwithlt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * The help page, or the page in ARG_URL. With ARG_SHOW_USER_FEEDBACK_BTN the toolbar offers the
 * user feedback screen.
 */
public class HelpPageWebViewActivity extends WebPageActivity {

    public static final String ARG_SHOW_USER_FEEDBACK_BTN = "ARG_SHOW_USER_FEEDBACK_BTN";
    public static final String HELP_PAGE_URL = "https://app.example/help";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(getIntent().getStringExtra(ARG_TITLE))) {
            toolbar_title.setText(R.string.help_page);
        }
        if (getIntent().getBooleanExtra(ARG_SHOW_USER_FEEDBACK_BTN, false)) {
            main_toolbar_iv_right.setVisibility(View.VISIBLE);
            main_toolbar_iv_right.setText(R.string.bug_report);
            main_toolbar_iv_right.setOnClickListener(this);
        }
    }

    @Override
    protected String getPageUrl() {
        String url = super.getPageUrl();
        return TextUtils.isEmpty(url) ? HELP_PAGE_URL : url;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_right) {
            ActivityUtils.startActivity(UserFeedbackActivity.class);
        } else {
            super.onClick(view);
        }
    }
}
