/*
 * A Wire protobuf message holds five optional fields: an app key string, latitude and longitude as
 * doubles, and radius and area level as int32. Values arrive through the copy constructor, or tag
 * by tag through fillTagValue, whose cases 1 to 5 follow the TAG constants. equals and hashCode
 * cover all five fields in the same order. The hash is cached in the inherited field after it is
 * first computed.
 */
package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 逆地理编码请求参数
 */
public final class ReGeocodeRequestPB extends Message {
   @ProtoField(type = Datatype.STRING,
      tag = 1
   )
   public String appKey;
   public static final String DEFAULT_APPKEY = "";
   @ProtoField(type = Datatype.DOUBLE,
      tag = 2
   )
   public Double latitude;
   /**
    * The coordinate defaults are 0.0, but the fields start as null and the constructors never
    * assign these defaults. So a null latitude and a latitude of 0.0 are different states.
    */
   public static final Double DEFAULT_LATITUDE = Double.valueOf(0.0D);
   @ProtoField(type = Datatype.DOUBLE,
      tag = 3
   )
   public Double longitude;
   public static final Double DEFAULT_LONGITUDE = Double.valueOf(0.0D);
   @ProtoField(type = Datatype.INT32,
      tag = 4
   )
   public Integer radius;
   public static final Integer DEFAULT_RADIUS = Integer.valueOf(0);
   @ProtoField(type = Datatype.INT32,
      tag = 5
   )
   public Integer areaLevel;
   public static final Integer DEFAULT_AREALEVEL = Integer.valueOf(0);
   public static final int TAG_APPKEY = 1;
   public static final int TAG_LATITUDE = 2;
   public static final int TAG_LONGITUDE = 3;
   public static final int TAG_RADIUS = 4;
   public static final int TAG_AREALEVEL = 5;

   /**
    * Each field is copied by plain assignment. String, Double and Integer are immutable, so the
    * copy and the source share no mutable state.
    */
   public ReGeocodeRequestPB(ReGeocodeRequestPB pb) {
      super(pb);
      if(pb != null) {
         this.appKey = pb.appKey;
         this.latitude = pb.latitude;
         this.longitude = pb.longitude;
         this.radius = pb.radius;
         this.areaLevel = pb.areaLevel;
      }
   }

   public ReGeocodeRequestPB() {
   }

   /**
    * Values must already be boxed to the exact field type. An Integer passed for latitude or
    * longitude throws ClassCastException instead of being widened to Double.
    */
   public ReGeocodeRequestPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.appKey = (String)value;
         break;
      case 2:
         this.latitude = (Double)value;
         break;
      case 3:
         this.longitude = (Double)value;
         break;
      case 4:
         this.radius = (Integer)value;
         break;
      case 5:
         this.areaLevel = (Integer)value;
      }

      return this;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ReGeocodeRequestPB)) {
         return false;
      } else {
         ReGeocodeRequestPB pb = (ReGeocodeRequestPB)other;
         // The fields are compared in the order appKey, latitude, longitude, radius, areaLevel,
         // and the comparison stops at the first mismatch.
         return !this.equals(this.appKey, pb.appKey)?false:(!this.equals(this.latitude, pb.latitude)?false:(!this.equals(this.longitude, pb.longitude)?false:(!this.equals(this.radius, pb.radius)?false:this.equals(this.areaLevel, pb.areaLevel))));
      }
   }

   /**
    * A null field adds 0 at its step. Double.hashCode is derived from the value's bits, so a
    * coordinate of 0.0 adds 0 while -0.0 adds a nonzero amount. Once the result is nonzero, it is
    * cached and returned as is on later calls.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.appKey != null?this.appKey.hashCode():0;
         result = result * 37 + (this.latitude != null?this.latitude.hashCode():0);
         result = result * 37 + (this.longitude != null?this.longitude.hashCode():0);
         result = result * 37 + (this.radius != null?this.radius.hashCode():0);
         result = result * 37 + (this.areaLevel != null?this.areaLevel.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }
}
