/*
 * Shows recorded files in a ListView. Each row gets a thumbnail loaded from a URI string, a video
 * marker for mp4 files, a title, a date line and a right-side icon that reflects the selection
 * state. Rows are recycled through a ViewHolder kept in the view tag. Binding a row also clears
 * that entry's thumbnail_change flag in the caller's list.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.MainFragments.HistoryFileFragment;
import com.quarotec.androidp2pclientwithlt.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RecordFileListAdapter extends BaseAdapter {
    private static final String TAG = "RecordFileListAdapter";
    private Context mContext;
    private List<HistoryFileFragment.RecordFileInfo> mItemList;
    /**
     * Holder of the row being bound. Each getView call overwrites it.
     */
    private ViewHolder mHolder;

    public RecordFileListAdapter(Context context, List<HistoryFileFragment.RecordFileInfo> itemList) {
        mContext = context;
        mItemList = itemList;
    }


    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryFileFragment.RecordFileInfo device = mItemList.get(position);

        // A fresh holder is built on every call. It is used only when a new view is inflated; a
        // recycled row's stored holder replaces it.
        mHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(mContext).inflate(
                            R.layout.item_of_record_file_list,
                            parent, false);

            mHolder.id_thumbnail = (SimpleDraweeView) convertView
                    .findViewById(R.id.id_thumbnail);

            mHolder.id_is_video_mask = (SimpleDraweeView) convertView
                    .findViewById(R.id.id_is_video_mask);
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);

            mHolder.id_right_icon = (SimpleDraweeView) convertView.findViewById(R.id.id_right_icon);


            convertView.setTag(mHolder);
        } else {
            // Only a ViewHolder tag is reused. Any other tag leads to a newly inflated row.
            if(convertView.getTag() instanceof ViewHolder){
                mHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater
                        .from(mContext).inflate(
                                R.layout.item_of_record_file_list,
                                parent, false);

                mHolder.id_thumbnail = (SimpleDraweeView) convertView
                        .findViewById(R.id.id_thumbnail);

                mHolder.id_is_video_mask = (SimpleDraweeView) convertView
                        .findViewById(R.id.id_is_video_mask);
                mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                mHolder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);

                mHolder.id_right_icon = (SimpleDraweeView) convertView.findViewById(R.id.id_right_icon);

                convertView.setTag(mHolder);
            }
        }

        //加载缩略图
        SimpleDraweeView thumbnail = mHolder.id_thumbnail;
        // A failure while parsing or loading the thumbnail path is caught and printed, so the rest
        // of the row still binds.
        try {
            thumbnail.setImageURI(Uri.parse(device.thumbnail_path));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the end of absolute_path decides, and endsWith is case-sensitive. "a.mp4" shows the
        // video mask, while "a.MP4" hides it. absolute_path must be non-null.
        if(device.absolute_path.endsWith("mp4")) {
            mHolder.id_is_video_mask.setVisibility(View.VISIBLE);
        } else {
            mHolder.id_is_video_mask.setVisibility(View.GONE);
        }
        // The flag is written back onto the shared entity, so after this bind the caller's list
        // sees it as false.
        device.thumbnail_change = false;

        mHolder.tv_title.setText(device.title_str);
        mHolder.tv_sub_title.setText(device.date_str);

        // checked_state 0 shows the unchecked box and 1 the checked box. Any other value shows the
        // right arrow icon instead of a checkbox.
        if(device.checked_state == 0) {    //未选中
            mHolder.id_right_icon.setActualImageResource(R.drawable.unchecked);
        } else if(device.checked_state == 1) {   //选中
            mHolder.id_right_icon.setActualImageResource(R.drawable.checked);
        } else {
            mHolder.id_right_icon.setActualImageResource(R.mipmap.right_dark);
        }

        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView id_thumbnail;
        SimpleDraweeView id_is_video_mask;
        TextView tv_title;
        TextView tv_sub_title;
        SimpleDraweeView id_right_icon;
    }
}
