/*
 * Holds one geo fence record as a Wire protobuf message: identifiers, a type code, a version, a
 * list of GeometryPB shapes, a ReGeocodePB, an update timestamp, a result code, a cloud id and an
 * md5 string. The fields are public and start null. They are set directly or through fillTagValue,
 * which maps a tag number to a field. The copy constructor clones another instance, and equals and
 * hashCode cover all eleven fields, with the hash cached in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.fence.resp;

import com.alipay.mobilelbs.rpc.geo.resp.ReGeocodePB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * geo fence info
 */
public final class GeoFenceObjectPB extends Message {

    /**
     * Default values per field; neither constructor assigns them, so a fresh instance keeps every
     * field null.
     */
    public static final String DEFAULT_UPDATEID = "";
    public static final String DEFAULT_BCODE = "";
    public static final String DEFAULT_BIZCODE = "";
    public static final Integer DEFAULT_GEOTYPE = 0;
    public static final String DEFAULT_VERSION = "";
    public static final List<GeometryPB> DEFAULT_GEOMETRYS = Collections.emptyList();
    public static final Long DEFAULT_LASTUPDATETIME = 0L;
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final String DEFAULT_CLOUDID = "";
    public static final String DEFAULT_MD5 = "";

    public static final int TAG_UPDATEID = 1;
    public static final int TAG_BCODE = 2;
    public static final int TAG_BIZCODE = 3;
    public static final int TAG_GEOTYPE = 4;
    public static final int TAG_VERSION = 5;
    public static final int TAG_GEOMETRYS = 6;
    public static final int TAG_REGEOCODE = 7;
    public static final int TAG_LASTUPDATETIME = 8;
    public static final int TAG_RESULTCODE = 9;
    public static final int TAG_CLOUDID = 10;
    public static final int TAG_MD5 = 11;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String updateId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String bcode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String bizcode;

    /**
     * geo fence type
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer geoType;

    /**
     * geo fence version 
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String version;

    /**
     * geo fence geometry info 
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 6)
    public List<GeometryPB> geometrys;

    /**
     * geocode info about geo fence
     */
    @ProtoField(tag = 7)
    public ReGeocodePB reGeocode;

    /**
     * the timestamp of last update 
     */
    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public Long lastUpdateTime;

    /**
     * result code 
     */
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public Integer resultCode;

    /**
     * cloudID 
     */
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String cloudId;

    /**
     * md5 value of geo fence data. 
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String md5;

    /**
     * Nested messages such as reGeocode are assigned by reference, so both instances share them,
     * while the geometrys list goes through copyOf. A null other leaves every field null after the
     * super call.
     */
    public GeoFenceObjectPB(GeoFenceObjectPB other) {
        super(other);
        if (other == null) return;
        this.updateId = other.updateId;
        this.bcode = other.bcode;
        this.bizcode = other.bizcode;
        this.geoType = other.geoType;
        this.version = other.version;
        this.geometrys = copyOf(other.geometrys);
        this.reGeocode = other.reGeocode;
        this.lastUpdateTime = other.lastUpdateTime;
        this.resultCode = other.resultCode;
        this.cloudId = other.cloudId;
        this.md5 = other.md5;
    }

    public GeoFenceObjectPB() {
        super();
    }

    /**
     * Sets the field whose tag equals tagIndex and returns this so calls can be chained; an
     * unknown tag matches no case and the object is dropped. A value of the wrong type throws
     * ClassCastException, for example an Integer passed with TAG_VERSION.
     */
    public GeoFenceObjectPB fillTagValue(int tagIndex, Object object) {
        switch (tagIndex) {
            case TAG_UPDATEID:
                this.updateId = (String) object;
                break;
            case TAG_BCODE:
                this.bcode = (String) object;
                break;
            case TAG_BIZCODE:
                this.bizcode = (String) object;
                break;
            case TAG_GEOTYPE:
                this.geoType = (Integer) object;
                break;
            case TAG_VERSION:
                this.version = (String) object;
                break;
            // The cast is unchecked, so a list holding other element types is accepted here and
            // fails only when an element is read as GeometryPB.
            case TAG_GEOMETRYS:
                this.geometrys = immutableCopyOf((List<GeometryPB>) object);
                break;
            case TAG_REGEOCODE:
                this.reGeocode = (ReGeocodePB) object;
                break;
            case TAG_LASTUPDATETIME:
                this.lastUpdateTime = (Long) object;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (Integer) object;
                break;
            case TAG_CLOUDID:
                this.cloudId = (String) object;
                break;
            case TAG_MD5:
                this.md5 = (String) object;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity short-circuits; otherwise every field must match through the inherited
        // two-argument equals, where two nulls count as a match.
        if (obj == this) return true;
        if (!(obj instanceof GeoFenceObjectPB)) return false;
        GeoFenceObjectPB other = (GeoFenceObjectPB) obj;
        return equals(updateId, other.updateId)
                && equals(bcode, other.bcode)
                && equals(bizcode, other.bizcode)
                && equals(geoType, other.geoType)
                && equals(version, other.version)
                && equals(geometrys, other.geometrys)
                && equals(reGeocode, other.reGeocode)
                && equals(lastUpdateTime, other.lastUpdateTime)
                && equals(resultCode, other.resultCode)
                && equals(cloudId, other.cloudId)
                && equals(md5, other.md5);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed, so a hash
        // that truly comes out 0, as when all fields are null, is rebuilt on each call. Field
        // assignments do not clear the cache, so set fields before the first call.
        int result = hashCode;
        if (result == 0) {
            result = updateId != null ? updateId.hashCode() : 0;
            result = result * 37 + (bcode != null ? bcode.hashCode() : 0);
            result = result * 37 + (bizcode != null ? bizcode.hashCode() : 0);
            result = result * 37 + (geoType != null ? geoType.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            // A null list adds 1, which is also the hash of an empty List, so null and empty
            // geometrys hash alike.
            result = result * 37 + (geometrys != null ? geometrys.hashCode() : 1);
            result = result * 37 + (reGeocode != null ? reGeocode.hashCode() : 0);
            result = result * 37 + (lastUpdateTime != null ? lastUpdateTime.hashCode() : 0);
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (cloudId != null ? cloudId.hashCode() : 0);
            result = result * 37 + (md5 != null ? md5.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
