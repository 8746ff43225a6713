/*
 * Two static checks on the running app: whether ads are switched on through manifest meta-data,
 * and whether a named package's process is in the foreground.
 */
package com.telsara.boot.ad.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

public class CommUtils {

    /**
     * The ad switch: the boolean meta-data "ad_open" in the app's manifest.
     */
    public static boolean isAdOpen() {
        Application app = ApplicationUtils.getApplication();
        try {
            Bundle metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle and a missing key both read as false, since
            // Bundle.getBoolean returns false for an absent key.
            return metaData != null && metaData.getBoolean("ad_open");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the app of packageName runs in the foreground.
     */
    public static boolean isTopActivity(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; that counts as not in the foreground.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A process counts only when its importance is exactly IMPORTANCE_FOREGROUND and its
            // process name equals packageName, so a process whose name adds a suffix to the
            // package name does not match.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
