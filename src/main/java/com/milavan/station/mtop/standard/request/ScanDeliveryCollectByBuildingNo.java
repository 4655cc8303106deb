/*
 * Configures a request with getNeedSession true at version "1.0" under the tps.perform.practice
 * path, typed to CollectByBuildingNoDTO with MtopMilavanStationCollectByBuildingNoResponse as its
 * response class.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.CollectByBuildingNoDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationCollectByBuildingNoResponse;

public class ScanDeliveryCollectByBuildingNo extends BaseRequest<CollectByBuildingNoDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tps.perform.practice.collectByBuildingNo";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    /**
     * getNeedEcode is false and getNeedSession is true, matching every other request in this
     * package.
     */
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
        return MtopMilavanStationCollectByBuildingNoResponse.class;
    }
}
