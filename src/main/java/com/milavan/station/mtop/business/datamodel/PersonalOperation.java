package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (personal operation), filled from its JSON; unset fields stay null.
 */
public class PersonalOperation implements IMTOPDataObject {
}
