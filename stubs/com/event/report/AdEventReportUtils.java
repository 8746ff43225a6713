/*
 * Stand-in for the analytics SDK's ad event reports: each event is logged under the tag
 * "AdEventReport" with its name, ad id, source and error.
 */
package com.event.report;

import android.util.Log;

public class AdEventReportUtils {

    private static final String TAG = "AdEventReport";

    private static void report(String event, String adId, String adFrom, String error) {
        Log.i(TAG, event + " adId=" + adId + " from=" + adFrom + (error == null ? "" : " error=" + error));
    }

    public static void showSplashView() {
        report("show_splash_view", null, null, null);
    }

    public static void requestStartSplashAd(String adId, String adFrom) {
        report("request_start_splash_ad", adId, adFrom, null);
    }

    public static void requestSuccessSplashAd(String adId, String adFrom) {
        report("request_success_splash_ad", adId, adFrom, null);
    }

    public static void requestFailSplashAd(String adId, String adFrom, String error) {
        report("request_fail_splash_ad", adId, adFrom, error);
    }

    public static void adExposedSplashAd(String adId, String adFrom) {
        report("ad_exposed_splash_ad", adId, adFrom, null);
    }

    public static void adClickSplashAd(String adId, String adFrom) {
        report("ad_click_splash_ad", adId, adFrom, null);
    }

    public static void requestStartNativeAd(String adId, String adFrom) {
        report("request_start_native_ad", adId, adFrom, null);
    }

    public static void requestSuccessNativeAd(String adId, String adFrom) {
        report("request_success_native_ad", adId, adFrom, null);
    }

    public static void requestFailNativeAd(String adId, String adFrom, String error) {
        report("request_fail_native_ad", adId, adFrom, error);
    }

    public static void adExposedNativeAd(String adId, String adFrom) {
        report("ad_exposed_native_ad", adId, adFrom, null);
    }

    public static void adClickNativeAd(String adId, String adFrom) {
        report("ad_click_native_ad", adId, adFrom, null);
    }
}
