/*
 * Wraps a repeated list of EntryStringContentPropertyPB pairs so that a
 * string-to-ContentPropertyPB map can travel as a Wire message. HoloxClientCheckEventPB uses it
 * for contentData. The list is set through the copy constructor or fillTagValue, and it alone
 * drives equals and hashCode.
 */
package com.alipay.infosec.content.service.facade.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringContentPropertyPB extends Message {
  public static final int TAG_ENTRIES = 1;
  public static final List<EntryStringContentPropertyPB> DEFAULT_ENTRIES = Collections.emptyList();
  
  @ProtoField(tag=1, label=Message.Label.REPEATED) public List<EntryStringContentPropertyPB> entries;
  
  public MapStringContentPropertyPB(MapStringContentPropertyPB builder) {
    super(builder);
    if(null == builder)return;
    this.entries = copyOf(builder.entries);
  }

  public MapStringContentPropertyPB() {}
  
  /**
   * Any tag other than 1 is ignored. The list is passed through immutableCopyOf before it is
   * stored, and this is returned for chaining.
   */
  public final MapStringContentPropertyPB fillTagValue(final int tag, final Object value) {
	if(tag == 1) {
	    this.entries = immutableCopyOf((List<EntryStringContentPropertyPB>)value);
    }
	return this;
  }
  
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    
    if (!(o instanceof MapStringContentPropertyPB)) {
      return false;
    }
    
    MapStringContentPropertyPB oWire = (MapStringContentPropertyPB) o;
    return equals(entries, oWire.entries);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    
    // A null list hashes to 1, and an empty list also hashes to 1 by the List contract.
    if (result == 0) {
    	result = entries != null ? entries.hashCode() : 1;
        hashCode = result;
    }
    
    return result;
  }
}
