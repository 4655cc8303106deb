/*
 * Declares an empty class whose only feature is implementing IMTOPDataObject.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseCommonDTO implements IMTOPDataObject {


}
