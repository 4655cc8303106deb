package com.milavan.station.foundation.bean.cp;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Function:物流公司信息结构
 *
 */
public class LogisticCompanyInfoData extends BaseSelectData implements IMTOPDataObject {

	//物流公司名称
	public String companyName;
	//物流公司ID
	public String companyId;
	//物流公司编号
	public String companyCode;
	//序列化号
	public String serailNum;
}
