/*
 * Supplies three fixed pages to a pager, the home, web and mine fragments, which are all created
 * once in the constructor. createTabView builds the bottom tab view for a position from the
 * parallel titles and iconResIds arrays. The web fragment is also kept in a field so callers can
 * reach it directly.
 */
package com.solbedor.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.fragment.HomeFragment;
import com.solbedor.browser.fragment.MineFragment;
import com.solbedor.browser.fragment.WebFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
  ArrayList<Fragment> fragments = new ArrayList<>();
  /**
   * Indexed by the same position as fragments, so the order here must match the order of the add
   * calls.
   */
  String[] titles = new String[]{"搜索", "看点", "我的"};
  int[] iconResIds = new int[]{R.drawable.tab_menu_main, R.drawable.tab_menu_kandian, R.drawable.tab_menu_mine};
  private Context context;
  public WebFragment webFragment;

  public TabPagerAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.context = context;
    fragments.add(new HomeFragment());
    webFragment = WebFragment.newInstance();
    // Position 1; the same instance is returned by getWebFragment.
    fragments.add(webFragment);
    fragments.add(new MineFragment());
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  public View createTabView(int position) {
    // Inflated with no parent, so the layout's root layout parameters are not applied until it is
    // attached.
    View queryTab = LayoutInflater.from(context).inflate(R.layout.view_tablayout_bottom_btn, null);
    TextView textView = queryTab.findViewById(R.id.tab_layout_text);
    textView.setText(titles[position]);
    ImageView imageView = queryTab.findViewById(R.id.tab_layout_icon);
    imageView.setBackgroundResource(iconResIds[position]);
    return queryTab;
  }

  public WebFragment getWebFragment() {
    return webFragment;
  }
}
