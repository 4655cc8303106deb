/*
 * Holds one latitude and longitude pair as a Wire protobuf message, used by GeometryPB for
 * boundary points and the centre point.
 */
package com.alipay.mobilelbs.rpc.fence.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * geo info - point 
 */
public final class GeoPointPB extends Message {

    public static final Double DEFAULT_LATITUDE = 0.0;
    public static final Double DEFAULT_LONGITUDE = 0.0;

    public static final int TAG_LATITUDE = 1;
    public static final int TAG_LONGITUDE = 2;

    /**
     * latitude 
     */
    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public Double latitude;

    /**
     * longitude 
     */
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public Double longitude;

    public GeoPointPB(GeoPointPB other) {
        super(other);
        if (other == null) return;
        this.latitude = other.latitude;
        this.longitude = other.longitude;
    }

    public GeoPointPB() {
        super();
    }

    /**
     * Tag 1 sets latitude and tag 2 sets longitude; any other tag is ignored, and this is returned
     * for chaining.
     */
    public GeoPointPB fillTagValue(int tagIndex, Object object) {
        switch (tagIndex) {
            case TAG_LATITUDE:
                this.latitude = (Double) object;
                break;
            case TAG_LONGITUDE:
                this.longitude = (Double) object;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof GeoPointPB)) return false;
        GeoPointPB other = (GeoPointPB) obj;
        // Values are compared with Double.equals through the inherited helper, so 0.0 and -0.0
        // differ while NaN equals NaN.
        return equals(latitude, other.latitude)
                && equals(longitude, other.longitude);
    }

    @Override
    public int hashCode() {
        // Example: latitude 0.0 and longitude null give 0 * 37 + 0 = 0, because Double 0.0 hashes
        // to 0, so nothing is cached and the hash is recomputed each call.
        int result = hashCode;
        if (result == 0) {
            result = latitude != null ? latitude.hashCode() : 0;
            result = result * 37 + (longitude != null ? longitude.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
