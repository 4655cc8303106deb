/*
 * Wire protobuf message for a step-count sync request with the same twelve tags as
 * StepProSyncBackRequestPB. Here dailyCount and baseCount are INT32 Integers rather than strings.
 * Fields are filled directly, by copying another instance, or through fillTagValue with the TAG_
 * constants. equals and hashCode both cover exactly the twelve declared fields in tag order, which
 * keeps them consistent with each other.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Datatype.STRING;

/**
 * RPC step sync pro request
 *
 */
public final class StepProSyncRequestPB extends Message {

	/**
	 * Defaults mirror each field's wire type. The two INT32 counts default to 0, while the fields
	 * themselves stay null until set.
	 */
	public static final String DEFAULT_USERID = "";
	public static final String DEFAULT_BIZTYPE = "";
	public static final String DEFAULT_TIMEZONE = "";
	public static final Long DEFAULT_SYNCTIME = 0L;
	public static final String DEFAULT_DEVICEID = "";
	public static final String DEFAULT_OS = "";
	public static final String DEFAULT_APPVERSION = "";
	public static final Integer DEFAULT_DAILYCOUNT = 0;
	public static final Boolean DEFAULT_BACKSYNC = false;
	public static final String DEFAULT_EDGEDATA = "";
	public static final Long DEFAULT_BASETIME = 0L;
	public static final Integer DEFAULT_BASECOUNT = 0;

	/**
	 * user id
	 */
	@ProtoField(tag = 1, type = STRING)
	public String userId;

	/**
	 * biz type
	 */
	@ProtoField(tag = 2, type = STRING)
	public String bizType;

	/**
	 * time zone
	 */
	@ProtoField(tag = 3, type = STRING)
	public String timezone;

	/**
	 * sync time
	 */
	@ProtoField(tag = 4, type = INT64)
	public Long syncTime;

	/**
	 * device id
	 */
	@ProtoField(tag = 5, type = STRING)
	public String deviceId;

	/**
	 * OS
	 */
	@ProtoField(tag = 6, type = STRING)
	public String os;

	/**
	 * app version
	 */
	@ProtoField(tag = 7, type = STRING)
	public String appVersion;

	/**
	 * daily count
	 */
	@ProtoField(tag = 8, type = INT32)
	public Integer dailyCount;

	/**
	 * back sync
	 */
	@ProtoField(tag = 9, type = BOOL)
	public Boolean backSync;

	/**
	 * edge data
	 */
	@ProtoField(tag = 10, type = STRING)
	public String edgeData;

	/**
	 * base time
	 */
	@ProtoField(tag = 11, type = INT64)
	public Long baseTime;
	
	/**
	 * base count
	 */
	@ProtoField(tag = 12, type = INT32)
	public Integer baseCount;

	/**
	 * Field-by-field reference copy. Sharing is harmless because String, Long, Integer and Boolean
	 * values cannot change. For a null source only the superclass constructor runs, and every
	 * field stays null.
	 */
	public StepProSyncRequestPB(StepProSyncRequestPB source) {
		super(source);
		if(source == null){
			return;
		}
		
		this.userId = source.userId;
		this.bizType = source.bizType;
		this.timezone = source.timezone;
		this.syncTime = source.syncTime;
		this.deviceId = source.deviceId;
		this.os = source.os;
		this.appVersion = source.appVersion;
		this.dailyCount = source.dailyCount;
		this.backSync = source.backSync;
		this.edgeData = source.edgeData;
		this.baseTime = source.baseTime;
		this.baseCount = source.baseCount;
	}

	/**
	 * The class is final, so the instanceof test accepts only this exact type. Each of the twelve
	 * fields must then match through the inherited null-tolerant comparison helper.
	 */
	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof StepProSyncRequestPB))
			return false;
		StepProSyncRequestPB o = (StepProSyncRequestPB) other;
		return equals(userId, o.userId) && equals(bizType, o.bizType) && equals(timezone, o.timezone) && equals(syncTime, o.syncTime) && equals(deviceId, o.deviceId) && equals(os, o.os)
				&& equals(appVersion, o.appVersion) && equals(dailyCount, o.dailyCount) && equals(backSync, o.backSync) && equals(edgeData, o.edgeData) && equals(baseTime, o.baseTime) && equals(baseCount, o.baseCount);
	}

	@Override
	public int hashCode() {
		// The hash is cached in the inherited hashCode field after the first computation. Zero is
		// treated as not computed, so an all-null message recomputes every time.
		int result = hashCode;
		if (result == 0) {
			// Polynomial in base 37 over the fields in tag order, with null fields contributing 0.
			// Example: if only dailyCount is 5, the running value becomes 5 at tag 8 and is then
			// multiplied by 37 four more times, giving 5 × 1,874,161 = 9,370,805.
			result = userId != null ? userId.hashCode() : 0;
			result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
			result = result * 37 + (timezone != null ? timezone.hashCode() : 0);
			result = result * 37 + (syncTime != null ? syncTime.hashCode() : 0);
			result = result * 37 + (deviceId != null ? deviceId.hashCode() : 0);
			result = result * 37 + (os != null ? os.hashCode() : 0);
			result = result * 37 + (appVersion != null ? appVersion.hashCode() : 0);
			result = result * 37 + (dailyCount != null ? dailyCount.hashCode() : 0);
			result = result * 37 + (backSync != null ? backSync.hashCode() : 0);
			result = result * 37 + (edgeData != null ? edgeData.hashCode() : 0);
			result = result * 37 + (baseTime != null ? baseTime.hashCode() : 0);
			result = result * 37 + (baseCount != null ? baseCount.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
	
	public StepProSyncRequestPB(){
		super();
	}

	/**
	 * Assigns value to the field with this tag and returns this. Tags outside 1 to 12 are ignored.
	 * The value must have the field's Java type, so tag 8 or 12 needs an Integer and a String
	 * there throws ClassCastException; null is accepted and clears the field.
	 */
	public StepProSyncRequestPB fillTagValue(int tag, Object value) {
		switch (tag) {
			case 1: this.userId = (String) value;break;
	        case 2: this.bizType = (String) value;break;
	        case 3: this.timezone = (String) value;break;
	        case 4: this.syncTime = (Long) value;break;
	        case 5: this.deviceId = (String) value;break;
	        case 6: this.os = (String) value;break;
	        case 7: this.appVersion = (String) value;break;
	        case 8: this.dailyCount = (Integer) value;break;
	        case 9: this.backSync = (Boolean) value;break;
	        case 10: this.edgeData = (String) value;break;
	        case 11: this.baseTime = (Long) value;break;
	        case 12: this.baseCount = (Integer) value;break;
		}
		return this;
	}

	public static final int TAG_USERID = 1;
	public static final int TAG_BIZTYPE = 2;
	public static final int TAG_TIMEZONE = 3;
	public static final int TAG_SYNCTIME = 4;
	public static final int TAG_DEVICEID = 5;
	public static final int TAG_OS = 6;
	public static final int TAG_APPVERSION = 7;
	public static final int TAG_DAILYCOUNT = 8;
	public static final int TAG_BACKSYNC = 9;
	public static final int TAG_EDGEDATA = 10;
	public static final int TAG_BASETIME = 11;
	public static final int TAG_BASECOUNT = 12;
}
