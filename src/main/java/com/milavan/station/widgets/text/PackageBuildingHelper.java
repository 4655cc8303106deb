/*
 * Keeps one building of a list as the current choice and shows its label in a single TextView that
 * replaces the container's children. The choice comes from the first entry flagged selected
 * whenever the list is set, from setSelectedBuilding, or from a tap in a popup list anchored on
 * the container. The popup opens only after setOptional(true) and only when the list has entries,
 * and its rows follow the list order, so a row's position is the building's index.
 */
package com.milavan.station.widgets.text;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * The building row of the check-in form: shows the chosen building in the container and, when the
 * choice is optional, lets the user pick one from the station's buildings.
 */
public class PackageBuildingHelper {
    private final View root;
    private final LinearLayout container;
    private final TextView selectedView;
    /**
     * Never null after construction, because a null list is replaced by an empty one, so the loops
     * and the isEmpty check need no null test.
     */
    private List<PackageBuildingInfoData> buildings = new ArrayList<PackageBuildingInfoData>();
    private PackageBuildingInfoData selectedBuilding;
    private boolean optional;

    public PackageBuildingHelper(View root, LinearLayout container, List<PackageBuildingInfoData> buildings) {
        this.root = root;
        this.container = container;
        this.selectedView = new TextView(container.getContext());
        // Removes whatever the layout put there, so the container holds only the label view.
        container.removeAllViews();
        container.addView(selectedView);
        updateBuildings(buildings);
    }

    public void updateBuildings(List<PackageBuildingInfoData> buildings) {
        this.buildings = buildings == null ? new ArrayList<PackageBuildingInfoData>() : buildings;
        PackageBuildingInfoData chosen = null;
        // The first building flagged selected wins; with none flagged, the choice is cleared and
        // the label emptied.
        for (PackageBuildingInfoData data : this.buildings) {
            if (data.isSelected()) {
                chosen = data;
                break;
            }
        }
        setSelectedBuilding(chosen);
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public void setSelectedBuilding(PackageBuildingInfoData building) {
        selectedBuilding = building;
        selectedView.setText(building == null ? "" : nameOf(building));
    }

    public PackageBuildingInfoData getSelectedBuilding() {
        return selectedBuilding;
    }

    public void showBuildingList() {
        if (!optional || buildings.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<String>();
        for (PackageBuildingInfoData data : buildings) {
            names.add(nameOf(data));
        }
        final ListPopupWindow popup = new ListPopupWindow(container.getContext());
        popup.setAdapter(new ArrayAdapter<String>(container.getContext(), android.R.layout.simple_list_item_1, names));
        popup.setAnchorView(container);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setSelectedBuilding(buildings.get(position));
            popup.dismiss();
        });
        popup.show();
    }

    private static String nameOf(PackageBuildingInfoData data) {
        // The label is estate, building and unit joined by spaces, with the newer building name
        // preferred. For example, estate North, building B2 and unit U1 give "North B2 U1", and an
        // estate alone gives "North" once trim drops the trailing space.
        String name = !TextUtils.isEmpty(data.getBuildingNameNew()) ? data.getBuildingNameNew() : data.getBuildingName();
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(data.getEstateName())) text.append(data.getEstateName()).append(' ');
        if (!TextUtils.isEmpty(name)) text.append(name);
        if (!TextUtils.isEmpty(data.getUnitName())) text.append(' ').append(data.getUnitName());
        return text.toString().trim();
    }
}
