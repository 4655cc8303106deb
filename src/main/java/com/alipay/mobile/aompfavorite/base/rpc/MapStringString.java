package com.alipay.mobile.aompfavorite.base.rpc;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * String-to-string map as a repeated list of EntryStringString at tag 1.
 */
public final class MapStringString extends Message {
  public static final int TAG_ENTRIES = 1;
  public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();
  
  @ProtoField(tag=1, label=Message.Label.REPEATED) public List<EntryStringString> entries;
  
  public MapStringString(MapStringString builder) {
    super(builder);
    if(null == builder)return;
    this.entries = copyOf(builder.entries);
  }

  public MapStringString() {}
  
  public final MapStringString fillTagValue(final int tag, final Object value) {
	// Tags other than 1 are ignored. The cast checks only for a List.
	if(tag == 1) {
	    this.entries = immutableCopyOf((List<EntryStringString>)value);
    }
	return this;
  }
  
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    
    if (!(o instanceof MapStringString)) {
      return false;
    }
    
    MapStringString oWire = (MapStringString) o;
    return equals(entries, oWire.entries);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    
    if (result == 0) {
    	// null and empty entries both hash to 1. Reordering entries changes the hash.
    	result = entries != null ? entries.hashCode() : 1;
        hashCode = result;
    }
    
    return result;
  }
}
