/*
 * Base for the Robolectric ad tests. Before each test it zeroes the lifecycle manager's counters
 * and writes the default ad inventory. Its helpers edit the live manifest meta-data, advance the
 * main looper's clock, and search the log for ad event reports.
 */
package com.telsara.boot.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.telsara.boot.ad.lifecycle.ActivityLifeCycleManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Shared set-up: an ad inventory per test, a fresh lifecycle state, and the report log. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestSupport {

    @Before
    public void resetApp() throws Exception {
        // The manager is a singleton that outlives each test's Application.
        for (String name : new String[]{"startedCount", "lockCount"}) {
            // Both fields are private with no setter, so they are set by name; renaming either one
            // makes this throw NoSuchFieldException.
            Field field = ActivityLifeCycleManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(ActivityLifeCycleManager.getInstance(), 0);
        }
        // A test that calls inventory() with no ids repoints the SDK at an empty file, so every
        // load in that test fails.
        inventory("YOUR_SECONDARY_SPLASH_AD_ID", "YOUR_HOT_SPLASH_AD_ID", "native_id");
    }

    /** Writes an inventory holding one ad for each id (ad type 2) and points the ad SDK at it. */
    protected static void inventory(String... adIds) throws Exception {
        // Each call makes a new temp file, so earlier inventories stay as they were; deleteOnExit
        // removes the file when the JVM ends.
        File file = File.createTempFile("ads", ".properties");
        file.deleteOnExit();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (String id : adIds) {
                // Each id yields five keys prefixed by the id; the title is a fixed prefix, a
                // space and the id, which is the form the tests compare against, and the image
                // path names a file that does not exist.
                out.write(id + ".title=标题 " + id + "\n" + id + ".desc=描述\n" + id + ".adMark=广告\n"
                        + id + ".adType=2\n" + id + ".images=file:///no/such.png\n");
            }
        }
        // The property stays set for later tests in the same JVM until the next call.
        System.setProperty(NativeAd.INVENTORY_PROPERTY, file.getPath());
    }

    protected static Bundle metaData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Returns the shadow package manager's live bundle, so putBoolean, putString or remove on
        // it change what the screens read on their next launch.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    protected static void idle(long millis) {
        // Moves the fake clock forward by millis and runs every task due by then; idle(0) runs
        // only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static boolean reported(String event, String adId) {
        // Matches a message that starts with the event name, a space, adId= and the id.
        return ShadowLog.getLogsForTag("AdEventReport").stream()
                .anyMatch(log -> log.msg.startsWith(event + " adId=" + adId));
    }

    protected static int logCount(String tag) {
        // Counts the lines logged under the tag since the test began; Robolectric resets ShadowLog
        // between tests.
        return ShadowLog.getLogsForTag(tag).size();
    }
}
