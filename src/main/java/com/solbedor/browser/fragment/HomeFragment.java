/*
 * Builds the browser's start screen. It has a search box, shortcut buttons, eight hot-search links
 * shown both as fixed text views and as a vertical RecyclerView list, and a five-column grid of
 * bookmarks that ends in a "+" tile. onCreateView inflates the layout and wires every button to
 * this fragment's onClick. It then loads the bookmark list from preferences under
 * "SP_BOOKMARK_NEW", falling back to two built-in entries. The "+" tile opens a reused add dialog,
 * whose confirm handler writes the new list back to preferences and swaps it into both the field
 * and the adapter. Navigation ends in an Intent to WebViewActivity or BookmarkActivity.
 */
package com.solbedor.browser.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dykjhw.ydbrowser.R;
import com.google.gson.reflect.TypeToken;
import com.solbedor.browser.adapter.BookmarkGridAdapter;
import com.solbedor.browser.adapter.HotSearchAdapter;
import com.solbedor.browser.activity.BookmarkActivity;
import com.solbedor.browser.activity.WebViewActivity;
import com.solbedor.browser.model.BookmarkItem;
import com.solbedor.browser.util.PreferencesUtil;
import com.solbedor.browser.views.dialog.NetAddDialog;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {
    private View rootView;
    private EditText searchInput;
    private TextView searchButton;
    private TextView baiduButton;
    private TextView googleButton;
    private TextView bookmarkButton;
    private TextView historyButton;
    private TextView hotSearch1;
    private TextView hotSearch2;
    private TextView hotSearch3;
    private TextView hotSearch4;
    private TextView hotSearch5;
    private TextView hotSearch6;
    private TextView hotSearch7;
    private TextView hotSearch8;
    GridView bookmarkGrid;
    /**
     * List shown in the grid, indexed by click position; once onCreateView has run it always ends
     * with the "+" tile, which this fragment never writes to preferences.
     */
    ArrayList<BookmarkItem> bookmarks;

    private RecyclerView hotList;
    private HotSearchAdapter hotAdapter;
    /**
     * Created on the first "+" tap and reused afterwards, so later taps show the same dialog and
     * the same confirm handler.
     */
    NetAddDialog addBookmarkDialog;
    BookmarkGridAdapter bookmarkAdapter;
    private void initData() {
    }

    @SuppressLint("JavascriptInterface")
    private void initViews(View view) {
        // 获取EditText
        searchInput = view.findViewById(R.id.et_content);
        searchButton = view.findViewById(R.id.tv_search);
        baiduButton = view.findViewById(R.id.tv_baidu);
        googleButton = view.findViewById(R.id.tv_google);
        bookmarkButton = view.findViewById(R.id.tv_bookmark);
        historyButton = view.findViewById(R.id.tv_history);
        // The five buttons and the eight hot-search views below all share this fragment as their
        // listener, and onClick tells them apart by view id.
        searchButton.setOnClickListener(this);
        baiduButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        // 获取其他视图控件
        hotSearch1 = view.findViewById(R.id.tv_hot1);
        hotSearch2 = view.findViewById(R.id.tv_hot2);
        hotSearch3 = view.findViewById(R.id.tv_hot3);
        hotSearch4 = view.findViewById(R.id.tv_hot4);
        hotSearch5 = view.findViewById(R.id.tv_hot5);
        hotSearch6 = view.findViewById(R.id.tv_hot6);
        hotSearch7 = view.findViewById(R.id.tv_hot7);
        hotSearch8 = view.findViewById(R.id.tv_hot8);
        hotSearch1.setOnClickListener(this);
        hotSearch2.setOnClickListener(this);
        hotSearch3.setOnClickListener(this);
        hotSearch4.setOnClickListener(this);
        hotSearch5.setOnClickListener(this);
        hotSearch6.setOnClickListener(this);
        hotSearch7.setOnClickListener(this);
        hotSearch8.setOnClickListener(this);
        // 热搜列表
        hotList = view.findViewById(R.id.recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        //1.设置垂直线性布局
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //2.给RecycleView设置布局管理器
        hotList.setLayoutManager(linearLayoutManager);
        // Each entry pairs a title with a prebuilt search URL; the eight URLs match, in order, the
        // ones onClick opens for tv_hot1 to tv_hot8.
        ArrayList<BookmarkItem> bookmarkItems = new ArrayList<>();

        bookmarkItems.add(new BookmarkItem("韩国又一次创造历史", "https://m.so.com/s?q=%E9%9F%A9%E5%9B%BD%E5%8F%88%E4%B8%80%E6%AC%A1%E5%88%9B%E9%80%A0%E5%8E%86%E5%8F%B2&srcg=cs_huawei_4&src=hotnews-home"));
        bookmarkItems.add(new BookmarkItem("坠毁客机黑匣子内容", "https://m.so.com/s?q=%E5%9D%A0%E6%AF%81%E5%AE%A2%E6%9C%BA%E9%BB%91%E5%8C%A3%E5%AD%90%E5%86%85%E5%AE%B9&srcg=cs_huawei_4&src=hotnews-home"));
        bookmarkItems.add(new BookmarkItem("出生三周婴儿被冻死", "https://m.so.com/s?q=%E5%87%BA%E7%94%9F3%E5%91%A8%E5%A9%B4%E5%84%BF%E8%A2%AB%E5%86%BB%E6%AD%BB&srcg=cs_huawei_4&src=hotnews-home"));
        bookmarkItems.add(new BookmarkItem("国人挖了4万多隧道", "https://m.so.com/s?q=%E5%9B%BD%E4%BA%BA%E6%8C%96%E4%BA%864%E4%B8%87%E5%A4%9A%E9%9A%A7%E9%81%93&srcg=cs_huawei_4&src=hotnews-home"));
        bookmarkItems.add(new BookmarkItem("16岁男孩秃头了", "https://m.so.com/s?q=16%E5%B2%81%E7%94%B7%E5%AD%A9%E7%A7%83%E5%A4%B4%E4%BA%86&srcg=cs_huawei_4&src=hotnews-home"));
        bookmarkItems.add(new BookmarkItem("校园毒米让2官罗马", "https://m.so.com/s?q=%E6%A0%A1%E5%9B%AD%E6%AF%92%E7%B1%B3%E8%AE%A92%E5%AE%98%E8%90%BD%E9%A9%AC&srcg=cs_huawei_4&src=hotnews-home"));
        bookmarkItems.add(new BookmarkItem("死羊无证屠宰上餐桌", "https://m.so.com/s?q=%E6%AD%BB%E7%BE%8A%E6%97%A0%E8%AF%81%E5%B1%A0%E5%AE%B0%E4%B8%8A%E9%A4%90%E6%A1%8C&srcg=cs_huawei_4&src=hotnews-home"));
        bookmarkItems.add(new BookmarkItem("揭露熊猫耀眼营销号", "https://m.so.com/s?q=%E6%8F%AD%E9%9C%B2%E7%86%8A%E7%8C%AB%E8%B0%A3%E8%A8%80%E8%90%A5%E9%94%80%E5%8F%B7&srcg=cs_huawei_4&src=hotnews-home"));
        // Logs the list size, which is 8 here.
        Log.e("browser","mList.size():"+bookmarkItems.size());
        //3.给RecycleView设置适配器
        hotAdapter = new HotSearchAdapter(getActivity(), bookmarkItems);
        hotList.setAdapter(hotAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main2, container, false);
        initViews(rootView);
        initData();
        bookmarkGrid = rootView.findViewById(R.id.my_gride_view);
        // Five cells per row: the two defaults plus "+" fill three cells of one row, and a sixth
        // item wraps to a second row.
        bookmarkGrid.setNumColumns(5);
        // The TypeToken lets Gson rebuild a typed ArrayList<BookmarkItem>; a null result is
        // treated as no saved list and replaced by the two defaults.
        bookmarks = PreferencesUtil.getInstance(appContext).getObject("SP_BOOKMARK_NEW",
                new TypeToken<ArrayList<BookmarkItem>>() {
                }.getType());
        if (bookmarks == null) {
            bookmarks = new ArrayList<BookmarkItem>();
            bookmarks.add(new BookmarkItem("华为", "https://www.vmall.com/index.html?cid=128688"));
            bookmarks.add(new BookmarkItem("荣耀", "https://www.honor.com/cn/shop/?cid=1060818&bd_vid=8899369068034801081"));
        }
        // The add tile is appended only to the in-memory list, after loading, so it always takes
        // the last grid cell.
        bookmarks.add(new BookmarkItem("+", "+"));
        bookmarkAdapter = new BookmarkGridAdapter(getActivity(), bookmarks);
        bookmarkGrid.setAdapter(bookmarkAdapter);
        // Click positions index the bookmarks field directly, which works because the field and
        // the adapter are given the same list here and again in onConfirm.
        bookmarkGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // 每个item的点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The add tile is recognised by its title alone, so any item titled "+" takes this
                // branch.
                if ("+".equals(bookmarks.get(position).title)) {
                    if (addBookmarkDialog == null) {
                        addBookmarkDialog = new NetAddDialog(getActivity(), new NetAddDialog.NetAddListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm(String title, String url) {
                                Log.e("browser", "title:" + title + "   url:" + url);
                                // An empty title or URL shows a toast and returns without
                                // dismissing, leaving the dialog open for correction.
                                if (TextUtils.isEmpty(title)) {
                                    showToast("请输入标题");
                                    return;
                                }
                                if (TextUtils.isEmpty(url)) {
                                    showToast("请输入网址");
                                    return;
                                }
                                // Re-reads preferences instead of copying the field, because the
                                // field also holds the "+" tile.
                                ArrayList<BookmarkItem> bookmarks = PreferencesUtil.getInstance(appContext).getObject("SP_BOOKMARK_NEW",
                                        new TypeToken<ArrayList<BookmarkItem>>() {
                                        }.getType());
                                if (bookmarks == null) {
                                    // Nothing stored yet: the shown defaults, without "+", are kept.
                                    bookmarks = new ArrayList<>(HomeFragment.this.bookmarks.subList(0, HomeFragment.this.bookmarks.size() - 1));
                                }
                                BookmarkItem bookmarkItem = new BookmarkItem(title, url);
                                bookmarks.add(bookmarkItem);
                                // Saving comes before the "+" tile is appended below; with the
                                // order swapped, the tile would be stored and the next load would
                                // show two "+" tiles. Example: [A, B, C] is saved, and [A, B, C,
                                // +] is shown.
                                PreferencesUtil.getInstance(appContext).putObject("SP_BOOKMARK_NEW", bookmarks);
                                if (addBookmarkDialog != null) {
                                    addBookmarkDialog.dismiss();
                                }
                                bookmarks.add(new BookmarkItem("+", "+"));
                                // The adapter gets the new list and is told to redraw, since the
                                // old list object is not changed.
                                bookmarkAdapter.setItems(bookmarks);
                                bookmarkAdapter.notifyDataSetChanged();
                                // The field must point at the new list: otherwise a tap on
                                // position 3 of a four-cell grid would call get(3) on the old
                                // three-item list and throw.
                                HomeFragment.this.bookmarks = bookmarks;
                            }
                        });
                    }
                    addBookmarkDialog.show();
                } else {
                    // Any other tile opens its stored URL through openUrl.
                    BookmarkItem bookmarkItem = bookmarks.get(position);
                    // 在这里进行打开网页的操作
                    openUrl(bookmarkItem.url);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // BaseFragment's handling runs first, before the id dispatch below.
        super.onClick(view);
        int vid = view.getId();
        if (vid == R.id.tv_search) {
            // 点击搜索按钮时的处理逻辑
            String content = searchInput.getText().toString();
            // TextUtils.isEmpty only rejects null or zero-length text, so whitespace-only input is
            // still searched.
            if (TextUtils.isEmpty(content)) {
                showToast("请输入点内容吧");
                return;
            }
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // The search text goes under "word", while openUrl passes "url", so WebViewActivity
            // receives a query rather than an address.
            intent.putExtra("word", content);
            startActivity(intent);
        } else if (vid == R.id.tv_baidu) {
            openUrl("https://m.so.com/?src=home&srcg=cs_huawei_4");
            // 点击百度按钮时的处理逻辑
        } else if (vid == R.id.tv_google) {
            // 点击谷歌按钮时的处理逻辑
            openUrl("https://cn.bing.com/");
        } else if (vid == R.id.tv_bookmark) {
            Intent intent = new Intent(getActivity(), BookmarkActivity.class);
            // pageType selects which list BookmarkActivity shows; these keys differ from
            // "SP_BOOKMARK_NEW", under which the grid keeps its own list.
            intent.putExtra("pageType", "SP_BOOKMARK");
            startActivity(intent);
            // 点击书签按钮时的处理逻辑
        } else if (vid == R.id.tv_history) {
            Intent intent = new Intent(getActivity(), BookmarkActivity.class);
            intent.putExtra("pageType", "SP_HISTORY");
            startActivity(intent);
            // 点击历史按钮时的处理逻辑
        } else if (vid == R.id.tv_hot1) {
            // The eight hot branches open the same URLs as the hot list entries built in
            // initViews.
            openUrl("https://m.so.com/s?q=%E9%9F%A9%E5%9B%BD%E5%8F%88%E4%B8%80%E6%AC%A1%E5%88%9B%E9%80%A0%E5%8E%86%E5%8F%B2&srcg=cs_huawei_4&src=hotnews-home");
        } else if (vid == R.id.tv_hot2) {
            openUrl("https://m.so.com/s?q=%E5%9D%A0%E6%AF%81%E5%AE%A2%E6%9C%BA%E9%BB%91%E5%8C%A3%E5%AD%90%E5%86%85%E5%AE%B9&srcg=cs_huawei_4&src=hotnews-home");
        } else if (vid == R.id.tv_hot3) {
            openUrl("https://m.so.com/s?q=%E5%87%BA%E7%94%9F3%E5%91%A8%E5%A9%B4%E5%84%BF%E8%A2%AB%E5%86%BB%E6%AD%BB&srcg=cs_huawei_4&src=hotnews-home");
        } else if (vid == R.id.tv_hot4) {
            openUrl("https://m.so.com/s?q=%E5%9B%BD%E4%BA%BA%E6%8C%96%E4%BA%864%E4%B8%87%E5%A4%9A%E9%9A%A7%E9%81%93&srcg=cs_huawei_4&src=hotnews-home");
        } else if (vid == R.id.tv_hot5) {
            openUrl("https://m.so.com/s?q=16%E5%B2%81%E7%94%B7%E5%AD%A9%E7%A7%83%E5%A4%B4%E4%BA%86&srcg=cs_huawei_4&src=hotnews-home");
        } else if (vid == R.id.tv_hot6) {
            openUrl("https://m.so.com/s?q=%E6%A0%A1%E5%9B%AD%E6%AF%92%E7%B1%B3%E8%AE%A92%E5%AE%98%E8%90%BD%E9%A9%AC&srcg=cs_huawei_4&src=hotnews-home");
        } else if (vid == R.id.tv_hot7) {
            openUrl("https://m.so.com/s?q=%E6%AD%BB%E7%BE%8A%E6%97%A0%E8%AF%81%E5%B1%A0%E5%AE%B0%E4%B8%8A%E9%A4%90%E6%A1%8C&srcg=cs_huawei_4&src=hotnews-home");
        } else if (vid == R.id.tv_hot8) {
            openUrl("https://m.so.com/s?q=%E6%8F%AD%E9%9C%B2%E7%86%8A%E7%8C%AB%E8%B0%A3%E8%A8%80%E8%90%A5%E9%94%80%E5%8F%B7&srcg=cs_huawei_4&src=hotnews-home");
        }
    }

    /**
     * Each call starts a new WebViewActivity; the URL is passed as given, with no check.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
