/*
 * Step that fills an update request from the device id, the product code and two copied maps, then
 * sends it through SyncStepSupport.call. DeviceInfoRequestParser.parse reads the maps into request
 * fields before the business map is turned into JSON for extBizInfo.
 */
package com.milavan.wenger_init.process;

import com.milavan.wenger_base.nrpf.NRPFResult;
import com.milavan.wenger_base.nrpf.NRPFSync;
import com.milavan.wenger_init.model.request.UpdateDeviceInfoRequest;
import com.milavan.wenger_init.model.response.UpdateDeviceInfoResponse;
import com.milavan.wenger_init.utils.DeviceInfoRequestParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Updates the platform's record of a registered device; the maps are read as in
 * {@link RegisterDeviceSyncStep}.
 */
public class UpdateDeviceInfoSyncStep extends NRPFSync {
    private static final String TAG = "UpdateDeviceInfoSyncStep";
    private final String deviceId;
    private final String productCode;
    private final Map<String, Object> bizExtMap;
    private final Map<String, Object> deviceExtMap;

    public UpdateDeviceInfoSyncStep(String deviceId, String productCode,
                                    Map<String, Object> bizExtMap, Map<String, Object> deviceExtMap) {
        this.deviceId = deviceId;
        this.productCode = productCode;
        // The copies keep a caller's later changes to its maps away from a step that runs
        // afterwards; the copy is shallow, so mutable values are still shared.
        this.bizExtMap = bizExtMap == null ? null : new HashMap<>(bizExtMap);
        this.deviceExtMap = deviceExtMap == null ? null : new HashMap<>(deviceExtMap);
    }

    @Override
    public <T> NRPFResult<T> run() {
        UpdateDeviceInfoRequest request = new UpdateDeviceInfoRequest();
        request.deviceId = deviceId;
        request.productCode = productCode;
        // parse runs before toJson, so any change it makes to bizExtMap shows in extBizInfo; a
        // null or empty map leaves extBizInfo null rather than {}.
        DeviceInfoRequestParser.parse(request, bizExtMap, deviceExtMap);
        request.extBizInfo = SyncStepSupport.toJson(bizExtMap);
        return SyncStepSupport.call(TAG, request, UpdateDeviceInfoResponse.class);
    }
}
