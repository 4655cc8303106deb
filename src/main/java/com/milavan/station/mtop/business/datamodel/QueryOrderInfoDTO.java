/*
 * Public-field order lookup result: mail number, receiver name and mobile, and a needNc flag.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOrderInfoDTO implements IMTOPDataObject {
    public String mailNo;
    public boolean needNc;
    public String receiverMobile;
    public String receiverName;
}
