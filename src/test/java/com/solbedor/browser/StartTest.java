package com.solbedor.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.dykjhw.ydbrowser.R;
import com.google.android.material.tabs.TabLayout;
import com.solbedor.browser.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the launcher activity that the manifest names, the privacy dialog confirmed as a user
 * would, and the main screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsPrivacyDialogThenOpensMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName());

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        System.out.println("Privacy dialog shown; tapping " + Ui.text(privacy.findViewById(R.id.tv_ok)));
        privacy.findViewById(R.id.tv_ok).performClick();
        assertTrue(PreferencesUtil.getInstance(app).getBoolean("sp_have_show_privacy_dialog"));

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : ", ").append(Ui.text(tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_layout_text)));
        }
        System.out.println("Reached " + main.getClass().getSimpleName() + " with tabs: " + titles);
        assertTrue(splash.isFinishing());
        assertEquals("搜索, 看点, 我的", titles.toString());
    }
}
