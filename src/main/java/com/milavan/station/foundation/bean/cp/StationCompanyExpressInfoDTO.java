package com.milavan.station.foundation.bean.cp;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Groups one logistics company with its station relation list.
 */
public class StationCompanyExpressInfoDTO extends BaseSelectData implements IMTOPDataObject {
	// 物流公司名称
	private String companyName;
	/**
	 * A String here, while SpayStaExpressRelationDTO.logisticsCompanyId is a Long.
	 */
	private String companyId;
	// 公司code
	private String companyCode;

	// 站点关联的物流公司列表
	private List<SpayStaExpressRelationDTO> expressList;

	// 该物流公司是否包含expressList
	private boolean containsExpressList;

	public StationCompanyExpressInfoDTO() {
	}

	/**
	 * @return the companyName
	 */
	public String getCompanyName() {
		return companyName;
	}

	/**
	 * @param companyName the companyName to set
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * @return the companyId
	 */
	public String getCompanyId() {
		return companyId;
	}

	/**
	 * @param companyId the companyId to set
	 */
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	/**
	 * @return the companyCode
	 */
	public String getCompanyCode() {
		return companyCode;
	}

	/**
	 * @param companyCode the companyCode to set
	 */
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	/**
	 * @return the expressList
	 */
	public List<SpayStaExpressRelationDTO> getExpressList() {
		// Returns the stored list itself, which may be null.
		return expressList;
	}

	/**
	 * @param expressList the expressList to set
	 */
	public void setExpressList(List<SpayStaExpressRelationDTO> expressList) {
		this.expressList = expressList;
	}

	/**
	 * This flag is stored separately and is false by default. setExpressList does not update it,
	 * so it and expressList can disagree.
	 */
	public boolean isContainsExpressList() {
		return containsExpressList;
	}

	public void setContainsExpressList(boolean containsExpressList) {
		this.containsExpressList = containsExpressList;
	}
}
