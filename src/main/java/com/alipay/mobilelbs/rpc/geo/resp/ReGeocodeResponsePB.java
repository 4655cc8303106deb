/*
 * Wraps a full reverse-geocoding reply as a Wire protobuf message: a status code, an info string
 * and a count, one nested ReGeocodePB with the place details, repeated lists of POIPB, RoadPB and
 * RoadInterPB, and a formatted address string. Fields are filled tag by tag through fillTagValue
 * or copied from another response by the copy constructor. equals and hashCode cover the same
 * eight fields in tag order, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class ReGeocodeResponsePB extends Message {

    /**
     * The class never applies these defaults itself; a new response has null in every field.
     */
    public static final Integer DEFAULT_STATUS = 0;
    public static final String DEFAULT_INFO = "";
    public static final Integer DEFAULT_COUNT = 0;
    public static final List<POIPB> DEFAULT_POIS = Collections.emptyList();
    public static final List<RoadPB> DEFAULT_ROADS = Collections.emptyList();
    public static final List<RoadInterPB> DEFAULT_ROADINTERS = Collections.emptyList();
    public static final String DEFAULT_FORMATADDRESS = "";
    public static final int TAG_STATUS = 1;
    public static final int TAG_INFO = 2;
    public static final int TAG_COUNT = 3;
    public static final int TAG_REGEOCODE = 4;
    public static final int TAG_POIS = 5;
    public static final int TAG_ROADS = 6;
    public static final int TAG_ROADINTERS = 7;
    public static final int TAG_FORMATADDRESS = 8;
    @ProtoField(tag = 1, type = INT32)
    public Integer status;
    @ProtoField(tag = 2, type = STRING)
    public String info;
    @ProtoField(tag = 3, type = INT32)
    public Integer count;
    /**
     * No datatype is given because the field holds a nested message.
     */
    @ProtoField(tag = 4)
    public ReGeocodePB regeocode;
    @ProtoField(tag = 5, label = REPEATED)
    public List<POIPB> pois;
    @ProtoField(tag = 6, label = REPEATED)
    public List<RoadPB> roads;
    @ProtoField(tag = 7, label = REPEATED)
    public List<RoadInterPB> roadInters;
    @ProtoField(tag = 8, type = STRING)
    public String formatAddress;

    public ReGeocodeResponsePB() {
    }

    /**
     * Sets the field for the given tag and returns this. Tag 4 must receive a ReGeocodePB and tags
     * 5 to 7 a List of the matching element type. A mistyped value throws ClassCastException, and
     * an unknown tag leaves the response unchanged.
     */
    public ReGeocodeResponsePB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1: {
                status = (Integer) obj;
                return this;
            }
            case 2: {
                info = (String) obj;
                return this;
            }
            case 3: {
                count = (Integer) obj;
                return this;
            }
            case 4: {
                regeocode = (ReGeocodePB) obj;
                return this;
            }
            case 5: {
                // The cast to List<POIPB> is unchecked, so wrong element types pass here and fail
                // only when an element is read.
                pois = immutableCopyOf((List<POIPB>) obj);
                return this;
            }
            case 6: {
                roads = immutableCopyOf((List<RoadPB>) obj);
                return this;
            }
            case 7: {
                roadInters = immutableCopyOf((List<RoadInterPB>) obj);
                return this;
            }
            case 8: {
                formatAddress = (String) obj;
                return this;
            }
            default:
                break;
        }
        return this;
    }

    public ReGeocodeResponsePB(ReGeocodeResponsePB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.status = builder.status;
        this.info = builder.info;
        this.count = builder.count;
        // The nested ReGeocodePB is assigned by reference, so this response and builder share the
        // same object; a change to its public fields shows through both.
        this.regeocode = builder.regeocode;
        // Only the three lists go through copyOf. The casts restate the field types.
        this.pois = (List<POIPB>) copyOf(builder.pois);
        this.roads = (List<RoadPB>) copyOf(builder.roads);
        this.roadInters = (List<RoadInterPB>) copyOf(builder.roadInters);
        this.formatAddress = builder.formatAddress;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ReGeocodeResponsePB) {
            ReGeocodeResponsePB other = (ReGeocodeResponsePB) obj;
            // The nested regeocode is compared through its own equals, which covers all 24 of its
            // fields.
            return equals(this.status, other.status) && equals(this.info, other.info)
                   && equals(this.count, other.count) && equals(this.regeocode, other.regeocode)
                   && equals(this.pois, other.pois) && equals(this.roads, other.roads)
                   && equals(this.roadInters, other.roadInters)
                   && equals(this.formatAddress, other.formatAddress);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = this.status != null ? this.status.hashCode() : 0;
            result = result * 37 + (this.info != null ? this.info.hashCode() : 0);
            result = result * 37 + (this.count != null ? this.count.hashCode() : 0);
            result = result * 37 + (this.regeocode != null ? this.regeocode.hashCode() : 0);
            // Each null list adds 1 rather than 0. With every field null: 0, 0, 0, 0, then pois
            // gives 1, roads 1*37+1 = 38, roadInters 38*37+1 = 1407, and formatAddress 1407*37 =
            // 52059, which is stored.
            result = result * 37 + (this.pois != null ? this.pois.hashCode() : 1);
            result = result * 37 + (this.roads != null ? this.roads.hashCode() : 1);
            result = result * 37 + (this.roadInters != null ? this.roadInters.hashCode() : 1);
            result = result * 37 + (this.formatAddress != null ? this.formatAddress.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
