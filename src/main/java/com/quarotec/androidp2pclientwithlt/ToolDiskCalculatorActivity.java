package com.quarotec.androidp2pclientwithlt;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;

/**
 * The disk space that continuous recording needs: channels x bit rate (kbps) x days, in GB.
 */
public class ToolDiskCalculatorActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_channels;
    private EditText et_bitrate;
    private EditText et_days;
    private TextView tv_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_disk_calculator);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        Button main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        main_toolbar_iv_left.setTypeface(Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH));
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.disk_calculator);

        et_channels = findViewById(R.id.et_disk_channels);
        et_bitrate = findViewById(R.id.et_disk_bitrate);
        et_days = findViewById(R.id.et_disk_days);
        tv_result = findViewById(R.id.tv_disk_result);
        findViewById(R.id.btn_disk_calc).setOnClickListener(this);
    }

    private void calculate() {
        String channels = et_channels.getText().toString();
        String bitrate = et_bitrate.getText().toString();
        String days = et_days.getText().toString();
        if (TextUtils.isEmpty(channels) || TextUtils.isEmpty(bitrate) || TextUtils.isEmpty(days)) {
            Toast.makeText(this, R.string.disk_calc_fill_all, Toast.LENGTH_SHORT).show();
            return;
        }
        // kbps -> bytes per second, over whole days of recording.
        double bytes = Long.parseLong(channels) * Long.parseLong(bitrate) * 1000 / 8.0 * 24 * 3600 * Long.parseLong(days);
        tv_result.setText(getString(R.string.disk_calc_result, bytes / 1000 / 1000 / 1000));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        } else if (view.getId() == R.id.btn_disk_calc) {
            calculate();
        }
    }
}
