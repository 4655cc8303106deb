package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mtop milavan near auth center get v2 face verify result response),
 * filled from its JSON; unset fields stay null.
 */
public class MtopMilavanNearAuthCenterGetV2FaceVerifyResultResponseData implements IMTOPDataObject {
}
