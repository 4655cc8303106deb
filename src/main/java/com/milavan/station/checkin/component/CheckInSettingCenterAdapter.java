/*
 * Renders MenuConfigDTO menu rows for a RecyclerView. Each row shows an optional icon and a name,
 * then either a navigation arrow or an on/off switch, chosen by the row's url value. When bound,
 * the CONTINUOUS_MODE switch reads its state from SharedPreUtils under the key
 * in_package_continuous_mode. A tap on a switch flips it, writes the new value back under that key
 * and reports it through OnCheckInItemClickListener. Tapping a row whose arrow is visible passes
 * its url to f.a, and the last row hides its divider.
 */
package com.milavan.station.checkin.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.checkin.R;
import com.milavan.station.common_business.model.MenuConfigDTO;
import com.milavan.station.common_business.utils.i;
import com.milavan.station.common_business.utils.navigation.f;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.foundation.utils.SharedPreUtils;

public class CheckInSettingCenterAdapter extends BaseCommonRecyclerViewAdapter<MenuConfigDTO> {

    /**
     * Kept for the SharedPreUtils reads and writes and the f.a and i.b calls made while binding
     * and in click handlers.
     */
    private Context mContext;

    /**
     * Caches the child views of common_setting_item_layout so each bind reuses them instead of
     * looking them up again.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private RelativeLayout mItemLayout;
        private ImageView iconImage;
        private TextView textview;
        private ImageView arrowImg;
        private TextView tagTextView;
        private CheckedTextView switchView;
        private View splitView;

        public Holder(@NonNull View view) {
            super(view);
            mItemLayout = (RelativeLayout) view.findViewById(R.id.root_view);
            iconImage = (ImageView) view.findViewById(R.id.item_img_icon);
            textview = (TextView) view.findViewById(R.id.item_text);
            tagTextView = (TextView) view.findViewById(R.id.item_tag);
            arrowImg = (ImageView) view.findViewById(R.id.item_arrow_img);
            switchView = (CheckedTextView) view.findViewById(R.id.item_switch);
            splitView = (View) view.findViewById(R.id.item_split_view);
        }
    }


    public CheckInSettingCenterAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_setting_item_layout, parent, false);
        return new Holder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int pos) {
        final Holder holder = (Holder) viewHolder;

        // mItems comes from the base adapter; a null entry is allowed and hides the whole row
        // below.
        final MenuConfigDTO menuData = mItems.get(pos);

        if (menuData != null) {
            holder.mItemLayout.setVisibility(View.VISIBLE);

            // Only visibility depends on the icon value; no image is set here.
            if (!TextUtils.isEmpty(menuData.getIcon())) {
                holder.iconImage.setVisibility(View.VISIBLE);
            } else {
                holder.iconImage.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(menuData.getName())) {
                holder.textview.setVisibility(View.VISIBLE);
                holder.textview.setText("" + menuData.getName());
            } else {
                // INVISIBLE rather than GONE keeps the text's space in the row when the name is
                // empty.
                holder.textview.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(menuData.getUrl())) {
                // The url doubles as the row type: the literal SWITCH marks a toggle row, and any
                // other non-empty value marks a navigable row with an arrow.
                if (menuData.getUrl().equals("SWITCH")) {
                    holder.arrowImg.setVisibility(View.GONE);
                    holder.switchView.setVisibility(View.VISIBLE);
                    // Only the CONTINUOUS_MODE code restores its state from storage; other switch
                    // rows keep whatever checked state and text the recycled view already had.
                    if ("CONTINUOUS_MODE".equals(menuData.getCode())) {
                        boolean isContinuousOn = SharedPreUtils.getInstance(mContext).getBooleanStorage("in_package_continuous_mode", false);
                        holder.switchView.setChecked(isContinuousOn);
                        if (isContinuousOn) {
                            holder.switchView.setText("开启");
                        } else {
                            holder.switchView.setText("关闭");
                        }
                    }
                    holder.switchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The new state is the inverse of what the view shows now: a checked
                            // switch becomes false, gets the text paired with false, and false is
                            // saved.
                            boolean isCheck = !holder.switchView.isChecked();
                            if (isCheck) {
                                holder.switchView.setText("开启");
                            } else {
                                holder.switchView.setText("关闭");
                            }
                            holder.switchView.setChecked(isCheck);
                            // pos is the position captured at bind time, which is why the lint
                            // warnings are suppressed on the method and parameter.
                            CheckInSettingCenterAdapter.this.notifyItemChanged(pos);
                            SharedPreUtils.getInstance(mContext).saveStorage("in_package_continuous_mode", isCheck);
                            // The cast requires any listener set on this adapter to implement
                            // OnCheckInItemClickListener.
                            if (mOnItemClickListener != null) {
                                ((OnCheckInItemClickListener) mOnItemClickListener).onContinuousModeSwitch(isCheck);
                            }
                        }
                    });
                } else {
                    holder.arrowImg.setVisibility(View.VISIBLE);
                    holder.switchView.setVisibility(View.GONE);
                }
            } else {
                holder.arrowImg.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
            }
        } else {
            holder.mItemLayout.setVisibility(View.GONE);
        }
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown() on the arrow limits navigation to rows bound as arrow rows, so taps on
                // switch rows or rows with an empty url do nothing here.
                if (!TextUtils.isEmpty(menuData.getUrl()) && holder.arrowImg.isShown()) {
                    f.a(mContext, menuData.getUrl());
                }
            }
        });

        // The divider is hidden only under the last item; every other row shows it.
        if (pos == mItems.size() - 1) {
            holder.splitView.setVisibility(View.GONE);
        } else {
            holder.splitView.setVisibility(View.VISIBLE);
        }

        holder.mItemLayout.setMinimumHeight(i.b(mContext, 50));
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Extends the base adapter's listener with a callback carrying the switch's new state.
     */
    public interface OnCheckInItemClickListener extends BaseCommonRecyclerViewAdapter.a {

        void onContinuousModeSwitch(boolean open);
    }
}
