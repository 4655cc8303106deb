/*
 * A Wire protobuf message describes a country: an ad code, a name, an English name and a
 * full-spell string, plus two repeated lists. ProvinceRespPB items sit under tag 5 and CityRespPB
 * items under tag 6, so a country can hold cities directly as well as through provinces. The copy
 * constructor and fillTagValue handle the lists with copyOf and immutableCopyOf respectively,
 * while the strings are assigned directly. equals and hashCode walk all six fields in order, and
 * the hash is cached once it is nonzero.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CountryRespPB extends Message {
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
   public String nameEng;
   public static final String DEFAULT_NAMEENG = "";
   @ProtoField(type = Datatype.STRING,
      tag = 4
   )
   public String fullSpell;
   public static final String DEFAULT_FULLSPELL = "";
   @ProtoField(
      label = Label.REPEATED,
      tag = 5
   )
   public List<ProvinceRespPB> subProvinceLists;
   /**
    * Both list defaults are empty immutable lists. The list fields themselves start as null,
    * because no constructor assigns these defaults.
    */
   public static final List<ProvinceRespPB> DEFAULT_SUBPROVINCELISTS = Collections.emptyList();
   @ProtoField(
      label = Label.REPEATED,
      tag = 6
   )
   public List<CityRespPB> subCityLists;
   public static final List<CityRespPB> DEFAULT_SUBCITYLISTS = Collections.emptyList();
   public static final int TAG_ADCODE = 1;
   public static final int TAG_NAME = 2;
   public static final int TAG_NAMEENG = 3;
   public static final int TAG_FULLSPELL = 4;
   public static final int TAG_SUBPROVINCELISTS = 5;
   public static final int TAG_SUBCITYLISTS = 6;

   /**
    * The two lists are passed separately through copyOf, and the four strings are assigned
    * directly. A null pb leaves every field null.
    */
   public CountryRespPB(CountryRespPB pb) {
      super(pb);
      if(pb != null) {
         this.adCode = pb.adCode;
         this.name = pb.name;
         this.nameEng = pb.nameEng;
         this.fullSpell = pb.fullSpell;
         this.subProvinceLists = copyOf(pb.subProvinceLists);
         this.subCityLists = copyOf(pb.subCityLists);
      }
   }

   public CountryRespPB() {
   }

   /**
    * Tags 5 and 6 take a raw List, and no element type is checked. Tags outside 1 to 6 are
    * ignored. A wrong value type throws ClassCastException.
    */
   public CountryRespPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.adCode = (String)value;
         break;
      case 2:
         this.name = (String)value;
         break;
      case 3:
         this.nameEng = (String)value;
         break;
      case 4:
         this.fullSpell = (String)value;
         break;
      case 5:
         this.subProvinceLists = immutableCopyOf((List)value);
         break;
      case 6:
         this.subCityLists = immutableCopyOf((List)value);
      }

      return this;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof CountryRespPB)) {
         return false;
      } else {
         CountryRespPB pb = (CountryRespPB)other;
         // The four strings are compared first, then the province list and then the city list. A
         // mismatch at any step returns false.
         return !this.equals(this.adCode, pb.adCode)?false:(!this.equals(this.name, pb.name)?false:(!this.equals(this.nameEng, pb.nameEng)?false:(!this.equals(this.fullSpell, pb.fullSpell)?false:(!this.equals(this.subProvinceLists, pb.subProvinceLists)?false:this.equals(this.subCityLists, pb.subCityLists)))));
      }
   }

   /**
    * The two list steps each add 1 when the list is null. So a country with every field null gives
    * 0 for the four strings, then 0*37+1=1, then 1*37+1=38, and 38 is cached.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.adCode != null?this.adCode.hashCode():0;
         result = result * 37 + (this.name != null?this.name.hashCode():0);
         result = result * 37 + (this.nameEng != null?this.nameEng.hashCode():0);
         result = result * 37 + (this.fullSpell != null?this.fullSpell.hashCode():0);
         result = result * 37 + (this.subProvinceLists != null?this.subProvinceLists.hashCode():1);
         result = result * 37 + (this.subCityLists != null?this.subCityLists.hashCode():1);
         this.hashCode = result;
      }

      return result;
   }
}
