/*
 * Carries a check-in request as a Wire protobuf message made of six string fields, a Boolean flag
 * and a LocationPB, each bound to its tag number by @ProtoField. Fields are set by the copy
 * constructor, directly, or one tag at a time through fillTagValue. equals compares all eight
 * fields, and hashCode combines them in tag order and caches the result in the inherited hashCode
 * field.
 */
package com.alipay.mobilelbs.rpc.checkin.req;

import com.alipay.mobilelbs.common.service.facade.vo.LocationPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserCheckInRequestPB extends Message {
	public static final int TAG_APPKEY = 1;
	public static final int TAG_UTDID = 2;
	public static final int TAG_MSPTID = 3;
	public static final int TAG_APDID = 4;
	public static final int TAG_IMEI = 5;
	public static final int TAG_IMSI = 6;
	public static final int TAG_FORCE = 7;
	public static final int TAG_LOCATION = 8;
	/**
	 * Nothing in this class assigns these defaults, so a field left unset stays null.
	 */
	public static final String DEFAULT_APPKEY = "";
	public static final String DEFAULT_UTDID = "";
	public static final String DEFAULT_MSPTID = "";
	public static final String DEFAULT_APDID = "";
	public static final String DEFAULT_IMEI = "";
	public static final String DEFAULT_IMSI = "";
	public static final Boolean DEFAULT_FORCE = false;

	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String appKey;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String utdid;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String mspTid;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String apdid;

	@ProtoField(tag = 5, type = Message.Datatype.STRING)
	public String imei;

	@ProtoField(tag = 6, type = Message.Datatype.STRING)
	public String imsi;

	@ProtoField(tag = 7, type = Message.Datatype.BOOL)
	public Boolean force;

	@ProtoField(tag = 8)
	public LocationPB location;

	/**
	 * Each field reference is copied, so the copy shares the same LocationPB object as the source;
	 * a null source leaves every field null.
	 */
	public UserCheckInRequestPB(UserCheckInRequestPB paramValue) {
		super(paramValue);
		if (paramValue == null) {
			return;
		}
		this.appKey = paramValue.appKey;
		this.utdid = paramValue.utdid;
		this.mspTid = paramValue.mspTid;
		this.apdid = paramValue.apdid;
		this.imei = paramValue.imei;
		this.imsi = paramValue.imsi;
		this.force = paramValue.force;
		this.location = paramValue.location;
	}

	public UserCheckInRequestPB() {
	}

	/**
	 * Sets the field whose tag matches and returns this. Unknown tags are ignored, a null value
	 * clears the field, and a value of the wrong type throws ClassCastException at the cast.
	 */
	public UserCheckInRequestPB fillTagValue(int tag, Object value) {
		switch (tag) {
		case 1:
			this.appKey = ((String) value);
			break;
		case 2:
			this.utdid = ((String) value);
			break;
		case 3:
			this.mspTid = ((String) value);
			break;
		case 4:
			this.apdid = ((String) value);
			break;
		case 5:
			this.imei = ((String) value);
			break;
		case 6:
			this.imsi = ((String) value);
			break;
		case 7:
			this.force = ((Boolean) value);
			break;
		case 8:
			this.location = ((LocationPB) value);
		}

		return this;
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof UserCheckInRequestPB)) {
			return false;
		}
		UserCheckInRequestPB o = (UserCheckInRequestPB) obj;
		return (equals(this.appKey, o.appKey)) && (equals(this.utdid, o.utdid))
				&& (equals(this.mspTid, o.mspTid))
				&& (equals(this.apdid, o.apdid))
				&& (equals(this.imei, o.imei)) && (equals(this.imsi, o.imsi))
				&& (equals(this.force, o.force))
				&& (equals(this.location, o.location));
	}

	/**
	 * Zero in the cached field means the hash is not yet computed, so a message whose hash works
	 * out to 0, such as one with every field null, is rehashed on each call.
	 */
	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			int hashCode = this.appKey != null ? this.appKey.hashCode() : 0;
			hashCode = hashCode * 37
					+ (this.utdid != null ? this.utdid.hashCode() : 0);
			hashCode = hashCode * 37
					+ (this.mspTid != null ? this.mspTid.hashCode() : 0);
			hashCode = hashCode * 37
					+ (this.apdid != null ? this.apdid.hashCode() : 0);
			hashCode = hashCode * 37
					+ (this.imei != null ? this.imei.hashCode() : 0);
			hashCode = hashCode * 37
					+ (this.imsi != null ? this.imsi.hashCode() : 0);
			hashCode = hashCode * 37
					+ (this.force != null ? this.force.hashCode() : 0);
			// Example: with only force set to true, the sum stays 0 until force adds 1231;
			// location then multiplies it by 37, giving 45547.
			hashCode = hashCode * 37
					+ (this.location != null ? this.location.hashCode() : 0);
			this.hashCode = hashCode;
			result = hashCode;
		}
		return result;
	}
}
