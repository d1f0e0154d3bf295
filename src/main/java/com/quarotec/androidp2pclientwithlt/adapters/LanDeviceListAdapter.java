/*
 * Supplies one ListView row per discovered LAN device, filling in its IP address, group id, an
 * "added" tip and a device-type icon from the entity at that position. Rows are reused through a
 * ViewHolder kept in the view tag. A row whose tag is anything else is inflated afresh. Tapping a
 * row's inner layout sends the row position to the listener given to setOnItemDeleteClickListener,
 * so that setter must run before rows can be tapped. The class-level onClick is a separate path:
 * it reads an int position from the clicked view's tag and passes it to the listener given to the
 * constructor.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.P2pLanSearchFragment;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LanDeviceListAdapter extends BaseAdapter implements View.OnClickListener, SettingsItem.OnRootClickListener {
    private static final String TAG = "HomeDeviceListAdapter";
    private Context mContext;
    /**
     * The caller's list is kept by reference, and getCount and getView read it on every call.
     * Changes to it appear the next time the ListView redraws.
     */
    private List<P2pLanSearchFragment.LanDevice> mItemList;
    private OnItemClick1Listener mListener;
    /**
     * Holder of the row being bound right now. Each getView call overwrites it, so it only has
     * meaning during that call.
     */
    private ViewHolder mHolder;
    /**
     * Receives taps on a row's inner layout. It is set through setOnItemDeleteClickListener, not
     * through the constructor.
     */
    private onItemChangeContinue mOnItemChangeContinue;


    /**
     * Called by onClick with the position read from the clicked view's tag.
     */
    public interface OnItemClick1Listener {
        public void OnItemClick1(int pos);
    }


    public LanDeviceListAdapter(Context context, List<P2pLanSearchFragment.LanDevice> itemList, OnItemClick1Listener listener) {
        mContext = context;
        mItemList = itemList;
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
        // The id is the position itself, so ids shift whenever items are inserted or removed
        // before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Copied into a final local so the anonymous click listener below captures the position of
        // this particular bind.
        final int pos = position;
        P2pLanSearchFragment.LanDevice entity = mItemList.get(position);
        // A null convertView means the ListView has no row to recycle, so the item layout is
        // inflated and its child views are looked up once, then stored in the tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater
                    .from(mContext).inflate(R.layout.item_of_cable_connection,
                            parent, false);
            mHolder.lan_dev_title = (TextView) convertView.findViewById(R.id.lan_dev_title);
            mHolder.lan_dev_ip = (TextView) convertView.findViewById(R.id.lan_dev_ip);
            mHolder.lan_dev_pk_dn = (TextView) convertView.findViewById(R.id.lan_dev_pk_dn);
            mHolder.lan_dev_added = (TextView) convertView.findViewById(R.id.lan_dev_added);
            mHolder.iv_lan_dev = (ImageView) convertView.findViewById(R.id.iv_lan_dev);
            mHolder.ll_lan_dev = (LinearLayout) convertView.findViewById(R.id.ll_lan_dev);
            mHolder.id_right_icon = (SimpleDraweeView) convertView.findViewById(R.id.id_right_icon);
            convertView.setTag(mHolder);
        } else {
            // A recycled view can carry some other tag. Only a ViewHolder tag is reused; otherwise
            // a new row is inflated, and the recycled view is dropped.
            if (convertView.getTag() instanceof ViewHolder) {
                mHolder = (ViewHolder) convertView.getTag();
            } else {
                mHolder = new ViewHolder();
                convertView = LayoutInflater
                        .from(mContext).inflate(R.layout.item_of_cable_connection,
                                parent, false);
                mHolder.lan_dev_title = (TextView) convertView.findViewById(R.id.lan_dev_title);
                mHolder.lan_dev_ip = (TextView) convertView.findViewById(R.id.lan_dev_ip);
                mHolder.lan_dev_pk_dn = (TextView) convertView.findViewById(R.id.lan_dev_pk_dn);
                mHolder.lan_dev_added = (TextView) convertView.findViewById(R.id.lan_dev_added);
                mHolder.iv_lan_dev = (ImageView) convertView.findViewById(R.id.iv_lan_dev);
                mHolder.ll_lan_dev = (LinearLayout) convertView.findViewById(R.id.ll_lan_dev);
                mHolder.id_right_icon = (SimpleDraweeView) convertView.findViewById(R.id.id_right_icon);

                convertView.setTag(mHolder);
            }
        }

        // A new listener is attached on every bind and replaces the one from the row's previous
        // position. A recycled row therefore reports its current position.
        mHolder.ll_lan_dev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemChangeContinue.onChangeContinue(pos);
            }
        });

        // Binding runs inside a catch-all, so an exception from an entity field or a view only
        // prints a stack trace, and the row is still returned.
        try {
            mHolder.lan_dev_ip.setText(entity.ipAddr);
            mHolder.lan_dev_pk_dn.setText(entity.mGid);
            // The tip is cleared explicitly in the else branch. Without this, a recycled row that
            // once showed an added device would keep the tip.
            if (entity.isAddedByUserBefore) {
                mHolder.lan_dev_added.setText(mContext.getString(R.string.tip_added));
            } else {
                mHolder.lan_dev_added.setText("");
            }
            // A type name containing "NVS-NVR", such as "NVS-NVR16", gets the NVR icon. A null,
            // empty or any other name falls back to the camera icon.
            if (!TextUtils.isEmpty(entity.devTypeName) && entity.devTypeName.contains("NVS-NVR")) {
                mHolder.iv_lan_dev.setImageResource(R.drawable.nvr_default);
            } else {
                mHolder.iv_lan_dev.setImageResource(R.drawable.camera_default);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    static class ViewHolder {
        TextView lan_dev_title;
        TextView lan_dev_ip;
        TextView lan_dev_pk_dn;
        TextView lan_dev_added;
        ImageView iv_lan_dev;
        LinearLayout ll_lan_dev;
        SimpleDraweeView id_right_icon;


    }


    /**
     * Stores the listener used by every row's inner-layout click handler. Calling it again
     * replaces the previous listener.
     */
    public void setOnItemDeleteClickListener(onItemChangeContinue listener) {
        mOnItemChangeContinue = listener;
    }

    public interface onItemChangeContinue {
        public void onChangeContinue(int position);
    }



    @Override
    public void onClick(View view) {
        // The clicked view's tag must hold an Integer position, because the cast unboxes it. The
        // same value is logged and then passed to the constructor listener.
        Log.d(TAG, "click pos:" + (int) view.getTag());
        mListener.OnItemClick1((int) view.getTag());
    }

    /**
     * Satisfies SettingsItem.OnRootClickListener and does nothing.
     */
    @Override
    public void onRootClick(View view) {

    }
}
