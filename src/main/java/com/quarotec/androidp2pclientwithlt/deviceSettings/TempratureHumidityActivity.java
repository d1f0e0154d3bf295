/*
 * Edits the device's temperature and humidity alarm: two enable switches and four integer limits,
 * each checked against a range the device supplies. onCreate builds mTempHumilityAlarm by parsing
 * the current controller's alarm from XML, then fills the widgets from it. On save, onClick
 * validates the inputs, writes them into that object and sends it as command 833 with
 * P2PSetDevConfig, while a 6-second DialogTimeoutChecker runs. If Event gets the 833 result first,
 * it stores the object on the controller and closes the screen. Otherwise onTimeOut reports
 * failure, and the controller's alarm keeps its old values.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_TemperatureHumilityAlarm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TempratureHumidityActivity extends SettingBaseActivity implements View.OnClickListener {

    private static final String TAG = "TempratureHumidity";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.sb_temp_open)
    SwitchButton sb_temp_open;
    @BindView(R.id.le_temp_lower)
    SjLineEdit le_temp_lower;
    @BindView(R.id.le_temp_upper)
    SjLineEdit le_temp_upper;

    @BindView(R.id.temperature_lower_range)
    TextView temperature_lower_range;

    @BindView(R.id.temperature_upper_range)
    TextView temperature_upper_range;

    @BindView(R.id.sb_humility_open)
    SwitchButton sb_humility_open;

    @BindView(R.id.le_humility_lower)
    SjLineEdit le_humility_lower;
    @BindView(R.id.le_humility_upper)
    SjLineEdit le_humility_upper;

    @BindView(R.id.humility_upper_range)
    TextView humility_upper_range;
    @BindView(R.id.humility_lower_range)
    TextView humility_lower_range;

    @BindView(R.id.btn_save)
    StateButton btn_save;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    Typeface mIconfont;

    /**
     * Created in onCreate and started on each accepted save. It is stopped by an 833 result or in
     * onDestroy.
     */
    DialogTimeoutChecker timeoutChecker = null;

    /**
     * Working alarm object that onClick writes into. It becomes the controller's
     * mTemperatureHumilityAlarm only after an 833 result arrives.
     */
    NetSDK_TemperatureHumilityAlarm mTempHumilityAlarm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temprature_humidity);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);

        StatusBarUtil.setLightMode(this);

        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.temp_and_humility);

        // Runs when a save gets no 833 result in time. It hides the spinner, restores the button
        // text and shows an error dialog, leaving the controller's alarm unchanged.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object o) {

                wait_spin_view.hide();

                btn_save.setText(R.string.save);
                TipDialogs.showNormalInfoDialog(TempratureHumidityActivity.this, getString(R.string.error), getString(R.string.setting_change_fail), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });

        // Built by serializing the controller's alarm to XML and parsing it back. The widgets are
        // filled from, and later edits written to, this parsed object.
        mTempHumilityAlarm = (NetSDK_TemperatureHumilityAlarm) NetSDK_TemperatureHumilityAlarm.fromXML(CurrentCtrl.getInstance().getCurrentCtrl().mTemperatureHumilityAlarm.toXMLString());

        // Any nonzero enable value switches it on.
        sb_temp_open.setChecked((mTempHumilityAlarm.temp_enable != 0));
        le_temp_lower.initTextInput(R.string.lower_limit);
        le_temp_lower.getLeftTextView().setTextSize(14);
        le_temp_lower.getInputEdit().setTextSize(14);
        // The signed flag allows negative temperatures; the humidity inputs below leave it off, so
        // they accept only unsigned digits.
        le_temp_lower.getInputEdit().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        le_temp_lower.setContent(String.valueOf(mTempHumilityAlarm.temp_lower_limit));

        le_temp_upper.initTextInput(R.string.upper_limit);
        le_temp_upper.getLeftTextView().setTextSize(14);
        le_temp_upper.getInputEdit().setTextSize(14);
        le_temp_upper.getInputEdit().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        le_temp_upper.setContent(String.valueOf(mTempHumilityAlarm.temp_upper_limit));

        // Both temperature limits share one allowed range, so both labels show the same text; for
        // example, range -20 to 60 shows "(-20 - 60)".
        temperature_lower_range.setText("(" + mTempHumilityAlarm.temp_range_lower + " - " + mTempHumilityAlarm.temp_range_upper + ")");
        temperature_upper_range.setText("(" + mTempHumilityAlarm.temp_range_lower + " - " + mTempHumilityAlarm.temp_range_upper + ")");

        sb_humility_open.setChecked((mTempHumilityAlarm.humidity_enable != 0));
        le_humility_lower.initTextInput(R.string.lower_limit);
        le_humility_lower.getLeftTextView().setTextSize(14);
        le_humility_lower.getInputEdit().setTextSize(14);
        le_humility_lower.getInputEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
        le_humility_lower.setContent(String.valueOf(mTempHumilityAlarm.humidity_lower_limit));

        le_humility_upper.initTextInput(R.string.upper_limit);
        le_humility_upper.getLeftTextView().setTextSize(14);
        le_humility_upper.getInputEdit().setTextSize(14);
        le_humility_upper.getInputEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
        le_humility_upper.setContent(String.valueOf(mTempHumilityAlarm.humidity_upper_limit));

        humility_lower_range.setText("(" + mTempHumilityAlarm.humidity_range_lower + " - " + mTempHumilityAlarm.humidity_range_upper + ")");
        humility_upper_range.setText("(" + mTempHumilityAlarm.humidity_range_lower + " - " + mTempHumilityAlarm.humidity_range_upper + ")");


        main_toolbar_iv_left.setOnClickListener(this);
        btn_save.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        // Pairs with register in onCreate.
        EventBus.getDefault().unregister(this);

        // Stops the checker and drops the reference; any exception is only logged, so the rest of
        // destruction is not interrupted.
        try {
            timeoutChecker.stop();
            timeoutChecker = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save: {

                // Empty fields are checked in this order: temperature upper, temperature lower,
                // humidity lower, humidity upper. The first empty one shakes and the save stops
                // there.
                if (le_temp_upper.getInputString().length() == 0) {
                    le_temp_upper.shake();
                    return;
                }
                if (le_temp_lower.getInputString().length() == 0) {
                    le_temp_lower.shake();
                    return;
                }

                if (le_humility_lower.getInputString().length() == 0) {
                    le_humility_lower.shake();
                    return;
                }

                if (le_humility_upper.getInputString().length() == 0) {
                    le_humility_upper.shake();
                    return;
                }

                int temp_upper_value = 0;
                int temp_lower_value = 0;

                int humi_upper_value = 0;
                int humi_lower_value = 0;

                // Non-numeric text (NumberFormatException) and values outside the device range
                // fall into the same catch, so both shake the field and show the out-of-range
                // toast. The range is inclusive: with range -20 to 60, 60 passes and 61 fails.
                try {
                    temp_upper_value = Integer.parseInt(le_temp_upper.getInputString());

                    if (temp_upper_value > mTempHumilityAlarm.temp_range_upper || temp_upper_value < mTempHumilityAlarm.temp_range_lower) {
                        throw new Exception("out range");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    le_temp_upper.shake();
                    ToastUtils.showShort(R.string.tip_out_of_range);
                    return;
                }

                try {
                    temp_lower_value = Integer.parseInt(le_temp_lower.getInputString());
                    if (temp_lower_value > mTempHumilityAlarm.temp_range_upper || temp_lower_value < mTempHumilityAlarm.temp_range_lower) {
                        throw new Exception("out range");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    le_temp_lower.shake();
                    ToastUtils.showShort(R.string.tip_out_of_range);
                    return;
                }

                try {
                    humi_upper_value = Integer.parseInt(le_humility_upper.getInputString());
                    if (humi_upper_value > mTempHumilityAlarm.humidity_range_upper || humi_upper_value < mTempHumilityAlarm.humidity_range_lower) {
                        throw new Exception("out range");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    le_humility_upper.shake();
                    ToastUtils.showShort(R.string.tip_out_of_range);
                    return;
                }
                try {
                    humi_lower_value = Integer.parseInt(le_humility_lower.getInputString());
                    if (humi_lower_value > mTempHumilityAlarm.humidity_range_upper || humi_lower_value < mTempHumilityAlarm.humidity_range_lower) {
                        throw new Exception("out range");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    le_humility_lower.shake();
                    ToastUtils.showShort(R.string.tip_out_of_range);
                    return;
                }

                // Equal limits pass; only an upper value below the lower one is rejected, for
                // example lower 30 with upper 25.
                if (temp_upper_value < temp_lower_value) {
                    le_temp_upper.shake();
                    ToastUtils.showShort(R.string.tip_limit_check_fail);
                    return;
                }

                if (humi_upper_value < humi_lower_value) {
                    le_humility_upper.shake();
                    ToastUtils.showShort(R.string.tip_limit_check_fail);
                    return;
                }

                // Fields are written only after every check passes, so a rejected save leaves
                // mTempHumilityAlarm unchanged.
                mTempHumilityAlarm.temp_enable = (sb_temp_open.isChecked()) ? 1 : 0;
                mTempHumilityAlarm.temp_upper_limit = temp_upper_value;
                mTempHumilityAlarm.temp_lower_limit = temp_lower_value;

                mTempHumilityAlarm.humidity_enable = sb_humility_open.isChecked() ? 1 : 0;
                mTempHumilityAlarm.humidity_upper_limit = humi_upper_value;
                mTempHumilityAlarm.humidity_lower_limit = humi_lower_value;

                mTempHumilityAlarm.addHead(false);

                // The checker starts before the request is sent, so the 6000 ms window covers the
                // whole exchange.
                timeoutChecker.start(6 * 1000L);
                wait_spin_view.show();

                // The reply comes back through Event as a LAN_SETTING_EXCHANGE_RESULT with cmd
                // 833.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(833, mTempHumilityAlarm.toXMLString());

            }
            break;

            case R.id.main_toolbar_iv_left:
                this.finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {

        switch (msg._msg_type) {
            case EventMsg.LAN_SETTING_EXCHANGE_RESULT:
                try {
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                    // Any 833 result is handled as success; the response body is not read.
                    if (result.cmd == 833) {

                        wait_spin_view.hide();
                        timeoutChecker.stop();

                        btn_save.setText(R.string.save);
                        Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                        // Because the controller now holds the edited object, reopening this
                        // screen parses the saved values in onCreate.
                        CurrentCtrl.getInstance().getCurrentCtrl().mTemperatureHumilityAlarm = mTempHumilityAlarm;

                        // Closing here ends the screen's work. onDestroy then unregisters from the
                        // bus and stops the checker again.
                        finish();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
