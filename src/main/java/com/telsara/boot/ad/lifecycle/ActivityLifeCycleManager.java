/*
 * Watches the app's activities. When the app comes back to the foreground (its started activities
 * go from none to one) and the lock is free, it starts HotSplashActivity over the returning screen.
 * The cold-start screens hold the lock so that their own start shows no hot splash. Each takes it
 * in onCreate and releases it in onDestroy; the lock is free once all of them have released it.
 */
package com.telsara.boot.ad.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.telsara.boot.ad.splashAd.HotSplashActivity;

public class ActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {

    private static volatile ActivityLifeCycleManager mInstance;

    private int startedCount;
    private int lockCount;

    public static ActivityLifeCycleManager getInstance() {
        if (mInstance == null) {
            synchronized (ActivityLifeCycleManager.class) {
                if (mInstance == null) {
                    mInstance = new ActivityLifeCycleManager();
                }
            }
        }
        return mInstance;
    }

    private ActivityLifeCycleManager() {
    }

    public void lock() {
        lockCount++;
    }

    public void releaseLock() {
        lockCount--;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0 && lockCount == 0) {
            activity.startActivity(new Intent(activity, HotSplashActivity.class));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
