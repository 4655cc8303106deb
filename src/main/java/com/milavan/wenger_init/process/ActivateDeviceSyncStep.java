/*
 * One step of device setup. run builds an activation request from the values fixed at construction
 * and hands it to SyncStepSupport.call, which logs the request and reply, sends it, and turns the
 * reply into a success or error NRPFResult.
 */
package com.milavan.wenger_init.process;

import com.milavan.wenger_base.nrpf.NRPFResult;
import com.milavan.wenger_base.nrpf.NRPFSync;
import com.milavan.wenger_init.model.request.ActivateDeviceRequest;
import com.milavan.wenger_init.model.response.ActivateDeviceResponse;

/**
 * Activates a registered device; the result data is an {@link ActivateDeviceResponse}.
 */
public class ActivateDeviceSyncStep extends NRPFSync {
    private static final String TAG = "ActivateDeviceSyncStep";
    private final String deviceId;
    private final String activationCode;
    private final String productCode;
    private final String parentDeviceId;

    /**
     * For a device without a parent; parentDeviceId is left null in the request.
     */
    public ActivateDeviceSyncStep(String deviceId, String activationCode, String productCode) {
        this(deviceId, activationCode, productCode, null);
    }

    public ActivateDeviceSyncStep(String deviceId, String activationCode, String productCode, String parentDeviceId) {
        this.deviceId = deviceId;
        this.activationCode = activationCode;
        this.productCode = productCode;
        this.parentDeviceId = parentDeviceId;
    }

    @Override
    public <T> NRPFResult<T> run() {
        ActivateDeviceRequest request = new ActivateDeviceRequest();
        request.deviceId = deviceId;
        request.activationCode = activationCode;
        request.productCode = productCode;
        request.parentDeviceId = parentDeviceId;
        // Each run sends a new request and nothing is kept between runs, so running twice sends
        // two activations.
        return SyncStepSupport.call(TAG, request, ActivateDeviceResponse.class);
    }
}
