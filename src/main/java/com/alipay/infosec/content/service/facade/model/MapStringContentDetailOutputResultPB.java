/*
 * Represents a string-keyed map of ContentDetailOutputResultPB values as a Wire message with one
 * repeated field of EntryStringContentDetailOutputResultPB pairs. The copy constructor fills the
 * list through copyOf and fillTagValue through immutableCopyOf. equals and hashCode depend on that
 * list alone.
 */
package com.alipay.infosec.content.service.facade.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringContentDetailOutputResultPB extends Message {
  public static final int TAG_ENTRIES = 1;
  public static final List<EntryStringContentDetailOutputResultPB> DEFAULT_ENTRIES = Collections.emptyList();
  
  @ProtoField(tag=1, label=Message.Label.REPEATED) public List<EntryStringContentDetailOutputResultPB> entries;
  
  public MapStringContentDetailOutputResultPB(MapStringContentDetailOutputResultPB builder) {
    super(builder);
    if(null == builder)return;
    this.entries = copyOf(builder.entries);
  }

  public MapStringContentDetailOutputResultPB() {}
  
  /**
   * Only tag 1 is handled, and any other tag leaves entries untouched. A non-List value throws
   * ClassCastException, and element types are not checked at this cast.
   */
  public final MapStringContentDetailOutputResultPB fillTagValue(final int tag, final Object value) {
	if(tag == 1) {
	    this.entries = immutableCopyOf((List<EntryStringContentDetailOutputResultPB>)value);
    }
	return this;
  }
  
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    
    if (!(o instanceof MapStringContentDetailOutputResultPB)) {
      return false;
    }
    
    MapStringContentDetailOutputResultPB oWire = (MapStringContentDetailOutputResultPB) o;
    return equals(entries, oWire.entries);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    
    // A null list hashes to 1, the same as an empty list under the List hashCode contract, so both
    // states produce the same hash.
    if (result == 0) {
    	result = entries != null ? entries.hashCode() : 1;
        hashCode = result;
    }
    
    return result;
  }
}
