/*
 * A Wire protobuf message wraps a single repeated field of EntryStringString items under tag 1.
 * Equality and hashing depend on that list alone.
 */
package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {
   @ProtoField(
      label = Label.REPEATED,
      tag = 1
   )
   public List<EntryStringString> entries;
   /**
    * The default is an immutable empty list, but neither constructor assigns it, so entries starts
    * as null.
    */
   public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();
   public static final int TAG_ENTRIES = 1;

   public MapStringString(MapStringString message) {
      super(message);
      if(message != null) {
         // The copy constructor routes the list through copyOf, while fillTagValue routes it
         // through immutableCopyOf.
         this.entries = copyOf(message.entries);
      }
   }

   public MapStringString() {
   }

   /**
    * The raw List cast does not check element types, so any list is accepted here.
    */
   public MapStringString fillTagValue(int tag, Object value) {
      if(tag == 1) {
         this.entries = immutableCopyOf((List)value);
      }

      return this;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof MapStringString)) {
         return false;
      } else {
         MapStringString message = (MapStringString)other;
         return this.equals(this.entries, message.entries);
      }
   }

   /**
    * A null list hashes to 1, which is the same value List.hashCode gives for an empty list. As a
    * result a null list and an empty list hash alike.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         if(this.entries != null) {
            result = this.entries.hashCode();
         } else {
            result = 1;
         }

         this.hashCode = result;
      }

      return result;
   }
}
