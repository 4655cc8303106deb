/*
 * Carries the reply to a geo fence query as a Wire protobuf message: a success flag, a status
 * code, a memo string and a repeated list of GeoFenceObjectPB records. Fields start null and are
 * set directly or by fillTagValue. The copy constructor, equals and the cached hashCode follow the
 * same pattern as the record class they hold.
 */
package com.alipay.mobilelbs.rpc.fence.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * fence response info 
 */
public final class GeoFenceResponsePB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_STATUSCODE = 0;
    public static final String DEFAULT_MEMO = "";
    public static final List<GeoFenceObjectPB> DEFAULT_GEOFENCEOBJECTS = Collections.emptyList();

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_STATUSCODE = 2;
    public static final int TAG_MEMO = 3;
    public static final int TAG_GEOFENCEOBJECTS = 4;

    /**
     * whether is success 
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * status code 
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer statusCode;

    /**
     * memo 
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String memo;

    /**
     * data 
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 4)
    public List<GeoFenceObjectPB> geoFenceObjects;

    /**
     * copyOf is given the list as it stands; nothing here clones its GeoFenceObjectPB elements, so
     * both responses refer to the same records.
     */
    public GeoFenceResponsePB(GeoFenceResponsePB other) {
        super(other);
        if (other == null) return;
        this.success = other.success;
        this.statusCode = other.statusCode;
        this.memo = other.memo;
        this.geoFenceObjects = copyOf(other.geoFenceObjects);
    }

    public GeoFenceResponsePB() {
        super();
    }

    /**
     * Maps tags 1 to 4 onto success, statusCode, memo and geoFenceObjects and returns this; other
     * tags change nothing, and a value of the wrong type throws ClassCastException.
     */
    public GeoFenceResponsePB fillTagValue(int tagIndex, Object object) {
        switch (tagIndex) {
            case TAG_SUCCESS:
                this.success = (Boolean) object;
                break;
            case TAG_STATUSCODE:
                this.statusCode = (Integer) object;
                break;
            case TAG_MEMO:
                this.memo = (String) object;
                break;
            case TAG_GEOFENCEOBJECTS:
                this.geoFenceObjects = immutableCopyOf((List<GeoFenceObjectPB>) object);
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof GeoFenceResponsePB)) return false;
        GeoFenceResponsePB other = (GeoFenceResponsePB) obj;
        return equals(success, other.success)
                && equals(statusCode, other.statusCode)
                && equals(memo, other.memo)
                && equals(geoFenceObjects, other.geoFenceObjects);
    }

    @Override
    public int hashCode() {
        // 0 marks an uncomputed hash, so with all fields null the result stays 0 and is recomputed
        // on every call. A null geoFenceObjects adds 1, the same as an empty list.
        int result = hashCode;
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (statusCode != null ? statusCode.hashCode() : 0);
            result = result * 37 + (memo != null ? memo.hashCode() : 0);
            result = result * 37 + (geoFenceObjects != null ? geoFenceObjects.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

}
