/*
 * Shows one device's alarm events, fetched from the cloud, newest first, and opens playback or a
 * picture when one is tapped. Events are fetched in 4-hour windows that step back in time from a
 * moving upper bound. A chain of queries runs until 30 events are gathered or a lower time bound
 * is reached, and scrolling to the bottom starts the next chain. Raw results build up in
 * mAlarmList, and each fetch, picture lookup or filter change rebuilds mFilteredAlarmList, which
 * the adapter shows. isLoading stops chains from overlapping, and mLoadGeneration makes replies
 * from a chain cut off by a new date choice be ignored.
 */
package com.quarotec.androidp2pclientwithlt;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.CW.AlarmEventResp;
import com.quarotec.androidp2pclientwithlt.adapters.AlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.ext.Divider;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles toolbar, filter and calendar clicks itself, and is the load-more listener of the refresh
 * layout.
 */
public class AlarmListActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener
{
    /**
     * Intent extra keys read once in onCreate; a caller starting this screen must use these exact
     * keys.
     */
    public static final String ARG_GID = "ARG_GID";
    public static final String ARG_REPLAY_SPEED = "ARG_REPLAY_SPEED";
    public static final String ARG_USERNAME = "ARG_USERNAME";
    public static final String ARG_PWD = "ARG_PWD";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_IS_BUY_CLOUD = "ARG_IS_BUY_CLOUD";
    public static final String ARG_IS_SHARED_BY_OTHER = "ARG_IS_SHARED_BY_OTHER";

    /**
     * These values double as the popup menu item ids, so a tapped item's id can be stored in
     * mFilterType as it is.
     */
    private static final int FILTER_ALL = 0;
    private static final int FILTER_MOTION = 1;
    private static final int FILTER_IO = 2;
    private static final int FILTER_OTHER = 3;
    private static final int FILTER_HUMAN = 4;

    @BindView(R.id.id_alarmListView)
    RecyclerView alarmListView;

