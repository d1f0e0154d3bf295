/*
 * Lists LAN devices for firmware upgrade. Each row shows the serial number and IP address, the
 * firmware text, a status line derived from upgradeProgress, and a check icon. upgradeProgress
 * acts as one combined state: 0 shows online or offline, 1 to 99 an upload percentage, 100 a
 * running upgrade, 101 success, and any other value failure. Rows are reused through a ViewHolder
 * kept in the view tag.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.LanUpgradeActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class UpgradeDeviceListAdapter extends BaseAdapter {
    private static final String TAG = "RecordFileListAdapter";
    private Context mContext;
    /**
     * The caller's list is kept by reference; getCount and getView read it on every call.
     */
    private List<LanUpgradeActivity.LanUpgradeDevice> mItemList;
    private ViewHolder mHolder;

    public UpgradeDeviceListAdapter(Context context, List<LanUpgradeActivity.LanUpgradeDevice> itemList) {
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
        LanUpgradeActivity.LanUpgradeDevice device = mItemList.get(position);

        // A fresh holder is built on every call. A recycled row that already carries a ViewHolder
        // tag replaces it.
        mHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(mContext).inflate(
                            R.layout.item_of_upgrade_device_list,
                            parent, false);

            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
            mHolder.tv_sub_title1 = (TextView) convertView.findViewById(R.id.tv_sub_title1);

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
                mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                mHolder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
                mHolder.tv_sub_title1 = (TextView) convertView.findViewById(R.id.tv_sub_title1);

                mHolder.id_right_icon = (SimpleDraweeView) convertView.findViewById(R.id.id_right_icon);


                convertView.setTag(mHolder);
            }
        }

        // The serial number is put in square brackets, followed by a space and the IP address.
        mHolder.tv_title.setText("["+device.sn_str+"] "+device.ipaddr);
        mHolder.tv_sub_title.setText(device.firmwareShowStr);
        // The color is reset to the default first. Only the offline and failure branches set the
        // warning color, so a recycled row never keeps a red color it had earlier.
        mHolder.tv_sub_title1.setTextColor(mContext.getResources().getColor(R.color.black_2));
        // For example, 42 shows the upload string followed by "42%". 100 shows upgrade_running and
        // 101 upgrade_success. -1 or 150 falls through to upgrade_fail in the warning color.
        if(device.upgradeProgress == 0) {
            if(device.isOnline) {
                mHolder.tv_sub_title1.setText(mContext.getString(R.string.online));
            } else {
                mHolder.tv_sub_title1.setText(mContext.getString(R.string.offline));
                mHolder.tv_sub_title1.setTextColor(mContext.getResources().getColor(R.color.warn_color));
            }
        } else if(device.upgradeProgress > 0 && device.upgradeProgress < 100) {
            mHolder.tv_sub_title1.setText(mContext.getString(R.string.upload)+device.upgradeProgress+"%");
        } else if(device.upgradeProgress == 100) {
            mHolder.tv_sub_title1.setText(mContext.getString(R.string.upgrade_running));
        } else if(device.upgradeProgress == 101) {
            mHolder.tv_sub_title1.setText(mContext.getString(R.string.upgrade_success));

        } else {
            mHolder.tv_sub_title1.setText(mContext.getString(R.string.upgrade_fail));
            mHolder.tv_sub_title1.setTextColor(mContext.getResources().getColor(R.color.warn_color));
        }
        // A plain boolean: false shows the unchecked icon and true the checked icon. The icon
        // always stays visible.
        if(!device.checked) {    //未选中
            mHolder.id_right_icon.setActualImageResource(R.drawable.unchecked);
        }else {   //选中
            mHolder.id_right_icon.setActualImageResource(R.drawable.checked);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_sub_title;
        TextView tv_sub_title1;
        SimpleDraweeView id_right_icon;
    }
}
