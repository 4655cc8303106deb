/*
 * Adds API name and version accessors to the MTOP data-object interface.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public interface MtopMilavanStationBaseRequest extends IMTOPDataObject {
	String getAPI_NAME();

	String getVERSION();
}
