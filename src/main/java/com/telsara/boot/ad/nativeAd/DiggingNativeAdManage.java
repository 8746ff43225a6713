/*
 * Loads one self-rendered native ad through the MiMo NativeAd SDK and overlays it on the
 * activity's decor view, reporting each stage through AdEventReportUtils. loadDiggingNativeAd
 * first tears down any earlier ad with destroy and stores adId and adFrom. On a non-null load
 * result it calls showAd, which inflates the given layout, positions it at a fraction of screen
 * height, binds the close button, image and label, then registers the view for click and exposure
 * callbacks. The singleton's mNativeAd and convertView are shared by all three methods, and a
 * close tap or an ad click both route back to destroy.
 */
package com.telsara.boot.ad.nativeAd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.event.report.AdEventReportUtils;
import com.telsara.boot.ad.utils.DensityTool;
import com.ht.sjsb.mi.R;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;

import java.util.List;

import org.trade.saturn.stark.nativead.api.NVNativeImageView;

/**
 * 信息流自渲染广告
 *
 */

public class DiggingNativeAdManage {

    private static final String TAG = "DiggingNativeAdManage";
    /**
     * Current SDK ad object, replaced on each load and nulled by destroy; showAd checks it so it
     * skips binding when the ad was torn down before the load callback arrived.
     */
    private NativeAd mNativeAd;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private volatile static DiggingNativeAdManage mInstance;
    /**
     * Inflated ad view currently attached to the decor view, or null; showAd replaces it and
     * destroy removes it.
     */
    private View convertView;
    /**
     * Kept from the latest load because the interaction listener in showAd reports with these
     * fields rather than with captured parameters.
     */
    private String adId, adFrom;

    /**
     * 单例
     */
    public static DiggingNativeAdManage getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads from each creating one.
        if (mInstance == null) {
            synchronized (DiggingNativeAdManage.class) {
                if (mInstance == null) {
                    mInstance = new DiggingNativeAdManage();
                }
            }
        }
        return mInstance;
    }

    private DiggingNativeAdManage() {
    }

    public void loadDiggingNativeAd(final Activity activity, final String adId, final String adFrom, final int adLayout, final float topY, final int gravity, final float alpha) {
        // Clears the previous ad and its view first, so only one ad is held and overlaid at a
        // time.
        destroy();
        this.adFrom = adFrom;
        this.adId = adId;
        mNativeAd = new NativeAd();
        mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadSuccess(NativeAdData nativeAdData) {
                // A null result is dropped with no report and no view.
                if (nativeAdData == null) {
                    return;
                }
                AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                showAd(activity, adLayout, topY, gravity, alpha, nativeAdData);
            }

            @Override
            public void onAdLoadFailed(int errorCode, String message) {
                AdEventReportUtils.requestFailNativeAd(adId, adFrom, message);
            }
        });
        // The start event is reported right after load is issued, whatever the outcome of that
        // load.
        AdEventReportUtils.requestStartNativeAd(adId, adFrom);
    }

    public void destroy() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        if (convertView != null) {
            // The view is detached and nulled only when it has a parent; an unattached view keeps
            // its reference until showAd replaces it.
            if (convertView.getParent() != null) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
                convertView = null;
            }
        }
    }

    /*************
     *
     * 广告显示
     */
    private void showAd(Activity activity, int adLayout, float topY, int gravity, float alpha, NativeAdData nativeAdData) {
        if (activity == null) return;
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        if (convertView != null) {
            if (convertView.getParent() != null) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
                convertView = null;
            }
        }
        convertView = View.inflate(activity, adLayout, null);
        // topY is a fraction of the screen height used as the top margin; for example, 0.3 on a
        // 2000 px tall screen gives 600 px.
        int padding = (int) (DensityTool.getScreenHeight(activity) * topY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = gravity;
        layoutParams.setMargins(0, padding, 0, 0);
        decorView.addView(convertView, layoutParams);

        // Skips binding and registration when destroy has already cleared mNativeAd.
        if (mNativeAd == null || nativeAdData == null || convertView == null) return;
        // 广告关闭
        ImageView imClose = convertView.findViewById(R.id.ad_close);
        // 广告图片
        NVNativeImageView imPhoto = convertView.findViewById(R.id.iv_ad_subject);
        // 广告标签
        TextView ivAdLabel = convertView.findViewById(R.id.iv_ad_label);

        if (imClose != null) {
            // Closing reuses destroy, which removes this view and releases the SDK ad.
            imClose.setOnClickListener(v -> destroy());
        }
        if (imPhoto != null) {
            List<String> imageList = nativeAdData.getImageList();
            // Only the first image URL is used; a null list, an empty list or an empty first URL
            // all pass the fixed string with the aap_ad_default drawable.
            if (imageList != null && !imageList.isEmpty()) {
                String photoUrl = imageList.get(0);
                if (TextUtils.isEmpty(photoUrl)) {
                    imPhoto.setImage("sssss", R.drawable.aap_ad_default);
                } else {
                    imPhoto.setImage(photoUrl, R.drawable.aap_ad_default);
                }
            } else {
                imPhoto.setImage("sssss", R.drawable.aap_ad_default);
            }
            // alpha is applied to the image view only, not to the rest of the layout.
            imPhoto.setAlpha(alpha);
        }

        if (ivAdLabel != null) {
            ivAdLabel.setText(nativeAdData.getAdMark());
        }

        if (mNativeAd != null) {
            // The whole inflated view is handed to the SDK, which then reports show and click
            // events through this listener.
            mNativeAd.registerAdView(convertView, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    // A click removes the ad before reporting it, so one click ends this ad.
                    destroy();
                    AdEventReportUtils.adClickNativeAd(adId, adFrom);
                }

                @Override
                public void onAdShow() {
                    AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                }
            });

        }
    }
}
