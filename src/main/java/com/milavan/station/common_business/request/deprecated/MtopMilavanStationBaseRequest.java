package com.milavan.station.common_business.request.deprecated;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Common contract for requests that expose their API name and version.
 */
public interface MtopMilavanStationBaseRequest extends IMTOPDataObject {

    String getAPI_NAME();

    String getVERSION();

}
