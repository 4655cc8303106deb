/*
 * A dialog for picking estates and their buildings as a delivery filter. show loads the estate
 * list whenever the left list is empty. Clicking a checked estate clears the right list and
 * fetches that estate's buildings, with the estate code as the parameter. Items arrive with unset
 * checked flags turned to false. Confirm collects the checked items of both lists into sets,
 * passes them to the listener if one is set, and dismisses.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.station.core.R;
import com.milavan.station.delivery.building.LinkageView;
import com.milavan.station.delivery.building.adapter.AbsCommonRecyclerViewAdapter;
import com.milavan.station.delivery.building.adapter.BuildingRecyclerViewAdapter;
import com.milavan.station.delivery.building.adapter.LinkageAdapter;
import com.milavan.station.delivery.building.viewholder.BuilderViewHolder;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.business.datamodel.BuildingBean;
import com.milavan.station.mtop.business.datamodel.OptionsItem;
import com.milavan.station.mtop.business.datamodel.SearchDeliveryParameterDTO;
import com.milavan.station.mtop.standard.request.BuildingFilterParameter;
import com.milavan.station.mtop.standard.request.BuildingFloorParameter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Picks one estate and any of its buildings for the delivery filter: estates come from the filter
 * parameter API, the buildings of the picked estate from the building parameter API.
 */
public class EstateBuildingSelectDialog extends BaseDialog2 {

    /**
     * These request objects are created once and reused for every load while the dialog lives.
     */
    private final BuildingFilterParameter estateRequest = new BuildingFilterParameter();
    private final BuildingFloorParameter buildingRequest = new BuildingFloorParameter();

    private EstateBuildingAdapter linkageAdapter;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(HashSet<OptionsItem> estates, HashSet<OptionsItem> buildings);
    }

    public EstateBuildingSelectDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        // The window spans the full width and wraps its content in height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup getContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_estate_building_select, null);
    }

    @Override
    protected void initView(View view) {
        LinkageView linkageView = view.findViewById(R.id.linkage_view);
        linkageAdapter = new EstateBuildingAdapter(mContextBase);
        linkageView.setAdapter(linkageAdapter);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> onConfirmClicked());
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Estates load only while the left list is empty. A failed or empty load is therefore
        // retried on the next show, and loaded lists and their checks survive dismiss and show.
        if (linkageAdapter.getFirstAdapter().getItemCount() == 0) {
            loadEstates();
        }
    }

    private void loadEstates() {
        Map<String, String> params = new HashMap<>();
        estateRequest.request(params, (success, data, extra, message) -> {
            // On failure the server message is toasted and both lists stay as they were.
            if (!success) {
                ToastUtil.show(mContextBase, message);
                return;
            }
            List<OptionsItem> estates = null;
            if (data != null) {
                for (BuildingBean bean : data) {
                    // Only the bean whose code is CODE_BUILDING_SELECT supplies estates. If
                    // several match, the last one wins; if none match, estates stays null.
                    if (SearchDeliveryParameterDTO.BeanSearchParameter.CODE_BUILDING_SELECT.equals(bean.getCode())) {
                        estates = bean.getOptions();
                    }
                }
            }
            // Both lists are reset so that stale buildings of a previously picked estate don't
            // outlive a new estate list.
            linkageAdapter.getFirstAdapter().reset();
            linkageAdapter.getFirstAdapter().setItems(uncheckedWhereUnset(estates));
            linkageAdapter.getSecondAdapter().reset();
        });
    }

    private void loadBuildings(OptionsItem estate) {
        Map<String, String> params = new HashMap<>();
        // The same CODE_BUILDING_SELECT constant is the parameter key, and its value is the
        // clicked estate's code.
        params.put(SearchDeliveryParameterDTO.BeanSearchParameter.CODE_BUILDING_SELECT, estate.getCode());
        buildingRequest.request(params, (success, data, extra, message) -> {
            if (!success) {
                ToastUtil.show(mContextBase, message);
                return;
            }
            // The answer replaces the right list; null data is passed on as is.
            linkageAdapter.getSecondAdapter().setItems(uncheckedWhereUnset(data));
        });
    }

    /**
     * isChecked is a nullable Boolean. Unset flags are forced to false in place, and the same list
     * (or null) is returned, so later checks see a definite value.
     */
    private static List<OptionsItem> uncheckedWhereUnset(List<OptionsItem> items) {
        if (items != null) {
            for (OptionsItem item : items) {
                if (item.isChecked() == null) {
                    item.setChecked(false);
                }
            }
        }
        return items;
    }

    /**
     * Estates are read from the left list and buildings from the right. Both sets may be empty,
     * and the dialog closes even with no listener set.
     */
    private void onConfirmClicked() {
        HashSet<OptionsItem> estates = checked(linkageAdapter.getFirstAdapter().getItems());
        HashSet<OptionsItem> buildings = checked(linkageAdapter.getSecondAdapter().getItems());
        if (onSelectListener != null) {
            onSelectListener.onSelect(estates, buildings);
        }
        dismiss();
    }

    private static HashSet<OptionsItem> checked(List<OptionsItem> items) {
        HashSet<OptionsItem> result = new HashSet<>();
        for (OptionsItem item : items) {
            // Boolean.TRUE.equals treats a null flag as unchecked. Items land in a HashSet, so
            // OptionsItem's equals and hashCode decide which ones count as duplicates.
            if (Boolean.TRUE.equals(item.isChecked())) {
                result.add(item);
            }
        }
        return result;
    }

    /** Estates on the left (one at a time), the picked estate's buildings on the right. */
    private class EstateBuildingAdapter
            extends LinkageAdapter<OptionsItem, BuilderViewHolder, OptionsItem, BuilderViewHolder> {

        EstateBuildingAdapter(Context context) {
            super(context);
        }

        @Override
        public AbsCommonRecyclerViewAdapter<OptionsItem, BuilderViewHolder> createFirstAdapter() {
            return new BuildingRecyclerViewAdapter(context, true);
        }

        @Override
        public AbsCommonRecyclerViewAdapter<OptionsItem, BuilderViewHolder> createSecondAdapter() {
            return new BuildingRecyclerViewAdapter(context, false);
        }

        /**
         * The right list is cleared on every estate click. Buildings are fetched only when the
         * estate's flag reads checked at this point, so unchecking an estate leaves the right list
         * empty.
         */
        @Override
        public void onFirstItemClick(View view, OptionsItem item, int position) {
            getSecondAdapter().reset();
            if (Boolean.TRUE.equals(item.isChecked())) {
                loadBuildings(item);
            }
        }
    }
}
