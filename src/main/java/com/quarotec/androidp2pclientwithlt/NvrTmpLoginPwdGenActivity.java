package com.quarotec.androidp2pclientwithlt;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.utils.EncryptionUtils;
import com.jaeger.library.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The temporary login password of the NVR whose serial number (ARG_SERIAL_NUM) was scanned: the
 * last 6 characters of the MD5 of the serial number and today's date, so it changes every day.
 */
public class NvrTmpLoginPwdGenActivity extends BaseActivity implements View.OnClickListener {
    public static final String ARG_SERIAL_NUM = "ARG_SERIAL_NUM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_tmp_pwd);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        Button main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        main_toolbar_iv_left.setTypeface(Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH));
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.nvr_tmp_pwd);

        String serial = getIntent().getStringExtra(ARG_SERIAL_NUM);
        TextView tv_serial = findViewById(R.id.tv_nvr_serial);
        TextView tv_pwd = findViewById(R.id.tv_nvr_tmp_pwd);
        tv_serial.setText(getString(R.string.nvr_tmp_pwd_serial, serial));
        try {
            String md5 = EncryptionUtils.md5(serial + new SimpleDateFormat("yyyyMMdd").format(new Date()));
            tv_pwd.setText(getString(R.string.nvr_tmp_pwd_value, md5.substring(md5.length() - 6)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }
}
