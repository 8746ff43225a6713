/*
 * Shows a native ad from the MiMo SDK as two overlays on the activity's decor view: an image panel
 * and a separate tips strip. The tips strip shows a magnifier or a look-detail icon, depending on
 * whether the show type is home or shop. loadAd stores the activity weakly together with the ids
 * and type, tears down earlier views through destroy, inflates both views and then starts the SDK
 * load. A successful result is saved in mNativeAdData, and showAd is posted to the main looper.
 * showAd places both views, binds the image and the close button, and registers each view with the
 * SDK; the close button and any click call destroy, which resets the state.
 */
package com.telsara.boot.ad.nativeAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.event.report.AdEventReportUtils;
import com.telsara.boot.ad.utils.DensityTool;
import com.ht.sjsb.mi.R;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;

import java.lang.ref.WeakReference;
import java.util.List;

import org.trade.saturn.stark.nativead.api.NVNativeImageView;

/**
 * 信息流自渲染广告
 */
public class IconNativeManager {

    private static final String TAG = "IconNativeManager";
    /**
     * Weak, so the singleton does not keep a finished activity alive; every view method returns
     * early once the reference is cleared.
     */
    private WeakReference<Activity> mRef;
    private NativeAd mNativeAd;

    private volatile static IconNativeManager mInstance;

    /**
     * Inflated by initView; destroy nulls it only when it was attached to a parent.
     */
    private View mAdContentView;

    // 广告关闭
    private ImageView imClose;
    // 广告图片
    private NVNativeImageView imPhoto;

    /*******************广告提示*******************/
    // 提示容器
    private LinearLayout moreContainer;
    // 放大镜 出现在主页
    private ImageView iv_magnifier;
    // 点击查看详情 出现在商店
    private ImageView iv_look_detail;

    /**
     * Used in every report call; loadAd sets them before the load starts.
     */
    private String adId, adFrom;

    //广告类型 分为为主页和商店

    public static final int SHOW_TYPE_HOME = 1;

    /**
     * Any type other than SHOW_TYPE_HOME gets the shop height, margins and tip icon.
     */
    public static final int SHOW_TYPE_SHOP = 2;

    /**
     * Read when the tips view is first inflated and each time the views are placed, so it must be
     * set before initTipsView runs.
     */
    private int showType;


    /**
     * Main-looper handler, so showAd, which touches views, runs on the UI thread whichever thread
     * delivers the load callback.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 单例
     */
    public static IconNativeManager getInstance() {
        if (mInstance == null) {
            synchronized (IconNativeManager.class) {
                if (mInstance == null) {
                    mInstance = new IconNativeManager();
                }
            }
        }
        return mInstance;
    }

    private IconNativeManager() {

    }

    /**
     * Latest load result, written in the load callback and read by showAd; destroy does not clear
     * it.
     */
    private NativeAdData mNativeAdData;

    /**
     * Inflates a fresh content view on every call and replaces the previous mAdContentView
     * reference; returns silently if the activity is gone.
     */
    private void initView() {
        if (mRef == null) return;
        if (mRef.get() == null) return;

        mAdContentView = View.inflate(mRef.get(), R.layout.aap_native_icoc_layout, null);
        imPhoto = mAdContentView.findViewById(R.id.im_ad_des_photo);
        imClose = mAdContentView.findViewById(R.id.im_native_close);
    }


    private void initTipsView() {
        if (mRef == null) return;
        if (mRef.get() == null) return;
        // Inflated only while moreContainer is null, which destroy restores. Icon visibility is
        // fixed here from showType, so the type must already be set: home hides the detail icon,
        // and anything else hides the magnifier.
        if (moreContainer == null) {
            LayoutInflater inflater = LayoutInflater.from(mRef.get());
            moreContainer = (LinearLayout) inflater.inflate(R.layout.aap_native_title_tips, null);
            iv_magnifier = moreContainer.findViewById(R.id.iv_magnifier);
            iv_look_detail = moreContainer.findViewById(R.id.iv_look_detail);
            if (showType == SHOW_TYPE_HOME) {
                iv_look_detail.setVisibility(View.GONE);
            } else {
                iv_magnifier.setVisibility(View.GONE);
            }
        }
    }


