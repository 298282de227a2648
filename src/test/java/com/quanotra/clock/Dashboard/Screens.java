/*
 * Gives the Robolectric tests one set of shared steps. Tests open a screen through open, which
 * starts the activity and drains the main looper. They move the paused looper clock with idleFor
 * and read started intents with nextStarted. reset puts the ad fill switch and AdCounter's
 * counters back to their start values. The settings and wallpaper tests call it from @Before, so
 * ad state from one test does not carry into the next.
 */
package com.quanotra.clock.Dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import wallpaper.clock.common.util.AdCounter;

/** Test helpers: the app's context, screens started by intent, the main looper and the network. */
final class Screens {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * AdCounter's counters and AdRequest's fill flag are static, so they outlive a single test.
     * They are zeroed here so interstitial counting starts again from nothing.
     */
    static void reset() {
        AdRequest.setFill(false);
        AdCounter.clickCount = 0;
        AdCounter.interstitialCounter = 0;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // After the screen has started, idle runs whatever was posted to the main looper during
        // start, such as the stub ad loads' answers, before the test looks at the activity.
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs every task that falls due within the given time while moving the looper's clock
     * forward. Delayed steps, such as 900 ms in the ad tests, pass without real waiting.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void offline() {
        // With no active network info, code that checks the connectivity manager finds no
        // connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Returns null when nothing was started. Each call consumes the intent it returns, so checking
     * several clicks in a row needs one call per click.
     */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
