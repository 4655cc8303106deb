/*
 * Renders a settings list of MenuConfigDTO rows, and each row's url decides its trailing widget. A
 * url equal to SWITCH turns the row into an on/off toggle backed by the shared-preferences flag
 * in_package_continuous_mode. Toggles report through the item-click listener, which must then
 * implement ContinuousModeListener. Any other non-empty url shows an arrow, and tapping that row
 * navigates to the url. An empty url shows neither widget, and null items are bound as hidden
 * rows.
 */
package com.milavan.station.bussiness.checkInMode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.mtop.business.datamodel.MenuConfigDTO;
import com.milavan.station.utils.DisplayUtil;
import com.milavan.station.utils.URLUtils;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.wireless.uikit.utils.StringUtil2;

public class CheckInSettingCenterAdapter extends BaseCommonRecyclerViewAdapter<MenuConfigDTO> {

    private Context mContext;

    public CheckInSettingCenterAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // Null-safe, so a list that was never set shows no rows.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final Holder itemHolder = (Holder) holder;
        final MenuConfigDTO item = mItems.get(position);

        // Each branch sets visibility both ways because a recycled holder keeps whatever an
        // earlier row left on it.
        if (item != null) {
            itemHolder.mItemLayout.setVisibility(View.VISIBLE);
            if (StringUtil2.isNotEmpty(item.getIcon())) {
                itemHolder.iconImage.setVisibility(View.VISIBLE);
            } else {
                itemHolder.iconImage.setVisibility(View.GONE);
            }

            if (StringUtil2.isNotEmpty(item.getName())) {
                itemHolder.textview.setVisibility(View.VISIBLE);
                itemHolder.textview.setText("" + item.getName());
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the row keeps its layout
                // when the name is empty.
                itemHolder.textview.setVisibility(View.INVISIBLE);
            }

            if (StringUtil2.isNotEmpty(item.getUrl())) {
                if (item.getUrl().equals("SWITCH")) {
                    itemHolder.arrowImg.setVisibility(View.GONE);
                    itemHolder.switchView.setVisibility(View.VISIBLE);

                    // Only a row whose code is CONTINUOUS_MODE restores its checked state and
                    // label from the stored flag, which defaults to off when nothing was saved.
                    // Other SWITCH rows keep whatever state the recycled view had.
                    if ((item.getCode() != null) && item.getCode().equals("CONTINUOUS_MODE")) {
                        boolean isContinuousMode = SharedPreUtils.getInstance(mContext).getBooleanStorage("in_package_continuous_mode", false);
                        itemHolder.switchView.setChecked(isContinuousMode);
                        if (isContinuousMode) {
                            itemHolder.switchView.setText("开启");
                        } else {
                            itemHolder.switchView.setText("关闭");
                        }
                    }

                    itemHolder.switchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // CheckedTextView does not toggle itself on click, so the new state is
                            // the inverse of the current one. For example, a checked switch
                            // becomes unchecked and shows the off label.
                            boolean isCheck = !itemHolder.switchView.isChecked();
                            if (isCheck) {
                                itemHolder.switchView.setText("开启");
                            } else {
                                itemHolder.switchView.setText("关闭");
                            }
                            itemHolder.switchView.setChecked(isCheck);
                            notifyItemChanged(position);
                            // The flag is written for every SWITCH row whatever its code, so all
                            // toggles share this one preference.
                            SharedPreUtils.getInstance(mContext).saveStorage("in_package_continuous_mode", isCheck);

                            // The cast throws a ClassCastException if the registered listener is a
                            // plain OnItemClickListener.
                            if (mOnItemClickListener != null) {
                                ((ContinuousModeListener)mOnItemClickListener).onContinuousModeChanged(isCheck);
                            }
                        }
                    });

                } else {
                    itemHolder.arrowImg.setVisibility(View.VISIBLE);
                    itemHolder.switchView.setVisibility(View.GONE);
                }
            } else {
                itemHolder.arrowImg.setVisibility(View.GONE);
                itemHolder.switchView.setVisibility(View.GONE);
            }
        } else {
            itemHolder.mItemLayout.setVisibility(View.GONE);
        }

        // Navigation happens only when the url is non-empty and the arrow is on screen. That
        // excludes switch rows, rows without a url and hidden rows.
        itemHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil2.isNotEmpty((item.getUrl()))) {
                    if ((itemHolder.arrowImg.isShown())) {
                        URLUtils.navToStationPage(mContext, item.getUrl());
                    }
                }
            }
        });

        // The divider is hidden only under the last row, e.g. with 4 items only position 3 has
        // none.
        if (position == mItems.size() - 1) {
            itemHolder.splitView.setVisibility(View.GONE);
        } else {
            itemHolder.splitView.setVisibility(View.VISIBLE);
        }
        // Enforces a 50dp minimum row height, converted to pixels for the current screen density.
        itemHolder.mItemLayout.setMinimumHeight(DisplayUtil.dip2px(mContext, 50.0F));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_setting_item_layout, parent, false);
        return new Holder(view);
    }

    /**
     * Caches the row's child views once per inflated item layout, so binding avoids repeated
     * lookups.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        private RelativeLayout mItemLayout;

        private ImageView iconImage;

        private TextView textview;

        private TextView tagTextView;

        private ImageView arrowImg;

        private CheckedTextView switchView;

        private View splitView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mItemLayout = itemView.findViewById(R.id.root_view);
            iconImage = itemView.findViewById(R.id.item_img_icon);
            textview = itemView.findViewById(R.id.item_text);
            tagTextView = itemView.findViewById(R.id.item_tag);
            arrowImg = itemView.findViewById(R.id.item_arrow_img);
            switchView = itemView.findViewById(R.id.item_switch);
            splitView = itemView.findViewById(R.id.item_split_view);
        }
    }

    /**
     * Extends the item-click listener so the adapter's single listener slot can also receive
     * toggle changes; isOpened carries the new checked state.
     */
    public interface ContinuousModeListener extends OnItemClickListener {

        void onContinuousModeChanged(boolean isOpened);

    }
}
