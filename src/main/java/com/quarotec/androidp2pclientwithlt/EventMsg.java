/*
 * Defines the message object passed between screens and background work, plus the int codes that
 * say what a message means. A sender builds one with NewMsg(type, body) and posts it, as
 * FeedbackActivity does over EventBus. A receiver checks _msg_type and casts _msg_body to whatever
 * that code carries, for example a Boolean for SEND_FEEDBACK_EMAIL. The nested classes are plain
 * holders used as bodies when one value is not enough. Codes are grouped by feature rather than
 * sorted, so a new value must be checked against every existing one before use.
 */
package com.quarotec.androidp2pclientwithlt;

public class EventMsg
{
    /**
     * Protected, so code outside this package and its subclasses goes through NewMsg; the body is
     * stored as given, and null is accepted.
     */
    protected EventMsg(int msgType, Object obj)
    {
        _msg_type = msgType;
        _msg_body = obj;
    }

    /**
     * Returns Object rather than EventMsg so the result can be handed straight to a post call;
     * EventBus dispatches on the runtime class, so subscribers still receive it as an EventMsg.
     */
    public static Object NewMsg(int msgType, Object obj)
    {
        return new EventMsg(msgType, obj);
    }

    /**
     * Nothing here checks that the code is one of the constants below.
     */
    public int _msg_type;
    /**
     * Untyped payload, so sender and receiver must agree on its class for each code; a mismatch
     * surfaces only at the receiver's cast, as a ClassCastException.
     */
    public Object _msg_body;

    //网络可用情况发生变化
    public static final int NETWORK_AVAILABLE_CHANGE = 0x101;

    //列表部分
    public static final int VIDEO_WIN_SIZE_CHANGE = 0x1001;
    public static final int VIDEO_LAYOUT_CHANGE = 0x1002;

    //切换选中文件/设备
    public static final int WATCH_DIR_CHANGE = 0x1003;

    //播放情况发生改变
    public static final int VIDEO_PLAY_STATE_CHANGE = 0x1004;

    //刷新List
    public static final int LIST_LOAD_FINISHED = 0x1005;
    //播放器进度条更新
    public static final int PLAYER_UPDATE_PROGRESS = 0x1006;
    /**
     * Generic outcome body whose fields start as false and 0 until the sender fills them.
     */
    public static class SuccessOrNot
    {
        public boolean result;
        public int reason;
    }
    /**
     * Body for a push alarm, with all three values set once through the constructor.
     */
    public static class AliPushMessage
    {
        public String nickName;
        public int aliAlarmType;
        public int channel;
        public AliPushMessage(String nickName, int aliAlarmType, int channel)
        {
            this.nickName = nickName;
            this.aliAlarmType = aliAlarmType;
            this.channel = channel;
        }
    }
    //修改设备名称
    public static final int ACTION_CHANGE_DEV_NAME = 0x1007;
    public static final int ACTION_DELETE_DEVICE = 0x1008;

    //设备状态发生改变
    public static final int LAN_DEVICE_STATE_CHANGE = 0x1009;  //局域网设备连接状态

    //回放当前文件结束
    public static final int PLAYBACK_END_CTRL = 0x1014;

    //设置不同可用流码率
    public static final int SREAMRATE_UPDATE = 0x1016;
    /**
     * Sits at 0x2424, away from the surrounding 0x10xx run, so it cannot clash with those list and
     * playback codes.
     */
    public static final int MP4_TRANSFORM_RESULT = 0x2424;

    public static final int DEVICE_THUMB_CHANGED = 0x1018; //设备文件宫格图更新

    public static final int ACTION_MODIFY_P2P_PWD = 0x1017;
    /**
     * The 0x10xx series is declared out of numeric order (0x1017 and 0x1019 here, 0x1018 above,
     * 0x1010 to 0x1015 and 0x1020 further down), so the next free value is not simply the last one
     * plus one.
     */
    public static final int PLAYBACK_REQUEST_AGAIN = 0x1019;

