/*
 * Base screen that captures the activity as its context when created, makes a main-thread handler
 * and clears that handler's queue on destroy, so subclasses get these ready after super.onCreate.
 * configureWebView gives a WebView fixed settings, a chrome client that drives an optional
 * progress bar and claims file-chooser requests, and a download listener that hands each URL to
 * ClickUtils.
 */
package com.solbedor.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.solbedor.browser.toast.ToastUtil;
import com.solbedor.browser.util.ClickUtils;

import java.text.SimpleDateFormat;

/**
 * Base activity holding the context, the activity, a main-thread handler and the day format, plus a
 * toast helper usable from any thread and the shared WebView setup.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();
    protected Context context;
    protected Activity activity;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    protected Handler handler;
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(this);
        // Created after initActivity, so any handler use must come after this onCreate has run.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Both fields end up as the same object; showToast and the download listener read context, so
     * they need this to have run first.
     */
    protected void initActivity(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onClick(View v) {

    }

    protected void showToast(String text) {
        ToastUtil.showToast(context, text);
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks, such as the splash timeout, must not run once the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shared WebView setup; progressBar may be null. The download listener goes on webView.
     */
    public void configureWebView(final WebView webView, final ProgressBar progressBar) {
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);////允许JavaScript执行
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);////启用或禁用DOM cache
        // Every load goes to the network instead of using cached responses.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setAllowFileAccess(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // setAcceptThirdPartyCookies exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            // Keeps https pages from loading http subresources; only applies from API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Makes sure these named bridge objects are not reachable from page scripts.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        Bundle extraSettings = new Bundle();
        extraSettings.putBoolean("require", false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progressBar != null) {
                    // At 100 the bar is hidden; any lower value, for example 40, shows it and sets
                    // it to 40, so a later load brings it back.
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(progress);
                    }
                }
            }


            /**
             * 拦截网页的文件选择，不做处理
             */
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the request was taken up here.
                return true;
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Only the URL is passed on; the user agent, disposition, MIME type and length are
                // not used.
                ClickUtils.handleDownload(context, url);
            }
        });
    }

}
