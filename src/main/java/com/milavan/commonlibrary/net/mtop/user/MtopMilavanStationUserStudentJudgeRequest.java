/*
 * Describes the student-judge call, which has no parameters of its own: only the remote API name,
 * its version and two flags, each with a getter and setter.
 */
package com.milavan.commonlibrary.net.mtop.user;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationUserStudentJudgeRequest implements IMTOPDataObject
{
	private String API_NAME = "mtop.milavan.station.user.studentJudge";
	private String VERSION = "1.0";
	/**
	 * Both flags start true; with no other fields, changing these flags, the name or the version
	 * is all a caller can do.
	 */
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;


	public MtopMilavanStationUserStudentJudgeRequest() {
	}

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

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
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
