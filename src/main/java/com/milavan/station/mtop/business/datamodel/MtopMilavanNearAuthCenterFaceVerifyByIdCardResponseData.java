package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mtop milavan near auth center face verify by id card response), filled
 * from its JSON; unset fields stay null.
 */
public class MtopMilavanNearAuthCenterFaceVerifyByIdCardResponseData implements IMTOPDataObject {
}
