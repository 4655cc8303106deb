/*
 * Holds a protobuf response of a success flag, an int32 status code, status text and a repeated
 * list of ProStepDataInfoPB messages, mapped by Wire through the @ProtoField tags. The list is
 * stored through the inherited copyOf or immutableCopyOf helpers rather than plain assignment.
 * equals and hashCode include it, so two responses match only when their lists match too.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

/**
 * message StepProBatchQueryResponsePB {
 *     optional bool success = 1; 
 *     optional int32 statusCode = 2; 
 *     optional string statusMemo = 3; 
 *     repeated ProStepDataInfoPB stepDataInfoList = 4; 
 * }
 **/
public final class StepProBatchQueryResponsePB extends Message
{

	public static final Boolean DEFAULT_SUCCESS = false;
	public static final Integer DEFAULT_STATUSCODE = 0;
	public static final String DEFAULT_STATUSMEMO = "";
	/**
	 * Empty-list default; the constructors here leave stepDataInfoList null rather than assigning
	 * it.
	 */
	public static final List<ProStepDataInfoPB> DEFAULT_STEPDATAINFOLIST = Collections.emptyList();

	public static final int TAG_SUCCESS = 1;
	public static final int TAG_STATUSCODE = 2;
	public static final int TAG_STATUSMEMO = 3;
	public static final int TAG_STEPDATAINFOLIST = 4;

	/**
	 * 返回结果
	 */
	@ProtoField(tag=1, type=BOOL)
	public Boolean success;

	/**
	 * 返回码
	 */
	@ProtoField(tag=2, type=INT32)
	public Integer statusCode;

	/**
	 * 返回内容
	 */
	@ProtoField(tag=3, type=STRING)
	public String statusMemo;

	/**
	 * 用户统计信息列表
	 */
	@ProtoField(tag=4, label=REPEATED)
	public List<ProStepDataInfoPB> stepDataInfoList;

	public StepProBatchQueryResponsePB() {}

	/**
	 * super(other) must run first, as Java requires; a null other leaves all four fields null.
	 */
	public StepProBatchQueryResponsePB(StepProBatchQueryResponsePB other) 
	{
		super(other);
		if (other == null) 
		{
			return;
		}
		this.success = other.success;
		this.statusCode = other.statusCode;
		this.statusMemo = other.statusMemo;
		this.stepDataInfoList = copyOf(other.stepDataInfoList);
	}

	/**
	 * success needs a Boolean, statusCode an Integer and statusMemo a String, and other types
	 * throw ClassCastException; unknown tags are ignored.
	 */
	public StepProBatchQueryResponsePB fillTagValue(int tag, Object value) {
		switch(tag) 
		{		
		case TAG_SUCCESS:
			this.success = (Boolean)value;
			break;

		case TAG_STATUSCODE:
			this.statusCode = (Integer)value;
			break;

		case TAG_STATUSMEMO:
			this.statusMemo = (String)value;
			break;

		// The value must be a List or the cast throws; it then passes through the inherited
		// immutableCopyOf before being stored.
		case TAG_STEPDATAINFOLIST:
			this.stepDataInfoList = immutableCopyOf((List)value);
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
		else if(obj instanceof StepProBatchQueryResponsePB) 
		{
			StepProBatchQueryResponsePB target = (StepProBatchQueryResponsePB)obj;
			return (equals(this.success, target.success)) && (equals(this.statusCode, target.statusCode)) && (equals(this.statusMemo, target.statusMemo)) && (equals(this.stepDataInfoList, target.stepDataInfoList)) ? true : false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// A null list contributes 1, the same as an empty list's List.hashCode, so an all-null
		// response hashes to 1 and, unlike all-null scalar messages, is cached. With success true
		// (Boolean hash 1231) and the rest null: 1231*37^3 + 1 = 62353844.
		int hash = hashCode;
		if(hash == 0) 
		{
			hash = (this.success != null ? this.success.hashCode() : 0);
			hash = hash * 37 + (this.statusCode != null ? this.statusCode.hashCode() : 0);
			hash = hash * 37 + (this.statusMemo != null ? this.statusMemo.hashCode() : 0);
			hash = hash * 37 + (this.stepDataInfoList != null ? this.stepDataInfoList.hashCode() : 1);

			hashCode = hash;
		}
		return hash;
	}
}
