/*
 * Builds the "mine" page: it inflates its layout, fills the version label from the app's version
 * name, and routes taps on five rows through one onClick. Each row shows a toast, opens an in-app
 * activity, or opens an agreement page in MdWebViewActivity.
 */
package com.solbedor.browser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.activity.AboutUsActivity;
import com.solbedor.browser.activity.FeedbackActivity;
import com.solbedor.browser.activity.MdWebViewActivity;
import com.solbedor.browser.util.AppInfoUtils;
import com.solbedor.browser.util.ClickUtils;

public class MineFragment extends BaseFragment {

    private TextView versionText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void initData() {
    }

    private void initViews(View view) {
        versionText = view.findViewById(R.id.tv_app_version);
        versionText.setText(AppInfoUtils.getVersionName(appContext));
        view.findViewById(R.id.ll_about_us).setOnClickListener(this);
        view.findViewById(R.id.ll_check_update).setOnClickListener(this);
        view.findViewById(R.id.ll_feedback).setOnClickListener(this);
        view.findViewById(R.id.ll_useragreement).setOnClickListener(this);
        view.findViewById(R.id.ll_priagreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils reports as too fast are dropped before any dispatch.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Only the about-us and feedback branches assign this; every other branch returns first,
        // so startActivity below never gets null.
        Intent intent = null;

        int vid = view.getId();
        if (vid == R.id.ll_check_update) {
            showToast("已经是最新版本");
            return;
        } else if (vid == R.id.ll_about_us) {
            intent = new Intent(activity, AboutUsActivity.class);
        } else if (vid == R.id.ll_feedback) {
            intent = new Intent(activity, FeedbackActivity.class);
        } else if (vid == R.id.ll_useragreement) {
            // The title and URL go through the activity's static start helper, and the return
            // skips the shared startActivity.
            MdWebViewActivity.start(activity, "用户协议", "https://out.agreement.example/quick-app-h5/commonUser.html" +
                    "?appName=耀动浏览器&company=示例数码工作室");
            return;
        } else if (vid == R.id.ll_priagreement) {
            MdWebViewActivity.start(activity, "隐私条款", "https://out.agreement.example/quick-app-h5/commonPrivate.html" + "?appName=耀动浏览器&company=示例数码工作室");
            return;
        } else {
            // Ids without a branch are ignored.
            return;
        }
        startActivity(intent);
    }
}
