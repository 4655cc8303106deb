/*
 * Drives a RecyclerView of pickup packages that belong to one group. For each
 * CommunityPickUpPackageDTO it binds the receiver name, company name, rack number, a shortened
 * mail number, a selection icon, an optional status tag and a divider line. The group index comes
 * from the three-argument constructor or the two-argument setter, and each holder records the
 * position it was last bound to. A click on an item layout combines both and passes them, with the
 * clicked view, to the registered OnRecyclerContentViewListener. Replacing the list through either
 * setter redraws every row via notifyDataSetChanged.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.common_business.model.CommunityPickUpPackageDTO;
import com.milavan.station.core.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityPickUpContentAdapter extends RecyclerView.Adapter<CommunityPickUpContentAdapter.PickUpItemHolder> {
    private List<CommunityPickUpPackageDTO> communityPickUpPackageDTOList;
    private OnRecyclerContentViewListener onRecyclerViewListener;
    /**
     * Index of the group these rows belong to; it stays 0 when only the single-argument
     * constructor and setter are used, so clicks then report group 0.
     */
    private int parentIndex;

    /**
     * Starts with an empty list, so getItemCount returns 0 until a list is supplied.
     */
    public CommunityPickUpContentAdapter(Context context) {
        communityPickUpPackageDTOList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return communityPickUpPackageDTOList.size();
    }

    public void setCommunityPickUpDTOList(List<CommunityPickUpPackageDTO> list) {
        this.communityPickUpPackageDTOList = list;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewListener(OnRecyclerContentViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public void onBindViewHolder(@NonNull PickUpItemHolder holder, int position) {
        // Stored so the holder's click handler can report which row was tapped without asking the
        // RecyclerView.
        holder.position = position;
        CommunityPickUpPackageDTO packageDTO = communityPickUpPackageDTOList.get(position);
        holder.receiverNameView.setText(TextUtils.isEmpty(packageDTO.getReceiverName()) ? "" : packageDTO.getReceiverName());
        holder.expressCompanyView.setText(TextUtils.isEmpty(packageDTO.getCpName()) ? "" : packageDTO.getCpName());
        holder.deliveryCodeView.setText(TextUtils.isEmpty(packageDTO.getRackNo()) ? "" : packageDTO.getRackNo());
        // Short mail numbers are shown in full, longer ones only by their last five characters
        if (!TextUtils.isEmpty(packageDTO.getMailNo()) && packageDTO.getMailNo().length() < 6) {
            holder.mobileView.setText("：" + packageDTO.getMailNo());
        } else if (!TextUtils.isEmpty(packageDTO.getMailNo()) && packageDTO.getMailNo().length() > 5) {
            // Keeps only the last five characters after an asterisk: mail number "1234567890"
            // (length 10) uses substring(5, 10) and shows "：*67890".
            holder.mobileView.setText(TextUtils.isEmpty(packageDTO.getMailNo()) ? "：" :
                    "：*" + packageDTO.getMailNo().substring(packageDTO.getMailNo().length() - 5, packageDTO.getMailNo().length()));
        } else {
            // An empty or missing mail number clears the text, so a recycled row does not keep an
            // earlier number.
            holder.mobileView.setText("");
        }
        // The icon follows the DTO's own select flag, so changing the selection means updating the
        // DTO and rebinding the row.
        if (packageDTO.isSelect()) {
            holder.checkboxView.setBackgroundResource(R.drawable.icon_wireless_common_selected);
        } else {
            holder.checkboxView.setBackgroundResource(R.drawable.icon_wireless_common_unselected);
        }
        // Rows without a status description hide the tag with INVISIBLE, which keeps its space in
        // the layout.
        if (!TextUtils.isEmpty(packageDTO.statusDesc)) {
            holder.sendHomeTagView.setVisibility(View.VISIBLE);
            holder.sendHomeTagView.setText(packageDTO.statusDesc);
        } else {
            holder.sendHomeTagView.setVisibility(View.INVISIBLE);
        }

        // The divider under the last row is hidden but keeps its space, so lines appear only
        // between rows.
        if (position == communityPickUpPackageDTOList.size() - 1) {
            holder.contentLineView.setVisibility(View.INVISIBLE);
        } else {
            holder.contentLineView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public PickUpItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.community_pickup_content_item_layout, null);
        return new PickUpItemHolder(view);
    }

    /**
     * Holds the views of one package row and forwards taps on the item layout to the adapter's
     * listener.
     */
    class PickUpItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView checkboxView;
        public TextView receiverNameView;
        public TextView mobileView;
        public TextView expressCompanyView;
        public TextView deliveryCodeView;
        public View contentLineView;
        public View itemLayout;
        public TextView sendHomeTagView;
        public int position;

        public PickUpItemHolder(@NonNull View itemView) {
            super(itemView);
            checkboxView = itemView.findViewById(R.id.community_pickup_item_checkbox_view);
            mobileView = itemView.findViewById(R.id.community_pick_up_item_mobile_view);
            receiverNameView = itemView.findViewById(R.id.username);
            expressCompanyView = itemView.findViewById(R.id.community_express_company_view);
            itemLayout = itemView.findViewById(R.id.community_item_layout);
            contentLineView = itemView.findViewById(R.id.community_content_line_view);
            deliveryCodeView = itemView.findViewById(R.id.community_delivery_code_view);
            sendHomeTagView = itemView.findViewById(R.id.tv_tag_send_home);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps do nothing until setOnRecyclerViewListener has been called.
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onChildGroupItemClick(parentIndex, position, itemLayout);
            }
        }
    }

    public interface OnRecyclerContentViewListener {

        public void onChildGroupItemClick(int groupPosition, int childPosition, View view);
    }

    /**
     * Binds directly to the given list and sets the group index that click callbacks report.
     */
    public CommunityPickUpContentAdapter(Context context, List<CommunityPickUpPackageDTO> list, int groupPosition) {
        communityPickUpPackageDTOList = new ArrayList<>();
        this.communityPickUpPackageDTOList = list;
        this.parentIndex = groupPosition;
    }

    /**
     * Swaps the list and the group index together, then redraws all rows so every holder reports
     * the new group.
     */
    public void setCommunityPickUpDTOList(List<CommunityPickUpPackageDTO> list, int groupPosition) {
        this.communityPickUpPackageDTOList = list;
        this.parentIndex = groupPosition;
        notifyDataSetChanged();
    }
}
