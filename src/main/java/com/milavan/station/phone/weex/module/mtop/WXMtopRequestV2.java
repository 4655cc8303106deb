package com.milavan.station.phone.weex.module.mtop;

import androidx.annotation.NonNull;

import com.dalsania.milavan.request.core.RequestHeaderProvider;

/**
 * The Mtop request the Weex Mtop modules send: one request class for any API, described by its
 * IParamsSetter (the UAV request under the name those modules use).
 */
public class WXMtopRequestV2 extends UAVMtopRequest {
    public WXMtopRequestV2(boolean isCache, @NonNull RequestHeaderProvider headerHandler, @NonNull IParamsSetter paramsSetter) {
        super(isCache, headerHandler, paramsSetter);
    }
}
