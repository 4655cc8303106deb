/*
 * Wraps the student-judge result; getData overrides the base accessor with the concrete data type,
 * which stays null until setData runs.
 */
package com.milavan.commonlibrary.net.mtop.user;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationUserStudentJudgeResponse extends BaseOutDo {
	private MtopMilavanStationUserStudentJudgeResponseData data;

	public MtopMilavanStationUserStudentJudgeResponse() {
	}

	public void setData(MtopMilavanStationUserStudentJudgeResponseData data) {
		this.data = data;
	}

	@Override
	public MtopMilavanStationUserStudentJudgeResponseData getData() {
		return this.data;
	}
}
