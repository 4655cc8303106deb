/*
 * Adapts the base calibration dialog to the scan-to-delivery flow: setCallback turns the base
 * listener's cancel and confirm into Callback calls, and the checkRequired flag decides the
 * dismiss answer. bindValidate prefills the dialog from a validation result, and resetState
 * returns both the inputs and the flag to their start.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.station.checkin.dialog.BuildingCodeCalibrationDialog;
import com.milavan.station.mtop.business.datamodel.BuildingBizactionCollectValidateDTO;
import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;

/**
 * The building code calibration dialog as the scan-to-delivery screen drives it: a dismiss tells
 * whether delivery may go on without a building code.
 */
public class BuildingCodeDialog extends BuildingCodeCalibrationDialog {

    /**
     * Read only when the dialog is cancelled, so it may be set before or after setCallback; false
     * by default and after resetState.
     */
    private boolean checkRequired;

    public interface Callback {
        void onConfirm(int type, String floor, String estate, String factor, String unit, String building,
                       String calibrationSwitch);

        void onDismiss(boolean needScanDelivery);
    }

    public BuildingCodeDialog(Context ctx, int mode) {
        super(ctx, mode);
    }

    public void setCallback(final Callback callback) {
        setListener(new BuildingCodeListener() {
            // The base dialog's requireHouseNumber argument is not used here; only the flag
            // decides the answer.
            @Override
            public void onCancel(boolean requireHouseNumber) {
                // Without a required check, leaving the dialog still delivers the parcel.
                callback.onDismiss(!checkRequired);
            }

            // The seven values go to the callback unchanged and in the same order, so the
            // callback's parameter names match them by position only.
            @Override
            public void onConfirm(int type, String buildingCode, String buildingCodeName, String extraId,
                                  String buildingCodeNew, String unitCode, String houseNumber) {
                callback.onConfirm(type, buildingCode, buildingCodeName, extraId, buildingCodeNew, unitCode, houseNumber);
            }
        });
    }

    public void setCheckRequired(boolean checkRequired) {
        this.checkRequired = checkRequired;
    }

    /** Prefills the dialog with the building the validation answered. */
    public void bindValidate(BuildingBizactionCollectValidateDTO data) {
        if (data == null) {
            return;
        }
        PackageBuildingInfoData info = new PackageBuildingInfoData();
        info.setEstateType(data.estateType);
        // The id is set only for non-empty, all-digit text, e.g. "1203" becomes 1203L while "B12"
        // leaves it unset.
        if (!TextUtils.isEmpty(data.estateId) && TextUtils.isDigitsOnly(data.estateId)) {
            info.setEstateId(Long.valueOf(data.estateId));
        }
        info.setBuildingNameNew(data.buildingName);
        info.setUnitName(data.unitName);
        setBuildingInfo(info);
    }

    public void clearInput() {
        reset();
    }

    public void resetState() {
        reset();
        checkRequired = false;
    }
}
