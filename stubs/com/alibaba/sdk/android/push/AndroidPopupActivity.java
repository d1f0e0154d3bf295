// Stand-in for Alibaba Cloud push's AndroidPopupActivity: the activity a tapped push notification opens. It hands the
// notification's title, summary and extras (Intent extras "title", "summary" and "extraMap", a HashMap<String, String>)
// to onSysNoticeOpened once the screen is created.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_MAP = "extraMap";

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_TITLE)) return;
        Serializable extras = intent.getSerializableExtra(EXTRA_MAP);
        Map<String, String> map = extras instanceof Map ? (Map<String, String>) extras : new HashMap<String, String>();
        onSysNoticeOpened(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY), map);
    }
}
