package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences about the app's first start and first login.
 */
public class MyAppFirstLoginPreferences {

    private static final String PREFERENCES_NAME = "my_app_first_login";

    public static class SharedPreferencesUtil {

        private static SharedPreferencesUtil sInstance;
        private final SharedPreferences mPreferences;

        private SharedPreferencesUtil(Context context) {
            mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }

        public static synchronized SharedPreferencesUtil getInstance(Context context) {
            if (sInstance == null) {
                sInstance = new SharedPreferencesUtil(context);
            }
            return sInstance;
        }

        /**
         * Stores a Boolean, Integer, Long, Float or String under key; any other value is stored
         * as its text.
         */
        public void saveData(String key, Object data) {
            SharedPreferences.Editor editor = mPreferences.edit();
            if (data instanceof Boolean) {
                editor.putBoolean(key, (Boolean) data);
            } else if (data instanceof Integer) {
                editor.putInt(key, (Integer) data);
            } else if (data instanceof Long) {
                editor.putLong(key, (Long) data);
            } else if (data instanceof Float) {
                editor.putFloat(key, (Float) data);
            } else {
                editor.putString(key, String.valueOf(data));
            }
            editor.apply();
        }
    }
}
