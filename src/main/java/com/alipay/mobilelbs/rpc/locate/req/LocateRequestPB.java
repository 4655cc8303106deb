/*
 * Represents a locate request message on the Wire Message base. It holds single strings such as
 * the app key and user id, a repeated list of strings, and three repeated lists of nested
 * WifiInfoPB, GSMInfoPB and CDMAInfoPB messages. A message is built through public fields, the
 * copy constructor, or fillTagValue by tag number. equals compares all eleven fields, and hashCode
 * folds them in the same order and caches the result in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.locate.req;

import com.alipay.mobilelbs.common.service.facade.vo.CDMAInfoPB;
import com.alipay.mobilelbs.common.service.facade.vo.GSMInfoPB;
import com.alipay.mobilelbs.common.service.facade.vo.WifiInfoPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LocateRequestPB extends Message {
    public static final String DEFAULT_APDID = "";
    public static final String DEFAULT_APPKEY = "";
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_IMSI = "";
    public static final String DEFAULT_MSPTID = "";
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_UTDID = "";
    /**
     * Tag numbers are not in field order here: bssids is tag 2, while userId, declared last, is
     * tag 11.
     */
    public static final int TAG_APDID = 5;
    public static final int TAG_APPKEY = 1;
    public static final int TAG_BSSIDS = 2;
    public static final int TAG_CDMAINFOS = 10;
    public static final int TAG_GSMINFOS = 9;
    public static final int TAG_IMEI = 6;
    public static final int TAG_IMSI = 7;
    public static final int TAG_MSPTID = 4;
    public static final int TAG_USERID = 11;
    public static final int TAG_UTDID = 3;
    public static final int TAG_WIFIINFOS = 8;
    /**
     * These empty lists are exposed as defaults only. An unset list field is null, not one of
     * these.
     */
    public static final List<String> DEFAULT_BSSIDS = Collections.emptyList();
    public static final List<WifiInfoPB> DEFAULT_WIFIINFOS = Collections.emptyList();
    public static final List<GSMInfoPB> DEFAULT_GSMINFOS = Collections.emptyList();
    public static final List<CDMAInfoPB> DEFAULT_CDMAINFOS = Collections.emptyList();
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appKey;
    /**
     * Repeated fields carry a label but only the first one names a Datatype. The three
     * nested-message lists leave the element type to come from the generic list type.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 2, type = Message.Datatype.STRING)
    public List<String> bssids;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String utdid;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String mspTid;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String apdid;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String imei;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String imsi;
    @ProtoField(label = Message.Label.REPEATED, tag = 8)
    public List<WifiInfoPB> wifiInfos;
    @ProtoField(label = Message.Label.REPEATED, tag = 9)
    public List<GSMInfoPB> gsmInfos;
    @ProtoField(label = Message.Label.REPEATED, tag = 10)
    public List<CDMAInfoPB> cdmaInfos;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String userId;

    /**
     * String fields are assigned directly, since Java strings are immutable. The four list fields
     * go through Message's copyOf instead.
     */
    public LocateRequestPB(LocateRequestPB locateRequestPB) {
        super(locateRequestPB);
        if (locateRequestPB == null) {
            return;
        }
        this.appKey = locateRequestPB.appKey;
        this.bssids = copyOf(locateRequestPB.bssids);
        this.utdid = locateRequestPB.utdid;
        this.mspTid = locateRequestPB.mspTid;
        this.apdid = locateRequestPB.apdid;
        this.imei = locateRequestPB.imei;
        this.imsi = locateRequestPB.imsi;
        this.wifiInfos = copyOf(locateRequestPB.wifiInfos);
        this.gsmInfos = copyOf(locateRequestPB.gsmInfos);
        this.cdmaInfos = copyOf(locateRequestPB.cdmaInfos);
        this.userId = locateRequestPB.userId;
    }

    public LocateRequestPB() {
    }

    /**
     * A value for a repeated tag (2, 8, 9, 10) must be a List. It is passed through
     * immutableCopyOf rather than stored as given, while string tags are cast and stored directly.
     */
    public final LocateRequestPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.appKey = (String) obj;
                break;
            case 2:
                this.bssids = immutableCopyOf((List) obj);
                break;
            case 3:
                this.utdid = (String) obj;
                break;
            case 4:
                this.mspTid = (String) obj;
                break;
            case 5:
                this.apdid = (String) obj;
                break;
            case 6:
                this.imei = (String) obj;
                break;
            case 7:
                this.imsi = (String) obj;
                break;
            case 8:
                this.wifiInfos = immutableCopyOf((List) obj);
                break;
            case 9:
                this.gsmInfos = immutableCopyOf((List) obj);
                break;
            case 10:
                this.cdmaInfos = immutableCopyOf((List) obj);
                break;
            case 11:
                this.userId = (String) obj;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LocateRequestPB)) {
            return false;
        }
        LocateRequestPB locateRequestPB = (LocateRequestPB) obj;
        // Lists are compared with the same pairwise helper as strings, in declaration order. The
        // first mismatching field ends the check.
        return equals(this.appKey, locateRequestPB.appKey) && equals(this.bssids, locateRequestPB.bssids) && equals(this.utdid, locateRequestPB.utdid) && equals(this.mspTid, locateRequestPB.mspTid) && equals(this.apdid, locateRequestPB.apdid) && equals(this.imei, locateRequestPB.imei) && equals(this.imsi, locateRequestPB.imsi) && equals(this.wifiInfos, locateRequestPB.wifiInfos) && equals(this.gsmInfos, locateRequestPB.gsmInfos) && equals(this.cdmaInfos, locateRequestPB.cdmaInfos) && equals(this.userId, locateRequestPB.userId);
    }

    public final int hashCode() {
        // A nonzero cached value is returned at once, so fields must be set before the first
        // hashCode call for the result to cover them.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Each step computes running * 37 + fieldHash. A null string adds 0, but a null list adds
        // 1, the same as an empty list's hash under the List contract. For example, appKey null
        // and bssids null give 0 * 37 + 1 = 1 after two steps. With eleven fields the int products
        // wrap on overflow.
        int hashCode = ((((((((((((((((((((this.appKey != null ? this.appKey.hashCode() : 0) * 37) + (this.bssids != null ? this.bssids.hashCode() : 1)) * 37) + (this.utdid != null ? this.utdid.hashCode() : 0)) * 37) + (this.mspTid != null ? this.mspTid.hashCode() : 0)) * 37) + (this.apdid != null ? this.apdid.hashCode() : 0)) * 37) + (this.imei != null ? this.imei.hashCode() : 0)) * 37) + (this.imsi != null ? this.imsi.hashCode() : 0)) * 37) + (this.wifiInfos != null ? this.wifiInfos.hashCode() : 1)) * 37) + (this.gsmInfos != null ? this.gsmInfos.hashCode() : 1)) * 37) + (this.cdmaInfos != null ? this.cdmaInfos.hashCode() : 1)) * 37) + (this.userId != null ? this.userId.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
