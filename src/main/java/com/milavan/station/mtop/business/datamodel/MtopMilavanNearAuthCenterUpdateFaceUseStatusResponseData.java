package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mtop milavan near auth center update face use status response), filled
 * from its JSON; unset fields stay null.
 */
public class MtopMilavanNearAuthCenterUpdateFaceUseStatusResponseData implements IMTOPDataObject {
}
