package com.telsara.boot.ad.utils;

import android.app.Application;

public class ApplicationUtils {

    /**
     * The running app's Application, as the framework's ActivityThread holds it.
     */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
