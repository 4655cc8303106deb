/*
 * Binds a list of receiver entries to rows of the pre-check-in page and turns each row's taps into
 * calls on the page's listener, passing that row's DTO. The page owns both the list and the
 * listener. The adapter only reads the list when it binds or counts, so after changing the list
 * the page must call the RecyclerView notify methods itself. Each bind fills the texts, hides an
 * empty tag and an unsupported reassign button, and replaces all six click handlers.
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

import com.milavan.station.R;
import com.milavan.station.mtop.business.datamodel.CommonPreOrderListDTO;

import java.util.List;

/**
 * One row per receiver on the pre-check-in page: name, mobile, tag and the number of waiting
 * parcels, with the row actions (call, look up the number, check in, send home, return,
 * reassign) handed to the page. The rows are the page's own list.
 */
public class CommonPreAdapter extends RecyclerView.Adapter<CommonPreAdapter.ViewHolder> {

    /**
     * Implemented by the page. Each method receives the tapped row's DTO object, taken straight
     * from the list.
     */
    public interface ICommonPreAdapterClickListener {
        void onCallPhoneClick(CommonPreOrderListDTO dto);

        void onQueryPhoneClick(CommonPreOrderListDTO dto);

        void onReassign(CommonPreOrderListDTO dto);

        void onReturnBackClick(CommonPreOrderListDTO dto);

        void onSendHomeClick(CommonPreOrderListDTO dto);

        void onWareHouseClick(CommonPreOrderListDTO dto);
    }

    /**
     * Held by reference and never copied; on every bind the item is read by its position.
     */
    private final List<CommonPreOrderListDTO> mDataList;
    private final Context mContext;
    private final ICommonPreAdapterClickListener mListener;

    public CommonPreAdapter(List<CommonPreOrderListDTO> dataList, Context context, ICommonPreAdapterClickListener listener) {
        mDataList = dataList;
        mContext = context;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_common_pre_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The handlers below capture this dto, so they are set again on every bind; otherwise a
        // recycled row would report the receiver it showed before.
        final CommonPreOrderListDTO dto = mDataList.get(position);
        holder.name.setText(dto.getRecName());
        holder.mobile.setText(dto.getRecMobile());
        holder.tag.setText(dto.getRecTag());
        // A null or empty tag hides the view, so no blank tag is shown.
        holder.tag.setVisibility(TextUtils.isEmpty(dto.getRecTag()) ? View.GONE : View.VISIBLE);
        // A null order list counts as zero. For example, a list of three orders shows "3".
        holder.count.setText(String.valueOf(dto.getOrderList() == null ? 0 : dto.getOrderList().size()));
        // The reassign button appears only when the DTO allows it; the other actions are shown on
        // every row.
        holder.reassign.setVisibility(dto.isSupportReassign() ? View.VISIBLE : View.GONE);
        // Tapping the mobile text asks the page to place a call, while queryPhone asks it to look
        // the number up.
        holder.mobile.setOnClickListener(v -> mListener.onCallPhoneClick(dto));
        holder.queryPhone.setOnClickListener(v -> mListener.onQueryPhoneClick(dto));
        holder.reassign.setOnClickListener(v -> mListener.onReassign(dto));
        holder.returnBack.setOnClickListener(v -> mListener.onReturnBackClick(dto));
        holder.sendHome.setOnClickListener(v -> mListener.onSendHomeClick(dto));
        holder.wareHouse.setOnClickListener(v -> mListener.onWareHouseClick(dto));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView instead of a failure.
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, mobile, tag, count, queryPhone, reassign, returnBack, sendHome, wareHouse;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_common_pre_name);
            mobile = itemView.findViewById(R.id.tv_common_pre_mobile);
            tag = itemView.findViewById(R.id.tv_common_pre_tag);
            count = itemView.findViewById(R.id.tv_common_pre_count);
            queryPhone = itemView.findViewById(R.id.tv_common_pre_query_phone);
            reassign = itemView.findViewById(R.id.tv_common_pre_reassign);
            returnBack = itemView.findViewById(R.id.tv_common_pre_return);
            sendHome = itemView.findViewById(R.id.tv_common_pre_send_home);
            wareHouse = itemView.findViewById(R.id.tv_common_pre_warehouse);
        }
    }
}
