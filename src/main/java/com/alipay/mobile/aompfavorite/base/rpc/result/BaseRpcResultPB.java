/*
 * Models a general RPC result as a Wire protobuf message. It has a success flag, a string result
 * code, a message string and an integer code on tag 100. Values arrive through fillTagValue or the
 * copy constructor. equals and hashCode combine the four fields in declaration order.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BaseRpcResultPB extends Message {

	public static final Boolean	DEFAULT_SUCCESS		= Boolean.valueOf(false);
	public static final String	DEFAULT_RESULTCODE	= "";
	public static final String	DEFAULT_RESULTMSG	= "";
	public static final Integer	DEFAULT_CODE		= Integer.valueOf(0);
	public static final int		TAG_SUCCESS			= 1;
	public static final int		TAG_RESULTCODE		= 2;
	public static final int		TAG_RESULTMSG		= 3;
	/**
	 * Tag 100 leaves a gap after tag 3. The annotation, this constant and the fillTagValue case
	 * must all keep the same number.
	 */
	public static final int		TAG_CODE			= 100;
	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public Boolean				success;
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String				resultCode;
	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String				resultMsg;
	@ProtoField(tag = 100, type = Message.Datatype.INT32)
	public Integer				code;

	public BaseRpcResultPB( ) {
	}
	public BaseRpcResultPB( BaseRpcResultPB message ) {
		super(message);
		if (message == null) {
			return;
		}
		this.success = message.success;
		this.resultCode = message.resultCode;
		this.resultMsg = message.resultMsg;
		this.code = message.code;
	}

    /**
     * An unmatched tag returns this unchanged. Tag 2 expects a String here, unlike the Integer
     * result codes in the other result classes.
     */
    public BaseRpcResultPB fillTagValue(int tag, Object value) {
	    switch (tag) {
		case 1:
			this.success = ((Boolean) value);
			break;
		case 2:
			this.resultCode = ((String) value);
			break;
		case 3:
			this.resultMsg = ((String) value);
			break;
		case 100:
			this.code = ((Integer) value);
			break;
	    default:
			break;
	    }
	    return this;
    }
	
	@Override
	public boolean equals( Object obj ) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof BaseRpcResultPB)) {
			return false;
		}
		BaseRpcResultPB o = (BaseRpcResultPB) obj;
		return (equals(this.success, o.success)) && (equals(this.resultCode, o.resultCode))
		        && (equals(this.resultMsg, o.resultMsg)) && (equals(this.code, o.code));
	}

	@Override
	public int hashCode() {
		int i = this.hashCode;
		if (i == 0) {
			// Example: with success true and the rest null, i is 1231, then 45547, 1685239 and
			// 62353843. That value is cached for later calls.
			i = this.success != null ? this.success.hashCode() : 0;
			i = i * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
			i = i * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
			i = i * 37 + (this.code != null ? this.code.hashCode() : 0);
			this.hashCode = i;
		}
		return i;
	}
}
