/*
 * Holds a protobuf message of five optional fields (an int32, two strings and two int64 values)
 * that Wire maps by the @ProtoField tags; StepProBatchQueryResponsePB carries a list of these.
 * Fields are set directly, by the copy constructor or per tag through fillTagValue, and equals and
 * hashCode compare all five by value, the hash cached in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Datatype.STRING;

/**
 * message ProStepDataInfoPB {
 *     optional int32 count = 1; 
 *     optional string timeZone = 2; 
 *     optional string countDate = 3; 
 *     optional int64 gmtCreate = 4; 
 *     optional int64 gmtModified = 5; 
 * }
 **/
public final class ProStepDataInfoPB extends Message
{

	/**
	 * Boxed defaults per field; the constructors here leave every field null rather than assigning
	 * these.
	 */
	public static final Integer DEFAULT_COUNT = 0;
	public static final String DEFAULT_TIMEZONE = "";
	public static final String DEFAULT_COUNTDATE = "";
	public static final Long DEFAULT_GMTCREATE = 0L;
	public static final Long DEFAULT_GMTMODIFIED = 0L;

	public static final int TAG_COUNT = 1;
	public static final int TAG_TIMEZONE = 2;
	public static final int TAG_COUNTDATE = 3;
	public static final int TAG_GMTCREATE = 4;
	public static final int TAG_GMTMODIFIED = 5;

	/**
	 * 步数
	 */
	@ProtoField(tag=1, type=INT32)
	public Integer count;

	/**
	 * 时区
	 */
	@ProtoField(tag=2, type=STRING)
	public String timeZone;

	/**
	 * 计步日期
	 */
	@ProtoField(tag=3, type=STRING)
	public String countDate;

	/**
	 * 创建时间
	 */
	@ProtoField(tag=4, type=INT64)
	public Long gmtCreate;

	/**
	 * 修改时间
	 */
	@ProtoField(tag=5, type=INT64)
	public Long gmtModified;

	public ProStepDataInfoPB() {}

	/**
	 * super(other) must run first, as Java requires; a null other leaves all fields null,
	 * otherwise the Integer, String and Long references are shared, all three types being
	 * immutable.
	 */
	public ProStepDataInfoPB(ProStepDataInfoPB other) 
	{
		super(other);
		if (other == null) 
		{
			return;
		}
		this.count = other.count;
		this.timeZone = other.timeZone;
		this.countDate = other.countDate;
		this.gmtCreate = other.gmtCreate;
		this.gmtModified = other.gmtModified;
	}

	/**
	 * Each case casts to the field's exact boxed type, so a Long passed for TAG_COUNT, or an
	 * Integer for TAG_GMTCREATE, throws ClassCastException even when the number would fit. Unknown
	 * tags are ignored and this is returned for chaining.
	 */
	public ProStepDataInfoPB fillTagValue(int tag, Object value) {
		switch(tag) 
		{		
		case TAG_COUNT:
			this.count = (Integer)value;
			break;

		case TAG_TIMEZONE:
			this.timeZone = (String)value;
			break;

		case TAG_COUNTDATE:
			this.countDate = (String)value;
			break;

		case TAG_GMTCREATE:
			this.gmtCreate = (Long)value;
			break;

		case TAG_GMTMODIFIED:
			this.gmtModified = (Long)value;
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
		else if(obj instanceof ProStepDataInfoPB) 
		{
			ProStepDataInfoPB target = (ProStepDataInfoPB)obj;
			return (equals(this.count, target.count)) && (equals(this.timeZone, target.timeZone)) && (equals(this.countDate, target.countDate)) && (equals(this.gmtCreate, target.gmtCreate)) && (equals(this.gmtModified, target.gmtModified)) ? true : false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Fields fold in tag order as h*37 + field hash, null counting 0: count 3 with the rest
		// null gives 3*37^4 = 5622483. Long hashes as (int)(v ^ (v >>> 32)), so gmtCreate -1
		// contributes 0.
		int hash = hashCode;
		if(hash == 0) 
		{
			hash = (this.count != null ? this.count.hashCode() : 0);
			hash = hash * 37 + (this.timeZone != null ? this.timeZone.hashCode() : 0);
			hash = hash * 37 + (this.countDate != null ? this.countDate.hashCode() : 0);
			hash = hash * 37 + (this.gmtCreate != null ? this.gmtCreate.hashCode() : 0);
			hash = hash * 37 + (this.gmtModified != null ? this.gmtModified.hashCode() : 0);

			hashCode = hash;
		}
		return hash;
	}
}
