package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Lights and day/night switching of a cloud camera: light mode (smart dual light, infrared, white
 * light), work mode with the night hours of the timed mode, a switch to day or night at once, and
 * under "more settings" the sensitivity, the light's mode and brightness (with LED control) and its
 * delay (with LED delay).
 */
public class IRCutSettingIPCActivity extends AttrSettingActivity implements View.OnClickListener {
    public static final String ARG_LED_CTRL_SUPPORT = "ARG_LED_CTRL_SUPPORT";
    public static final String ARG_LED_DELAY_SUPPORT = "ARG_LED_DELAY_SUPPORT";

    private static final int MODE_TIMED = 3;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.btn_save)
    StateButton btn_save;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.rl_normal_setting)
    RelativeLayout rl_normal_setting;
    @BindView(R.id.le_work_mode_select)
    SjLineEdit le_work_mode_select;
    @BindView(R.id.sb_keep_color_on)
    SwitchButton sb_keep_color_on;
    @BindView(R.id.ircut_sensitivity_layout)
    LinearLayout ircut_sensitivity_layout;
    @BindView(R.id.le_ircut_sensitivity_editor)
    SjLineEdit le_ircut_sensitivity_editor;
    @BindView(R.id.ircut_day_night_time_layout)
    LinearLayout ircut_day_night_time_layout;
    @BindView(R.id.le_ircut_start_time)
    SjLineEdit le_ircut_start_time;
    @BindView(R.id.le_ircut_end_time)
    SjLineEdit le_ircut_end_time;
    @BindView(R.id.ircut_led_mode_layout)
    LinearLayout ircut_led_mode_layout;
    @BindView(R.id.ircut_led_delay_layout)
    LinearLayout ircut_led_delay_layout;
    @BindView(R.id.ircut_manual_ctrl_layout)
    LinearLayout ircut_manual_ctrl_layout;
    @BindView(R.id.btn_ircut_day_switch)
    StateButton btn_ircut_day_switch;
    @BindView(R.id.btn_ircut_night_switch)
    StateButton btn_ircut_night_switch;
    @BindView(R.id.le_ircut_led_mode)
    SjLineEdit le_ircut_led_mode;
    @BindView(R.id.le_ircut_led_option)
    SjLineEdit le_ircut_led_option;
    @BindView(R.id.led_brightness_mode_list_view)
    SegmentControl led_brightness_mode_list_view;
    @BindView(R.id.le_led_brightness_value)
    SjLineEdit le_led_brightness_value;
    @BindView(R.id.le_ircut_openled_delay)
    SjLineEdit le_ircut_openled_delay;
    @BindView(R.id.le_light_off_sensitivity)
    SjLineEdit le_light_off_sensitivity;
    @BindView(R.id.btn_more_settings)
    RelativeLayout btn_more_settings;
    @BindView(R.id.rl_intelligent_double_light)
    RelativeLayout rl_intelligent_double_light;
    @BindView(R.id.rl_infrared_mode)
    RelativeLayout rl_infrared_mode;
    @BindView(R.id.rl_white_light_mode)
    RelativeLayout rl_white_light_mode;
    @BindView(R.id.iv_intelligent_double_light)
    ImageView iv_intelligent_double_light;
    @BindView(R.id.iv_infrared_mode)
    ImageView iv_infrared_mode;
    @BindView(R.id.iv_white_light_mode)
    ImageView iv_white_light_mode;

    private final List<String> mModeNames = new ArrayList<>();
    private SjLineEdit[] mEdits;
    private final String[] mEditAttrs = {"Sensitivity", "StartTime", "EndTime", "LedMode", "LedOption",
            "Brightness", "LedDelay", "LightOffSensitivity"};
    private int mMode = 0;
    private int mLightMode = 0;
    private int mBrightnessMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ircut_setting_ipc);
        ButterKnife.bind(this);

        mModeNames.add(getString(R.string.ircut_mode_auto));
        mModeNames.add(getString(R.string.ircut_mode_day));
        mModeNames.add(getString(R.string.ircut_mode_night));
        mModeNames.add(getString(R.string.ircut_mode_timed));

        le_work_mode_select.initTextInput(R.string.ircut_work_mode).setContentEditable(false)
                .getInputEdit().setOnClickListener(this);
        mEdits = new SjLineEdit[]{le_ircut_sensitivity_editor, le_ircut_start_time, le_ircut_end_time, le_ircut_led_mode,
                le_ircut_led_option, le_led_brightness_value, le_ircut_openled_delay, le_light_off_sensitivity};
        int[] labels = {R.string.ircut_sensitivity, R.string.ircut_start_time, R.string.ircut_end_time, R.string.ircut_led_mode,
                R.string.ircut_led_option, R.string.led_brightness, R.string.led_delay, R.string.light_off_sensitivity};
        for (int i = 0; i < mEdits.length; i++) {
            mEdits[i].initTextInput(labels[i]);
        }

        if (!getIntent().getBooleanExtra(ARG_LED_CTRL_SUPPORT, false)) {
            ircut_led_mode_layout.setVisibility(View.GONE);
        }
        if (!getIntent().getBooleanExtra(ARG_LED_DELAY_SUPPORT, false)) {
            ircut_led_delay_layout.setVisibility(View.GONE);
        }
        led_brightness_mode_list_view.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                mBrightnessMode = index;
            }
        });
        rl_intelligent_double_light.setOnClickListener(this);
        rl_infrared_mode.setOnClickListener(this);
        rl_white_light_mode.setOnClickListener(this);
        btn_ircut_day_switch.setOnClickListener(this);
        btn_ircut_night_switch.setOnClickListener(this);
        btn_more_settings.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        initSetting(R.string.ircut_setting);
    }

    @Override
    protected int getCmd() {
        return LanSettingCtrl.CMD_GET_IRCUT_CFG;
    }

    @Override
    protected int setCmd() {
        return LanSettingCtrl.CMD_SET_IRCUT_CFG;
    }

    @Override
    protected void showConfig() {
        mMode = mConfig.getInt("Mode", 0);
        mLightMode = mConfig.getInt("LightMode", 0);
        mBrightnessMode = mConfig.getInt("BrightnessMode", 0);
        for (int i = 0; i < mEdits.length; i++) {
            mEdits[i].setContent(mConfig.get(mEditAttrs[i], ""));
        }
        sb_keep_color_on.setChecked(mConfig.getInt("KeepColor", 0) == 1);
        led_brightness_mode_list_view.setSelectedIndex(mBrightnessMode);
        showModes();
    }

    @Override
    protected void readConfig() {
        mConfig.set("Mode", mMode).set("LightMode", mLightMode).set("BrightnessMode", mBrightnessMode)
                .set("KeepColor", sb_keep_color_on.isChecked() ? 1 : 0);
        for (int i = 0; i < mEdits.length; i++) {
            mConfig.set(mEditAttrs[i], mEdits[i].getInputString().trim());
        }
    }

    private void showModes() {
        if (mMode >= 0 && mMode < mModeNames.size()) {
            le_work_mode_select.setContent(mModeNames.get(mMode));
        }
        ircut_day_night_time_layout.setVisibility(mMode == MODE_TIMED ? View.VISIBLE : View.GONE);
        iv_intelligent_double_light.setVisibility(mLightMode == 0 ? View.VISIBLE : View.INVISIBLE);
        iv_infrared_mode.setVisibility(mLightMode == 1 ? View.VISIBLE : View.INVISIBLE);
        iv_white_light_mode.setVisibility(mLightMode == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == le_work_mode_select.getInputEdit()) {
            TipDialogs.BottomMenu.show(this, mModeNames, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    mMode = index;
                    showModes();
                }
            });
            return;
        }
        switch (v.getId()) {
            case R.id.rl_intelligent_double_light:
                mLightMode = 0;
                showModes();
                break;
            case R.id.rl_infrared_mode:
                mLightMode = 1;
                showModes();
                break;
            case R.id.rl_white_light_mode:
                mLightMode = 2;
                showModes();
                break;
            case R.id.btn_ircut_day_switch:
                // 立即切换到白天或夜晚并下发
                mMode = 1;
                showModes();
                save();
                break;
            case R.id.btn_ircut_night_switch:
                mMode = 2;
                showModes();
                save();
                break;
            case R.id.btn_more_settings:
                rl_normal_setting.setVisibility(rl_normal_setting.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_save:
                save();
                break;
            default:
                break;
        }
    }
}
