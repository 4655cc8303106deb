/*
 * A Wire protobuf message carries four optional request fields: an app key string, an int32 load
 * type, an MD5 value string and a config version string. A caller fills the fields through the
 * copy constructor, or one at a time through fillTagValue keyed by the wire tag. equals and
 * hashCode both walk the four fields in declaration order. The hash is stored in the inherited
 * hashCode field once it has been computed, and later calls return it from there.
 */
package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CustomSelectRequestPB extends Message {
   @ProtoField(type = Datatype.STRING,
      tag = 1
   )
   public String appKey;
   /**
    * Each field has a default constant beside it. Neither constructor assigns these defaults, so
    * an unset field stays null rather than taking its default.
    */
   public static final String DEFAULT_APPKEY = "";
   @ProtoField(type = Datatype.INT32,
      tag = 2
   )
   public Integer customLoadType;
   public static final Integer DEFAULT_CUSTOMLOADTYPE = Integer.valueOf(0);
   @ProtoField(type = Datatype.STRING,
      tag = 3
   )
   public String md5Value;
   public static final String DEFAULT_MD5VALUE = "";
   @ProtoField(type = Datatype.STRING,
      tag = 4
   )
   public String configVersion;
   public static final String DEFAULT_CONFIGVERSION = "";
   /**
    * These tag constants repeat the tag values in the annotations and the case labels in
    * fillTagValue, so all three must change together.
    */
   public static final int TAG_APPKEY = 1;
   public static final int TAG_CUSTOMLOADTYPE = 2;
   public static final int TAG_MD5VALUE = 3;
   public static final int TAG_CONFIGVERSION = 4;

   /**
    * The fields are copied only when pb is non-null, so copying from null leaves all four fields
    * null.
    */
   public CustomSelectRequestPB(CustomSelectRequestPB pb) {
      super(pb);
      if(pb != null) {
         this.appKey = pb.appKey;
         this.customLoadType = pb.customLoadType;
         this.md5Value = pb.md5Value;
         this.configVersion = pb.configVersion;
      }
   }

   public CustomSelectRequestPB() {
   }

   /**
    * A tag outside 1 to 4 falls through the switch and changes nothing. A value of the wrong boxed
    * type throws ClassCastException, and a null value clears the field. The method returns this so
    * that calls can chain.
    */
   public CustomSelectRequestPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.appKey = (String)value;
         break;
      case 2:
         this.customLoadType = (Integer)value;
         break;
      case 3:
         this.md5Value = (String)value;
         break;
      case 4:
         this.configVersion = (String)value;
      }

      return this;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof CustomSelectRequestPB)) {
         return false;
      } else {
         CustomSelectRequestPB pb = (CustomSelectRequestPB)other;
         // The comparison stops at the first field that differs, going in the order appKey,
         // customLoadType, md5Value, configVersion.
         return !this.equals(this.appKey, pb.appKey)?false:(!this.equals(this.customLoadType, pb.customLoadType)?false:(!this.equals(this.md5Value, pb.md5Value)?false:this.equals(this.configVersion, pb.configVersion)));
      }
   }

   /**
    * A cached value of zero means the hash has not been computed yet, so a message whose hash
    * works out to 0 is recomputed on every call. Example: with appKey null, customLoadType 2 and
    * the rest null, the steps give 0, then 0*37+2=2, then 2*37=74, then 74*37=2738.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.appKey != null?this.appKey.hashCode():0;
         result = result * 37 + (this.customLoadType != null?this.customLoadType.hashCode():0);
         result = result * 37 + (this.md5Value != null?this.md5Value.hashCode():0);
         result = result * 37 + (this.configVersion != null?this.configVersion.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }
}
