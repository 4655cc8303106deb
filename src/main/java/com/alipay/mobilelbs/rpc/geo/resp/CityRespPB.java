/*
 * A Wire protobuf message describes one city: an ad code, four name strings, two boolean flags, a
 * city type string, and a repeated list of CountyRespPB children under tag 9. The list nests
 * counties inside a city, and CountryRespPB in turn holds lists of CityRespPB. Scalar fields are
 * copied by assignment. The list goes through copyOf in the copy constructor and through
 * immutableCopyOf in fillTagValue. equals and hashCode cover all nine fields in declaration order,
 * and the hash is cached in the inherited field.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CityRespPB extends Message {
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
    * This default is true, unlike the isMunicipality default of false. The constructors do not
    * apply defaults, so a new instance still holds null here.
    */
   public static final Boolean DEFAULT_CHINESEMAINLAND = Boolean.valueOf(true);
   @ProtoField(type = Datatype.STRING,
      tag = 7
   )
   public String cityType;
   /**
    * The cityType default is a non-empty string, unlike the empty-string defaults of the other
    * text fields.
    */
   public static final String DEFAULT_CITYTYPE = "p";
   @ProtoField(type = Datatype.BOOL,
      tag = 8
   )
   public Boolean isMunicipality;
   public static final Boolean DEFAULT_ISMUNICIPALITY = Boolean.valueOf(false);
   @ProtoField(
      label = Label.REPEATED,
      tag = 9
   )
   public List<CountyRespPB> subCountyLists;
   /**
    * The default list is empty and immutable. The subCountyLists field itself starts as null.
    */
   public static final List<CountyRespPB> DEFAULT_SUBCOUNTYLISTS = Collections.emptyList();
   public static final int TAG_ADCODE = 1;
   public static final int TAG_NAME = 2;
   public static final int TAG_SIMPLENAME = 3;
   public static final int TAG_NAMEENG = 4;
   public static final int TAG_FULLSPELL = 5;
   public static final int TAG_CHINESEMAINLAND = 6;
   public static final int TAG_CITYTYPE = 7;
   public static final int TAG_ISMUNICIPALITY = 8;
   public static final int TAG_SUBCOUNTYLISTS = 9;

   /**
    * Only the county list passes through a helper. The strings and Booleans are immutable and are
    * assigned directly.
    */
   public CityRespPB(CityRespPB pb) {
      super(pb);
      if(pb != null) {
         this.adCode = pb.adCode;
         this.name = pb.name;
         this.simpleName = pb.simpleName;
         this.nameEng = pb.nameEng;
         this.fullSpell = pb.fullSpell;
         this.chineseMainLand = pb.chineseMainLand;
         this.cityType = pb.cityType;
         this.isMunicipality = pb.isMunicipality;
         this.subCountyLists = copyOf(pb.subCountyLists);
      }
   }

   public CityRespPB() {
   }

   /**
    * Tags 1 to 8 take a String or a Boolean as their annotation declares. Tag 9 casts to a raw
    * List, so element types are not checked here. An unknown tag is ignored, and the method
    * returns this.
    */
   public CityRespPB fillTagValue(int tag, Object value) {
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
         this.cityType = (String)value;
         break;
      case 8:
         this.isMunicipality = (Boolean)value;
         break;
      case 9:
         this.subCountyLists = immutableCopyOf((List)value);
      }

      return this;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof CityRespPB)) {
         return false;
      } else {
         CityRespPB pb = (CityRespPB)other;
         // The comparison short-circuits at the first differing field. The county list is compared
         // last, after all eight scalar fields.
         return !this.equals(this.adCode, pb.adCode)?false:(!this.equals(this.name, pb.name)?false:(!this.equals(this.simpleName, pb.simpleName)?false:(!this.equals(this.nameEng, pb.nameEng)?false:(!this.equals(this.fullSpell, pb.fullSpell)?false:(!this.equals(this.chineseMainLand, pb.chineseMainLand)?false:(!this.equals(this.cityType, pb.cityType)?false:(!this.equals(this.isMunicipality, pb.isMunicipality)?false:this.equals(this.subCountyLists, pb.subCountyLists))))))));
      }
   }

   /**
    * A null scalar adds 0, but a null list adds 1. Example: if only isMunicipality is set, to
    * false (Boolean.FALSE hashes to 1237), the first seven steps stay 0. The eighth step gives
    * 1237, and the null list step gives 1237*37+1=45770.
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
         result = result * 37 + (this.cityType != null?this.cityType.hashCode():0);
         result = result * 37 + (this.isMunicipality != null?this.isMunicipality.hashCode():0);
         result = result * 37 + (this.subCountyLists != null?this.subCountyLists.hashCode():1);
         this.hashCode = result;
      }

      return result;
   }
}
