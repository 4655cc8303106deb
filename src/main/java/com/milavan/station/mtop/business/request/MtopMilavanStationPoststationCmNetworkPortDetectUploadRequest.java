/*
 * Holds the parameters for uploading a network port detection result as an MTOP data object: the
 * poststation API name at version 2.0, ecode/session flags, and the probed ip and port, a finish
 * flag and sourceFrom. Every field, the API name and version included, can be changed through a
 * plain setter.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCmNetworkPortDetectUploadRequest implements IMTOPDataObject
{
	private String API_NAME = "mtop.milavan.station.poststation.cm.networkPortDetectUpload";

	private String VERSION = "2.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;
	
	/**
	 * Starts at 0, and ip starts as null, so an instance reads port 0 and ip null until both
	 * setters run.
	 */
	private long port = 0l;
	
	private String ip = null;
	
	/**
	 * Reads false until setFinish(true) is called.
	 */
	private boolean finish = false;
	
	private String sourceFrom = null;
	
	public String getAPI_NAME() {
		return API_NAME;
	}
	
	public String getIp() {
		return ip;
	}
	
	public long getPort() {
		return port;
	}
	
	public String getSourceFrom() {
		return sourceFrom;
	}
	
	public String getVERSION() {
		return VERSION;
	}
	
	public boolean isFinish() {
		return finish;
	}
	
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	
	public void setAPI_NAME(String api_name) {
		this.API_NAME = api_name;
	}
	
	public void setFinish(boolean finish) {
		this.finish = finish;
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public void setNEED_ECODE(boolean need_ecode) {
		this.NEED_ECODE = need_ecode;
	}
	
	public void setNEED_SESSION(boolean need_session) {
		this.NEED_SESSION = need_session;
	}
	
	public void setPort(long port) {
		this.port = port;
	}
	
	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}
	
	public void setVERSION(String version) {
		this.VERSION = version;
	}
}
