package com.quarotec.androidp2pclientwithlt;

/**
 * App-wide constants: feature switches and the folders under GlobalData.storage_dir0.
 */
public class P2PDefines
{
    //图标字体(assets)
    public static final String ALIBABA_ICON_FONT_PATH = "fonts/iconfont.ttf";

    //定制版本类型, 0 = hbcaihong界面
    public static final int APP_CUSTOM_TYPE_HB = 1;

    //功能开关
    public static final boolean CwUserLoginEnable = true;
    public static final boolean CloudStorageEnable = true;
    public static final boolean isShareDeviceEnable = true;

    public static final long ONE_MINUTE_IN_MS = 60 * 1000L;

    //目录, 均相对于GlobalData.storage_dir0
    public static final String APP_DIR = "/AiCamera";
    public static final String RECORD_DIR = APP_DIR + "/record";
    public static final String RECORD_THUMBNAIL_DIR = APP_DIR + "/record_thumbnail";
    public static final String RECORD_LT_TMP_DIR = APP_DIR + "/record_tmp";
    public static final String APP_THUMB_TMP_DIR = APP_DIR + "/thumb_tmp";
    public static final String APP_TTS_TMP_DIR = APP_DIR + "/tts_tmp";
    public static final String APP_LOG_TXT = APP_DIR + "/log";
}
