/*
 * Drives MainActivity's tab strip, centre button, new-intent handling, daily launch bookkeeping,
 * Wi-Fi switch and back handling. The centre button and page 1 stay in step: selecting either
 * shows the selected Wi-Fi icon, and leaving page 1 swaps the icon back. Back depends on both the
 * current page and the web history.
 */
package com.solbedor.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dykjhw.ydbrowser.R;
import com.google.android.material.tabs.TabLayout;
import com.solbedor.browser.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The main screen: tabs, centre button, daily reset, Wi-Fi and back. */
public class MainActivityTest extends AppTest {

    private Drawable.ConstantState icon(TextView view) {
        // Index 1 is the top compound drawable. Constant states are compared because each
        // getDrawable call returns a new Drawable object, while drawables from the same resource
        // share their state.
        return view.getCompoundDrawables()[1].getConstantState();
    }

    @Test
    public void centreButtonAndTaskIntentSelectKandian() throws Exception {
        // The controller is kept so that a new intent can later be delivered to the running
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        ViewPager pager = main.findViewById(R.id.viewpager);
        TextView centre = main.findViewById(R.id.tv_center);
        Drawable.ConstantState selected = main.getResources().getDrawable(R.drawable.wifi_selected).getConstantState();
        assertEquals(3, tabs.getTabCount());
        assertEquals(0, pager.getCurrentItem());

        // The centre button selects page 1 and shows the selected icon.
        tap(centre);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, icon(centre));

        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(main.getResources().getDrawable(R.drawable.wifi_unselected).getConstantState(), icon(centre));
        // Waits out the 500 ms window opened by the earlier tap before the next action.
        Thread.sleep(510);
        // The TASK extra alone brings the pager back from page 2 to page 1.
        controller.newIntent(new Intent().putExtra("TASK", true));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, icon(centre));
    }

    @Test
    public void firstLaunchOfTheDayStoresTheDateAndResetsTheRedBagCount() {
        // A past date and a nonzero count are stored first so that both can be seen to reset on
        // the first launch of a new day.
        prefs().putString("sp_last_launch_date", "2000-01-01");
        prefs().putInt("sp_red_bag_task_num", 5);
        start(MainActivity.class, null);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), prefs().getString("sp_last_launch_date"));
        // Read straight from the sp_name file with default -1, so a missing key cannot pass as 0.
        assertEquals(0, app.getSharedPreferences("sp_name", Context.MODE_PRIVATE).getInt("sp_red_bag_task_num", -1));

        // A second launch on the same day leaves the count as it was set.
        prefs().putInt("sp_red_bag_task_num", 3);
        start(MainActivity.class, null);
        assertEquals(3, app.getSharedPreferences("sp_name", Context.MODE_PRIVATE).getInt("sp_red_bag_task_num", -1));
    }

    @Test
    public void switchesWifiOn() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        start(MainActivity.class, null);
        // Starting the screen turns Wi-Fi on when it is off.
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void backGoesBackInKandianElseAsksBeforeClosing() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        WebView web = main.findViewById(R.id.webview);
        shadowOf(web).setCanGoBack(true);
        tap(main.findViewById(R.id.tv_center));
        main.onBackPressed();
        // On page 1 with web history, back calls goBack once and opens no dialog.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(web).setCanGoBack(false);
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        tap(exit.findViewById(R.id.tv_ok));
        // tv_ok closes the exit dialog and keeps the activity running.
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        // Off the 看点 page the web history is not consulted.
        shadowOf(web).setCanGoBack(true);
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(0).select();
        main.onBackPressed();
        // goBack is still at one: on page 0 the web history is ignored and the same dialog
        // instance shows again.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(exit.isShowing());
        tap(exit.findViewById(R.id.tv_cancel));
        // tv_cancel is the button that finishes the activity.
        assertTrue(main.isFinishing());
    }
}
