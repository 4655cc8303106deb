/*
 * Holds the menu labels and a click listener for a bottom action menu. The inner adapter renders
 * each label as a row whose background shape and divider depend on where the row sits in the list.
 * A tap on a row is forwarded to the listener with that row's index. The adapter reads items and
 * listener when it binds and when a row is clicked, not when it is created.
 */
package com.milavan.photo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.hybridenginesdk.R;

import java.util.List;

/**
 * 仿ios底部菜单栏。
 */
public class ActionSheet {

    /**
     * A null list counts as zero rows.
     */
    private List<String> items;
    private OnItemClickListener listener;

    /**
     * Non-static so that it reads the outer items and listener.
     */
    class ActionSheetAdapter extends RecyclerView.Adapter<ActionSheetAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.action_sheet_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int idx) {
            
            holder.mTextView.setText(items.get(idx));
            // Example with three items: index 0 gets the top background and a divider, 1 the
            // middle background and a divider, and 2 the bottom background with no divider. A
            // single item is both top and bottom and gets the single background.
            boolean isTop = idx == 0;
            boolean isBottom = getItemCount() - 1 == idx;
            // 设置背景
            if (isTop && isBottom) { // 单独的一个item
                holder.itemView.setBackgroundResource(R.drawable.action_sheet_selector_single);
                holder.showDivider(false);
            } else if (isTop) { // 第一个
                holder.itemView.setBackgroundResource(R.drawable.action_sheet_selector_top);
                holder.showDivider(true);
            } else if (isBottom) { // 最后一个
                holder.itemView.setBackgroundResource(R.drawable.action_sheet_selector_bottom);
                holder.showDivider(false);
            } else { // 中部
                holder.itemView.setBackgroundResource(R.drawable.action_sheet_selector_middle);
                holder.showDivider(true);
            }
            // 设置点击监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time, so a listener set after binding still receives clicks;
                    // with none set, taps do nothing.
                    if (listener != null) {
                        listener.onItemClick(ActionSheet.this, idx);
                    }
                }
            });
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private TextView mTextView;
            private View mDivider;
            public ViewHolder(View view) {
                super(view);
                mTextView = view.findViewById(R.id.action_sheet_item_tv);
                mDivider = view.findViewById(R.id.action_sheet_item_divider);
            }

            public void showDivider(boolean isShow) {
                if (isShow) {
                    mDivider.setVisibility(View.VISIBLE);
                } else {
                    // GONE also frees the divider's space, so the last row has no trailing gap.
                    mDivider.setVisibility(View.GONE);
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ActionSheet actionSheet, int idx);
    }

}
