/*
 * Lists LAN devices for preview, showing a title, an address line, a login/online status line and
 * a check icon on each row. getView builds each text from the LanDevice fields and substitutes
 * resource strings when the name or uid is empty. It maps the checked field to an unchecked icon,
 * a checked icon or no icon. setData swaps in a whole new list and asks the ListView to redraw.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.LanDeviceListActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LanDevicePreviewAdapter extends BaseAdapter {
    private static final String TAG = "RecordFileListAdapter";
    private Context mContext;
    private List<LanDeviceListActivity.LanDevice> mItemList;
    private ViewHolder mHolder;
    /**
     * Entity of the row being bound. This shared field is overwritten at the start of every
     * getView call.
     */
    LanDeviceListActivity.LanDevice itemListEntity;
    public static int isLine = -1;

    public LanDevicePreviewAdapter(Context context, List<LanDeviceListActivity.LanDevice> itemList) {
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
        Log.d(TAG, "getView "+position);
        itemListEntity = mItemList.get(position);

        // A fresh holder is built on every call. It is replaced by the stored one when a recycled
        // row already carries a ViewHolder tag.
        mHolder = new ViewHolder();
        if(convertView == null) {
            convertView = LayoutInflater
                    .from(mContext).inflate(R.layout.item_of_upgrade_device_list,
                            parent, false);

            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
            mHolder.tv_sub_title1 = (TextView) convertView.findViewById(R.id.tv_sub_title1);

            mHolder.id_right_icon = (SimpleDraweeView) convertView.findViewById(R.id.id_right_icon);


            convertView.setTag(mHolder);
        } else {
            // Only a ViewHolder tag is reused. For any other tag, a new view is inflated and the
            // holder created above is filled from it.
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

        // A null or empty uid shows the no_gid string; otherwise the uid is used as is. For
        // example, uid "ABC" gives a sub-title of the IP address followed by "[ABC] ".
        String gidStr = "";
        if(TextUtils.isEmpty(itemListEntity.uid)) {
            gidStr = mContext.getString(R.string.no_gid);
        } else {
            gidStr = gidStr + itemListEntity.uid;
        }

        // Same fallback for the title: an empty osd shows the unnamed string.
        String title_str = "";
        if(TextUtils.isEmpty(itemListEntity.osd)) {
            title_str = mContext.getString(R.string.unnamed);
        } else {
            title_str = title_str+itemListEntity.osd;
        }

        mHolder.tv_title.setText(title_str);
        // Both status colors are reset to the default first, so a recycled row that showed a green
        // "online" status for another device does not keep the green.
        mHolder.tv_sub_title.setTextColor(mContext.getResources().getColor(R.color.black_2));
        mHolder.tv_sub_title1.setTextColor(mContext.getResources().getColor(R.color.black_2));
        mHolder.tv_sub_title.setText(itemListEntity.ipaddr+"["+gidStr+"] ");

        // The login state is checked before the online state. A device that is not logged in
        // always shows notlogin. A logged-in device shows online in green, or offline in the
        // default color.
        if(itemListEntity.isLogin) {
            if(itemListEntity.isOnline) {
                mHolder.tv_sub_title1.setText(R.string.lan_dev_online);
                mHolder.tv_sub_title1.setTextColor(mContext.getResources().getColor(R.color.green_3));
            } else {
                mHolder.tv_sub_title1.setText(R.string.lan_dev_offline);
            }
        } else {
            mHolder.tv_sub_title1.setText(R.string.lan_dev_notlogin);
        }

        // checked 0 and 1 show the unchecked and checked icons. Any other value, for example -1,
        // hides the icon with GONE.
        if (itemListEntity.checked== 0){
            mHolder.id_right_icon.setVisibility(View.VISIBLE);
            mHolder.id_right_icon.setActualImageResource(R.drawable.unchecked);
        } else if(itemListEntity.checked== 1) {
            mHolder.id_right_icon.setVisibility(View.VISIBLE);
            mHolder.id_right_icon.setActualImageResource(R.drawable.checked);
        } else {
            mHolder.id_right_icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Replaces the list reference rather than copying it, then notifies the ListView, so getCount
     * and getView read the new list from then on.
     */
    public void setData(List<LanDeviceListActivity.LanDevice> entityList) {
        mItemList = entityList;
        this.notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_sub_title;
        TextView tv_sub_title1;
        SimpleDraweeView id_right_icon;
    }
}