    /**
     * Every event fetched so far for the current date range, in insertion order; cleared only when
     * a new day is picked.
     */
    List<AlarmListAdapter.DeviceAlarm>  mAlarmList = new LinkedList<>();
    /**
     * What the adapter shows: a filtered, time-sorted view of mAlarmList that is refilled in place
     * on every change.
     */
    LinkedList<AlarmListAdapter.DeviceAlarm>  mFilteredAlarmList = new LinkedList<>();
    AlarmListAdapter mAdapter;
    String mGid = "";
    boolean mReplaySpeed = false;
    String mUsername = "";
    String mPassword = "";
    String mTitle = "";
    boolean mIsBuyCloud = false;
    boolean mIsShared = false;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right_ll)
    LinearLayout main_toolbar_iv_right_ll;
    @BindView(R.id.right_arrow)
    ResizableImageView right_arrow;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.ll_loading_indicator)
    LinearLayout ll_loading_indicator;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.fb_select_date)
    FloatingActionButton fb_select_date;
    @BindView(R.id.tv_calendar)
    TextView tv_calendar;
    @BindView(R.id.iv_calendar)
    ImageView iv_calendar;
    @BindView(R.id.empty_view)
    RelativeLayout empty_view;

    Typeface mIconfont;

    /**
     * Lets loadFilteredList hide the loading indicator on its first run only.
     */
    boolean mIsFirstLoad = true;
    int mFilterType = FILTER_ALL;
    long lastItemClickTime = 0;
    /**
     * Last moment of today, one second before the next day starts.
     */
    long mTodayEndTime = 0;
    /**
     * Lower bound for loading: the chain of queries and load-more both stop once mCurrentLoadTime
     * reaches it.
     */
    long mEndLoadTime = 0;

    /**
     * Upper end, in milliseconds, of the next 4-hour window to query; each query moves it back by
     * the window's length.
     */
    long mCurrentLoadTime;

    private long startTime;
    private long endTime;
    private long selectStartTime;
    private long selectEndTime;

    private final String TAG = "AlarmListActivity";
    boolean mFirstLoad = true;

    String mSelectStartTime;
    String mSelectEndTime;

    private long mCurrentZeroTime;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Layout first, then ButterKnife, so that the @BindView fields are set before any of them
        // is used below.
        setContentView(R.layout.activity_alarm_list);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so Event receives messages only while the
        // activity exists.
        EventBus.getDefault().register(this);

        // The icon font turns the toolbar buttons' text into glyphs; R.string.icon_back is shown
        // as a back arrow through it.
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.alarm_list);

        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        right_arrow.setOnClickListener(this);
        fb_select_date.setOnClickListener(this);
        tv_calendar.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);

        alarmListView.setLayoutManager(new LinearLayoutManager(this));
        // A missing gid becomes an empty string so that later queries and intent extras never get
        // null for it.
        mGid = getIntent().getStringExtra(ARG_GID);
        if(mGid==null)
        {
            mGid = "";
        }
        Log.d(TAG, "Load alarm list of " + mGid);
        mReplaySpeed = getIntent().getBooleanExtra(ARG_REPLAY_SPEED, false);
        mUsername = getIntent().getStringExtra(ARG_USERNAME);
        mPassword = getIntent().getStringExtra(ARG_PWD);
        mTitle = getIntent().getStringExtra(ARG_TITLE);
        mIsBuyCloud = getIntent().getBooleanExtra(ARG_IS_BUY_CLOUD, false);
        mIsShared = getIntent().getBooleanExtra(ARG_IS_SHARED_BY_OTHER, false);
        // The device title prefixes the screen title when given; otherwise it is set to empty for
        // the playback intents.
        if(mTitle!=null) {
            toolbar_title.setText(mTitle + " " + getString(R.string.alarm_list));
        }
        else
        {
            mTitle = "";
        }

        // The adapter is given mFilteredAlarmList itself, which is why loadFilteredList clears and
        // refills that list rather than replacing it.
        mAdapter = new AlarmListAdapter(this, mFilteredAlarmList);
        alarmListView.setAdapter(mAdapter);
        alarmListView.addItemDecoration(Divider.builder()
                .color(getResources().getColor(R.color.splitter_line1))
                .height(0)
                .build());
        // Position indexes mFilteredAlarmList, the list the adapter shows, not mAlarmList.
        mAdapter.setOnItemClickListener(new AlarmListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final AlarmListAdapter.DeviceAlarm alarm = mFilteredAlarmList.get(position);
                // Devices shared by another user only open the alarm's picture in a viewer, with a
                // toast when the alarm has no picture URL.
                if(mIsShared)
                {
                    if(TextUtils.isEmpty(alarm.picUrl))
                    {
                        Toast.makeText(AlarmListActivity.this, R.string.no_preview_pic, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Intent intent = new Intent(AlarmListActivity.this, ImageViewerActivity.class);
                        intent.putExtra("ARG_IMG_PATH", alarm.picUrl);
                        ActivityUtils.startActivity(intent);

                    }
                }
                else {
                    // Cloud info cached from an earlier query is used right away; otherwise it is
                    // fetched first and the choice is made in the callback, and nothing opens if
                    // that fetch fails.
                    final CwCloudClient.DeviceCloudInfo info = CwCloudClient.getInstance().GetCloudInfoFromHistory(mGid);
                    if (info == null) {
                        CwCloudClient.getInstance().GetCloudInfo(mGid, new CwUserClient.SubscriberListener() {
                            @Override
                            public void onSuccess(CwUserClient.CwResponse response) {
                                // A cloud status of 1 opens cloud playback with title, gid and
                                // time; any other value opens SD-card playback, which also needs
                                // the speed flag and device credentials. Both start at the tapped
                                // alarm's time.
                                int cloudStatus = ((CwCloudClient.DeviceCloudInfo) response).getCloudStatus();
                                if (cloudStatus == 1) {
                                    Intent intent = new Intent(AlarmListActivity.this, LT_CloudPlaybackActivity.class);
                                    intent.putExtra("ARG_TITLE", mTitle);
                                    intent.putExtra("ARG_GID", mGid);
                                    intent.putExtra("ARG_WANT_PLAY_TIME", alarm.alarmTime);
                                    ActivityUtils.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(AlarmListActivity.this, LTSDCardPlaybackActivity.class);
                                    intent.putExtra("ARG_PLAY_TITLE", mTitle);
                                    intent.putExtra("ARG_SERIAL_ID", mGid);
                                    intent.putExtra("ARG_REPLAY_SPEED", mReplaySpeed);
                                    intent.putExtra("ARG_PLAY_USERNAME", mUsername);
                                    intent.putExtra("ARG_PLAY_PASSWORD", mPassword);
                                    intent.putExtra("ARG_WANT_PLAY_TIME", alarm.alarmTime);
                                    ActivityUtils.startActivity(intent);
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorMessage) {

                            }
                        });
                    } else {
                        // Same choice as in the fetch callback above, made with the cached info.
                        if (info.getCloudStatus() == 1) {
                            //云录像
                            Intent intent = new Intent(AlarmListActivity.this, LT_CloudPlaybackActivity.class);
                            intent.putExtra("ARG_TITLE", mTitle);
                            intent.putExtra("ARG_GID", mGid);
                            intent.putExtra("ARG_WANT_PLAY_TIME", alarm.alarmTime);
                            ActivityUtils.startActivity(intent);
                        } else {
                            //设备录像
                            Intent intent = new Intent(AlarmListActivity.this, LTSDCardPlaybackActivity.class);
                            intent.putExtra("ARG_PLAY_TITLE", mTitle);
                            intent.putExtra("ARG_SERIAL_ID", mGid);
                            intent.putExtra("ARG_REPLAY_SPEED", mReplaySpeed);
                            intent.putExtra("ARG_PLAY_USERNAME", mUsername);
                            intent.putExtra("ARG_PLAY_PASSWORD", mPassword);
                            intent.putExtra("ARG_WANT_PLAY_TIME", alarm.alarmTime);
                            ActivityUtils.startActivity(intent);
                        }
                    }
                }

            }
        });

        // Pull-to-refresh is off, so only the load-more path fetches more events; the auto refresh
        // call just plays the header animation.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        ll_loading_indicator.setVisibility(View.VISIBLE);
        mRefreshLayout.autoRefresh(400, 250, 1, true);

        Date date = new Date();
        // The first window ends now, and its start is 4 hours earlier.
        mCurrentLoadTime = date.getTime();

        mCurrentZeroTime = DateUtils.getStartOfDay(new Date()).getTime();
        Log.d(TAG, "onCreate: mCurrentLoadTime：" + mCurrentLoadTime);
        // With a day of 86,400,000 ms, the lower bound ends up exactly 604,800,000 ms (seven days)
        // before today's last second.
        mTodayEndTime = ExtraFunction.getTimesmorning() + ExtraFunction.getADayDurationInMillis() - 1000;
        mEndLoadTime = mTodayEndTime - 7 * ExtraFunction.getADayDurationInMillis();
        Log.d(TAG, "onCreate: mEndLoadTime:"+mEndLoadTime);
        // The first chain of queries runs with a count of zero.
        loadCloudAlarmList(true);
        tv_calendar.setText(DateUtils.timeStamp2Date(mCurrentLoadTime, null));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; the value read for the alarm message is kept in a local only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg)
    {
        switch (msg._msg_type) {
            case EventMsg.LT_ALARM_COMMING:
                int loginType = GlobalData.last_login_type;
                break;
        }
    }

    /**
     * Only logs: the refresh gesture is turned off in onCreate.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout)
    {
        Log.i(TAG, "onRefresh");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout)
    {
        Log.i(TAG, "onLoadMore");
        // A chain still running would have its windows and count shared with a new one, so the
        // request is dropped.
        if (isLoading) {
            Log.w(TAG, "isLoading true, ignore");
            return;
        }
        // More is fetched only while the next window still ends after the lower bound; otherwise
        // the footer spinner is just stopped.
        if (mCurrentLoadTime > mEndLoadTime) {
            loadCloudAlarmList(true);
        }else{
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Queries one 4-hour window ending at mCurrentLoadTime and, on success, calls itself again
     * until needNum events have been counted or the window start falls below mEndLoadTime.
     * resetCount is true only for the first call of a chain; calls within a chain pass false so
     * the count builds up.
     */
    void loadCloudAlarmList(boolean resetCount)
    {
        Log.i(TAG, "loadCloudAlarmList at time point:" + mCurrentLoadTime);
        if (resetCount) {
            alreadyNum = 0;
        }
        //查询时间段 根据需求修改
        long start = mCurrentLoadTime - ((long) 4 * 60 * 60 * 1000);
        long end = mCurrentLoadTime;
        // Moving the bound back before the reply comes means the next call queries the window just
        // before this one, with no gap. Example: a bound of 1,000,000,000,000 queries
        // 999,985,600,000 to 1,000,000,000,000 and leaves the bound at 999,985,600,000.
        mCurrentLoadTime = start;
        Log.d(TAG, "loadCloudAlarmList: 开始时间： "+start + "; 结束时间："+end);
        isLoading = true;
        // The generation is captured per call; the callbacks compare it with the field to drop
        // replies from a chain started before a new day was picked.
        final int generation = mLoadGeneration;
        CwUserClient.getInstance().QueryDeviceAlarmList(mGid, start,
                end, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        Log.d(TAG,"onSuccess");
                        if (generation != mLoadGeneration) return;
                        CwUserClient.CwGetAlarmListResponse cwAlarmEventResponse = (CwUserClient.CwGetAlarmListResponse) response;
                        // Each event of this reply is inserted at the same index, so the batch
                        // goes after older batches in reverse reply order; display order comes
                        // from the sort in loadFilteredList.
                        int lastIndex = mAlarmList.size();
                        List<String> eventIds = new ArrayList<>();
                        try {
                            for (AlarmEventResp.AlarmItem frag : cwAlarmEventResponse.data.data) {
                                Log.d(TAG, "onSuccess: item.extData："+frag.extData);
                                AlarmListAdapter.DeviceAlarm alarm = new AlarmListAdapter.DeviceAlarm();
                                alarm.title = frag.title;
                                // The device event has no channel, which is marked as -1.
                                alarm.ch = -1;
                                alarm.alarmTime = frag.gmtCreate;
                                Log.d(TAG, "onSuccess: alarm.title:"+alarm.title);
                                // The thumbnail is a local drawable resource chosen from the
                                // alarm's title.
                                alarm.thumbUrl = "res:///" + ExtraFunction.getAlarmTypeImageRes(alarm.title);
                                Log.d(TAG, "onSuccess: alarm.alarmType:"+alarm.alarmType);
                                Log.d(TAG, "onSuccess: alarm.eventId:"+alarm.eventId);
                                // Type and event id come from the JSON in extData.extParam; if
                                // that is missing or does not parse, the alarm is still listed
                                // with the default type, no event id, and no picture lookup.
                                try {
                                    AlarmEventResp.ExtParam extParam = JSON.parseObject(frag.extData.extParam, AlarmEventResp.ExtParam.class);
                                    alarm.alarmType = CwUserClient.AliAlarmTypeToApp(extParam.alarmType);
                                    alarm.eventId = extParam.eventId;
                                    if (!TextUtils.isEmpty(extParam.eventId)) {
                                        eventIds.add(extParam.eventId);
                                    }
                                }catch (Exception e){
                                    Log.d(TAG, "catch Exception");
                                }
                                alarm.picUrl = "";
                                // picUrl starts empty and is filled only by the picture reply
                                // below.
                                mAlarmList.add(lastIndex, alarm);
                                Log.d(TAG, "add alarm:" + alarm.alarmTime);
                            }
                            // Only reached when the whole batch was read; if the reply has no data
                            // list, the outer catch skips it and the count stays the same, so the
                            // chain goes on to the next window.
                            alreadyNum = alreadyNum + cwAlarmEventResponse.data.data.size();
                        }catch (Exception e){
                            e.printStackTrace();
                            Log.d(TAG, "catch Exception1");
                        }
                        Log.d(TAG, "eventIds:" + eventIds);
                        // Pictures are asked for in one query for all event ids of this batch; the
                        // list is refreshed when that reply or failure arrives, or at once when
                        // there are no ids.
                        if(eventIds.size()>0) {
                            CwUserClient.getInstance().QueryDeviceAlarmPicture(mGid, eventIds, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse response) {
                                    CwUserClient.CwAlarmPictureResponse alarmPictureResponse = (CwUserClient.CwAlarmPictureResponse)response;
                                    try {
                                        
                                        // Each picture goes to the first alarm in mAlarmList with
                                        // the same event id; alarms without an event id throw
                                        // inside the inner try, and that is caught so the search
                                        // carries on.
                                        for (CwUserClient.CwAlarmPictureResp.PictureItem frag : alarmPictureResponse.data.pictureList) {
                                            for (AlarmListAdapter.DeviceAlarm alarm : mAlarmList) {
                                                try {
                                                    if (alarm.eventId.equals(frag.eventId)) {
                                                        alarm.picUrl = frag.picUrl;
                                                        break;
                                                    }
                                                }catch(Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    loadFilteredList();
                                }

                                @Override
                                public void onFail(int errorCode, String errorMessage) {
                                    // A failed picture query still shows the batch, just without
                                    // pictures.
                                    if (generation != mLoadGeneration) return;
                                    isLoading = false;
                                    mRefreshLayout.finishLoadMore();
                                    loadFilteredList();
                                }
                            });
                        }else{
                            loadFilteredList();
                        }
                        // The next window is queried without waiting for the picture reply.
                        // Example: after 12 events and a bound still above mEndLoadTime, another
                        // window is fetched; at 30 or more, or once past the bound, the chain ends
                        // and isLoading is cleared.
                        if(alreadyNum<needNum&&mCurrentLoadTime>=mEndLoadTime){
                            loadCloudAlarmList(false);
                        }else{
                            mRefreshLayout.finishLoadMore();
                            isLoading = false;
                        }
                        Log.d(TAG, "find now:"+alreadyNum);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        Log.d(TAG,"onFail");
                        // A failed window ends the chain; nothing is retried until the next
                        // load-more.
                        if (generation != mLoadGeneration) return;
                        isLoading = false;
                        mRefreshLayout.finishLoadMore();
                    }
                }
        );
    }

    /**
     * Events counted in the current chain, compared against needNum, the count that ends a chain.
     */
    int alreadyNum = 0;
    final int needNum = 30;
    /**
     * True from the first query of a chain until it ends or fails.
     */
    boolean isLoading = false;
    /**
     * Raised each time a day is picked, so older chains' replies see a mismatch and return early.
     */
    int mLoadGeneration = 0;

    /**
     * Rebuilds the shown list from mAlarmList under mFilterType, sorts it newest first, refreshes
     * the adapter and toggles the empty view. It is called after every batch and every filter
     * change, so it must stay cheap to repeat.
     */
    void loadFilteredList()
    {
        // 清空过滤后的告警列表
        mFilteredAlarmList.clear();

        if(mFilterType==FILTER_ALL)
        {
            mFilteredAlarmList.addAll(mAlarmList);
        }
        else
        {

            for(AlarmListAdapter.DeviceAlarm frag : mAlarmList)
            {
                Log.d(TAG, "loadFilteredList: alarm.alarmType:"+frag.alarmType);
                 // Filtering goes by the alarm's title text, not by alarmType: the first case
                 // label counts as IO, the next two both count as motion, and every other title
                 // counts as other.
                 switch (frag.title) {
                     case "IO告警":
                         if(mFilterType==FILTER_IO) {
                             Log.d(TAG, "loadFilteredList: IO");
                             mFilteredAlarmList.add(frag);
                         }
                         break;
                     case "人形侦测":
                     case "移动侦测":
                         if(mFilterType==FILTER_MOTION) {
                             mFilteredAlarmList.add(frag);
                         }
                         break;
                     default:
                         if(mFilterType==FILTER_OTHER)
                         {
                             Log.d(TAG, "loadFilteredList: 其他");
                             mFilteredAlarmList.add(frag);
                         }
                         break;
                 }
            }
        }
        // 按告警时间排序（从大到小；从新到旧）
        Comparator comparator = new Comparator<AlarmListAdapter.DeviceAlarm>() {
            // Descending by alarmTime: with s1 at 100 and s2 at 200 it returns 1, so s1 is placed
            // after s2.
            @Override
            public int compare(AlarmListAdapter.DeviceAlarm s1, AlarmListAdapter.DeviceAlarm s2) {
                if (s1.alarmTime < s2.alarmTime) {
                    return 1;
                } else if (s1.alarmTime == s2.alarmTime) {
                    return 0;
                } else {
                    return -1;
                }
            }
        };
        Collections.sort(mFilteredAlarmList, comparator);

        // 刷新列表
        mAdapter.notifyDataSetChanged();

        // The empty view is shown whenever the current filter leaves nothing to show, including
        // right after a day with no events.
        if (mFilteredAlarmList.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
        }else {
            empty_view.setVisibility(View.GONE);
        }

        // The loading indicator shown in onCreate is hidden on the first rebuild, even if that
        // rebuild shows nothing.
        if(mIsFirstLoad) {
            mIsFirstLoad = false;
            // 隐藏等待框
            ll_loading_indicator.setVisibility(View.GONE);
            Log.d(TAG, "alarmListView scroll");
        }
    }

    @Override
    public void onClick(View view) {
        // tv_calendar is registered as a listener but has no case here, so its clicks fall through
        // to default.
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.main_toolbar_iv_right:
            case R.id.right_arrow:
                // Both the right button and the arrow open the same filter popup, with the item
                // for the current filter checked.
                PopupMenu popup = new PopupMenu(P2PApplication.getInstance(), view);
                final Menu menu = popup.getMenu();
                menu.add(0, FILTER_ALL, 0, R.string.all).setCheckable(true).setChecked(mFilterType == FILTER_ALL);
                menu.add(0, FILTER_MOTION, 1, R.string.only_motion).setCheckable(true).setChecked(mFilterType==FILTER_MOTION);
                menu.add(0, FILTER_IO, 2, R.string.io_alarm).setCheckable(true).setChecked(mFilterType==FILTER_IO);
                menu.add(0, FILTER_OTHER, 3, R.string.other_alarm).setCheckable(true).setChecked(mFilterType==FILTER_OTHER);
                // Group 0 is made exclusive, so the items act as radio buttons and only one filter
                // shows as checked.
                menu.setGroupCheckable(0, true, true);
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Item ids are the FILTER_ constants, so the id can be stored as the
                        // filter directly; only the shown list is rebuilt, with no new query.
                        mFilterType = menuItem.getItemId();
                        Log.d(TAG,"onMenuItemClick: mFilterType:"+mFilterType);
                        loadFilteredList();
                        return true;    //返回false只蓝色一闪而过，返回true颜色保持
                    }
                });
                break;
            case R.id.fb_select_date: {
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_date_layout, null);
                final CalendarView calendarView = (CalendarView) dialogView.findViewById(R.id.calendar_view);
                calendarView.setCalendarOrientation(0);
                calendarView.clearConnectedDays();
                MessageDialog.show(this, getString(R.string.select_date), "", getString(R.string.ok), getString(R.string.cancel))
                        .setCustomView(dialogView)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Only the first selected date is read, into locals.
                                List<Calendar> selectedDates = calendarView.getSelectedDates();
                                if (selectedDates.size() > 0) {
                                    Log.d(TAG, selectedDates.get(0).toString());
                                    int selectedYear = selectedDates.get(0).get(Calendar.YEAR);
                                    int selectedMonth = selectedDates.get(0).get(Calendar.MONTH);
                                    int selectedDay = selectedDates.get(0).get(Calendar.DAY_OF_MONTH);
                                }
                                return false;
                            }
                        });
                break;
            }
            case R.id.iv_calendar:
                // The picker opens on today's date.
                Calendar calendar3 = Calendar.getInstance();
                int year = calendar3.get(Calendar.YEAR);
                int month = calendar3.get(Calendar.MONTH);
                int day = calendar3.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(AlarmListActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // 获取0点时间戳
                        selectStartTime = Integer.parseInt(DateUtils.date2TimeStamp(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " 00:00:00", "yyyy-MM-dd HH:mm:ss"));
                        // date2TimeStamp's result is parsed as whole seconds, hence the later
                        // multiplication by 1000L. monthOfYear from the picker counts from 0, so 1
                        // is added to make the calendar month in the string; the two bounds are
                        // the day's first and last second.
                        selectEndTime = Integer.parseInt(DateUtils.date2TimeStamp(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " 23:59:59", "yyyy-MM-dd HH:mm:ss"));
                        // The loaded alarms are dropped and the loading chain restarts with a
                        // fresh count, over the chosen day.
                        mLoadGeneration++;
                        mAlarmList.clear();
                        mFirstLoad = false;
                        // The new chain walks back from the chosen day's last second down to its
                        // first, so it queries the day's six 4-hour windows, newest first, until
                        // 30 events are counted.
                        mCurrentLoadTime = selectEndTime * 1000L;
                        mEndLoadTime = selectStartTime * 1000L;
                        loadCloudAlarmList(true);
                        // The label uses the same unpadded year-month-day text that was parsed
                        // above.
                        tv_calendar.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        Log.d(TAG, "onDateSet: selectStartTime:" + selectStartTime + ";selectEndTime:" + selectEndTime);
                    }
                },year,month,day).show();
                break;
            default:
                break;
        }
    }

    /**
     * A plain holder pairing a timestamp with an alarm type code, both set through the
     * constructor.
     */
    static class AlarmEventFrag {
        public long timestamp;

        public int nAlarmType;

        @SuppressWarnings("unused")
        public AlarmEventFrag(long nTimestamp, int alarmType) {
            timestamp = nTimestamp;
            nAlarmType = alarmType;
        }
    }
}
