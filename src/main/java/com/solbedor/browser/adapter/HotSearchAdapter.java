/*
 * Shows a numbered hot-search list in which the first three rows get a badge label, a coloured
 * background and a ranked number style, and all later rows get a plain gray number. Tapping any
 * row opens WebViewActivity with the item's URL. The adapter keeps the caller's list reference, so
 * changes to that list show after a notify call.
 */
package com.solbedor.browser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.activity.WebViewActivity;
import com.solbedor.browser.model.BookmarkItem;

import java.util.ArrayList;

public class HotSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private ArrayList<BookmarkItem> items;


  public HotSearchAdapter(Context context, ArrayList<BookmarkItem> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(context).inflate(
        R.layout.item_hotsearch, viewGroup, false);
    return new HotSearchViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int i) {
    HotSearchViewHolder viewHolder = (HotSearchViewHolder) holder;
    final BookmarkItem item = this.items.get(i);
    Log.e("dbg", "data:" + item.toString());
    if (item != null) {
      viewHolder.titleView.setText(item.title);
      // The shown rank is one-based: position 0 is shown as 1.
      viewHolder.numView.setText((i + 1) + "");
      // Made visible on each bind because a recycled holder from row four onward may have it
      // hidden.
      viewHolder.typeView.setVisibility(View.VISIBLE);
      // Each of positions 0, 1 and 2 sets its own label, badge and number background; position 2
      // reuses position 0's red badge.
      if (i == 0) {
        viewHolder.typeView.setText("沸");
        viewHolder.typeView.setBackground(context.getDrawable(R.drawable.bg_round_corner_red3));
        viewHolder.numView.setBackground(context.getDrawable(R.drawable.bg_num1));
        viewHolder.numView.setTextColor(context.getResources().getColor(R.color.md_white));
      } else if (i == 1) {
        viewHolder.typeView.setText("新");
        viewHolder.typeView.setBackground(context.getDrawable(R.drawable.bg_round_corner_green3));
        viewHolder.numView.setBackground(context.getDrawable(R.drawable.bg_num2));
        viewHolder.numView.setTextColor(context.getResources().getColor(R.color.md_white));
      } else if (i == 2) {
        viewHolder.typeView.setText("热");
        viewHolder.typeView.setBackground(context.getDrawable(R.drawable.bg_round_corner_red3));
        viewHolder.numView.setBackground(context.getDrawable(R.drawable.bg_num3));
        viewHolder.numView.setTextColor(context.getResources().getColor(R.color.md_white));
      } else {
        // Every styled property is reset here, because a holder reused from a top row would
        // otherwise keep its badge and white text.
        viewHolder.typeView.setVisibility(View.GONE);
        viewHolder.numView.setBackground(null);
        viewHolder.numView.setTextColor(context.getResources().getColor(R.color.gray2));
      }
      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(context, WebViewActivity.class);
          intent.putExtra("url", item.url);
          context.startActivity(intent);
        }
      });
    }
  }

  class HotSearchViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView numView;
    TextView typeView;

    public HotSearchViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.tv_title);
      numView = itemView.findViewById(R.id.tv_num);
      typeView = itemView.findViewById(R.id.tv_type);
    }
  }

}
