package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (structured card content list), filled from its JSON; unset fields stay
 * null.
 */
public class StructuredCardContentListDTO implements IMTOPDataObject {
}
