/*
 * Recycler adapter for a row of menu tab titles built from MenuConfigDTO items. A row whose item
 * has localSelected set shows the indicator and dark bold text. Any other row hides the indicator
 * and shows grey normal text. Clicks are passed to the shared item click listener along with the
 * row position.
 */
package com.milavan.station.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.common_business.model.MenuConfigDTO;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;

import org.jetbrains.annotations.NotNull;

public class GridTabTitleAdapter extends BaseCommonRecyclerViewAdapter<MenuConfigDTO> {

   public GridTabTitleAdapter(Context context) {
      super(context);
   }

   @Override
   public void onBindViewHolder(final @NotNull RecyclerView.ViewHolder holder, final int position) {
      MenuConfigDTO item = mItems.get(position);
      GridTabTitleAdapter.TitleViewHolder mHolder = (GridTabTitleAdapter.TitleViewHolder) holder;

      mHolder.titleView.setText(item.getName());

      // INVISIBLE keeps the indicator's space, so the row keeps its size when the selection moves
      // to another tab.
      mHolder.indicatorView.setVisibility(item.localSelected ? View.VISIBLE : View.INVISIBLE);

      // Both branches set colour and typeface because a recycled holder keeps the style of the row
      // it last showed.
      if (item.localSelected) {
         mHolder.titleView.setTextColor(Color.parseColor("#292c35"));
         mHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      } else {
         mHolder.titleView.setTextColor(Color.parseColor("#82868e"));
         mHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      }

      // The listener is attached only if one exists at bind time. It captures the position as
      // bound, so rows must be rebound after items move.
      if (mOnItemClickListener != null) {
         mHolder.itemView.setOnClickListener((View v) -> {
            mOnItemClickListener.onItemClick(v, position);
         });
      }
   }

   @NotNull
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View holder_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_grid_tab_title_item, parent, false);
      return new GridTabTitleAdapter.TitleViewHolder(holder_view);
   }

   private static class TitleViewHolder extends RecyclerView.ViewHolder {
      public TextView titleView;
      public ImageView indicatorView;

      public TitleViewHolder(View itemView) {
         super(itemView);
         titleView = itemView.findViewById(R.id.tv_title);
         indicatorView = itemView.findViewById(R.id.iv_indicator);
      }
   }
}