    public void loadAd(final Activity activity, final String adId, final String adFrom, final int gravity, final String title, int type, final float alpha) {
        // The fields are set before destroy and inflation so that initView and initTipsView use
        // the new activity and type.
        this.mRef = new WeakReference<>(activity);
        this.adId = adId;
        this.adFrom = adFrom;
        this.showType = type;
        // Removes the views from the previous load and releases its SDK ad before the new views
        // are inflated.
        destroy();
        initView();

        initTipsView();
        mNativeAd = new NativeAd();
        mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadSuccess(NativeAdData nativeAdData) {
                if (nativeAdData == null) {
                    return;
                }
                // Stored in a field because showAd reads the ad data from state, not from a
                // parameter.
                mNativeAdData = nativeAdData;
                // Posted rather than called directly, so all view work happens on the main thread.
                mHandler.post(() -> {
                    showAd(gravity, alpha);
                });
                AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
            }

            @Override
            public void onAdLoadFailed(int errorCode, String message) {
                AdEventReportUtils.requestFailNativeAd(adId, adFrom, message);
            }
        });
        // Reported right after load is issued, independent of its outcome.
        AdEventReportUtils.requestStartNativeAd(adId, adFrom);
    }


    /*************
     *
     * 广告显示
     */
    private void showAd(int gravity, float srcAlpha) {
        // Any missing piece, including a collected activity, abandons the show silently with no
        // report.
        if (mAdContentView == null) return;
        if (mRef == null) return;
        if (mRef.get() == null) return;
        if (mNativeAdData == null) return;

        // Both views are re-attached here, each first removed from any current parent.
        setMainView();
        setTipsView();


        if (imClose != null) {
            imClose.setOnClickListener(v -> destroy());
        }
        if (imPhoto != null) {
            List<String> imageList = mNativeAdData.getImageList();
            // Only the first image URL is used; a null list, an empty list or an empty first URL
            // all pass the fixed string with the default drawable.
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
            // srcAlpha affects only the image view.
            imPhoto.setAlpha(srcAlpha);
        }

        if (mNativeAd != null) {
            // The tips strip is registered as its own ad view, so a tap on the hint is reported as
            // an ad click, just like a tap on the panel.
            mNativeAd.registerAdView(moreContainer, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    // A click on either view destroys both overlays and the SDK ad before the
                    // click is reported.
                    destroy();
                    AdEventReportUtils.adClickNativeAd(adId, adFrom);
                }

                @Override
                public void onAdShow() {
                    AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                }
            });

            // Second registration with the same behaviour, covering the image panel.
            mNativeAd.registerAdView(mAdContentView, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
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

    private void setMainView() {

        // Uses mRef without checking it; showAd checks both the reference and its activity before
        // calling this.
        FrameLayout decorView = (FrameLayout) mRef.get().getWindow().getDecorView();

        int screenHeight = DensityTool.getScreenHeight(mRef.get());


        // Re-inflates when destroy has nulled the view.
        if (mAdContentView == null) {
            initView();
        }

        ViewGroup parent = (ViewGroup) mAdContentView.getParent();
        if (parent != null) {
            parent.removeView(mAdContentView);
        }

        // Home layout: the height is 27.6% of the screen (552 px on a 2000 px screen), centered,
        // with raw pixel margins of 200 left and 80 right.
        if (showType == SHOW_TYPE_HOME) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.276f));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(200, 0, 80, 0);
            decorView.addView(mAdContentView, layoutParams);
        } else {
            // Shop layout: the height is 22.6% of the screen (452 px on a 2000 px screen), with
            // margins of 450 px left and 150 px right.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.226f));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(450, 0, 150, 0);
            decorView.addView(mAdContentView, layoutParams);
        }


    }

    private void setTipsView() {
        if (mRef == null) return;
        if (mRef.get() == null) return;
        /**
         * 广告提示
         */
        FrameLayout decorView = (FrameLayout) mRef.get().getWindow().getDecorView();

        if (moreContainer != null) {
            if (moreContainer.getParent() != null) {
                ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
            }
        }

        if (moreContainer == null) {
            initTipsView();
        }
        // Stops if inflation failed or if either tip icon is missing from the layout.
        if (moreContainer == null || iv_magnifier == null || iv_look_detail == null) {
            return;
        }
        if (showType == SHOW_TYPE_HOME) {
            // Home layout: bottom-aligned, with a bottom margin of 19.9% of screen height (398 px
            // on a 2000 px screen).
            int padding = (int) (DensityTool.getScreenHeight(mRef.get()) * 0.199f);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.setMargins(0, 0, 0, padding);
            decorView.addView(moreContainer, layoutParams);
        } else {
            // Shop layout: bottom-right, with a 250 px right margin and a 29.9% bottom margin (598
            // px on a 2000 px screen).
            int padding = (int) (DensityTool.getScreenHeight(mRef.get()) * 0.299f);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.setMargins(0, 0, 250, padding);
            decorView.addView(moreContainer, layoutParams);
        }
    }


    public void destroy() {

        // Exceptions from view removal or SDK release are caught and printed, so callers such as
        // the click listeners are not interrupted.
        try {
            if (mAdContentView != null) {
                if (mAdContentView.getParent() != null) {
                    ((ViewGroup) mAdContentView.getParent()).removeView(mAdContentView);
                    // The content view reference is cleared only when it was attached, while
                    // moreContainer below is cleared either way.
                    mAdContentView = null;
                }
            }
            if (moreContainer != null) {
                if (moreContainer.getParent() != null) {
                    ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
                }
                moreContainer = null;
            }
            if (mNativeAd != null) {
                mNativeAd.destroy();
                // Nulled so that showAd skips registration if it runs after destroy.
                mNativeAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
