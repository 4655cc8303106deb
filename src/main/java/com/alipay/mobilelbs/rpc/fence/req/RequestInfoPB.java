/*
 * Describes one element of the GeoFenceRequestPB list as a Wire protobuf message of five string
 * fields on tags 1 to 5. Instances are copied, filled per tag with fillTagValue, or set directly.
 * equals requires all five fields to match, and hashCode combines them in tag order and caches the
 * result in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.fence.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RequestInfoPB extends Message {
	public static final int TAG_BCODE = 1;
	public static final int TAG_UPDATEID = 2;
	public static final int TAG_GEOTYPE = 3;
	public static final int TAG_BIZCODE = 4;
	public static final int TAG_VERSION = 5;
	/**
	 * No code in this class assigns these defaults, so unset fields stay null.
	 */
	public static final String DEFAULT_BCODE = "";
	public static final String DEFAULT_UPDATEID = "";
	public static final String DEFAULT_GEOTYPE = "";
	public static final String DEFAULT_BIZCODE = "";
	public static final String DEFAULT_VERSION = "";

	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String bcode;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String updateId;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String geoType;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String bizcode;

	@ProtoField(tag = 5, type = Message.Datatype.STRING)
	public String version;

	public RequestInfoPB(RequestInfoPB requestInfoPB) {
		super(requestInfoPB);

		if (requestInfoPB == null) {
			return;
		}
		bcode = requestInfoPB.bcode;
		updateId = requestInfoPB.updateId;
		geoType = requestInfoPB.geoType;
		bizcode = requestInfoPB.bizcode;
		version = requestInfoPB.version;
	}

	public RequestInfoPB() {
	}

	/**
	 * Each case casts to String, so a non-String value throws ClassCastException. Tags outside 1
	 * to 5 are ignored, and this is returned.
	 */
	public RequestInfoPB fillTagValue(int tag, Object value) {
		switch (tag) {
		case TAG_BCODE:
			bcode = (String) value;
			break;
		case TAG_UPDATEID:
			updateId = (String) value;
			break;
		case TAG_GEOTYPE:
			geoType = (String) value;
			break;
		case TAG_BIZCODE:
			bizcode = (String) value;
			break;
		case TAG_VERSION:
			version = (String) value;
		}

		return this;
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof RequestInfoPB))
			return false;
		RequestInfoPB o = (RequestInfoPB) obj;
		return (equals(bcode, o.bcode)) && (equals(updateId, o.updateId))
				&& (equals(geoType, o.geoType))
				&& (equals(bizcode, o.bizcode))
				&& (equals(version, o.version));
	}

	/**
	 * With every field null the hash is 0, which is treated as not cached, so it is recomputed on
	 * each call.
	 */
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			int hashCode = bcode != null ? bcode.hashCode() : 0;
			hashCode = hashCode * 37 + (updateId != null ? updateId.hashCode() : 0);
			hashCode = hashCode * 37 + (geoType != null ? geoType.hashCode() : 0);
			hashCode = hashCode * 37 + (bizcode != null ? bizcode.hashCode() : 0);
			// Example: with only bcode set to "a" (hash 97), the value is multiplied by 37 four
			// times, 97 * 1874161 = 181793617; with only version set to "a", the result is 97.
			hashCode = hashCode * 37 + (version != null ? version.hashCode() : 0);
			this.hashCode = hashCode;
			result = hashCode;
		}
		return result;
	}
}
