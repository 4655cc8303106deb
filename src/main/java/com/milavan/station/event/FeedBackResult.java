/*
 * Carries the success outcome with one MBPostFeedBackInfoMtop object. The object is stored as
 * given and returned unchanged by getFeedback, including null when none was passed.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.MBPostFeedBackInfoMtop;
import com.taobao.verify.Verifier;

public class FeedBackResult extends BaseResult {
	private MBPostFeedBackInfoMtop feedback;

	public FeedBackResult(boolean success, MBPostFeedBackInfoMtop feedback) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.feedback = feedback;
	}

	public MBPostFeedBackInfoMtop getFeedback() {
		return feedback;
	}
}
