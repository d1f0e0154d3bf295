/*
 * Saves and reads small settings in Android SharedPreferences, with each kind of setting in its
 * own named preferences file. A setter opens its file, puts values under key constants that the
 * matching getter reads back, and commits with apply, which writes to disk in the background.
 * Getters supply a default for any key never written. Several settings are grouped in small holder
 * classes whose public fields are copied to and from the file, and one device-settings object is
 * stored as Gson JSON.
 */
package com.quarotec.androidp2pclientwithlt.dataStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quarotec.androidp2pclientwithlt.GlobalData;
import com.quarotec.androidp2pclientwithlt.deviceSettings.LanSettingCtrl;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地配置文件操作类
 */
public class PreferencesStore {

    /**
     * Names of preferences files; each file groups the keys of one kind of setting, so equal key
     * strings in different files do not clash.
     */
    public static final String AlarmConfigName = "AlarmConfig";

    public static final String AppConfigName = "AppConfig";

    /**
     * Upgrade names the file and AppUpgrade the key inside it.
     */
    public static final String Upgrade = "Upgrade";

    public static final String AppUpgrade = "AppUpgrade";

    public static final String AutoLoginInfoName = "AutoLoginInfo";

    public static final String LanUserCfgName = "LanUserCfg";

    public static final String IpcVideoPlayCfg = "IpcVideoPlayCfg";

    /**
     * LastLoginInfo names the file and LastLoginUsername the key that holds the name.
     */
    public static final String LastLoginInfo = "LastLoginInfo";
    public static final String LastLoginUsername = "LastLoginUsername";

