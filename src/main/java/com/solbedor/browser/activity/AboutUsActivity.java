/*
 * Shows the about screen. onCreate inflates the layout, initViews binds the title bar, the two
 * info labels and two clickable rows, and showAppInfo fills the labels with the app name and
 * version read through AppInfoUtils. Tapping a row opens MdWebViewActivity with a fixed title and
 * page address.
 */
package com.solbedor.browser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.util.AppInfoUtils;
import com.solbedor.browser.util.ClickUtils;
import com.solbedor.browser.views.MyTitleBar;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private TextView appNameView;
    private TextView appVersionView;
    private MyTitleBar titleBar;

    /**
     * 显示应用名称和版本
     */
    private void showAppInfo() {
        // Must run after initViews, because both labels are null until findViewById has bound
        // them.
        appNameView.setText(AppInfoUtils.getAppName(context));
        appVersionView.setText(AppInfoUtils.getVersionName(context));
    }

    protected void initViews() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitleText("关于我们");
        appNameView = findViewById(R.id.tv_app_name);
        appVersionView = findViewById(R.id.tv_app_version);
        // The activity itself is the click listener for both rows, and onClick picks the page by
        // view id.
        findViewById(R.id.rl_user_arguement).setOnClickListener(this);
        findViewById(R.id.rl_privacy_policies).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils reports as too fast are dropped, so one tap opens one page.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.rl_user_arguement:
                MdWebViewActivity.start(activity, "用户协议", "https://h5.example/quick-app-h5/" +
                        "commonUser.html?appName=耀动浏览器&company=示例企业");
                break;
            case R.id.rl_privacy_policies:
                MdWebViewActivity.start(activity, "隐私条款", "https://h5.example/quick-app-h5/" +
                        "commonPrivate.html?appName=耀动浏览器&company=示例企业");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initViews();
        showAppInfo();
    }
}
