/*
 * Stand-in for the analytics SDK's start-up: the analytics service is not rebuilt here, so the
 * call only logs the key and channel it was given.
 */
package com.event.report;

import android.app.Application;
import android.util.Log;

public class EventInit {

    private static final EventInit INSTANCE = new EventInit();

    public static EventInit getInstance() {
        return INSTANCE;
    }

    public void umInit(Application application, String appKey, String channel, boolean debug) {
        Log.i("EventInit", "umInit " + application.getPackageName() + " key=" + appKey + " channel=" + channel + " debug=" + debug);
    }
}
