/*
 * Shows OptionsItem rows as a description text with a check box, and flips an item's checked flag
 * when it is clicked. In multi-choice mode any number of items can be checked. In single-choice
 * mode the adapter remembers the last selected position, so at most one item stays checked. The
 * checked state itself lives on the items; toggleItem flips the flag and asks for that row to be
 * rebound.
 */
package com.milavan.station.delivery.building.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.core.R;
import com.milavan.station.delivery.building.viewholder.BuilderViewHolder;
import com.milavan.station.mtop.business.datamodel.OptionsItem;

public class BuildingRecyclerViewAdapter extends AbsCommonRecyclerViewAdapter<OptionsItem, BuilderViewHolder> {
  
  private final boolean singleChoice;
  private int           selectedPosition = RecyclerView.NO_POSITION;
  
  public BuildingRecyclerViewAdapter(final Context context, boolean singleChoice) {
    super(context);
    this.singleChoice = singleChoice;
  }
  
  private void toggleItem(OptionsItem item, int position) {
    if (item != null) {
      item.setChecked(!item.isChecked());
      notifyItemChanged(position);
    }
  }
  
  @Override
  public void reset() {
    super.reset();
    // The -1 here equals RecyclerView.NO_POSITION, so after a reset the next single-choice click
    // unchecks nothing first.
    selectedPosition = -1;
  }
  
  @Override
  public void onBindItem(@NonNull BuilderViewHolder holder, OptionsItem item, int position) {
    holder.descView.setText(item.getDesc());
    holder.checkBox.setChecked(item.isChecked());
  }
  
  @NonNull
  @Override
  public BuilderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new BuilderViewHolder(inflater.inflate(R.layout.layout_build_select_first_item, parent, false));
  }
  
  @Override
  public void handleItemClick(OptionsItem item, int position) {
    // In single-choice mode, clicking a new item unchecks the previous one
    if (selectedPosition == position || !singleChoice) {
      selectedPosition = RecyclerView.NO_POSITION;
    }
    else {
      if (selectedPosition != RecyclerView.NO_POSITION) {
        toggleItem(getItem(selectedPosition), selectedPosition);
      }
      selectedPosition = position;
    }
    toggleItem(item, position);
  }
}
