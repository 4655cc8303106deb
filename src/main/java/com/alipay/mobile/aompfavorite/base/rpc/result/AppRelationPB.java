/*
 * Represents one relation record as a Wire protobuf message with three string fields, relId,
 * relType and appId, tagged 1 to 3. Instances start empty and are filled through fillTagValue or
 * copied from another instance. equals and hashCode cover exactly these three fields.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AppRelationPB extends Message {

	public static final String	DEFAULT_RELID	= "";
	public static final String	DEFAULT_RELTYPE		= "";
	public static final String	DEFAULT_APPID			= "";
	public static final int	TAG_RELID		= 1;
	public static final int	TAG_RELTYPE			= 2;
	public static final int	TAG_APPID					= 3;
	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String				relId;
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String				relType;
	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String				appId;

	public AppRelationPB( ) {
	}
	public AppRelationPB( AppRelationPB message ) {
		super(message);
		if (message == null) {
			return;
		}
		this.relId = message.relId;
		this.relType = message.relType;
		this.appId = message.appId;
	}

    /**
     * Tags other than 1 to 3 fall through to default and change nothing. A non-String value throws
     * ClassCastException.
     */
    public AppRelationPB fillTagValue(int tag, Object value) {
	    switch (tag) {
		case 1:
			this.relId = ((String) value);
			break;
		case 2:
			this.relType = ((String) value);
			break;
		case 3:
			this.appId = ((String) value);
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
		if (!(obj instanceof AppRelationPB)) {
			return false;
		}
		AppRelationPB o = (AppRelationPB) obj;
		return (equals(this.relId, o.relId)) && (equals(this.relType, o.relType))
		        && (equals(this.appId, o.appId));
	}

	@Override
	public int hashCode() {
		// Worked case: with all three fields null the sum stays 0. Since 0 means not yet computed,
		// nothing is cached and the hash is recomputed on each call.
		int i = this.hashCode;
		if (i == 0) {
			i = this.relId != null ? this.relId.hashCode() : 0;
			i = i * 37 + (this.relType != null ? this.relType.hashCode() : 0);
			i = i * 37 + (this.appId != null ? this.appId.hashCode() : 0);
			this.hashCode = i;
		}
		return i;
	}
}
