/*
 * Reads the screen height in pixels from the activity's default display.
 */
package com.telsara.boot.ad.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DensityTool {

    /**
     * The screen's height in pixels.
     */
    public static int getScreenHeight(Activity activity) {
        // getMetrics fills the given object in place instead of returning one.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
