/*
 * Binds a list of ScanToSignForDTO parcels to rows. Each row shows the mail number, a check box
 * labelled with tips, status and failure texts, a horizontal strip of action buttons and a
 * horizontal strip of tag chips. Each ItemViewHolder owns two nested adapters that are created
 * once per holder and refilled on every bind. Check toggles and the CALL_USER button are passed
 * out through the OnItemActionListener set by setOnSelectListener. MARK_SIGN_TYPE opens a
 * UserWishDialog that the adapter creates on first use and then reuses for every row.
 */
package com.milavan.station.signfor;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.milavan.station.core.R;
import app.util.UserWishDialog;
import com.milavan.station.delivery.adapter.ScanToDeliveryTipsAdapter;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryV2DTO;
import com.milavan.station.mtop.business.datamodel.ScanToSignForDTO;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ScanToSignForAdapter extends BaseCommonRecyclerViewAdapter<ScanToSignForDTO> {

    /**
     * Receives check changes and call requests. While it is null, taps still toggle the check box,
     * but nothing is reported.
     */
    private OnItemActionListener mOnItemActionListener;

    /**
     * Created on the first MARK_SIGN_TYPE tap from the adapter's context and kept for later taps,
     * so one dialog is shared by all rows.
     */
    public UserWishDialog mSetUserWishesDialog;

    public ScanToSignForAdapter(Context context) {
        super(context);
    }

    /**
     * onChooseChanged carries the check state read after the toggle; onCallUser carries the row
     * whose CALL_USER button was tapped.
     */
    public static interface OnItemActionListener {

        void onChooseChanged(ScanToSignForDTO dto, int position, boolean checked);

        void onCallUser(ScanToSignForDTO dto);
    }

    public void setOnSelectListener(OnItemActionListener onItemActionListener) {
        this.mOnItemActionListener = onItemActionListener;
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty, so no rows are shown before items are set.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {

        final ScanToSignForDTO dto = mItems.get(position);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        String mailNo = dto.mailNo;

        itemViewHolder.mTvMailNo.setText(mailNo);
        // A row is drawn checked only when it is both enabled and locally checked, so a disabled
        // row never appears ticked even if localChecked is true.
        itemViewHolder.mCtvChoose.setChecked(dto.getLocalEnabled() && dto.localChecked);
        if (!TextUtils.isEmpty(dto.tips)) {
            itemViewHolder.mCtvChoose.setText(dto.tips);
        } else {
            // Both branches set the text, so a recycled holder never keeps the previous row's
            // label; empty or null tips get the fixed fallback.
            itemViewHolder.mCtvChoose.setText("未知用户");
        }

        // Disabled rows get the lighter grey and stop taking clicks on both the check box and the
        // whole row view.
        if (!dto.getLocalEnabled()) {
            itemViewHolder.mCtvChoose.setTextColor(Color.parseColor("#999999"));
            itemViewHolder.mCtvChoose.setClickable(false);
            itemViewHolder.itemView.setClickable(false);
        } else {
            itemViewHolder.mCtvChoose.setTextColor(Color.parseColor("#666666"));

            itemViewHolder.mCtvChoose.setClickable(true);

            // The handler toggles the view first and then reports the new state. The dto's
            // localChecked is not updated here, so unless the listener stores the state, the next
            // bind redraws the old one.
            itemViewHolder.mCtvChoose.setOnClickListener(v -> {

                itemViewHolder.mCtvChoose.toggle();

                if (mOnItemActionListener != null) {
                    mOnItemActionListener.onChooseChanged(dto, position, itemViewHolder.mCtvChoose.isChecked());
                }
            });
        }


        // Status and failure texts are each hidden when empty and shown otherwise. Visibility is
        // set in both branches because holders are reused across rows.
        if (TextUtils.isEmpty(dto.message)) {
            itemViewHolder.mStatus.setVisibility(View.GONE);
        } else {
            itemViewHolder.mStatus.setText(dto.message);
            itemViewHolder.mStatus.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(dto.localFailMessage)) {
            itemViewHolder.mReason.setVisibility(View.GONE);
        } else {
            itemViewHolder.mReason.setText(dto.localFailMessage);
            itemViewHolder.mReason.setVisibility(View.VISIBLE);
        }


        // The button strip is refilled from this dto's buttons. Its click listener is replaced on
        // each bind so that it refers to the current dto rather than one bound earlier to the same
        // holder.
        itemViewHolder.mAdapter.setItems(dto.buttons, true);
        itemViewHolder.mAdapter.setOnItemClickListener((view, pos) -> {
            ScanToSignForDTO.Button button = itemViewHolder.mAdapter.getItems().get(pos);
            // Buttons are matched on their key. Any other key does nothing.
            if ("CALL_USER".equals(button.key)) {
                if (mOnItemActionListener != null) {
                    mOnItemActionListener.onCallUser(dto);
                }
            } else if ("MARK_SIGN_TYPE".equals(button.key)) {

                if (mSetUserWishesDialog == null) {
                    mSetUserWishesDialog = new UserWishDialog(mContext);
                }

                // The row's instanceId is handed to the dialog before the dialog is displayed.
                mSetUserWishesDialog.show(dto.instanceId);
                mSetUserWishesDialog.show();
            }
        });

        List<ScanDeliveryV2DTO.BeanTips> beanTips = dto.tags;

        // A null tag list clears the chip strip, so a recycled row does not keep the previous
        // parcel's tags.
        if (beanTips != null) {
            itemViewHolder.mAdapterTips.setItems(beanTips, true);
        } else {
            itemViewHolder.mAdapterTips.clearItems();
        }

    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scan_to_sign_for, viewGroup, false);

        return new ItemViewHolder(view);
    }

    /**
     * Layout managers and adapters for both nested lists are set up once here; onBindViewHolder
     * only swaps their items and listeners.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvMailNo;
        public CheckedTextView mCtvChoose;
        public TextView mStatus;
        public TextView mReason;
        public RecyclerView mRvButtons;
        public ScanToSignForButtonAdapter mAdapter;

        public RecyclerView mRvTips;
        public ScanToDeliveryTipsAdapter mAdapterTips;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mCtvChoose = itemView.findViewById(R.id.ctv_choose);
            mStatus = itemView.findViewById(R.id.tv_sign_for_status);
            mTvMailNo = itemView.findViewById(R.id.tv_sign_for_mailno);
            mReason = itemView.findViewById(R.id.tv_sign_for_reason);
            mRvButtons = itemView.findViewById(R.id.rv_list_buttons);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(RecyclerView.HORIZONTAL);
            mRvButtons.setLayoutManager(manager);
            mRvButtons.setNestedScrollingEnabled(false);
            mAdapter = new ScanToSignForButtonAdapter(itemView.getContext());

            mRvTips = itemView.findViewById(R.id.rv_tips);
            mAdapterTips = new ScanToDeliveryTipsAdapter(itemView.getContext());
            LinearLayoutManager managerTips = new LinearLayoutManager(itemView.getContext());
            managerTips.setOrientation(RecyclerView.HORIZONTAL);
            mRvTips.setLayoutManager(managerTips);
            mRvTips.setAdapter(mAdapterTips);


            mRvButtons.setAdapter(mAdapter);
        }
    }
}
