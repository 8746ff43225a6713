/*
 * Callback for a native ad load's result: the ad data or an error text.
 */
package com.telsara.boot.ad.nativeAd;

import com.miui.zeus.mimo.sdk.NativeAdData;

public interface NativeAdvanceLoadListener {

    void onNativeAdLoaded(NativeAdData ad);

    void onNativeAdLoadFail(String error);
}
