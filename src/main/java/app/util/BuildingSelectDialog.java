/*
 * Shows a full-width, wrap-height dialog listing buildings in a vertical RecyclerView, with a
 * cancel text that dismisses it. The adapter is created only when the base class calls initView,
 * so setBuildings called before that is silently ignored. A tapped row is looked up by position in
 * the adapter's items and passed to the registered listener, if any.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.BuildingSelectDTO;
import com.milavan.station.signfor.estate.adapter.BuildingAdapter;

import java.util.List;

public class BuildingSelectDialog extends BaseDialog2 {
    private BuildingAdapter adapter;

    private TextView cancelButton;

    private BuildingSelectListener listener;

    public BuildingSelectDialog(@NonNull Context context) {
        super(context);
        // Tapping outside the dialog closes it, in addition to the cancel text.
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup getContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_building, null);
    }

    /**
     * Does nothing when no listener is set; the position comes from the adapter's click callback
     * and indexes adapter.getItems().
     */
    private void onItemClicked(View view, int position) {
        if (listener != null) {
            BuildingSelectDTO.BeanBuilding beanBuilding = adapter.getItems().get(position);
            listener.onBuildingSelected(beanBuilding);
        }
    }

    @Override
    protected void initView(View view) {
        cancelButton = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContextBase));
        recyclerView.setAdapter(adapter = new BuildingAdapter(mContextBase));
        adapter.setOnItemClickListener((item, position) -> onItemClicked(item, position));
        cancelButton.setOnClickListener((v) -> dismiss());
    }

    public void setBuildings(List<BuildingSelectDTO.BeanBuilding> buildings) {
        if (adapter != null) {
            adapter.setItems(buildings, true);
        }
    }

    public void setListener(BuildingSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the row the user taps; it is not invoked when the dialog is cancelled.
     */
    public interface BuildingSelectListener {

        void onBuildingSelected(BuildingSelectDTO.BeanBuilding building);
    }
}
