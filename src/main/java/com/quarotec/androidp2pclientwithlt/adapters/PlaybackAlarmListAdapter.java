/*
 * Binds alarm records to RecyclerView rows, each showing a snapshot, a localized alarm title, the
 * clip duration and the time of day. The title is chosen in stages: the item's title text is first
 * compared against four fixed strings, then the numeric alarmType is checked, and finally a
 * default is used. Row clicks are wired only when a listener was registered before binding. The
 * clicked row's tag then carries its position to that listener, with a view id of 0.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PlaybackAlarmListAdapter extends RecyclerView.Adapter<PlaybackAlarmListAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference; getItemCount and onBindViewHolder read it directly.
     */
    private List<AlarmItem> mList;
    Context mContext;

    /**
     * timestamp is passed to new Date, so it is read as milliseconds since the epoch. fileDuration
     * is shown followed by the "second" string, and snapshotImg is used as an image URI.
     */
    public static class AlarmItem {
        public long timestamp;
        public int alarmType;
        public long fileDuration;
        public String title;
        public String snapshotImg;
    }

    /**
     * One listener is shared by all rows. It reads the (position, viewId) Pair that
     * onBindViewHolder sets as the row tag. Any failure, such as a tag of another type, is caught
     * and printed.
     */
    private View.OnClickListener onRootClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Pair<Integer, Integer> tag = (Pair<Integer, Integer>) v.getTag();
                mItemClickListener.onItemClick(tag.first, tag.second);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Formats only hours, minutes and seconds on a 24-hour clock, in the default time zone. For
     * example, a timestamp of 1000 on a device set to UTC gives 00:00:01.
     */
    SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");


    public PlaybackAlarmListAdapter(Context context, List<AlarmItem> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_playback_alarm_list
                , parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        AlarmItem item = mList.get(position);
        // The position doubles as fallback time text if formatting throws. In that case the
        // snapshot is not set either, because it sits in the same try block.
        String timeStr = String.valueOf(position);
        try {
            timeStr = format1.format(new Date(item.timestamp));
            holder.mHeadIcon.setImageURI(item.snapshotImg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("TAG", "onBindViewHolder: " + item.alarmType);

        // -1 marks "not matched" for each of the three codes. The chain below sets at most one of
        // them.
        int detType = -1;
        int exEventType = -1;
        int exShadeType = -1;

        // Calls equals on item.title, so the title must be non-null. Only an exact match with one
        // of the four fixed strings sets a code.
        if (item.title.equals("电瓶车")) {
            exEventType = 11023;
        } else if (item.title.equals("人形侦测")) {
            detType = 3;
        } else if (item.title.equals("移动侦测")) {
            detType = 2;
        } else if (item.title.equals("视频遮挡")) {
            exShadeType = 10010;
        }

        // The order of these checks sets priority: the two detection codes, then the title-derived
        // 11023, then alarmType 150006 to 150008, then the shade code, then the default. For
        // example, an item whose title matches the fourth string and whose alarmType is 150006
        // gets electromobile_dete.
        if (detType == 2) {
            holder.mTitle.setText(R.string.motion_detect);
        } else if (detType == 3) {
            holder.mTitle.setText(R.string.human_dete);
        } else if (exEventType == 11023) {
            holder.mTitle.setText(R.string.electromobile_dete);
        } else if (item.alarmType == 150006) {
            holder.mTitle.setText(R.string.electromobile_dete);
        } else if (item.alarmType == 150007) {
            holder.mTitle.setText(R.string.electromobile_dete);
        } else if (item.alarmType == 150008) {
            holder.mTitle.setText(R.string.electromobile_dete);
        } else if (exShadeType == 10010) {
            holder.mTitle.setText(R.string.video_shade);
        } else {
            holder.mTitle.setText(R.string.alarm_default);
        }

        // For example, a fileDuration of 15 shows the duration string, then "15", then the second
        // string.
        holder.mSubTitle.setText(mContext.getString(R.string.duration)+String.valueOf(item.fileDuration)
                +mContext.getString(R.string.second));

        holder.mRightTitle.setText(timeStr);

        // The tag and listener are set only if a listener exists at bind time. Rows bound before
        // setOnItemClickListener have no click handler until they are bound again.
        if (mItemClickListener != null) {
            // The tag is rebuilt on every bind, so a recycled row reports its current position.
            // The second value of the pair is always 0.
            holder.itemView.setTag(new Pair<>(position, 0));
            holder.itemView.setOnClickListener(onRootClick);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mHeadIcon;
        TextView mTitle;
        TextView mSubTitle;
        TextView mRightTitle;

        /**
         * The child views are looked up once, when the holder is created, and reused on every
         * bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mHeadIcon = itemView.findViewById(R.id.id_snapshot);
            mTitle = itemView.findViewById(R.id.title);
            mSubTitle = itemView.findViewById(R.id.sub_title);
            mRightTitle = itemView.findViewById(R.id.right_title);
        }
    }

    private ItemClickListener mItemClickListener;

    /**
     * Must be called before rows are bound for those rows to respond to clicks.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, int viewId);
    }
}
