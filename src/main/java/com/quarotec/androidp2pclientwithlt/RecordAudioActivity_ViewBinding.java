/*
 * Binds RecordAudioActivity's view fields by looking each id up in a source view and casting it,
 * raising an error if any id is absent, and routes touches on btRecord and btStop to the
 * activity's onViewClicked. unbind reverses this by nulling the fields and detaching the touch
 * listeners, and a second unbind throws.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;

public class RecordAudioActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which treats null as a sign that unbinding already happened.
   */
  private RecordAudioActivity target;

  /**
   * Kept only so unbind can remove the touch listener attached to this view.
   */
  private View btRecordView;

  private View btStopView;

  @UiThread
  public RecordAudioActivity_ViewBinding(RecordAudioActivity target) {
    // Uses the window's decor view as the source, so it must run after setContentView, as
    // ButterKnife.bind does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordAudioActivity_ViewBinding(final RecordAudioActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is not
    // found.
    view = Utils.findRequiredView(source, R.id.btRecord, "field 'btRecord' and method 'onViewClicked'");
    target.btRecord = Utils.castView(view, R.id.btRecord, "field 'btRecord'", Button.class);
    btRecordView = view;
    // Returning true consumes every touch, so no click or long-click listener on btRecord would
    // fire.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        target.onViewClicked(p0);
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.btStop, "field 'btStop' and method 'onViewClicked'");
    target.btStop = Utils.castView(view, R.id.btStop, "field 'btStop'", Button.class);
    btStopView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        target.onViewClicked(p0);
        return true;
      }
    });
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.ivMic = Utils.findRequiredViewAsType(source, R.id.ivMic, "field 'ivMic'", Button.class);
    target.line_wave_animation = Utils.findRequiredViewAsType(source, R.id.line_wave_animation, "field 'line_wave_animation'", LineWaveVoiceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAudioActivity target = this.target;
    // A repeated unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btRecord = null;
    target.btStop = null;
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.toolbar_title = null;
    target.ivMic = null;
    target.line_wave_animation = null;

    // Detaching the listeners drops their references to the activity.
    btRecordView.setOnTouchListener(null);
    btRecordView = null;
    btStopView.setOnTouchListener(null);
    btStopView = null;
  }
}
