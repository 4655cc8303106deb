/*
 * Keeps its own copy of the beans, binds each row through the subclass's onBindItem and puts a
 * click listener on each bound row. setItems replaces the contents and reset empties them, and
 * both redraw the whole list. getItems hands out the live internal list, so changes made through
 * it are not announced to the RecyclerView.
 */
package com.milavan.station.delivery.building.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of beans with a typed view holder; a click hands the bean and
 * its position to the listener.
 */
public abstract class AbsCommonRecyclerViewAdapter<Bean, VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> {

  public interface OnItemClickListener<Bean> {
    void onItemClick(View view, Bean item, int position);
  }

  protected final Context context;
  protected final LayoutInflater inflater;
  private final List<Bean> items = new ArrayList<>();
  private OnItemClickListener<Bean> onItemClickListener;

  public AbsCommonRecyclerViewAdapter(final Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  /**
   * Subclasses fill the holder's views from the bean here; the base class has already picked the
   * bean for this position.
   */
  public abstract void onBindItem(@NonNull VH holder, Bean item, int position);

  /** What a click does to the adapter's own state; nothing by default. */
  public void handleItemClick(Bean item, int position) {}

  @Override
  public void onBindViewHolder(@NonNull VH holder, int position) {
    final Bean item = items.get(position);
    onBindItem(holder, item, position);
    // The bean is captured at bind time, while the position is read at click time from
    // getAdapterPosition, which is -1 (NO_POSITION) while an update is pending.
    holder.itemView.setOnClickListener(v -> {
      if (onItemClickListener != null) {
        onItemClickListener.onItemClick(v, item, holder.getAdapterPosition());
      }
    });
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public Bean getItem(int position) {
    // Out-of-range positions, including -1, give null instead of throwing.
    return position >= 0 && position < items.size() ? items.get(position) : null;
  }

  public List<Bean> getItems() {
    return items;
  }

  public void setItems(List<Bean> newItems) {
    items.clear();
    // A null list leaves the adapter empty, the same as reset.
    if (newItems != null) {
      items.addAll(newItems);
    }
    notifyDataSetChanged();
  }

  /** Empties the list. */
  public void reset() {
    items.clear();
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener<Bean> listener) {
    this.onItemClickListener = listener;
  }
}
