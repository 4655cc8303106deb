/*
 * Request object for the customer avatar update API. It holds a fixed API name and version, sets
 * NEED_ECODE and NEED_SESSION to false, and carries a fileName that starts null. Every field has a
 * public getter and setter, so one instance can change these defaults without affecting any other.
 * No field is checked or derived.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.avatar.update;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanCbossCnaccountAvatarUpdateCustomerRequest
    implements IMTOPDataObject
{
	/**
	 * API名称
	 **/
	private String API_NAME = "mtop.milavan.cboss.cnaccount.avatar.update.customer";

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
	 * 文件名
	 **/
	private String fileName = null;
	
	
	
	
	public String getAPI_NAME() {
		return this.API_NAME;
	}	
	
	public String getFileName(){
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
	
	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}
	
	
	/**
	 * The name is stored exactly as passed, so a null or empty fileName is kept as is.
	 */
	public void setFileName(String fileName){
		this.fileName = fileName;
	}
	
	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}
	
	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}
	
	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}


}
