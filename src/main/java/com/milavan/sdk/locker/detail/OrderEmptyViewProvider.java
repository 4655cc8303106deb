/*
 * Shows the fixed empty-order row whenever an OrderEmpty item appears in the list. The layout
 * needs no data, so binding does nothing and the holder keeps no view references.
 */
package com.milavan.sdk.locker.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.delivery.R;

import me.drakeet.multitype.ItemViewProvider;

class OrderEmptyViewProvider extends ItemViewProvider<OrderEmpty,
    OrderEmptyViewProvider.ViewHolder> {

  @Override
  @NonNull
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                          @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.cn_item_locker_detail_order_empty, parent, false);
    return new ViewHolder(root);
  }

  @Override
  protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OrderEmpty empty) {}

  public static class ViewHolder extends RecyclerView.ViewHolder {

    ViewHolder(View view) {
      super(view);
    }

  }

}
