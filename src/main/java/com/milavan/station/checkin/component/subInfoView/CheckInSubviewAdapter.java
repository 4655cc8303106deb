/*
 * Binds a list of MenuConfigDTO items to setting-style rows that show a name, a count, an arrow
 * and a divider. Items and the click listener come from BaseCommonRecyclerViewAdapter; each row's
 * tap is forwarded as the bound position. A null entry produces a collapsed row instead of an
 * error, and the divider is hidden on the last row so the list ends without a trailing line. The
 * Holder looks up the row's child views once and applies a bundled asset font to the count text.
 */
package com.milavan.station.checkin.component.subInfoView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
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
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.foundation.utils.DisplayUtil;

public class CheckInSubviewAdapter extends BaseCommonRecyclerViewAdapter<MenuConfigDTO> {

    private Context mContext;

    public CheckInSubviewAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // Reports zero items when the list has not been set, so the list stays empty instead of
        // failing.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,  @SuppressLint("RecyclerView") final int position) {
        Holder viewHolder = (Holder) holder;

        MenuConfigDTO menuData = mItems.get(position);

        // A null entry is collapsed to GONE so it takes no space, but the click handler below is
        // still attached with its position.
        if (menuData != null) {
            viewHolder.mItemLayout.setVisibility(View.VISIBLE);
            // The icon's presence only toggles visibility here; no image is loaded into iconImage
            // by this method.
            if (!TextUtils.isEmpty(menuData.getIcon())) {
                viewHolder.iconImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iconImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(menuData.getName())) {
                viewHolder.textview.setVisibility(View.VISIBLE);
                viewHolder.textview.setText("" + menuData.getName());
            } else {
                // INVISIBLE keeps the text's space, so rows without a name keep the same layout as
                // rows with one.
                viewHolder.textview.setVisibility(View.INVISIBLE);
            }


            viewHolder.arrowImg.setVisibility(View.VISIBLE);

            viewHolder.numberView.setVisibility(View.VISIBLE);
            // Concatenating with an empty string makes the number a String, so setText shows it as
            // text; a null value would show as the word null.
            viewHolder.numberView.setText("" + menuData.getNumber());


        } else {
            viewHolder.mItemLayout.setVisibility(View.GONE);
        }

        // The lambda captures the position from this bind, so clicks report the index the row had
        // when it was last bound.
        viewHolder.mItemLayout.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });

        // With three items, only the row at position 2 hides its divider; the rows at positions 0
        // and 1 show it.
        if (position == mItems.size() - 1) {
            viewHolder.splitView.setVisibility(View.GONE);
        } else {
            viewHolder.splitView.setVisibility(View.VISIBLE);
        }

        // Passes 50 dp through DisplayUtil.dip2px to get the pixel minimum height, so rows stay
        // tall even when their content is short.
        viewHolder.mItemLayout.setMinimumHeight(DisplayUtil.dip2px(mContext, 50.0F));

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.common_setting_item_layout, parent, false);
        // Hands the adapter's own context to the holder so it can load the count font; inflating
        // with attachToRoot false leaves attaching the row to RecyclerView.
        return new Holder(mContext, view);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private RelativeLayout mItemLayout;
        private ImageView iconImage;
        private TextView textview;
        private TextView tagTextView;
        private ImageView arrowImg;
        private CheckedTextView switchView;
        private View splitView;

        private TextView numberView;

        public Holder(Context context, @NonNull View itemView) {
            super(itemView);

            mItemLayout = itemView.findViewById(R.id.root_view);
            iconImage = itemView.findViewById(R.id.item_img_icon);
            textview = itemView.findViewById(R.id.item_text);
            tagTextView = itemView.findViewById(R.id.item_tag);
            arrowImg = itemView.findViewById(R.id.item_arrow_img);
            switchView = itemView.findViewById(R.id.item_switch);
            splitView = itemView.findViewById(R.id.item_split_view);
            numberView = itemView.findViewById(R.id.item_num);
            // Without a context the count keeps the default typeface. The font is loaded from
            // assets once for each holder created.
            if (context != null) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINAlternateBold.ttf");
                numberView.setTypeface(typeface);
            }
        }
    }
}
