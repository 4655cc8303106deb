/*
 * mItems is one flat list that mixes group DTOs and order items. getItemViewType sends items of
 * TYPE_CONTENT to the order layout, every other item to the title layout, and the position just
 * past the data to the footer. Order rows read local* fields for the displayed mail number, expand
 * state, removal state and unmasked receiver. Clicks go out through ItemActionListener together
 * with the position captured at bind time. Expanding is left entirely to the listener, while the
 * eye toggles its own flag and either asks the listener to fetch data or redraws the list.
 */
package com.milavan.station.delivery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryV2BaseDTO;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryV2DTO;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the scan-to-delivery V2 screen: group titles (type 1), bucket building header (type 3)
 * and bucket groups (type 4) each followed by their orders (type 2), plus a load-more footer.
 */
public class ScanToDeliveryAdapterV2 extends BaseCommonRecyclerViewAdapter<ScanDeliveryV2BaseDTO> {

    /**
     * View type of the extra row after the data; it must differ from the DTO type constants that
     * getItemViewType returns.
     */
    private static final int TYPE_FOOTER = 100;

    /**
     * When true, one footer row follows the data rows; it is not stored in mItems.
     */
    private boolean showLoadMore = false;
    private ItemActionListener itemActionListener;

    public interface ItemActionListener {
        void onCopy(String text);

        void onAction(ScanDeliveryV2DTO.BeanDeliveryOrderItem item, String action);

        void onExpandChanged(int position, int type, boolean expand);

        void onRequestMailNo(int position, String code);

        void onSendOut(ScanDeliveryV2DTO.BeanDeliveryOrderItem item, List<ScanDeliveryV2DTO.BeanSupportKey> supportKey);
    }

