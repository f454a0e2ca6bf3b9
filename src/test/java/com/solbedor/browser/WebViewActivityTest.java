/*
 * Drives the browser screen: each test opens WebViewActivity with a "word" or "url" extra, then
 * replays web events through the clients and listeners the activity registered on the shadow
 * WebView, and checks what the screen does. Results are read from the shadow's loaded URLs and
 * call counts, the progress bar and menu views, the next started intent, the last toast, and
 * preference lists that stored() reads back as BookmarkItem lists. open() replaces both fields, so
 * client() and web always act on the screen opened last.
 */
package com.solbedor.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dykjhw.ydbrowser.R;
import com.google.gson.reflect.TypeToken;
import com.solbedor.browser.activity.BookmarkActivity;
import com.solbedor.browser.activity.WebViewActivity;
import com.solbedor.browser.model.BookmarkItem;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/** The browser screen. */
public class WebViewActivityTest extends AppTest {

    /**
     * Screen opened last by open(); web is its WebView, found by id.
     */
    private WebViewActivity browser;
    private WebView web;

    private void open(Intent intent) {
        browser = start(WebViewActivity.class, intent);
        web = browser.findViewById(R.id.webview);
    }

    /**
     * The client the activity set on the WebView, so tests can feed it link loads as the page
     * would.
     */
    private WebViewClient client() {
        return shadowOf(web).getWebViewClient();
    }

    /**
     * Reads a preference key back as a list of BookmarkItem; it is null while nothing has been
     * written under the key, which the history test checks.
     */
    private ArrayList<BookmarkItem> stored(String key) {
        return prefs().getObject(key, new TypeToken<ArrayList<BookmarkItem>>() { }.getType());
    }

    @Test
    public void loadsTheWordOrUrlAndDrivesTheToolbar() {
        open(new Intent().putExtra("word", "a b&c"));
        // A "word" extra becomes a search URL with the text percent-encoded: the space turns into
        // %20 and & into %26, so "a b&c" gives q=a%20b%26c.
        assertEquals("https://m.so.com/s?&srcg=cs_huawei_4&nav=1&src=home&q=a%20b%26c&hwscene=1", shadowOf(web).getLastLoadedUrl());
        open(new Intent().putExtra("url", "https://a.example/"));
        assertEquals("https://a.example/", shadowOf(web).getLastLoadedUrl());
        // The loaded page may not mix in insecure content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        ProgressBar progress = browser.findViewById(R.id.progressBar);
        // A progress below 100 shows the bar with that value; 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // Two history entries make both back and forward possible, so each toolbar button leads to
        // one call.
        shadowOf(web).pushEntryToHistory("https://a.example/");
        shadowOf(web).pushEntryToHistory("https://b.example/");
        browser.findViewById(R.id.iv_left).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        browser.findViewById(R.id.iv_right).performClick();
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        browser.findViewById(R.id.iv_refresh).performClick();
        assertEquals("https://a.example/", shadowOf(web).getLastLoadedUrl());
        assertFalse(browser.isFinishing());
        // Only the home button closes the screen; back, forward and refresh keep it open.
        browser.findViewById(R.id.iv_home).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void visitedPagesGoToHistoryAfterOneSecondAndBackSkipsOne() {
        open(new Intent().putExtra("url", "https://a.example/"));
        // Returning false lets the WebView load an http link itself.
        assertFalse(client().shouldOverrideUrlLoading(web, "https://a.example/1"));
        client().shouldOverrideUrlLoading(web, "https://a.example/2");
        // Recording is delayed by one second: at 999 ms nothing is stored, at 1000 ms one entry
        // exists, holding the page from the intent, although two links were loaded in that second.
        idleFor(999);
        assertNull(stored("SP_HISTORY"));
        idleFor(1);
        assertEquals(1, stored("SP_HISTORY").size());
        assertEquals("https://a.example/", stored("SP_HISTORY").get(0).url);

        // After a back press the next load is not recorded and history stays at one entry; only
        // the load after that adds a second.
        shadowOf(web).setCanGoBack(true);
        browser.onBackPressed();
        client().shouldOverrideUrlLoading(web, "https://a.example/3");
        idleFor(1000);
        assertEquals(1, stored("SP_HISTORY").size());
        client().shouldOverrideUrlLoading(web, "https://a.example/4");
        idleFor(1000);
        assertEquals(2, stored("SP_HISTORY").size());

        // A tel: link is claimed with true so the WebView does not load it, and a toast says such
        // jumps are not supported.
        assertTrue(client().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("暂不支持跳转", toast());
    }

    /**
     * Native graphics mode lets Robolectric draw and encode real bitmaps for the screenshot step.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void moreMenuBookmarksListsSharesAndTakesScreenshots() throws Exception {
        open(new Intent().putExtra("url", "https://a.example/"));
        View menu = browser.findViewById(R.id.ll_more);
        View mask = browser.findViewById(R.id.view_trans_bg);
        // The more button shows the menu with a mask behind it; tapping the mask hides both.
        browser.findViewById(R.id.iv_more).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, mask.getVisibility());
        mask.performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.GONE, mask.getVisibility());

        // The first add shows the saved toast; adding the same page again still gives a list of
        // two rows, so duplicates are kept.
        browser.findViewById(R.id.tv_add).performClick();
        assertEquals("已保存至书签", toast());
        browser.findViewById(R.id.tv_add).performClick();
        browser.findViewById(R.id.tv_bookmarks).performClick();
        Intent list = nextStarted();
        assertEquals(BookmarkActivity.class.getName(), list.getComponent().getClassName());
        // The list that the browser wrote is read back by the bookmark screen.
        RecyclerView rows = start(BookmarkActivity.class, list).findViewById(R.id.recycle_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("https://a.example/", text(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_url)));

        client().shouldOverrideUrlLoading(web, "https://a.example/page");
        browser.findViewById(R.id.tv_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://a.example/page", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        browser.findViewById(R.id.tv_screenshot).performClick();
        // The screenshot is saved asynchronously: while the latest toast is still the earlier
        // "已保存至书签", which starts with "已", the loop sleeps 50 ms and idles, at most 100 times; the
        // result toast starts with "图" and ends it.
        for (int i = 0; i < 100 && toast().startsWith("已"); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(toast(), toast().startsWith("图片已保存至："));
        // The result toast ends with the file path, which must lie in the "picture" folder under
        // the app's external files directory.
        File shot = new File(toast().substring("图片已保存至：".length()));
        assertEquals(new File(browser.getExternalFilesDir(null), "picture"), shot.getParentFile());
        try (FileInputStream in = new FileInputStream(shot)) {
            // 0xFF 0xD8 are the first two bytes of every JPEG file, so the screenshot is stored as
            // JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void downloadsGoToTheSystemDownloadManager() {
        open(new Intent().putExtra("url", "https://a.example/"));
        // A download with empty user agent and content disposition must be queued with the system
        // DownloadManager, titled "report.pdf", the name at the end of the URL.
        shadowOf(web).getDownloadListener().onDownloadStart("https://a.example/files/report.pdf", "", "", "application/pdf", 10);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = downloads.query(new DownloadManager.Query())) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("https://a.example/files/report.pdf", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
            assertEquals("report.pdf", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)));
        }
    }
}
