/*
 * Tests SecondaryActivity, the screen that shows the secondary splash ad. It checks how the
 * inventory's ad is drawn and reported, and the four-second hand-off to MainActivity. It also
 * covers the immediate hand-off when no ad loads. Finally, it checks that a timeout or an ad click
 * while the screen is stopped holds the hand-off until the screen resumes.
 */
package com.telsara.boot.ad.splashAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.boot.faker.MainActivity;
import com.ht.sjsb.mi.R;
import com.telsara.boot.ad.AdTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SecondaryActivityTest extends AdTestSupport {

    @Test
    public void drawsSplashAdThenSkipOpensGame() {
        SecondaryActivity activity = Robolectric.buildActivity(SecondaryActivity.class).setup().get();
        // Delivers the ad load so the views below are filled.
        idle(0);
        assertEquals("标题 YOUR_SECONDARY_SPLASH_AD_ID", text(activity, R.id.ad_title));
        assertEquals("描述", text(activity, R.id.ad_desc));
        assertEquals("广告", text(activity, R.id.iv_ad_label));
        assertEquals("立即下载", text(activity, R.id.ad_click_btn));
        // The inventory's image path names no file, and the test expects the default drawable in
        // its place.
        assertEquals(R.drawable.aap_ad_default, shadowOf(((ImageView) activity.findViewById(R.id.iv_ad_subject))
                .getDrawable()).getCreatedFromResId());
        // Showing the ad reports an exposure event.
        assertTrue(reported("ad_exposed_splash_ad", "YOUR_SECONDARY_SPLASH_AD_ID"));
        // Drawing the window moves the clock a little after the ad shows, hence the margin.
        idle(3900);
        // Split as 3900 ms and 100 ms: nothing starts before the four-second mark, and
        // MainActivity starts at it while the screen finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(100);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAdOpensGameAtOnce() throws Exception {
        // An empty inventory makes the load fail; the failure is reported and MainActivity starts
        // within the same idle.
        inventory();
        SecondaryActivity activity = Robolectric.buildActivity(SecondaryActivity.class).setup().get();
        idle(0);
        assertTrue(reported("request_fail_splash_ad", "YOUR_SECONDARY_SPLASH_AD_ID"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipWhileAwayOpensGameOnReturn() {
        ActivityController<SecondaryActivity> controller = Robolectric.buildActivity(SecondaryActivity.class).setup();
        idle(0);
        controller.pause().stop();
        // The four-second timeout falls while the screen is stopped; the move to MainActivity
        // waits until resume.
        idle(7000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.restart().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clickHoldsTheMoveUntilReturn() {
        ActivityController<SecondaryActivity> controller = Robolectric.buildActivity(SecondaryActivity.class).setup();
        SecondaryActivity activity = controller.get();
        idle(0);
        // A click reports ad_click_splash_ad; afterwards, time passing in the background neither
        // starts the game nor finishes the screen.
        activity.findViewById(R.id.native_ad_container).performClick();
        assertTrue(reported("ad_click_splash_ad", "YOUR_SECONDARY_SPLASH_AD_ID"));
        controller.pause().stop();
        idle(7000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // Returning to the screen carries out the held move to MainActivity.
        controller.restart().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(SecondaryActivity activity, int id) {
        // The id must name a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
