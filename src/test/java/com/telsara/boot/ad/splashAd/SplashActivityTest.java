/*
 * Tests SplashActivity, the launcher screen. It checks the static layout built from resources and
 * manifest meta-data, and the consent dialog. On agreement it checks the start-up logging under
 * three tags, the tip shown after two seconds, and the five-second hand-off. The hand-off goes to
 * SecondaryActivity, or to MainActivity when ads are off. Declining must finish the screen, log
 * nothing and store no consent.
 */
package com.telsara.boot.ad.splashAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.boot.faker.MainActivity;
import com.ht.sjsb.mi.R;
import com.telsara.boot.ad.AdTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AdTestSupport {

    @Test
    public void launchShowsLayoutWithAgeImage() {
        // setup alone lays out the screen; the consent dialog is also up but is not touched here.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView age = activity.findViewById(R.id.iv_age_adapter);
        assertEquals(View.VISIBLE, age.getVisibility());
        assertEquals(R.drawable.aap_age_adapter, shadowOf(age.getDrawable()).getCreatedFromResId());
        // The author and number lines put fixed labels before manifest meta-data values.
        assertEquals("著作权人：YOUR_APP_AUTHOR", ((TextView) activity.findViewById(R.id.tv_author)).getText().toString());
        assertEquals("审批文号：YOUR_APP_NUMBER", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void consentStartsSdksThenSplashAdAfterFiveSeconds() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View tip = activity.findViewById(R.id.faker_layout_tip);
        // Agreeing starts the SDKs at once: one log line under each of two tags and two lines
        // under the third.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, logCount("Il2cppHelper"));
        assertEquals(1, logCount("EventInit"));
        assertEquals(2, logCount("NovaSDK"));
        // The dialog's dismissal moves the clock a little after the click, hence the margins.
        idle(1900);
        assertEquals(View.GONE, tip.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // At five seconds in total, SecondaryActivity starts and the splash finishes.
        idle(2900);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(100);
        assertEquals(SecondaryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Consent is remembered: a later launch skips the dialog and keeps the timing.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        idle(4999);
        assertNull(shadowOf(again).getNextStartedActivity());
        idle(1);
        assertEquals(SecondaryActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The count is still one, so the second launch logged nothing new under that tag.
        assertEquals(1, logCount("Il2cppHelper"));
    }

    @Test
    public void declineFinishesWithoutSdksOrConsent() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Declining finishes the screen, logs nothing under the three tags, schedules no move and
        // stores no consent.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(0, logCount("Il2cppHelper") + logCount("EventInit") + logCount("NovaSDK"));
        idle(5000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(org.trade.saturn.stark.privacy.PrivacyClient.isPrivacyAgreed(activity));
    }

    @Test
    public void adsOffOpensGameScreen() throws Exception {
        // With ads switched off before launch, the five-second hand-off goes to MainActivity, and
        // the tip still appears by two seconds.
        metaData().putBoolean("ad_open", false);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        idle(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.faker_layout_tip).getVisibility());
        idle(3000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyAuthorOrNumberHidesItsLine() throws Exception {
        // An empty string and an absent key both hide their line.
        metaData().putString("app_author", "");
        metaData().remove("app_number");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_author).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_number).getVisibility());
    }

    /**
     * Fails unless a dialog is showing, clicks the given button, then runs the tasks already due
     * so the click's effects take hold.
     */
    private static void clickDialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        idle(0);
    }
}
