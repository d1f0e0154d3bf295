/*
 * Edits two volume values of the current device and an amplify switch, then sends them to the
 * device. onCreate parses an XML copy of the controller's m_audio_config into mConfig and shows it
 * through loadConfigToUi. onClick writes the seek bars and switch back into mConfig, starts a
 * 6-second timeout checker and sends the XML with command 522. The EventBus handler waits for a
 * LAN setting exchange result with command 527 or 522. It then stops the wait and replaces the
 * controller's config with a parsed copy of mConfig.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.github.rubensousa.previewseekbar.PreviewSeekBar;
import com.github.rubensousa.previewseekbar.PreviewSeekBarLayout;
import com.github.rubensousa.previewseekbar.base.PreviewLoader;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_AUDIO_PARAM_EXTEND;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioSettingActivity extends SettingBaseActivity implements View.OnClickListener {
    private static final String TAG = "AudioSettingActivity";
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
    StateButton btn_save;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    /**
     * Each seek bar has a preview layout whose loader prints the current position in the TextView
     * beside it.
     */
    @BindView(R.id.volume_seek_bar)
    PreviewSeekBar volume_seek_bar;
    @BindView(R.id.tv_show_progress_volume)
    TextView tv_show_progress_volume;
    @BindView(R.id.volume_preview_layout)
    PreviewSeekBarLayout volume_preview_layout;
    @BindView(R.id.volume_play_seek_bar)
    PreviewSeekBar volume_play_seek_bar;
    @BindView(R.id.tv_show_progress_volume_play)
    TextView tv_show_progress_volume_play;
    @BindView(R.id.volume_play_preview_layout)
    PreviewSeekBarLayout volume_play_preview_layout;

    @BindView(R.id.amplify_layout)
    LinearLayout amplify_layout;
    /**
     * Amplify switch; its whole row is hidden when the config holds no numeric amplify value.
     */
    @BindView(R.id.sb_amplify_on)
    SwitchButton sb_amplify_on;

    /**
     * Stays null until the first save creates one; onDestroy and Event both allow for that.
     */
    DialogTimeoutChecker timeoutChecker = null;
    NetSDK_AUDIO_PARAM_EXTEND mConfig = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_setting);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.audio_settings));
        main_toolbar_iv_left.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        // Both bars run from 0 to 100, and a preview at position 37 shows the text "37".
        volume_seek_bar.setMax(100);
        volume_preview_layout.setPreviewLoader(new PreviewLoader() {
            @Override
            public void loadPreview(long currentPosition, long max) {
                tv_show_progress_volume.setText(String.valueOf(currentPosition));
            }
        });

        volume_play_seek_bar.setMax(100);
        volume_play_preview_layout.setPreviewLoader(new PreviewLoader() {
            @Override
            public void loadPreview(long currentPosition, long max) {
                tv_show_progress_volume_play.setText(String.valueOf(currentPosition));
            }
        });

        try {
            // Works on an XML copy, so the shared m_audio_config changes only after the device
            // confirms. If this fails, mConfig stays null and the save button does nothing.
            mConfig = (NetSDK_AUDIO_PARAM_EXTEND) new NetSDK_AUDIO_PARAM_EXTEND().fromXML(
                    CurrentCtrl.getInstance().getCurrentCtrl().m_audio_config.toXMLString());

            loadConfigToUi();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // If no save was made, timeoutChecker is still null and stop() throws; the catch only logs
        // that.
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        EventBus.getDefault().unregister(this);
        try {
            timeoutChecker.stop();
            timeoutChecker = null;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses two separate try blocks. A bad volume value leaves the bars unchanged without hiding
     * the amplify row, and a bad amplify value hides only that row. Because both volumes share one
     * block, a non-numeric volume such as "abc" also skips the play volume.
     */
    void loadConfigToUi(){
        try {
            Log.i(TAG, "to xml " + mConfig.toXMLString());

            int progress = Integer.parseInt(mConfig.getVolume());
            volume_seek_bar.setProgress(progress);
            progress = Integer.parseInt(mConfig.getVolumePlay());
            volume_play_seek_bar.setProgress(progress);
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Any nonzero number turns the switch on: "0" gives off, while "1" or "2" gives on.
            int amplift = Integer.parseInt(mConfig.getAmplify());
            sb_amplify_on.setChecked((amplift != 0));
        } catch (Exception e){
            e.printStackTrace();

            //amplify not support. when parse error
            amplify_layout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg eventMsg){
        switch (eventMsg._msg_type) {
            case EventMsg.LAN_SETTING_EXCHANGE_RESULT:
                EventMsg.LanSettingExchangeResult res = (EventMsg.LanSettingExchangeResult) eventMsg._msg_body;
                // Codes 527 and 522 are both accepted; 522 is the command this screen sends.
                if ((res.cmd == 527 || res.cmd == 522) && timeoutChecker != null) {
                    // Only handled once a save started the checker; a matching reply before any
                    // save is ignored.
                    timeoutChecker.stop();
                    wait_spin_view.hide();
                    btn_save.setText(R.string.save);
                    Toast.makeText(AudioSettingActivity.this, R.string.tip_set_success,Toast.LENGTH_SHORT).show();
                    // The controller gets a fresh parse of mConfig's XML rather than mConfig
                    // itself, so later edits on this screen stay out of the shared config until
                    // another confirmed save.
                    CurrentCtrl.getInstance().getCurrentCtrl().m_audio_config
                            = (NetSDK_AUDIO_PARAM_EXTEND) new NetSDK_AUDIO_PARAM_EXTEND()
                            .fromXML(mConfig.toXMLString());
                }
                break;
            default:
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
                if (mConfig == null) {
                    break;
                }
                // Progress values go out as decimal strings, such as 55 as "55". The switch is
                // written as "1" or "0", a form loadConfigToUi reads back as off or on.
                mConfig.setVolume(String.valueOf(volume_seek_bar.getProgress()));
                mConfig.setVolumePlay(String.valueOf(volume_play_seek_bar.getProgress()));
                mConfig.setAmplify(sb_amplify_on.isChecked() ? "1" : "0");

                //get a timeout checker.
                timeoutChecker = DialogTimeoutChecker.createChecker(this,
                        wait_spin_view,
                        new DialogTimeoutChecker.OnTimeOutListener() {
                            @Override
                            public void onTimeOut(Object arg) {
                                wait_spin_view.hide();
                                btn_save.setText(R.string.save);
                                TipDialogs.showNormalInfoDialog(AudioSettingActivity.this,
                                        getString(R.string.error),
                                        getString(R.string.tip_set_timeout),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                            }
                        });
                // 6 * 1000 gives 6000 ms before onTimeOut runs.
                timeoutChecker.start(6 * 1000);
                wait_spin_view.show();
                btn_save.setText(R.string.tip_waitting);
                // The reply Event waits for carries this same code 522, or 527.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(
                        522,
                        mConfig.toXMLString());
                break;
        }
    }


}
