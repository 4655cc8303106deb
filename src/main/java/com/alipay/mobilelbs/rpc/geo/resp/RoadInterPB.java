/*
 * Describes one road intersection as a Wire protobuf message: a direction and distance, the
 * latitude and longitude of the crossing, and an id and name for each of the two roads that meet.
 * fillTagValue fills the eight fields one tag at a time, and the copy constructor copies them from
 * another instance. equals and hashCode both go through all eight fields in tag order, with the
 * hash cached in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.DOUBLE;
import static com.squareup.wire.Message.Datatype.STRING;

public final class RoadInterPB extends Message {

    /**
     * These defaults are not applied by this class; all fields begin as null.
     */
    public static final String DEFAULT_DIRECTION = "";
    public static final Double DEFAULT_DISTANCE = 0.0;
    public static final Double DEFAULT_LATITUDE = 0.0;
    public static final Double DEFAULT_LONGITUDE = 0.0;
    public static final String DEFAULT_FIRSTID = "";
    public static final String DEFAULT_FIRSTNAME = "";
    public static final String DEFAULT_SECONDID = "";
    public static final String DEFAULT_SECONDNAME = "";
    public static final int TAG_DIRECTION = 1;
    public static final int TAG_DISTANCE = 2;
    public static final int TAG_LATITUDE = 3;
    public static final int TAG_LONGITUDE = 4;
    public static final int TAG_FIRSTID = 5;
    public static final int TAG_FIRSTNAME = 6;
    public static final int TAG_SECONDID = 7;
    public static final int TAG_SECONDNAME = 8;
    @ProtoField(tag = 1, type = STRING)
    public String direction;
    @ProtoField(tag = 2, type = DOUBLE)
    public Double distance;
    @ProtoField(tag = 3, type = DOUBLE)
    public Double latitude;
    @ProtoField(tag = 4, type = DOUBLE)
    public Double longitude;
    /**
     * Tags 5 to 8 describe the two roads as parallel id and name pairs, first then second.
     */
    @ProtoField(tag = 5, type = STRING)
    public String firstId;
    @ProtoField(tag = 6, type = STRING)
    public String firstName;
    @ProtoField(tag = 7, type = STRING)
    public String secondId;
    @ProtoField(tag = 8, type = STRING)
    public String secondName;

    public RoadInterPB() {
    }

    /**
     * Assigns obj to the field for the tag and returns this for chaining. Tags 2 to 4 take a
     * Double and tags 1 and 5 to 8 take a String; any other type throws ClassCastException. A tag
     * outside 1 to 8 is ignored.
     */
    public RoadInterPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1: {
                direction = (String) obj;
                return this;
            }
            case 2: {
                distance = (Double) obj;
                return this;
            }
            case 3: {
                latitude = (Double) obj;
                return this;
            }
            case 4: {
                longitude = (Double) obj;
                return this;
            }
            case 5: {
                firstId = (String) obj;
                return this;
            }
            case 6: {
                firstName = (String) obj;
                return this;
            }
            case 7: {
                secondId = (String) obj;
                return this;
            }
            case 8: {
                secondName = (String) obj;
                return this;
            }
            default:
                break;
        }
        return this;
    }

    /**
     * All fields are immutable String or Double values, so copying references gives an independent
     * message. A null builder leaves every field null.
     */
    public RoadInterPB(RoadInterPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.direction = builder.direction;
        this.distance = builder.distance;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.firstId = builder.firstId;
        this.firstName = builder.firstName;
        this.secondId = builder.secondId;
        this.secondName = builder.secondName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Only another RoadInterPB passes, since the class is final. Swapping the first and second
        // road pairs makes two otherwise identical intersections unequal.
        if (obj instanceof RoadInterPB) {
            RoadInterPB other = (RoadInterPB) obj;
            return equals(this.direction, other.direction) && equals(this.distance, other.distance)
                   && equals(this.latitude, other.latitude) && equals(this.longitude, other.longitude)
                   && equals(this.firstId, other.firstId) && equals(this.firstName, other.firstName)
                   && equals(this.secondId, other.secondId) && equals(this.secondName, other.secondName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The cached value is used unless it is 0.
        int result = hashCode;
        if (result == 0) {
            // With all eight fields null, the sum stays 0 at every step. 0 is also the "not
            // computed" marker, so such an instance is rehashed on every call.
            result = this.direction != null ? this.direction.hashCode() : 0;
            result = result * 37 + (this.distance != null ? this.distance.hashCode() : 0);
            result = result * 37 + (this.latitude != null ? this.latitude.hashCode() : 0);
            result = result * 37 + (this.longitude != null ? this.longitude.hashCode() : 0);
            result = result * 37 + (this.firstId != null ? this.firstId.hashCode() : 0);
            result = result * 37 + (this.firstName != null ? this.firstName.hashCode() : 0);
            result = result * 37 + (this.secondId != null ? this.secondId.hashCode() : 0);
            result = result * 37 + (this.secondName != null ? this.secondName.hashCode() : 0);
            // The stored hash is not cleared when a public field changes later, so fields should
            // stay fixed once the message has been hashed.
            hashCode = result;
        }
        return result;
    }
}
