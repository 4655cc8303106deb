package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (expand site detail), filled from its JSON; unset fields stay null.
 */
public class ExpandSiteDetailDTO implements IMTOPDataObject {
}
