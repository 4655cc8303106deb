/*
 * Step that sends a bind-parent request built from the three constructor values and returns the
 * NRPFResult that SyncStepSupport.call makes from the reply.
 */
package com.milavan.wenger_init.process;

import com.milavan.wenger_base.nrpf.NRPFResult;
import com.milavan.wenger_base.nrpf.NRPFSync;
import com.milavan.wenger_init.model.request.BindParentDeviceRequest;
import com.milavan.wenger_init.model.response.UpdateDeviceInfoResponse;

/**
 * Binds a registered device under its parent device.
 */
public class BindParentDeviceSyncStep extends NRPFSync {
    private static final String TAG = "BindParentDeviceSyncStep";
    private final String deviceId;
    private final String productCode;
    private final String parentDeviceId;

    public BindParentDeviceSyncStep(String deviceId, String productCode, String parentDeviceId) {
        this.deviceId = deviceId;
        this.productCode = productCode;
        this.parentDeviceId = parentDeviceId;
    }

    @Override
    public <T> NRPFResult<T> run() {
        BindParentDeviceRequest request = new BindParentDeviceRequest();
        request.deviceId = deviceId;
        request.productCode = productCode;
        request.parentDeviceId = parentDeviceId;
        // The reply is mapped as an UpdateDeviceInfoResponse, whose only field is a Boolean
        // result; success here means the data is non-null, not that result is true.
        return SyncStepSupport.call(TAG, request, UpdateDeviceInfoResponse.class);
    }
}
