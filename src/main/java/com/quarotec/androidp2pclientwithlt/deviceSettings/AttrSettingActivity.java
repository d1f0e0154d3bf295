package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen for one AttrConfig setting of the current device: reads it with getCmd(), shows each
 * attribute in the view bound to it, and sends the edited copy with setCmd().
 */
public abstract class AttrSettingActivity extends SettingBaseActivity {
    protected LanSettingCtrl mCtrl;
    protected AttrConfig mConfig;
    private final List<Object[]> mFields = new ArrayList<>();

    protected abstract int getCmd();

    protected abstract int setCmd();

    /**
     * Sets up the toolbar, the views given by bind calls in the subclass before this, and asks the
     * device for the setting.
     */
    protected void initSetting(int titleRes) {
        initTitleBar(getString(titleRes));
        EventBus.getDefault().register(this);

        mCtrl = CurrentCtrl.getInstance().getCurrentCtrl();
        if (mCtrl == null) {
            finish();
            return;
        }
        waitReply();
        mCtrl.P2PGetDevConfig(getCmd(), null);
    }

    /**
     * An EditText shows the text, a CompoundButton "1" as checked, a SeekBar the number.
     */
    protected void bind(int viewId, String attr) {
        mFields.add(new Object[]{findViewById(viewId), attr, null});
    }

    /**
     * The attribute is the index of the checked one of the buttons.
     */
    protected void bindRadio(int groupId, String attr, int... buttonIds) {
        mFields.add(new Object[]{findViewById(groupId), attr, buttonIds});
    }

    protected void showConfig() {
        for (Object[] f : mFields) {
            View v = (View) f[0];
            String attr = (String) f[1];
            if (v instanceof EditText) {
                ((EditText) v).setText(mConfig.get(attr, ""));
            } else if (v instanceof CompoundButton) {
                ((CompoundButton) v).setChecked(mConfig.getInt(attr, 0) == 1);
            } else if (v instanceof SeekBar) {
                ((SeekBar) v).setProgress(mConfig.getInt(attr, 0));
            } else if (v instanceof RadioGroup) {
                int[] ids = (int[]) f[2];
                int index = mConfig.getInt(attr, 0);
                if (index >= 0 && index < ids.length) {
                    ((RadioGroup) v).check(ids[index]);
                }
            }
        }
    }

    protected void readConfig() {
        for (Object[] f : mFields) {
            View v = (View) f[0];
            String attr = (String) f[1];
            if (v instanceof EditText) {
                mConfig.set(attr, ((EditText) v).getText().toString().trim());
            } else if (v instanceof CompoundButton) {
                mConfig.set(attr, ((CompoundButton) v).isChecked() ? 1 : 0);
            } else if (v instanceof SeekBar) {
                mConfig.set(attr, ((SeekBar) v).getProgress());
            } else if (v instanceof RadioGroup) {
                int[] ids = (int[]) f[2];
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] == ((RadioGroup) v).getCheckedRadioButtonId()) {
                        mConfig.set(attr, i);
                    }
                }
            }
        }
    }

    /**
     * Sends the views' values; does nothing before the setting has been read.
     */
    protected void save() {
        if (mConfig == null) {
            return;
        }
        readConfig();
        waitReply();
        mCtrl.P2PSetDevConfig(setCmd(), mConfig.toXMLString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type == EventMsg.LAN_SETTING_EXCHANGE_RESULT) {
            EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
            if (result.cmd == getCmd()) {
                replyCame();
                mConfig = result.response == null ? null : AttrConfig.fromXML(result.response);
                if (mConfig == null) {
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.dev_no_support),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                } else {
                    showConfig();
                }
            } else if (result.cmd == setCmd()) {
                replyCame();
                Toast.makeText(this, R.string.set_success, Toast.LENGTH_SHORT).show();
            }
        } else if (msg._msg_type == EventMsg.SETTING_SET_FAIL) {
            replyCame();
            TipDialogs.showNormalInfoDialog(this, getString(R.string.error), getString(R.string.setting_change_fail));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
