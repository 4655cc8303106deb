/*
 * Shows a centred dialog that cannot be cancelled and lists candidate barcodes for the user to
 * pick from. The caller supplies the list with setItems and a BarcodeSelectListener with
 * setListener. onCreateView builds a MultiBarcodeAdapter over that list, and a row tap reaches
 * handleItemClick. That method reports the chosen item, records a multiBarcodePick event through
 * UTHelper when there were at least two candidates, and then dismisses the dialog.
 */
package com.milavan.station.checkin.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.checkin.R;
import com.milavan.station.checkin.model.BarcodeItemModel;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.ocr.util.UTHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiBarcodeDialog extends DialogFragment {

    public static final String TAG = "MultiBarcodeDialog";

    private MultiBarcodeAdapter adapter;

    private List<BarcodeItemModel> items;

    private BarcodeSelectListener listener;

    /**
     * This only stores the list, so it must be called before the view is created; onCreateView is
     * where the list reaches the adapter.
     */
    public void setItems(List<BarcodeItemModel> items) {
        this.items = items;
    }

    public void setListener(BarcodeSelectListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_multi_barcode_choice_layout, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.content_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiBarcodeAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::handleItemClick);
        if (this.items != null) {
            adapter.setItems(this.items, true);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        // With cancel turned off, the back key and outside touches do not close the dialog, so the
        // dismissal shown here comes from a pick.
        dialog.setCancelable(false);

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // The width is fixed from a dimension resource, and the height wraps the list's
            // content.
            params.width = getResources().getDimensionPixelOffset(R.dimen.default_size_250dp);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }


    private void handleItemClick(View view, int position) {
        BarcodeItemModel item = adapter.getItems().get(position);
        if (listener != null) {
            listener.onBarcodeSelected(item);
        }
        // The size check matters because buildUtParams reads index 1 when position 0 is picked,
        // and a one-item list has no index 1.
        if (items != null && items.size() > 1) {
            Map<String, Object> params = buildUtParams(position, item);
            UTHelper.commit("multiBarcodePick", params);
        }
        // Dismissing with state loss allowed means a tap that arrives after the host has saved its
        // state does not throw.
        dismissAllowingStateLoss();
    }

    private Map<String, Object> buildUtParams(int position, BarcodeItemModel item) {
        // The compared item is the first entry other than the pick: index 1 when position is 0,
        // otherwise index 0. For example, picking index 2 of three compares it with index 0. That
        // item's type becomes whoWrong and its barcode becomes other.
        BarcodeItemModel whoWrongItem = items.get(position == 0 ? 1 : 0);
        String whoWrong = whoWrongItem.getType();
        BarcodeItemModel otherBarcode = items.get(position == 0 ? 1 : 0);
        String other = otherBarcode.getBarcode();
        Map<String, Object> params = new HashMap<>();
        params.put("barCode", item != null ? item.getBarcode() : "");
        params.put("whoWrong", whoWrong);
        params.put("other", other);
        params.put("isPhone", StationAndDeviceInfoUtils.getInstance().isPhone());
        return params;
    }

    public interface BarcodeSelectListener {
        void onBarcodeSelected(BarcodeItemModel item);
    }

}
