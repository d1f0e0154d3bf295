package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.P2PApplication;

import org.greenrobot.eventbus.EventBus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import ipc.android.sdk.com.NetSDK_AUDIO_PARAM_EXTEND;
import ipc.android.sdk.com.NetSDK_Media_Capability;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
import ipc.android.sdk.com.NetSDK_ServerConfig;
import ipc.android.sdk.com.NetSDK_Storage_Info;
import ipc.android.sdk.com.NetSDK_SyncTime;
import ipc.android.sdk.com.NetSDK_SysControlString;
import ipc.android.sdk.com.NetSDK_TemperatureHumilityAlarm;
import ipc.android.sdk.impl.FunclibAgent;

/**
 * Settings of one camera or NVR channel, exchanged as the camera's XML messages by command code:
 * a cloud camera through its CwPanelDeviceHelper (service MSG_EXCHANGE), a LAN camera through
 * FunclibAgent with its login handle. Requests run one after another on a worker thread; replies
 * of P2PGetDevConfig/P2PSetDevConfig/P2PSystemControl are posted as LAN_SETTING_EXCHANGE_RESULT.
 * Made with a SettingChangeListener, it also reads the abilities and configuration once.
 */
public class LanSettingCtrl extends SettingCtrl {
    private static final String TAG = "LanSettingCtrl";

    static final String MSG_GET = "SYSTEM_CONFIG_GET_MESSAGE";
    static final String MSG_SET = "SYSTEM_CONFIG_SET_MESSAGE";
    static final String MSG_CONTROL = "SYSTEM_CONTROL_MESSAGE";

    // 配置读取与设置命令码
    public static final int CMD_GET_SERVER_CFG = 399;
    public static final int CMD_GET_WIFI_CFG = 404;
    public static final int CMD_SET_WIFI_CFG = 425;
    public static final int CMD_GET_AP_CFG = 406;
    public static final int CMD_SET_AP_CFG = 427;
    public static final int CMD_GET_VIDEO_CFG = 501;
    public static final int CMD_GET_AUDIO_CFG = 506;
    public static final int CMD_GET_VIDEO_FLIP = 507;
    public static final int CMD_SET_VIDEO_FLIP = 528;
    public static final int CMD_GET_MEDIA_CAPABILITY = 509;
    public static final int CMD_GET_OSD_CFG = 511;
    public static final int CMD_SET_OSD_CFG = 532;
    public static final int CMD_GET_IRCUT_CFG = 514;
    public static final int CMD_SET_IRCUT_CFG = 535;
    public static final int CMD_GET_RTMP_CFG = 516;
    public static final int CMD_SET_RTMP_CFG = 537;
    public static final int CMD_GET_MOTION_CFG = 806;
    public static final int CMD_SET_MOTION_CFG = 827;
    public static final int CMD_GET_PD_CFG = 808;
    public static final int CMD_SET_PD_CFG = 829;
    public static final int CMD_GET_RECORD_CFG = 810;
    public static final int CMD_SET_RECORD_CFG = 831;
    public static final int CMD_GET_TEMP_HUMIDITY = 812;
    // 系统控制命令码
    public static final int CMD_REBOOT = 1001;
    public static final int CMD_RESTORE = 1002;
    public static final int CMD_SYNC_TIME = 1003;
    public static final int CMD_STORAGE_INFO = 1014;
    public static final int CMD_FORMAT = 1015;
    public static final int CMD_ABILITY = 1020;
    public static final int CMD_WIFI_LIST = 1021;
    public static final int CMD_VERSION = 1024;
    public static final int CMD_UPGRADE = 1025;
    public static final int CMD_UPLOAD_AUDIO = 1084;
    public static final int CMD_AUDIO_FILES = 1085;

    static final String FUNCTION_TWO_PWM_LIGHT = "two_pwm_light";

    /**
     * Requests of every controller go out in order on one thread, as the SDK's channel does.
     */
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor();
    private static final int REPLY_TIMEOUT_MS = 10 * 1000;

