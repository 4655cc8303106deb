package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanTpPerformBuildingBizactionCollectValidateResponseData implements IMTOPDataObject{
	
	  public String estateId;
	  public String estateType;
	  public String buildingName;
	  public String unitName;
	  /**
	   * needCheck is a String, not a boolean, so compare its text rather than testing it as a
	   * flag.
	   */
	  public String needCheck;
	  public String buildingId;
	  public String mailNo;

}
