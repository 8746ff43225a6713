/*
 * Drives the launch flow step by step. It builds the launcher screen and clicks the positive
 * button of any dialog. It then advances the main looper one second at a time, printing a screen's
 * visible text whenever it changes and building each activity the current one starts. It stops
 * when MainActivity appears or after thirty steps.
 */
package com.telsara.boot.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.telsara.boot.ad.splashAd.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app: runs its launcher SplashActivity in Robolectric, agrees to the consent dialog and
 * follows the app to the game screen, printing the text each screen shows.
 * Run with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        // Falls back to ads.properties in the working directory unless an inventory path is
        // already set as a system property.
        if (System.getProperty(NativeAd.INVENTORY_PROPERTY) == null) {
            System.setProperty(NativeAd.INVENTORY_PROPERTY, "ads.properties");
        }
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Null when no dialog was shown, and then the click is skipped.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println(screen(dialog.getWindow().getDecorView(), "dialog"));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        String shown = "";
        // activity becomes null once the game screen is reached, which ends the loop early.
        for (int second = 0; activity != null && second < 30; second++) {
            String now = screen(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
            // Printing only on change means a screen that stays the same for several seconds is
            // printed once.
            if (!now.equals(shown)) {
                System.out.println(shown = now);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) continue;
            try {
                // The new screen is built with the started intent, so its extras reach it; setup
                // runs create, start, postCreate, resume and visible.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Compares only the simple name, so any class named MainActivity ends the walk.
            if (activity.getClass().getSimpleName().equals("MainActivity")) {
                System.out.println("game screen: " + activity.getClass().getName());
                activity = null;
            }
        }
    }

    private static String screen(View view, String name) {
        // A visible TextView with non-empty text gives one line prefixed by the screen name; any
        // other view recurses into its children in order, so the texts come out depth-first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            return name + ": " + ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        // Because instanceof is part of the loop test, a view that is not a group returns an empty
        // string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(screen(((ViewGroup) view).getChildAt(i), name));
        }
        return text.toString();
    }
}
