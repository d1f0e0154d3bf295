/*
 * Collects a bug report and a reply address, checks them, and emails the report from a background
 * thread, attaching the crash log file when the user asked for it and the file exists. onCreate
 * decodes the Base64 sender account into OhMyEmail.config, prepares the progress dialog and the
 * log File, and registers with the default EventBus. A submit click starts an emailRunnable, which
 * posts a SEND_FEEDBACK_EMAIL EventMsg carrying true or false. Event receives that message on the
 * main thread, dismisses the dialog, and shows the result. The checkbox sets isSelect, which the
 * worker thread later reads.
 */
package com.quarotec.androidp2pclientwithlt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.utils.OhMyEmail;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FeedbackActivity";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.et_input_content)
    EditText et_input_content;

    @BindView(R.id.et_input_email)
    EditText et_input_email;

    @BindView(R.id.btn_submit_feedback)
    StateButton btn_submit_feedback;

    @BindView(R.id.cb_crash)
    CheckBox cb_crash;

    @BindView(R.id.rl_other_funtion)
    RelativeLayout rl_other_funtion;

    /**
     * Loaded from assets in onCreate so that the toolbar buttons draw their text, such as the back
     * icon, as glyphs.
     */
    Typeface mIconfont;

    Thread mSendThread = null;

    /**
     * Created once in onCreate, shown on each submit, and dismissed in Event when the send result
     * arrives.
     */
    ProgressDialog wait_dialog = null;

    /**
     * Follows the crash checkbox. It is written on the main thread in onClick and read on the
     * worker thread to decide whether to attach the log.
     */
    private boolean isSelect = false;

    /**
     * Holds only a path. Whether the file exists is checked at send time, so a log written after
     * this screen opened is still attached.
     */
    private File file;

    /**
     * Stored as Base64 text. onCreate decodes it, together with the next field, using flag 0
     * (Base64.DEFAULT) before passing both to OhMyEmail.config.
     */
    private String mSndEmailName = "MjczNjQwMjM0N0BxcS5jb20="; //发送邮箱的账号
    private String mSndEmailPwd = "cWp1am9rYWRwbnRwZGhiZg==";  //发送邮箱密码

    //反馈接收邮箱
    private String mRecvEmailName = "MjczNjQwMjM0N0BxcS5jb20=";


    private boolean isHaveLog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind so that the bound ids exist in the view
        // tree. The EventBus registration here is paired with the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.bug_report);

        cb_crash.setOnClickListener(this);
        main_toolbar_iv_left.setOnClickListener(this);
        btn_submit_feedback.setOnClickListener(this);

        String s_name, s_pwd;

        // If decoding or config throws, the catch only prints the error, so the screen still opens
        // with the sender left unconfigured by this call.
        try {
            s_name = new String(Base64.decode(mSndEmailName.getBytes(), 0));
            s_pwd = new String(Base64.decode(mSndEmailPwd.getBytes(), 0));
            Log.d(TAG, "e_name:" + s_name);
            OhMyEmail.config(OhMyEmail.SMTP_QQ(true), s_name, s_pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        wait_dialog = new ProgressDialog(this);
        wait_dialog.setMessage(getString(R.string.tip_waitting));
        // Builds the File object only; nothing is read or created on disk here.
        file = new File(crashLogPath());


    }

    /**
     * The crash log that P2PApplication writes. Built from the external storage root, so the path
     * depends on the device's storage layout.
     */
    static String crashLogPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + "AC18Plus" + "/" + "crash.log";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this call, a result that the worker posts late is no longer delivered to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.main_toolbar_iv_left:
                finish();
                break;

            case R.id.cb_crash:
                // The checkbox has already toggled by the time the click fires, so isSelect
                // follows the state the user sees.
                if (cb_crash.isChecked()) {
                    Log.d(TAG, "onClick:选中1");
                    isSelect = true;
                } else {
                    Log.d(TAG, "onClick:选中2");
                    isSelect = false;
                }

                break;

            case R.id.btn_submit_feedback:
                String fromEmail = et_input_email.getText().toString();

                String feedbackText = et_input_content.getText().toString();

                // Checks the content first, then the address. For example, "app crash" (9
                // characters) is rejected and a 10-character text passes. The address check only
                // requires an "@", so "a@" is accepted.
                if (feedbackText.length() < 10) {
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_input_more_feedback));
                    return;
                }

                if (!fromEmail.contains("@")) {
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_feedback_with_email));
                    return;
                }

                // The dialog and the "submitting" label are set before the thread starts, and
                // Event reverts both when the result arrives.
                wait_dialog.show();

                btn_submit_feedback.setText(R.string.submitting);

                feedbackText += " Email:" + fromEmail;

                // The network send runs off the main thread because Android rejects network I/O on
                // the UI thread.
                mSendThread = new Thread(new emailRunnable(feedbackText));
                mSendThread.start();
                break;
        }
    }

    //邮件发送线程
    private class emailRunnable implements Runnable {
        /**
         * The report body, with the reply address already appended by onClick.
         */
        String mText;
        emailRunnable(String text) {
            mText = text;
        }

        @Override
        public void run() {
            // Stays empty if the package lookup fails, so the from label becomes just the fixed
            // prefix.
            String versionNmae = "";
            Log.d(TAG, "begin send feed back email!");
            try {
                versionNmae = getPackageManager().
                        getPackageInfo(getPackageName(), 0).versionName;

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The log is attached only if the box is checked and the file exists at send time.
                // A checked box with no log file sends the plain mail.
                if (isSelect && file.exists()) {
                    Log.d(TAG, "run:发送带log的邮件");
                    OhMyEmail.subject("[Feedback]Android AC18 Plus")
                            .from("AC18Plus" + versionNmae)
                            .to(new String(Base64.decode(mRecvEmailName.getBytes(), 0)))
                            .text(mText).attach(file).send();

                }else {
                    Log.d(TAG, "run:发送未带log的邮件");
                    OhMyEmail.subject("[Feedback]Android AC18 Plus")
                            .from("AC18Plus" + versionNmae)
                            .to(new String(Base64.decode(mRecvEmailName.getBytes(), 0)))
                            .text(mText).send();
                }
                // True is posted only if send() returns normally. Any exception in the block,
                // including one from decoding the recipient, posts false instead.
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SEND_FEEDBACK_EMAIL, true));
            } catch (Exception e) {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SEND_FEEDBACK_EMAIL, false));
                e.printStackTrace();
            }
            Log.d(TAG, "end send feed back email!");
        }
    }

    /**
     * ThreadMode.MAIN moves delivery to the UI thread, so the dialog and button can be changed
     * here even though the post comes from the worker thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Other EventMsg types reach this subscriber but are ignored.
        if (msg._msg_type == EventMsg.SEND_FEEDBACK_EMAIL) {

            try {
                wait_dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The body is the Boolean that the worker posted, so the cast unboxes it.
            if ((boolean) msg._msg_body) {
                // On success the screen closes only after the user taps the dialog button.
                TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_feed_success), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UserFeedbackActivity.this.finish();
                    }
                });

            } else {
                TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_feedback_send_fail));
                isHaveLog = false;
            }
            // The label is restored in both outcomes, so the user can submit again after a
            // failure.
            btn_submit_feedback.setText(R.string.submit);
        }
    }

}
