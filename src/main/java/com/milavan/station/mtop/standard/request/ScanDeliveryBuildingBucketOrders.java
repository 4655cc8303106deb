/*
 * Configures a request with getNeedSession true at version "1.0" under the tps.perform.practice
 * path, typed to ScanDeliveryBuildingBucketInfoDTO and bound to
 * MtopMilavanStationBuildingBoxOrdersResponse as its response class.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryBuildingBucketInfoDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationBuildingBoxOrdersResponse;

public class ScanDeliveryBuildingBucketOrders extends BaseRequest<ScanDeliveryBuildingBucketInfoDTO> {

    /**
     * ScanDeliveryCollectByBuildingNo uses the same API path with a different final segment and
     * its own types.
     */
    @Override
    protected String getApiName() {
        return "mtop.milavan.tps.perform.practice.countBuildingOrder";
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
        return MtopMilavanStationBuildingBoxOrdersResponse.class;
    }
}
