/*
 * Confirm passes the adapter's items and selected params to Callback.onConfirm, and cancel calls
 * onCancel. Neither button dismisses the dialog, and touches outside do not cancel it, so the
 * callback decides when it closes.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.core.R;
import com.milavan.station.delivery.adapter.WirelessCommonFilterMoreAdapter;
import com.milavan.station.mtop.business.datamodel.SearchDeliveryParameterDTO;

import java.util.HashMap;
import java.util.List;

/**
 * Bottom panel with the search parameters that have no filter button of their own. The adapter
 * edits the parameter objects in place; confirm hands them back with the estate/building picks.
 */
public class MoreFilterDialog extends BaseDialog2 {

    private WirelessCommonFilterMoreAdapter adapter;
    private Callback callback;

    public interface Callback {
        void onConfirm(List<SearchDeliveryParameterDTO.BeanSearchParameter> parameters, HashMap<String, String> params);

        void onCancel();
    }

    public MoreFilterDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        // This is set after super, once the window exists: full width, with the height wrapping
        // the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup getContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_more_filter, null);
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContextBase));
        // The adapter is only created here, so setFilterOptions needs initView to have run first;
        // otherwise the adapter is null.
        recyclerView.setAdapter(adapter = new WirelessCommonFilterMoreAdapter(mContextBase));
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (callback != null) {
                // With no callback set, confirm does nothing.
                callback.onConfirm(adapter.getItems(), adapter.getSelectedParams());
            }
        });
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setFilterOptions(List<SearchDeliveryParameterDTO.BeanSearchParameter> parameters) {
        // The same parameter objects given here come back through onConfirm after the adapter has
        // edited them.
        adapter.setItems(parameters, true);
    }
}
