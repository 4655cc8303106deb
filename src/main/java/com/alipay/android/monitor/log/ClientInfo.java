/*
 * Holds the identity of the client app: product id and version, client id, uuid and model version,
 * as plain string fields. LogAgent.initClient passes an instance to
 * MonitorStateInfo.getInstance().registClient.
 */
package com.alipay.android.monitor.log;

public class ClientInfo {
	/**
	 * 产品id
	 */
	private String productId;
	/**
	 * 
	 * 产品版本
	 * */
	private String productVersion;
	/**
	 * 
	 * 客户端id
	 * */
	private String clientID;
	/**
	 * 
	 * uuid
	 * */
	private String uuId;
	/**
	 * 
	 * 机型版本
	 * */
	private String modelVersion;

	/**
	 * Getters and setters neither check nor convert values, so a null set here is returned as
	 * null. Fields that were never set stay null.
	 */
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getUuId() {
		return uuId;
	}

	public void setUuId(String uuId) {
		this.uuId = uuId;
	}

	public String getModelVersion() {
		return modelVersion;
	}

	public void setModelVersion(String modelVersion) {
		this.modelVersion = modelVersion;
	}

}
