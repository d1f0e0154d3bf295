/*
 * Shows each storage device reported by the current LanSettingCtrl as a pie chart of used and free
 * space, and lets the user format one device. onCreate first draws the list the controller already
 * holds, then sends command 1014. Each LAN_SETTING_EXCHANGE_RESULT for 1014 arrives in Event,
 * where it is parsed as NetSDK_Storage_Info, filtered into StorageInfo rows and passed to
 * loadStorageList, which rebuilds every row view. A format click sets mWorkingFormatDev and
 * oldPercent, and sets mInFormatState once formatStorage accepts the request. While that flag is
 * set, 1014 results only check the chosen device for completion.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_Storage_Info;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StorageListActivity extends SettingBaseActivity implements View.OnClickListener {

    private static final String TAG = "StorageListActivity";
    /**
     * Intent extra read as an int in onCreate, with -1 as the default. A missing or negative value
     * makes the activity call finish(); only the sign is checked.
     */
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    Typeface mIconfont;

    @BindView(R.id.id_storage_list_container)
    LinearLayout storage_list_container;

    @BindView(R.id.ptr_frame_layout)
    SwipeRefreshLayout ptr_frame_layout;

    @BindView(R.id.empty_view)
    RelativeLayout empty_view;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    /**
     * Controller taken from CurrentCtrl in onCreate. It sends the 1014 queries and format requests
     * and holds mStorageInfo, which Event replaces with each parsed result.
     */
    LanSettingCtrl mSettingCtrl;

    /**
     * Set to true only after formatStorage succeeds. It goes back to false when the device's free
     * ratio rises above oldPercent, or when the spinner times out. While it is true, Event neither
     * redraws the list nor stops the refresh indicator.
     */
    private boolean mInFormatState = false;
    /**
     * DevName of the row whose format button was clicked last. Event compares each parsed DevName
     * against it with equals.
     */
    private String mWorkingFormatDev = "";
    /**
     * Free/Total ratio of the device at the moment its format button was clicked; for example,
     * Free 200 and Total 1000 give 0.2. Formatting counts as finished when a mounted reading
     * exceeds this ratio. A FORMAT_DEVICE_RESULT with body 1 lowers it to -1, so the next mounted
     * reading with Total above zero finishes it.
     */
    private float oldPercent = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_list);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.storage_list));

        main_toolbar_iv_left.setOnClickListener(this);

        Intent i = getIntent();

        int c = i.getIntExtra(ARG_LAN_OR_P2P, -1);

        if(c < 0)
        {
            finish();
        }

        // Without a controller the method returns here, so the refresh listener is never set and
        // nothing is drawn or queried.
        mSettingCtrl = CurrentCtrl.getInstance().getCurrentCtrl();

        if(mSettingCtrl == null){
            return;
        }

        ptr_frame_layout.setColorSchemeResources(R.color.blue_0);
        // The indicator this starts is turned off only by a 1014 result handled outside format
        // mode.
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSettingCtrl.P2PSystemControl(1014, "");
            }
        });

        // Cached data is drawn first so the screen is filled while the request below is answered.
        // The answer then replaces all rows.
        loadStorageList(mSettingCtrl.getStorageInfo());

        mSettingCtrl.P2PSystemControl(1014, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");

        wait_spin_view.hide();
        // Pairs with register in onCreate; after this, Event receives nothing.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

            case R.id.main_toolbar_iv_left:
                this.finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {

        switch (msg._msg_type)
        {
            case EventMsg.LAN_SETTING_EXCHANGE_RESULT:
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)msg._msg_body;
                if(result.cmd == 1014)
                {


                    try{
                        // If parsing or the cast fails, the outer catch only logs it, and nothing
                        // on screen changes, including the refresh indicator.
                        NetSDK_Storage_Info storage_info = (NetSDK_Storage_Info) new NetSDK_Storage_Info().fromXML(result.response);
                        Log.d(TAG, "storage_info get");
                        List<StorageInfo> list = new ArrayList<>();
                        for (NetSDK_Storage_Info.DeviceInfo deviceInfo : storage_info.m_dev_list) {
                            // Each device is converted in its own try. A non-numeric Total or Free
                            // makes Integer.valueOf throw, which drops only that device.
                            try {
                                StorageInfo sinfo = new StorageInfo();
                                sinfo.DevName = deviceInfo.DevName;
                                // Any Mounted string other than "0" counts as mounted.
                                sinfo.Mounted = !deviceInfo.Mounted.equals("0");
                                sinfo.Total = Integer.valueOf(deviceInfo.Total);
                                sinfo.Free = Integer.valueOf(deviceInfo.Free);
                                // Devices with Total of zero or less are dropped. Kept devices are
                                // marked unmounted when Free is out of range, for example Free
                                // 1200 or Free 0 with Total 1000. This keeps Total above zero for
                                // the divisions that follow.
                                if (sinfo.Total > 0) {
                                    if (sinfo.Free > sinfo.Total){ //echo total free 出错的情况
                                        sinfo.Mounted = false;
                                    }
                                    else if(sinfo.Free <= 0) {//Free有异常的情况
                                        sinfo.Mounted = false;
                                    }
                                    list.add(sinfo);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // During formatting only mWorkingFormatDev is examined; the other devices
                        // and the drawn list stay as they were.
                        if(mInFormatState )
                        {
                            for (StorageInfo info : list) {
                                if(info.DevName.equals(mWorkingFormatDev))
                                {
                                    Log.d(TAG, mWorkingFormatDev + " Mounted:" + info.Mounted + " free:" + info.Free);
                                    if(info.Mounted && info.Total > 0)
                                    {


                                        // Worked example: oldPercent is 0.2 (Free 200, Total
                                        // 1000), and a reading of Free 990 gives 0.99 > 0.2, so
                                        // formatting is complete. A ratio at or below 0.2 changes
                                        // nothing, and the spinner keeps polling. The float cast
                                        // avoids integer division, which would yield 0.
                                        if((float)info.Free/info.Total > oldPercent ){
                                            //格式化完成
                                            mInFormatState = false;
                                            wait_spin_view.hide();
                                            loadStorageList(list);
                                            mSettingCtrl.mStorageInfo = storage_info;
                                            TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.format_success), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            });
                                        }


                                    }

                                    // Only the first row with a matching DevName is checked.
                                    break;
                                }
                            }
                        }
                        else {

                            // Outside format mode, each result ends a pull-to-refresh, rebuilds
                            // all rows and replaces the controller's cached storage info.
                            ptr_frame_layout.setRefreshing(false);
                            try{
                                loadStorageList(list);
                                mSettingCtrl.mStorageInfo = storage_info;
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;

            case EventMsg.SETTING_SET_FAIL:
                // Shown for every SETTING_SET_FAIL whatever mInFormatState is; the flag and the
                // spinner are left as they are.
                TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.format_fail), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                break;

            case EventMsg.FORMAT_DEVICE_RESULT:
                try {
                    // The body must be an Integer. Any other type throws, and the exception is
                    // only logged.
                    if (((Integer)msg._msg_body).intValue() == 1) {
                        oldPercent = -1;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Removes every row, then inflates one per StorageInfo with a title, a used/free pie, capacity
     * text and a format button. Each row is built inside its own try, so a row that throws (for
     * example integer division by a Total of 0) is skipped and the rest are still added.
     */
    void loadStorageList(List<StorageInfo> list)
    {
        storage_list_container.removeAllViews();
        for(int i = 0; i < list.size(); i++)
        {
            StorageInfo info = list.get(i);

            try {
                int free_percent = info.Free * 100 / info.Total;

                Log.d(TAG, "info.Free:" + info.Free);
                Log.i(TAG, "info.Total:" + info.Total);

                float used = info.Total - info.Free;

                String right_str;

                if (!info.Mounted)
                {
                    right_str = getString(R.string.not_mounted);
                }
                else{

                    // Total divided by 1024, shown with one decimal; for example, 30720 gives
                    // "30.0 G". Unmounted devices get the not-mounted text instead.
                    float sd_total = (float) info.Total / 1024;

                    right_str = getString(R.string.sd_total) + String.format("%.1f G", sd_total);
                }

                String tv_title = getString(R.string.storage_l) + " " + info.DevName;

                View view = LayoutInflater.from(this).inflate(R.layout.item_of_storage_list, null);

                TextView tv_title_view = view.findViewById(R.id.tv_title);

                PieChart pie_chat_usage = view.findViewById(R.id.pie_chat_usage);

                StateButton btn_format = view.findViewById(R.id.btn_format);

                tv_title_view.setText(tv_title);

                // Entries go in the order used, then free, matching by index the two colors added
                // below.
                List<PieEntry> values = new ArrayList<>();
                values.add(new PieEntry(used,getString(R.string.sd_used)));
                values.add(new PieEntry(info.Free, getString(R.string.sd_free)));

                List<Integer> colors = new ArrayList<>();

                colors.add(getResources().getColor(R.color.store_used_color));
                colors.add(getResources().getColor(R.color.store_free_color));
                PieDataSet dataSet = new PieDataSet(values, "");
                dataSet.setColors(colors);


                dataSet.setDrawValues(true);
                dataSet.setValueTextSize(14);
                dataSet.setValueTextColor(Color.WHITE);

                PieData pieData = new PieData(dataSet);
                // With setUsePercentValues(true), each slice's share of the total goes to the
                // PercentFormatter, so labels show percentages rather than raw amounts.
                pieData.setValueFormatter(new PercentFormatter(pie_chat_usage));

                pie_chat_usage.setDrawHoleEnabled(false);
                pie_chat_usage.setRotationAngle(-90f);
                pie_chat_usage.setUsePercentValues(true);
                pie_chat_usage.setData(pieData);
                pie_chat_usage.setDrawEntryLabels(false);
                pie_chat_usage.getDescription().setEnabled(false);

                TextView tv_capacity = view.findViewById(R.id.tv_capacity);
                // The capacity text is filled in only when the user taps it.
                tv_capacity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_capacity.setText(right_str);
                    }
                });


                // The row's StorageInfo is stored in the button tag, and the listener reads it
                // back from the clicked view.
                btn_format.setTag(info);

                btn_format.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        StorageInfo info_tag = (StorageInfo) v.getTag();

                        mWorkingFormatDev = info_tag.DevName;
                        // Both values are set before the confirm dialog, so they change even if
                        // the user cancels. In that case mInFormatState stays false and Event
                        // ignores them.
                        oldPercent = (float) info_tag.Free/info_tag.Total;

                        TipDialogs.showQuestionDialog(StorageListActivity.this, getString(R.string.tip), getString(R.string.format_tip), getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Format mode starts only when formatStorage returns true; a false
                                // return shows nothing.
                                if( mSettingCtrl.formatStorage(mWorkingFormatDev))
                                {
                                    mInFormatState = true;
                                    wait_spin_view.show(30, 5, new LoadingSpinView.OnLoadingStatusListener() {
                                        @Override
                                        public void onLoadingInterval() {

                                            // Each interval sends 1014 again so Event can check
                                            // whether the free ratio has risen.
                                            mSettingCtrl.P2PSystemControl(1014, "");
                                        }

                                        @Override
                                        public void onLoadingTimeout() {

                                            // Format mode is cleared before the last query, so its
                                            // result takes the normal branch and redraws the list.
                                            mInFormatState = false;

                                            mSettingCtrl.P2PSystemControl(1014, "");

                                            TipDialogs.showNormalInfoDialog(StorageListActivity.this, getString(R.string.warn), getString(R.string.format_storage_timeout), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            });
                                        }

                                        @Override
                                        public void onLoadingRemainTime(int time) {

                                        }
                                    });
                                }
                            }
                        }, getString(R.string.cancel));
                    }
                });

                storage_list_container.addView(view);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        }


        // Uses the size of the list passed in, even if some of its rows failed to build.
        if(list.size() > 0){
            empty_view.setVisibility(View.GONE);
        }
        else{
            empty_view.setVisibility(View.VISIBLE);
        }
    }


}
