package com.quarotec.aicamera;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.quarotec.androidp2pclientwithlt.CW.AlarmEventResp;
import com.quarotec.androidp2pclientwithlt.HomeActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import java.text.SimpleDateFormat;
import java.util.Map;

public class AliPopupMsgActivity extends AndroidPopupActivity implements View.OnClickListener {
    private final static String TAG = "AliPopupMsgActivity";
    private static final SimpleDateFormat dFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    String mMsgDetail = "";
    @BindView(R.id.btn_ok)
    StateButton btn_ok;
    @BindView(R.id.tv_alarm_dev_name)
    TextView tv_alarm_dev_name;

    @BindView(R.id.tv_alarm_type)
    TextView tv_alarm_type;

    @BindView(R.id.tv_alarm_time)
    TextView tv_alarm_time;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 1);
        StatusBarUtil.setLightMode(this);

        setContentView(R.layout.activity_alipopup_msg);

        // Must follow setContentView, because binding looks up btn_ok and the alarm views in the
        // inflated layout.
        ButterKnife.bind(this);

        btn_ok.setOnClickListener(this);
    }

    /**
     * Reloads on every start, so the alarm fields are refreshed each time the activity returns to
     * the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG,"onstart");
        loadAlarmData();

    }

    /**
     * Called when the user opens a system notification; the "pushBody" extra becomes the message
     * detail before the alarm data is reloaded.
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        Log.i(TAG, "Receive notification, title: " + title + ", content: " + summary + ", extraMap: " + extraMap);
        // A null extraMap throws here and is caught, leaving mMsgDetail unchanged.
        try {
            mMsgDetail = extraMap.get("pushBody");
            loadAlarmData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * mMsgDetail holds the alarm as the cloud's alarm events carry it (AlarmEventResp.AlarmItem);
     * without one the card keeps its texts.
     */
    void loadAlarmData(){
        AlarmEventResp.AlarmItem alarm = JSON.parseObject(mMsgDetail, AlarmEventResp.AlarmItem.class);
        if (alarm == null || alarm.extData == null) {
            return;
        }
        tv_alarm_dev_name.setText(alarm.extData.nickName);
        tv_alarm_type.setText(alarm.title);
        tv_alarm_time.setText(TimeUtils.millis2String(alarm.gmtCreate));
    }

    @Override
    public void onClick(View v) {
        // Opens HomeActivity, tagged with this class name as ARG_FROM, then closes this popup.
        if(v.getId() == R.id.btn_ok){
            Intent intent = new Intent(AliPopupMsgActivity.this,HomeActivity.class);
            intent.putExtra("ARG_FROM",AliPopupMsgActivity.class.getName());
            ActivityUtils.startActivity(intent);
            finish();
        }
    }
}
