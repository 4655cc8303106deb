/*
 * Holds a protobuf request of seven optional string fields that Wire maps by the @ProtoField tags;
 * nothing here parses or checks them, so startDate and endDate travel as whatever text the caller
 * set. Values arrive directly, through the copy constructor or tag by tag through fillTagValue,
 * and equals and hashCode compare all seven by value.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

/**
 * message StepProBatchQueryRequestPB {
 *     optional string userId = 1; 
 *     optional string appKey = 2; 
 *     optional string deviceId = 3; 
 *     optional string os = 4; 
 *     optional string appVersion = 5; 
 *     optional string startDate = 6; 
 *     optional string endDate = 7; 
 * }
 **/
public final class StepProBatchQueryRequestPB extends Message
{

	/**
	 * Defaults declared per field; the constructors here leave fields null rather than assigning
	 * them.
	 */
	public static final String DEFAULT_USERID = "";
	public static final String DEFAULT_APPKEY = "";
	public static final String DEFAULT_DEVICEID = "";
	public static final String DEFAULT_OS = "";
	public static final String DEFAULT_APPVERSION = "";
	public static final String DEFAULT_STARTDATE = "";
	public static final String DEFAULT_ENDDATE = "";

	public static final int TAG_USERID = 1;
	public static final int TAG_APPKEY = 2;
	public static final int TAG_DEVICEID = 3;
	public static final int TAG_OS = 4;
	public static final int TAG_APPVERSION = 5;
	public static final int TAG_STARTDATE = 6;
	public static final int TAG_ENDDATE = 7;

	/**
	 * 用户id
	 */
	@ProtoField(tag=1, type=STRING)
	public String userId;

	/**
	 * 计步拉起业务渠道ID
	 */
	@ProtoField(tag=2, type=STRING)
	public String appKey;

	/**
	 * 设备ID
	 */
	@ProtoField(tag=3, type=STRING)
	public String deviceId;

	/**
	 * 手机操作系统
	 */
	@ProtoField(tag=4, type=STRING)
	public String os;

	/**
	 * 手机应用版本
	 */
	@ProtoField(tag=5, type=STRING)
	public String appVersion;

	/**
	 * 计步拉起起始日期
	 */
	@ProtoField(tag=6, type=STRING)
	public String startDate;

	/**
	 * 计步拉起结束日期
	 */
	@ProtoField(tag=7, type=STRING)
	public String endDate;

	public StepProBatchQueryRequestPB() {}

	/**
	 * super(other) runs first, as Java requires; a null other yields an all-null copy, otherwise
	 * the seven String references are shared, String being immutable.
	 */
	public StepProBatchQueryRequestPB(StepProBatchQueryRequestPB other) 
	{
		super(other);
		if (other == null) 
		{
			return;
		}
		this.userId = other.userId;
		this.appKey = other.appKey;
		this.deviceId = other.deviceId;
		this.os = other.os;
		this.appVersion = other.appVersion;
		this.startDate = other.startDate;
		this.endDate = other.endDate;
	}

	/**
	 * Sets one field by tag and returns this so calls can chain; a null value clears that field, a
	 * non-String value throws ClassCastException, and tags outside 1 to 7 change nothing.
	 */
	public StepProBatchQueryRequestPB fillTagValue(int tag, Object value) {
		switch(tag) 
		{		
		case TAG_USERID:
			this.userId = (String)value;
			break;

		case TAG_APPKEY:
			this.appKey = (String)value;
			break;

		case TAG_DEVICEID:
			this.deviceId = (String)value;
			break;

		case TAG_OS:
			this.os = (String)value;
			break;

		case TAG_APPVERSION:
			this.appVersion = (String)value;
			break;

		case TAG_STARTDATE:
			this.startDate = (String)value;
			break;

		case TAG_ENDDATE:
			this.endDate = (String)value;
			break;

		default:
			break;
		}
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == this) 
		{
			return true;
		}
		else if(obj instanceof StepProBatchQueryRequestPB) 
		{
			StepProBatchQueryRequestPB target = (StepProBatchQueryRequestPB)obj;
			// Fields are compared in tag order, and evaluation stops at the first mismatch.
			return (equals(this.userId, target.userId)) && (equals(this.appKey, target.appKey)) && (equals(this.deviceId, target.deviceId)) && (equals(this.os, target.os)) && (equals(this.appVersion, target.appVersion)) && (equals(this.startDate, target.startDate)) && (equals(this.endDate, target.endDate)) ? true : false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Fields fold in tag order as h*37 + field hash, null counting 0. With only os set to "a"
		// (hash 97), three more steps follow: 97*37^3 = 4913341, which is cached. An all-null
		// request hashes to 0, which reads as uncomputed, so it is recomputed on each call.
		int hash = hashCode;
		if(hash == 0) 
		{
			hash = (this.userId != null ? this.userId.hashCode() : 0);
			hash = hash * 37 + (this.appKey != null ? this.appKey.hashCode() : 0);
			hash = hash * 37 + (this.deviceId != null ? this.deviceId.hashCode() : 0);
			hash = hash * 37 + (this.os != null ? this.os.hashCode() : 0);
			hash = hash * 37 + (this.appVersion != null ? this.appVersion.hashCode() : 0);
			hash = hash * 37 + (this.startDate != null ? this.startDate.hashCode() : 0);
			hash = hash * 37 + (this.endDate != null ? this.endDate.hashCode() : 0);

			hashCode = hash;
		}
		return hash;
	}
}
