/*
 * A Wire protobuf message describes one county: an ad code, four name strings, a mainland flag and
 * a county type string. These are seven scalar fields with no child list. CityRespPB holds these
 * messages in its subCountyLists. Fields are set through the copy constructor or through
 * fillTagValue by tag. equals and hashCode walk the seven fields in declaration order, and the
 * hash is cached in the inherited field.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 区县返回结果
 */
public final class CountyRespPB extends Message {
   @ProtoField(type = Datatype.STRING,
      tag = 1
   )
   public String adCode;
   public static final String DEFAULT_ADCODE = "";
   @ProtoField(type = Datatype.STRING,
      tag = 2
   )
   public String name;
   public static final String DEFAULT_NAME = "";
   @ProtoField(type = Datatype.STRING,
      tag = 3
   )
   public String simpleName;
   public static final String DEFAULT_SIMPLENAME = "";
   @ProtoField(type = Datatype.STRING,
      tag = 4
   )
   public String nameEng;
   public static final String DEFAULT_NAMEENG = "";
   @ProtoField(type = Datatype.STRING,
      tag = 5
   )
   public String fullSpell;
   public static final String DEFAULT_FULLSPELL = "";
   @ProtoField(type = Datatype.BOOL,
      tag = 6
   )
   public Boolean chineseMainLand;
   /**
    * This default is true, unlike the false defaults elsewhere. It is not assigned by either
    * constructor, so chineseMainLand starts as null.
    */
   public static final Boolean DEFAULT_CHINESEMAINLAND = Boolean.valueOf(true);
   @ProtoField(type = Datatype.STRING,
      tag = 7
   )
   public String countyType;
   /**
    * The countyType default is an empty string, whereas CityRespPB gives its cityType a non-empty
    * default.
    */
   public static final String DEFAULT_COUNTYTYPE = "";
   /**
    * These tag numbers must stay in step with the annotations above and with the switch in
    * fillTagValue.
    */
   public static final int TAG_ADCODE = 1;
   public static final int TAG_NAME = 2;
   public static final int TAG_SIMPLENAME = 3;
   public static final int TAG_NAMEENG = 4;
   public static final int TAG_FULLSPELL = 5;
   public static final int TAG_CHINESEMAINLAND = 6;
   public static final int TAG_COUNTYTYPE = 7;

   /**
    * All seven fields are immutable String or Boolean values, so plain assignment shares no
    * mutable state. A null pb leaves them null.
    */
   public CountyRespPB(CountyRespPB pb) {
      super(pb);
      if(pb != null) {
         this.adCode = pb.adCode;
         this.name = pb.name;
         this.simpleName = pb.simpleName;
         this.nameEng = pb.nameEng;
         this.fullSpell = pb.fullSpell;
         this.chineseMainLand = pb.chineseMainLand;
         this.countyType = pb.countyType;
      }
   }

   public CountyRespPB() {
   }

   /**
    * Tag 6 expects a Boolean and every other tag from 1 to 7 expects a String. A mismatched value
    * throws ClassCastException, and unknown tags leave the message unchanged.
    */
   public CountyRespPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.adCode = (String)value;
         break;
      case 2:
         this.name = (String)value;
         break;
      case 3:
         this.simpleName = (String)value;
         break;
      case 4:
         this.nameEng = (String)value;
         break;
      case 5:
         this.fullSpell = (String)value;
         break;
      case 6:
         this.chineseMainLand = (Boolean)value;
         break;
      case 7:
         this.countyType = (String)value;
      }

      return this;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof CountyRespPB)) {
         return false;
      } else {
         CountyRespPB pb = (CountyRespPB)other;
         // Fields are compared in declaration order, from adCode to countyType. The first mismatch
         // returns false without checking the rest.
         return !this.equals(this.adCode, pb.adCode)?false:(!this.equals(this.name, pb.name)?false:(!this.equals(this.simpleName, pb.simpleName)?false:(!this.equals(this.nameEng, pb.nameEng)?false:(!this.equals(this.fullSpell, pb.fullSpell)?false:(!this.equals(this.chineseMainLand, pb.chineseMainLand)?false:this.equals(this.countyType, pb.countyType))))));
      }
   }

   /**
    * The int arithmetic wraps on overflow. Example: adCode "1" (hash 49) with the other six fields
    * null gives 49*37^6 = 125720594041, which wraps modulo 2^32 to 1166542457, and that value is
    * cached.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.adCode != null?this.adCode.hashCode():0;
         result = result * 37 + (this.name != null?this.name.hashCode():0);
         result = result * 37 + (this.simpleName != null?this.simpleName.hashCode():0);
         result = result * 37 + (this.nameEng != null?this.nameEng.hashCode():0);
         result = result * 37 + (this.fullSpell != null?this.fullSpell.hashCode():0);
         result = result * 37 + (this.chineseMainLand != null?this.chineseMainLand.hashCode():0);
         result = result * 37 + (this.countyType != null?this.countyType.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }
}
