/*
 * A public-field MTOP record for a logistics company (serial number, code, name, id). It can be
 * used wherever a BaseSelectData is expected.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticCompanyInfoData extends BaseSelectData implements IMTOPDataObject {

    public String serailNum;
    public String companyCode;
    public String companyName;
    public String companyId;
}
