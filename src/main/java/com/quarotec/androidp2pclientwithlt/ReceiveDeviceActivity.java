/*
 * Shows the logged-in user's phone number as a QR code, sized to two thirds of the screen's
 * shorter side, and polls the server for pending add-friend requests, asking the user to accept or
 * refuse each one in a dialog. onCreate builds the code and schedules the first poll. The poll
 * runnable, the dialog listeners and the server callbacks all re-post through the shared handler,
 * and they check the mDestroyed flag that onDestroy sets. The screen closes on a
 * share-device-change event, or after a friend request is accepted.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.deviceSettings.MyFriendsManageActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ShareDeviceNoticeManageActivity;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.utils.QrBrightnessControl;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.github.yoojia.zxing.qrcode.Encoder;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import deadline.statebutton.StateButton;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiveDeviceActivity extends BaseActivity implements View.OnClickListener {
    private static final String                 TAG = "ReceiveDeviceActivity";

    Typeface                                    mIconfont;
    Encoder                                     mEncoder;
    /**
     * Created once in onCreate, and only when a login phone is known, so it stays null otherwise.
     * The share case and onDestroy read it.
     */
    Bitmap                                      _QRCodeImage;
    QrBrightnessControl                         mQrBrightnessControl;
    /**
     * Created when the activity is constructed on the main thread, so the posted polls and the
     * dialogs they open run on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Set in onDestroy. A server reply can arrive after removeCallbacks has run, and without this
     * check the "not found" and failure paths would post the poll again for a destroyed activity.
     */
    boolean                                     mDestroyed = false;


    @BindView(R.id.main_toolbar_iv_left)
    Button                          main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button                          main_toolbar_iv_right;

    @BindView(R.id.toolbar_title)
    TextView                        toolbar_title;

    @BindView(R.id.qr_show_view)
    ResizableImageView              qr_show_view;

    @BindView(R.id.btn_receive)
    StateButton                     btn_receive;

    @BindView(R.id.tv_open_share_me_page)
    TextView                        tv_open_share_me_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_device);
        // An alpha of 1 keeps the status bar almost fully the toolbar color.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Must come after setContentView and before any @BindView field is used, or those fields
        // are still null.
        ButterKnife.bind(this);
        //注册EventBus
        EventBus.getDefault().register(this);

        // The toolbar buttons draw glyphs from this icon font, so their text resources such as
        // icon_back must be code points in it.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.my_qr_code);

        main_toolbar_iv_left.setOnClickListener(this);
        tv_open_share_me_page.setOnClickListener(this);

        btn_receive.setOnClickListener(this);
        // The share button starts hidden, but its click listener stays attached.
        btn_receive.setVisibility(View.GONE);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Integer math on the shorter side: on a 1080 by 2340 display the width is smaller, giving
        // 1080 * 2 / 3 = 720 px, a square code.
        int iWindowSize = (width < height) ? width * 2 / 3 : height * 2 / 3;

        // White background, black modules and no padding, output as a square bitmap of the
        // computed size.
        mEncoder = new Encoder.Builder()
                .setBackgroundColor(0xFFFFFFFF)
                .setCodeColor(0xFF000000)
                .setOutputBitmapPadding(0)
                .setOutputBitmapWidth(iWindowSize)
                .setOutputBitmapHeight(iWindowSize)
                .build();

        // With no phone there is nothing to encode, so the view keeps whatever the layout gives
        // it.
        if (!TextUtils.isEmpty(GlobalData.loginUserPhone)) {
            _QRCodeImage = mEncoder.encode(GlobalData.loginUserPhone);
            qr_show_view.setImageBitmap(_QRCodeImage);
        }

        mQrBrightnessControl = new QrBrightnessControl();
        // The first poll runs 1000 ms after creation, and every later one runs 10000 ms after the
        // previous reply.
        handler.postDelayed(autoGetRunnable, 1000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is paired with onStopWindow in onStop, so the brightness handling applies only
        // while the screen is visible.
        mQrBrightnessControl.onStartWindow(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mQrBrightnessControl.onStopWindow(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        try {
            // This cancels only a poll that is still queued. A request already sent can still call
            // back, which is why mDestroyed is set first.
            handler.removeCallbacks(autoGetRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Matches the register call in onCreate. Without it, EventBus would keep delivering events
        // to the finished activity.
        EventBus.getDefault().unregister(this);
        // the QR image only exists when a login phone was available
        if (_QRCodeImage != null) {
            _QRCodeImage.recycle();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_receive: {
                try {
                    // A fixed file name under the app directory. Any earlier file is deleted
                    // first, so each share writes a fresh copy.
                    String qr_photo_path = GlobalData.storage_dir0 + P2PDefines.APP_DIR + "/MyQrCode.png";
                    if (FileUtils.isFileExists(qr_photo_path)) {
                        FileUtils.delete(qr_photo_path);
                    }
                    //生成一个文件
                    File file = new File(qr_photo_path);
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so Android ignores the quality value of 100 for this
                    // format.
                    _QRCodeImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    Uri uri = Uri.fromFile(new File(qr_photo_path)); //分享的文件的位置的uri
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    ActivityUtils.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } break;
            case R.id.main_toolbar_iv_left: {
                finish();
            } break;

            case R.id.tv_open_share_me_page: {
                ActivityUtils.startActivity(ShareDeviceNoticeManageActivity.class);
            } break;
        }
    }

    /**
     * Polls for add-friend requests. Every path that does not leave the screen re-posts itself
     * after 10000 ms, so polling continues until the activity finishes or onDestroy removes the
     * callback. onCreate posts the first run.
     */
    Runnable autoGetRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Auto get request!");
            CwUserClient.getInstance().GetAddFriendReqList(new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse response) {
                    // The cast relies on GetAddFriendReqList replying with the add-friends
                    // response type.
                    CwUserClient.CwAddFriendsRequestResponse response1 = (CwUserClient.CwAddFriendsRequestResponse)response;
                    CwUserClient.CwAddFriendsRequestResponse.FriendRequest request = null;
                    try {
                        // Takes the first item whose status is "-1". With statuses "1", "-1",
                        // "-1", the second item is shown and the third waits for a later poll. A
                        // null list or null status throws inside the try, leaving request null.
                        for (CwUserClient.CwAddFriendsRequestResponse.FriendRequest item : response1.data) {
                            if (item.status.equals("-1")) {
                                request = item;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // While this dialog is open no poll is queued; only the confirm callbacks post
                    // the next one. So at most one question dialog is open at a time.
                    if (request != null) {

                        String msg = request.userName + " " + ReceiveDeviceActivity.this.getString(R.string.request_as_friend);

                        // A final copy so the anonymous dialog and server listeners can read the
                        // chosen request.
                        final CwUserClient.CwAddFriendsRequestResponse.FriendRequest finalRequest = request;
                        TipDialogs.showQuestionDialog(ReceiveDeviceActivity.this, getString(R.string.tip), msg, getString(R.string.agree), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final TipDialog waitDialog = WaitDialog.show(ReceiveDeviceActivity.this, ReceiveDeviceActivity.this.getString(R.string.tip_waitting));
                                // Sends true to accept. On success the screen finishes and opens
                                // the friends list without re-posting, so polling stops for good.
                                CwUserClient.getInstance().AddFriendConfirm(finalRequest.userId, true, new CwUserClient.SubscriberListener() {
                                    @Override
                                    public void onSuccess(CwUserClient.CwResponse response) {
                                        waitDialog.doDismiss();
                                        Toast.makeText(ReceiveDeviceActivity.this, R.string.add_friend_success, Toast.LENGTH_SHORT).show();
                                        finish();
                                        ActivityUtils.startActivity(MyFriendsManageActivity.class);
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        waitDialog.doDismiss();
                                        Toast.makeText(ReceiveDeviceActivity.this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
                                        // The accept failed, so polling resumes and the same
                                        // pending request can be offered again.
                                        handler.postDelayed(autoGetRunnable, 10000);
                                    }
                                });
                            }
                        }, getString(R.string.refuse), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d(TAG, "refuse");
                                final TipDialog waitDialog = WaitDialog.show(ReceiveDeviceActivity.this, ReceiveDeviceActivity.this.getString(R.string.tip_waitting));
                                // The same confirm call with false, which refuses the request.
                                CwUserClient.getInstance().AddFriendConfirm(finalRequest.userId, false, new CwUserClient.SubscriberListener() {
                                    @Override
                                    public void onSuccess(CwUserClient.CwResponse response) {
                                        waitDialog.doDismiss();
                                        Toast.makeText(ReceiveDeviceActivity.this, R.string.refuse_friend_success, Toast.LENGTH_SHORT).show();
                                        // After a refusal, polling resumes so any next request
                                        // with status "-1" can be shown.
                                        handler.postDelayed(autoGetRunnable, 10000);
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        waitDialog.doDismiss();
                                        Toast.makeText(ReceiveDeviceActivity.this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
                                        handler.postDelayed(autoGetRunnable, 10000);
                                    }
                                });
                            }
                        });
                    } else {
                        Log.d(TAG, "not found");
                        // No pending request was found: poll again later unless the activity is
                        // already destroyed.
                        if (!mDestroyed) {
                            handler.postDelayed(autoGetRunnable, 10000);
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    Log.d(TAG, "on fail");
                    // The list request failed: the same retry after 10000 ms, guarded the same
                    // way.
                    if (!mDestroyed) {
                        handler.postDelayed(autoGetRunnable, 10000);
                    }
                }
            });
        }
    };

    /**
     * Delivered on the main thread, so finish can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event) {
        // Every other event type is ignored here.
        if (event._msg_type == EventMsg.SHARE_DEV_CHANGE) {
            // Raises the global refresh mark for the device list before leaving this screen.
            GlobalData.refresh_device_list_mark = true;
            finish();
        }
    }
}
