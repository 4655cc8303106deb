/*
 * Configures a request with getNeedSession true at version "1.0" under the tps.perform.practice
 * path. Its result is a List of SearchDeliveryParameterDTO and its response class is
 * MtopMilavanStationSearchDeliveryParameterResponse.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.SearchDeliveryParameterDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationSearchDeliveryParameterResponse;

import java.util.List;

/**
 * The List type argument means callers receive a collection of parameter DTOs rather than one
 * object.
 */
public class SearchDeliveryParameter extends BaseRequest<List<SearchDeliveryParameterDTO>> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tps.perform.practice.list.params";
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

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationSearchDeliveryParameterResponse.class;
    }
}
