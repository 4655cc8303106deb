/*
 * Declares no fields, so this response's data maps to an empty object.
 */
package com.milavan.station.mtop.business.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectReturnByStationResponseData implements IMTOPDataObject {
}
