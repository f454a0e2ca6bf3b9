/*
 * Drives the app's start through Robolectric: each test launches the splash activity, either by
 * the manifest's launcher intent or directly, then inspects the dialog it shows, the preference
 * flag "sp_have_show_privacy_dialog" and the next intent it starts. That flag is the state the
 * steps share: left unset, the privacy dialog appears; set beforehand, the splash goes on without
 * asking. Timed behaviour is checked by idling the looper for 5000 ms and counting dialogs and
 * started intents before and after.
 */
package com.solbedor.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dykjhw.ydbrowser.R;
import com.google.android.material.tabs.TabLayout;
import com.solbedor.browser.activity.MdWebViewActivity;
import com.solbedor.browser.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the launcher activity that the manifest names, the privacy dialog, and the screen it
 * leads to.
 */
public class StartTest extends AppTest {

    @Test
    public void launcherShowsPrivacyDialogThenOpensMainScreen() throws Exception {
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is taken from the launch intent's component, so the test follows
        // whatever the manifest declares as launcher rather than a fixed class.
        Activity splash = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        System.out.println("Started " + splash.getClass().getSimpleName());

        // Right after start, the most recently shown dialog is the privacy dialog.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        System.out.println("Privacy dialog shown; tapping " + text(privacy.findViewById(R.id.tv_ok)));
        tap(privacy.findViewById(R.id.tv_ok));
        // Accepting must store the flag; the second test sets the same flag to reach the path
        // where the dialog is skipped.
        assertTrue(prefs().getBoolean("sp_have_show_privacy_dialog"));

        // The intent the splash started is taken and launched by hand here, so the tabs of the
        // screen it leads to can be read.
        Intent next = nextStarted();
        Activity main = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab's title sits in its custom view under tab_layout_text; joining with ", "
            // gives "搜索, 看点, 我的" for the three expected tabs.
            titles.append(i == 0 ? "" : ", ").append(text(tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_layout_text)));
        }
        System.out.println("Reached " + main.getClass().getSimpleName() + " with tabs: " + titles);
        assertTrue(splash.isFinishing());
        assertEquals("搜索, 看点, 我的", titles.toString());
    }

    @Test
    public void refusingPrivacyClosesAndAnAcceptedOneIsNotAskedAgain() throws Exception {
        Activity splash = start(SplashActivity.class, null);
        // Cancel must close the splash, leave the flag false and start no further screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertTrue(splash.isFinishing());
        assertFalse(prefs().getBoolean("sp_have_show_privacy_dialog"));
        assertNull(nextStarted());

        prefs().putBoolean("sp_have_show_privacy_dialog", true);
        // The count of shown dialogs is compared rather than the latest dialog, because
        // getLatestDialog would still return the one from the first start.
        int dialogs = ShadowDialog.getShownDialogs().size();
        start(SplashActivity.class, null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // With the flag already set, the splash goes straight on to MainActivity.
        assertEquals("com.solbedor.browser.activity.MainActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void privacyLinksOpenTheAgreements() throws Exception {
        start(SplashActivity.class, null);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] titles = {"用户协议", "隐私条款"};
        String[] linkTexts = {"用户协议", "隐私协议"};
        // The two clickable spans are checked in order: the first covers "用户协议" and opens a page
        // with that title, the second covers "隐私协议" but its page is titled "隐私条款".
        for (int i = 0; i < 2; i++) {
            assertEquals(linkTexts[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            Thread.sleep(510);
            links[i].onClick(content);
            // Each click must start MdWebViewActivity, with the page title in the
            // "md_activity_title" extra.
            Intent opened = nextStarted();
            assertEquals(MdWebViewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(titles[i], opened.getStringExtra("md_activity_title"));
        }
    }

    @Test
    public void withoutNetworkTheErrorDialogShowsOnceAndOpensWifiSettings() throws Exception {
        // A null active network makes the app's connectivity check see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        prefs().putBoolean("sp_have_show_privacy_dialog", true);
        start(SplashActivity.class, null);
        Dialog error = ShadowDialog.getLatestDialog();
        // With no network the latest dialog is the error dialog; after 5000 ms the count of shown
        // dialogs is unchanged and nothing has started, so the timed step neither shows it again
        // nor leaves the splash.
        int dialogs = ShadowDialog.getShownDialogs().size();
        idleFor(5000);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(nextStarted());

        // The error dialog's OK button opens the system Wi-Fi settings.
        tap(error.findViewById(R.id.tv_ok));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void theTimeoutOpensNoSecondMainScreenOnceTheSplashIsGone() {
        prefs().putBoolean("sp_have_show_privacy_dialog", true);
        // setup() takes the splash through create, start and resume, after which the main screen
        // has been started exactly once.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(nextStarted());
        // Idling 5000 ms after that must not start the main screen a second time.
        idleFor(5000);
        assertNull(nextStarted());
        // Destroying the splash must also stop its timed jump, so idling again still starts
        // nothing.
        splash.pause().stop().destroy();
        idleFor(5000);
        assertNull(nextStarted());
    }

    @Test
    public void restartOnlyCloses() {
        prefs().putBoolean("sp_have_show_privacy_dialog", true);
        // The "isReStart" extra makes the splash finish at once without starting any screen, even
        // with the flag set.
        Activity splash = start(SplashActivity.class, new Intent().putExtra("isReStart", true));
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
    }
}
