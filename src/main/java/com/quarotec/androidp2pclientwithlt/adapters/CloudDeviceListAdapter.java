/*
 * Fills ListView rows from a list of CloudDevice entries. Each row shows the device name, a
 * cloud-status subtitle and a StateButton whose text and colour depend on isCloudSupport,
 * isCloudOpened and getCloudStatus. getView reuses rows through a ViewHolder stored as the row
 * tag. It rewrites the holder's position on every bind, and the one click handler made at
 * inflation reads that position back through the button's tag. A tap calls OnPreviewBtnClick for
 * an opened device with status 1 and OnOrderBtnClick otherwise, passing the device gid to the
 * listener given in the constructor.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.CloudDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

import deadline.statebutton.StateButton;

import java.util.List;

public class CloudDeviceListAdapter extends BaseAdapter {
    private static final String TAG = "CloudDeviceListAdapter";
    private List<CloudDevice> mItemList;
    private Context mContext;
    private OnItemClickListener mListener;

    public CloudDeviceListAdapter(Context context, List<CloudDevice> list, OnItemClickListener listener) {
        mContext = context;
        mItemList = list;
        mListener = listener;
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
        // The row id is just the position, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up and the button handler is created only when a new row is inflated;
        // recycled rows reuse both through the tags.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_of_cloud_dev_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.header_img = convertView.findViewById(R.id.header_img);
            viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            viewHolder.tv_sub_title = convertView.findViewById(R.id.tv_sub_title);
            viewHolder.right_btn = convertView.findViewById(R.id.right_btn);
            // The button carries its holder as a tag, so the shared click handler can find the
            // position currently bound to this row.
            viewHolder.right_btn.setTag(viewHolder);

            viewHolder.right_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Any exception from the list lookup or the listener call is printed and
                    // dropped, so such a tap has no effect.
                    try {

                        ViewHolder viewHolder = (ViewHolder) v.getTag();
                        final CloudDevice device = mItemList.get(viewHolder.position);

                        // status 1: cloud service active
                        if (device.isCloudOpened && device.getCloudStatus() == 1) {
                            mListener.OnPreviewBtnClick(device.gid);
                        } else {
                            mListener.OnOrderBtnClick(device.gid);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CloudDevice device = mItemList.get(position);
        // This must be refreshed on every bind, or a recycled row's button would act on the device
        // it showed before.
        viewHolder.position = position;
        viewHolder.tv_title.setText(device.deviceName);
        // The button is made visible again because a recycled row may have hidden it for an
        // unsupported device.
        viewHolder.right_btn.setVisibility(View.VISIBLE);

        // There are three row states: no cloud support (button hidden), cloud opened, and
        // supported but not opened (rent button).
        if (!device.isCloudSupport) {
            viewHolder.header_img.setImageResource(R.drawable.camera_default);
            viewHolder.tv_sub_title.setText(mContext.getResources().getString(R.string.cloud_not_support));
            viewHolder.right_btn.setVisibility(View.GONE);
        } else if (device.isCloudOpened) {

            // An opened device shows the alarm image when isAlarmRent is true and the 24-hour
            // image otherwise.
            if(device.isAlarmRent()) {
                viewHolder.header_img.setImageResource(R.drawable.alarm);
            } else {
                viewHolder.header_img.setImageResource(R.drawable.cloud_24hour);
            }

            String typeString;
            try {
                // storagerid is a string parsed as an int. For example "3" maps to the 30-day
                // alarm plan, any other number outside 1 to 10 maps to cloud_other, and a null or
                // non-numeric value throws, leaving the plan text empty.
                switch(Integer.parseInt(device.storagerid)) {
                    case 1:
                        typeString = mContext.getResources().getString(R.string.cloud_7_alarm);
                        break;
                    case 2:
                        typeString = mContext.getResources().getString(R.string.cloud_7_continue);
                        break;
                    case 3:
                        typeString = mContext.getResources().getString(R.string.cloud_30_alarm);
                        break;
                    case 4:
                        typeString = mContext.getResources().getString(R.string.cloud_30_continue);
                        break;
                    case 5:
                        typeString = mContext.getResources().getString(R.string.cloud_180_alarm);
                        break;
                    case 6:
                        typeString = mContext.getResources().getString(R.string.cloud_7_alarm_try);
                        break;
                    case 7:
                        typeString = mContext.getResources().getString(R.string.cloud_3_alarm);
                        break;
                    case 8:
                        typeString = mContext.getResources().getString(R.string.cloud_3_continue);
                        break;
                    case 9:
                        typeString = mContext.getResources().getString(R.string.cloud_15_alarm);
                        break;
                    case 10:
                        typeString = mContext.getResources().getString(R.string.cloud_15_continue);
                        break;
                    default:
                        typeString = mContext.getResources().getString(R.string.cloud_other);
                        break;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                typeString = "";
            }

            // The subtitle has two lines, "tariff:plan" and then the expiry label with exptime.
            String expString = mContext.getResources().getString(R.string.tariff)+":"+ typeString + "\n";
            expString += mContext.getResources().getString(R.string.cloud_expired)+":" + device.exptime;

            viewHolder.tv_sub_title.setText(expString);

            // Status 1 gives the view button in the cloud_view colour and any other status gives
            // renewal in the cloud_renewal colour. The same colour is set for the normal and
            // pressed stroke and text.
            if (device.getCloudStatus() == 1) {
                viewHolder.right_btn.setText(R.string.cloud_view);
                viewHolder.right_btn.setNormalStrokeColor(mContext.getResources().getColor(R.color.cloud_view));
                viewHolder.right_btn.setNormalTextColor(mContext.getResources().getColor(R.color.cloud_view));
                viewHolder.right_btn.setPressedStrokeColor(mContext.getResources().getColor(R.color.cloud_view));
                viewHolder.right_btn.setPressedTextColor(mContext.getResources().getColor(R.color.cloud_view));
            } else{
                viewHolder.right_btn.setText(R.string.cloud_renewal);
                viewHolder.right_btn.setNormalStrokeColor(mContext.getResources().getColor(R.color.cloud_renewal));
                viewHolder.right_btn.setNormalTextColor(mContext.getResources().getColor(R.color.cloud_renewal));
                viewHolder.right_btn.setPressedStrokeColor(mContext.getResources().getColor(R.color.cloud_renewal));
                viewHolder.right_btn.setPressedTextColor(mContext.getResources().getColor(R.color.cloud_renewal));
            }
        }else {
            // A supported device without a cloud service gets the default image, the no_cloud
            // subtitle and a rent button in the cloud_buy colour.
            viewHolder.header_img.setImageResource(R.drawable.camera_default);
            viewHolder.tv_sub_title.setText(mContext.getResources().getString(R.string.no_cloud));

            viewHolder.right_btn.setText(R.string.cloud_rent);
            viewHolder.right_btn.setNormalStrokeColor(mContext.getResources().getColor(R.color.cloud_buy));
            viewHolder.right_btn.setNormalTextColor(mContext.getResources().getColor(R.color.cloud_buy));
            viewHolder.right_btn.setPressedStrokeColor(mContext.getResources().getColor(R.color.cloud_buy));
            viewHolder.right_btn.setPressedTextColor(mContext.getResources().getColor(R.color.cloud_buy));
        }

        return convertView;
    }


    static class ViewHolder {
        ResizableImageView header_img;
        TextView tv_title;
        TextView tv_sub_title;
        StateButton right_btn;
        /**
         * Position of the item this row is currently bound to; getView sets it and the button
         * handler reads it.
         */
        int position;
    }

    /**
     * Both callbacks receive the device gid. getView decides which one a button tap calls from the
     * device's current cloud state.
     */
    public interface OnItemClickListener {
        void OnOrderBtnClick(String gid);
        void OnPreviewBtnClick(String gid);
    }
}
