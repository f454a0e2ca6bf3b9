/*
 * Lists saved bookmark or history entries, chosen by the intent extra pageType. That value both
 * picks the title and serves as the preferences key whose list is read back with a Gson TypeToken.
 * loadBookmarks fills BookmarkAdapter and switches between the list and an empty label, and the
 * title bar's right text toggles edit mode, which shows a delete button. Deleting reads the stored
 * list again, drops the entries whose positions are checked in the adapter, writes the list back
 * and reloads.
 */
package com.solbedor.browser.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dykjhw.ydbrowser.R;
import com.google.gson.reflect.TypeToken;
import com.solbedor.browser.adapter.BookmarkAdapter;
import com.solbedor.browser.model.BookmarkItem;
import com.solbedor.browser.util.PreferencesUtil;
import com.solbedor.browser.views.MyTitleBar;

import java.util.ArrayList;

public class BookmarkActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private BookmarkAdapter bookmarkAdapter;
    /**
     * Public. toggleEditMode flips it and calls notifyDataSetChanged so every row is rebound in
     * the new mode.
     */
    public boolean editMode;
    private MyTitleBar titleBar;
    private TextView deleteButton;
    private String pageType = "";
    private boolean isBookmarkPage;

    private void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            titleBar.setRightText("取消");
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            titleBar.setRightText("编辑");
            deleteButton.setVisibility(View.GONE);
        }
        bookmarkAdapter.notifyDataSetChanged();
    }

    private void loadBookmarks() {
        pageType = getIntent().getStringExtra("pageType");
        Log.e("hyw", "pageType:" + pageType);
        // Only the exact value SP_BOOKMARK gives the bookmark title, and any other value,
        // including null, shows history. isBookmarkPage is set true here and not reset anywhere in
        // this class.
        if ("SP_BOOKMARK".equals(pageType)) {
            isBookmarkPage = true;
            titleBar.setTitleText("书签");
        } else {
            titleBar.setTitleText("历史");
        }
        Log.e("hyw", "isBookMark:" + isBookmarkPage);
        ArrayList<BookmarkItem> dataBeans = PreferencesUtil.getInstance(context).getObject(pageType, new TypeToken<ArrayList<BookmarkItem>>() { }.getType());
        if (dataBeans != null) {
            bookmarkAdapter.updateItems(dataBeans);
            recyclerView.setVisibility(View.VISIBLE);
            // A non-empty list returns with the list shown. A null or empty list falls through,
            // hiding the list and showing the empty label.
            if (dataBeans.size() != 0)
                return;
        }
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }


    private void initViews() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setRightText("编辑");
        titleBar.setRightTextVisible(View.VISIBLE);
        titleBar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });
        recyclerView = findViewById(R.id.recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        bookmarkAdapter = new BookmarkAdapter(this, null);
        recyclerView.setAdapter(bookmarkAdapter);
        emptyView = findViewById(R.id.tv_empty);
        deleteButton = findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Boolean> statusList = bookmarkAdapter.checkedStates;
                Log.e("hyw", "statusList:" + statusList.toString());
                ArrayList<BookmarkItem> delPos = new ArrayList<>();
                // The list is re-read from preferences rather than taken from the adapter, so
                // index i in checkedStates is taken to match index i of the stored list. For
                // example, states [false, true, false] select netBeans.get(1).
                ArrayList<BookmarkItem> netBeans = PreferencesUtil.getInstance(context).getObject(pageType, new TypeToken<ArrayList<BookmarkItem>>() { }.getType());
                for (int i = 0; i < statusList.size(); i++) {
                    if (statusList.get(i)) {
                        delPos.add(netBeans.get(i));
                    }
                }
                if (delPos.size() == 0) {
                    showToast("请选择要删除的数据");
                    return;
                }
                Log.e("hyw", "delPos:" + delPos);
                Log.e("hyw", "netBeans:" + netBeans);
                // ArrayList.removeAll drops every element equal to one in delPos, so duplicates of
                // a checked entry are removed as well.
                netBeans.removeAll(delPos);
                PreferencesUtil.getInstance(context).putObject(pageType, netBeans);
                Log.e("hyw", "netBeans2:" + netBeans.size());
                // Reloads from the saved list, then leaves edit mode, which also hides the delete
                // button and resets the right text to edit.
                loadBookmarks();
                toggleEditMode();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark2);
        initViews();
        loadBookmarks();
    }
}
