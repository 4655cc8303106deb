package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (resolve building detail), filled from its JSON; unset fields stay
 * null.
 */
public class ResolveBuildingDetailDTO implements IMTOPDataObject {
    public String estateId;
    public String buildingId;
    public String unitId;
}
