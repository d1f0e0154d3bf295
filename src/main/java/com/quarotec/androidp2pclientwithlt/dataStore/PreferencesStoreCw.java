/*
 * Saves one login string under the key loginInfo in its own preferences file, using apply, and
 * reads it back, returning an empty string when nothing has been saved.
 */
package com.quarotec.androidp2pclientwithlt.dataStore;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesStoreCw {
    public static final String CwLoginTokenName = "CwLoginToken";

    /**
     * Each save replaces the earlier string; the return value is always 0.
     */
    public static int SaveLoginToken(Context context, String loginInfo){
        SharedPreferences shared = context.getSharedPreferences(CwLoginTokenName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("loginInfo", loginInfo);
        editor.apply();
        return 0;
    }

    public static String GetLoginInfo(Context context){
        SharedPreferences shared = context.getSharedPreferences(CwLoginTokenName, Context.MODE_PRIVATE);
        return shared.getString("loginInfo", "");
    }

}
