/*
 * Loads one native ad at a time through a shared NativeAd instance, passes the load result to the
 * caller's listener, and then draws the ad data into an inflated layout placed over the activity's
 * whole decor view. loadNativeAd must run before showAd. showAd only registers the view for show
 * and click tracking while that NativeAd instance exists, and it reports under the ad id and
 * source saved by the last load. destroy tears down both the NativeAd and the overlay, and the
 * next load then builds a fresh instance. A small map also keeps NativeAdData under a
 * caller-chosen key, read back through whichever key was set last.
 */
package com.telsara.boot.ad.nativeAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.event.report.AdEventReportUtils;
import com.ht.sjsb.mi.R;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.trade.saturn.stark.nativead.api.NVNativeImageView;

public class NativeAdvanceManage {
    private static final String TAG = "NativeAdvanceManage";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile NativeAdvanceManage mInstance;

    public static NativeAdvanceManage getInstance() {
        if (mInstance == null) {
            synchronized (NativeAdvanceManage.class) {
                if (mInstance == null) {
                    mInstance = new NativeAdvanceManage();
                }
            }
        }
        return mInstance;
    }

    private NativeAdvanceManage() {
    }

    /**
     * Created lazily by loadNativeAd and set back to null by destroy; showAd skips view
     * registration while it is null.
     */
    private NativeAd mNativeAd;
    /**
     * Only the newest listener is kept, so if a second load starts before the first finishes, both
     * results go to the second caller.
     */
    private NativeAdvanceLoadListener mNativeAdLoadListener;
    private NativeAdvanceShowListener mNativeAdShowListener;
    /**
     * Key of the current entry in mNativeAdDataMap; every putNativeAdData call sets it, even one
     * that stores nothing.
     */
    private String mBeanKey;
    private final Map<String, NativeAdData> mNativeAdDataMap = new HashMap<>();
    /**
     * Saved by each load and reused by showAd's click and exposure reports, so those reports carry
     * the ids of the most recent load.
     */
    private String adId;
    private String adFrom;

