/*
 * Collects a bug report from the user and mails it in the background. onCreate binds the views,
 * registers on EventBus and configures OhMyEmail with sender credentials decoded from Base64. A
 * valid submit shows a wait dialog and starts emailRunnable, which sends the mail and posts
 * SEND_FEEDBACK_EMAIL with true or false. Event receives that post on the main thread, closes the
 * wait dialog and shows the outcome, finishing the screen once a successful send is acknowledged.
 * The register in onCreate must stay paired with the unregister in onDestroy, or the bus keeps a
 * reference to the destroyed activity.
 */
package com.quarotec.androidp2pclientwithlt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.utils.OhMyEmail;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "FeedbackActivity";
    @BindView(R.id.btn_submit_feedback)
    StateButton btn_submit_feedback;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.et_input_email)
    EditText et_input_email;
    @BindView(R.id.et_input_content)
    EditText et_input_content;
    Typeface mIconfont;
    Thread mSendThread = null;
    ProgressDialog wait_dialog = null;

    /**
     * These values are stored Base64-encoded and decoded when used: the sender values in onCreate
     * and the recipient in emailRunnable.run. Any replacement must stay valid Base64, or decoding
     * throws.
     */
    private String mSndEmailName = "MjczNjQwMjM0N0BxcS5jb20=";
    private String mSndEmailPwd = "cWp1am9rYWRwbnRwZGhiZg==";
    private String mRecvEmailName = "MjczNjQwMjM0N0BxcS5jb20=";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.bug_report);

        main_toolbar_iv_left.setOnClickListener(this);
        btn_submit_feedback.setOnClickListener(this);

        // A decoding or config failure is only printed, so the screen still opens without the
        // email settings applied.
        try
        {
            String e_name = new String(Base64.decode(mSndEmailName.getBytes(), Base64.DEFAULT));
            String e_pwd = new String(Base64.decode(mSndEmailPwd.getBytes(), Base64.DEFAULT));
            Log.d(TAG, "e_name:" + e_name);

            OhMyEmail.config(OhMyEmail.SMTP_QQ(true), e_name, e_pwd);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        wait_dialog = new ProgressDialog(this);
        wait_dialog.setMessage(getString(R.string.tip_waitting));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case  R.id.btn_submit_feedback:
                String usr_email = et_input_email.getText().toString();
                String usr_text = et_input_content.getText().toString();
                // The checks run in order. Text under 10 characters is rejected first: "bad video"
                // (9 chars) gets the more-detail tip even with a valid email. Only after that is
                // the email checked, and any string containing "@" passes.
                if (usr_text.length() < 10)
                {
                    TipDialogs.showNormalInfoDialog(FeedbackActivity.this, getString(R.string.tip),
                            getString(R.string.tip_input_more_feedback));
                } else if (!usr_email.contains("@"))
                {
                    TipDialogs.showNormalInfoDialog(FeedbackActivity.this, getString(R.string.tip),
                            getString(R.string.tip_feedback_with_email));
                } else
                {
                    wait_dialog.show();
                    btn_submit_feedback.setText(R.string.submitting);
                    mSendThread = new Thread(new emailRunnable(usr_text + " Email:" + usr_email));
                    mSendThread.start();
                }
                break;
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * ThreadMode.MAIN moves the post made on the send thread onto the UI thread, which the dialog
     * and button updates need. Every EventMsg on the default bus arrives here, so the type check
     * filters out all the others.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg ev)
    {
        if (ev._msg_type == EventMsg.SEND_FEEDBACK_EMAIL)
        {
            try
            {
                wait_dialog.dismiss();
            } catch(Exception e)
            {
                e.printStackTrace();
            }
            // Unboxes the Boolean body; a post with this code and a body of any other type would
            // throw at this cast.
            if ((Boolean)ev._msg_body)
            {
                TipDialogs.showNormalInfoDialog(FeedbackActivity.this, getString(R.string.tip),
                        getString(R.string.tip_feed_success),  new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                FeedbackActivity.this.finish();
                            }
                });
            } else
            {
                TipDialogs.showNormalInfoDialog(FeedbackActivity.this, getString(R.string.tip),
                        getString(R.string.tip_feedback_send_fail));
            }
            // The button text is restored for both outcomes, so a failed send can be retried.
            btn_submit_feedback.setText(R.string.submit);
        }
    }

    private class emailRunnable implements Runnable
    {
        String mText;
        emailRunnable(String text)
        {
            mText = text;
        }

        @Override
        public void run()
        {
            Log.d(TAG, "begin send feed back email!");
            String ver = "";
            try
            {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // If the lookup throws, ver stays "" and the from name is only the fixed prefix;
                // with versionName "1.2" it becomes the prefix followed by "1.2".
                ver = pInfo.versionName;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                OhMyEmail.subject("[Feedback]Android AC18 Plus").from("AC18Plus" + ver)
                        .to(new String(Base64.decode(mRecvEmailName.getBytes(), Base64.DEFAULT)))
                        .text(mText)
                        .send();
                // Posted only after send() returns. An exception from building or sending the mail
                // lands in the catch, which posts false instead, so each run ends with a true or
                // false result.
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SEND_FEEDBACK_EMAIL, true));
            } catch (Exception e)
            {
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SEND_FEEDBACK_EMAIL, false));
                e.printStackTrace();
            }

            Log.d(TAG, "end send feed back email!");
        }
    }
}
