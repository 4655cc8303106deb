/*
 * Shows a full-width bottom dialog listing the support keys one delivery order item offers. `bind`
 * stores the item and handler and fills the list. Tapping a row dismisses the dialog and passes
 * the bound item and that row's key string to the handler. The adapter is created in `initView`,
 * so `bind` can only work once the view has been built.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryV2DTO;

import java.util.List;

/**
 * Bottom dialog offering the actions an order supports when it can't simply be sent out; the
 * chosen action is handed to the StationActionHandler.
 */
public class ExceptionDialog extends BaseDialog2 {

    private KeyAdapter adapter;
    private ScanDeliveryV2DTO.BeanDeliveryOrderItem item;
    private StationActionHandler handler;

    public ExceptionDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        // Width is stretched to the screen and height follows the content; touching outside the
        // dialog cancels it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup getContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_delivery_exception, null);
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContextBase));
        // The adapter is kept in a field because `bind` fills it and `onKeyClicked` reads the
        // tapped row from it.
        recyclerView.setAdapter(adapter = new KeyAdapter(mContextBase));
        adapter.setOnItemClickListener((v, position) -> onKeyClicked(position));
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Each call replaces the previous item and handler, so a reused dialog acts on the order bound
     * most recently.
     */
    public void bind(ScanDeliveryV2DTO.BeanDeliveryOrderItem item, List<ScanDeliveryV2DTO.BeanSupportKey> supportKey,
                     StationActionHandler handler) {
        this.item = item;
        this.handler = handler;
        adapter.setItems(supportKey, true);
    }

    /**
     * Looks up the key by its adapter position and closes the dialog first. That way it closes
     * even when nothing is handed on: a null handler, a null key or a key without a `key` string
     * only dismisses.
     */
    private void onKeyClicked(int position) {
        ScanDeliveryV2DTO.BeanSupportKey key = adapter.getItems().get(position);
        dismiss();
        if (handler != null && key != null && key.key != null) {
            handler.handleAction(item, key.key);
        }
    }

    /**
     * A null list counts as zero rows, so the list can be shown before any keys are bound.
     */
    private static class KeyAdapter extends BaseCommonRecyclerViewAdapter<ScanDeliveryV2DTO.BeanSupportKey> {

        KeyAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ScanDeliveryV2DTO.BeanSupportKey key = mItems.get(position);
            KeyViewHolder keyHolder = (KeyViewHolder) holder;
            keyHolder.nameView.setText(key.name);
            keyHolder.reasonView.setText(key.reason);
            // The reason line is hidden when the reason is null or empty and shown otherwise, so
            // rows without a reason show only the name.
            keyHolder.reasonView.setVisibility(TextUtils.isEmpty(key.reason) ? View.GONE : View.VISIBLE);
            if (mOnItemClickListener != null) {
                // The click reports this row's position to the listener set in `initView`, which
                // routes it to `onKeyClicked`.
                keyHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new KeyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_delivery_support_key, parent, false));
        }
    }

    private static class KeyViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView reasonView;

        KeyViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_support_key_name);
            reasonView = itemView.findViewById(R.id.tv_support_key_reason);
        }
    }
}
