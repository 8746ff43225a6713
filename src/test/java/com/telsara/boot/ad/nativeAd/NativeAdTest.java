/*
 * Tests the native ad managers inside a MainActivity host window. NativeAdvanceManage loads ads,
 * shows each one as an overlay on the window's decor view, and removes it on click or close. Its
 * single-slot ad data store and NativeAdvanceInstance's keyed registry are checked on their own.
 * IconNativeManager's home and shop placements and DiggingNativeAdManage's top-offset overlay are
 * measured against screen-height fractions. Ids in the default inventory, such as native_id, load;
 * an id like missing fails.
 */
package com.telsara.boot.ad.nativeAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.boot.faker.MainActivity;
import com.ht.sjsb.mi.R;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.telsara.boot.ad.AdTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class NativeAdTest extends AdTestSupport {

    /**
     * Callback names in the order they arrive; JUnit makes a new test instance per method, so this
     * list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private ViewGroup decor;
    /**
     * Screen height in pixels. Expected sizes below are this times a fraction, cast to int; for
     * example, 0.2 of an 800-pixel height gives 160.
     */
    private int height;
    /**
     * Set by the load callback; load clears it first, so a failed load returns null.
     */
    private NativeAdData loaded;

    @Before
    public void host() {
        // Runs after AdTestSupport.resetApp, so the inventory is already written.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        decor = (ViewGroup) activity.getWindow().getDecorView();
        height = activity.getResources().getDisplayMetrics().heightPixels;
    }

    @Test
    public void loadedAdIsShownOnceThenClosed() {
        // native_id is in the inventory, so the load succeeds and reports
        // request_success_native_ad.
        NativeAdData ad = load("native_id");
        assertTrue(reported("request_success_native_ad", "native_id"));
        // The same ad is shown twice; after the looper runs, only one overlay may be present.
        NativeAdvanceManage.getInstance().showAd(activity, R.layout.aap_splash_ad_layout, ad, showListener());
        NativeAdvanceManage.getInstance().showAd(activity, R.layout.aap_splash_ad_layout, ad, showListener());
        idle(0);
        // overlays counts only direct decor children with this id.
        assertEquals(1, overlays(R.id.ad_container_div));
        assertEquals("标题 native_id", ((TextView) activity.findViewById(R.id.ad_title)).getText().toString());
        assertTrue(events.contains("show"));
        // Clicking close removes the overlay and calls onClose.
        activity.findViewById(R.id.ad_close).performClick();
        assertEquals(0, overlays(R.id.ad_container_div));
        assertTrue(events.contains("close"));
    }

    @Test
    public void clickReportsAndTearsDown() {
        NativeAdvanceManage.getInstance().showAd(activity, R.layout.aap_splash_ad_layout, load("native_id"), showListener());
        // A click on the ad container calls onAdClicked, reports ad_click_native_ad and removes
        // the overlay without any close click.
        activity.findViewById(R.id.native_ad_container).performClick();
        assertTrue(events.contains("click"));
        assertTrue(reported("ad_click_native_ad", "native_id"));
        assertEquals(0, overlays(R.id.ad_container_div));
    }

    @Test
    public void failedLoadPassesTheMessage() {
        // missing is not in the inventory, so the loaded callback does not run and load returns
        // null.
        assertNull(load("missing"));
        // Exactly one callback ran: the fail callback, with the message no ad for missing.
        assertEquals(List.of("fail no ad for missing"), events);
        assertTrue(reported("request_fail_native_ad", "missing"));
    }

    @Test
    public void adDataIsKeptUnderTheLastKey() {
        NativeAdvanceManage manage = NativeAdvanceManage.getInstance();
        NativeAdData first = load("native_id");
        NativeAdData second = load("YOUR_HOT_SPLASH_AD_ID");
        manage.putNativeAdData("a", first);
        assertSame(first, manage.getNativeAdData());
        // A null value under a new key empties the slot, so get returns null instead of first.
        manage.putNativeAdData("b", null);
        assertNull(manage.getNativeAdData());
        manage.putNativeAdData("a", second);
        assertSame(second, manage.getNativeAdData());
        manage.removeNativeAdData();
        assertNull(manage.getNativeAdData());
        // After removal, a put under the empty key still leaves get returning null.
        manage.putNativeAdData("", first);
        assertNull(manage.getNativeAdData());
    }

    @Test
    public void instanceKeepsManagersByEntryId() {
        NativeAdvanceInstance instance = NativeAdvanceInstance.getInstance();
        NativeAdvanceManage manage = NativeAdvanceManage.getInstance();
        // An empty entry id is not stored.
        instance.putNativeAdvanceManage("", manage);
        assertNull(instance.getNativeAdvanceManage(""));
        instance.putNativeAdvanceManage("a", manage);
        // Two ids may point to the same manager; removeAll clears every entry, b included.
        instance.putNativeAdvanceManage("b", manage);
        assertSame(manage, instance.getNativeAdvanceManage("a"));
        instance.removeNativeAdvanceManage("a");
        assertNull(instance.getNativeAdvanceManage("a"));
        instance.removeAll();
        assertNull(instance.getNativeAdvanceManage("b"));
    }

    @Test
    public void iconAdPlacedForHomeThenClosed() {
        // Home placement: the 0.5 becomes the photo's alpha, and the icon and tips are placed by
        // fractions of the screen height.
        IconNativeManager.getInstance().loadAd(activity, "native_id", "home", Gravity.CENTER, "", IconNativeManager.SHOW_TYPE_HOME, 0.5f);
        idle(0);
        View photo = activity.findViewById(R.id.im_ad_des_photo);
        FrameLayout.LayoutParams icon = (FrameLayout.LayoutParams) ((View) photo.getParent()).getLayoutParams();
        // The icon's height is 0.276 of the screen height, truncated by the cast; its left margin
        // is a fixed 200 pixels.
        assertEquals((int) (height * 0.276f), icon.height);
        assertEquals(200, icon.leftMargin);
        assertEquals(0.5f, photo.getAlpha(), 0f);
        View tips = (View) activity.findViewById(R.id.iv_magnifier).getParent();
        // The home tips sit 0.199 of the height above the bottom and show the magnifier, not the
        // look-detail view.
        assertEquals((int) (height * 0.199f), ((FrameLayout.LayoutParams) tips.getLayoutParams()).bottomMargin);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_magnifier).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_look_detail).getVisibility());
        // Closing removes the icon and its tips together.
        activity.findViewById(R.id.im_native_close).performClick();
        assertNull(activity.findViewById(R.id.im_ad_des_photo));
        assertNull(activity.findViewById(R.id.iv_magnifier));
    }

    @Test
    public void iconAdPlacedForShopThenClicked() {
        IconNativeManager.getInstance().loadAd(activity, "native_id", "shop", Gravity.CENTER, "", IconNativeManager.SHOW_TYPE_SHOP, 1f);
        idle(0);
        View photo = activity.findViewById(R.id.im_ad_des_photo);
        // Shop placement sizes the icon at 0.226 of the height and puts the tips at the bottom
        // right, 0.299 of the height up, showing look-detail instead of the magnifier.
        assertEquals((int) (height * 0.226f), ((View) photo.getParent()).getLayoutParams().height);
        View tips = (View) activity.findViewById(R.id.iv_look_detail).getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tips.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
        assertEquals((int) (height * 0.299f), params.bottomMargin);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_magnifier).getVisibility());
        // Clicking the tips reports an ad click and removes both the icon and the tips.
        tips.performClick();
        assertTrue(reported("ad_click_native_ad", "native_id"));
        assertNull(activity.findViewById(R.id.im_ad_des_photo));
        assertNull(activity.findViewById(R.id.iv_look_detail));
    }

    @Test
    public void diggingAdSitsAtTopYThenCloses() {
        // The 0.2 becomes the overlay's top margin as a fraction of screen height, and the 0.8
        // becomes the subject image's alpha.
        DiggingNativeAdManage.getInstance().loadDiggingNativeAd(activity, "native_id", "dig", R.layout.aap_splash_ad_layout, 0.2f, Gravity.CENTER_HORIZONTAL, 0.8f);
        idle(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.findViewById(R.id.ad_container_div).getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals((int) (height * 0.2f), params.topMargin);
        assertEquals(0.8f, activity.findViewById(R.id.iv_ad_subject).getAlpha(), 0f);
        // The label shows the adMark value written by inventory.
        assertEquals("广告", ((TextView) activity.findViewById(R.id.iv_ad_label)).getText().toString());
        activity.findViewById(R.id.ad_close).performClick();
        assertEquals(0, overlays(R.id.ad_container_div));
    }

    @Test
    public void diggingAdFailedLoadAddsNothing() {
        // A failed load must add no view to the decor; child counts are compared before and after.
        int children = decor.getChildCount();
        DiggingNativeAdManage.getInstance().loadDiggingNativeAd(activity, "missing", "dig", R.layout.aap_splash_ad_layout, 0.2f, Gravity.CENTER, 1f);
        idle(0);
        assertEquals(children, decor.getChildCount());
        assertTrue(reported("request_fail_native_ad", "missing"));
    }

    /**
     * Loads with home as the second argument, then idles once so the callbacks run before the
     * result is read.
     */
    private NativeAdData load(String adId) {
        loaded = null;
        NativeAdvanceManage.getInstance().loadNativeAd(adId, "home", new NativeAdvanceLoadListener() {
            @Override
            public void onNativeAdLoaded(NativeAdData ad) {
                loaded = ad;
            }

            @Override
            public void onNativeAdLoadFail(String error) {
                events.add("fail " + error);
            }
        });
        idle(0);
        return loaded;
    }

    private NativeAdvanceShowListener showListener() {
        // Each callback appends its name to events, so tests can check which callbacks fired.
        return new NativeAdvanceShowListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onError(String error) {
                events.add("error");
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }
        };
    }

    /**
     * Counts only direct children of the decor view, not deeper descendants.
     */
    private int overlays(int id) {
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).getId() == id) count++;
        }
        return count;
    }
}
