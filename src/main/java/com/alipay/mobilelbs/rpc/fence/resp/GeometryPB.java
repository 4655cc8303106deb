/*
 * Describes one fence shape as a Wire protobuf message: an integer type code, a radius, a list of
 * GeoPointPB boundary points and a centre point. The class only stores, copies, compares and
 * hashes these values; it does not decide which of them apply to a given type. GeoFenceObjectPB
 * holds a list of these shapes.
 */
package com.alipay.mobilelbs.rpc.fence.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * geo fence shape info 
 */
public final class GeometryPB extends Message {

    public static final Integer DEFAULT_TYPE = 0;
    public static final Double DEFAULT_RADIUS = 0.0;
    public static final List<GeoPointPB> DEFAULT_POINTS = Collections.emptyList();

    public static final int TAG_TYPE = 1;
    public static final int TAG_RADIUS = 2;
    public static final int TAG_POINTS = 3;
    public static final int TAG_CENTERPOINT = 4;

    /**
     * geo type 
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer type;

    /**
     * radius 
     */
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public Double radius;

    /**
     * geo fence boundary point list 
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 3)
    public List<GeoPointPB> points;

    /**
     * center point 
     */
    @ProtoField(tag = 4)
    public GeoPointPB centerPoint;

    /**
     * The points list passes through copyOf, while centerPoint is assigned by reference, so both
     * objects share that GeoPointPB.
     */
    public GeometryPB(GeometryPB other) {
        super(other);
        if (other == null) return;
        this.type = other.type;
        this.radius = other.radius;
        this.points = copyOf(other.points);
        this.centerPoint = other.centerPoint;
    }

    public GeometryPB() {
        super();
    }

    /**
     * Dispatches on tags 1 to 4 and returns this; unknown tags are ignored. The points cast is
     * unchecked, so a list of another element type is accepted here and fails only when an element
     * is used as GeoPointPB.
     */
    public GeometryPB fillTagValue(int tagIndex, Object object) {
        switch (tagIndex) {
            case TAG_TYPE:
                this.type = (Integer) object;
                break;
            case TAG_RADIUS:
                this.radius = (Double) object;
                break;
            case TAG_POINTS:
                this.points = immutableCopyOf((List<GeoPointPB>) object);
                break;
            case TAG_CENTERPOINT:
                this.centerPoint = (GeoPointPB) object;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof GeometryPB)) return false;
        GeometryPB other = (GeometryPB) obj;
        return equals(type, other.type)
                && equals(radius, other.radius)
                && equals(points, other.points)
                && equals(centerPoint, other.centerPoint);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (radius != null ? radius.hashCode() : 0);
            // A null points list adds 1, the same as an empty list's hash, while null scalars add
            // 0. The factor 37 weights each field by its position, so swapping two fields' values
            // can change the hash.
            result = result * 37 + (points != null ? points.hashCode() : 1);
            result = result * 37 + (centerPoint != null ? centerPoint.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
