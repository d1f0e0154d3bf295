package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.BaseActivity;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.P2pLanSearchFragment;
import com.quarotec.androidp2pclientwithlt.R;
import com.jaeger.library.StatusBarUtil;

/**
 * Holds P2pLanSearchFragment: the cameras found on the LAN, one tap to bind.
 */
public class LanSearchP2pDevsActivity extends BaseActivity implements View.OnClickListener {

    Typeface mIconfont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_search_p2p_devs);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        Button main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.add_lan_device);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.lan_search_container, new P2pLanSearchFragment())
                    .commit();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }
}
