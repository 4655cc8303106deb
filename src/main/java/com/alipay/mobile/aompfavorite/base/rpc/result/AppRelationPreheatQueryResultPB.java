/*
 * Carries the result of a relation preheat query as a Wire protobuf message. It holds a success
 * flag, an integer code, a message, and a repeated list of AppRelationPB records. Fields are
 * filled by tag through fillTagValue, or the copy constructor duplicates another result. equals
 * and hashCode work over the same four fields in tag order.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AppRelationPreheatQueryResultPB extends Message {

	/**
	 * None of these defaults is written into the fields, so a freshly built instance has every
	 * field null.
	 */
	public static final Boolean				DEFAULT_SUCCESS				= Boolean.valueOf(false);
	public static final Integer				DEFAULT_RESULTCODE			= Integer.valueOf(0);
	public static final String				DEFAULT_RESULTMSG			= "";
	public static final List<AppRelationPB>	DEFAULT_APPRELATIONS		= Collections
                                                                                .emptyList();
	public static final int					TAG_SUCCESS					= 1;
	public static final int					TAG_RESULTCODE				= 2;
	public static final int					TAG_RESULTMSG				= 3;
	public static final int					TAG_APPRELATIONS			= 4;
	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public Boolean							success;
	@ProtoField(tag = 2, type = Message.Datatype.INT32)
	public Integer							resultCode;
	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String							resultMsg;
	@ProtoField(tag = 4, label = Message.Label.REPEATED)
	public List<AppRelationPB>				appRelations;

	public AppRelationPreheatQueryResultPB( ) {
	}
	public AppRelationPreheatQueryResultPB( AppRelationPreheatQueryResultPB message ) {
		super(message);
		if (message == null) {
			return;
		}
		this.success = message.success;
		this.resultCode = message.resultCode;
		this.resultMsg = message.resultMsg;
		// The relation list passes through Message.copyOf, while the scalar fields are assigned
		// directly.
		this.appRelations = Message.copyOf(message.appRelations);
	}

    /**
     * Switches on the tag number to pick the field and returns this so calls can chain; unknown
     * tags are ignored. Tag 4 keeps an immutable copy of the list rather than the caller's list,
     * and a value of the wrong type throws ClassCastException.
     */
    public AppRelationPreheatQueryResultPB fillTagValue(int tag, Object value) {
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
			this.appRelations = Message.<AppRelationPB>immutableCopyOf((List<AppRelationPB>) value);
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
		if (!(obj instanceof AppRelationPreheatQueryResultPB)) {
			return false;
		}
		AppRelationPreheatQueryResultPB o = (AppRelationPreheatQueryResultPB) obj;
		return (equals(this.success, o.success)) && (equals(this.resultCode, o.resultCode))
		        && (equals(this.resultMsg, o.resultMsg))
		        && (equals(this.appRelations, o.appRelations));
	}

	@Override
	public int hashCode() {
		int i = this.hashCode;
		if (i == 0) {
			i = this.success != null ? this.success.hashCode() : 0;
			i = i * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
			i = i * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
			// A null list contributes 1. With every field null, i goes 0, 0, 0 and then 0*37+1 =
			// 1, which is cached in the inherited hashCode field.
			i = i * 37 + (this.appRelations != null ? this.appRelations.hashCode() : 1);
			this.hashCode = i;
		}
		return i;
	}
}
