/*
 * Wire protobuf message carrying the reply to a step-count sync. It holds a success flag, an
 * integer status code with a text memo, an auth status and the user's daily step count. As in the
 * request messages, fields are set directly, copied from another instance, or set by tag through
 * fillTagValue. equals and hashCode both cover all five fields in tag order.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

/**
 * RPC step sync response
 *
 */
public final class StepProSyncResponsePB extends Message {

	public static final Boolean DEFAULT_SUCCESS = false;
	public static final Integer DEFAULT_STATUSCODE = 0;
	public static final String DEFAULT_STATUSMEMO = "";
	public static final Integer DEFAULT_AUTHSTATUS = 0;
	public static final Integer DEFAULT_USERDAILYCOUNT = 0;

	/**
	 * success flag
	 */
	@ProtoField(tag = 1, type = BOOL)
	public Boolean success;

	/**
	 * status code
	 */
	@ProtoField(tag = 2, type = INT32)
	public Integer statusCode;
	
	/**
	 * status memo
	 */
	@ProtoField(tag = 3, type = STRING)
	public String statusMemo;

	/**
	 * authStatus, 认证状态
	 */
	@ProtoField(tag = 4, type = INT32)
	public Integer authStatus;

	/**
	 * userDailyCount, 用户今日步数
	 */
	@ProtoField(tag = 5, type = INT32)
	public Integer userDailyCount;

	/**
	 * Copies all five immutable field references. A null source leaves every field null.
	 */
	public StepProSyncResponsePB(StepProSyncResponsePB source) {
		super(source);
		if(source == null){
			return;
		}
		
		this.success = source.success;
		this.statusCode = source.statusCode;
		this.statusMemo = source.statusMemo;
		this.authStatus = source.authStatus;
		this.userDailyCount = source.userDailyCount;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof StepProSyncResponsePB))
			return false;
		StepProSyncResponsePB o = (StepProSyncResponsePB) other;
		return equals(success, o.success) && equals(statusCode, o.statusCode) && equals(statusMemo, o.statusMemo) && equals(authStatus, o.authStatus) && equals(userDailyCount, o.userDailyCount);
	}

	/**
	 * Cached in the inherited hashCode field; zero means not yet computed, so a message whose hash
	 * works out to 0 is recomputed on each call.
	 */
	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Base-37 polynomial in tag order with int wraparound. Example: with only success set
			// to true (hash 1231), the result is 1231 × 37⁴ = 2,307,092,191, which wraps to
			// -1,987,875,105.
			result = success != null ? success.hashCode() : 0;
			result = result * 37 + (statusCode != null ? statusCode.hashCode() : 0);
			result = result * 37 + (statusMemo != null ? statusMemo.hashCode() : 0);
			result = result * 37 + (authStatus != null ? authStatus.hashCode() : 0);
			result = result * 37 + (userDailyCount != null ? userDailyCount.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
	
	public StepProSyncResponsePB(){
		super();
	}

	/**
	 * An unknown tag is ignored, and this is returned for chaining. A value of the wrong type,
	 * such as a String for tag 2, throws ClassCastException.
	 */
	public StepProSyncResponsePB fillTagValue(int tag, Object value) {
		switch (tag) {
			case 1: this.success = (Boolean) value;break;
	        case 2: this.statusCode = (Integer) value;break;
	        case 3: this.statusMemo = (String) value;break;
	        case 4: this.authStatus = (Integer) value;break;
	        case 5: this.userDailyCount = (Integer) value;break;
		}
		return this;
	}

	public static final int TAG_SUCCESS = 1;
	public static final int TAG_STATUSCODE = 2;
	public static final int TAG_STATUSMEMO = 3;
	public static final int TAG_AUTHSTATUS = 4;
	public static final int TAG_USERDAILYCOUNT = 5;
}
