/*
 * Exercises the project's custom views on real screens: the bookmark screen's title bar, the main
 * screen's view pager and grid, and a view of class c built directly from an attribute set. Each
 * test starts an activity, then clicks, touches, measures, lays out or draws a view and compares
 * the text, page, height or bounds it reports. The grid test writes "SP_BOOKMARK_NEW" to
 * preferences before starting the main screen, so the grid has items to show.
 */
package com.solbedor.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.dykjhw.ydbrowser.R;
import com.google.android.material.internal.c;
import com.solbedor.browser.activity.AboutUsActivity;
import com.solbedor.browser.activity.BookmarkActivity;
import com.solbedor.browser.activity.MainActivity;
import com.solbedor.browser.model.BookmarkItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** The project's own views. */
public class ViewsTest extends AppTest {

    @Test
    public void titleBarShowsItsTextsAndBackClosesTheActivity() {
        BookmarkActivity page = start(BookmarkActivity.class, null);
        // The bookmark screen shows "历史" as title, with the right-hand "编辑" action visible.
        assertEquals("历史", text(page.findViewById(R.id.tv_title)));
        assertEquals("编辑", text(page.findViewById(R.id.tv_right)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_right).getVisibility());
        // Clicking the back area must finish the activity.
        page.findViewById(R.id.rl_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void noScrollViewPagerIgnoresSwipes() {
        MainActivity main = start(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.viewpager);
        long now = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        // A down 10 px from the right edge, then a move to x = 10 within 50 ms, forms a leftward
        // swipe that a stock ViewPager would take as a page drag.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, y, 0);
        // Both intercept and touch handling return false, so the pager consumes nothing and stays
        // on page 0.
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onTouchEvent(move));
        assertEquals(0, pager.getCurrentItem());
        // Setting the page in code still works, so only touch paging is blocked.
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void expandGridViewShowsEveryRowInsideAScrollingPage() {
        ArrayList<BookmarkItem> links = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            links.add(new BookmarkItem("链接" + i, "https://a.example/" + i));
        }
        prefs().putObject("SP_BOOKMARK_NEW", links);
        MainActivity main = start(MainActivity.class, null);
        GridView grid = main.findViewById(R.id.my_gride_view);
        // An UNSPECIFIED height is what a scrolling parent passes; the grid must still report the
        // height of all its rows, not just one.
        grid.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With 11 stored links the expected height is exactly three cell heights, so the items
        // fill three rows with no extra height between them.
        assertEquals(3 * cell.getMeasuredHeight(), grid.getMeasuredHeight());
    }

    @Test
    public void foregroundLinearLayoutDrawsItsForegroundOverTheWholeView() {
        AboutUsActivity about = start(AboutUsActivity.class, null);
        // The attribute set gives drawable bg_num1 as foreground, with gravity fill.
        c layout = new c(about, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.foreground, "@drawable/bg_num1")
                .addAttribute(android.R.attr.foregroundGravity, "fill")
                .build());
        assertEquals(Gravity.FILL, layout.getForegroundGravity());
        // The 5 px padding shows that the foreground ignores padding: after drawing, its bounds
        // cover the full 100 x 50 rather than 5..95 by 5..45.
        layout.setPadding(5, 5, 5, 5);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 50);
        // Drawing onto a bitmap canvas is what leads to the foreground bounds the assertion reads.
        layout.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        assertEquals(new Rect(0, 0, 100, 50), layout.getForeground().getBounds());
    }
}
