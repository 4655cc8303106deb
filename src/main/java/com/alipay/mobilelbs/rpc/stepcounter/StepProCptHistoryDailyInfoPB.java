/*
 * Holds a protobuf message of a date string, an int32 count and a timezone string that Wire maps
 * by the @ProtoField tags; StepProCptRequestPB carries a list of these. Values are set directly,
 * by the copy constructor or per tag via fillTagValue, and equals and hashCode compare all three
 * by value.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

/**
 * message StepProCptHistoryDailyInfoPB {
 *     optional string countDate = 1; 
 *     optional int32 count = 2; 
 *     optional string timezone = 3; 
 * }
 **/
public final class StepProCptHistoryDailyInfoPB extends Message
{

	/**
	 * Defaults declared per field; the constructors here leave fields null instead.
	 */
	public static final String DEFAULT_COUNTDATE = "";
	public static final Integer DEFAULT_COUNT = 0;
	public static final String DEFAULT_TIMEZONE = "";

	/**
	 * Here countDate is tag 1 and count tag 2, the reverse of ProStepDataInfoPB, so tag numbers
	 * cannot be carried over between the two classes.
	 */
	public static final int TAG_COUNTDATE = 1;
	public static final int TAG_COUNT = 2;
	public static final int TAG_TIMEZONE = 3;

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

	public StepProCptHistoryDailyInfoPB() {}

	public StepProCptHistoryDailyInfoPB(StepProCptHistoryDailyInfoPB other) 
	{
		super(other);
		if (other == null) 
		{
			return;
		}
		this.countDate = other.countDate;
		this.count = other.count;
		this.timezone = other.timezone;
	}

	/**
	 * count must arrive as an Integer and the other two tags as Strings, or the cast throws
	 * ClassCastException; unknown tags are ignored and this is returned.
	 */
	public StepProCptHistoryDailyInfoPB fillTagValue(int tag, Object value) {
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
		else if(obj instanceof StepProCptHistoryDailyInfoPB) 
		{
			StepProCptHistoryDailyInfoPB target = (StepProCptHistoryDailyInfoPB)obj;
			return (equals(this.countDate, target.countDate)) && (equals(this.count, target.count)) && (equals(this.timezone, target.timezone)) ? true : false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// countDate null and count 5 give 0*37+5 = 5, then 5*37 = 185 with timezone null. The
		// cache sentinel is 0, so an all-null entry is recomputed on each call.
		int hash = hashCode;
		if(hash == 0) 
		{
			hash = (this.countDate != null ? this.countDate.hashCode() : 0);
			hash = hash * 37 + (this.count != null ? this.count.hashCode() : 0);
			hash = hash * 37 + (this.timezone != null ? this.timezone.hashCode() : 0);

			hashCode = hash;
		}
		return hash;
	}
}
