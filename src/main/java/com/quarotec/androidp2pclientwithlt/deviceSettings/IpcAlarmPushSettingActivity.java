/*
 * Shows a device's alarm push notification types, each as a titled switch, and lets the user turn
 * each type on or off. onCreate binds the views, reads the device serial id from the intent, and
 * finishes at once if DeviceManager has no device for that id. Otherwise it shows a spinner and
 * fetches the notice list; the success callback inflates one row per item into a container. Each
 * row's switch sends its new state for that item's event id through CwUserClient.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

/**
 * Implements OnClickListener so the toolbar back button can use this activity as its click
 * handler.
 */
public class IpcAlarmPushSettingActivity extends SettingBaseActivity implements View.OnClickListener {

    private static final String TAG = "IpcAlarmPushSetting";
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    Typeface mIconfont;
    /**
     * Intent extra key under which the caller must pass the device uid; without a matching device
     * the screen closes.
     */
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    String mUid;
    DeviceManager.Device mMainDevice;
    @BindView(R.id.notice_list_container)
    LinearLayout notice_list_container;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipc_alarm_push_setting);
        // Binding has to come after setContentView, because the @BindView fields are looked up in
        // the layout that call installs.
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // The toolbar buttons show glyphs from an icon font asset, so the back button's text is an
        // icon string rather than a word.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.alarm_push_set));

        main_toolbar_iv_left.setOnClickListener(this);

        // A null extra or an unknown uid makes findDeviceFromUid return no device, and the
        // activity finishes before any network request is made.
        mUid = getIntent().getStringExtra(ARG_SERIAL_ID);
        mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mUid);
        if(mMainDevice == null){
            finish();
            return;
        }

        // The spinner stays visible until the notice-list request calls back, whether it succeeds
        // or fails.
        wait_spin_view.show();

        CwUserClient.getInstance().GetDeviceNoticeList(mUid, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse cwResponse) {
                wait_spin_view.hide();
                // Casts the response to the notice-list type, which assumes GetDeviceNoticeList
                // always delivers that subtype.
                CwUserClient.CwGetAlarmNoticeListResponse alarmListRsp = (CwUserClient.CwGetAlarmNoticeListResponse) cwResponse;
                for (CwUserClient.CwGetAlarmNoticeListResponse.CwAlarmNoticeListItem item : alarmListRsp.data) {
                    // Each row is inflated without a parent and attached to the container later,
                    // after its switch is set up.
                    View viewItem = LayoutInflater.from(IpcAlarmPushSettingActivity.this).inflate(R.layout.item_title_switch_, null);
                    TextView tvTitle = viewItem.findViewById(R.id.tv_title);
                    SwitchButton sbControl = viewItem.findViewById(R.id.sb_switch);
                    tvTitle.setText(item.eventName);
                    sbControl.setChecked(item.noticeEnabled);
                    // The event id is stored as the switch's tag, so the listener can tell which
                    // notice the toggled switch controls.
                    sbControl.setTag(item.eventId);
                    // The checked state is set before this listener is attached, so filling in the
                    // initial values does not send any requests.
                    sbControl.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                            String strEventId = (String) view.getTag();
                            // Sends the switch's current checked state; on failure only a toast
                            // appears, and the switch keeps the position the user chose.
                            CwUserClient.getInstance().SetDeviceNotice(mUid,
                                    strEventId,
                                    view.isChecked() ? true : false,
                                    new CwUserClient.SubscriberListener() {
                                        @Override
                                        public void onSuccess(CwUserClient.CwResponse cwResponse) {

                                        }

                                        @Override
                                        public void onFail(int errCode, String errMsg) {
                                            Toast.makeText(IpcAlarmPushSettingActivity.this, IpcAlarmPushSettingActivity.this.getString(R.string.operation_fail),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    });
                    // Rows are appended in the order the server returned them; the container is
                    // not cleared first, so a second load would add duplicate rows.
                    notice_list_container.addView(viewItem);
                }

            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // On failure the error code is only logged and the list stays empty; the user sees
                // no message.
                Log.d(TAG, "get notice list fail:" + errCode);
                wait_spin_view.hide();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Only the toolbar back button is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                Log.d(TAG, "onClick: 点击了后退");
                finish();
                break;
        }
    }

}
