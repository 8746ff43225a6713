/*
 * Stand-in for the game engine's runtime start: the engine is not rebuilt here, so the call only
 * logs that it was made.
 */
package com.android.boot.faker;

import android.app.Application;
import android.util.Log;

public class Il2cppHelper {

    public static void invokeApp(Application application) {
        Log.i("Il2cppHelper", "invokeApp " + application.getPackageName());
    }
}
