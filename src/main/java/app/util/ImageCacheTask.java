package app.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.milavan.station.checkin.dialog.BuildingCodeCalibrationDialog;
import com.milavan.station.mtop.standard.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationStringResponse;
import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The receiver's building (estate, building, unit, house number) on the send-home check-in form:
 * the buildings the order query offered, the one in use, the building code dialog that edits it
 * (the selector) and saving an edit for the receiver.
 */
public class ImageCacheTask {

    /** Told the outcome of saveBuildingInfo. */
    public interface Callback {
        void onBuildingSaved(boolean success, String message);
    }

    private final LinearLayout container;
    private final List<PackageBuildingInfoData> buildings = new ArrayList<>();
    private String title;
    private PackageBuildingInfoData current;
    private BuildingCodeCalibrationDialog buildingDialog;
    private Callback callback;

    public ImageCacheTask(View rootView, LinearLayout container, List<PackageBuildingInfoData> buildings, String title) {
        this.container = container;
        this.buildingDialog = new BuildingCodeCalibrationDialog(rootView.getContext(), 0);
        update(buildings, title);
    }

    /** New buildings from a query; the one marked selected (else the first) is in use. */
    public void update(List<PackageBuildingInfoData> list, String title) {
        this.buildings.clear();
        if (list != null) {
            this.buildings.addAll(list);
        }
        this.title = title;
        current = null;
        for (PackageBuildingInfoData building : buildings) {
            if (building != null && building.isSelected()) {
                current = building;
                break;
            }
        }
        if (current == null && !buildings.isEmpty()) {
            current = buildings.get(0);
        }
        refresh();
    }

    public void setEditable(boolean editable) {
        if (container != null) {
            container.setEnabled(editable);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public ImageCacheTask getSelector() {
        return this;
    }

    public void selectBuilding(PackageBuildingInfoData building) {
        current = building;
        buildingDialog.setBuildingInfo(building);
    }

    /** Opens the building code dialog on the building in use. */
    public void show() {
        refresh();
        buildingDialog.show();
    }

    /** Puts the building in use back into the dialog, dropping unsaved edits. */
    public void refresh() {
        buildingDialog.reset();
        buildingDialog.setTitle(title);
        buildingDialog.setBuildingInfo(current);
    }

    public BuildingCodeCalibrationDialog getBuildingDialog() {
        return buildingDialog;
    }

    public PackageBuildingInfoData getBuildingInfo() {
        return current;
    }

    /** Estate, building, unit and house number of the building in use, joined by "-". */
    public String getFormattedBuildingName() {
        if (current == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        String building = TextUtils.isEmpty(current.getBuildingNameNew()) ? current.getBuildingName() : current.getBuildingNameNew();
        for (String part : new String[]{current.getEstateName(), building, current.getUnitName(), current.getHouseNumber()}) {
            if (!TextUtils.isEmpty(part)) {
                parts.add(part);
            }
        }
        return TextUtils.join("-", parts);
    }

    /** Saves the building picked in the dialog as the receiver's (by phone or encrypted key). */
    public void saveBuildingInfo(String encryptedMobileKey, String mobile, String mobileExt, String name, String extraId,
                                 String estateId, String building, String unit, String houseNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("encryptedMobileKey", encryptedMobileKey);
        params.put("mobile", mobile);
        params.put("mobileExt", mobileExt);
        params.put("name", name);
        params.put("extraId", extraId);
        params.put("estateId", estateId);
        params.put("buildingName", building);
        params.put("unitName", unit);
        params.put("houseNumber", houseNumber);
        new SaveBuildingRequest().request(params, (success, data, extra, message) -> {
            if (callback != null) {
                callback.onBuildingSaved(success, message);
            }
        });
    }

    private static class SaveBuildingRequest extends BaseRequest<String> {
        @Override
        protected String getApiName() {
            return "mtop.milavan.tp.perform.building.user.save";
        }

        @Override
        protected String getApiVersion() {
            return "1.0";
        }

        @Override
        protected Class<?> getResponseClazz() {
            return MtopMilavanStationStringResponse.class;
        }

        @Override
        protected boolean getNeedEcode() {
            return false;
        }

        @Override
        protected boolean getNeedSession() {
            return true;
        }
    }
}
