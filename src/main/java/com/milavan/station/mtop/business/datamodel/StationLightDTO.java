package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (station light), filled from its JSON; unset fields stay null.
 */
public class StationLightDTO implements IMTOPDataObject {
}
