/*
 * Shows a list of StationEstateInfoDTO items in a RecyclerView and reports the tapped item to a
 * listener. initView sets up the list and the cancel button; setEstates replaces the adapter's
 * items. Closing the dialog after a selection is left to the listener; the cancel button closes it
 * directly.
 */
package com.milavan.station.checkin.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.checkin.R;
import com.milavan.station.checkin.response.StationEstateInfoDTO;
import app.util.BaseDialog2;

import java.util.List;

public class EstateSelectDialog extends BaseDialog2 {

    private EstateAdapter estateAdapter;

    private TextView cancelView;

    /**
     * It may be null. A tap on an item is then ignored and the dialog stays open.
     */
    private OnEstateSelectedListener listener;

    public void setListener(OnEstateSelectedListener listener) {
        this.listener = listener;
    }

    public EstateSelectDialog(@NonNull Context ctx) {
        super(ctx);
        // Unlike the calibration dialog, a touch outside closes this one.
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup getContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.in_package_dialog_estate, null);
    }

    @Override
    protected void initView(View parent) {
        cancelView = parent.findViewById(R.id.tv_dialog_cancel);

        RecyclerView estateList = parent.findViewById(R.id.rv_list);
        estateList.setLayoutManager(new LinearLayoutManager(mContextBase));
        estateAdapter = new EstateAdapter(mContextBase);
        estateList.setAdapter(estateAdapter);

        // 监听
        estateAdapter.setOnItemClickListener(this::onEstateItemClick);
        cancelView.setOnClickListener(this::onCancelClick);
    }

    /**
     * The position is looked up in the adapter's current items, so it refers to the most recent
     * setEstates list.
     */
    private void onEstateItemClick(View view, int position) {
        if (listener != null) {
            listener.onSelected(estateAdapter.getItems().get(position));
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * This does nothing until initView has created the adapter. The second argument passed to
     * setItems is true.
     */
    public void setEstates(List<StationEstateInfoDTO> estates) {
        if (estateAdapter != null) {
            estateAdapter.setItems(estates, true);
        }
    }

    public interface OnEstateSelectedListener {
        void onSelected(StationEstateInfoDTO estates);
    }
}