    /****************************************************
     *************** 与CloudListFragment相关的 ***********
     ****************************************************/
    public static final int CHANGE_TO_CLOUD_LIST_FRAG = 0x4002; //主页面button切换到cloud list list
    public static final int CHANGE_TO_REC_LIST_FRAG = 0x4001; //change to rec list fragment.
    public static final int REQUEST_CLOUD_LIST_UPDATE = 0x4003;
    public static final int SHARE_DEV_CHANGE = 0x6010; //分享过来的设备有修改

    /****************************************************
     *************** 与CloudPlayerActivity相关的 ***********
     ****************************************************/
    public static final int CLOUD_REC_SEARCH_END = 0x6004;   //Cloud Player Activty云视频搜索结束
    public static final int CLOUD_PLAYER_LAYOUT_CHANGE = 0x6005; //Cloud Player控制部分隐藏，挂载视频部分变满屏幕
    public static final int CLOUD_LOAD_URL = 0x6006;

    public static final int WEB_LOAD_TIMEOUT = 0x6003;
    public static final int TICK_TIMEOUT = 0x6001;   //心跳包超时..
    public static final int SEND_FEEDBACK_EMAIL = 0x5001;
    //Dev AP Config
    public static final int AP_CONFIG_RESULT = 0x6002;
    /**
     * Body for AP_CONFIG_RESULT. The default ret of 0 matches none of the RET_ codes, so a result
     * that was never filled can be told apart from success (1) or a failure (-1 to -4); the
     * strings default to empty rather than null.
     */
    public static class ApConfigResult
    {
        public static final int RET_SUCCESS = 1;
        public static final int RET_FAIL_SEARCH = -1;
        public static final int RET_FAIL_LOGIN = -2;
        public static final int RET_FAIL_GET_PARAM = -3;
        public static final int RET_FAIL_SET_PARAM = -4;
        public int ret = 0;
        public String apSsid = "";
        public String uid = "";
        public String username = "";
        public String password = "";
    }

    public static final int TEXT_TO_SPEECH_SENDED = 0x7000;

    /**
     * Bundles up to three untyped values into one body; a slot may be null, and each receiver must
     * cast every slot itself.
     */
    public static class MultiArgument
    {
        public Object arg0;
        public Object arg1;
        public Object arg2;
        public MultiArgument(Object arg0, Object arg1, Object arg2)
        {
            this.arg0 = arg0;
            this.arg1 = arg1;
            this.arg2 = arg2;
        }
    }
    //回放界面控件
    public static final int PLAYBACK_GET_REC_LIST = 0x1010;
    public static final int PLAYBACK_GET_REC_LIST_FINISHED = 0x1011;
    public static final int PLAYBACK_TIME_CHANGED = 0x1012; //播放时间变化
    public static final int PLAYBACK_TIMEBAR_SEEK_FINISH = 0x1013; //拖动定位结束
    public static final int TALK_AMPLITUDE_UPDATE = 0x1015; //对讲时候收到声音数据反馈的
    public static final int PLAYBACK_SLOW_SPEED = 0x1020;


    /* 通用网络配置消息 */
    public static final int LAN_SETTING_EXCHANGE_RESULT = 0x3001;
    /**
     * channel defaults to -1 and flag to 0 until the sender sets them, while response stays null
     * unless assigned.
     */
    public static class LanSettingExchangeResult
    {
        public long lUser;
        public int cmd;
        public int flag = 0;   //cmd操作标记
        public int channel = -1; //通道号
        public String response;
    }

    /* LT P2P 与设置相关消息 */
    public static final int LTP2P_LOGIN_WITH_WEIXIN_CODE = 0x3004;
    public static final int SETTING_INIT_RESULT = 0x3005;
    public static final int SETTING_SET_FAIL = 0x3006;
    public static final int SETTING_SET_SUCCESS = 0x3007;
    public static final int LTP2P_AUTH_FAIL = 0x3008;
    public static final int SETTING_REBOOT_RESULT = 0x3009;
    public static final int LTP2P_TRY_PLAY_AGAIN = 0x3010;
    public static final int SETTING_GET_WIFI_AP_RESULT = 0x3011;
    public static final int SETTING_SET_WIFI_RESULT = 0x3012;
    public static final int SETTING_FORMAT_RESULT = 0x3013;
    public static final int SETTING_ABILITY_RESULT = 0x3014;
    public static final int LTP2P_DEV_NO_STREAM = 0x3015;