    public ScanToDeliveryAdapterV2(Context context) {
        super(context);
        // Starts with an empty list so the counts work before any data is set.
        mItems = new ArrayList<>();
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    public void showLoadMore(boolean show) {
        // Notifies only on a real change; setting the same value again does nothing.
        if (showLoadMore != show) {
            showLoadMore = show;
            notifyDataSetChanged();
        }
    }

    /** Rows without the load-more footer. */
    public int getBasicItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    public ScanDeliveryV2BaseDTO getItem(int position) {
        // Valid only for positions below getBasicItemCount; the footer position has no item.
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with the footer shown gives 11 rows.
        return getBasicItemCount() + (showLoadMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= getBasicItemCount()) {
            return TYPE_FOOTER;
        }
        // Any localType other than TYPE_CONTENT, including the bucket types, uses the title
        // layout.
        return mItems.get(position).localType == ScanDeliveryV2BaseDTO.TYPE_CONTENT
                ? ScanDeliveryV2BaseDTO.TYPE_CONTENT : ScanDeliveryV2BaseDTO.TYPE_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_scan_to_delivery_v2_footer, parent, false));
        }
        if (viewType == ScanDeliveryV2BaseDTO.TYPE_CONTENT) {
            return new OrderViewHolder(inflater.inflate(R.layout.item_scan_to_delivery_v2_order, parent, false), mContext);
        }
        return new TitleViewHolder(inflater.inflate(R.layout.item_scan_to_delivery_v2_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            return;
        }
        ScanDeliveryV2BaseDTO base = mItems.get(position);
        // Rows marked as being removed are drawn at 30% opacity but stay bound and clickable.
        holder.itemView.setAlpha(base.localIsRemoving ? 0.3f : 1f);
        if (holder instanceof TitleViewHolder) {
            // These casts require title rows to hold ScanDeliveryV2DTO and content rows to hold
            // BeanDeliveryOrderItem.
            bindTitle((TitleViewHolder) holder, (ScanDeliveryV2DTO) base);
        } else {
            bindOrder((OrderViewHolder) holder, (ScanDeliveryV2DTO.BeanDeliveryOrderItem) base, position);
        }
    }

    private void bindTitle(TitleViewHolder holder, ScanDeliveryV2DTO group) {
        holder.titleView.setText(group.value);
        holder.countView.setText(group.count);
        holder.tipView.setText(group.tip);
        holder.tipView.setVisibility(TextUtils.isEmpty(group.tip) ? View.GONE : View.VISIBLE);
        holder.tipDescView.setText(group.tipDesc);
        holder.tipDescView.setVisibility(TextUtils.isEmpty(group.tipDesc) ? View.GONE : View.VISIBLE);
    }

    private void bindOrder(OrderViewHolder holder, ScanDeliveryV2DTO.BeanDeliveryOrderItem item, int position) {
        // The local mail number takes priority whenever it is non-empty.
        String mailNo = !TextUtils.isEmpty(item.localMailNo) ? item.localMailNo : item.mailNo;
        holder.mailNoView.setText(mailNo);
        holder.mailNoView.setOnLongClickListener(v -> {
            if (itemActionListener != null) {
                itemActionListener.onCopy(mailNo);
            }
            return true;
        });

        // The adapter never flips localIsExpand itself; it sends the opposite state to the
        // listener, which must update the item and refresh.
        holder.expandView.setText(item.localIsExpand ? "收起" : "展开");
        holder.detailLayout.setVisibility(item.localIsExpand ? View.VISIBLE : View.GONE);
        holder.expandView.setOnClickListener(v -> {
            if (itemActionListener != null) {
                itemActionListener.onExpandChanged(position, item.localType, !item.localIsExpand);
            }
        });

        // The eye shows the plain receiver once it has been fetched for this row.
        if (item.localIsOpenEye && !TextUtils.isEmpty(item.localMobile)) {
            holder.receiverView.setText(item.localName + " " + item.localMobile);
        } else {
            // Otherwise the receiver fields from the server row are shown.
            holder.receiverView.setText(item.receiverName + " " + item.receiverPhone);
        }
        holder.eyeView.setOnClickListener(v -> {
            // The flag flips before the check. On the first open with no fetched mobile, the
            // listener is asked to fetch it by stationOrderCode and nothing is redrawn here.
            // Closing, or reopening once the mobile is known, redraws the whole list.
            item.localIsOpenEye = !item.localIsOpenEye;
            if (item.localIsOpenEye && TextUtils.isEmpty(item.localMobile) && itemActionListener != null) {
                itemActionListener.onRequestMailNo(position, item.stationOrderCode);
            } else {
                notifyDataSetChanged();
            }
        });
        holder.addressView.setText(item.receiverAddress);
        holder.messageView.setText(item.message);
        holder.messageView.setVisibility(TextUtils.isEmpty(item.message) ? View.GONE : View.VISIBLE);
        // Null tags are shown as an empty list.
        holder.tipsAdapter.setItems(item.tags != null ? item.tags : new ArrayList<>(), true);

        bindActions(holder, item);
    }

    /**
     * Highlighted keys are buttons of their own; the rest are offered together behind "更多".
     */
    private void bindActions(OrderViewHolder holder, ScanDeliveryV2DTO.BeanDeliveryOrderItem item) {
        // Cleared on every bind because holders are reused for other rows.
        holder.actionLayout.removeAllViews();
        if (item.supportKey == null) {
            return;
        }
        List<ScanDeliveryV2DTO.BeanSupportKey> others = new ArrayList<>();
        for (ScanDeliveryV2DTO.BeanSupportKey key : item.supportKey) {
            // Only display exactly "false" hides a key; any other value, null included, shows it.
            if ("false".equals(key.display)) {
                continue;
            }
            // Only highLight exactly "true" makes a separate bold button.
            if ("true".equals(key.highLight)) {
                TextView button = newActionButton(key.name);
                button.setTypeface(Typeface.DEFAULT_BOLD);
                button.setTextColor(Color.parseColor("#005BE5"));
                button.setOnClickListener(v -> {
                    if (itemActionListener != null) {
                        itemActionListener.onAction(item, key.key);
                    }
                });
                holder.actionLayout.addView(button);
            } else {
                others.add(key);
            }
        }
        // Example: keys [A highlighted, B, C] give a "更多" button placed before A, which sends [B,
        // C] to onSendOut.
        if (!others.isEmpty()) {
            TextView more = newActionButton("更多");
            more.setOnClickListener(v -> {
                if (itemActionListener != null) {
                    itemActionListener.onSendOut(item, others);
                }
            });
            holder.actionLayout.addView(more, 0);
        }
    }

    private TextView newActionButton(String text) {
        TextView button = new TextView(mContext);
        button.setText(text);
        // 8dp truncated to whole pixels on all four sides.
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView countView;
        final TextView tipView;
        final TextView tipDescView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_group_title);
            countView = itemView.findViewById(R.id.tv_group_count);
            tipView = itemView.findViewById(R.id.tv_group_tip);
            tipDescView = itemView.findViewById(R.id.tv_group_tip_desc);
        }
    }

    private static class OrderViewHolder extends RecyclerView.ViewHolder {
        final TextView mailNoView;
        final TextView expandView;
        final LinearLayout detailLayout;
        final TextView receiverView;
        final ImageView eyeView;
        final TextView addressView;
        final TextView messageView;
        final LinearLayout actionLayout;
        final ScanToDeliveryTipsAdapter tipsAdapter;

        OrderViewHolder(View itemView, Context context) {
            super(itemView);
            mailNoView = itemView.findViewById(R.id.tv_order_mail_no);
            expandView = itemView.findViewById(R.id.tv_order_expand);
            detailLayout = itemView.findViewById(R.id.ll_order_detail);
            receiverView = itemView.findViewById(R.id.tv_order_receiver);
            eyeView = itemView.findViewById(R.id.iv_order_eye);
            addressView = itemView.findViewById(R.id.tv_order_address);
            messageView = itemView.findViewById(R.id.tv_order_message);
            actionLayout = itemView.findViewById(R.id.ll_order_actions);
            RecyclerView tagList = itemView.findViewById(R.id.rv_order_tags);
            tagList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Each order holder owns its own horizontal tags list and adapter, refilled on every
            // bind.
            tagList.setAdapter(tipsAdapter = new ScanToDeliveryTipsAdapter(context));
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
