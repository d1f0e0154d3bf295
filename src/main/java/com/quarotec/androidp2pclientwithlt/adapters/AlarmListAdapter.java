/*
 * Shows a list of DeviceAlarm records as RecyclerView rows, each with a label, a relative time, an
 * icon and an optional snapshot. onBindViewHolder takes the local midnight from getTimesmorning to
 * choose among "today", "yesterday" and a full date. The label is an optional channel prefix plus
 * an alarm-kind string, chosen first by matching the title text and then by alarmType codes. Row
 * taps pass the row position to the listener registered through setOnItemClickListener.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmListAdapter extends RecyclerView.Adapter<AlarmListAdapter.ViewHolder>{
    private List<DeviceAlarm> mList;
    /**
     * dateFormat is used only for alarms older than yesterday; timeFormat follows the today or
     * yesterday prefix.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private ItemClickListener mItemClickListener;
    Context mContext;

    public AlarmListAdapter(Context context, List<DeviceAlarm> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_alarmlist1,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DeviceAlarm item = mList.get(position);

        // With local midnight M, an alarm at M+5h gives "today 05:00:00", one at M-3h gives
        // "yesterday 21:00:00", and one at M-25h falls to the month-day format; an alarm exactly
        // at M is not greater than M, so it lands in the yesterday branch.
        long today = getTimesmorning();
        String strTime = "";
        if (item.alarmTime > today) {
            strTime = mContext.getString(R.string.today) + " ";
            strTime += timeFormat.format(new Date(item.alarmTime));
        } else if (item.alarmTime > today - 24*60*60*1000) {
            strTime = mContext.getString(R.string.yestoday) + " ";
            strTime += timeFormat.format(new Date(item.alarmTime));
        } else {
            strTime = dateFormat.format(new Date(item.alarmTime));
        }
        String channelStr = "";
        // ch is zero-based, so ch 0 shows as "[CH1]"; a negative ch means no channel prefix.
        if (item.ch >= 0) {
            channelStr = "[CH" + (item.ch+1) + "]";
        }
        // When thumbUrl is empty the icon is not touched, so the view keeps whatever image it
        // already had.
        if (!TextUtils.isEmpty(item.thumbUrl)) {
            holder.mAlarmIcon.setImageURI(item.thumbUrl);
        }
        // 侦测类型
        int motionDetection = -1; // 移动侦测
        int humanDetection = -1;  // 人行侦测
        int electromobileDetection = -1;  // 电瓶车侦测
        int videoShade = -1;

        // title must not be null, since equals is called on it; at most one of the flags above is
        // set, and the chain below reads them.
        if(item.title.equals("电瓶车")){

            electromobileDetection = 11023;
        }else if(item.title.equals("人形侦测")){

            humanDetection = 3;
        }else if(item.title.equals("移动侦测")){

            motionDetection = 2;
        }else if(item.title.equals("视频遮挡")){
            Log.d("TAC", "onBindViewHolder:视频遮挡");
            videoShade = 10010;
        }
        Log.d("TAG", "onBindViewHolder: item.title" + item.title);

        String alerTypeStr = "";

        // Title-based motion, human and electric-bike matches win over the alarmType codes, and
        // the codes are checked before the video-shade title, so a video-shade title with one of
        // those codes gets the code's label; anything unmatched gets the generic alarm text.
        if (motionDetection == 2) {
            // 移动侦测
            alerTypeStr = channelStr + mContext.getString(R.string.motion_detect);
        } else if (humanDetection == 3) {
            // 人行侦测
            alerTypeStr = channelStr + mContext.getString(R.string.human_dete);
        } else if (electromobileDetection == 11023) {
            // 电瓶车侦测
            alerTypeStr = channelStr + mContext.getString(R.string.electromobile_dete);
        } else if(item.alarmType == 150006){
            alerTypeStr = channelStr + mContext.getString(R.string.car_dete);
        } else if(item.alarmType == 150007){
            alerTypeStr = channelStr + mContext.getString(R.string.moto_dete);
        } else if(item.alarmType == 150008){
            alerTypeStr = channelStr + mContext.getString(R.string.bicycle_dete);
        }else if (videoShade == 10010) {
            // 视频遮挡
            alerTypeStr = channelStr + mContext.getString(R.string.video_shade);
        } else {
            alerTypeStr = channelStr + mContext.getString(R.string.tip_alarm_happen1);
        }

        holder.mAlarmTitle.setText(alerTypeStr);
        holder.mAlarmMotionType.setText(strTime);

        // Any exception from parsing or loading the snapshot URL is swallowed, and the snapshot
        // view is left as it was.
        try {
            if (TextUtils.isEmpty(item.picUrl)) {
                holder.mSnapShow.setVisibility(View.GONE);
            } else {
                holder.mSnapShow.setImageURI(Uri.parse(item.picUrl));
                holder.mSnapShow.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {

        }

        // The click handler is attached only if a listener was already set when the row is bound;
        // it reports the position captured at bind time.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * alarmTime is compared with Calendar.getTimeInMillis, so it is epoch milliseconds; ch counts
     * from 0.
     */
    public static class DeviceAlarm {
        public int alarmType;
        public long alarmTime;
        public String eventId;
        public String picUrl;
        public String thumbUrl;
        public String title;
        public int ch;  //从0开始
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mAlarmIcon;   //报警类型图标
        TextView mAlarmTitle;  //报警标题
        TextView mAlarmMotionType;  //事件类型
        SimpleDraweeView mSnapShow;  //报警缩略图
        public ViewHolder(View itemView) {
            super(itemView);
            mAlarmIcon = (SimpleDraweeView)itemView.findViewById(R.id.id_alarm_icon);
            mAlarmTitle = (TextView) itemView.findViewById(R.id.title);
            mAlarmMotionType = (TextView) itemView.findViewById(R.id.motion_type);
            mSnapShow = (SimpleDraweeView) itemView.findViewById(R.id.img_snap_show);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int index);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Returns the start of the current day in milliseconds, using the default time zone and locale
     * of Calendar.getInstance.
     */
    public static long getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
