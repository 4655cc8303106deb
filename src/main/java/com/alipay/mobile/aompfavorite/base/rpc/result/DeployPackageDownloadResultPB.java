/*
 * Holds the result of a package download request as a Wire protobuf message with four fields: a
 * success flag, an integer result code, a result message and the string packJson. It has the same
 * layout as the by-relation-id result, minus the base-info string and the relation list. It fills,
 * copies, compares and hashes these fields in the same way.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DeployPackageDownloadResultPB extends Message {

	public static final Boolean	DEFAULT_SUCCESS		= Boolean.valueOf(false);
	public static final Integer	DEFAULT_RESULTCODE	= Integer.valueOf(0);
	public static final String	DEFAULT_RESULTMSG	= "";
	public static final String	DEFAULT_PACKJSON	= "";
	public static final int		TAG_SUCCESS			= 1;
	public static final int		TAG_RESULTCODE		= 2;
	public static final int		TAG_RESULTMSG		= 3;
	public static final int		TAG_PACKJSON		= 4;
	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public Boolean				success;
	@ProtoField(tag = 2, type = Message.Datatype.INT32)
	public Integer				resultCode;
	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String				resultMsg;
	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String				packJson;

	public DeployPackageDownloadResultPB( ) {
	}
	public DeployPackageDownloadResultPB( DeployPackageDownloadResultPB message ) {
		super(message);
		if (message == null) {
			return;
		}
		this.success = message.success;
		this.resultCode = message.resultCode;
		this.resultMsg = message.resultMsg;
		this.packJson = message.packJson;
	}

    /**
     * Assigns the value to the field named by the tag and returns this. Tags outside 1 to 4 are
     * ignored, and a mismatched value type throws ClassCastException.
     */
    public DeployPackageDownloadResultPB fillTagValue(int tag, Object value) {
	    switch (tag) {
		case 1:
			this.success = ((Boolean) value);
			break;
		case 2:
			this.resultCode = ((Integer) value);
			break;
		case 3:
			this.resultMsg = ((String) value);
			break;
		case 4:
			this.packJson = ((String) value);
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
		if (!(obj instanceof DeployPackageDownloadResultPB)) {
			return false;
		}
		DeployPackageDownloadResultPB o = (DeployPackageDownloadResultPB) obj;
		return (equals(this.success, o.success)) && (equals(this.resultCode, o.resultCode))
		        && (equals(this.resultMsg, o.resultMsg)) && (equals(this.packJson, o.packJson));
	}

	@Override
	public int hashCode() {
		// The 0 check treats 0 as not yet computed. An instance whose fields all hash to 0, such
		// as an empty one, therefore recomputes on every call.
		int i = this.hashCode;
		if (i == 0) {
			i = this.success != null ? this.success.hashCode() : 0;
			i = i * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
			i = i * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
			i = i * 37 + (this.packJson != null ? this.packJson.hashCode() : 0);
			this.hashCode = i;
		}
		return i;
	}
}
