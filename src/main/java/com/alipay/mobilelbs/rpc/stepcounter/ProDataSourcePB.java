/*
 * Holds three optional string fields of a protobuf message that Wire maps by the @ProtoField tag
 * numbers. Fields are set directly, by the copy constructor or one tag at a time through
 * fillTagValue, and equals and hashCode compare them by value.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

/**
 * message ProDataSourcePB {
 *     optional string type = 1; 
 *     optional string name = 2; 
 *     optional string imgUrl = 3; 
 * }
 **/
public final class ProDataSourcePB extends Message
{

	public static final String DEFAULT_TYPE = "";
	public static final String DEFAULT_NAME = "";
	public static final String DEFAULT_IMGURL = "";

	public static final int TAG_TYPE = 1;
	public static final int TAG_NAME = 2;
	public static final int TAG_IMGURL = 3;

	/**
	 * 数据源类型
	 */
	@ProtoField(tag=1, type=STRING)
	public String type;

	/**
	 * 数据源名称
	 */
	@ProtoField(tag=2, type=STRING)
	public String name;

	/**
	 * 数据图片地址
	 */
	@ProtoField(tag=3, type=STRING)
	public String imgUrl;

	public ProDataSourcePB() {}

	public ProDataSourcePB(ProDataSourcePB other) 
	{
		super(other);
		if (other == null) 
		{
			return;
		}
		this.type = other.type;
		this.name = other.name;
		this.imgUrl = other.imgUrl;
	}

	/**
	 * A null value clears the field, a non-String value throws ClassCastException, and an unknown
	 * tag changes nothing; returns this so calls can chain.
	 */
	public ProDataSourcePB fillTagValue(int tag, Object value) {
		switch(tag) 
		{		
		case TAG_TYPE:
			this.type = (String)value;
			break;

		case TAG_NAME:
			this.name = (String)value;
			break;

		case TAG_IMGURL:
			this.imgUrl = (String)value;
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
		else if(obj instanceof ProDataSourcePB) 
		{
			ProDataSourcePB target = (ProDataSourcePB)obj;
			return (equals(this.type, target.type)) && (equals(this.name, target.name)) && (equals(this.imgUrl, target.imgUrl)) ? true : false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Zero marks "not yet computed". With type "a" (hash 97) and the rest null the result is
		// 97*37*37 = 132793, which is cached; all-null fields give 0 and are recomputed on each
		// call.
		int hash = hashCode;
		if(hash == 0) 
		{
			hash = (this.type != null ? this.type.hashCode() : 0);
			hash = hash * 37 + (this.name != null ? this.name.hashCode() : 0);
			hash = hash * 37 + (this.imgUrl != null ? this.imgUrl.hashCode() : 0);

			hashCode = hash;
		}
		return hash;
	}
}
