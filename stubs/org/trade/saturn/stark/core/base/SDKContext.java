/*
 * Stand-in for the mediation SDK's context: the app's author and number, read from the
 * manifest's meta-data "app_author" and "app_number".
 */
package org.trade.saturn.stark.core.base;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SDKContext {

    private static final SDKContext INSTANCE = new SDKContext();

    public static SDKContext getInstance() {
        return INSTANCE;
    }

    public String getAppAuthor() {
        return metaData("app_author");
    }

    public String getAppNumber() {
        return metaData("app_number");
    }

    private String metaData(String key) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            Bundle metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (Exception e) {
            return null;
        }
    }
}
