/*
 * Holds one decoded protobuf result for the Wire runtime. Its fields are an integer result code, a
 * message string, a repeated list of MacAppInfoPB entries, and the strings packJson and locale.
 * Fields are filled either by the copy constructor or one tag at a time through fillTagValue.
 * equals and hashCode compare and hash the same five fields in tag order.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AppBaseInfoResultPB extends Message {

	/**
	 * Neither constructor assigns the DEFAULT_ values, so unset fields stay null. The result code
	 * default here is 100, unlike the 0 used by the other result classes.
	 */
	public static final Integer	DEFAULT_RESULTCODE			= Integer.valueOf(100);
	public static final String	DEFAULT_RESULTMSG			= "";
	public static final List<MacAppInfoPB>	DEFAULT_APPBASEINFOS	= Collections.emptyList();
	public static final String	DEFAULT_PACKJSON			= "";
	public static final String	DEFAULT_LOCALE				= "";
	/**
	 * The TAG_ constants repeat the tag numbers in the ProtoField annotations and in the
	 * fillTagValue cases, so any renumbering must change all three places.
	 */
	public static final int		TAG_RESULTCODE				= 1;
	public static final int		TAG_RESULTMSG				= 2;
	public static final int		TAG_APPBASEINFOS			= 3;
	public static final int		TAG_PACKJSON				= 4;
	public static final int		TAG_LOCALE					= 5;
	@ProtoField(tag = 1, type = Message.Datatype.INT32)
	public Integer					resultCode;
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String				resultMsg;
	@ProtoField(tag = 3, label = Message.Label.REPEATED)
	public List<MacAppInfoPB>	appBaseInfos;
	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String				packJson;
	@ProtoField(tag = 5, type = Message.Datatype.STRING)
	public String				locale;

	public AppBaseInfoResultPB( ) {
	}
	public AppBaseInfoResultPB( AppBaseInfoResultPB message ) {
		super(message);
		// With a null source only the super call runs, and every field stays null.
		if (message == null) {
			return;
		}
		this.resultCode = message.resultCode;
		this.resultMsg = message.resultMsg;
		// Only the list is passed through Message.copyOf. The strings and the Integer are
		// immutable, so sharing them between instances is harmless.
		this.appBaseInfos = Message.copyOf(message.appBaseInfos);
		this.packJson = message.packJson;
		this.locale = message.locale;
	}
	
    /**
     * Sets the field for one tag and returns this so calls can chain. An unknown tag is ignored,
     * and a value of the wrong type throws ClassCastException. Tag 3 stores an immutable copy of
     * the given list.
     */
    public AppBaseInfoResultPB fillTagValue(int tag, Object value) {
	    switch (tag) {
		case 1:
			this.resultCode = ((Integer) value);
			break;
		case 2:
			this.resultMsg = ((String) value);
			break;
		case 3:
			this.appBaseInfos = Message.<MacAppInfoPB>immutableCopyOf((List<MacAppInfoPB>) value);
			break;
		case 4:
			this.packJson = ((String) value);
			break;
		case 5:
			this.locale = ((String) value);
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
		if (!(obj instanceof AppBaseInfoResultPB)) {
			return false;
		}
		AppBaseInfoResultPB o = (AppBaseInfoResultPB) obj;
		return (equals(this.resultCode, o.resultCode)) && (equals(this.resultMsg, o.resultMsg))
		        && (equals(this.appBaseInfos, o.appBaseInfos)) && (equals(this.packJson, o.packJson))
		        && (equals(this.locale, o.locale));
	}

	@Override
	public int hashCode() {
		// The inherited hashCode field caches the result, with 0 meaning not yet computed, so set
		// all fields before the first call. A null list adds 1 rather than 0.
		int i = this.hashCode;
		if (i == 0) {
			i = this.resultCode != null ? this.resultCode.hashCode() : 0;
			i = i * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
			i = i * 37 + (this.appBaseInfos != null ? this.appBaseInfos.hashCode() : 1);
			i = i * 37 + (this.packJson != null ? this.packJson.hashCode() : 0);
			i = i * 37 + (this.locale != null ? this.locale.hashCode() : 0);
			this.hashCode = i;
		}
		return i;
	}
}