    public void loadNativeAd(String adId, String adFrom, NativeAdvanceLoadListener listener) {
        if (mNativeAd == null) {
            mNativeAd = new NativeAd();
        }
        this.adId = adId;
        this.adFrom = adFrom;
        this.mNativeAdLoadListener = listener;
        AdEventReportUtils.requestStartNativeAd(adId, adFrom);
        mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {

            @Override
            public void onAdLoadSuccess(NativeAdData ad) {
                // A success with no data ends here, with no listener call and no success report,
                // so the caller hears nothing for this attempt.
                if (ad == null) {
                    return;
                }
                if (mNativeAdLoadListener != null) {
                    mNativeAdLoadListener.onNativeAdLoaded(ad);
                }
                // The report uses this call's own adId and adFrom parameters, which the callback
                // captured, not the fields that a later load may overwrite.
                AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                if (mNativeAdLoadListener != null) {
                    mNativeAdLoadListener.onNativeAdLoadFail(message);
                }
                AdEventReportUtils.requestFailNativeAd(adId, adFrom, message);
            }
        });
    }

    /**
     * Both steps are guarded, so a repeat call finds nothing left to tear down.
     */
    public void destroy() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        if (convertView != null) {
            if (convertView.getParent() != null) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
                convertView = null;
            }
        }
    }

    /**
     * The overlay currently attached to an activity's decor view, kept so that the next showAd or
     * destroy can remove it.
     */
    private View convertView;

    public void showAd(Activity activity,
                       int layoutId,
                       NativeAdData nativeAd,
                       NativeAdvanceShowListener showListener) {
        if (nativeAd == null) {
            return;
        }
        this.mNativeAdShowListener = showListener;
        // The layout is added straight to the decor view, so it covers the whole window and the
        // activity's own layout reserves no space for it.
        FrameLayout rootContainer = (FrameLayout) activity.getWindow().getDecorView();
        // Removing the previous overlay first keeps at most one ad layout attached when showAd
        // runs again.
        if (convertView != null) {
            if (convertView.getParent() != null) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
                convertView = null;
            }
        }
        convertView = View.inflate(activity, layoutId, null);
        rootContainer.addView(convertView);

        // Every lookup is null-checked below, so the layout given as layoutId may leave out any of
        // these views.
        ImageView ad_close = convertView.findViewById(R.id.ad_close);
        TextView ad_title = convertView.findViewById(R.id.ad_title);
        NVNativeImageView iv_ad_subject = convertView.findViewById(R.id.iv_ad_subject);
        TextView iv_ad_label = convertView.findViewById(R.id.iv_ad_label);
        TextView tv_ad_close = convertView.findViewById(R.id.ad_text_close);
        TextView ad_desc = convertView.findViewById(R.id.ad_desc);
        Button ad_click_btn = convertView.findViewById(R.id.ad_click_btn);
        RelativeLayout native_ad_view = convertView.findViewById(R.id.native_ad_container);
        RelativeLayout ad_container_div = convertView.findViewById(R.id.ad_container_div);
        if (ad_container_div != null) {
            // Swallow clicks on the container so they do not reach views underneath
            ad_container_div.setOnClickListener(v -> {

            });
        }

        if (ad_close != null) {
            ad_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroy();
                    if (mNativeAdShowListener != null) {
                        mNativeAdShowListener.onClose();
                    }
                }
            });
        }
        if (tv_ad_close != null) {
            tv_ad_close.setText("跳过");
            // Calls onClose 4000 ms after showAd through a separate Handler that destroy does not
            // cancel, so the close callback arrives even if the skip text is never tapped.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mNativeAdShowListener != null) {
                        mNativeAdShowListener.onClose();
                    }
                }
            }, 4000);
            // Tapping the skip text only notifies the listener; unlike ad_close, it does not call
            // destroy.
            tv_ad_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNativeAdShowListener != null) {
                        mNativeAdShowListener.onClose();
                    }
                }
            });
        }

        if (iv_ad_subject != null) {
            // Shows the first image in the list. A null or empty list, or an empty first URL,
            // falls back to the bundled default drawable, which is also the placeholder passed
            // with a real URL.
            List<String> imageList = nativeAd.getImageList();
            if (imageList == null || imageList.isEmpty()) {
                iv_ad_subject.setImage("sssss", R.drawable.aap_ad_default);
            } else {
                String adImageUrl = imageList.get(0);
                if (TextUtils.isEmpty(adImageUrl)) {
                    iv_ad_subject.setImage("sssss", R.drawable.aap_ad_default);
                } else {
                    iv_ad_subject.setImage(adImageUrl, R.drawable.aap_ad_default);
                }
            }
        }
        if (iv_ad_label != null) {
            iv_ad_label.setText(nativeAd.getAdMark());
        }

        if (ad_desc != null) {
            ad_desc.setText(nativeAd.getDesc());
        }
        if (ad_click_btn != null) {
            ad_click_btn.setText(getAdTypeName(nativeAd.getAdType()));
        }
        if (ad_title != null) {
            ad_title.setText(nativeAd.getTitle());
        }

        // Registration needs the NativeAd that did the load; after destroy, or with no earlier
        // load, the data is drawn but the show and click callbacks never fire.
        if (mNativeAd != null) {
            // Tracks the native_ad_container view when the layout has one, and the whole inflated
            // layout otherwise.
            mNativeAd.registerAdView(native_ad_view == null ? convertView : native_ad_view, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    if (mNativeAdShowListener != null) {
                        mNativeAdShowListener.onAdClicked();
                    }
                    AdEventReportUtils.adClickNativeAd(adId, adFrom);
                    // A click reports first and then tears everything down, so the next
                    // loadNativeAd creates a new NativeAd.
                    destroy();
                }

                @Override
                public void onAdShow() {
                    if (mNativeAdShowListener != null) {
                        mNativeAdShowListener.onAdShow();
                    }
                    AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                }
            });
        }
    }

    /**
     * Stores data under beanKey and replaces any entry already there: the remove call clears the
     * key, so the containsKey test that follows always passes. An empty key or null data stores
     * nothing, but mBeanKey has already been changed to that key.
     */
    public void putNativeAdData(String beanKey, NativeAdData data) {
        mBeanKey = beanKey;
        if (TextUtils.isEmpty(mBeanKey)) {
            return;
        }
        if (data == null) {
            return;
        }
        removeNativeAdData();
        if (!containsKey(mBeanKey)) {
            mNativeAdDataMap.put(mBeanKey, data);
        }
    }

    /**
     * Reads only the entry for the key set by the last putNativeAdData; entries under earlier keys
     * stay in the map but cannot be reached from here.
     */
    public NativeAdData getNativeAdData() {
        if (TextUtils.isEmpty(mBeanKey)) {
            return null;
        }
        if (!mNativeAdDataMap.containsKey(mBeanKey)) {
            return null;
        }
        return mNativeAdDataMap.get(mBeanKey);
    }

    public void removeNativeAdData() {
        if (TextUtils.isEmpty(mBeanKey)) {
            return;
        }
        if (containsKey(mBeanKey)) {
            mNativeAdDataMap.remove(mBeanKey);
        }
    }

    private boolean containsKey(String beanKey) {
        if (TextUtils.isEmpty(beanKey)) {
            return false;
        }
        return mNativeAdDataMap.containsKey(beanKey);
    }


    /**
     * adType 2 picks the second label; 1 and every other value keep the default label.
     */
    private String getAdTypeName(int adType) {
        String adTypeName = "查看详情";
        if (adType == 1) {
            adTypeName = "查看详情";
        } else if (adType == 2) {
            adTypeName = "立即下载";
        }
        return adTypeName;
    }
}
