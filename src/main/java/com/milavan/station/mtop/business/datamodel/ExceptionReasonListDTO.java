/*
 * One selectable reason: a code, its description, and a localSelected flag that starts false.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExceptionReasonListDTO implements IMTOPDataObject {
    public String code;
    public String desc;
    public boolean localSelected;
}
