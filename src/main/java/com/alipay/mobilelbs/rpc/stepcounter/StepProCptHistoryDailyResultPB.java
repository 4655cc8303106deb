/*
 * Holds a protobuf result whose first three fields repeat StepProCptHistoryDailyInfoPB's, with the
 * same tags 1 to 3, followed by a success flag, an int32 status code and status text at tags 4 to
 * 6; Wire maps them by the @ProtoField tags. Nothing here converts between the two classes. Values
 * are set directly, by the copy constructor or per tag through fillTagValue, and equals and
 * hashCode compare all six by value.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

/**
 * message StepProCptHistoryDailyResultPB {
 *     optional string countDate = 1; 
 *     optional int32 count = 2; 
 *     optional string timezone = 3; 
 *     optional bool success = 4; 
 *     optional int32 statusCode = 5; 
 *     optional string statusMemo = 6; 
 * }
 **/
public final class StepProCptHistoryDailyResultPB extends Message
{

	/**
	 * Boxed defaults per field; the constructors here leave every field null rather than assigning
	 * these.
	 */
	public static final String DEFAULT_COUNTDATE = "";
	public static final Integer DEFAULT_COUNT = 0;
	public static final String DEFAULT_TIMEZONE = "";
	public static final Boolean DEFAULT_SUCCESS = false;
	public static final Integer DEFAULT_STATUSCODE = 0;
	public static final String DEFAULT_STATUSMEMO = "";

	/**
	 * Tags 1 to 3 keep the numbering of StepProCptHistoryDailyInfoPB, and 4 to 6 carry the status
	 * fields; fillTagValue switches on these, so they must match the annotations.
	 */
	public static final int TAG_COUNTDATE = 1;
	public static final int TAG_COUNT = 2;
	public static final int TAG_TIMEZONE = 3;
	public static final int TAG_SUCCESS = 4;
	public static final int TAG_STATUSCODE = 5;
	public static final int TAG_STATUSMEMO = 6;

	/**
	 * 计步日期
	 */
	@ProtoField(tag=1, type=STRING)
	public String countDate;

	/**
	 * 步数
	 */
	@ProtoField(tag=2, type=INT32)
	public Integer count;

	/**
	 * 时区
	 */
	@ProtoField(tag=3, type=STRING)
	public String timezone;

	/**
	 * 返回结果
	 */
	@ProtoField(tag=4, type=BOOL)
	public Boolean success;

	/**
	 * 返回码
	 */
	@ProtoField(tag=5, type=INT32)
	public Integer statusCode;

	/**
	 * 返回内容
	 */
	@ProtoField(tag=6, type=STRING)
	public String statusMemo;

	public StepProCptHistoryDailyResultPB() {}

	/**
	 * super(other) must run first, as Java requires; a null other leaves all six fields null,
	 * otherwise the immutable String, Integer and Boolean references are shared.
	 */
	public StepProCptHistoryDailyResultPB(StepProCptHistoryDailyResultPB other) 
	{
		super(other);
		if (other == null) 
		{
			return;
		}
		this.countDate = other.countDate;
		this.count = other.count;
		this.timezone = other.timezone;
		this.success = other.success;
		this.statusCode = other.statusCode;
		this.statusMemo = other.statusMemo;
	}

	/**
	 * Each case casts to its field's type: success needs a Boolean, count and statusCode an
	 * Integer, the rest a String. A mismatch throws ClassCastException, and an unknown tag leaves
	 * the message unchanged.
	 */
	public StepProCptHistoryDailyResultPB fillTagValue(int tag, Object value) {
		switch(tag) 
		{		
		case TAG_COUNTDATE:
			this.countDate = (String)value;
			break;

		case TAG_COUNT:
			this.count = (Integer)value;
			break;

		case TAG_TIMEZONE:
			this.timezone = (String)value;
			break;

		case TAG_SUCCESS:
			this.success = (Boolean)value;
			break;

		case TAG_STATUSCODE:
			this.statusCode = (Integer)value;
			break;

		case TAG_STATUSMEMO:
			this.statusMemo = (String)value;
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
		else if(obj instanceof StepProCptHistoryDailyResultPB) 
		{
			StepProCptHistoryDailyResultPB target = (StepProCptHistoryDailyResultPB)obj;
			// Compared in tag order, stopping at the first unequal field.
			return (equals(this.countDate, target.countDate)) && (equals(this.count, target.count)) && (equals(this.timezone, target.timezone)) && (equals(this.success, target.success)) && (equals(this.statusCode, target.statusCode)) && (equals(this.statusMemo, target.statusMemo)) ? true : false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// With count 5, success true (Boolean hash 1231) and the rest null: 5, 185, 185*37+1231 =
		// 8076, then 298812, then 11056044, which is cached. All-null fields give 0 and are
		// recomputed on each call.
		int hash = hashCode;
		if(hash == 0) 
		{
			hash = (this.countDate != null ? this.countDate.hashCode() : 0);
			hash = hash * 37 + (this.count != null ? this.count.hashCode() : 0);
			hash = hash * 37 + (this.timezone != null ? this.timezone.hashCode() : 0);
			hash = hash * 37 + (this.success != null ? this.success.hashCode() : 0);
			hash = hash * 37 + (this.statusCode != null ? this.statusCode.hashCode() : 0);
			hash = hash * 37 + (this.statusMemo != null ? this.statusMemo.hashCode() : 0);

			hashCode = hash;
		}
		return hash;
	}
}
