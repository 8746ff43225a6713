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
        if (System.getProperty(NativeAd.INVENTORY_PROPERTY) == null) {
            System.setProperty(NativeAd.INVENTORY_PROPERTY, "ads.properties");
        }
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null) {
            print(dialog.getWindow().getDecorView(), "dialog");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        while (activity != null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            print(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) continue;
            try {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (activity.getClass().getSimpleName().equals("MainActivity")) {
                System.out.println("game screen: " + activity.getClass().getName());
                activity = null;
            }
        }
    }

    private static void print(Activity activity) {
        print(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private static void print(View view, String screen) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(screen + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
