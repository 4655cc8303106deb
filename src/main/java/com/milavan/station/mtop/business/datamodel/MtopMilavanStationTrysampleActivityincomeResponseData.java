package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Both fields start null and change only through their setters.
 */
public class MtopMilavanStationTrysampleActivityincomeResponseData implements IMTOPDataObject{
	private String bizRuleUrl;
	private String bizRuleText;
	public String getBizRuleUrl() {
		return bizRuleUrl;
	}
	public void setBizRuleUrl(String bizRuleUrl) {
		this.bizRuleUrl = bizRuleUrl;
	}
	public String getBizRuleText() {
		return bizRuleText;
	}
	public void setBizRuleText(String bizRuleText) {
		this.bizRuleText = bizRuleText;
	}
	
}
