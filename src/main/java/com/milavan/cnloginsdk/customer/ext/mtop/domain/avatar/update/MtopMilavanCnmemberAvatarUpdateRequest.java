/*
 * Request for the member avatar update API, with the same shape as the customer avatar request.
 * The difference is that NEED_ECODE and NEED_SESSION both default to true here. The name, version
 * and flags can all be replaced through setters, and fileName is the only payload field and starts
 * null.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.avatar.update;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanCnmemberAvatarUpdateRequest
    implements IMTOPDataObject
{
	/**
	 * API名称
	 **/
	private String API_NAME = "mtop.milavan.cnmember.avatar.update";

	/**
	 * 版本号
	 **/	
	private String VERSION = "1.0";

	/**
	 * 是否需要ECODE
	 **/
	private boolean NEED_ECODE = true;
	
	/**
	 * 是否需要Session
	 **/	
	private boolean NEED_SESSION = true;
	
		
		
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
	
	/**
	 * Replacing the name points this instance at another API but keeps its flags and fileName
	 * unchanged.
	 */
	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}
	
	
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
