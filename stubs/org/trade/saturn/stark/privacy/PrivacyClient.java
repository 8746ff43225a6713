/*
 * Stand-in for the mediation SDK's privacy client: the consent that the app stores through
 * ShareUtil under "privacy_agreed".
 */
package org.trade.saturn.stark.privacy;

import android.content.Context;

public class PrivacyClient {

    public static boolean isPrivacyAgreed(Context context) {
        return context.getApplicationContext().getSharedPreferences(ShareUtil.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("privacy_agreed", false);
    }
}
