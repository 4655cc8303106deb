/*
 * A recycler adapter that shows each operation's name as a row of fixed height and forwards row
 * taps to a listener. The row height is computed once in the constructor so that four rows and
 * five 4 dp gaps fill the keyboard height.
 */
package com.milavan.station.supersearch.keyboard;

import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.MultiPackageOperation;
import com.milavan.station.utils.DisplayUtil;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;

import org.jetbrains.annotations.NotNull;

public class KeyboardFunctionAdapter extends BaseCommonRecyclerViewAdapter<MultiPackageOperation> {

    private KeyboardFunctionAdapter.OnItemActionListener mOnItemActionListener;
    /**
     * Height of each row in pixels.
     */
    private final int mItemHeight;

    public KeyboardFunctionAdapter(Context context) {
        super(context);
        Resources res = context.getResources();
        final float density = res.getDisplayMetrics().density;
        // 低密度屏幕使用固定高度
        int height = (int) res.getDimension(R.dimen.super_search_kb_height);
        // At density 1 or below, a fixed 180 replaces the dimension value.
        if (density <= 1) {
            height = 180;
        }
        // For example, 600 px at density 2 makes each gap 8 px, so (600 - 5 * 8) / 4 = 140 px per
        // row.
        this.mItemHeight = (height - DisplayUtil.dip2px(context, 4f) * 5) / 4;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        final MultiPackageOperation item = mItems.get(position);
        KeyboardFunctionAdapter.ItemViewHolder itemViewHolder = (KeyboardFunctionAdapter.ItemViewHolder) holder;
        itemViewHolder.mTvAction.setText(item.getName());

        // The height is forced on every bind, overriding the inflated layout's height.
        ViewGroup.LayoutParams parms = itemViewHolder.itemView.getLayoutParams();
        parms.height = mItemHeight;
        itemViewHolder.itemView.setLayoutParams(parms);
        // The click handler is attached only if a listener was set before binding, and it
        // re-checks for one when tapped.
        if (null != mOnItemActionListener) {
            itemViewHolder.itemView.setOnClickListener((View view) -> {
                if (null != mOnItemActionListener) {
                    // Reports the position captured at bind time along with the item.
                    mOnItemActionListener.onItemAction(item, position);
                }
            });
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.item_keyboard_function, parent, false);
        return new KeyboardFunctionAdapter.ItemViewHolder(view);
    }

    public void setOnItemActionListener(KeyboardFunctionAdapter.OnItemActionListener l) {
        this.mOnItemActionListener = l;
    }

    /**
     * Holds the row's text view found under tv_common.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvAction;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.mTvAction = itemView.findViewById(R.id.tv_common);
        }

    }

    /**
     * Receives the tapped operation and its adapter position.
     */
    public interface OnItemActionListener {
        void onItemAction(MultiPackageOperation operation, int position);
    }

}
