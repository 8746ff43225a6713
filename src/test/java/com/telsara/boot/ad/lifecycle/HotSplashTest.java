/*
 * Checks when ActivityLifeCycleManager starts HotSplashActivity: on a return from the background
 * with the lock free, not over a locked cold start, and again once every cold-start screen has
 * released its lock. Further tests cover how HotSplashActivity finishes with ads off, when no ad
 * loads, and when its timeout fell while the screen was stopped.
 */
package com.telsara.boot.ad.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.boot.faker.MainActivity;
import com.ht.sjsb.mi.R;
import com.telsara.boot.ad.AdTestSupport;
import com.telsara.boot.ad.splashAd.HotSplashActivity;
import com.telsara.boot.ad.splashAd.SecondaryActivity;
import com.telsara.boot.ad.splashAd.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HotSplashTest extends AdTestSupport {

    @Test
    public void returnToForegroundShowsHotSplashThenFinishes() {
        // SecondaryActivity takes the lock when it is created, so its own start shows no hot
        // splash.
        ActivityController<SecondaryActivity> secondary = Robolectric.buildActivity(SecondaryActivity.class).setup();
        // After four seconds the secondary splash hands off to the game, as SecondaryActivityTest
        // also expects.
        idle(4000);
        Intent toGame = shadowOf(secondary.get()).getNextStartedActivity();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, toGame).setup();
        // The game started while the secondary was still started: the count went from 1 to 2, and
        // the secondary's stop brought it back to 1, so it never rose from zero.
        secondary.pause().stop().destroy();
        assertNull(shadowOf(game.get()).getNextStartedActivity());

        // Stopping the only started activity drops startedCount to 0; restarting raises it from 0
        // with lockCount 0, so the game's onActivityStarted starts the hot splash.
        game.pause().stop();
        game.restart().resume();
        Intent hot = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(HotSplashActivity.class.getName(), hot.getComponent().getClassName());

        HotSplashActivity activity = Robolectric.buildActivity(HotSplashActivity.class, hot).setup().get();
        // Runs the hot splash ad's load callback so the title is filled in.
        idle(0);
        assertEquals("标题 YOUR_HOT_SPLASH_AD_ID", ((TextView) activity.findViewById(R.id.ad_title)).getText().toString());
        assertFalse(activity.isFinishing());
        // After four seconds on screen the hot splash finishes itself.
        idle(4000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedColdStartShowsNoHotSplash() {
        // SplashActivity takes the lock in onCreate, before onActivityStarted sees the count go
        // from 0 to 1.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // The return from the background still finds lockCount at 1, so nothing starts.
        splash.pause().stop();
        splash.restart().resume();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void splashReleasesItsLockWhenDestroyed() {
        // Two cold-start screens give lockCount 2. Destroying the splash leaves 1, so the
        // secondary's return from 0 to 1 started activities still shows nothing.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<SecondaryActivity> secondary = Robolectric.buildActivity(SecondaryActivity.class).setup();
        splash.pause().stop().destroy();
        secondary.pause().stop();
        secondary.restart().resume();
        assertNull(shadowOf(secondary.get()).getNextStartedActivity());
        // Destroying the last locked screen brings lockCount back to 0.
        secondary.pause().stop().destroy();

        // With ads off the game follows the splash directly.
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The game is built while the splash is still started, so the count stays above zero until
        // the game itself stops.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        splash.pause().stop().destroy();
        game.pause().stop();
        // With the lock free and the count rising from 0 to 1, the hot splash starts.
        game.restart().resume();
        assertEquals(HotSplashActivity.class.getName(), shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitMissedWhileAwayRunsAtResume() throws Exception {
        // With the switch off, HotSplashActivity is already finishing when setup returns.
        metaData().putBoolean("ad_open", false);
        assertTrue(Robolectric.buildActivity(HotSplashActivity.class).setup().get().isFinishing());

        metaData().putBoolean("ad_open", true);
        ActivityController<HotSplashActivity> controller = Robolectric.buildActivity(HotSplashActivity.class).setup();
        idle(0);
        controller.pause().stop();
        // Seven seconds pass while the screen is stopped, longer than its four-second timeout, yet
        // it does not finish then.
        idle(7000);
        assertFalse(controller.get().isFinishing());
        // The finish that fell due while the screen was stopped runs as soon as it resumes.
        controller.restart().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void noAdFinishesAtOnce() throws Exception {
        // An empty inventory makes the hot splash load fail; the failure is reported and the
        // screen finishes in the same idle.
        inventory();
        HotSplashActivity activity = Robolectric.buildActivity(HotSplashActivity.class).setup().get();
        idle(0);
        assertTrue(reported("request_fail_splash_ad", "YOUR_HOT_SPLASH_AD_ID"));
        assertTrue(activity.isFinishing());
    }
}
