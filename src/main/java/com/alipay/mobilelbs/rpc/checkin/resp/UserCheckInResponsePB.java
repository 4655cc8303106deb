/*
 * Carries a check-in response as a Wire protobuf message with a success flag, a message string and
 * an INT32 status code on tags 1 to 3. equals compares the three fields, and hashCode folds them
 * in tag order and caches the result.
 */
package com.alipay.mobilelbs.rpc.checkin.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserCheckInResponsePB extends Message {
	public static final int TAG_SUCCESS = 1;
	public static final int TAG_MESSAGE = 2;
	public static final int TAG_STATUSCODE = 3;
	public static final Boolean DEFAULT_SUCCESS = false;
	public static final String DEFAULT_MESSAGE = "";
	public static final Integer DEFAULT_STATUSCODE = 0;

	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public Boolean success;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String message;

	@ProtoField(tag = 3, type = Message.Datatype.INT32)
	public Integer statusCode;

	public UserCheckInResponsePB(UserCheckInResponsePB responsePB) {
		super(responsePB);
		if (responsePB == null) {
			return;
		}
		this.success = responsePB.success;
		this.message = responsePB.message;
		this.statusCode = responsePB.statusCode;
	}

	public UserCheckInResponsePB() {
	}

	/**
	 * Unknown tags are ignored, a value of the wrong type throws ClassCastException, and the
	 * method returns this.
	 */
	public UserCheckInResponsePB fillTagValue(int tag, Object value) {
		switch (tag) {
		case 1:
			this.success = ((Boolean) value);
			break;
		case 2:
			this.message = ((String) value);
			break;
		case 3:
			this.statusCode = ((Integer) value);
		}

		return this;
	}

	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof UserCheckInResponsePB))
			return false;
		UserCheckInResponsePB o = (UserCheckInResponsePB) obj;
		return (equals(this.success, o.success))
				&& (equals(this.message, o.message))
				&& (equals(this.statusCode, o.statusCode));
	}

	/**
	 * A hash of 0 is not kept as cached, so it is recomputed on each call.
	 */
	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			int hashCode = this.success != null ? this.success.hashCode() : 0;
			hashCode = hashCode * 37
					+ (this.message != null ? this.message.hashCode() : 0);
			// Example: success true, message null and statusCode 200 give 1231, then 1231 * 37 =
			// 45547, then 45547 * 37 + 200 = 1685439.
			hashCode = hashCode * 37
					+ (this.statusCode != null ? this.statusCode.hashCode() : 0);
			this.hashCode = hashCode;
			result = hashCode;
		}
		return result;
	}
}
