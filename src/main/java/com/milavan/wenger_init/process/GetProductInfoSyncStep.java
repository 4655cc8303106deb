/*
 * Step that asks the gateway for a product's record by its code and returns the NRPFResult built
 * by SyncStepSupport.call, holding a GetProductInfoResponse on success.
 */
package com.milavan.wenger_init.process;

import com.milavan.wenger_base.nrpf.NRPFResult;
import com.milavan.wenger_base.nrpf.NRPFSync;
import com.milavan.wenger_init.model.request.GetProductInfoRequest;
import com.milavan.wenger_init.model.response.GetProductInfoResponse;

/**
 * Reads the product's record; the result data is a {@link GetProductInfoResponse}.
 */
public class GetProductInfoSyncStep extends NRPFSync {
    private static final String TAG = "GetProductInfoSyncStep";
    private final String productCode;

    public GetProductInfoSyncStep(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public <T> NRPFResult<T> run() {
        // productCode is not checked before the call; a null value is sent as it is.
        return SyncStepSupport.call(TAG, new GetProductInfoRequest(productCode), GetProductInfoResponse.class);
    }
}
