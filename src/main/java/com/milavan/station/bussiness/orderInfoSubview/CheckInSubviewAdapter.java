/*
 * Binds MenuConfigDTO entries into setting rows inflated from common_setting_item_layout. Each
 * bind sets view visibility from the entry's fields, shows its name and number, hides the
 * separator under the last row, and forwards row clicks with the row position to the shared item
 * listener. Holder looks up the row views once per created view and gives the number view a bold
 * font bundled in the assets.
 */
package com.milavan.station.bussiness.orderInfoSubview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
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
import com.milavan.station.mtop.business.datamodel.MenuConfigDTO;
import com.milavan.station.utils.DisplayUtil;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.wireless.uikit.utils.StringUtil2;

public class CheckInSubviewAdapter extends BaseCommonRecyclerViewAdapter<MenuConfigDTO> {

    private Context mContext;

    public CheckInSubviewAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView makes no bind calls while mItems is null.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder1, @SuppressLint("RecyclerView") final int position) {
        Holder viewHolder = (Holder) viewHolder1;
        MenuConfigDTO menu = mItems.get(position);
        if(menu != null) {
            viewHolder.mItemLayout.setVisibility(View.VISIBLE);
            // Only whether an icon string is present decides if the icon view shows; no image is
            // assigned here.
            if(StringUtil2.isNotEmpty(menu.getIcon())){
                viewHolder.iconImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iconImage.setVisibility(View.GONE);
            }
            if(StringUtil2.isNotEmpty(menu.getName())){
                viewHolder.textview.setVisibility(View.VISIBLE);
                viewHolder.textview.setText(menu.getName() + "");
            } else {
                // INVISIBLE rather than GONE keeps the text's space, so rows without a name keep
                // the same layout.
                viewHolder.textview.setVisibility(View.INVISIBLE);
            }
            viewHolder.arrowImg.setVisibility(View.VISIBLE);
            viewHolder.numberView.setVisibility(View.VISIBLE);
            // Concatenating with an empty string converts the number to text.
            viewHolder.numberView.setText("" + menu.getNumber());

        } else {
            // A null entry collapses the row, but the click listener and separator logic below
            // still run for it.
            viewHolder.mItemLayout.setVisibility(View.GONE);
        }

        // The listener field is read at click time, so a listener set after binding still receives
        // the click.
        viewHolder.mItemLayout.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });

        // Both branches set the separator, so a row that stops being last after an update shows
        // its separator again on its next bind.
        if (position == mItems.size() - 1) {
            viewHolder.splitView.setVisibility(View.GONE);
        } else {
            viewHolder.splitView.setVisibility(View.VISIBLE);
        }

        // Gives every row a minimum height of 50 dp, converted to pixels by DisplayUtil.dip2px.
        viewHolder.mItemLayout.setMinimumHeight(DisplayUtil.dip2px(mContext, 50));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View settingItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_setting_item_layout, viewGroup, false);
        // Passes the adapter's context so Holder can load the number font from its assets.
        return new Holder(mContext, settingItem);
    }


    public static class Holder extends RecyclerView.ViewHolder {

        private RelativeLayout mItemLayout;
        private ImageView iconImage;
        private TextView textview;
        private ImageView arrowImg;
        private TextView numberView;
        private CheckedTextView switchView;
        private TextView tagTextView;
        private View splitView;

        public Holder(Context context, @NonNull View itemView) {
            super(itemView);

            mItemLayout = (RelativeLayout) itemView.findViewById(R.id.root_view);
            iconImage = (ImageView) itemView.findViewById(R.id.item_img_icon);
            textview = (TextView) itemView.findViewById(R.id.item_text);
            tagTextView = (TextView) itemView.findViewById(R.id.item_tag);
            arrowImg = (ImageView) itemView.findViewById(R.id.item_arrow_img);
            switchView = (CheckedTextView) itemView.findViewById(R.id.item_switch);
            splitView = itemView.findViewById(R.id.item_split_view);
            numberView = (TextView) itemView.findViewById(R.id.item_num);
            // With a null context the number keeps the layout's typeface; otherwise the font file
            // is loaded from assets each time a holder is created.
            if(context != null){
                numberView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DINAlternateBold.ttf"));
            }

        }
    }

}
