/*
 * Stand-in for the mediation SDK's preferences: values kept in the app's SharedPreferences.
 */
package org.trade.saturn.stark.privacy;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtil {

    static final String PREFS_NAME = "stark_share";

    private final SharedPreferences mPreferences;

    private ShareUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ShareUtil getInstance(Context context) {
        return new ShareUtil(context);
    }

    public void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
