/*
 * Holds a Wire protobuf message whose only field, tag 1, is a repeated list of EntryStringString
 * items. Instances are built empty, copied from another instance, or filled one tag at a time, and
 * equality and hashing look only at that list.
 */
package com.alipay.mobilelbs.rpc.checkin.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {
	public static final int TAG_ENTRIES = 1;
	public static final List<EntryStringString> DEFAULT_ENTRIES = Collections
			.emptyList();

	@ProtoField(label = Message.Label.REPEATED, tag = 1)
	public List<EntryStringString> entries;

	public MapStringString(MapStringString paramValue) {
		super(paramValue);
		if (paramValue == null) {
			return;
		}
		this.entries = copyOf(paramValue.entries);
	}

	public MapStringString() {
	}

	/**
	 * Any tag other than 1 is ignored, and the method returns this so calls can chain.
	 */
	public MapStringString fillTagValue(int tag, Object value) {
		if (tag == 1) {
			this.entries = immutableCopyOf((List) value);
		}
		return this;
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof MapStringString)) {
			return false;
		}
		MapStringString that = (MapStringString) other;
		return equals(this.entries, that.entries);
	}

	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			// A null list hashes to 1, not 0, so the cached value is kept rather than recomputed
			// on each call.
			result = this.entries != null ? this.entries.hashCode() : 1;
			this.hashCode = result;
		}
		return result;
	}
}