    /**
     * apply finishes the write in the background; the return value is always 0.
     */
    public static int SetLastLoginInfo(Context context, String name){
        SharedPreferences shared = context.getSharedPreferences(LastLoginInfo, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(LastLoginUsername,name);
        editor.apply();
        return 0;
    }
    public static String GetLastLoginName(Context context){
        SharedPreferences shared = context.getSharedPreferences(LastLoginInfo, Context.MODE_PRIVATE);
        // Returns an empty string when no name has been saved.
        return shared.getString(LastLoginUsername, "");
    }



    public static int setAppUpgrade(Context context, boolean isUpgrade){
        SharedPreferences shared = context.getSharedPreferences(Upgrade, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(AppUpgrade, isUpgrade);
        editor.apply();
        return 0;
    }

    /**
     * Reads false until setAppUpgrade has stored a value.
     */
    public static boolean getAppUpgrade(Context context){
        SharedPreferences shared = context.getSharedPreferences(Upgrade, Context.MODE_PRIVATE);
        boolean isUpgrade = shared.getBoolean(AppUpgrade, false);
        return  isUpgrade;
    }

    public static int SetAutoLoginInfo(Context context, boolean isAutoLog, int logType,
                                       String userName, String password){
        // All four values go through one editor and are applied together, so GetAutoLoginInfo sees
        // them as one update.
        SharedPreferences shared = context.getSharedPreferences(AutoLoginInfoName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(CAutoLoginInfo.isAutoLogKey, isAutoLog);
        editor.putInt(CAutoLoginInfo.logTypeKey, logType);
        editor.putString(CAutoLoginInfo.userNameKey, userName);
        editor.putString(CAutoLoginInfo.passwordKey, password);
        editor.apply();
        return 0;
    }


    /**
     * File for per-device stream flags; setVideoStream uses the gid itself as the key, so each
     * device has its own boolean.
     */
    public static final String StreamType = "StreamType";
    public static int setVideoStream(Context context, String gid, boolean type){
        SharedPreferences shared = context.getSharedPreferences(StreamType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(gid, type);
        editor.apply();
        return 0;
    }
    public static Boolean getVideoStream(Context context, String gid){
        SharedPreferences shared = context.getSharedPreferences(StreamType, Context.MODE_PRIVATE);
        // A gid that was never set reads as false; the primitive is autoboxed to Boolean.
        return shared.getBoolean(gid, false);
    }



    public static CAutoLoginInfo GetAutoLoginInfo(Context context){
        // Defaults when nothing was saved: auto login off, log type 0, and empty username and
        // password.
        SharedPreferences shared = context.getSharedPreferences(AutoLoginInfoName, Context.MODE_PRIVATE);
        CAutoLoginInfo alarmConfig  = new CAutoLoginInfo();
        alarmConfig.isAutoLog = shared.getBoolean(CAutoLoginInfo.isAutoLogKey, false);
        alarmConfig.logType = shared.getInt(CAutoLoginInfo.logTypeKey, 0);
        alarmConfig.username = shared.getString(CAutoLoginInfo.userNameKey, "");
        alarmConfig.password = shared.getString(CAutoLoginInfo.passwordKey, "");
        return alarmConfig;
    }

    /**
     * Its key constants are the ones shared by SetAutoLoginInfo and GetAutoLoginInfo.
     */
    public static class CAutoLoginInfo{
        public static final String isAutoLogKey  = "isAutoLog";
        public static final String logTypeKey = "logType";
        public static final String userNameKey  = "username";
        public static final String passwordKey = "password";
        public boolean isAutoLog;
        public int logType = 0;
        public String username, password, lastuser;
    }

    //////////////////////////////////////////////////////////////////////////
    public static int SetAlarmConfig(Context context, CAlarmConfig alarmConfig){
        // The keys are static but reached through the instance; these seven values are the ones
        // GetAlarmConfig reads back.
        SharedPreferences shared = context.getSharedPreferences(AlarmConfigName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(alarmConfig.enableKey, alarmConfig.enable);
        editor.putBoolean(alarmConfig.soundKey, alarmConfig.sound);
        editor.putBoolean(alarmConfig.vibratorKey, alarmConfig.vibrator);
        editor.putBoolean(alarmConfig.popupKey, alarmConfig.popup);
        editor.putInt(alarmConfig.alarmDurationKey, alarmConfig.alarmDuration);
        editor.putInt(alarmConfig.wakeupDurationKey, alarmConfig.wakeupDuration);
        editor.putBoolean(alarmConfig.auxChnKey, alarmConfig.auxChnEnable);
        editor.apply();
        return 0;
    }

    public static CAlarmConfig GetAlarmConfig(Context context){
        SharedPreferences shared = context.getSharedPreferences(AlarmConfigName, Context.MODE_PRIVATE);
        CAlarmConfig alarmConfig  = new CAlarmConfig();
        // Defaults before any save: alarms enabled and shown as popups, no sound or vibration, an
        // alarm duration of 30 and a wake-up duration of 300.
        alarmConfig.enable = shared.getBoolean(CAlarmConfig.enableKey, true);
        alarmConfig.sound = shared.getBoolean(CAlarmConfig.soundKey, false);
        alarmConfig.vibrator = shared.getBoolean(CAlarmConfig.vibratorKey, false);
        alarmConfig.popup = shared.getBoolean(CAlarmConfig.popupKey, true);
        alarmConfig.alarmDuration = shared.getInt(CAlarmConfig.alarmDurationKey, CAlarmConfig.ALARM_DURATION_30S);
        alarmConfig.wakeupDuration = shared.getInt(CAlarmConfig.wakeupDurationKey, CAlarmConfig.ALARM_DURATION_5M);
        // The auxiliary-channel flag defaults to the current GlobalData.isAuxChnSupport at read
        // time, so it follows that global until a value is saved.
        alarmConfig.auxChnEnable = shared.getBoolean(CAlarmConfig.auxChnKey, GlobalData.isAuxChnSupport);

        return alarmConfig;
    }

    public static class CAlarmConfig {
        public boolean enable, sound, vibrator, popup;
        /**
         * The initializer value of 60 for wakeupDuration applies only to objects not filled by
         * GetAlarmConfig, which uses 300 as its default.
         */
        public int alarmDuration, wakeupDuration=CAlarmConfig.ALARM_DURATION_1M;
        public boolean auxChnEnable;

        /**
         * Duration choices whose values match counts of seconds; for example, ALARM_DURATION_2M is
         * 2 × 60 = 120 and ALARM_DURATION_1H is 60 × 60 = 3600.
         */
        public static final int ALARM_DURATION_30S = 30;
        public static final int ALARM_DURATION_1M = 60;
        public static final int ALARM_DURATION_2M = 120;
        public static final int ALARM_DURATION_5M = 300;
        public static final int ALARM_DURATION_10M = 600;
        public static final int ALARM_DURATION_20M = 1200;
        public static final int ALARM_DURATION_30M = 1800;
        public static final int ALARM_DURATION_1H = 3600;
        public static final int ALARM_DURATION_2H = 7200;

        /**
         * Package-private keys, so only code in this package can name them.
         */
        static final String enableKey = "enable";
        static final String soundKey  = "sound";
        static final String vibratorKey = "vibrator";
        static final String popupKey = "popup";
        static final String alarmDurationKey = "alarmDuration";
        static final String wakeupDurationKey = "wakeupDuration";
        static final String auxChnKey  = "auxChn";
    }


    //////////////////////////////////////////////////////////////////////////

    public static CAppConfig GetAppConfig(Context context){
        // Unsaved isFirstUsage and isAnouncementWillShow read as true here, unlike the CAppConfig
        // constructor, which sets them to false.
        SharedPreferences shared = context.getSharedPreferences(AppConfigName, Context.MODE_PRIVATE);
        CAppConfig appConfig  = new CAppConfig();
        appConfig.isFirstUsage  = shared.getBoolean(CAppConfig.isFirstUsageKey, true);
        appConfig.isAnouncementWillShow  = shared.getBoolean(CAppConfig.isAnouncementWillShowKey, true);
        appConfig.homePageIconMode = shared.getInt(CAppConfig.homePageIconModeKey, 0);
        // 0 is returned when no check time has been saved.
        appConfig.lastCheckUpgradeTime = shared.getLong(CAppConfig.LastCheckUpgradeTimeKey, 0);
        appConfig.isUdpRelayMode = shared.getBoolean(CAppConfig.isUdpRelayModeKey,false);
        appConfig.weChatAppId = shared.getString(CAppConfig.weChatAppIdKey,"");
        return appConfig;
    }

    public static int SetAppConfig(Context context, CAppConfig appConfig){
        // Every field is written, so fields still at their constructor values overwrite whatever
        // was saved before.
        SharedPreferences shared = context.getSharedPreferences(AppConfigName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(CAppConfig.isFirstUsageKey, appConfig.isFirstUsage);
        editor.putBoolean(CAppConfig.isAnouncementWillShowKey, appConfig.isAnouncementWillShow);
        editor.putInt(CAppConfig.homePageIconModeKey, appConfig.homePageIconMode);
        editor.putLong(CAppConfig.LastCheckUpgradeTimeKey, appConfig.lastCheckUpgradeTime);
        editor.putBoolean(CAppConfig.isUdpRelayModeKey, appConfig.isUdpRelayMode);
        editor.putString(CAppConfig.weChatAppIdKey, appConfig.weChatAppId);
        editor.apply();
        
        return 0;
    }

    public static class CAppConfig{
        public boolean isFirstUsage;
        public boolean isAnouncementWillShow;
        public int homePageIconMode;
        public long lastCheckUpgradeTime;
        public boolean isUdpRelayMode;
        public String weChatAppId;

        public static final String isFirstUsageKey  = "isFirstUsage";
        public static final String isAnouncementWillShowKey  = "isAnouncementWillShow";
        public static final String homePageIconModeKey  = "homePageIconMode";
        public static final String LastCheckUpgradeTimeKey  = "lastCheckUpgradeTime";
        public static final String isUdpRelayModeKey = "isUdpRelayMode";
        public static final String weChatAppIdKey = "weChatAppId";

        /**
         * Fields start at false, 0 and empty; saving a fresh object without reading first turns
         * off the first-use and announcement flags.
         */
        public CAppConfig(){
            isFirstUsage = false;
            isAnouncementWillShow = false;
            homePageIconMode = 0;
            lastCheckUpgradeTime = 0;
            isUdpRelayMode = false;
            weChatAppId = "";
        }
    }

    /**
     * Returns the saved LAN login, or the literal defaults below when none has been saved.
     */
    public static CLanUserDefaultConfig GetLanUserDefaultConfig(Context context){
        SharedPreferences shared = context.getSharedPreferences(LanUserCfgName, Context.MODE_PRIVATE);
        CLanUserDefaultConfig appConfig  = new CLanUserDefaultConfig();
        appConfig.username  = shared.getString(CLanUserDefaultConfig.usernameKey, "admin");
        appConfig.password = shared.getString(CLanUserDefaultConfig.passwordKey, "123456");
        return appConfig;
    }

    public static int SetLanUserDefaultConfig(Context context, CLanUserDefaultConfig lanUserConfig){
        SharedPreferences shared = context.getSharedPreferences(LanUserCfgName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(CLanUserDefaultConfig.usernameKey, lanUserConfig.username);
        editor.putString(CLanUserDefaultConfig.passwordKey, lanUserConfig.password);
        editor.apply();

        return 0;
    }

    /**
     * Its key strings equal those of CAutoLoginInfo, but they live in the LanUserCfg file, so the
     * two never overwrite each other.
     */
    public static class CLanUserDefaultConfig{
        public String username, password;

        public static final String usernameKey  = "username";
        public static final String passwordKey  = "password";

    }

    public static int SetIpcVideoPlayMode(Context context, IpcVideoPlayConfig config){
        // Only the type field is saved; GetIpcVideoPlayMode reads 0 when nothing has been saved.
        SharedPreferences shared = context.getSharedPreferences(IpcVideoPlayCfg, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt(IpcVideoPlayConfig.typeKey, config.type);
        editor.apply();

        return 0;
    }

    public static IpcVideoPlayConfig GetIpcVideoPlayMode(Context context ){
        SharedPreferences shared = context.getSharedPreferences(IpcVideoPlayCfg, Context.MODE_PRIVATE);
        IpcVideoPlayConfig ipcVideoPlayConfig  = new IpcVideoPlayConfig();

        ipcVideoPlayConfig.type = shared.getInt(IpcVideoPlayConfig.typeKey, 0);

        return ipcVideoPlayConfig;
    }

    public static class IpcVideoPlayConfig{
        public int type;
        public static final String typeKey  = "type";
    }

    /**
     * Writes four entries into CapsNvr, all derived from key: key holds value, key+"sup" holds
     * "1", key+"night" holds cs and key+"day" holds tg. For key "A" the entries are A, Asup,
     * Anight and Aday.
     */
    public static void setCaps(Context context, String key, String value, String sup, String cs, String tg) {
        SharedPreferences shared = context.getSharedPreferences("CapsNvr", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(key, value);
        editor.putString(key + "sup", "1");//sup
        editor.putString(key + "night", cs);
        editor.putString(key + "day", tg);

        editor.apply();
    }

    /**
     * Returns a list in the order value, sup, night, day, or null if any of the four entries is
     * empty or missing, so callers must check for null before indexing.
     */
    public static List<String> getCaps(Context context, String key) {
        List<String> strings = new ArrayList<>();
        SharedPreferences shared = context.getSharedPreferences("CapsNvr", Context.MODE_PRIVATE);
        String user= shared.getString(key, "");
        String sup = shared.getString(key + "sup", "");
        String day = shared.getString(key + "day", "");
        String night = shared.getString(key + "night", "");

        if(!TextUtils.isEmpty(user)&&!TextUtils.isEmpty(sup)&&!TextUtils.isEmpty(day)&&!TextUtils.isEmpty(night)){
            strings.add(user);
            strings.add(sup);
            strings.add(night);
            strings.add(day);
        }else{
            return null;
        }
        return strings;
    }


    /**
     * Stores one string per key in the nvrStatus file; getNvrStatus returns an empty string for a
     * key never set.
     */
    public static void setNvrStatus(Context context, String key, String value) {
        SharedPreferences shared = context.getSharedPreferences("nvrStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getNvrStatus(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences("nvrStatus", Context.MODE_PRIVATE);
        String alarmConfig = shared.getString(key, "");
        return alarmConfig;
    }


    public static void setAllFilesPermission(Context context, boolean value) {
        // Each permission flag lives in its own file and reads as false until it is set.
        SharedPreferences shared = context.getSharedPreferences("allFiles", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("devAllFiles", value);
        editor.apply();
    }

    public static boolean getAllFilesPermission(Context context) {
        SharedPreferences shared = context.getSharedPreferences("allFiles", Context.MODE_PRIVATE);
        boolean aBoolean = shared.getBoolean("devAllFiles", false);
        return aBoolean;
    }

    public static void setStoragePermission(Context context, boolean value) {
        SharedPreferences shared = context.getSharedPreferences("storage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("devStorage", value);
        editor.apply();
    }

    public static boolean getStoragePermission(Context context) {
        SharedPreferences shared = context.getSharedPreferences("storage", Context.MODE_PRIVATE);
        boolean aBoolean = shared.getBoolean("devStorage", false);
        return aBoolean;
    }


    /**
     * Serialises the whole object to JSON with Gson under the single key ctrl, replacing any
     * earlier value.
     */
    public static void setDev(Context context, LanSettingCtrl lanSettingCtrl){
        SharedPreferences shared = context.getSharedPreferences("devSet", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putString("ctrl",new Gson().toJson(lanSettingCtrl));
        edit.apply();

    }

    /**
     * Rebuilds the object from the JSON saved by setDev, or returns null when nothing has been
     * saved.
     */
    public static LanSettingCtrl LanSettingCtrl(Context context){
        SharedPreferences shared = context.getSharedPreferences("devSet", Context.MODE_PRIVATE);
        String ctrl = shared.getString("ctrl", "");
        if (ctrl != ""){
            LanSettingCtrl lanSettingCtrl = new Gson().fromJson(ctrl, LanSettingCtrl.class);
            return lanSettingCtrl;
        }else {
            return null;
        }

    }

    /**
     * The static constants are the preference keys; the instance fields getAccessToken and
     * getOpenId hold the values.
     */
    public static class LoginConfig {
        public static final String accessToken = "accessToken";
        public static final String openId = "openId";
        public String getAccessToken = "";
        public String getOpenId = "";
    }

    public final static String AppLoginInfo = "AppLoginInfo";

    public static void setLoginbackInfo(Context context, LoginConfig info) {
        // Writes the token and the id together in the AppLoginInfo file.
        SharedPreferences share = context.getSharedPreferences(AppLoginInfo, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(LoginConfig.accessToken,info.getAccessToken);
        edit.putString(LoginConfig.openId , info.getOpenId);
        edit.apply();

    }


    public static LoginConfig getLoginbackInfo(Context context) {
        // Values never saved come back as empty strings.
        SharedPreferences shared = context.getSharedPreferences(AppLoginInfo, Context.MODE_PRIVATE);
        LoginConfig info = new LoginConfig();
        info.getAccessToken = shared.getString(LoginConfig.accessToken,"");
        info.getOpenId = shared.getString(LoginConfig.openId,"");
        return info;
    }


}
