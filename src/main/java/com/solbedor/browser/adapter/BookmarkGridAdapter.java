/*
 * Binds a list of BookmarkItem to grid cells for a GridView. Each cell shows the item's title and
 * a one-character badge, and the badge's rounded background colour cycles through seven drawables
 * by position. Cells are recycled through a holder kept as the view's tag, so a reused cell only
 * gets its text and background reset.
 */
package com.solbedor.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.model.BookmarkItem;

import java.util.ArrayList;

public class BookmarkGridAdapter extends BaseAdapter {
  private Context context;
  private ArrayList<BookmarkItem> items;

  public BookmarkGridAdapter(Context context, ArrayList<BookmarkItem> items) {
    this.context = context;
    this.items = items;
  }

  /**
   * Only the reference is replaced; the grid shows the new list once the caller calls
   * notifyDataSetChanged.
   */
  public void setItems(ArrayList<BookmarkItem> items) {
    this.items = items;
  }

  @Override
  public int getCount() {
    // The count comes straight from the list, so the list must not be null when the grid lays out.
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    GridViewHolder holder;
    // A null convertView means no recycled cell is available, so one is inflated and its two
    // TextViews are cached in the tag so later reuse skips findViewById.
    if (convertView == null) {
      holder = new GridViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.my_gride_item, null);
      holder.nameView = convertView.findViewById(R.id.name);
      holder.titleView = convertView.findViewById(R.id.title);
      convertView.setTag(holder);
    } else {
      holder = (GridViewHolder) convertView.getTag();
    }
    holder.nameView.setText(items.get(position).title);
    // The badge is the title's first character, so every title needs at least one character.
    holder.titleView.setText("" + items.get(position).title.charAt(0));
    // The colour repeats every seven positions: position 9 gives 9 % 7 = 2, the green background,
    // the same as position 2.
    switch (position % 7) {
      case 0:
        holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_round_corner_blu11));
        break;
      case 1:
        holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_round_corner_cyan11));
        break;
      case 2:
        holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_round_corner_green11));
        break;
      case 3:
        holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_round_corner_ora11));
        break;
      case 4:
        holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_round_corner_purple11));
        break;
      case 5:
        holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_round_corner_red11));
        break;
      case 6:
        holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_round_corner_yel11));
        break;
    }
    return convertView;
  }

  class GridViewHolder {
    private TextView nameView;
    private TextView titleView;
  }
}
