/*
 * Declares the batch rule check for BaseRequest: api name, version 1.0, response class, and the
 * ecode and session flags.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.SopBatchCheckDTO;
import com.milavan.station.mtop.business.response.MtopMilavanSopBatchCheckResponse;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Checks a batch of parcels against the station's handling rules before they are handed out.
 */
public class SopBatchCheck extends BaseRequest<SopBatchCheckDTO> {

    /**
     * The response class is MtopMilavanSopBatchCheckResponse, and the type parameter is
     * SopBatchCheckDTO.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanSopBatchCheckResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.sop.batchCheck";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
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
