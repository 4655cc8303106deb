/*
 * Request object for fetching an avatar STS token through the account API. Both flags default to
 * true, and version is "1.0". It adds a fileName string that the caller supplies. All fields are
 * plain mutable properties with a getter and a setter each.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.avatar.getUrl;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanCbossCnaccountAvatarStstokenCustomerRequest implements IMTOPDataObject {
    // 这里自定义 request 的参数结构，请遵循相应的协议规范
    private String API_NAME = "mtop.milavan.cboss.cnaccount.avatar.ststoken.customer";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Null until setFileName is called. The value is stored and returned unchanged, with no check
     * on its content or length.
     */
    private String fileName = null;

	public String getAPI_NAME() {
		return this.API_NAME;
	}

	public String getFileName() {
		return this.fileName;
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

	public void setAPI_NAME(String param) {
		this.API_NAME = param;
	}
	
	public void setFileName(String param) {
		this.fileName = param;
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
