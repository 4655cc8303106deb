/*
 * A Wire protobuf message holds a single optional address string under tag 1. Equality and hashing
 * depend on that field alone, and the hash is cached after its first use.
 */
package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 地理编码请求
 */
public final class GeocodeRequestPB extends Message {
   @ProtoField(type = Datatype.STRING,
      tag = 1
   )
   public String address;
   public static final String DEFAULT_ADDRESS = "";
   public static final int TAG_ADDRESS = 1;

   public GeocodeRequestPB(GeocodeRequestPB pb) {
      super(pb);
      if(pb != null) {
         this.address = pb.address;
      }
   }

   public GeocodeRequestPB() {
   }

   /**
    * Only tag 1 is recognised. Any other tag returns this unchanged.
    */
   public GeocodeRequestPB fillTagValue(int tag, Object value) {
      if(tag == 1) {
         this.address = (String)value;
      }

      return this;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GeocodeRequestPB)) {
         return false;
      } else {
         GeocodeRequestPB pb = (GeocodeRequestPB)other;
         return this.equals(this.address, pb.address);
      }
   }

   /**
    * The hash is simply the address's hash, or 0 when the address is null. An address of "a"
    * caches 97, while a null address or one that hashes to zero is recomputed on every call.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         if(this.address != null) {
            result = this.address.hashCode();
         } else {
            result = 0;
         }

         this.hashCode = result;
      }

      return result;
   }
}
