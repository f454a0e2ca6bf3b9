/*
 * Shows web pages in a WebView, starting with a search-results page built from the intent's "word"
 * extra or, if that is empty, the page in its "url" extra. Each URL passed to
 * shouldOverrideUrlLoading cancels pending handler work and schedules a one-second-delayed append
 * of the WebView's current title and URL to the list stored under "SP_HISTORY". A back press sets
 * skipNextRecord so that the next such append is dropped. Click handlers cover back, forward, a
 * slide-in menu with a mask, bookmarking to "SP_BOOKMARK", sharing and a screenshot saved on a
 * worker thread. The handler only exists after loadInitialPage, which onCreate runs right after
 * initViews.
 */
package com.solbedor.browser.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.model.BookmarkItem;
import com.solbedor.browser.util.ClickUtils;
import com.solbedor.browser.util.LogUtil;
import com.solbedor.browser.util.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    //出现更多菜单
    private LinearLayout moreMenu;
    //遮盖
    private View moreMask;
    // application context.全局唯一的application context
    private Context appContext;
    /**
     * pageTitle and pageUrl are only updated in shouldOverrideUrlLoading and only read by the
     * share action, so they stay "" until the first link is handled.
     */
    private String pageTitle = "";
    private String pageUrl = "";
    /**
     * Set by onBackPressed, and cleared either by the next delayed history write or by a reset
     * posted one second later.
     */
    private boolean skipNextRecord;
    /**
     * Holds both the delayed history write and the back-press reset, so one
     * removeCallbacksAndMessages(null) cancels both.
     */
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // 获得application context
        appContext = getApplicationContext();
        initViews();
        // Must come after initViews because it loads into webView, and it creates the handler that
        // the WebViewClient uses.
        loadInitialPage();
    }

    @SuppressLint("JavascriptInterface")
    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webview);
        configureWebView(webView, progressBar);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.logError("hyw", "shouldOverrideUrlLoading view:" + request.getUrl());
                // Passes the request's URL to the string overload, so both callback versions run
                // the same history and scheme logic.
                return this.shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                Log.e("hyw", "shouldOverrideUrlLoading:" + url);
                Log.e("hyw", "shouldOverrideUrlLoading getTitle:" + view.getTitle());
                //1s后加此
                handler.removeCallbacksAndMessages(null);
                // Removing everything first leaves only the last of several navigations within a
                // second to be recorded, and it also cancels any pending reset of skipNextRecord.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If a back press left the flag set, this write is dropped and the flag is
                        // cleared, so only one write is skipped.
                        if (skipNextRecord) {
                            skipNextRecord = false;
                            return;
                        }
                        // Read-modify-write of the whole stored list with no duplicate check, so
                        // revisiting a page appends another entry.
                        ArrayList<BookmarkItem> bookmarkItems = PreferencesUtil.
                                getInstance(appContext).getObject("SP_HISTORY", ArrayList.class);
                        if (bookmarkItems == null) {
                            bookmarkItems = new ArrayList<>();
                        }
                        // Reads webView's title and URL when the runnable runs, a second later,
                        // rather than the url argument, so it records whatever page is showing at
                        // that point.
                        bookmarkItems.add(new BookmarkItem(webView.getTitle(), webView.getUrl()));
                        Log.e("hyw", "mWebView.getUrl():" + webView.getUrl());
                        PreferencesUtil.getInstance(appContext).putObject("SP_HISTORY", bookmarkItems);
                    }
                }, 1000);
                // The title is read before the requested URL loads, so it can still be the
                // previous page's title; an empty title keeps the older value.
                pageUrl = url;
                if (!TextUtils.isEmpty(view.getTitle())) {
                    pageTitle = view.getTitle();
                }

                // 非 http 协议暂不支持跳转
                if (!url.startsWith("http")) {
                    // Anything not starting with "http" (https also matches) only shows a toast;
                    // returning true keeps the WebView from loading it.
                    try {
                        showToast("\u6682\u4e0d\u652f\u6301\u8df3\u8f6c");
                        return true;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        webView.goBack();
                        showToast("\u5e94\u7528\u672a\u5b89\u88c5\uff0c\u6253\u5f00\u5931\u8d25");
                    }
                    return true;
                }

                // Every http(s) URL is left for the WebView itself to load.
                return false;
            }
        });


        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.iv_home).setOnClickListener(this);
        findViewById(R.id.iv_refresh).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.tv_bookmarks).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_screenshot).setOnClickListener(this);

        moreMenu = findViewById(R.id.ll_more);
        moreMask = findViewById(R.id.view_trans_bg);
        moreMask.setOnClickListener(this);
    }

    private void loadInitialPage() {
        // A non-empty "word" extra takes precedence, and the "url" extra is only read when "word"
        // is missing or empty.
        String key = getIntent().getStringExtra("word");
        if (TextUtils.isEmpty(key)) {
            String url = getIntent().getStringExtra("url");
            webView.loadUrl(url);
        } else {
            //用搜索词打开搜索结果页
            String url = "https://m.so.com/s?&srcg=cs_huawei_4&nav=1&src=home&q=" + Uri.encode(key) + "&hwscene=1";
            // Uri.encode percent-escapes the term, for example "a b&c" becomes "a%20b%26c", so it
            // cannot add query parameters.
            webView.loadUrl(url);
        }

        // Runs on every refresh as well, keeping the first handler so its pending history write
        // can still be cancelled; it is bound to the main thread's looper.
        if (handler == null) handler = new Handler();
    }


    // 截屏
    private void captureScreen() {
        // The decor view covers the whole window, so an open more menu and its mask appear in the
        // capture.
        View cv = this.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bmp);
        cv.draw(canvas); //渲染该画布
        // The file name is the current time in milliseconds plus ".jpg", so captures taken in
        // separate milliseconds don't overwrite each other.
        saveBitmap(System.currentTimeMillis() + ".jpg", bmp, this);
    }

    /**
     * Returns at once; compressing and writing happen on a new thread, and showToast is called
     * from that thread.
     */
    void saveBitmap(final String pictureName, final Bitmap bitmap, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 保存图片到 picture 目录
                String appDir = ContextCompat.getExternalFilesDirs(context, null)[0].getAbsolutePath();
                // Screenshots go into a "picture" subfolder of the first directory returned by
                // ContextCompat.getExternalFilesDirs.
                String filePath = appDir + File.separator + "picture";
                Log.d("Save Bitmap", "Save Path=" + filePath);

                File nomedia = new File(filePath);
                if (!nomedia.exists()) {
                    // Creates missing parent folders as well; its result is not checked, and a
                    // failure only surfaces when the stream below is opened.
                    nomedia.mkdirs();
                }
                File file = new File(filePath, pictureName);
                // Try-with-resources closes the stream on success and on failure; errors are only
                // printed, so no toast appears when saving fails.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // JPEG quality 80 on the 0–100 scale trades some detail for smaller files.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.flush();
                    showToast("\u56fe\u7247\u5df2\u4fdd\u5b58\u81f3\uff1a" + file.getPath());
                    Log.d("Save Bitmap", "The picture is save to your phone!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Logged just after the thread starts, usually before the file has been written.
        Log.d("Save Bitmap", "Ready to save picture");
    }

    /**
     * 返回键：网页可后退时后退，否则退出页面
     */
    @Override
    public void onBackPressed() {
        // Page history is used up first; the activity closes only when the WebView has nothing to
        // go back to.
        if (webView.canGoBack()) {
            webView.goBack();
            // Marks the next delayed history write to be skipped; the mark lapses after a second
            // unless a navigation has replaced this callback by then.
            skipNextRecord = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    skipNextRecord = false;
                }
            }, 1000);
            return;
        }

        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_left:
                // Reuses onBackPressed, so this button also sets the skip flag and can close the
                // activity.
                onBackPressed();
                break;
            case R.id.iv_right:
                webView.goForward();
                break;
            case R.id.iv_more:
                // The mask shown alongside the menu is the view whose click (view_trans_bg) hides
                // both again.
                Animation showAnim = AnimationUtils.makeInChildBottomAnimation(this);
                moreMenu.startAnimation(showAnim);
                moreMask.setVisibility(View.VISIBLE);
                moreMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_home:
                // Finishing returns to whatever screen started this activity.
                this.finish();
                break;
            case R.id.iv_refresh:
                // Reloads the intent's word or URL, not the current page.
                loadInitialPage();
                break;
            case R.id.view_trans_bg:
                Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_down);
                moreMenu.startAnimation(hideAnim);
                moreMenu.setVisibility(View.GONE);
                moreMask.setVisibility(View.GONE);
                break;
            case R.id.tv_add:
                // Same read-append-write pattern as history, under "SP_BOOKMARK"; tapping twice
                // stores the page twice.
                ArrayList<BookmarkItem> bookmarkItems = PreferencesUtil.
                        getInstance(appContext).getObject("SP_BOOKMARK", ArrayList.class);
                if (bookmarkItems == null) {
                    bookmarkItems = new ArrayList<>();
                }
                bookmarkItems.add(new BookmarkItem(webView.getTitle(), webView.getUrl()));
                PreferencesUtil.getInstance(appContext).putObject("SP_BOOKMARK", bookmarkItems);
                showToast("\u5df2\u4fdd\u5b58\u81f3\u4e66\u7b7e");

                break;
            case R.id.tv_bookmarks:
                intent = new Intent(this, BookmarkActivity.class);
                // Passes the storage key of the bookmark list as "pageType".
                intent.putExtra("pageType", "SP_BOOKMARK");
                startActivity(intent);
                break;
            case R.id.tv_share:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Shares pageUrl, the last URL seen in shouldOverrideUrlLoading, not
                // webView.getUrl(); pageTitle becomes the chooser's title.
                intent.putExtra(Intent.EXTRA_TEXT, pageUrl);
                intent = Intent.createChooser(intent, pageTitle);
                startActivity(intent);
                break;
            case R.id.tv_screenshot:
                captureScreen();
                break;

        }
    }

}
