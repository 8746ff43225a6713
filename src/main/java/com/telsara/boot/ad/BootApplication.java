package com.telsara.boot.ad;

import android.app.Application;

import com.telsara.boot.ad.lifecycle.ActivityLifeCycleManager;

/**
 * The app's Application: registers ActivityLifeCycleManager when the app starts.
 */
public class BootApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ActivityLifeCycleManager.getInstance());
    }
}
