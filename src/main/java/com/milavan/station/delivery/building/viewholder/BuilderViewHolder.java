/*
 * Finds a row's text view and check box once, when the holder is created, so that binding can set
 * them directly.
 */
package com.milavan.station.delivery.building.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.core.R;

/** Row of the estate / building picker: a name and its check box. */
public class BuilderViewHolder extends RecyclerView.ViewHolder {

  public final TextView descView;
  public final CheckBox checkBox;

  public BuilderViewHolder(@NonNull View itemView) {
    super(itemView);
    // Both fields are null if the inflated layout lacks these ids.
    descView = itemView.findViewById(R.id.tv_build_select_desc);
    checkBox = itemView.findViewById(R.id.cb_build_select);
  }
}
