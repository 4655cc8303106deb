/*
 * Shows sign-in method options as selectable rows. localChecked switches the label between a
 * highlighted and a neutral background and text color. localRecommend shows or hides a
 * recommendation icon. A click forwards the row view and its position to the inherited item click
 * listener.
 */
package com.milavan.station.delivery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.UserImageSignTypeDTO;

public class SignInMethodAdapter extends BaseCommonRecyclerViewAdapter<UserImageSignTypeDTO.SignTypeOption> {


    public SignInMethodAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SignInMethodViewHolder signInMethodViewHolder = (SignInMethodViewHolder) holder;
        UserImageSignTypeDTO.SignTypeOption item = mItems.get(position);
        signInMethodViewHolder.textView.setText(item.desc);
        // Both branches set background and text color, so a recycled row never keeps the previous
        // option's highlight.
        if (item.localChecked) {
            signInMethodViewHolder.textView.setBackgroundResource(R.drawable.bg_wireless_common_f0f5fe_solid_ccdefa_8_stroke);
            signInMethodViewHolder.textView.setTextColor(Color.parseColor("#005BE5"));
        } else {
            signInMethodViewHolder.textView.setBackgroundResource(R.drawable.bg_wireless_common_f7f7f7_8);
            signInMethodViewHolder.textView.setTextColor(Color.parseColor("#262626"));
        }
        // GONE rather than INVISIBLE removes the icon from layout, so it takes no space on options
        // that are not recommended.
        if (item.localRecommend) {
            signInMethodViewHolder.recommendIcon.setVisibility(View.VISIBLE);
        } else {
            signInMethodViewHolder.recommendIcon.setVisibility(View.GONE);
        }
        // Attached only when a listener exists at bind time. The view passed is the holder's
        // itemView, the same view that was clicked, and the position is the one captured at bind.
        if (mOnItemClickListener != null) {
            signInMethodViewHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(signInMethodViewHolder.itemView, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false since RecyclerView attaches the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_in_method, parent, false);
        return new SignInMethodViewHolder(view);
    }

    private static class SignInMethodViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public ImageView recommendIcon;

        public SignInMethodViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_sign_in_method);
            recommendIcon = itemView.findViewById(R.id.iv_tag_recommend);
        }
    }
}
