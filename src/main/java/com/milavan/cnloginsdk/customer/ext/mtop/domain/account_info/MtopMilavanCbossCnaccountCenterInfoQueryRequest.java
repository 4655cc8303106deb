/*
 * Request object for the account-center info query. It holds an API name, version "1.0" and two
 * flags that both default to true. Each field can be read and replaced through its getter and
 * setter. It carries no query parameters of its own, so the defaults alone describe the call.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.account_info;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanCbossCnaccountCenterInfoQueryRequest implements IMTOPDataObject {
    // 这里自定义 request 的参数结构，请遵循相应的协议规范
    private String API_NAME = "mtop.milavan.cboss.cnaccount.center.info.query";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

	public String getAPI_NAME() {
		return this.API_NAME;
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
	 * Nothing validates the new name, so any string set here is what getAPI_NAME later reports.
	 */
	public void setAPI_NAME(String param) {
		this.API_NAME = param;
	}
	
	public void setNEED_ECODE(boolean param) {
		this.NEED_ECODE = param;
	}
	
	public void setNEED_SESSION(boolean param) {
		this.NEED_SESSION = param;
	}
	
	public void setVERSION(String param) {
		this.VERSION = param;
	}

}
