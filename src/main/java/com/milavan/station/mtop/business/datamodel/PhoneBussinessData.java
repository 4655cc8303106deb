package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PhoneBussinessData implements IMTOPDataObject {

	private String icon;

	private String title;
	
	private List<PhoneBussinessItemData> reportDTO;

	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setReportDTO(List<PhoneBussinessItemData> reportDTO) {
		this.reportDTO = reportDTO;
	}
	public String getIcon() {
		return icon;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Returns the stored list itself, not a copy, so edits through it change this object.
	 */
	public List<PhoneBussinessItemData> getReportDTO() {
		return reportDTO;
	}
	
}
