/*
 * Wraps a geo-fence request as a Wire protobuf message: a repeated list of RequestInfoPB on tag 1
 * and an INT32 returnType on tag 2. Both are set by copy, per tag or directly, and equals and a
 * cached hashCode cover both fields.
 */
package com.alipay.mobilelbs.rpc.fence.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GeoFenceRequestPB extends Message {
	public static final int TAG_REQUESTINFOS = 1;
	public static final int TAG_RETURNTYPE = 2;
	public static final List<RequestInfoPB> DEFAULT_REQUESTINFOS = Collections
			.emptyList();

	public static final Integer DEFAULT_RETURNTYPE = 0;

	@ProtoField(label = Message.Label.REPEATED, tag = 1)
	public List<RequestInfoPB> requestInfos;

	@ProtoField(tag = 2, type = Message.Datatype.INT32)
	public Integer returnType;

	public GeoFenceRequestPB(GeoFenceRequestPB geoFenceRequestPB) {
		super(geoFenceRequestPB);

		if (geoFenceRequestPB == null) {
			return;
		}
		// The list goes through copyOf, while the Integer is assigned directly.
		requestInfos = copyOf(geoFenceRequestPB.requestInfos);
		returnType = geoFenceRequestPB.returnType;
	}

	public GeoFenceRequestPB() {
	}

	public GeoFenceRequestPB fillTagValue(int tag, Object value) {
		switch (tag) {
		case TAG_REQUESTINFOS:
			// The list is stored through immutableCopyOf, and unknown tags are ignored.
			requestInfos = immutableCopyOf((List<RequestInfoPB>) value);
			break;
		case TAG_RETURNTYPE:
			returnType = (Integer) value;
		}

		return this;
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof GeoFenceRequestPB))
			return false;
		GeoFenceRequestPB o = (GeoFenceRequestPB) obj;
		return (equals(requestInfos, o.requestInfos))
				&& (equals(returnType, o.returnType));
	}

	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// A null list starts the hash at 1, so null returnType gives 1 * 37 + 0 = 37, and
			// returnType 2 gives 39.
			int hashCode = requestInfos != null ? requestInfos.hashCode() : 1;
			hashCode = hashCode * 37 + (returnType != null ? returnType.hashCode() : 0);
			this.hashCode = hashCode;
			result = hashCode;
		}
		return result;
	}
}
