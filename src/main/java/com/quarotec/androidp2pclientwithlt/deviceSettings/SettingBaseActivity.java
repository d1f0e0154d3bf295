package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.BaseActivity;
import com.quarotec.androidp2pclientwithlt.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.jaeger.library.StatusBarUtil;

/**
 * Base of the device setting screens; they reach the device through CurrentCtrl. The helpers
 * below serve screens whose layout includes simple_toolbar and a wait_spin_view.
 */
public class SettingBaseActivity extends BaseActivity {
    private LoadingSpinView mWaitView;
    private DialogTimeoutChecker mTimeoutChecker;

    /**
     * Back button and title of the toolbar; a wait_spin_view, if the layout has one, gets a 6 s
     * timeout that tells the user the device did not answer.
     */
    protected void initTitleBar(CharSequence title) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        Button back = findViewById(R.id.main_toolbar_iv_left);
        back.setTypeface(Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH));
        back.setText(R.string.icon_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        mWaitView = findViewById(R.id.wait_spin_view);
        if (mWaitView != null) {
            mTimeoutChecker = DialogTimeoutChecker.createChecker(this, mWaitView, new DialogTimeoutChecker.OnTimeOutListener() {
                @Override
                public void onTimeOut(Object arg) {
                    mWaitView.hide();
                    TipDialogs.showNormalInfoDialog(SettingBaseActivity.this, getString(R.string.error), getString(R.string.tip_set_timeout));
                }
            });
        }
    }

    protected void waitReply() {
        mWaitView.show();
        mTimeoutChecker.start(6 * 1000);
    }

    protected void replyCame() {
        mWaitView.hide();
        mTimeoutChecker.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeoutChecker != null) {
            mTimeoutChecker.stop();
        }
    }
}
