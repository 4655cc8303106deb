/*
 * Request for the member customer relation bind create API, carrying an OAuth app id, an OAuth
 * code, a bind type and scopes. NEED_ECODE and NEED_SESSION both default to true. All four payload
 * fields read null until their setters are called, and each one is stored exactly as passed, with
 * no check, default or derived value.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.bind;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanCnmemberCustomerRelationBindCreateRequest
    implements IMTOPDataObject
{
	/**
	 * API名称
	 **/
	private String API_NAME = "mtop.milavan.cnmember.customer.relation.bind.create";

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
	 * oauth的appid
	 **/
	private String oauthAppId = null;
		
	/**
	 * oauth的授权码
	 **/
	private String oauthCode = null;
		
	/**
	 * 绑定类型
	 **/
	private String bindType = null;
	
	
	
	public String getAPI_NAME() {
		return this.API_NAME;
	}	
	
	public String getBindType(){
		return this.bindType;
	}
	
	public String getOauthAppId(){
		return this.oauthAppId;
	}
	
	public String getOauthCode(){
		return this.oauthCode;
	}
	
	/**
	 * scopes is declared at the end of the class without an initializer, so like the other payload
	 * fields it reads null until setScopes runs.
	 */
	public String getScopes(){
		return this.scopes;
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
	
	
	public void setBindType(String bindType){
		this.bindType = bindType;
	}
	
	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}
	
	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}
	
	public void setOauthAppId(String oauthAppId){
		this.oauthAppId = oauthAppId;
	}
	
	public void setOauthCode(String oauthCode){
		this.oauthCode = oauthCode;
	}
	
	public void setScopes(String scopes){
		this.scopes = scopes;
	}
	
	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}


	
	private String scopes;

}