    public volatile boolean isCfgChnAuthed = false;

    public NetSDK_SysControlString m_sys_ctrl_config;
    public NetSDK_Media_Video_Config m_video_config;
    public NetSDK_Media_Capability m_media_capability;
    public NetSDK_AUDIO_PARAM_EXTEND m_audio_config;
    public NetSDK_MotionDetectAlarm mMotionDetectCfg;
    public NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg;
    public NetSDK_TemperatureHumilityAlarm mTemperatureHumilityAlarm;
    public NetSDK_ServerConfig mServerCfg;
    public NetSDK_Storage_Info mStorageInfo;
    public AttrConfig mVideoFlipCfg;
    public AttrConfig mRecordCfg;
    public AttrConfig mWifiCfg;
    private List<WifiInfo> mWifiList = new ArrayList<>();

    private final String mUid;
    private int mChannel;
    private final long mLanUser;
    private final boolean mSkipWifi;
    private final boolean mSkipStorage;
    private final boolean mSkipAlarm;
    private transient CwPanelDeviceHelper mHelper;
    private transient volatile SettingChangeListener mListener;
    private transient volatile boolean mStopped = false;
    private transient volatile boolean mAllReady = false;

    /**
     * A cloud camera (or NVR channel) by its uid; only authenticates, for single requests. The
     * cloud session stands for the user, so user and password are not sent.
     */
    public LanSettingCtrl(String uid, int channel, String user, String password) {
        this(uid, channel, user, password, false, false, false, null);
    }

    /**
     * A cloud camera; with a listener the configuration is read once, leaving out the Wi-Fi,
     * storage or alarm part when its skip flag is set.
     */
    public LanSettingCtrl(String uid, int channel, String user, String password, boolean skipWifi,
                          boolean skipStorage, boolean skipAlarm, SettingChangeListener listener) {
        mUid = uid;
        mChannel = channel;
        mLanUser = 0;
        mSkipWifi = skipWifi;
        mSkipStorage = skipStorage;
        mSkipAlarm = skipAlarm;
        mListener = listener;
        mHelper = new CwPanelDeviceHelper(P2PApplication.getInstance(), uid);
        start();
    }

    /**
     * A LAN camera by the handle FunclibAgent gave at login.
     */
    public LanSettingCtrl(long lanUser, boolean skipWifi, boolean skipStorage, boolean skipAlarm,
                          SettingChangeListener listener) {
        mUid = "";
        mChannel = 0;
        mLanUser = lanUser;
        mSkipWifi = skipWifi;
        mSkipStorage = skipStorage;
        mSkipAlarm = skipAlarm;
        mListener = listener;
        start();
    }

    private void start() {
        sWorker.execute(new Runnable() {
            @Override
            public void run() {
                isCfgChnAuthed = authenticate();
                SettingChangeListener l = mListener;
                if (l == null || mStopped) {
                    return;
                }
                if (!isCfgChnAuthed) {
                    l.OnSettingInitResult(false);
                    return;
                }
                loadAll();
            }
        });
    }

