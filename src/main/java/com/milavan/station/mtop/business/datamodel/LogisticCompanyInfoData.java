/*
 * Carries a logistics company's code, id, name and serailNum in public fields, on top of
 * BaseSelectData's inherited state.
 */
package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.foundation.bean.cp.BaseSelectData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticCompanyInfoData extends BaseSelectData implements IMTOPDataObject {
    public String companyCode;
    public String companyId;
    public String companyName;
    public String serailNum;
}
