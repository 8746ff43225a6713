/*
 * Shows a splash ad over an app that is already running, then finishes itself to reveal whatever
 * activity lies beneath. With ads on, a 6000 ms fallback, the ad load result and the show
 * callbacks all lead to gotoNext. gotoNext acts only while this activity is resumed and on top;
 * otherwise, as after an ad click, canJump holds the exit back until the user returns.
 */
package com.telsara.boot.ad.splashAd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.event.report.AdEventReportUtils;
import com.telsara.boot.ad.nativeAd.NativeAdvanceLoadListener;
import com.telsara.boot.ad.nativeAd.NativeAdvanceManage;
import com.telsara.boot.ad.nativeAd.NativeAdvanceShowListener;
import com.telsara.boot.ad.utils.CommUtils;
import com.ht.sjsb.mi.R;
import com.miui.zeus.mimo.sdk.NativeAdData;

public class HotSplashActivity extends Activity {

    /**
     * True only between onResume and onPause; gotoNext defers calls made while the activity is in
     * the background.
     */
    private boolean isGotoNext;
    /**
     * Set by an ad click, which can take the user to another screen, or by a deferred gotoNext;
     * onResume then runs the pending gotoNext once.
     */
    private boolean canJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canJump = false;
        if (CommUtils.isAdOpen()) {
            loadNativeSplash();
        } else {
            gotoNext();
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void loadNativeSplash() {
        // Fallback in case no load result arrives: after 6000 ms the activity tries to leave
        // anyway. Once the ad shows or is clicked, destroyHandler cancels this.
        mHandler.postDelayed(() -> gotoNext(), 6000);
        AdEventReportUtils.requestStartSplashAd("YOUR_HOT_SPLASH_AD_ID", "hot_splash");
        NativeAdvanceManage.getInstance().loadNativeAd("YOUR_HOT_SPLASH_AD_ID", "hot_splash", new NativeAdvanceLoadListener() {
            @Override
            public void onNativeAdLoaded(NativeAdData ad) {
                AdEventReportUtils.requestSuccessSplashAd("YOUR_HOT_SPLASH_AD_ID", "hot_splash");
                NativeAdvanceManage.getInstance().showAd(HotSplashActivity.this, R.layout.aap_splash_ad_layout, ad, new NativeAdvanceShowListener() {
                    @Override
                    public void onAdShow() {
                        AdEventReportUtils.adExposedSplashAd("YOUR_HOT_SPLASH_AD_ID", "hot_splash");
                        destroyHandler();
                    }

                    @Override
                    public void onClose() {
                        gotoNext();
                    }

                    @Override
                    public void onError(String error) {
                        AdEventReportUtils.requestFailSplashAd("YOUR_HOT_SPLASH_AD_ID", "hot_splash", error);
                        gotoNext();
                    }

                    @Override
                    public void onAdClicked() {
                        AdEventReportUtils.adClickSplashAd("YOUR_HOT_SPLASH_AD_ID", "hot_splash");
                        destroyHandler();
                        canJump = true;
                    }
                });
            }

            @Override
            public void onNativeAdLoadFail(String error) {
                AdEventReportUtils.requestFailSplashAd("YOUR_HOT_SPLASH_AD_ID", "hot_splash", error);
                gotoNext();
            }
        });
    }

    /*检测当前屏幕正在显示的Activity并跳转*/
    private void gotoNext() {
        // Both conditions must hold; a call made while paused or covered is retried on the next
        // resume through canJump.
        if (CommUtils.isTopActivity(HotSplashActivity.this, getPackageName()) && isGotoNext) {
            destroyHandler();
            finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isGotoNext = true;
        if (canJump) {
            canJump = false;
            gotoNext();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isGotoNext = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyHandler();
    }

    private void destroyHandler() {
        if (mHandler != null) {
            // Clears every pending callback, including the 6000 ms fallback, and nulls the field
            // so that repeat calls return at once.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
