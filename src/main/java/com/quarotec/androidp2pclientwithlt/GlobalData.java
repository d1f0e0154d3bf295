/*
 * Holds app-wide mutable state in public static fields that any class can read and write, with no
 * getters and no persistence. Values last only while the process lives and start from the defaults
 * shown here. ltApiLocker is the only shared lock object; the other fields have no synchronization
 * of their own.
 */
package com.quarotec.androidp2pclientwithlt;

import java.util.LinkedList;

public class GlobalData
{
    public static final String IS_FIRST_START = "is_first_start";
    public static boolean isAgreementOk = false;
    public static boolean isPasswordWeak;
    public static String loginUserName = "";
    public static String loginUserPhone = "";
    public static String wificfg_wifi_ssid = "";
    public static String wificfg_wifi_password = "";
    public static String wificfg_wifi_code = "";
    public static String lastBindDevice = ""; //备份上次绑定的设备（清空设备后使用）
    public static final Object ltApiLocker = new Object(); //调用SDK API上锁

    /**
     * The _T codes 0 to 4 are distinct ints. wifi_config_type is a plain int whose default of 0
     * equals AP_CONFIG_T until it is assigned.
     */
    public static final int AP_CONFIG_T = 0;
    public static final int SOUND_CONFIG_T = 1;
    public static final int LAN_ADD_T = 2;
    public static final int SCAN_QRCODE_T = 3; //扫码绑定设备
    public static final int DEV_SCAN_QRCODE_T = 4; //设备扫手机QRCode配网

    public static int wifi_config_type;
    public static String loginAccessToken = "";
    public static String loginRefreshToken = "";
    public static boolean lastShareDevice = false;

    /**
     * Starts empty. LinkedList is not synchronized, so any sharing across threads needs outside
     * locking.
     */
    public static LinkedList<String> except_devices = new LinkedList<>();

    public static boolean developMode = false;
    public static String current_pay_cloud_gid = ""; //记录当前云存储是哪个设备
    public static boolean user_header_img_change_mark; //进入个人页面后是否需要需要刷新用户头像
    public static boolean reload_device_list_mark; //进入主页后是否需要重新加载设备列表
    public static boolean refresh_cloud_list_mark; //进入云存储列表后是否重新拉取列表
    public static boolean refresh_device_list_mark; //是否需要刷新设备列表
    public static boolean isNetSDKInit = false;
    public static int max_in_area_index = 0;
    public static int max_in_frequently_index = 0;
    /**
     * Both this field and storage_dir0 are null until assigned, so readers must handle the unset
     * case.
     */
    public static String user_header_img_url;
    public static String storage_dir0 = null; //专门存放录像与截图目录
    public static boolean isUDPRelayModeOpen = false;
    public static boolean isAuxChnSupport = false;  //是否支持多窗口回放/直播
    public static boolean specialVersion1 = false;  //使用国家专属版本1

    //添加设备时候P2P搜索时候过滤的条件
    public static int P2P_LAN_SEARCH_FILTER_TYPE = 0;

    public static boolean isHelpPageFirstLoad = true; //是否首次加载帮助界面
    public static String announceHtmlDir = "file:///android_asset";
    public static int last_login_type;

    public static String WECHAT_PAY_ID = ""; //微信支付ID
    public static String WECHAT_APP_SECRET = ""; //微信APP密码
    /**
     * Nine entries, so the valid indexes are 0 to 8.
     */
    public static String[] pkStr = {"PRODUCT_KEY_1", "PRODUCT_KEY_2", "PRODUCT_KEY_3", "PRODUCT_KEY_4", "PRODUCT_KEY_5",
                                        "PRODUCT_KEY_6", "PRODUCT_KEY_7", "PRODUCT_KEY_8", "PRODUCT_KEY_9"};
    /**
     * Stays 0 until something assigns it.
     */
    public static long adLastShowTime=0;
}
