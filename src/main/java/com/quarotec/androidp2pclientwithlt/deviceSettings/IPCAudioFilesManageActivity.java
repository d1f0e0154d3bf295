package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.RecordAudioActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The alarm sounds stored on the current device, ARG_SELECT_AUDIO_FILE marked; picking one returns
 * result code 1 with FILE_NAME. A new sound can be recorded and sent to the device.
 */
public class IPCAudioFilesManageActivity extends SettingBaseActivity {
    public static final String ARG_SELECT_AUDIO_FILE = "ARG_SELECT_AUDIO_FILE";
    public static final String FILE_NAME = "FILE_NAME";
    public static final int RESULT_SELECTED = 1;

    private LanSettingCtrl mCtrl;
    private ListView mFileList;
    private final List<String> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipc_audio_files_manage);
        initTitleBar(getString(R.string.audio_files));

        mCtrl = CurrentCtrl.getInstance().getCurrentCtrl();
        if (mCtrl == null) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        mFileList = findViewById(R.id.audio_file_list);
        mFileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(FILE_NAME, mFiles.get(position));
                setResult(RESULT_SELECTED, data);
                finish();
            }
        });
        findViewById(R.id.btn_record_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IPCAudioFilesManageActivity.this, RecordAudioActivity.class));
            }
        });
    }

    /**
     * Asks again on return from recording, which adds a file.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCtrl != null) {
            waitReply();
            mCtrl.P2PSystemControl(LanSettingCtrl.CMD_AUDIO_FILES, "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type != EventMsg.LAN_SETTING_EXCHANGE_RESULT) {
            return;
        }
        EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
        if (result.cmd != LanSettingCtrl.CMD_AUDIO_FILES) {
            return;
        }
        replyCame();
        mFiles.clear();
        try {
            NodeList files = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(result.response))).getElementsByTagName("File");
            for (int i = 0; i < files.getLength(); i++) {
                mFiles.add(((Element) files.item(i)).getAttribute("Name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mFileList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, mFiles));
        int selected = mFiles.indexOf(getIntent().getStringExtra(ARG_SELECT_AUDIO_FILE));
        if (selected >= 0) {
            mFileList.setItemChecked(selected, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
