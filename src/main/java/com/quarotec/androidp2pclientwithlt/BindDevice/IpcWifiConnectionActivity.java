package com.quarotec.androidp2pclientwithlt.BindDevice;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.BaseActivity;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

/**
 * The camera ARG_BIND_GID has joined the Wi-Fi and answered on the LAN; next binds it
 * (BindDevFinalActivity).
 */
public class IpcWifiConnectionActivity extends BaseActivity implements View.OnClickListener {

    public static final String ARG_BIND_GID = "ARG_BIND_GID";

    Typeface mIconfont;
    String mGid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipc_wifi_connection);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        mGid = getIntent().getStringExtra(ARG_BIND_GID);

        Button main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        TextView tv_gid = findViewById(R.id.tv_connected_gid);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.wifi_configuration);
        tv_gid.setText(mGid);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_next: {
                Intent intent = new Intent(this, BindDevFinalActivity.class);
                intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, mGid);
                ActivityUtils.startActivity(intent);
                finish();
            }
            break;
        }
    }
}
