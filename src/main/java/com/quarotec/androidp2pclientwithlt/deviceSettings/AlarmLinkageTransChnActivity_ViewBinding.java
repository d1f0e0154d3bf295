package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import deadline.statebutton.StateButton;

public class AlarmLinkageTransChnActivity_ViewBinding implements Unbinder {
  private AlarmLinkageTransChnActivity target;

  public AlarmLinkageTransChnActivity_ViewBinding(AlarmLinkageTransChnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlarmLinkageTransChnActivity_ViewBinding(AlarmLinkageTransChnActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.et_ftp_ServerIP = Utils.findRequiredViewAsType(source, R.id.et_ftp_ServerIP, "field 'et_ftp_ServerIP'", SjLineEdit.class);
    target.et_ftp_ServerPort = Utils.findRequiredViewAsType(source, R.id.et_ftp_ServerPort, "field 'et_ftp_ServerPort'", SjLineEdit.class);
    target.et_ftp_Username = Utils.findRequiredViewAsType(source, R.id.et_ftp_Username, "field 'et_ftp_Username'", SjLineEdit.class);
    target.et_ftp_Password = Utils.findRequiredViewAsType(source, R.id.et_ftp_Password, "field 'et_ftp_Password'", SjLineEdit.class);
    target.et_ftp_FilePath = Utils.findRequiredViewAsType(source, R.id.et_ftp_FilePath, "field 'et_ftp_FilePath'", SjLineEdit.class);
    target.et_smtp_ServerIP = Utils.findRequiredViewAsType(source, R.id.et_smtp_ServerIP, "field 'et_smtp_ServerIP'", SjLineEdit.class);
    target.et_smtp_ServerPort = Utils.findRequiredViewAsType(source, R.id.et_smtp_ServerPort, "field 'et_smtp_ServerPort'", SjLineEdit.class);
    target.et_smtp_Username = Utils.findRequiredViewAsType(source, R.id.et_smtp_Username, "field 'et_smtp_Username'", SjLineEdit.class);
    target.et_smtp_Password = Utils.findRequiredViewAsType(source, R.id.et_smtp_Password, "field 'et_smtp_Password'", SjLineEdit.class);
    target.et_smtp_FromEmail = Utils.findRequiredViewAsType(source, R.id.et_smtp_FromEmail, "field 'et_smtp_FromEmail'", SjLineEdit.class);
    target.et_smtp_ToEmail = Utils.findRequiredViewAsType(source, R.id.et_smtp_ToEmail, "field 'et_smtp_ToEmail'", SjLineEdit.class);
    target.et_smtp_CcEmail = Utils.findRequiredViewAsType(source, R.id.et_smtp_CcEmail, "field 'et_smtp_CcEmail'", SjLineEdit.class);
    target.et_smtp_Subject = Utils.findRequiredViewAsType(source, R.id.et_smtp_Subject, "field 'et_smtp_Subject'", SjLineEdit.class);
  }

  @Override
  public void unbind() {
    AlarmLinkageTransChnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.btn_save = null;
    target.wait_spin_view = null;
    target.et_ftp_ServerIP = null;
    target.et_ftp_ServerPort = null;
    target.et_ftp_Username = null;
    target.et_ftp_Password = null;
    target.et_ftp_FilePath = null;
    target.et_smtp_ServerIP = null;
    target.et_smtp_ServerPort = null;
    target.et_smtp_Username = null;
    target.et_smtp_Password = null;
    target.et_smtp_FromEmail = null;
    target.et_smtp_ToEmail = null;
    target.et_smtp_CcEmail = null;
    target.et_smtp_Subject = null;
  }
}
