/*
 * Binds a list of DeviceInfo records to RecyclerView rows, choosing one of three row layouts from
 * the list type and each device's channel count. getItemViewType picks the layout,
 * onCreateViewHolder inflates it, and onBindViewHolder looks up the child views and fills the
 * thumbnails, title, status icon, action buttons and offline overlays. Every clickable view gets a
 * PositionTag and this adapter as its listener, so onClick can pass the row position and a slot or
 * button index to the OnClickListener given at construction. setItemType rebinds every row, while
 * setScrolling only affects the next binds, where it stops per-channel thumbnails from loading.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.expandablelayout.library.ExpandableLayoutItem;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the click listener for every tagged view it binds. All clicks funnel through onClick
 * into the single OnClickListener held in mListener.
 */
public class HomeDeviceListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, Serializable {
    public static final int ITEM_TYPE_LARGE = 0;
    public static final int ITEM_TYPE_LITTLE = 1;
    private static final String TAG = "HomeDeviceListAdapter2";
    /**
     * The three view type numbers that getItemViewType returns and onCreateViewHolder switches on:
     * 0 is the large single-channel row, 1 the little single-channel row, 2 the multi-channel row.
     */
    private static final int VIEW_TYPE_IPC = 0;
    private static final int VIEW_TYPE_IPC_LITTLE = 1;
    private static final int VIEW_TYPE_NVR = 2;
    private Context mContext;
    /**
     * Receives every click, with the row position and the index stored in the clicked view's
     * PositionTag.
     */
    OnClickListener mListener;
    /**
     * Kept by reference, not copied, so the caller's later changes to the list show up after a
     * notify call; it must be non-null because getItemCount reads its size.
     */
    private List<DeviceInfo> mItemList;
    /**
     * Expected to be ITEM_TYPE_LARGE (0) or ITEM_TYPE_LITTLE (1); only the value 1 selects the
     * little layout, and only 0 lets the check-power tip show on offline rows.
     */
    private int mItemType;
    /**
     * While true, onBindViewHolder skips setting the per-channel thumbnail images of multi-channel
     * rows.
     */
    private boolean isScroll = false;
    /**
     * Holds the item of the row currently being bound; each onBindViewHolder overwrites it before
     * reading any device data.
     */
    DeviceInfo itemListEntity = null;

    /**
     * Implemented by the owner of the list; index is -1 for the row body, the channel slot number
     * for a channel image, or 100 to 104 for the action buttons.
     */
    public interface OnClickListener {
        void onItemClick(View view, int position, int index);
    }

    /**
     * Plain mutable record read during binding; the expand button also writes isExpand back into
     * it, so the expanded state survives a rebind.
     */
    public static class DeviceInfo implements Serializable {
        public String uid = "";
        public boolean isOnline = false;
        /**
         * The default -999 is the value onBindViewHolder checks to show the init text rather than
         * the offline text on a device that is not online.
         */
        public int loginState = -999;
        public String thumbnailPath = "";
        public String title = "";
        public String username = "";
        public String password = "";
        public boolean alarm_support = false;
        public boolean share_support = false;
        public boolean sharedByOther = false;
        public boolean isBuyCloudStorage = false;
        public boolean isQuectelSimCardSupport = false;
        /**
         * Only 0 and 1 show the deploy-alarm button on single-channel rows (with different icons);
         * the default -1 hides it.
         */
        public int monitorMode = -1;
        public boolean alarmNotifyShow = false;
        public boolean isNVR = false;
        /**
         * Values above 1 route the item to the multi-channel layout; the default 1 keeps it on a
         * single-channel layout.
         */
        public int channelNum = 1;
        /**
         * One character per channel, read by index: '0' marks no device, '1' online, '2' offline,
         * and any other character shows the init text.
         */
        public String ch_status = "";
        /**
         * Toggled by the expand button and read at bind time to reopen the extra channel rows.
         */
        public boolean isExpand = false;
        public String iotId = "";
        public String iccid = "";
    }

