/*
 * Covers AboutUsActivity, FeedbackActivity and BookmarkActivity. About is used to check the
 * fast-tap gate by pressing twice within 500 ms. Feedback is checked for its remaining-character
 * counter, its 300-character cap and the order of its checks: text, then contact, then network.
 * The bookmark list opens with a pageType that names its preferences key and is edited through
 * checkboxes. The test reads the stored list back to confirm that only checked rows are deleted
 * and that the empty view appears when nothing is left.
 */
package com.solbedor.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dykjhw.ydbrowser.R;
import com.google.gson.reflect.TypeToken;
import com.solbedor.browser.activity.AboutUsActivity;
import com.solbedor.browser.activity.BookmarkActivity;
import com.solbedor.browser.activity.FeedbackActivity;
import com.solbedor.browser.activity.MdWebViewActivity;
import com.solbedor.browser.model.BookmarkItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** About, feedback and the bookmark / history list. */
public class ScreensTest extends AppTest {

    @Test
    public void aboutShowsNameAndVersionAndADoubleTapOpensOnePage() throws Exception {
        AboutUsActivity about = start(AboutUsActivity.class, null);
        assertEquals("浏览器", text(about.findViewById(R.id.tv_app_name)));
        assertEquals("1.0.0", text(about.findViewById(R.id.tv_app_version)));
        tap(about.findViewById(R.id.rl_user_arguement));
        Intent opened = nextStarted();
        assertEquals(MdWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("用户协议", opened.getStringExtra("md_activity_title"));

        tap(about.findViewById(R.id.rl_privacy_policies));
        // This press comes right after the previous tap, within 500 ms, so it is dropped; the
        // assertNull below confirms that only one intent was started.
        about.findViewById(R.id.rl_privacy_policies).performClick();
        assertEquals("隐私条款", nextStarted().getStringExtra("md_activity_title"));
        assertNull(nextStarted());
    }

    @Test
    public void feedbackCountsCutsAndChecksInOrder() throws Exception {
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        EditText text = feedback.findViewById(R.id.et_feedback);
        EditText mobile = feedback.findViewById(R.id.et_mobile);
        View upload = feedback.findViewById(R.id.tv_upload);
        mobile.setText("13800000000");
        tap(upload);
        // Empty text is reported first, even when a contact number is filled in.
        assertEquals("不想说点什么吗", toast());

        text.setText("好用");
        // The counter shows 300 minus the current length: 2 characters leave 298.
        assertEquals("还可以输入298个字", text(feedback.findViewById(R.id.tv_left)));
        mobile.setText("");
        tap(upload);
        assertEquals("请留下您的联系方式", toast());

        char[] full = new char[300];
        Arrays.fill(full, '字');
        text.setText(new String(full));
        text.setSelection(300);
        // Inserting at the end of a full box is refused, so the length stays at 300 and the
        // counter shows 0.
        text.getText().insert(text.getSelectionStart(), "多");
        assertEquals(300, text.length());
        assertEquals("还可以输入0个字", text(feedback.findViewById(R.id.tv_left)));

        mobile.setText("13800000000");
        // With no active network the upload stops at the network toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(upload);
        assertEquals("网络异常，请检查网络", toast());
        // A failed upload keeps the typed text.
        assertEquals(300, text.length());
    }

    @Test
    public void feedbackWithNetworkSucceedsAndClears() throws Exception {
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        EditText text = feedback.findViewById(R.id.et_feedback);
        EditText mobile = feedback.findViewById(R.id.et_mobile);
        text.setText("好用");
        mobile.setText("13800000000");
        tap(feedback.findViewById(R.id.tv_upload));
        assertEquals("反馈成功，我们会留意您的反馈信息", toast());
        // A successful upload clears both fields.
        assertEquals("", text.getText().toString());
        assertEquals("", mobile.getText().toString());
    }

    private ArrayList<BookmarkItem> stored(String key) {
        // The anonymous TypeToken subclass keeps the generic list type, so Gson can rebuild
        // BookmarkItem elements.
        return prefs().getObject(key, new TypeToken<ArrayList<BookmarkItem>>() { }.getType());
    }

    @Test
    public void bookmarksEditDeletesOnlyTheSelectedRows() {
        prefs().putObject("SP_BOOKMARK", new ArrayList<>(Arrays.asList(new BookmarkItem("A", "https://a.example/"),
                new BookmarkItem("B", "https://b.example/"), new BookmarkItem("C", "https://c.example/"))));
        // pageType selects both the preferences key and the page: SP_BOOKMARK gives the 书签 title.
        BookmarkActivity page = start(BookmarkActivity.class, new Intent().putExtra("pageType", "SP_BOOKMARK"));
        RecyclerView list = page.findViewById(R.id.recycle_view);
        TextView edit = page.findViewById(R.id.tv_right);
        TextView delete = page.findViewById(R.id.tv_delete);
        assertEquals("书签", text(page.findViewById(R.id.tv_title)));
        assertEquals(View.GONE, page.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());

        // Outside edit mode, a row click opens that row's URL.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("https://a.example/", nextStarted().getStringExtra("url"));

        edit.performClick();
        // Advances the looper 100 ms so that delayed UI work from entering edit mode runs before
        // the checks.
        idleFor(100);
        assertEquals("取消", text(edit));
        assertEquals(View.VISIBLE, delete.getVisibility());
        CheckBox second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkBox);
        assertEquals(View.VISIBLE, second.getVisibility());
        delete.performClick();
        // Delete with nothing checked only shows a warning.
        assertEquals("请选择要删除的数据", toast());

        second.performClick();
        // Deleting B stores the remaining rows in their order, refreshes the list and leaves edit
        // mode.
        delete.performClick();
        ArrayList<BookmarkItem> left = stored("SP_BOOKMARK");
        assertEquals(2, left.size());
        assertEquals("A", left.get(0).title);
        assertEquals("C", left.get(1).title);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("编辑", text(edit));
        assertEquals(View.GONE, delete.getVisibility());

        edit.performClick();
        idleFor(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Edit mode starts again with every visible checkbox unchecked, so earlier selections
            // do not carry over.
            assertFalse(((CheckBox) list.getChildAt(i).findViewById(R.id.checkBox)).isChecked());
        }
        delete.performClick();
        assertEquals("请选择要删除的数据", toast());
    }

    @Test
    public void historyWithoutRecordsShowsTheEmptyView() {
        BookmarkActivity page = start(BookmarkActivity.class, new Intent().putExtra("pageType", "SP_HISTORY"));
        assertEquals("历史", text(page.findViewById(R.id.tv_title)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_empty).getVisibility());
        // With no stored history, the list is hidden and the empty view is shown under the 历史
        // title.
        assertEquals(View.GONE, page.findViewById(R.id.recycle_view).getVisibility());
    }

    @Test
    public void deletingTheLastRowShowsTheEmptyView() {
        prefs().putObject("SP_HISTORY", new ArrayList<>(Arrays.asList(new BookmarkItem("A", "https://a.example/"))));
        BookmarkActivity page = start(BookmarkActivity.class, new Intent().putExtra("pageType", "SP_HISTORY"));
        page.findViewById(R.id.tv_right).performClick();
        idleFor(100);
        RecyclerView list = page.findViewById(R.id.recycle_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkBox).performClick();
        page.findViewById(R.id.tv_delete).performClick();
        assertTrue(stored("SP_HISTORY").isEmpty());
        // Removing the only row stores an empty list and switches the page to the empty view.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_empty).getVisibility());
    }
}
