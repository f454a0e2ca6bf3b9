/*
 * Exercises the search page inside MainActivity by clicking its views and checking the intent,
 * toast or stored data that results. Most checks go through click, which returns the next started
 * intent, and openedUrl, which asserts that the target is WebViewActivity and returns its url
 * extra. The quick-link test also reads the stored bookmark list back from preferences to confirm
 * what the add dialog saved.
 */
package com.solbedor.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dykjhw.ydbrowser.R;
import com.google.gson.reflect.TypeToken;
import com.solbedor.browser.activity.BookmarkActivity;
import com.solbedor.browser.activity.MainActivity;
import com.solbedor.browser.activity.WebViewActivity;
import com.solbedor.browser.model.BookmarkItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The 搜索 page: search box, shortcuts, hot words and list, quick links, bookmark and history. */
public class HomeFragmentTest extends AppTest {

    private MainActivity main;

    @Before
    public void openMain() {
        main = start(MainActivity.class, null);
    }

    /**
     * Returns null when the click started nothing; the empty-search case relies on this.
     */
    private Intent click(View view) {
        view.performClick();
        return nextStarted();
    }

    private String openedUrl(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void searchOpensTheBrowserWithTheWordAndAsksForOneWhenEmpty() {
        // With the box empty, the search starts no activity and only asks for input.
        assertNull(click(main.findViewById(R.id.tv_search)));
        assertEquals("请输入点内容吧", toast());

        ((EditText) main.findViewById(R.id.et_content)).setText("天气 预报");
        Intent intent = click(main.findViewById(R.id.tv_search));
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The typed text, space included, is passed on as the word extra rather than built into a
        // URL here.
        assertEquals("天气 预报", intent.getStringExtra("word"));
    }

    @Test
    public void shortcutsHotWordsAndHotRowsOpenTheirUrls() {
        assertEquals("https://m.so.com/?src=home&srcg=cs_huawei_4", openedUrl(click(main.findViewById(R.id.tv_baidu))));
        assertEquals("https://cn.bing.com/", openedUrl(click(main.findViewById(R.id.tv_google))));
        RecyclerView hot = main.findViewById(R.id.recycle_view);
        assertEquals(8, hot.getAdapter().getItemCount());
        int[] words = {R.id.tv_hot1, R.id.tv_hot2, R.id.tv_hot3, R.id.tv_hot4, R.id.tv_hot5, R.id.tv_hot6, R.id.tv_hot7, R.id.tv_hot8};
        for (int i = 0; i < 8; i++) {
            String url = openedUrl(click(main.findViewById(words[i])));
            assertTrue(url.startsWith("https://m.so.com/s?q="));
            // Each hot word and the hot-list row at the same index open the same search URL.
            assertEquals(url, openedUrl(click(hot.findViewHolderForAdapterPosition(i).itemView)));
        }
        String[] badges = {"沸", "新", "热"};
        // Only the first four rows are checked: rows 0 to 2 show the badges 沸, 新 and 热 with a
        // white number, and row 3 hides its badge and uses the gray2 number colour.
        for (int i = 0; i < 4; i++) {
            View row = hot.findViewHolderForAdapterPosition(i).itemView;
            TextView type = row.findViewById(R.id.tv_type);
            TextView num = row.findViewById(R.id.tv_num);
            assertEquals(String.valueOf(i + 1), num.getText().toString());
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, type.getVisibility());
            // For rows past the third, both sides reduce to an empty string, so badge text is
            // compared only where the badge is visible.
            assertEquals(i < 3 ? badges[i] : "", i < 3 ? type.getText().toString() : "");
            assertEquals(main.getResources().getColor(i < 3 ? R.color.md_white : R.color.gray2), num.getCurrentTextColor());
        }
    }

    @Test
    public void quickLinkGridAddsCheckedEntries() throws Exception {
        GridView grid = main.findViewById(R.id.my_gride_view);
        // There are three cells: two default links, and at position 2 the cell that opens the add
        // dialog.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals("https://www.vmall.com/index.html?cid=128688", openedUrl(nextStarted()));

        grid.performItemClick(null, 2, 2);
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add.isShowing());
        // The dialog buttons are pressed with tap so that each press falls outside the 500 ms
        // window of ClickUtils.
        tap(add.findViewById(R.id.tv_ok));
        // The title is checked before the URL, and a failed check leaves the dialog open.
        assertEquals("请输入标题", toast());
        ((EditText) add.findViewById(R.id.et_net_title)).setText("示例");
        tap(add.findViewById(R.id.tv_ok));
        assertEquals("请输入网址", toast());
        assertTrue(add.isShowing());
        ((EditText) add.findViewById(R.id.et_net_url)).setText("https://a.example/");
        tap(add.findViewById(R.id.tv_ok));
        assertFalse(add.isShowing());

        ArrayList<BookmarkItem> stored = prefs().getObject("SP_BOOKMARK_NEW", new TypeToken<ArrayList<BookmarkItem>>() { }.getType());
        // The two shown defaults are stored with the first added link.
        assertEquals(3, stored.size());
        assertEquals("https://www.vmall.com/index.html?cid=128688", stored.get(0).url);
        assertEquals("https://a.example/", stored.get(2).url);
        // After the add there are four cells, three links plus the add cell, which moves to
        // position 3; position 2 now opens the new link.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("示例", text(grid.getAdapter().getView(2, null, grid).findViewById(R.id.name)));
        grid.performItemClick(null, 2, 2);
        assertEquals("https://a.example/", openedUrl(nextStarted()));
    }

    @Test
    public void bookmarkAndHistoryButtonsOpenTheirLists() {
        Intent bookmarks = click(main.findViewById(R.id.tv_bookmark));
        assertEquals(BookmarkActivity.class.getName(), bookmarks.getComponent().getClassName());
        // Both buttons open BookmarkActivity; only the pageType extra tells the bookmark list from
        // the history list.
        assertEquals("SP_BOOKMARK", bookmarks.getStringExtra("pageType"));
        assertEquals("SP_HISTORY", click(main.findViewById(R.id.tv_history)).getStringExtra("pageType"));
    }
}
