/*
 * Lets the user edit the FTP and SMTP parts of the current device's server config and send them
 * back to the device. onCreate parses an XML copy of the controller's mServerCfg into
 * mServerConfig and fills the input rows from it. onClick copies the rows back into that copy,
 * starts a 5-second timeout and sends the XML with P2PSetDevConfig. The EventBus handler then ends
 * the wait. On success it installs the copy as the controller's config and closes the screen. On
 * failure it shows an error and leaves the screen open for another try.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_ServerConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmLinkageTransChnActivity extends SettingBaseActivity implements View.OnClickListener{
    /**
     * Icon font loaded in onCreate; the toolbar buttons draw their glyphs, such as the back arrow
     * text icon_back, with it.
     */
    Typeface mIconfont;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout  toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.btn_save)
    StateButton
            btn_save;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;


    /**
     * These rows edit the first FTP entry. The SMTP rows below are split between top-level smtp_*
     * fields of the config and the first SMTPList entry.
     */
    @BindView(R.id.et_ftp_ServerIP) SjLineEdit et_ftp_ServerIP;
    @BindView(R.id.et_ftp_ServerPort) SjLineEdit et_ftp_ServerPort;
    @BindView(R.id.et_ftp_Username) SjLineEdit et_ftp_Username;
    @BindView(R.id.et_ftp_Password) SjLineEdit et_ftp_Password;
    @BindView(R.id.et_ftp_FilePath) SjLineEdit et_ftp_FilePath;
    @BindView(R.id.et_smtp_ServerIP) SjLineEdit et_smtp_ServerIP;
    @BindView(R.id.et_smtp_ServerPort) SjLineEdit et_smtp_ServerPort;
    @BindView(R.id.et_smtp_Username) SjLineEdit et_smtp_Username;
    @BindView(R.id.et_smtp_Password) SjLineEdit et_smtp_Password;
    @BindView(R.id.et_smtp_FromEmail) SjLineEdit et_smtp_FromEmail;
    @BindView(R.id.et_smtp_ToEmail) SjLineEdit et_smtp_ToEmail;
    @BindView(R.id.et_smtp_CcEmail) SjLineEdit et_smtp_CcEmail;
    @BindView(R.id.et_smtp_Subject) SjLineEdit et_smtp_Subject;

    /**
     * Created once in onCreate and restarted on every save; both result cases in Event stop it.
     */
    DialogTimeoutChecker timeoutChecker = null;
    /**
     * Working copy of the controller's server config. Edits go here and reach the controller only
     * when the device reports success.
     */
    NetSDK_ServerConfig mServerConfig = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_linkage_trans_chn);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so Event receives setting results only
        // while this screen exists.
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.linkage_settings);

        // Each row gets a label and an input length cap: 64 for server addresses, 16 for ports,
        // 128 for user names, passwords, mail fields and subject, and 256 for the FTP path.
        et_ftp_ServerIP.initTextInput(R.string.server_ip).setMaxInputLen(64).getLeftTextView().setTextSize(14);
        et_ftp_ServerPort.initTextInput(R.string.server_port).setMaxInputLen(16).getLeftTextView().setTextSize(14);
        et_ftp_Username.initTextInput(R.string.user_name).setMaxInputLen(128).getLeftTextView().setTextSize(14);
        et_ftp_Password.initTextInput(R.string.password).setMaxInputLen(128).getLeftTextView().setTextSize(14);
        et_ftp_FilePath.initTextInput(R.string.ftp_path).setMaxInputLen(256).getLeftTextView().setTextSize(14);
        et_smtp_ServerIP.initTextInput(R.string.server_ip).setMaxInputLen(64).getLeftTextView().setTextSize(14);
        et_smtp_ServerPort.initTextInput(R.string.server_port).setMaxInputLen(16).getLeftTextView().setTextSize(14);
        et_smtp_Username.initTextInput(R.string.user_name).setMaxInputLen(128).getLeftTextView().setTextSize(14);
        et_smtp_Password.initTextInput(R.string.password).setMaxInputLen(128).getLeftTextView().setTextSize(14);
        et_smtp_FromEmail.initTextInput(R.string.show_email_accout).setMaxInputLen(128).getLeftTextView().setTextSize(14);
        et_smtp_ToEmail.initTextInput(R.string.recv_email_addr).setMaxInputLen(128).getLeftTextView().setTextSize(14);
        et_smtp_CcEmail.initTextInput(R.string.copy).setMaxInputLen(128).getLeftTextView().setTextSize(14);
        et_smtp_Subject.initTextInput(R.string.subject).setMaxInputLen(128).getLeftTextView().setTextSize(14);

        btn_save.setOnClickListener(this);

        try {
            // Parsing the XML text of the controller's config, instead of holding that object,
            // keeps typing and saving local until the device confirms.
            mServerConfig = (NetSDK_ServerConfig) NetSDK_ServerConfig.fromXML(
                    CurrentCtrl.getInstance().getCurrentCtrl().mServerCfg.toXMLString()
            );

            // Only FTPList entry 0 is shown and edited. With an empty list the FTP rows stay as
            // initTextInput left them, and onClick writes nothing back for them.
            if (mServerConfig.FTPList.size() > 0){
                NetSDK_ServerConfig.CFTPConfig ftpInfo = mServerConfig.FTPList.get(0);
                et_ftp_ServerIP.setContent(ftpInfo.ServerIP);
                et_ftp_ServerPort.setContent(ftpInfo.ServerPort);
                et_ftp_Username.setContent(ftpInfo.Username);
                et_ftp_Password.setContent(ftpInfo.Password);
                et_ftp_FilePath.setContent(ftpInfo.FilePath);
            }
            // The SMTP server, login and sender sit directly on the config, while recipient, copy
            // and subject come from SMTPList entry 0 if one exists.
            et_smtp_ServerIP.setContent(mServerConfig.smtp_ServerIP);
            et_smtp_ServerPort.setContent(mServerConfig.smtp_ServerPort);
            et_smtp_Username.setContent(mServerConfig.smtp_Username);
            et_smtp_Password.setContent(mServerConfig.smtp_Password);
            et_smtp_FromEmail.setContent(mServerConfig.smtp_FromEmail);
            if (mServerConfig.SMTPList.size() > 0){
                NetSDK_ServerConfig.CSMTPConfig smtpInfo = mServerConfig.SMTPList.get(0);
                et_smtp_ToEmail.setContent(smtpInfo.ToEmail);
                et_smtp_CcEmail.setContent(smtpInfo.CcEmail);
                et_smtp_Subject.setContent(smtpInfo.Subject);
            }
        } catch (Exception e){
            e.printStackTrace();
            finish();
        }

        // On timeout the spinner is hidden and the button label restored so the user can press
        // save again; the error dialog's button adds no action of its own.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object arg) {
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                TipDialogs.showNormalInfoDialog(AlarmLinkageTransChnActivity.this,
                        getString(R.string.error),
                        getString(R.string.tip_set_timeout),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus to pair the register in onCreate; stopping and dropping the
        // checker is wrapped so any exception there is only logged.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            timeoutChecker.stop();
            timeoutChecker = null;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg eventMsg) {
        // Delivered on the main thread, so views are updated directly. Both cases stop the
        // timeout, hide the spinner and reset the button label before reporting the result.
        switch (eventMsg._msg_type){
            case EventMsg.SETTING_SET_SUCCESS:
                timeoutChecker.stop();
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                // The edited copy becomes the controller's shared config by plain assignment, so
                // from here both refer to the same object.
                CurrentCtrl.getInstance().getCurrentCtrl().mServerCfg = mServerConfig;
                finish();
                break;
            case EventMsg.SETTING_SET_FAIL:
                // On failure the controller keeps its old config and the screen stays open.
                // mServerConfig still holds the edited values, but the next save rereads every row
                // anyway.
                timeoutChecker.stop();
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                TipDialogs.showNormalInfoDialog(this,
                        getString(R.string.error),
                        getString(R.string.setting_change_fail));
                break;
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_save:
                wait_spin_view.show();
                // 2000 + 3000 gives a 5000 ms limit before onTimeOut runs.
                timeoutChecker.start(2000 + 3000);
                btn_save.setText(R.string.wait);
                // Rows are written back to the same places they were read from, and list entries
                // that did not exist are skipped.
                if (mServerConfig.FTPList.size() > 0) {
                    mServerConfig.FTPList.get(0).ServerIP = et_ftp_ServerIP.getInputString();
                    mServerConfig.FTPList.get(0).ServerPort = et_ftp_ServerPort.getInputString();
                    mServerConfig.FTPList.get(0).Username = et_ftp_Username.getInputString();
                    mServerConfig.FTPList.get(0).Password = et_ftp_Password.getInputString();
                    mServerConfig.FTPList.get(0).FilePath = et_ftp_FilePath.getInputString();
                }
                mServerConfig.smtp_ServerIP = et_smtp_ServerIP.getInputString();
                mServerConfig.smtp_ServerPort = et_smtp_ServerPort.getInputString();
                mServerConfig.smtp_Username = et_smtp_Username.getInputString();
                mServerConfig.smtp_Password = et_smtp_Password.getInputString();
                mServerConfig.smtp_FromEmail = et_smtp_FromEmail.getInputString();
                if (mServerConfig.SMTPList.size() > 0) {
                    mServerConfig.SMTPList.get(0).ToEmail = et_smtp_ToEmail.getInputString();
                    mServerConfig.SMTPList.get(0).CcEmail = et_smtp_CcEmail.getInputString();
                    mServerConfig.SMTPList.get(0).Subject = et_smtp_Subject.getInputString();
                }

                // addHead(false) is applied right before serializing. The resulting XML goes to
                // the current controller with command code 420.
                mServerConfig.addHead(false);
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(
                        420,
                        mServerConfig.toXMLString());
                break;
        }
    }

}
