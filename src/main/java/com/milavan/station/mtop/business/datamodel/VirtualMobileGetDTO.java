/*
 * MTOP result holding a receiver name and mobile plus a needNc flag.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VirtualMobileGetDTO implements IMTOPDataObject {
    public boolean needNc;
    public String receiverMobile;
    public String receiverName;
}
