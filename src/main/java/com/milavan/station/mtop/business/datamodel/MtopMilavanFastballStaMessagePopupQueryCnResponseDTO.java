package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mtop milavan fastball sta message popup query cn response), filled
 * from its JSON; unset fields stay null.
 */
public class MtopMilavanFastballStaMessagePopupQueryCnResponseDTO implements IMTOPDataObject {
}