    private boolean authenticate() {
        if (mHelper == null) {
            return mLanUser != 0;
        }
        final boolean[] ok = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        mHelper.getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object data) {
                ok[0] = success;
                latch.countDown();
            }
        });
        await(latch);
        return ok[0];
    }

    /**
     * A reply of the initial read, null when refused or empty.
     */
    private String read(String type, int cmd) {
        String resp = request(type, cmd, mChannel, type.equals(MSG_CONTROL) ? "" : null);
        return resp == null || resp.isEmpty() ? null : resp;
    }

    private void loadAll() {
        try {
            m_sys_ctrl_config = (NetSDK_SysControlString) new NetSDK_SysControlString().fromXML(read(MSG_CONTROL, CMD_ABILITY));
        } catch (Exception e) {
            m_sys_ctrl_config = null;
        }
        if (m_sys_ctrl_config == null || m_sys_ctrl_config.SystemConfigString == null) {
            EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_ABILITY_RESULT, -1));
            listener().OnSettingInitResult(false);
            return;
        }
        readAbilities(m_sys_ctrl_config.SystemConfigString);
        try {
            m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(read(MSG_GET, CMD_GET_VIDEO_CFG));
            m_media_capability = (NetSDK_Media_Capability) new NetSDK_Media_Capability().fromXML(read(MSG_GET, CMD_GET_MEDIA_CAPABILITY));
            if (audioSupport) {
                m_audio_config = (NetSDK_AUDIO_PARAM_EXTEND) new NetSDK_AUDIO_PARAM_EXTEND().fromXML(read(MSG_GET, CMD_GET_AUDIO_CFG));
            }
            mVideoFlipCfg = AttrConfig.fromXML(read(MSG_GET, CMD_GET_VIDEO_FLIP));
            if (!mSkipAlarm) {
                mMotionDetectCfg = (NetSDK_MotionDetectAlarm) new NetSDK_MotionDetectAlarm().fromXML(read(MSG_GET, CMD_GET_MOTION_CFG));
                mdSupport = mMotionDetectCfg != null;
                if (pdSuppport) {
                    mPersonDetectAlarmCfg = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(read(MSG_GET, CMD_GET_PD_CFG));
                }
                if (tempHumilitySupport) {
                    mTemperatureHumilityAlarm = (NetSDK_TemperatureHumilityAlarm) NetSDK_TemperatureHumilityAlarm.fromXML(read(MSG_GET, CMD_GET_TEMP_HUMIDITY));
                }
                if (ftpEmailSupport) {
                    mServerCfg = (NetSDK_ServerConfig) NetSDK_ServerConfig.fromXML(read(MSG_GET, CMD_GET_SERVER_CFG));
                }
            }
            if (!mSkipStorage) {
                mRecordCfg = AttrConfig.fromXML(read(MSG_GET, CMD_GET_RECORD_CFG));
                mStorageInfo = (NetSDK_Storage_Info) new NetSDK_Storage_Info().fromXML(read(MSG_CONTROL, CMD_STORAGE_INFO));
            }
            if (!mSkipWifi && wifiSupport) {
                mWifiCfg = AttrConfig.fromXML(read(MSG_GET, CMD_GET_WIFI_CFG));
            }
        } catch (Exception e) {
            // A reply that cannot be read leaves its part, and the parts after it, unread (null).
            Log.e(TAG, "config read: " + e);
        }
        mAllReady = true;
        SettingChangeListener l = mListener;
        if (l != null && !mStopped) {
            l.OnSettingInitResult(true);
            EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_ABILITY_RESULT, 0));
        }
    }

    private void readAbilities(String s) {
        audioSupport = s.contains(NetSDK_SysControlString.FUNCTION_AUDIO);
        pdPolygonSupport = s.contains(NetSDK_SysControlString.FUCTION_PD_POLYGON);
        pdSuppport = pdPolygonSupport || s.contains(NetSDK_SysControlString.FUNCTION_ALARM_PD);
        pd2RectCfgSupport = s.contains(NetSDK_SysControlString.FUNCTION_PD_RECT_2);
        pdTrackHumanSupport = s.contains(NetSDK_SysControlString.FUNCTION_PD_TRACK_HUMAN);
        carSupport = s.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_CAR);
        motoSupport = s.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_MOTO);
        scooterSupport = s.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_ELECTRICBICYCLE);
        bycycleSupport = s.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_BICYCLE);
        brLightSupport = s.contains(NetSDK_SysControlString.FUNCTION_ALARM_LED);
        isAudioUploadSupport = s.contains(NetSDK_SysControlString.FUNCTION_AUDIOPLAY_ACTION);
        ftpEmailSupport = s.contains(NetSDK_SysControlString.FUNCTION_FTPEMAIL_STORAGE);
        tempHumilitySupport = s.contains(NetSDK_SysControlString.FUNCTION_ALARM_TEMP_HUMIDITY);
        wifiSupport = s.contains(NetSDK_SysControlString.FUNCTION_WIRELESS_STATION);
        apSupport = s.contains(NetSDK_SysControlString.FUNCTION_WIFI_AP);
        isRtmpSupport = s.contains(NetSDK_SysControlString.FUNCTION_SUPPORT_RTMP);
        isMobleNetSupport = s.contains(NetSDK_SysControlString.FUNCTION_MOBILE_NET);
        isLedTypeSetSupport = s.contains(NetSDK_SysControlString.FUNCTION_LED_TYPE);
        isLedDelaySetSupport = s.contains(NetSDK_SysControlString.FUNCTION_IRCUT_LED_DELAY);
        isTpsLightTwoPwmSupport = s.contains(FUNCTION_TWO_PWM_LIGHT);
        isTpsDevice = s.contains(NetSDK_SysControlString.FUNCTION_APP_TYPE);
    }

    public void setChannel(int channel) {
        mChannel = channel;
    }

    public void P2PGetDevConfig(int cmd, String xml) {
        exchange(MSG_GET, cmd, mChannel, xml, false);
    }

    /**
     * Success is posted both as LAN_SETTING_EXCHANGE_RESULT and SETTING_SET_SUCCESS, a refusal as
     * SETTING_SET_FAIL.
     */
    public void P2PSetDevConfig(int cmd, String xml) {
        exchange(MSG_SET, cmd, mChannel, xml, true);
    }

    /**
     * A command to the whole device.
     */
    public void P2PSystemControl(int cmd, String xml) {
        exchange(MSG_CONTROL, cmd, 0, xml, false);
    }

    /**
     * A command to the channel set by setChannel.
     */
    public void P2PSystemControl2(int cmd, String xml) {
        exchange(MSG_CONTROL, cmd, mChannel, xml, false);
    }

    /**
     * Sends an MP3 file to the device as its alarm sound; throws when the file cannot be read.
     */
    public void P2PUploadMp3File(String path) throws IOException {
        File file = new File(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        AttrConfig req = new AttrConfig().set("FileName", file.getName())
                .set("FileData", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        P2PSystemControl(CMD_UPLOAD_AUDIO, req.toXMLString().replace("RESPONSE_PARAM", "REQUEST_PARAM"));
    }

    private void exchange(final String type, final int cmd, final int channel, final String xml, final boolean isSet) {
        sWorker.execute(new Runnable() {
            @Override
            public void run() {
                if (mStopped) {
                    return;
                }
                String resp = request(type, cmd, channel, xml);
                if (isSet && resp == null) {
                    EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_FAIL, ""));
                    return;
                }
                EventMsg.LanSettingExchangeResult result = new EventMsg.LanSettingExchangeResult();
                result.lUser = mLanUser;
                result.cmd = cmd;
                result.channel = channel;
                result.flag = resp == null ? -1 : 0;
                result.response = resp;
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.LAN_SETTING_EXCHANGE_RESULT, result));
                if (isSet) {
                    EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_SUCCESS, ""));
                }
            }
        });
    }

    /**
     * Runs a request on the worker thread and hands its success to done (with the reply).
     */
    private boolean run(final String type, final int cmd, final String xml, final Done done) {
        if (mStopped) {
            return false;
        }
        sWorker.execute(new Runnable() {
            @Override
            public void run() {
                if (mStopped) {
                    return;
                }
                String resp = request(type, cmd, mChannel, xml);
                done.onDone(resp != null, resp);
            }
        });
        return true;
    }

    interface Done {
        void onDone(boolean ok, String resp);
    }

    /**
     * Sends one message and waits for the reply; returns the reply's body XML ("" when it has
     * none), or null when the device refused or did not answer.
     */
    String request(String type, int cmd, int channel, String xml) {
        String body = xml == null ? "" : xml.replaceFirst("^\\s*<\\?xml[^>]*\\?>\\s*", "");
        if (mHelper == null) {
            FunclibAgent agent = FunclibAgent.getInstance();
            if (type.equals(MSG_GET)) {
                return agent.GetDevConfig(mLanUser, cmd, body);
            } else if (type.equals(MSG_SET)) {
                return agent.SetDevConfig(mLanUser, cmd, body) == 0 ? "" : null;
            }
            return agent.SystemControl(mLanUser, cmd, body);
        }
        String msg = "<?xml version=\"1.0\" encoding=\"GB2312\" ?><XML_TOPSEE>"
                + "<MESSAGE_HEADER Msg_type=\"" + type + "\" Msg_code=\"" + cmd + "\" Msg_flag=\"0\" Msg_channel=\""
                + Math.max(channel, 0) + "\"/><MESSAGE_BODY>" + body + "</MESSAGE_BODY></XML_TOPSEE>";
        String payload = "{\"args\":{\"msg\":\"" + Base64.encodeToString(msg.getBytes(Charset.forName("GB2312")), Base64.NO_WRAP)
                + "\"},\"identifier\":\"MSG_EXCHANGE\",\"iotId\":\"" + mUid + "\"}";
        final String[] reply = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        mHelper.invokeService(payload, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object data) {
                if (success) {
                    try {
                        reply[0] = new String(Base64.decode(JSONPath.eval(data, "$.data.msg").toString(), Base64.DEFAULT), Charset.forName("GB2312"));
                    } catch (Exception e) {
                        Log.e(TAG, "bad reply: " + data);
                    }
                }
                latch.countDown();
            }
        });
        await(latch);
        if (reply[0] == null) {
            return null;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(reply[0])));
            Element header = (Element) doc.getElementsByTagName("MESSAGE_HEADER").item(0);
            if (!"0".equals(header.getAttribute("Msg_flag"))) {
                return null;
            }
            Node bodyNode = doc.getElementsByTagName("MESSAGE_BODY").item(0);
            for (Node n = bodyNode == null ? null : bodyNode.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    Transformer t = TransformerFactory.newInstance().newTransformer();
                    t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                    StringWriter w = new StringWriter();
                    t.transform(new DOMSource(n), new StreamResult(w));
                    return w.toString();
                }
            }
            return "";
        } catch (Exception e) {
            Log.e(TAG, "bad reply " + cmd + ": " + e);
            return null;
        }
    }

    private static void await(CountDownLatch latch) {
        try {
            latch.await(REPLY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private SettingChangeListener listener() {
        SettingChangeListener l = mListener;
        return l != null ? l : NO_LISTENER;
    }

    @Override
    public boolean isAllReady() {
        return mAllReady;
    }

    @Override
    public boolean syncTime(Locale locale) {
        return run(MSG_CONTROL, CMD_SYNC_TIME, new NetSDK_SyncTime(locale).toXmlString(), new Done() {
            @Override
            public void onDone(boolean ok, String resp) {
                listener().OnSyncTimeResult(ok);
            }
        });
    }

    @Override
    public boolean rebootDevice() {
        return run(MSG_CONTROL, CMD_REBOOT, "", new Done() {
            @Override
            public void onDone(boolean ok, String resp) {
                listener().OnRebootResult(ok);
            }
        });
    }

    @Override
    public boolean restoreDevice() {
        return run(MSG_CONTROL, CMD_RESTORE, "", new Done() {
            @Override
            public void onDone(boolean ok, String resp) {
                listener().OnRestoreResult(ok);
            }
        });
    }

    @Override
    public VideoFlip getVideoFlip() {
        VideoFlip vf = new VideoFlip();
        if (mVideoFlipCfg == null) {
            return vf;
        }
        vf.hflip = mVideoFlipCfg.getInt("HFlip", 0);
        vf.vflip = mVideoFlipCfg.getInt("VFlip", 0);
        return vf;
    }

    @Override
    public boolean setVideoFlip(VideoFlip flip) {
        if (mVideoFlipCfg == null) {
            return false;
        }
        final AttrConfig cfg = mVideoFlipCfg.copy().set("HFlip", flip.hflip).set("VFlip", flip.vflip);
        return run(MSG_SET, CMD_SET_VIDEO_FLIP, cfg.toXMLString(), new Done() {
            @Override
            public void onDone(boolean ok, String resp) {
                if (ok) {
                    mVideoFlipCfg = cfg;
                }
                listener().OnSetVideoCaptureResult(ok);
            }
        });
    }

    @Override
    public int getMotionSensitivity() {
        if (mMotionDetectCfg == null) {
            return -1;
        }
        if (!"1".equals(mMotionDetectCfg.Enable)) {
            return 0;
        }
        try {
            return Integer.parseInt(mMotionDetectCfg.Sensitivity);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 0 turns detection off; any other value turns it on with that sensitivity.
     */
    @Override
    public boolean setMotionSensitivity(int sensitivity) {
        if (mMotionDetectCfg == null) {
            return false;
        }
        final NetSDK_MotionDetectAlarm cfg = (NetSDK_MotionDetectAlarm) new NetSDK_MotionDetectAlarm().fromXML(mMotionDetectCfg.toXMLString());
        cfg.Enable = sensitivity > 0 ? "1" : "0";
        if (sensitivity > 0) {
            cfg.Sensitivity = String.valueOf(sensitivity);
        }
        cfg.addHead(false);
        return run(MSG_SET, CMD_SET_MOTION_CFG, cfg.toXMLString(), new Done() {
            @Override
            public void onDone(boolean ok, String resp) {
                if (ok) {
                    mMotionDetectCfg = cfg;
                }
                listener().OnSetMotionSensitivityResult(ok);
            }
        });
    }

    /**
     * The device keeps human detection sensitivity as 0..10; this reports it as percent.
     */
    @Override
    public int getPDSensitivity() {
        if (mPersonDetectAlarmCfg == null) {
            return -1;
        }
        if (!"1".equals(mPersonDetectAlarmCfg.EnableDay) && !"1".equals(mPersonDetectAlarmCfg.EnableNight)) {
            return 0;
        }
        try {
            return Integer.parseInt(mPersonDetectAlarmCfg.Sensitivity) * 10;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 0 turns detection off by day and night; a percent turns both on with that sensitivity.
     */
    @Override
    public boolean setPDSensitivity(int sensitivity) {
        if (mPersonDetectAlarmCfg == null) {
            return false;
        }
        final NetSDK_PersonDetectAlarm cfg = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(mPersonDetectAlarmCfg.toXMLString());
        cfg.EnableDay = sensitivity > 0 ? "1" : "0";
        cfg.EnableNight = cfg.EnableDay;
        if (sensitivity > 0) {
            cfg.Sensitivity = String.valueOf(sensitivity / 10);
        }
        cfg.addHead(false);
        return run(MSG_SET, CMD_SET_PD_CFG, cfg.toXMLString(), new Done() {
            @Override
            public void onDone(boolean ok, String resp) {
                if (ok) {
                    mPersonDetectAlarmCfg = cfg;
                }
                listener().OnSetPDSensitivityResult(ok);
            }
        });
    }

    @Override
    public int getRecordMode() {
        return mRecordCfg == null ? -1 : mRecordCfg.getInt("Mode", -1);
    }

    @Override
    public boolean setRecordMode(int mode) {
        if (mRecordCfg == null) {
            return false;
        }
        final AttrConfig cfg = mRecordCfg.copy().set("Mode", mode);
        return run(MSG_SET, CMD_SET_RECORD_CFG, cfg.toXMLString(), new Done() {
            @Override
            public void onDone(boolean ok, String resp) {
                if (ok) {
                    mRecordCfg = cfg;
                }
                listener().OnSetRecordModeResult(ok);
            }
        });
    }

    /**
     * The storage devices from the last storage reply; one whose numbers are not numbers is left
     * out.
     */
    @Override
    public List<StorageInfo> getStorageInfo() {
        List<StorageInfo> list = new ArrayList<>();
        if (mStorageInfo == null) {
            return list;
        }
        for (NetSDK_Storage_Info.DeviceInfo dev : mStorageInfo.m_dev_list) {
            try {
                StorageInfo info = new StorageInfo();
                info.DevName = dev.DevName;
                info.Mounted = !"0".equals(dev.Mounted);
                info.Total = Integer.parseInt(dev.Total);
                info.Free = Integer.parseInt(dev.Free);
                list.add(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * A refused format is also posted as SETTING_SET_FAIL; the storage list screen watches the free
     * space for its end.
     */
    @Override
    public boolean formatStorage(String devName) {
        String req = new AttrConfig().set("DevName", devName).toXMLString().replace("RESPONSE_PARAM", "REQUEST_PARAM");
        return run(MSG_CONTROL, CMD_FORMAT, req, new Done() {
            @Override
            public void onDone(boolean ok, String resp) {
                if (!ok) {
                    EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_SET_FAIL, ""));
                }
                listener().OnFormatResult(ok);
            }
        });
    }

    @Override
    public String getCurrWifiSSID() {
        return mWifiCfg == null ? "" : mWifiCfg.get("SSID", "");
    }

    /**
     * The access points the device sees; the result is posted as SETTING_INIT_RESULT with the
     * success as its body.
     */
    @Override
    public boolean refreshWifiListRequest() {
        return run(MSG_CONTROL, CMD_WIFI_LIST, "", new Done() {
            @Override
            public void onDone(boolean ok, String resp) {
                if (ok) {
                    ok = readWifiList(resp);
                }
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.SETTING_INIT_RESULT, ok));
            }
        });
    }

    private boolean readWifiList(String xml) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            List<WifiInfo> list = new ArrayList<>();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element e = (Element) n;
                WifiInfo wi = new WifiInfo();
                wi.ssid = e.getAttribute("SSID");
                wi.authMode = e.getAttribute("AuthMode");
                wi.quality = Integer.parseInt(e.getAttribute("Quality"));
                list.add(wi);
            }
            mWifiList = list;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "wifi list: " + e);
            return false;
        }
    }

    @Override
    public List<WifiInfo> getWifiList() {
        return mWifiList;
    }

    /**
     * The result is posted as SETTING_SET_WIFI_RESULT or SETTING_SET_FAIL, and given to the
     * listener.
     */
    @Override
    public boolean setWifiConfig(String authMode, String ssid, String password) {
        final AttrConfig cfg = (mWifiCfg == null ? new AttrConfig() : mWifiCfg.copy())
                .set("SSID", ssid).set("AuthMode", authMode).set("Password", password);
        return run(MSG_SET, CMD_SET_WIFI_CFG, cfg.toXMLString(), new Done() {
            @Override
            public void onDone(boolean ok, String resp) {
                if (ok) {
                    mWifiCfg = cfg;
                }
                EventBus.getDefault().post(EventMsg.NewMsg(ok ? EventMsg.SETTING_SET_WIFI_RESULT : EventMsg.SETTING_SET_FAIL, ""));
                listener().OnSetWifiConfigResult(ok);
            }
        });
    }

    @Override
    public void stop() {
        mStopped = true;
        mListener = null;
    }

    private static final SettingChangeListener NO_LISTENER = new SettingChangeListener() {
        public void OnSettingInitResult(boolean result) {}
        public void OnFormatResult(boolean result) {}
        public void OnSetVideoCaptureResult(boolean result) {}
        public void OnSetAlarmLinkageResult(boolean result) {}
        public void OnSetMotionSensitivityResult(boolean result) {}
        public void OnSetPDSensitivityResult(boolean result) {}
        public void OnSetStreamQualityResult(boolean result) {}
        public void OnSetRecordModeResult(boolean result) {}
        public void OnRebootResult(boolean result) {}
        public void OnRestoreResult(boolean result) {}
        public void OnSetWifiConfigResult(boolean result) {}
        public void OnSyncTimeResult(boolean result) {}
    };
}
