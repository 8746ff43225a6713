package com.telsara.boot.ad.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.ht.sjsb.mi.R;

import org.trade.saturn.stark.privacy.ShareUtil;

public class PrivacyUtils {

    public interface PrivacyAgreeListener {

        void onAgreed();

        void onDisAgreed();
    }

    /**
     * Asks for consent to the privacy policy and terms. Agreeing stores the consent that
     * PrivacyClient.isPrivacyAgreed reads before onAgreed runs; declining stores nothing.
     */
    public static void showPrivacyAndTerms(Activity activity, PrivacyAgreeListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_content)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (dialog, which) -> {
                    ShareUtil.getInstance(activity).setBoolean("privacy_agreed", true);
                    listener.onAgreed();
                })
                .setNegativeButton(R.string.privacy_disagree, (dialog, which) -> listener.onDisAgreed())
                .show();
    }
}
