/*
 * Callbacks for a shown native ad: shown, closed, failed or clicked.
 */
package com.telsara.boot.ad.nativeAd;

public interface NativeAdvanceShowListener {

    void onAdShow();

    void onClose();

    void onError(String error);

    void onAdClicked();
}
