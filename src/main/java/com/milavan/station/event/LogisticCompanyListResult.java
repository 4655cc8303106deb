/*
 * Wraps the success outcome with a list of LogisticCompanyInfoData entries. The reference is kept
 * as passed, so later changes the caller makes to that list show through getCompanies.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.taobao.verify.Verifier;

import java.util.List;

public class LogisticCompanyListResult extends BaseResult {
	private List<LogisticCompanyInfoData> companies;

	public LogisticCompanyListResult(boolean success,
			List<LogisticCompanyInfoData> companies) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.companies = companies;
	}

	public List<LogisticCompanyInfoData> getCompanies() {
		return companies;
	}
}
