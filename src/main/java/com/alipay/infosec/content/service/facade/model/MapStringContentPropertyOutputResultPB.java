/*
 * Stands in for a string-keyed map of ContentPropertyOutputResultPB values, kept as a repeated
 * list of EntryStringContentPropertyOutputResultPB entries. HoloxClientCheckResultPB holds one in
 * its tag 5 field. Equality and hashing depend only on the entries list.
 */
package com.alipay.infosec.content.service.facade.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringContentPropertyOutputResultPB extends Message {
  public static final int TAG_ENTRIES = 1;
  public static final List<EntryStringContentPropertyOutputResultPB> DEFAULT_ENTRIES = Collections.emptyList();
  
  @ProtoField(tag=1, label=Message.Label.REPEATED) public List<EntryStringContentPropertyOutputResultPB> entries;
  
  /**
   * Takes the list from the source through copyOf rather than assigning the reference; a null
   * source leaves entries null.
   */
  public MapStringContentPropertyOutputResultPB(MapStringContentPropertyOutputResultPB builder) {
    super(builder);
    if(null == builder)return;
    this.entries = copyOf(builder.entries);
  }

  public MapStringContentPropertyOutputResultPB() {}
  
  public final MapStringContentPropertyOutputResultPB fillTagValue(final int tag, final Object value) {
	if(tag == 1) {
	    this.entries = immutableCopyOf((List<EntryStringContentPropertyOutputResultPB>)value);
    }
	return this;
  }
  
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    
    if (!(o instanceof MapStringContentPropertyOutputResultPB)) {
      return false;
    }
    
    MapStringContentPropertyOutputResultPB oWire = (MapStringContentPropertyOutputResultPB) o;
    return equals(entries, oWire.entries);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    
    // The list hash combines element hashes in order, so equal entries in a different order give a
    // different hash. A null list uses 1.
    if (result == 0) {
    	result = entries != null ? entries.hashCode() : 1;
        hashCode = result;
    }
    
    return result;
  }
}