    /* 用户相关消息 */
    public static final int SIMPLAY_PLAY_TIMEOUT = 0x10010; //播放超时
    public static final int SIMPLAY_PLAY_STREAM_COM = 0x10011;
    public static final int PD_STREAM_COME = 0x10012; //数据流来了
    public static final int VIDEO_TIMESTAMP = 0x10013;
    public static final int STREAM_DATA = 0x10015; //视频流数据

    /* 局域网相关消息定义 */
    public static final int LAN_UPGRADE_ON_LINE_CHANGE = 0x10001;
    /**
     * Pairs an lUser value with an online flag, both fixed by the constructor.
     */
    public static class LanUpgradeOnlineResult
    {
        public long lUser;
        public boolean isOnline;
        public LanUpgradeOnlineResult(long lUser, boolean isOnline)
        {
            this.lUser = lUser;
            this.isOnline = isOnline;
        }
    }
    public static final int LAN_UPGRADE_PROGRESS_CHANGE = 0x10002;
    /**
     * Pairs an lUser value with a progress int; nothing here bounds progress to a range.
     */
    public static class LanUpgradeProgressResult
    {
        public long lUser;
        public int progress;
        public LanUpgradeProgressResult(long lUser, int progress)
        {
            this.lUser = lUser;
            this.progress = progress;
        }
    }

    /* 升级检测结果 */
    public static final int UPGRADE_CHECK_RESULT = 0x8000;
    public static final int UPGRADE_AUTO_CHECK_RESULT = 0x8001;

    public static final int NET_GET_DEV_LIST_RESULT = 0x10200;

    public static final int CW_GET_AP_LIST_RESPONSE = 0x10301;
    public static final int CW_ALARM_EVENT_COME = 0x10302;

    public static final int LOG_OUT_RIGHT_NOW = 0x10303;

    public static final int NEW_SHARE_DEVICE_COME = 0x10304;
    public static final int AUTO_UPDATE_DEVICE_LIST = 0x10305;

    public static final int CLOUD_PLAY_NEXT_FILE = 0x10201;

    public static final int DEVICE_AP_LIST_CHANG = 0x10102;
    /**
     * These 0x101xx codes are also out of numeric order, so scan the whole block, not just the
     * neighbours, before choosing a new value.
     */
    public static final int UPDATE_DEVICE_AP_LIST= 0x10101;
    public static final int TIME_TICK = 0x10105;
    public static final int DEVICE_AP_CONNECT = 0x10103;
    public static final int DEVICE_VOICE_CFG_FOUND = 0x10106;
    public static final int VOICE_CFG_AMPLITUDE_UPDATE = 0x10104;

    public static final int UPLOAD_FILE_FINISH = 0x10110;

    public static final int FORMAT_DEVICE_RESULT = 0x10307;
    public static final int REMOTE_ACCEPT_SHARE_DEVICE = 0x10306;

    /*************************************************
     * 以下为LT相关消息
     ***********************************************/
    public static final int LT_UPDATE_CLOUD_LIST = 0x2032;
    public static final int LT_GET_CLOUD_DEVICE_INFO_RESULT = 0x2030;
    public static final int LT_SINGLE_CLOUD_DEVICE_INFO_CHANGE = 0x2031;
    public static final int LT_SINGLE_ALARM_MONITOR_CHANGE = 0x2033;
    public static final int LT_ALARM_COMMING = 0x2102;

    public static final int IP_SET_FINISHED = 0x10014;

    public static final int LT_REGISTER_RESULT = 0x2001; //注册结果
    public static final int LT_DEVICE_STATE_CHANGE = 0x2003; //刷新设备状态
    public static final int LT_BIND_RESULT = 0x2005; //清空历史、绑定设备结果
    public static final int LT_LAN_DEVICE_ADD = 0x2004; //未绑定局域网设备获得
    public static final int LT_SINGLE_NVR_CHN_CHANGE = 0x2002;
    public static final int LT_LAN_DEVICE_BINDABLE_CHANGE = 0x9001; //获取到SN
}
