/*
 * Shows one web page whose title and address arrive as intent extras set by the static start
 * helper. initViews configures the WebView through configureWebView and registers this activity as
 * a JavaScript object named fengzhuan. Its WebViewClient records the current URL and hands links
 * that do not start with http to other apps. Page scripts can ask for the stored sp_app_token,
 * returned only while the current page shares scheme and host with the first page. They can also
 * ask for a QR code dialog, or for a QR bitmap passed to ImageSaver.
 */
package com.solbedor.browser.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.MyApplication;
import com.solbedor.browser.util.ImageSaver;
import com.solbedor.browser.util.LogUtil;
import com.solbedor.browser.util.PreferencesUtil;
import com.solbedor.browser.util.QrCodeUtil;
import com.solbedor.browser.views.dialog.QrCodeDialog;

/**
 * 用户协议/隐私条款等网页
 */
public class MdWebViewActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleView;
    private WebView webView;
    private ProgressBar progressBar;
    private String title;
    private String pageUrl;
    /**
     * Written on the UI thread by onPageStarted and read by JavaScript bridge calls, which run on
     * a separate thread. volatile makes the latest write visible there.
     */
    private volatile String currentUrl;

    /**
     * Static launcher. It puts title and url under the keys that loadContent reads, and the
     * caller's activity starts the screen.
     */
    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, MdWebViewActivity.class);
        intent.putExtra("md_activity_title", title);
        intent.putExtra("md_activity_url", url);
        activity.startActivity(intent);
    }

    private void loadContent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("md_activity_title");
        pageUrl = intent.getStringExtra("md_activity_url");
        Log.e("hyw", "mPageUrl:" + pageUrl);
        webView.loadUrl(pageUrl);
        titleView.setText(title);
    }

    @SuppressLint("JavascriptInterface")
    private void initViews() {
        backLayout = findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webview);
        configureWebView(webView, progressBar);
        // Each public @JavascriptInterface method of this activity becomes callable from page
        // scripts as fengzhuan.<name>.
        webView.addJavascriptInterface(this, "fengzhuan");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded at the start of each load, so getDeviceToken checks the origin of the
                // page now showing.
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logInfo(TAG, "shouldOverrideUrlLoading:" + url);
                // Any URL not starting with http is sent as an ACTION_VIEW intent in a new task;
                // https passes the test too. If no app takes it, the exception is logged and the
                // page stays. Both branches return true, so the WebView never navigates on its
                // own, and http(s) links are loaded explicitly with loadUrl.
                if (!url.startsWith("http")) {//非http链接，尝试通过DeepLink唤醒
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.logError("hyw", "cpa deeplink startActivity Exception:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

        });
    }

    /**
     * 供网页JS获取DeviceToken
     */
    @JavascriptInterface
    public String getDeviceToken() {
        LogUtil.logInfo(TAG, "getDeviceToken");
        // Returns null unless both URLs are set and share host and scheme. For example, a current
        // page on the same host over http, while pageUrl is https, gets null.
        if (!isSameOrigin(currentUrl, pageUrl)) {
            return null;
        }
        return PreferencesUtil.getInstance(MyApplication.instance).getString("sp_app_token");
    }

    private static boolean isSameOrigin(String url, String baseUrl) {
        if (url == null || baseUrl == null) return false;
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        // Host and scheme are compared ignoring case. Port and path are not checked, so two pages
        // on one host with different ports match.
        return uri.getHost() != null && uri.getHost().equalsIgnoreCase(base.getHost())
                && uri.getScheme() != null && uri.getScheme().equalsIgnoreCase(base.getScheme());
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first, and the activity closes only at its start.
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md_web_view);
        initViews();
        loadContent();
    }

    @JavascriptInterface
    public void shareQRcode(String url) {
        // Bridge calls arrive off the UI thread, so the dialog is built and shown inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    QrCodeDialog qrCodeDialog = new QrCodeDialog(activity, url);
                    qrCodeDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error_tag", TAG + " shareQRcode Exception:" + e.getMessage());
                }
            }
        });
        LogUtil.logInfo(TAG, "shareQRcode:" + url);
    }

    @JavascriptInterface
    public void shareWeChat(String url) {
        LogUtil.logInfo(TAG, "shareWeChat:" + url);
        // QR generation and saving run on a new thread, so the bridge call returns at once. The
        // 400x400 bitmap is saved with mode 0, and the next method does the same with mode 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = QrCodeUtil.createQrCode(url, 400, 400);
                    ImageSaver.saveBitmap(context, bitmap, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error_tag", TAG + " shareWeChat Exception:" + e.getMessage());
                }
            }
        }).start();
    }

    @JavascriptInterface
    public void shareWeChatMoment(String url) {
        LogUtil.logInfo(TAG, "shareWeChatMoment:" + url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = QrCodeUtil.createQrCode(url, 400, 400);
                    ImageSaver.saveBitmap(context, bitmap, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error_tag", TAG + " shareWeChatMoment Exception:" + e.getMessage());
                }
            }
        }).start();
    }
}