    /**
     * Only stores its arguments; no views are created until RecyclerView asks for them.
     */
    public HomeDeviceListAdapter2(Context context, int type, List<DeviceInfo> list, OnClickListener onClickListener) {
        this.mContext = context;
        this.mItemList = list;
        this.mListener = onClickListener;
        this.mItemType = type;
        Log.d(TAG, "HomeDeviceListAdapter2:" + list);
    }

    /**
     * Does not notify the adapter, so the new value only takes effect for rows bound afterwards.
     */
    public void setScrolling(boolean scroll) {
        this.isScroll = scroll;
    }

    /**
     * Calls notifyDataSetChanged because the type changes the view type of every single-channel
     * row, which needs new holders and layouts.
     */
    public void setItemType(int type) {
        this.mItemType = type;
        Log.d(TAG, "======== setItemType:" + type);
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.mItemList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // Multi-channel items always get type 2 regardless of list type. For example, with
        // mItemType 1 an item with channelNum 4 gets 2, while one with channelNum 1 gets 1.
        DeviceInfo item = this.mItemList.get(position);
        int baseType = this.mItemType == 1 ? 1 : 0;
        return item.channelNum > 1 ? 2 : baseType;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Type 1 inflates the little layout and type 2 the multi-channel layout; every other
        // value, including 0, falls through to the large layout. Both single-channel layouts share
        // IPCViewHolder.
        if (viewType != 1) {
            if (viewType != 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_devices_list2, parent, false);
                vh = new IPCViewHolder(view);
            } else {
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_nvr_list2, parent, false);
                vh = new NVRViewHolder(view2);
            }
        } else {
            View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_devices_list2_little, parent, false);
            vh = new IPCViewHolder(view3);
        }
        return vh;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: " + this.mItemList.size());
        try {
            // If get throws, the stack trace is printed and the field keeps the item from the
            // previous bind.
            this.itemListEntity = this.mItemList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Multi-channel rows build their channel grid from scratch on every bind, because the
        // number of channel views depends on the item.
        if (holder instanceof NVRViewHolder) {
            NVRViewHolder vholder = (NVRViewHolder) holder;
            View root_view = vholder.root_view;
            vholder.itemType = this.mItemType;
            vholder.ch_num = this.itemListEntity.channelNum;
            // Child views are looked up on every bind rather than once in the holder constructor,
            // so the holder fields are only valid after the first bind.
            vholder.item_root = (LinearLayout) vholder.root_view.findViewById(R.id.item_root);
            vholder.offline_cover = (RelativeLayout) vholder.root_view.findViewById(R.id.offline_layout);
            vholder.tv_offline = (TextView) vholder.root_view.findViewById(R.id.tv_offline);
            vholder.tv_check_power_tip = (TextView) vholder.root_view.findViewById(R.id.tv_check_power_tip);
            vholder.tv_devicePosition = (TextView) vholder.root_view.findViewById(R.id.tv_devicePosition);
            vholder.btn_alarm = (LinearLayout) vholder.root_view.findViewById(R.id.btn_alarm);
            vholder.btn_alarm_img = (ResizableImageView) vholder.root_view.findViewById(R.id.btn_alarm_img);
            vholder.btn_share = (LinearLayout) vholder.root_view.findViewById(R.id.btn_share);
            vholder.btn_cloud = (LinearLayout) vholder.root_view.findViewById(R.id.btn_cloud);
            vholder.btn_cloud_img = (ResizableImageView) vholder.root_view.findViewById(R.id.btn_cloud_img);
            vholder.btn_more = (LinearLayout) vholder.root_view.findViewById(R.id.btn_more);
            vholder.from_shared_layout = (LinearLayout) vholder.root_view.findViewById(R.id.from_shared_layout);
            vholder.iv_dev_status = (ImageView) vholder.root_view.findViewById(R.id.iv_dev_status);
            // Index -1 marks a click on the row body rather than on a channel or button.
            vholder.item_root.setTag(PositionTag.getNew(position, -1));
            vholder.item_root.setOnClickListener(this);
            vholder.mExpand = (ImageButton) root_view.findViewById(R.id.btn_expand);
            vholder.expandableLayoutItem = (ExpandableLayoutItem) root_view.findViewById(R.id.expand_item);
            // A recycled holder still carries the channel views of its previous item, so the list
            // and all four rows are emptied before new views are added.
            vholder.shotScreenViewList.clear();
            LinearLayout ll_line1 = (LinearLayout) root_view.findViewById(R.id.fix_channel_line1);
            LinearLayout ll_line2 = (LinearLayout) root_view.findViewById(R.id.fix_channel_line2);
            LinearLayout ll_line3 = (LinearLayout) root_view.findViewById(R.id.hide_items_line1);
            LinearLayout ll_line4 = (LinearLayout) root_view.findViewById(R.id.hide_items_line2);
            ll_line1.removeAllViews();
            ll_line2.removeAllViews();
            ll_line3.removeAllViews();
            ll_line4.removeAllViews();
            // Collapses the recycled holder first; the expanded state is reapplied from the item
            // after the grid is built.
            if (vholder.mExpand != null) {
                vholder.mExpand.setTag(vholder);
                vholder.expandableLayoutItem.hideNow();
                vholder.mExpand.setImageResource(R.drawable.down_icon);
            }
            int showChns = this.itemListEntity.channelNum;
            Log.d(TAG, "onBindViewHolder: showChn：" + showChns);
            // Round up to an even number of slots; the extra slot stays empty.
            if (showChns % 2 != 0) {
                showChns++;
            }
            int i2 = 0;
            while (i2 < showChns) {
                // Each slot gets a freshly inflated channel view, so nothing from a previous bind
                // leaks into the image or overlay.
                View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_nvr_channel, (ViewGroup) null, false);
                SimpleDraweeView shotImg = (SimpleDraweeView) view.findViewById(R.id.channel_shotScreenShow);
                // The tag's index is the zero-based slot number, which reaches the listener as the
                // channel index.
                shotImg.setTag(PositionTag.getNew(position, i2));
                try {
                    // Only real channels get a click listener and an image; the padding slot has
                    // its listener removed and an empty URI.
                    if (i2 < this.itemListEntity.channelNum) {
                        shotImg.setOnClickListener(this);
                        // While scrolling, no image URI is set, so the newly inflated view stays
                        // without a loaded image.
                        if (!this.isScroll) {
                            // A channel marked '0' gets the fallback resource image without
                            // checking for a file.
                            if (this.itemListEntity.ch_status.charAt(i2) == '0') {
                                shotImg.setImageURI(Uri.parse("res:///2131231220"));
                            } else {
                                // Builds the per-channel file name from the device thumbnail path,
                                // e.g. "/data/dev" with slot 2 gives "/data/dev_ch2.jpg".
                                String shotPath = this.itemListEntity.thumbnailPath + "_ch" + i2 + ".jpg";
                                if (new File(shotPath).exists()) {
                                    // The file is shown only when at least one of the two stored
                                    // permission flags is set; otherwise the fallback resource
                                    // image is used.
                                    if (!PreferencesStore.getStoragePermission(this.mContext) && !PreferencesStore.getAllFilesPermission(this.mContext)) {
                                        shotImg.setImageURI(Uri.parse("res:///2131231220"));
                                    } else {
                                        shotImg.setImageURI(Uri.parse("file://" + shotPath));
                                    }
                                } else {
                                    shotImg.setImageURI(Uri.parse("res:///2131231220"));
                                }
                            }
                        }
                    } else {
                        shotImg.setOnClickListener(null);
                        shotImg.setImageURI("");
                    }
                } catch (Exception e2) {
                    shotImg.setImageURI(Uri.parse("res:///2131231220"));
                }
                TextView tv = (TextView) view.findViewById(R.id.tv_show_ch_num);
                // The visible label is one-based, so slot 0 reads "1".
                tv.setText(String.valueOf(i2 + 1));
                // The first six channels go into the fixed rows, the rest into the expandable rows.
                if (i2 < 6) {
                    // Even slots go to the first row of each pair and odd slots to the second.
                    // With 10 slots, labels 1, 3, 5 fill fix_channel_line1, 2, 4, 6 fill
                    // fix_channel_line2, 7, 9 fill hide_items_line1 and 8, 10 fill
                    // hide_items_line2.
                    if (i2 % 2 == 0) {
                        ll_line1.addView(view);
                    } else {
                        ll_line2.addView(view);
                    }
                } else if (i2 % 2 == 0) {
                    ll_line3.addView(view);
                } else {
                    ll_line4.addView(view);
                }
                // Kept in slot order so the overlay loop below can match each view to the same
                // character of ch_status.
                vholder.shotScreenViewList.add(view);
                i2++;
            }
            // Reopens the extra rows without animation when the item was left expanded before its
            // holder was recycled.
            if (this.itemListEntity.isExpand && !vholder.expandableLayoutItem.isOpened()) {
                vholder.expandableLayoutItem.showNow();
                vholder.mExpand.setImageResource(R.drawable.up_icon);
            }
            // The listener captures this local rather than reading itemListEntity, which will
            // point at another item once other rows are bound.
            final DeviceInfo expandItem = this.itemListEntity;
            vholder.mExpand.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // Reads the holder from the button's tag, which was set above, so the toggle
                    // acts on the views of the row that was clicked.
                    NVRViewHolder vholder2 = (NVRViewHolder) v.getTag();
                    if (vholder2.expandableLayoutItem != null) {
                        if (vholder2.expandableLayoutItem.isOpened()) {
                            vholder2.expandableLayoutItem.hideByUser();
                            vholder2.mExpand.setImageResource(R.drawable.down_icon);
                            expandItem.isExpand = false;
                            return;
                        }
                        vholder2.expandableLayoutItem.show();
                        vholder2.mExpand.setImageResource(R.drawable.up_icon);
                        expandItem.isExpand = true;
                    }
                }
            });
            // The expand button only makes sense when the hidden rows have content: channelNum 7
            // or more puts slots 6 and up into them; 6 or fewer leaves them empty.
            if (this.itemListEntity.channelNum > 6) {
                vholder.mExpand.setVisibility(0);
            } else {
                vholder.mExpand.setVisibility(8);
            }
            // In develop mode the title line shows password@username on up to two lines instead of
            // the device title.
            if (GlobalData.developMode) {
                vholder.tv_devicePosition.setMaxLines(2);
                vholder.tv_devicePosition.setText(this.itemListEntity.password + "@" + this.itemListEntity.username);
            } else {
                vholder.tv_devicePosition.setText(this.itemListEntity.title);
                // Multi-channel devices shared by another account get the from_shared string in
                // square brackets before the title; single-channel items always show the bare
                // title.
                if (this.itemListEntity.channelNum <= 1) {
                    vholder.tv_devicePosition.setText(this.itemListEntity.title);
                } else if (this.itemListEntity.sharedByOther) {
                    String sharedTitle = this.mContext.getString(R.string.from_shared);
                    vholder.tv_devicePosition.setText("[" + sharedTitle + "]" + this.itemListEntity.title);
                } else {
                    vholder.tv_devicePosition.setText(this.itemListEntity.title);
                }
            }
            if (this.itemListEntity.isOnline) {
                vholder.iv_dev_status.setBackgroundResource(R.drawable.dev_online);
            } else {
                vholder.iv_dev_status.setBackgroundResource(R.drawable.dev_offline);
            }
            // Sharing is offered only for devices this account owns, not for ones shared to it.
            if (this.itemListEntity.share_support && !this.itemListEntity.sharedByOther) {
                vholder.btn_share.setVisibility(0);
                vholder.btn_share.setOnClickListener(this);
            } else {
                vholder.btn_share.setVisibility(8);
            }
            // The alarm icon switches to its new-message version when alarmNotifyShow is set.
            if (this.itemListEntity.alarm_support) {
                vholder.btn_alarm.setVisibility(0);
                vholder.btn_alarm.setOnClickListener(this);
                if (this.itemListEntity.alarmNotifyShow) {
                    vholder.btn_alarm_img.setImageResource(R.drawable.alarm_msg_new_msg);
                } else {
                    vholder.btn_alarm_img.setImageResource(R.drawable.alarm_msg);
                }
            } else {
                vholder.btn_alarm.setVisibility(8);
            }
            // The cloud button needs the global cloud flag, an owned device and a login phone that
            // differs from one fixed value; the icon shows whether storage was bought.
            if (P2PDefines.CloudStorageEnable && !this.itemListEntity.sharedByOther && !GlobalData.loginUserPhone.equals("15500000000")) {
                vholder.btn_cloud.setVisibility(0);
                vholder.btn_cloud.setOnClickListener(this);
                if (this.itemListEntity.isBuyCloudStorage) {
                    vholder.btn_cloud_img.setImageResource(R.drawable.btn_cloud_ok);
                } else {
                    vholder.btn_cloud_img.setImageResource(R.drawable.btn_cloud);
                }
            } else {
                vholder.btn_cloud.setVisibility(8);
            }
            vholder.btn_more.setOnClickListener(this);
            // For an online device, each channel view gets its own overlay from the matching
            // character of ch_status.
            if (this.itemListEntity.isOnline) {
                Log.d(TAG, "itemListEntity.ch_status" + this.itemListEntity.ch_status);
                int channelIndex = 0;
                for (View view2 : vholder.shotScreenViewList) {
                    RelativeLayout channelRelativeLayout = (RelativeLayout) view2.findViewById(R.id.ch_offline_layout);
                    TextView channelOfflineTv = (TextView) view2.findViewById(R.id.ch_tv_offline);
                    // Slots past the end of ch_status, such as the padding slot when its length
                    // equals channelNum, get no overlay.
                    if (channelIndex >= this.itemListEntity.ch_status.length()) {
                        channelRelativeLayout.setVisibility(8);
                    } else if (this.itemListEntity.ch_status.charAt(channelIndex) == '0') {
                        channelRelativeLayout.setVisibility(0);
                        channelOfflineTv.setText(R.string.no_device);
                    } else if (this.itemListEntity.ch_status.charAt(channelIndex) == '1') {
                        channelRelativeLayout.setVisibility(8);
                    } else if (this.itemListEntity.ch_status.charAt(channelIndex) == '2') {
                        channelRelativeLayout.setVisibility(0);
                        channelOfflineTv.setText(R.string.offline_tip);
                    } else {
                        channelRelativeLayout.setVisibility(0);
                        channelOfflineTv.setText(R.string.init_tip);
                    }
                    channelIndex++;
                }
            } else {
                // An offline device covers every slot, padding slot included, with the same text:
                // init while loginState is still -999, offline otherwise.
                for (View view3 : vholder.shotScreenViewList) {
                    RelativeLayout channelRelativeLayout2 = (RelativeLayout) view3.findViewById(R.id.ch_offline_layout);
                    TextView channelOfflineTv2 = (TextView) view3.findViewById(R.id.ch_tv_offline);
                    channelRelativeLayout2.setVisibility(0);
                    if (this.itemListEntity.loginState == -999) {
                        channelOfflineTv2.setText(R.string.init_tip);
                    } else {
                        channelOfflineTv2.setText(R.string.offline_tip);
                    }
                }
            }
            // Button indexes 100 to 103 let the listener tell alarm, share, more and cloud apart;
            // each tag carries the position at bind time.
            vholder.btn_alarm.setTag(PositionTag.getNew(position, 100));
            vholder.btn_share.setTag(PositionTag.getNew(position, 101));
            vholder.btn_more.setTag(PositionTag.getNew(position, 102));
            vholder.btn_cloud.setTag(PositionTag.getNew(position, 103));
        } else if (holder instanceof IPCViewHolder) {
            IPCViewHolder vholder2 = (IPCViewHolder) holder;
            // Single-channel rows use the same holder for the large and little layouts; the
            // deploy-alarm button exists only on this path.
            vholder2.itemType = this.mItemType;
            vholder2.item_root = (LinearLayout) vholder2.root_view.findViewById(R.id.item_root);
            vholder2.imgv_shotScreenShow = (SimpleDraweeView) vholder2.root_view.findViewById(R.id.draweeView_shotScreenShow);
            vholder2.offline_cover = (RelativeLayout) vholder2.root_view.findViewById(R.id.offline_layout);
            vholder2.tv_offline = (TextView) vholder2.root_view.findViewById(R.id.tv_offline);
            vholder2.tv_check_power_tip = (TextView) vholder2.root_view.findViewById(R.id.tv_check_power_tip);
            vholder2.tv_devicePosition = (TextView) vholder2.root_view.findViewById(R.id.tv_devicePosition);
            vholder2.iv_dev_status = (ImageView) vholder2.root_view.findViewById(R.id.iv_dev_status);
            vholder2.btn_alarm = (LinearLayout) vholder2.root_view.findViewById(R.id.btn_alarm);
            vholder2.btn_alarm_img = (ResizableImageView) vholder2.root_view.findViewById(R.id.btn_alarm_img);
            vholder2.btn_deploy_alarm = (LinearLayout) vholder2.root_view.findViewById(R.id.btn_deploy_alarm);
            vholder2.btn_deploy_alarm_img = (ResizableImageView) vholder2.root_view.findViewById(R.id.btn_deploy_alarm_img);
            vholder2.btn_share = (LinearLayout) vholder2.root_view.findViewById(R.id.btn_share);
            vholder2.btn_cloud = (LinearLayout) vholder2.root_view.findViewById(R.id.btn_cloud);
            vholder2.btn_cloud_img = (ResizableImageView) vholder2.root_view.findViewById(R.id.btn_cloud_img);
            vholder2.btn_more = (LinearLayout) vholder2.root_view.findViewById(R.id.btn_more);
            vholder2.from_shared_layout = (LinearLayout) vholder2.root_view.findViewById(R.id.from_shared_layout);
            vholder2.item_root.setTag(PositionTag.getNew(position, -1));
            vholder2.item_root.setOnClickListener(this);
            SimpleDraweeView mSdvShotScreen = vholder2.imgv_shotScreenShow;
            // Unlike channel images, this thumbnail loads even while scrolling; it uses the file
            // only when it exists and a storage permission flag is set, else the fallback resource
            // image.
            try {
                if (new File(this.itemListEntity.thumbnailPath).exists()) {
                    Log.d(TAG, "onBindViewHolder:111111111" + PreferencesStore.getStoragePermission(this.mContext) + ";" + PreferencesStore.getAllFilesPermission(this.mContext));
                    if (!PreferencesStore.getStoragePermission(this.mContext) && !PreferencesStore.getAllFilesPermission(this.mContext)) {
                        mSdvShotScreen.setImageURI(Uri.parse("res:///2131231220"));
                    } else {
                        mSdvShotScreen.setImageURI(Uri.parse("file://" + this.itemListEntity.thumbnailPath));
                    }
                } else {
                    mSdvShotScreen.setImageURI(Uri.parse("res:///2131231220"));
                }
            } catch (Exception e3) {
                mSdvShotScreen.setImageURI(Uri.parse("res:///2131231220"));
            }
            if (GlobalData.developMode) {
                vholder2.tv_devicePosition.setMaxLines(2);
                vholder2.tv_devicePosition.setText(this.itemListEntity.password + "@" + this.itemListEntity.username);
            } else {
                vholder2.tv_devicePosition.setText(this.itemListEntity.title);
                // Items reaching this branch normally have channelNum 1 or less per
                // getItemViewType, so the shared prefix branch is not expected to apply here.
                if (this.itemListEntity.channelNum <= 1) {
                    vholder2.tv_devicePosition.setText(this.itemListEntity.title);
                } else if (this.itemListEntity.sharedByOther) {
                    String sharedTitle2 = this.mContext.getString(R.string.from_shared);
                    vholder2.tv_devicePosition.setText("[" + sharedTitle2 + "]" + this.itemListEntity.title);
                } else {
                    vholder2.tv_devicePosition.setText(this.itemListEntity.title);
                }
            }
            if (this.itemListEntity.isOnline) {
                vholder2.iv_dev_status.setBackgroundResource(R.drawable.dev_online);
            } else {
                vholder2.iv_dev_status.setBackgroundResource(R.drawable.dev_offline);
            }
            if (this.itemListEntity.share_support && !this.itemListEntity.sharedByOther) {
                vholder2.btn_share.setVisibility(0);
                vholder2.btn_share.setOnClickListener(this);
            } else {
                vholder2.btn_share.setVisibility(8);
            }
            if (this.itemListEntity.alarm_support) {
                vholder2.btn_alarm.setVisibility(0);
                vholder2.btn_alarm.setOnClickListener(this);
                if (this.itemListEntity.alarmNotifyShow) {
                    vholder2.btn_alarm_img.setImageResource(R.drawable.alarm_msg_new_msg);
                } else {
                    vholder2.btn_alarm_img.setImageResource(R.drawable.alarm_msg);
                }
            } else {
                vholder2.btn_alarm.setVisibility(8);
            }
            try {
                // The deploy-alarm button appears only for online devices with monitorMode 0 or 1;
                // its click reaches the listener with index 104.
                if (this.itemListEntity.isOnline) {
                    if (this.itemListEntity.monitorMode == 0) {
                        vholder2.btn_deploy_alarm.setVisibility(0);
                        vholder2.btn_deploy_alarm.setOnClickListener(this);
                        vholder2.btn_deploy_alarm_img.setImageResource(R.drawable.deploy_alarm_enable);
                    } else if (this.itemListEntity.monitorMode == 1) {
                        vholder2.btn_deploy_alarm.setVisibility(0);
                        vholder2.btn_deploy_alarm.setOnClickListener(this);
                        vholder2.btn_deploy_alarm_img.setImageResource(R.drawable.deploy_alarm_disable);
                    } else {
                        vholder2.btn_deploy_alarm.setVisibility(8);
                    }
                } else {
                    vholder2.btn_deploy_alarm.setVisibility(8);
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            // Same rule as multi-channel rows minus the login-phone check.
            if (P2PDefines.CloudStorageEnable && !this.itemListEntity.sharedByOther) {
                vholder2.btn_cloud.setVisibility(0);
                vholder2.btn_cloud.setOnClickListener(this);
                if (this.itemListEntity.isBuyCloudStorage) {
                    vholder2.btn_cloud_img.setImageResource(R.drawable.btn_cloud_ok);
                } else {
                    vholder2.btn_cloud_img.setImageResource(R.drawable.btn_cloud);
                }
            } else {
                vholder2.btn_cloud.setVisibility(8);
            }
            // The SIM-card support flag overrides the result above: with storage bought the ok
            // icon stays, without it the cloud button is hidden. For example, cloud enabled, owned
            // device, flag set and nothing bought ends with the button hidden.
            if (this.itemListEntity.isQuectelSimCardSupport) {
                if (this.itemListEntity.isBuyCloudStorage) {
                    vholder2.btn_cloud_img.setImageResource(R.drawable.btn_cloud_ok);
                } else {
                    vholder2.btn_cloud.setVisibility(8);
                }
            }
            vholder2.btn_more.setOnClickListener(this);
            // The offline cover hides the whole thumbnail; online devices have it removed so a
            // recycled holder does not keep an old cover.
            if (this.itemListEntity.isOnline) {
                vholder2.offline_cover.setVisibility(8);
            } else {
                if (this.itemListEntity.loginState == -999) {
                    vholder2.tv_offline.setText(R.string.init_tip);
                    vholder2.tv_check_power_tip.setVisibility(8);
                } else {
                    vholder2.tv_offline.setText(R.string.offline_tip);
                    // The check-power tip shows only for a device that has a login state and is
                    // offline, and only in the large list type.
                    if (this.mItemType == 0) {
                        vholder2.tv_check_power_tip.setVisibility(0);
                    } else {
                        vholder2.tv_check_power_tip.setVisibility(8);
                    }
                }
                vholder2.offline_cover.setVisibility(0);
            }
            // Rows for devices shared by another account show a marker layout.
            if (this.itemListEntity.sharedByOther) {
                vholder2.from_shared_layout.setVisibility(0);
            } else {
                vholder2.from_shared_layout.setVisibility(8);
            }
            // Same index scheme as multi-channel rows, plus 104 for the deploy-alarm button.
            vholder2.btn_alarm.setTag(PositionTag.getNew(position, 100));
            vholder2.btn_share.setTag(PositionTag.getNew(position, 101));
            vholder2.btn_more.setTag(PositionTag.getNew(position, 102));
            vholder2.btn_cloud.setTag(PositionTag.getNew(position, 103));
            vholder2.btn_deploy_alarm.setTag(PositionTag.getNew(position, 104));
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Every view given this listener had a PositionTag set during the same bind, so the cast
        // finds the position and index written there.
        PositionTag ptag = (PositionTag) v.getTag();
        this.mListener.onItemClick(v, ptag.pos, ptag.index);
    }

    /**
     * Fields are filled in onBindViewHolder, not in the constructor; only root_view is set on
     * creation. The expand fields are not assigned on the single-channel path.
     */
    static class IPCViewHolder extends RecyclerView.ViewHolder {
        LinearLayout btn_alarm;
        ResizableImageView btn_alarm_img;
        LinearLayout btn_cloud;
        ResizableImageView btn_cloud_img;
        LinearLayout btn_deploy_alarm;
        ResizableImageView btn_deploy_alarm_img;
        LinearLayout btn_more;
        LinearLayout btn_share;
        ExpandableLayoutItem expandableLayoutItem;
        LinearLayout from_shared_layout;
        SimpleDraweeView imgv_shotScreenShow;
        int itemType;
        LinearLayout item_root;
        ImageView iv_dev_status;
        ImageButton mExpand;
        RelativeLayout offline_cover;
        TextView tv_check_power_tip;
        TextView tv_devicePosition;
        TextView tv_offline;
        View root_view;

        public IPCViewHolder(View itemView) {
            super(itemView);
            this.root_view = itemView;
        }
    }

    /**
     * Holds the multi-channel row's views; ch_num and itemType record the item's channel count and
     * list type at the last bind.
     */
    static class NVRViewHolder extends RecyclerView.ViewHolder {
        LinearLayout btn_alarm;
        ResizableImageView btn_alarm_img;
        LinearLayout btn_cloud;
        ResizableImageView btn_cloud_img;
        LinearLayout btn_more;
        LinearLayout btn_share;
        int ch_num;
        ExpandableLayoutItem expandableLayoutItem;
        LinearLayout from_shared_layout;
        int itemType;
        LinearLayout item_root;
        ImageView iv_dev_status;
        ImageButton mExpand;
        RelativeLayout offline_cover;
        TextView tv_check_power_tip;
        TextView tv_devicePosition;
        TextView tv_offline;
        /**
         * Channel views created in the last bind, in slot order; cleared and refilled on each bind
         * before the overlay loop reads them.
         */
        LinkedList<View> shotScreenViewList = new LinkedList<>();
        View root_view;

        public NVRViewHolder(View itemView) {
            super(itemView);
            this.root_view = itemView;
        }
    }

    /**
     * Stored as a view tag so one shared listener can recover which row and which slot or button
     * was clicked; pos is the adapter position at bind time.
     */
    private static class PositionTag {
        int index;
        int pos;

        PositionTag(int position, int index) {
            this.pos = position;
            this.index = index;
        }

        /**
         * Returns a new tag for each call, so no two views share a tag object.
         */
        static PositionTag getNew(int position, int index) {
            return new PositionTag(position, index);
        }
    }
}
