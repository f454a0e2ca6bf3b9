/*
 * Lists bookmarks with a checkbox per row; checkedStates is kept parallel to items, one entry per
 * position, both in the constructor and in updateItems. Tapping a row opens WebViewActivity with
 * the bookmark URL, and the activity's editMode decides at bind time whether the checkboxes show.
 */
package com.solbedor.browser.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.activity.BookmarkActivity;
import com.solbedor.browser.activity.WebViewActivity;
import com.solbedor.browser.model.BookmarkItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private BookmarkActivity activity;
  private ArrayList<BookmarkItem> items = new ArrayList<>();
  /**
   * Index i holds the checked flag of items.get(i); the list is replaced whenever the items are.
   */
  public ArrayList<Boolean> checkedStates = new ArrayList<>();
  private HashMap<Object, Object> mapStatus = new HashMap<>();

  public BookmarkAdapter(BookmarkActivity activity, ArrayList<BookmarkItem> items) {
    this.activity = activity;
    // Copies the caller's list, so later changes to it do not reach the adapter without
    // updateItems.
    this.items = new ArrayList<>();
    checkedStates = new ArrayList<>();

    if (items != null) {
      this.items.addAll(items);
      // Example: three bookmarks give [false, false, false]; a null list leaves both lists empty.
      checkedStates = new ArrayList<>(Collections.nCopies(items.size(), false));
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(activity).inflate(
        R.layout.item_bookmark, viewGroup, false);
    return new BookmarkViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
    BookmarkViewHolder viewHolder = (BookmarkViewHolder) holder;
    final BookmarkItem item = this.items.get(position);
    if (item != null) {
      viewHolder.titleView.setText(item.title);
      viewHolder.urlView.setText(item.url);
      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(activity, WebViewActivity.class);
          intent.putExtra("url", item.url);
          activity.startActivity(intent);
        }
      });
      // editMode is read only here, so a mode change shows only after the rows are rebound.
      if (activity.editMode) {
        viewHolder.checkBox.setVisibility(View.VISIBLE);
      } else {
        viewHolder.checkBox.setVisibility(View.GONE);
      }
      // The new listener is attached before setChecked, so the programmatic check below writes
      // back to this row's own entry and not the row that previously used this recycled holder.
      viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
          Log.e("dbg", "position:" + position + "    b:" + b);
          checkedStates.set(position, b);
        }
      });
      // Restores the row's state, since a recycled checkbox still shows its previous row's value.
      viewHolder.checkBox.setChecked(checkedStates.get(position));
    }
  }

  /**
   * Replaces the shown items and clears all check states.
   */
  public void updateItems(ArrayList<BookmarkItem> items) {
    this.items.clear();
    if (items != null)
      this.items.addAll(items);
    // A null argument yields zero items and zero states, keeping both lists the same size.
    checkedStates = new ArrayList<>(Collections.nCopies(items == null ? 0 : items.size(), false));
    notifyDataSetChanged();
  }

  class BookmarkViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView urlView;
    CheckBox checkBox;

    public BookmarkViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.tv_title);
      urlView = itemView.findViewById(R.id.tv_url);
      checkBox = itemView.findViewById(R.id.checkBox);
    }
  }


}
