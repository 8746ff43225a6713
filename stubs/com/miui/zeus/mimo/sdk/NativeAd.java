/*
 * Stand-in for the ad SDK's native ad loader. load serves the ad kept for the ad id in a local
 * inventory: a properties file (UTF-8) whose path the system property "mimo.ad.inventory" holds,
 * with the keys <adId>.title, <adId>.desc, <adId>.adMark, <adId>.adType and <adId>.images (image
 * URLs, comma-separated). An id with no title there fails to load. Callbacks come on the main
 * thread; destroy stops the pending ones.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class NativeAd {

    public static final String INVENTORY_PROPERTY = "mimo.ad.inventory";

    public interface NativeAdLoadListener {

        void onAdLoadSuccess(NativeAdData nativeAdData);

        void onAdLoadFailed(int errorCode, String message);
    }

    public interface NativeAdInteractionListener {

        void onAdClick();

        void onAdShow();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public void load(String adId, NativeAdLoadListener listener) {
        String path = System.getProperty(INVENTORY_PROPERTY);
        Properties inventory = new Properties();
        String error = null;
        if (path == null) {
            error = "no ad inventory set in " + INVENTORY_PROPERTY;
        } else {
            try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
                inventory.load(reader);
            } catch (Exception e) {
                error = "ad inventory unreadable: " + e.getMessage();
            }
        }
        if (error == null && inventory.getProperty(adId + ".title") == null) {
            error = "no ad for " + adId;
        }
        if (error != null) {
            String message = error;
            mHandler.post(() -> listener.onAdLoadFailed(-1, message));
            return;
        }
        List<String> images = new ArrayList<>();
        for (String url : inventory.getProperty(adId + ".images", "").split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(url.trim());
            }
        }
        NativeAdData data = new NativeAdData(inventory.getProperty(adId + ".title"),
                inventory.getProperty(adId + ".desc", ""), inventory.getProperty(adId + ".adMark", ""),
                Integer.parseInt(inventory.getProperty(adId + ".adType", "1").trim()), images);
        mHandler.post(() -> listener.onAdLoadSuccess(data));
    }

    /**
     * onAdShow once the view is shown on screen, onAdClick on each click of the view.
     */
    public void registerAdView(View view, NativeAdInteractionListener listener) {
        view.setOnClickListener(v -> {
            if (!destroyed) {
                listener.onAdClick();
            }
        });
        view.post(() -> {
            if (!destroyed && view.isShown()) {
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
