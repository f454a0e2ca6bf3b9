/*
 * Hosts the main tabbed screen. onCreate shuffles the interstitial id list, builds the ViewPager
 * with TabPagerAdapter and its TabLayout, runs the daily-launch and delayed startup work, turns
 * Wi-Fi on if it is off, and logs the first ad id. Page selection records currentPage, steps
 * through the shuffled ids and swaps the center button's icon. The center button and an intent
 * with TASK=true both select tab 1. Back presses go first to the WebFragment while tab 1 is shown,
 * and otherwise open the exit dialog made in initDelayedTasks.
 */
package com.solbedor.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dykjhw.ydbrowser.R;
import com.google.android.material.tabs.TabLayout;
import com.solbedor.browser.MyApplication;
import com.solbedor.browser.adapter.TabPagerAdapter;
import com.solbedor.browser.config.AppConfigStore;
import com.solbedor.browser.callback.HttpCallback;
import com.solbedor.browser.fragment.WebFragment;
import com.solbedor.browser.toast.ToastUtil;
import com.solbedor.browser.util.ClickUtils;
import com.solbedor.browser.util.HttpUtil;
import com.solbedor.browser.util.LogUtil;
import com.solbedor.browser.util.PreferencesUtil;
import com.solbedor.browser.views.dialog.AppExitDialog;
import com.solbedor.browser.views.dialog.BaseDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 主页中心页
 */
public class MainActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;
    private Activity hostActivity;
    private AppExitDialog exitDialog;
    private int currentPage;
    private TextView centerButton;
    /**
     * Arrays.asList gives a fixed-size list that Collections.shuffle can still reorder in place.
     * adIndex walks it and wraps to 0.
     */
    List<String> adIds = Arrays.asList("963383006", "963383048", "963383074");
    private int adIndex = 0;
    /**
     * Static, so the value from the latest onNewIntent is shared by every instance of this
     * activity.
     */
    public static boolean fromTask;

    private void initDelayedTasks() {
        // Compares today's formatted date with the stored one. On the first launch of a day, it
        // shows the process name as a toast, stores the date and resets sp_red_bag_task_num to 0.
        String lastLaunchDate = dateFormat.format(new Date());
        String spLastLaunchDate = PreferencesUtil.getInstance(context).getString("sp_last_launch_date");
        if (!lastLaunchDate.equals(spLastLaunchDate)) {//每天首次打开app
            ToastUtil.showToast(context, MyApplication.processName);
            PreferencesUtil.getInstance(context).putString("sp_last_launch_date", lastLaunchDate);
            PreferencesUtil.getInstance(context).putInt("sp_red_bag_task_num", 0);

        }
        PreferencesUtil.getInstance(context).getBooleanOrDefault("sp_test_service_customer", false);

        // Cancel finishes the activity, and onConfirm is empty.
        exitDialog = new AppExitDialog(hostActivity, new BaseDialog.ButtonListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        // One-shot background thread. After 5 seconds (5 * 1000 ms) it sends a request to the
        // address from AppConfigStore.getUrlKey and then calls quitSafely, so its looper ends once
        // queued work is done.
        HandlerThread thread = new HandlerThread("test");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                HttpUtil.request(AppConfigStore.getUrlKey(context), new HttpCallback() {
                });
                thread.quitSafely();

            }
        }, 5 * 1000);

    }


    private void initViewPager() {

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.sliding_tabs);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), context);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to 4 pages on each side of the current one attached, so tab fragments are not
        // destroyed when swiped away.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabRippleColor(ColorStateList.valueOf(context.getResources().getColor(R.color.md_white)));
        // Custom tab views are set after setupWithViewPager, because that call rebuilds the tabs
        // from the adapter.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(pagerAdapter.createTabView(i));
        }
        centerButton = findViewById(R.id.tv_center);
        centerButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                currentPage = position;
                Log.e("hyw", "onPageSelected:" + position);
                // Wraps before reading. With 3 ids, onCreate already used index 0, so selections
                // read 1, then 2, then wrap to 0, then 1, and so on.
                if (adIndex >= adIds.size()) {
                    adIndex = 0;
                }
                loadInterstitial(adIds.get(adIndex++));
                // Only position 1 gets the selected Wi-Fi icon, and every other page shows the
                // unselected one.
                Drawable drawable = position != 1 ? getResources().getDrawable(R.drawable.wifi_unselected) : getResources().getDrawable(R.drawable.wifi_selected);
                centerButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private void loadInterstitial(String adId) {

        Log.e("hyw", "loadInsert:" + adId);
    }

    /**
     * 开启wifi
     */
    public void enableWifi() {
        // Uses the application context for WifiManager, and setWifiEnabled is called only when
        // Wi-Fi is off.
        WifiManager wManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (!wManager.isWifiEnabled()) {
            wManager.setWifiEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        WebFragment fragment = pagerAdapter.getWebFragment();
        // The fragment gets the press only while tab 1 is current. If it returns false, or another
        // tab is shown, the exit dialog opens.
        if (fragment != null && currentPage == 1) {
            boolean handled = fragment.handleBackPress();
            if (handled) {
                return;
            }
        }
        exitDialog.show();
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.tv_center) {
            Drawable drawable = getResources().getDrawable(R.drawable.wifi_selected);
            centerButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            // Selecting tab 1 moves the linked ViewPager there, which fires onPageSelected and
            // logs the next interstitial id if that page was not already current.
            tabLayout.getTabAt(1).select();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logInfo("hyw6", "MainActivity onCreate:");
        setContentView(R.layout.activity_main);
        hostActivity = this;
        initActivity(this);
        Collections.shuffle(adIds);
        initViewPager();
        initDelayedTasks();
        PreferencesUtil.getInstance(context).getBooleanOrDefault("sp_test_service_customer", false);
        enableWifi();
        // Uses index 0 of the shuffled list and leaves adIndex at 1 for the first page change.
        loadInterstitial(adIds.get(adIndex++));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fromTask = intent.getBooleanExtra("TASK", false);
        Log.e("hyw3", "onNewIntent:" + fromTask);
        // performClick goes through onClick, so it is ignored if ClickUtils reports a fast click.
        if (fromTask)
            centerButton.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logInfo("hyw6", "MainActivity onResume:");

    }

}
