/*
 * Shows the recordings and captures in the record directory as a list, newest first, with a filter
 * for all, video-only or image-only entries and an edit mode for selecting, deleting and sharing
 * files. An EventBus message of type CHANGE_TO_REC_LIST_FRAG starts a background scan of the
 * directory, whose results are handed back to the main thread and announced with
 * LIST_LOAD_FINISHED, which rebuilds the filtered list the adapter draws from. A FileObserver on
 * the same directory posts WATCH_DIR_CHANGE for each finished write, and the handler prepends that
 * file. mRecordFileList holds every entry and mFilterRecFileList the shown subset; the code shown
 * modifies both only on the main thread, and each entry's checked_state is shared between the edit
 * controls and the adapter.
 */
package com.quarotec.androidp2pclientwithlt.MainFragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.P2PApplication;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.SimpleVideoPlayer2Activity;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.adapters.RecordFileListAdapter;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.utils.ShareFileUtils;
import com.baoyz.actionsheet.ActionSheet;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.kongzue.dialog.v3.ShareDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Click listener for the toolbar filter button, the arrow icon, the edit button and the four
 * edit-toolbar buttons, all routed through onClick by view id.
 */
public class HistoryFileFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "HistoryFileFragment";

    private View mView = null;
    Unbinder unbinder;

    /**
     * Filter codes; they double as the popup menu item ids, so a clicked item's id can be stored
     * directly in mFiltertype.
     */
    private static final int FILTER_ALL = 0;
    private static final int FILTER_IMAGE = 1;
    private static final int FILTER_VIDEO = 2;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.edit_toolbar)
    RelativeLayout edit_toolbar;
    @BindView(R.id.arraw_icon)
    ResizableImageView arraw_icon;
    @BindView(R.id.btn_cancel)
    LinearLayout btn_cancel;
    @BindView(R.id.btn_cancel_icon)
    ResizableImageView btn_cancel_icon;
    @BindView(R.id.btn_cancel_txt)
    TextView btn_cancel_txt;
    @BindView(R.id.btn_delete)
    LinearLayout btn_delete;
    @BindView(R.id.btn_delete_icon)
    ResizableImageView btn_delete_icon;
    @BindView(R.id.btn_delete_txt)
    TextView btn_delete_txt;
    @BindView(R.id.btn_select)
    LinearLayout btn_select;
    @BindView(R.id.btn_select_icon)
    ResizableImageView btn_select_icon;
    @BindView(R.id.btn_select_txt)
    TextView btn_select_txt;
    @BindView(R.id.btn_send)
    LinearLayout btn_send;
    @BindView(R.id.btn_send_icon)
    ResizableImageView btn_send_icon;
    @BindView(R.id.btn_send_txt)
    TextView btn_send_txt;

    @BindView(R.id.tip_empty_list)
    RelativeLayout tip_empty_list;
    @BindView(R.id.lv_record_files)
    ListView lv_record_files;
    /**
     * Every loaded entry, newest first; new files are inserted at index 0 and deletions are
     * removed here before the filtered list is rebuilt.
     */
    List<RecordFileInfo> mRecordFileList;
    /**
     * The subset of mRecordFileList that passes the current filter; the adapter holds this same
     * list object, so it must be refilled in place rather than replaced.
     */
    List<RecordFileInfo> mFilterRecFileList;
    RecordFileListAdapter mAdapter;

    /**
     * Watches the record directory for finished writes; created in StartLoadFiles and stopped in
     * onDestroyView.
     */
    MFileObserver mRecObserver;
    int mFiltertype = FILTER_ALL;

    /**
     * True while the edit toolbar is shown and taps toggle selection instead of opening a file.
     */
    Boolean mIsInEditMode = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only here, so the subscription outlives a destroyed view and lasts until
        // the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_history_file, container, false);
        // A new view starts with empty lists, so the next CHANGE_TO_REC_LIST_FRAG must rescan
        // instead of only reposting LIST_LOAD_FINISHED.
        mIsLoadBefore = false;
        Log.d(TAG, "HistoryFileFragment onCreateView");
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "HistoryFileFragment onViewCreated");

        // Views are bound after inflation; every @BindView field is null before this call and
        // after unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, mView);
        // The check avoids a second registration when the view is recreated while the fragment,
        // and its subscription, are still alive.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        toolbar_title.setText(getString(R.string.record_and_capture));
        main_toolbar_iv_left.setText(R.string.all);
        main_toolbar_iv_right.setText(R.string.edit);

        mRecordFileList = new ArrayList<>();
        mFilterRecFileList = new ArrayList<>();

        // The adapter reads mFilterRecFileList directly, so reloadList followed by
        // notifyDataSetChanged is enough to redraw.
        mAdapter = new RecordFileListAdapter(P2PApplication.getInstance(), mFilterRecFileList);

        // The empty-list tip is shown automatically whenever the filtered list has no entries,
        // including before the first load finishes.
        lv_record_files.setEmptyView(tip_empty_list);
        lv_record_files.setAdapter(mAdapter);

        lv_record_files.setOnItemClickListener(record_file_item_clk_listener);
        lv_record_files.setOnItemLongClickListener(record_file_item_long_clk_listener);
        main_toolbar_iv_right.setOnClickListener(this);
        main_toolbar_iv_left.setOnClickListener(this);
        arraw_icon.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_select.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // If StartLoadFiles never ran, mRecObserver is still null and the resulting exception is
        // absorbed here so teardown continues.
        try {
            mRecObserver.stopWatching();
        } catch (Exception e) {
        }
        // Clearing both lists drops all loaded entries; together with mIsLoadBefore reset in
        // onCreateView, the next load rescans the directory.
        mRecordFileList.clear();
        mFilterRecFileList.clear();

        unbinder.unbind();
        unbinder = null;
    }

    /**
     * Runs on the main thread whatever thread posted the event, which is why the observer and
     * loader threads may post here and the lists can be touched without locking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            // start loading the record files
            case EventMsg.CHANGE_TO_REC_LIST_FRAG:
                StartLoadFiles();
                break;
            // a file in the record directory was written
            case EventMsg.WATCH_DIR_CHANGE: {
                // The body is the file name relative to the watched directory, as delivered by the
                // FileObserver.
                String rec_file_path = (String) msg._msg_body;
                Log.d(TAG, rec_file_path + " changed.");

                try {
                    // The name before the first dot must be a millisecond timestamp, e.g.
                    // "1234.mp4" gives 1234; a name without a dot or with non-digits throws and
                    // the entry is skipped by the catch.
                    long timestamp = Long.parseLong(rec_file_path.substring(0, rec_file_path.indexOf(".")));
                    // The formatted string is expected to hold the date and time separated by a
                    // space; split index 0 becomes date_str and index 1 title_str, and without a
                    // space index 1 throws.
                    String datetime_str = new SimpleDateFormat(getString(R.string.format_rec_file_name), Locale.getDefault()).format(new Date(timestamp));

                    RecordFileInfo file_info = new RecordFileInfo();
                    file_info.timestamp = timestamp;
                    file_info.absolute_path = GlobalData.storage_dir0 + P2PDefines.RECORD_DIR + "/" + rec_file_path;
                    file_info.title_str = datetime_str.split(" ")[1];
                    file_info.date_str = datetime_str.split(" ")[0];
                    // The thumbnail name reuses the part before the last dot with a .jpg
                    // extension, e.g. "1234.mp4" maps to "1234.jpg" in the thumbnail directory.
                    file_info.thumbnail_path = "file://" + GlobalData.storage_dir0 + P2PDefines.RECORD_THUMBNAIL_DIR + "/" + rec_file_path.substring(0, rec_file_path.lastIndexOf(".")) + ".jpg";
                    file_info.thumbnail_change = true;
                    // Left at STATE_NORMAL outside edit mode; inside it the new entry starts
                    // unselected so it shows a selection control like its neighbours.
                    if (mIsInEditMode)
                        file_info.checked_state = RecordFileInfo.STATE_UNSELECT;

                    // Prepended to keep the newest-first order without re-sorting, since a file
                    // just written carries the latest timestamp.
                    mRecordFileList.add(0, file_info);
                    reloadList();
                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // record file list loaded
            case EventMsg.LIST_LOAD_FINISHED:
                // Reached both after a fresh scan and when StartLoadFiles finds data already
                // loaded; either way only the filter is reapplied.
                Log.i(TAG, "notifyDataSetChanged, load record file again!");
                reloadList();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Rebuilds the shown list from the full list in its existing order, matching by suffix only;
     * with FILTER_IMAGE, entries ending in "mp4" or any other suffix are left out, and with
     * FILTER_ALL everything passes.
     */
    void reloadList() {
        mFilterRecFileList.clear();
        for (RecordFileInfo info : mRecordFileList) {
            if (mFiltertype == FILTER_ALL)
                mFilterRecFileList.add(info);
            else if (info.absolute_path.endsWith("mp4") && mFiltertype == FILTER_VIDEO)
                mFilterRecFileList.add(info);
            else if (info.absolute_path.endsWith("jpg") && mFiltertype == FILTER_IMAGE)
                mFilterRecFileList.add(info);
        }
    }

    @Override
    public void onClick(View view) {
        // Counted over the shown entries before the switch; only the select-all branch uses it.
        int selectedCount = 0;
        for (RecordFileInfo info : mFilterRecFileList) {
            if (info.checked_state == RecordFileInfo.STATE_SELECTED)
                selectedCount++;
        }

        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
            case R.id.arraw_icon: {
                // Each item is added with group 0 and its filter code as id, so the checked item
                // reflects the current filter and selection is exclusive within the group.
                PopupMenu popup = new PopupMenu(P2PApplication.getInstance(), view);
                Menu menu = popup.getMenu();
                menu.add(FILTER_ALL, FILTER_ALL, FILTER_ALL, R.string.all)
                        .setCheckable(true)
                        .setChecked(mFiltertype == FILTER_ALL);
                menu.add(FILTER_ALL, FILTER_VIDEO, 1, R.string.only_video)
                        .setCheckable(true)
                        .setChecked(mFiltertype == FILTER_VIDEO);
                menu.add(FILTER_ALL, FILTER_IMAGE, 2, R.string.only_image)
                        .setCheckable(true)
                        .setChecked(mFiltertype == FILTER_IMAGE);
                menu.setGroupCheckable(FILTER_ALL, true, true);
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item id is one of the filter codes, so it is stored as is; the
                        // button label and the shown list follow the new filter.
                        mFiltertype = item.getItemId();
                        switch (mFiltertype) {
                            case FILTER_VIDEO:
                                main_toolbar_iv_left.setText(R.string.only_video);
                                break;
                            case FILTER_IMAGE:
                                main_toolbar_iv_left.setText(R.string.only_image);
                                break;
                            default:
                                main_toolbar_iv_left.setText(R.string.all);
                                break;
                        }
                        reloadList();
                        mAdapter.notifyDataSetChanged();
                        return true;
                    }
                });
            }
            break;
            // Entering edit mode turns every shown STATE_NORMAL entry into STATE_UNSELECT inside
            // updateEditModeUI; pressing again while already in edit mode just refreshes the
            // toolbar.
            case R.id.main_toolbar_iv_right:
                if (!mIsInEditMode)
                    mIsInEditMode = true;
                updateEditModeUI();
                break;
            case R.id.btn_cancel:
                // Only entries in the filtered list are reset to STATE_NORMAL by resetNormalUI.
                mIsInEditMode = false;
                resetNormalUI();
                break;
            case R.id.btn_select:
                // Acts as a toggle: if every shown entry is already selected all are cleared,
                // otherwise all are selected; with an empty list 0 equals 0 and both loops do
                // nothing.
                if (selectedCount == mFilterRecFileList.size()) {
                    for (RecordFileInfo info : mFilterRecFileList) {
                        info.checked_state = RecordFileInfo.STATE_UNSELECT;
                    }
                } else {
                    for (RecordFileInfo info : mFilterRecFileList) {
                        info.checked_state = RecordFileInfo.STATE_SELECTED;
                    }
                }
                updateEditModeUI();
                break;
            case R.id.btn_delete: {
                // Nothing is removed until the user confirms the question dialog; the cancel
                // button only closes it.
                TipDialogs.showQuestionDialog((AppCompatActivity) getActivity(),
                        getString(R.string.tip),
                        getString(R.string.tip_delete_question),
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Selected entries are gathered on the main thread so the
                                // background thread below only works on its own copy of File
                                // objects.
                                List<RecordFileInfo> toDelFileList = new ArrayList<>();
                                List<File> files = new ArrayList<>();
                                for (RecordFileInfo info : mFilterRecFileList) {
                                    if (info.checked_state == RecordFileInfo.STATE_SELECTED) {
                                        toDelFileList.add(info);
                                        files.add(new File(info.absolute_path));
                                    }
                                }

                                // Deletion runs off the main thread; each media file and its
                                // thumbnail, named by the part before the first dot plus .jpg, are
                                // removed, e.g. "1234.mp4" also deletes "1234.jpg" in the
                                // thumbnail directory.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (File file : files) {
                                            FileUtils.delete(file);
                                            String filename = file.getName().substring(0, file.getName().indexOf("."));
                                            FileUtils.delete(GlobalData.storage_dir0 + P2PDefines.RECORD_THUMBNAIL_DIR + "/" + filename + ".jpg");
                                        }
                                    }
                                }).start();

                                // The list is updated right away on the main thread without
                                // waiting for the delete thread, and updateEditModeUI then
                                // recounts the now-smaller selection.
                                mRecordFileList.removeAll(toDelFileList);
                                reloadList();

                                mAdapter.notifyDataSetChanged();
                                updateEditModeUI();
                            }
                        },
                        getString(R.string.cancel)
                );
            }
            break;
            case R.id.btn_send: {
                ArrayList<Uri> uri_list = new ArrayList<>();
                for (RecordFileInfo info : mFilterRecFileList) {if (info.checked_state == RecordFileInfo.STATE_SELECTED) {
                        Uri u = Uri.fromFile(new File(info.absolute_path));
                        uri_list.add(u);
                    }
                }
                String mime_type = "*/*";
                try {
                    if (uri_list.size() == 1) {
                        if (uri_list.get(0).getPath().endsWith(".mp4")) {
                            mime_type = "video/*";
                        } else if (uri_list.get(0).getPath().endsWith(".jpg")) {
                            mime_type = "image/*";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Lists the packages that can receive this MIME type; the custom dialog is used
                // only if at least one of the four package names checked below is among them.
                ArrayList<String> apps = ShareFileUtils.getSupportShareApps(getActivity(), mime_type);
                if (apps.contains("com.tencent.mobileqq")
                        || apps.contains("com.tencent.mm")
                        || apps.contains("com.alibaba.android.rimet")
                        || apps.contains("com.sina.weibo")) {
                    // Items are added only for the checked packages that were found, then an email
                    // item and a catch-all item are always appended.
                    List<ShareDialog.Item> items = new ArrayList<>();
                    if (apps.contains("com.tencent.mobileqq")) {
                        items.add(new ShareDialog.Item(getActivity(),
                                R.drawable.share_qq_icon,
                                getString(R.string.share_qq_name))
                        );
                    }
                    if (apps.contains("com.tencent.mm")) {
                        items.add(new ShareDialog.Item(getActivity(),
                                R.drawable.share_wechat_icon,
                                getString(R.string.share_weixin_name))
                        );
                    }
                    if (apps.contains("com.alibaba.android.rimet")) {
                        items.add(new ShareDialog.Item(getActivity(),
                                R.drawable.share_dingding_icon,
                                getString(R.string.share_dingtalk_name))
                        );
                    }
                    if (apps.contains("com.sina.weibo")) {
                        items.add(new ShareDialog.Item(getActivity(),
                                R.drawable.share_sina_weibo_icon,
                                getString(R.string.share_sina_weibo_name))
                        );
                    }
                    items.add(new ShareDialog.Item(getActivity(),
                            R.drawable.share_email,
                            getString(R.string.share_email_name))
                    );
                    items.add(new ShareDialog.Item(getActivity(),
                            R.drawable.share_more,
                            getString(R.string.share_other_name))
                    );
                    final String mime_type_t = mime_type;
                    ShareDialog.show(
                            (AppCompatActivity) getActivity(),
                            items,
                            new ShareDialog.OnItemClickListener() {
                                @Override
                                public boolean onClick(ShareDialog sDialog, int index, ShareDialog.Item po) {
                                    if (po.getText().equals(getString(R.string.share_qq_name))) {
                                        ShareFileUtils.startShareFiles(getActivity(), mime_type_t, uri_list, "com.tencent.mobileqq");
                                    } else if (po.getText().equals(getString(R.string.share_weixin_name))) {
                                        ShareFileUtils.startShareFiles(getActivity(), mime_type_t, uri_list, "com.tencent.mm");
                                    } else if (po.getText().equals(getString(R.string.share_dingtalk_name))) {
                                        ShareFileUtils.startShareFiles(getActivity(), mime_type_t, uri_list, "com.alibaba.android.rimet");
                                    } else if (po.getText().equals(getString(R.string.share_sina_weibo_name))) {
                                        ShareFileUtils.startShareFiles(getActivity(), mime_type_t, uri_list, "com.sina.weibo");
                                    } else if (po.getText().equals(getString(R.string.share_email_name))){
                                        ShareFileUtils.startShareFiles(getActivity(), mime_type_t, uri_list, "com.android.email");
                                    }else {
                                        ShareFileUtils.startShareFiles(getActivity(), mime_type_t, uri_list, null);
                                    }
                                    return false;
                                }
                            })
                            .setTitle(R.string.send)
                    ;
                } else {
                    // None of the checked packages is available, so sharing goes straight to
                    // startShareFiles with no target package.
                    ShareFileUtils.startShareFiles(getActivity(), mime_type, uri_list, null);
                }
            }
            break;
        }
    }

    /**
     * Hides the edit toolbar and puts shown entries back in STATE_NORMAL; callers set
     * mIsInEditMode first.
     */
    void resetNormalUI() {
        edit_toolbar.setVisibility(View.GONE);
        for (RecordFileInfo info : mFilterRecFileList) {
            info.checked_state = RecordFileInfo.STATE_NORMAL;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes the edit toolbar from the current selection: it turns STATE_NORMAL entries into
     * STATE_UNSELECT, counts selected ones, enables send and delete only when at least one is
     * selected, and labels the select button.
     */
    void updateEditModeUI() {
        if (mIsInEditMode) {
            edit_toolbar.setVisibility(View.VISIBLE);

            int selectedCount = 0;
            for (RecordFileInfo info : mFilterRecFileList) {
                if (info.checked_state == RecordFileInfo.STATE_NORMAL) {
                    info.checked_state = RecordFileInfo.STATE_UNSELECT;
                }
                if (info.checked_state == RecordFileInfo.STATE_SELECTED)
                    selectedCount++;
            }
            if (selectedCount > 0) {
                btn_send.setEnabled(true);
                btn_send_txt.setTextColor(getResources().getColor(R.color.file_edit_enable));
                btn_send_icon.setImageResource(R.drawable.file_send);
                btn_delete.setEnabled(true);
                btn_delete_txt.setTextColor(getResources().getColor(R.color.file_edit_enable));
                btn_delete_icon.setImageResource(R.drawable.file_delete);
            } else {
                btn_send.setEnabled(false);
                btn_send_txt.setTextColor(getResources().getColor(R.color.file_edit_disable));
                btn_send_icon.setImageResource(R.drawable.file_send_disable);
                btn_delete.setEnabled(false);
                btn_delete_txt.setTextColor(getResources().getColor(R.color.file_edit_disable));
                btn_delete_icon.setImageResource(R.drawable.file_delete_disable);
            }

            // E.g. 3 shown and 3 selected shows the deselect label; an empty shown list also gives
            // 0 == 0 and the deselect label.
            Boolean is_allselected = selectedCount == mFilterRecFileList.size();
            if (is_allselected)
                btn_select_txt.setText(R.string.deselect);
            else
                btn_select_txt.setText(R.string.select_all);

            // Redraws the list so the adapter picks up the checked_state changes made above.
            mAdapter.notifyDataSetChanged();
        } else {
            edit_toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * A long press outside edit mode enters it with the pressed entry already selected and
     * consumes the event; inside edit mode it returns false and leaves the event unconsumed.
     */
    AdapterView.OnItemLongClickListener record_file_item_long_clk_listener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (!mIsInEditMode) {
                mIsInEditMode = true;

                // The position indexes mFilterRecFileList because that is the list the adapter
                // shows.
                RecordFileInfo info = mFilterRecFileList.get(i);
                info.checked_state = RecordFileInfo.STATE_SELECTED;
                updateEditModeUI();
                return true;
            }
            return false;
        }
    };

    AdapterView.OnItemClickListener record_file_item_clk_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            RecordFileInfo info = mFilterRecFileList.get(i);

            // Outside edit mode a tap opens the file by suffix: "mp4" goes to the video player and
            // "jpg" to the image viewer, with the path passed as an extra; other suffixes do
            // nothing.
            if (!mIsInEditMode) {
                if (info.absolute_path.endsWith("mp4")) {
                    Intent intent = new Intent(getActivity(), SimpleVideoPlayer2Activity.class);
                    intent.putExtra("ARG_VIDEO_PATH", info.absolute_path);
                    ActivityUtils.startActivity(intent);
                } else if (info.absolute_path.endsWith("jpg")) {
                    Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                    intent.putExtra("ARG_IMG_PATH", info.absolute_path);
                    ActivityUtils.startActivity(intent);
                }
            } else {
                // In edit mode a tap flips the entry between selected and unselected, then the
                // toolbar is recounted.
                if (info.checked_state == RecordFileInfo.STATE_SELECTED)
                    info.checked_state = RecordFileInfo.STATE_UNSELECT;
                else
                    info.checked_state = RecordFileInfo.STATE_SELECTED;
                updateEditModeUI();
            }
        }
    };

    /**
     * Reports each file in the watched directory that was closed after being opened for writing,
     * so only finished recordings and captures trigger an update.
     */
    private class MFileObserver extends FileObserver {

        String mWatchDir;

        public MFileObserver(String path) {
            super(path, FileObserver.CLOSE_WRITE);
            this.mWatchDir = path;
        }

        /**
         * Runs on the observer's own thread; posting to EventBus hands the file name to Event on
         * the main thread.
         */
        @Override
        public void onEvent(int i, String s) {
            Object new_msg = EventMsg.NewMsg(EventMsg.WATCH_DIR_CHANGE, s);
            EventBus.getDefault().post(new_msg);
        }
    }

    /**
     * Set once a scan has started and cleared when a new view is created, so repeated
     * CHANGE_TO_REC_LIST_FRAG events reuse the loaded list.
     */
    boolean mIsLoadBefore = false;
    /**
     * Starts watching the record directory and scans it on a background thread, unless a scan
     * already filled the list for this view.
     */
    private void StartLoadFiles() {
        // Data already loaded for this view: only LIST_LOAD_FINISHED is posted so the current
        // filter is reapplied; an empty list falls through to a rescan.
        if (mIsLoadBefore == true && mRecordFileList.size() > 0) {
            Object msg = EventMsg.NewMsg(EventMsg.LIST_LOAD_FINISHED, "");
            EventBus.getDefault().post(msg);
            return;
        }

        Log.d(TAG, "Record file monitor start.");
        // Any previous observer is stopped before it is replaced, so a directory is never watched
        // twice by this fragment.
        if (mRecObserver != null)
            mRecObserver.stopWatching();
        mRecObserver = new MFileObserver(GlobalData.storage_dir0 + P2PDefines.RECORD_DIR);
        mRecObserver.startWatching();

        mIsLoadBefore = true;
        // Cleared before the thread starts so entries from an earlier scan are not kept alongside
        // the new results.
        mRecordFileList.clear();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the directory cannot be listed the thread ends without posting, and the list
                // stays empty.
                List<File> files = FileUtils.listFilesInDir(GlobalData.storage_dir0 + P2PDefines.RECORD_DIR);
                if (files == null)
                    return;

                // Entries are built in a local list so mRecordFileList is never changed off the
                // main thread.
                final List<RecordFileInfo> loaded = new ArrayList<>();
                for (File file : files) {
                    if (file.isFile()) {
                        try {
                            // Same naming rule as the WATCH_DIR_CHANGE handler: the digits before
                            // the first dot are the timestamp, and files that do not follow it are
                            // skipped by the catch.
                            long timestamp = Long.parseLong(file.getName().substring(0, file.getName().indexOf(".")));
                            // The application context is used because this code runs on a worker
                            // thread and must not depend on the fragment still being attached.
                            String datetime_str = new SimpleDateFormat(P2PApplication.getInstance().getString(R.string.format_rec_file_name), Locale.getDefault()).format(new Date(timestamp));

                            RecordFileInfo file_info = new RecordFileInfo();
                            file_info.timestamp = timestamp;
                            file_info.absolute_path = file.getAbsolutePath();
                            file_info.title_str = datetime_str.split(" ")[1];
                            file_info.date_str = datetime_str.split(" ")[0];
                            file_info.thumbnail_path = "file://" + GlobalData.storage_dir0 + P2PDefines.RECORD_THUMBNAIL_DIR + "/" + file.getName().substring(0, file.getName().lastIndexOf(".")) + ".jpg";
                            file_info.thumbnail_change = true;

                            loaded.add(file_info);
                            Log.d(TAG, file_info.absolute_path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 降序，timestamp大的在前
                Collections.sort(loaded, new Comparator<RecordFileInfo>() {
                    // Returns 1 when the first entry is older, so larger timestamps come first;
                    // e.g. 5, 9, 7 sort to 9, 7, 5.
                    @Override
                    public int compare(RecordFileInfo info, RecordFileInfo t1) {
                        if (info.timestamp < t1.timestamp)
                            return 1;
                        else if (info.timestamp == t1.timestamp)
                            return 0;
                        else
                            return -1;
                    }
                });

                // The results are applied and announced on the main thread, where Event rebuilds
                // the filtered list.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mRecordFileList.addAll(loaded);
                        try {
                            Object get_sc = EventMsg.NewMsg(EventMsg.LIST_LOAD_FINISHED, "");
                            EventBus.getDefault().post(get_sc);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * One row of the list: file path, its timestamp, split date and time labels, thumbnail URI and
     * selection state, all public so the adapter can read them.
     */
    public static class RecordFileInfo {
        public long timestamp = 0;
        public String absolute_path = "";
        public String title_str = "";
        public String date_str = "";
        public String thumbnail_path = "";
        /**
         * Set to true for every entry built in this fragment; it is read elsewhere.
         */
        public boolean thumbnail_change = false;

        /**
         * checked_state is STATE_NORMAL outside edit mode, then STATE_UNSELECT or STATE_SELECTED
         * while editing.
         */
        public static final int STATE_NORMAL = -1;
        public static final int STATE_UNSELECT = 0;
        public static final int STATE_SELECTED = 1;
        public int checked_state = STATE_NORMAL;
    }

    /**
     * Logs whether the sheet was cancelled and which button index was pressed; it takes no other
     * action.
     */
    ActionSheet.ActionSheetListener popup_edit_menu_listener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            Log.d(TAG, "isCancel:" + isCancel);
        }

        @Override
        public void onOtherButtonClick(ActionSheet sheet, int index) {
            Log.d(TAG, "onOtherButtonClick:" + index);
        }
    };
}
