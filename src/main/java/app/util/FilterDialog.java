/*
 * Shows a dialog with a vertical list of filter options and reports the option the user taps. The
 * base class inflates the layout from getContentView and passes it to initView, which builds the
 * list and its adapter. The caller then supplies options through setFilterOptions and a listener
 * through setOnOptionSelectListener. Each tap is turned from a list position into the option item
 * and handed to the listener.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.core.R;
import com.milavan.station.delivery.adapter.ScanToDeliveryFilterAdapter;
import com.milavan.station.mtop.business.datamodel.SearchDeliveryParameterDTO;

public class FilterDialog extends BaseDialog2 {

    private TextView titleView;

    private RecyclerView listView;

    /**
     * Created in initView, so setFilterOptions must only be called after the view has been
     * initialized, or it hits a null adapter.
     */
    private ScanToDeliveryFilterAdapter adapter;

    private FilterDialog.OptionSelectListener listener;

    /**
     * Tapping outside the dialog dismisses it.
     */
    public FilterDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The position comes from the adapter's click callback, so it indexes the adapter's current
     * item list; with no listener set, taps are ignored.
     */
    private void onItemClicked(View view, int position) {
        if (listener != null) {
            listener.onOptionSelected(adapter.getItems().get(position));
        }
    }

    public void setFilterOptions(SearchDeliveryParameterDTO.BeanSearchParameter filterOptions) {
        adapter.setItems(filterOptions.options, true);
    }

    public void setOnOptionSelectListener(FilterDialog.OptionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected ViewGroup getContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_wireless_common_filter, null);
    }

    @Override
    protected void initView(View view) {
        titleView = view.findViewById(R.id.tv_filter_title);
        // The title view is hidden, so the dialog shows only the option list.
        titleView.setVisibility(View.GONE);
        listView = view.findViewById(R.id.rv_list);
        listView.setLayoutManager(new LinearLayoutManager(mContextBase));
        adapter = new ScanToDeliveryFilterAdapter(mContextBase);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener((view1, position) -> {
            onItemClicked(view1, position);
        });
    }

    public interface OptionSelectListener {

        void onOptionSelected(SearchDeliveryParameterDTO.BeanOption option);
    }
}
