/*
 * A Wire protobuf message holds three optional fields: an app key, an int32 load type and an MD5
 * value. fillTagValue sets one field for each tag. equals and hashCode both walk appKey, loadType
 * and md5Value in that order, and the hash is cached in the inherited field.
 */
package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GeoSelectRequestPB extends Message {
   @ProtoField(type = Datatype.STRING,
      tag = 1
   )
   public String appKey;
   public static final String DEFAULT_APPKEY = "";
   @ProtoField(type = Datatype.INT32,
      tag = 2
   )
   public Integer loadType;
   public static final Integer DEFAULT_LOADTYPE = Integer.valueOf(0);
   @ProtoField(type = Datatype.STRING,
      tag = 3
   )
   public String md5Value;
   public static final String DEFAULT_MD5VALUE = "";
   /**
    * The tag numbers here must match both the annotations and the cases in fillTagValue.
    */
   public static final int TAG_APPKEY = 1;
   public static final int TAG_LOADTYPE = 2;
   public static final int TAG_MD5VALUE = 3;

   /**
    * The field copy is guarded, so a null argument produces a message whose three fields are all
    * null.
    */
   public GeoSelectRequestPB(GeoSelectRequestPB pb) {
      super(pb);
      if(pb != null) {
         this.appKey = pb.appKey;
         this.loadType = pb.loadType;
         this.md5Value = pb.md5Value;
      }
   }

   public GeoSelectRequestPB() {
   }

   /**
    * An unknown tag is ignored, a null value clears the matching field, and a value of the wrong
    * type throws ClassCastException.
    */
   public GeoSelectRequestPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.appKey = (String)value;
         break;
      case 2:
         this.loadType = (Integer)value;
         break;
      case 3:
         this.md5Value = (String)value;
      }

      return this;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GeoSelectRequestPB)) {
         return false;
      } else {
         GeoSelectRequestPB pb = (GeoSelectRequestPB)other;
         return !this.equals(this.appKey, pb.appKey)?false:(!this.equals(this.loadType, pb.loadType)?false:this.equals(this.md5Value, pb.md5Value));
      }
   }

   /**
    * A null field adds 0. Example: appKey "a" (hash 97), loadType 1 and md5Value null give
    * 97*37+1=3590, then 3590*37=132830, and that value is cached.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.appKey != null?this.appKey.hashCode():0;
         result = result * 37 + (this.loadType != null?this.loadType.hashCode():0);
         result = result * 37 + (this.md5Value != null?this.md5Value.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }
}
