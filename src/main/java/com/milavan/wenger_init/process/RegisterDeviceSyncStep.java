package com.milavan.wenger_init.process;

import com.milavan.wenger_base.nrpf.NRPFResult;
import com.milavan.wenger_base.nrpf.NRPFSync;
import com.milavan.wenger_init.model.request.RegisterDeviceRequest;
import com.milavan.wenger_init.model.response.RegisterDeviceResponse;
import com.milavan.wenger_init.utils.DeviceInfoRequestParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the device; the result data is a {@link RegisterDeviceResponse}. The location and
 * device facts of the two maps go into their own fields, the rest of the business map is sent as
 * extBizInfo.
 */
public class RegisterDeviceSyncStep extends NRPFSync {
    private static final String TAG = "RegisterDeviceSyncStep";
    private final String deviceId;
    private final String deviceName;
    private final String productCode;
    private final Map<String, Object> bizExtMap;
    private final Map<String, Object> deviceExtMap;

    public RegisterDeviceSyncStep(String deviceId, String deviceName, String productCode,
                                  Map<String, Object> bizExtMap, Map<String, Object> deviceExtMap) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.productCode = productCode;
        this.bizExtMap = bizExtMap == null ? null : new HashMap<>(bizExtMap);
        this.deviceExtMap = deviceExtMap == null ? null : new HashMap<>(deviceExtMap);
    }

    @Override
    public <T> NRPFResult<T> run() {
        RegisterDeviceRequest request = new RegisterDeviceRequest();
        request.deviceId = deviceId;
        request.name = deviceName;
        request.productCode = productCode;
        DeviceInfoRequestParser.parse(request, bizExtMap, deviceExtMap);
        request.extBizInfo = SyncStepSupport.toJson(bizExtMap);
        return SyncStepSupport.call(TAG, request, RegisterDeviceResponse.class);
    }
}
