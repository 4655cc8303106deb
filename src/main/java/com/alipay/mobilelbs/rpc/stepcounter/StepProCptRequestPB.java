/*
 * Holds a protobuf request of six optional strings, an int64 syncTime and a repeated list of
 * StepProCptHistoryDailyInfoPB entries, mapped by Wire through the @ProtoField tags; edgeData is
 * carried as a plain string and not interpreted here. Values are set directly, by the copy
 * constructor or per tag through fillTagValue. equals and hashCode cover all eight fields,
 * including the list, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

/**
 * message StepProCptRequestPB {
 *     optional string userId = 1; 
 *     optional string timezone = 2; 
 *     optional int64 syncTime = 3; 
 *     optional string deviceId = 4; 
 *     optional string os = 5; 
 *     optional string appVersion = 6; 
 *     optional string edgeData = 7; 
 *     repeated StepProCptHistoryDailyInfoPB historyDailyInfoList = 8; 
 * }
 **/
public final class StepProCptRequestPB extends Message
{

	/**
	 * Defaults declared per field; the constructors here leave every field, the list included,
	 * null rather than assigning these.
	 */
	public static final String DEFAULT_USERID = "";
	public static final String DEFAULT_TIMEZONE = "";
	public static final Long DEFAULT_SYNCTIME = 0L;
	public static final String DEFAULT_DEVICEID = "";
	public static final String DEFAULT_OS = "";
	public static final String DEFAULT_APPVERSION = "";
	public static final String DEFAULT_EDGEDATA = "";
	public static final List<StepProCptHistoryDailyInfoPB> DEFAULT_HISTORYDAILYINFOLIST = Collections.emptyList();

	public static final int TAG_USERID = 1;
	public static final int TAG_TIMEZONE = 2;
	public static final int TAG_SYNCTIME = 3;
	public static final int TAG_DEVICEID = 4;
	public static final int TAG_OS = 5;
	public static final int TAG_APPVERSION = 6;
	public static final int TAG_EDGEDATA = 7;
	public static final int TAG_HISTORYDAILYINFOLIST = 8;

	/**
	 * 用户ID
	 */
	@ProtoField(tag=1, type=STRING)
	public String userId;

	/**
	 * 停留地时区
	 */
	@ProtoField(tag=2, type=STRING)
	public String timezone;

	/**
	 * 端侧同步本地数据时的系统时间戳
	 */
	@ProtoField(tag=3, type=INT64)
	public Long syncTime;

	/**
	 * 设备ID
	 */
	@ProtoField(tag=4, type=STRING)
	public String deviceId;

	/**
	 * 设备类型
	 */
	@ProtoField(tag=5, type=STRING)
	public String os;

	/**
	 * 当前的App版本
	 */
	@ProtoField(tag=6, type=STRING)
	public String appVersion;

	/**
	 * 端侧的边缘数据
	 */
	@ProtoField(tag=7, type=STRING)
	public String edgeData;

	/**
	 * 用户每日步数信息
	 */
	@ProtoField(tag=8, label=REPEATED)
	public List<StepProCptHistoryDailyInfoPB> historyDailyInfoList;

	public StepProCptRequestPB() {}

	/**
	 * super(other) must run first, as Java requires; a null other leaves all fields null. The
	 * scalar references are shared, while the list goes through the inherited copyOf.
	 */
	public StepProCptRequestPB(StepProCptRequestPB other) 
	{
		super(other);
		if (other == null) 
		{
			return;
		}
		this.userId = other.userId;
		this.timezone = other.timezone;
		this.syncTime = other.syncTime;
		this.deviceId = other.deviceId;
		this.os = other.os;
		this.appVersion = other.appVersion;
		this.edgeData = other.edgeData;
		this.historyDailyInfoList = copyOf(other.historyDailyInfoList);
	}

	/**
	 * Sets one field by tag and returns this; a null value clears the field, and an unknown tag is
	 * ignored.
	 */
	public StepProCptRequestPB fillTagValue(int tag, Object value) {
		switch(tag) 
		{		
		case TAG_USERID:
			this.userId = (String)value;
			break;

		case TAG_TIMEZONE:
			this.timezone = (String)value;
			break;

		// The cast needs a Long: an Integer throws ClassCastException even for a small value,
		// because a cast from Object does not widen.
		case TAG_SYNCTIME:
			this.syncTime = (Long)value;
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

		case TAG_EDGEDATA:
			this.edgeData = (String)value;
			break;

		// The value must be a List or the cast throws; it is passed through the inherited
		// immutableCopyOf before being stored.
		case TAG_HISTORYDAILYINFOLIST:
			this.historyDailyInfoList = immutableCopyOf((List)value);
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
		else if(obj instanceof StepProCptRequestPB) 
		{
			StepProCptRequestPB target = (StepProCptRequestPB)obj;
			// Compared in tag order, stopping at the first mismatch; the list is compared last.
			return (equals(this.userId, target.userId)) && (equals(this.timezone, target.timezone)) && (equals(this.syncTime, target.syncTime)) && (equals(this.deviceId, target.deviceId)) && (equals(this.os, target.os)) && (equals(this.appVersion, target.appVersion)) && (equals(this.edgeData, target.edgeData)) && (equals(this.historyDailyInfoList, target.historyDailyInfoList)) ? true : false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Fields fold as h*37 + field hash, with a null scalar counting 0 and a null list counting
		// 1, so an all-null request hashes to 1 and is cached. With syncTime 1L (Long hash 1) and
		// the rest null: 1, 37, 1369, 50653, 1874161, then 1874161*37 + 1 = 69343958.
		int hash = hashCode;
		if(hash == 0) 
		{
			hash = (this.userId != null ? this.userId.hashCode() : 0);
			hash = hash * 37 + (this.timezone != null ? this.timezone.hashCode() : 0);
			hash = hash * 37 + (this.syncTime != null ? this.syncTime.hashCode() : 0);
			hash = hash * 37 + (this.deviceId != null ? this.deviceId.hashCode() : 0);
			hash = hash * 37 + (this.os != null ? this.os.hashCode() : 0);
			hash = hash * 37 + (this.appVersion != null ? this.appVersion.hashCode() : 0);
			hash = hash * 37 + (this.edgeData != null ? this.edgeData.hashCode() : 0);
			hash = hash * 37 + (this.historyDailyInfoList != null ? this.historyDailyInfoList.hashCode() : 1);

			hashCode = hash;
		}
		return hash;
	}
}
