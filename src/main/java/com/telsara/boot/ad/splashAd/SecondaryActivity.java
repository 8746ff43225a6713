/*
 * Reached from SplashActivity when ads are on: shows one splash ad, then opens MainActivity and
 * finishes. It holds the ActivityLifeCycleManager lock from onCreate until onDestroy. A 6000 ms
 * fallback, the ad load result and the ad's close and error callbacks all lead to gotoNext, which
 * acts only while this activity is resumed and on top. An ad click, or a gotoNext made at another
 * time, sets canJump, so the move to MainActivity happens when the user comes back.
 */
package com.telsara.boot.ad.splashAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.boot.faker.MainActivity;
import com.event.report.AdEventReportUtils;
import com.telsara.boot.ad.lifecycle.ActivityLifeCycleManager;
import com.telsara.boot.ad.nativeAd.NativeAdvanceLoadListener;
import com.telsara.boot.ad.nativeAd.NativeAdvanceManage;
import com.telsara.boot.ad.nativeAd.NativeAdvanceShowListener;
import com.telsara.boot.ad.utils.CommUtils;
import com.ht.sjsb.mi.R;
import com.miui.zeus.mimo.sdk.NativeAdData;

public class SecondaryActivity extends Activity {

    /**
     * True only between onResume and onPause, so gotoNext waits while the activity is in the
     * background.
     */
    private boolean isGotoNext;
    private boolean canJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before anything else and released in onDestroy, so the lock covers this activity's
        // whole life.
        ActivityLifeCycleManager.getInstance().lock();
        canJump = false;
        if (CommUtils.isAdOpen()) {
            loadNativeSplash();
        } else {
            gotoNext();
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void loadNativeSplash() {
        // After 6000 ms with no show or click, the activity tries to move on; onAdShow and
        // onAdClicked cancel this through destroyHandler.
        mHandler.postDelayed(() -> gotoNext(), 6000);
        AdEventReportUtils.requestStartSplashAd("YOUR_SECONDARY_SPLASH_AD_ID", "secondary_splash");
        NativeAdvanceManage.getInstance().loadNativeAd("YOUR_SECONDARY_SPLASH_AD_ID", "secondary_splash", new NativeAdvanceLoadListener() {
            @Override
            public void onNativeAdLoaded(NativeAdData ad) {
                AdEventReportUtils.requestSuccessSplashAd("YOUR_SECONDARY_SPLASH_AD_ID", "secondary_splash");
                NativeAdvanceManage.getInstance().showAd(SecondaryActivity.this, R.layout.aap_splash_ad_layout, ad, new NativeAdvanceShowListener() {
                    @Override
                    public void onAdShow() {
                        AdEventReportUtils.adExposedSplashAd("YOUR_SECONDARY_SPLASH_AD_ID", "secondary_splash");
                        // Once the ad is visible, leaving depends on the close, error or click
                        // paths rather than the timer.
                        destroyHandler();
                    }

                    @Override
                    public void onClose() {
                        gotoNext();
                    }

                    @Override
                    public void onError(String error) {
                        AdEventReportUtils.requestFailSplashAd("YOUR_SECONDARY_SPLASH_AD_ID", "secondary_splash", error);
                        gotoNext();
                    }

                    @Override
                    public void onAdClicked() {
                        AdEventReportUtils.adClickSplashAd("YOUR_SECONDARY_SPLASH_AD_ID", "secondary_splash");
                        destroyHandler();
                        // Instead of moving on now, the click sets canJump so that gotoNext runs
                        // at the next onResume.
                        canJump = true;
                    }
                });
            }

            @Override
            public void onNativeAdLoadFail(String error) {
                AdEventReportUtils.requestFailSplashAd("YOUR_SECONDARY_SPLASH_AD_ID", "secondary_splash", error);
                gotoNext();
            }
        });
    }

    /*检测当前屏幕正在显示的Activity并跳转*/
    private void gotoNext() {
        // Acts only while resumed and on top; calls made at other times are retried on the next
        // resume through canJump.
        if (CommUtils.isTopActivity(SecondaryActivity.this, getPackageName()) && isGotoNext) {
            destroyHandler();
            // MainActivity is started before finish, so another activity is ready once this one
            // closes.
            startActivity(new Intent(this, MainActivity.class));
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
        // Pairs with the lock taken in onCreate, so the lock is released however this activity
        // ends.
        ActivityLifeCycleManager.getInstance().releaseLock();
    }

    private void destroyHandler() {
        // Cancels the fallback and nulls the field, so later calls return at once.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
