/*
 * Base for the Robolectric tests. Before each test it clears the cached preferences singleton and
 * takes the new application. Its helpers start activities through their full lifecycle, drain or
 * advance the paused main looper, and read back the latest started intent and toast.
 */
package com.solbedor.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solbedor.browser.util.PreferencesUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** Shared set-up and small helpers for driving the app's screens under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @Before
    public void freshPreferences() throws Exception {
        // PreferencesUtil keeps the first application's preferences in a static field; each test
        // has a new application.
        Field instance = PreferencesUtil.class.getDeclaredField("instance");
        // The field is private, so access has to be opened before it can be set to null.
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    protected PreferencesUtil prefs() {
        return PreferencesUtil.getInstance(app);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible, so the
        // returned screen has its views in place.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A tap that ClickUtils does not take for a double tap. */
    protected static void tap(View view) throws InterruptedException {
        // 510 ms is more than ClickUtils' 500 ms interval on the wall clock, which Robolectric's
        // paused looper does not control, so the sleep must be real.
        Thread.sleep(510);
        view.performClick();
        idle();
    }

    protected static void idle() {
        // Runs every task already due on the main looper, such as posted UI work, without moving
        // the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Intent nextStarted() {
        // Takes the oldest started intent not yet read, or null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
