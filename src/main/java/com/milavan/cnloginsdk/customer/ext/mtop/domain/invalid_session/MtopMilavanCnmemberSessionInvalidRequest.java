/*
 * Request for the member session invalid API. Its fields, defaults and accessors match the
 * customer session invalid request, and only the API name differs. Both flags default to false,
 * and sessionId, the only payload field, starts null.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.invalid_session;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanCnmemberSessionInvalidRequest
    implements IMTOPDataObject
{
	/**
	 * API名称
	 **/
	private String API_NAME = "mtop.milavan.cnmember.session.invalid";

	/**
	 * 版本号
	 **/
	private String VERSION = "1.0";

	/**
	 * 是否需要ECODE
	 **/
	private boolean NEED_ECODE = false;

	/**
	 * 是否需要Session
	 **/
	private boolean NEED_SESSION = false;




	/**
	 * 要失效的sessionId
	 **/
	private String sessionId = null;





	public String getAPI_NAME() {
		return this.API_NAME;
	}

	public String getSessionId(){
		return this.sessionId;
	}

	public String getVERSION() {
		return this.VERSION;
	}

	public boolean isNEED_ECODE() {
		return this.NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return this.NEED_SESSION;
	}

	/**
	 * The API name is the one default that sets this class apart from the customer session invalid
	 * request, so replacing it removes that difference for this instance.
	 */
	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}


	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public void setSessionId(String sessionId){
		this.sessionId = sessionId;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}


}
