/*
 * Configures one remote request by overriding BaseRequest's hooks with constants: a fixed API
 * name, version "1.0", and the response class MtopMilavanStationPoststationLeaveOfficeResponse,
 * with LeaveOfficeDTO as the result type.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.LeaveOfficeDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationLeaveOfficeResponse;

public class PostLeaveOffice extends BaseRequest<LeaveOfficeDTO> {

	@Override
	protected String getApiName() {
		return "mtop.milavan.station.poststation.personal.leave.office";
	}

	@Override
	protected String getApiVersion() {
		return "1.0";
	}

	@Override
	protected boolean getNeedEcode() {
		return false;
	}

	/**
	 * getNeedEcode returns false and this returns true; both are hard-coded, so every instance
	 * gives the same answers.
	 */
	@Override
	protected boolean getNeedSession() {
		return true;
	}

	@Override
	protected Class<?> getResponseClazz() {
		return MtopMilavanStationPoststationLeaveOfficeResponse.class;
	}
}
