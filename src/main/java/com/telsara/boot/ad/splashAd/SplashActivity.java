/*
 * Entry screen: shows the age-rating image plus author and number text from SDKContext, then waits
 * on privacy consent. On first consent it starts the app runtime and SDKs and then runs
 * loadSplash. loadSplash waits 2000 ms, reports the splash view and shows the health tip, then
 * after 3000 ms more opens SecondaryActivity when ads are on, or MainActivity directly when they
 * are off. Declining the terms finishes the activity. Every timed step runs on one main-thread
 * Handler that onDestroy clears.
 */
package com.telsara.boot.ad.splashAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.boot.faker.Il2cppHelper;
import com.android.boot.faker.MainActivity;
import com.event.report.AdEventReportUtils;
import com.event.report.EventInit;
import com.telsara.boot.ad.lifecycle.ActivityLifeCycleManager;
import com.telsara.boot.ad.utils.ApplicationUtils;
import com.telsara.boot.ad.utils.CommUtils;
import com.telsara.boot.ad.utils.PrivacyUtils;
import com.ht.sjsb.mi.R;

import org.trade.saturn.stark.core.api.NovaSDK;
import org.trade.saturn.stark.core.base.SDKContext;
import org.trade.saturn.stark.privacy.PrivacyClient;
import org.trade.saturn.stark.privacy.ShareUtil;

public class SplashActivity extends Activity {

    private View healthLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ActivityLifeCycleManager.getInstance().lock();
        setContentView(R.layout.faker_layout_splash);
        healthLayout = findViewById(R.id.faker_layout_tip);
        ImageView iv_age_adapter = findViewById(R.id.iv_age_adapter);
        iv_age_adapter.setVisibility(View.VISIBLE);
        iv_age_adapter.setImageDrawable(getResources().getDrawable(R.drawable.aap_age_adapter));

        ShareUtil.getInstance(this).setBoolean("isOpenGame", true);
        // Kept hidden until the first 2000 ms delay in loadSplash has passed.
        healthLayout.setVisibility(View.GONE);
        doAppAuthorAndNumber();
        initPrivacy();
    }

    private void doAppAuthorAndNumber() {
        TextView tv_author = findViewById(R.id.tv_author);
        if (tv_author != null) {
            // Each line is hidden when SDKContext has no value for it; otherwise the value is
            // formatted into its string resource.
            if (TextUtils.isEmpty(SDKContext.getInstance().getAppAuthor())) {
                tv_author.setVisibility(View.GONE);
            } else {
                tv_author.setText(String.format(getString(R.string.faker_app_author), SDKContext.getInstance().getAppAuthor()));
            }
        }
        TextView tv_number = findViewById(R.id.tv_number);
        if (tv_number != null) {
            if (TextUtils.isEmpty(SDKContext.getInstance().getAppNumber())) {
                tv_number.setVisibility(View.GONE);
            } else {
                tv_number.setText(String.format(getString(R.string.faker_app_number), SDKContext.getInstance().getAppNumber()));
            }
        }
    }

    private void initPrivacy() {
        // When consent was already given, loadSplash runs directly, and the Il2cppHelper and
        // initSdk calls in onAgreed are not made here.
        if (!PrivacyClient.isPrivacyAgreed(this)) {
            PrivacyUtils.showPrivacyAndTerms(this, new PrivacyUtils.PrivacyAgreeListener() {
                @Override
                public void onAgreed() {
                    // These start-up calls run only after the user agrees, and before the splash
                    // timer starts.
                    Il2cppHelper.invokeApp(ApplicationUtils.getApplication());
                    initSdk();
                    loadSplash();
                }

                @Override
                public void onDisAgreed() {
                    finish();
                }
            });
        } else {
            loadSplash();
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());


    private void loadSplash() {

        // Two stages on one Handler: 2000 ms before the health tip appears, then 3000 ms more
        // before leaving, 5000 ms in total after loadSplash. Both branches show the tip and differ
        // only in the next activity.
        mHandler.postDelayed(() -> {
            AdEventReportUtils.showSplashView();
            if (CommUtils.isAdOpen()) {
                healthLayout.setVisibility(View.VISIBLE);
                mHandler.postDelayed(() -> {
                    goNextActivity();
                }, 3000);
            } else {
                healthLayout.setVisibility(View.VISIBLE);
                mHandler.postDelayed(() -> {
                    goUnityMain();
                }, 3000);
            }
        }, 2000);
    }


    private void initSdk() {
        EventInit.getInstance().umInit(ApplicationUtils.getApplication(), "YOUR_UMENG_APP_KEY", "XIAOMI", false);
        NovaSDK.initMediation(ApplicationUtils.getApplication());
        NovaSDK.initGameCenter(ApplicationUtils.getApplication());
    }

    private void goUnityMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void goNextActivity() {
        // Ads are on here, so SecondaryActivity shows a splash ad before opening MainActivity.
        startActivity(new Intent(this, SecondaryActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving early cancels any pending stage before it can start the next activity.
        destroyHandler();
        ActivityLifeCycleManager.getInstance().releaseLock();
    }

    private void destroyHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
