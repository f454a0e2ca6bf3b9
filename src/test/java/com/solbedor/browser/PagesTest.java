/*
 * Checks the 看点 and 我的 pages inside MainActivity. On 看点 it runs the WebView client's URL routing,
 * the fallback when no app can open a link, and the download listener set by
 * BaseActivity.configureWebView. On 我的 it taps each entry and reads the toast or the started
 * intent.
 */
package com.solbedor.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.activity.AboutUsActivity;
import com.solbedor.browser.activity.FeedbackActivity;
import com.solbedor.browser.activity.MainActivity;
import com.solbedor.browser.activity.MdWebViewActivity;

import org.junit.Before;
import org.junit.Test;

/** The 看点 and 我的 pages of the main screen. */
public class PagesTest extends AppTest {

    private MainActivity main;

    @Before
    public void openMain() {
        main = start(MainActivity.class, null);
    }

    @Test
    public void kandianLoadsTheNewsPageAndHandsOtherLinksOn() {
        WebView web = main.findViewById(R.id.webview);
        assertEquals("https://news.portal.example/#/wifinews?channel=yuebrowser&pkg=com.dykjhw.ydbrowser", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A web link returns false so that the WebView loads it itself, and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://news.portal.example/a"));
        assertEquals(null, nextStarted());

        // Set by BaseActivity.configureWebView on API 21 and up.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/x"));
        Intent out = nextStarted();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("weixin://dl/x"), out.getData());

        // Makes Robolectric throw ActivityNotFoundException for an intent that no activity can
        // handle, as happens when the target app is not installed.
        shadowOf(app).checkActivities(true);
        shadowOf(web).setCanGoBack(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/y"));
        // On that failure the client goes back once in the WebView, shows the not-installed toast
        // and still returns true.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals("应用未安装，打开失败", toast());

        // Any download goes to ClickUtils.handleDownload, which queues exactly one DownloadManager
        // request.
        shadowOf(web).getDownloadListener().onDownloadStart("https://a.example/app.apk", "", "", "application/vnd.android.package-archive", 10);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void mineShowsTheVersionAndOpensItsScreens() throws Exception {
        assertEquals("1.0.0", text(main.findViewById(R.id.tv_app_version)));
        // The taps are spaced past the 500 ms gate so that each entry responds.
        tap(main.findViewById(R.id.ll_check_update));
        assertEquals("已经是最新版本", toast());
        tap(main.findViewById(R.id.ll_about_us));
        assertEquals(AboutUsActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(main.findViewById(R.id.ll_feedback));
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(main.findViewById(R.id.ll_useragreement));
        Intent agreement = nextStarted();
        assertEquals(MdWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("md_activity_title"));
        tap(main.findViewById(R.id.ll_priagreement));
        // Both agreement entries open MdWebViewActivity; they differ only in the md_activity_title
        // extra.
        assertEquals("隐私条款", nextStarted().getStringExtra("md_activity_title"));
    }
}
