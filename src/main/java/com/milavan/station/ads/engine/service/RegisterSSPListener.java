package com.milavan.station.ads.engine.service;

import com.milavan.station.ads.engine.request.MtopSspAdRegisterRequest;

/** Logs the reply of an ad place registration sent with the older request. */
public class RegisterSSPListener extends RegisterSSPListenerV2 {
    public RegisterSSPListener(MtopSspAdRegisterRequest request) {
        super(request);
    }
}
