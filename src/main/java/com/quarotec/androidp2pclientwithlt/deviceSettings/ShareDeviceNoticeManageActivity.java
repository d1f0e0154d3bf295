package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.quarotec.androidp2pclientwithlt.BaseActivity;
import com.quarotec.androidp2pclientwithlt.CwUserClient;
import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The share notices of the account (CwUserClient.GetShareNoticeList); tapping one waiting for me
 * accepts or refuses it (ConfirmShare).
 */
public class ShareDeviceNoticeManageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ShareDeviceNoticeManage";

    Typeface mIconfont;
    ListView share_notice_list;
    final List<CwUserClient.CwGetShareNoticeList.CwShareNoticeItem> mItems = new ArrayList<>();
    ArrayAdapter<CwUserClient.CwGetShareNoticeList.CwShareNoticeItem> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device_notice_manage);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        Button main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.device_share_notice);

        share_notice_list = findViewById(R.id.share_notice_list);
        share_notice_list.setEmptyView(findViewById(R.id.empty_view));
        mAdapter = new ArrayAdapter<CwUserClient.CwGetShareNoticeList.CwShareNoticeItem>(this,
                android.R.layout.simple_list_item_2, android.R.id.text1, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                CwUserClient.CwGetShareNoticeList.CwShareNoticeItem item = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(item.initiatorAlias);
                ((TextView) view.findViewById(android.R.id.text2)).setText(statusText(item));
                return view;
            }
        };
        share_notice_list.setAdapter(mAdapter);
        share_notice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CwUserClient.CwGetShareNoticeList.CwShareNoticeItem item = mItems.get(position);
                if (item.isReceiver == 1 && item.status == -1) {
                    askConfirm(item);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadNotices();
    }

    int statusText(CwUserClient.CwGetShareNoticeList.CwShareNoticeItem item) {
        if (item.status == -1) {
            return item.isReceiver == 1 ? R.string.share_notice_to_me : R.string.share_notice_waiting;
        }
        return item.status == 0 ? R.string.share_notice_accepted : R.string.share_notice_refused;
    }

    void loadNotices() {
        CwUserClient.getInstance().GetShareNoticeList(new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                mItems.clear();
                mItems.addAll(((CwUserClient.CwGetShareNoticeList) response).data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Toast.makeText(ShareDeviceNoticeManageActivity.this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void askConfirm(final CwUserClient.CwGetShareNoticeList.CwShareNoticeItem item) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(getString(R.string.share_notice_accept_question, item.initiatorAlias))
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm(item, true);
                    }
                })
                .setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm(item, false);
                    }
                })
                .show();
    }

    void confirm(CwUserClient.CwGetShareNoticeList.CwShareNoticeItem item, final boolean agree) {
        CwUserClient.getInstance().ConfirmShare(item.batchId, agree, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                if (agree) {
                    // The accepted device goes to the top of the list when the device list refreshes.
                    GlobalData.lastShareDevice = true;
                    GlobalData.refresh_device_list_mark = true;
                }
                Toast.makeText(ShareDeviceNoticeManageActivity.this, R.string.operation_success, Toast.LENGTH_SHORT).show();
                loadNotices();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Toast.makeText(ShareDeviceNoticeManageActivity.this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }
}
