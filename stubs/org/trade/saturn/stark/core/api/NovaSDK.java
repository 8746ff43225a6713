/*
 * Stand-in for the mediation SDK's start-up: mediation and game-center sign-in are services that
 * are not rebuilt here, so each call only logs that it was made.
 */
package org.trade.saturn.stark.core.api;

import android.app.Application;
import android.util.Log;

public class NovaSDK {

    private static final String TAG = "NovaSDK";

    public static void initMediation(Application application) {
        Log.i(TAG, "initMediation " + application.getPackageName());
    }

    public static void initGameCenter(Application application) {
        Log.i(TAG, "initGameCenter " + application.getPackageName());
    }
}
