package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (send home sign up type), filled from its JSON; unset fields stay null.
 */
public class SendHomeSignUpTypeDTO implements IMTOPDataObject {
}
