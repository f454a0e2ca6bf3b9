/*
 * Entry screen. On first run it shows a privacy dialog: confirm stores sp_have_show_privacy_dialog
 * and starts init, while cancel finishes the screen. Later runs start init at once. Init calls
 * MyApplication.instance.init, posts a 5-second fallback to goToNext, then calls goToNext
 * immediately. goToNext finishes at once for an isReStart intent; otherwise it opens MainActivity
 * when the network is available, or shows a network error dialog once when it is not.
 */
package com.solbedor.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.MyApplication;
import com.solbedor.browser.util.NetworkUtils;
import com.solbedor.browser.util.PreferencesUtil;
import com.solbedor.browser.views.dialog.BaseDialog;
import com.solbedor.browser.views.dialog.NetworkErrorDialog;
import com.solbedor.browser.views.dialog.PrivacyDialog;

/**
 * 开屏入口
 */
public class SplashActivity extends BaseActivity {
    /**
     * When true, onResume clears every pending callback on handler and calls goToNext directly.
     */
    private boolean resumePending;
    private boolean timeoutFired;
    /**
     * Set on each offline pass, so the network error dialog shows only once even when the timeout
     * calls goToNext a second time.
     */
    private boolean hasNavigated;

    private void startInit() {
        startApp();
    }

    private void goToNext() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("isReStart", false)) {
            finish();
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            startActivity(new Intent(activity, MainActivity.class));
            this.finish();
        } else {
            if (!hasNavigated) {
                NetworkErrorDialog errorDialog = new NetworkErrorDialog(activity, null);
                errorDialog.show();
            }
            hasNavigated = true;
        }
    }

    private void initApp() {
        Log.e("hyw", "MyApplication.instance.initUserLogin");
        MyApplication.instance.init();

        FrameLayout splashContainer = findViewById(R.id.splash_container);
        Runnable overTimeRunnable = new Runnable() {
            public void run() {
                // 超时后进入下一页
                if (!timeoutFired && !isFinishing()) {
                    goToNext();
                }
            }
        };
        // Fallback call to goToNext after 5 seconds (5 * 1000 ms), skipped once the splash is
        // finishing; proceed below also calls it right away.
        handler.postDelayed(overTimeRunnable, 5 * 1000);
        ImageView ivRound = findViewById(R.id.rl_bottom);
        proceed();

    }

    private void startApp() {
        initApp();
    }

    private void proceed() {
        goToNext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Log.i("SplashActivity", "onCreate: ");
        RelativeLayout root = findViewById(R.id.rl_root);
        if (!PreferencesUtil.getInstance(context).getBoolean("sp_have_show_privacy_dialog")) {
            PrivacyDialog customPrivacyDialog = new PrivacyDialog(activity, new BaseDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    PreferencesUtil.getInstance(context).putBoolean("sp_have_show_privacy_dialog", true);
                    startInit();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            customPrivacyDialog.show();
        } else {
            startInit();
        }
    }

    @Override
    protected void onResume() {
        if (this.resumePending) {
            // Passing null drops everything queued on handler, including the 5-second fallback,
            // before navigating.
            handler.removeCallbacksAndMessages(null);
            goToNext();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
