/*
 * Holds the answer to a package download request keyed by relation id, as a Wire protobuf message.
 * It has a success flag, an integer code, a message, the strings packJson and appBaseInfosJson,
 * and a repeated AppRelationPB list. Fields are set one tag at a time through fillTagValue or
 * copied from another instance by the copy constructor. equals checks all six fields in tag order,
 * and hashCode folds them with multiplier 37 and caches the result in the inherited hashCode
 * field.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DeployPackageDownloadByRelIdResultPB extends Message {

	/**
	 * These defaults are never assigned here, so a new instance reports null for every field until
	 * it is filled.
	 */
	public static final Boolean				DEFAULT_SUCCESS				= Boolean.valueOf(false);
	public static final Integer				DEFAULT_RESULTCODE			= Integer.valueOf(0);
	public static final String				DEFAULT_RESULTMSG			= "";
	public static final String				DEFAULT_PACKJSON			= "";
	public static final String				DEFAULT_APPBASEINFOSJSON	= "";
	public static final List<AppRelationPB>	DEFAULT_APPRELATIONS		= Collections
                                                                                .emptyList();
	/**
	 * Tags 1 to 6 must match both the ProtoField annotations and the switch in fillTagValue.
	 */
	public static final int					TAG_SUCCESS					= 1;
	public static final int					TAG_RESULTCODE				= 2;
	public static final int					TAG_RESULTMSG				= 3;
	public static final int					TAG_PACKJSON				= 4;
	public static final int					TAG_APPBASEINFOSJSON		= 5;
	public static final int					TAG_APPRELATIONS			= 6;
	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public Boolean							success;
	@ProtoField(tag = 2, type = Message.Datatype.INT32)
	public Integer							resultCode;
	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String							resultMsg;
	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String							packJson;
	@ProtoField(tag = 5, type = Message.Datatype.STRING)
	public String							appBaseInfosJson;
	@ProtoField(tag = 6, label = Message.Label.REPEATED)
	public List<AppRelationPB>				appRelations;

	public DeployPackageDownloadByRelIdResultPB( ) {
	}
	public DeployPackageDownloadByRelIdResultPB( DeployPackageDownloadByRelIdResultPB message ) {
		super(message);
		// With a null source only the super call runs, and every field stays null.
		if (message == null) {
			return;
		}
		this.success = message.success;
		this.resultCode = message.resultCode;
		this.resultMsg = message.resultMsg;
		this.packJson = message.packJson;
		this.appBaseInfosJson = message.appBaseInfosJson;
		// Only the list is passed through Message.copyOf. The other five fields hold immutable
		// values that can be shared.
		this.appRelations = Message.copyOf(message.appRelations);
	}

    /**
     * Unknown tags fall to default and return this untouched. A value whose type does not match
     * the field's cast throws ClassCastException. Tag 6 stores an immutable copy of the list.
     */
    public DeployPackageDownloadByRelIdResultPB fillTagValue(int tag, Object value) {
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
		case 5:
			this.appBaseInfosJson = ((String) value);
			break;
		case 6:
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
		if (!(obj instanceof DeployPackageDownloadByRelIdResultPB)) {
			return false;
		}
		DeployPackageDownloadByRelIdResultPB o = (DeployPackageDownloadByRelIdResultPB) obj;
		// Each field is compared with Message's two-argument equals helper. The cached hash is not
		// part of the comparison.
		return (equals(this.success, o.success)) && (equals(this.resultCode, o.resultCode))
		        && (equals(this.resultMsg, o.resultMsg)) && (equals(this.packJson, o.packJson))
		        && (equals(this.appBaseInfosJson, o.appBaseInfosJson))
		        && (equals(this.appRelations, o.appRelations));
	}

	@Override
	public int hashCode() {
		int i = this.hashCode;
		if (i == 0) {
			i = this.success != null ? this.success.hashCode() : 0;
			i = i * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
			i = i * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
			i = i * 37 + (this.packJson != null ? this.packJson.hashCode() : 0);
			i = i * 37 + (this.appBaseInfosJson != null ? this.appBaseInfosJson.hashCode() : 0);
			// A null relation list adds 1. An empty list's hashCode is also 1, so null and empty
			// lists add the same amount to the hash.
			i = i * 37 + (this.appRelations != null ? this.appRelations.hashCode() : 1);
			this.hashCode = i;
		}
		return i;
	}
}
