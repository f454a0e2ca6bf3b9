/*
 * Hosts a WebView that loads a fixed news portal page on creation, with a progress bar following
 * load progress. initViews calls setupWebView for settings, the chrome client and the download
 * listener, then installs a WebViewClient that hands non-http links to other apps. The hosting
 * screen can call handleBackPress to step back through the WebView's history before leaving.
 */
package com.solbedor.browser.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.util.ClickUtils;
import com.solbedor.browser.util.LogUtil;

public class WebFragment extends BaseFragment {
    public static WebFragment newInstance() {
        return new WebFragment();
    }

    private View rootView;
    private ProgressBar progressBar;
    private WebView webView;

    @SuppressLint("JavascriptInterface")
    private void initViews(View view) {
        // 获取进度条和WebView
        progressBar = view.findViewById(R.id.progressBar);
        webView = view.findViewById(R.id.webview);
        setupWebView(webView, progressBar);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.logError("browser", "shouldOverrideUrlLoading view:" + request.getUrl());
                // The request-based overload forwards to the string overload, so both paths share
                // one rule.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("browser", "shouldOverrideUrlLoading:" + url);
                // The "http" prefix also matches https. Other schemes go to the system as
                // ACTION_VIEW, and returning true stops the WebView from trying to load them
                // itself.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        webView.goBack();
                        showToast("应用未安装，打开失败");
                        return true;
                    }
                }
                // Returning false lets the WebView load http and https links itself.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        initViews(rootView);
        loadHomePage();
        return rootView;
    }

    /**
     * 加载首页.
     */
    private void loadHomePage() {
        // The package name is appended as the pkg query parameter; getContext is not null while
        // onCreateView runs.
        String url = "https://news.portal.example/#/wifinews?channel=yuebrowser&pkg=" + getContext().getPackageName();
        webView.loadUrl(url);
    }

    public void setupWebView(WebView webView, final ProgressBar progressBar) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Both calls below exist only from API 21, hence the check; MIXED_CONTENT_NEVER_ALLOW
        // blocks http subresources on https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // setting hack
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        Bundle metaData = new Bundle();
        metaData.putBoolean("require", false);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (progressBar != null) {
                    // At 100 the bar is hidden; any lower value shows it again, so a later page
                    // load brings it back.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> uploadMsg,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                return true;
            }
        });
        // 下载监听设置在本页面的 WebView 字段上
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Only the URL is passed on to ClickUtils.handleDownload; the other download
                // details are not used.
                ClickUtils.handleDownload(activity, url);
            }
        });
    }

    /**
     * Returns true when the press was used to go back one page; false means the WebView has no
     * earlier page and the caller should handle back itself.
     */
    public boolean handleBackPress() {
        boolean canGoBack = webView.canGoBack();
        if (canGoBack) {
            webView.goBack();
        }
        return canGoBack;
    }
}
