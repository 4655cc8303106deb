/*
 * Carries a single result flag, success, which reads false unless it is set.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LeaveOfficeDTO implements IMTOPDataObject {
    public boolean success;
}
