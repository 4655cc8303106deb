/*
 * Holds a single string-keyed ContentPropertyPB entry as a Wire message.
 * MapStringContentPropertyPB lists these entries to represent a map, and HoloxClientCheckEventPB
 * reaches them through its contentData field. Entries compare and hash by key and value together.
 */
package com.alipay.infosec.content.service.facade.model;

import com.alipay.holoxlib.common.shared.model.check.ContentPropertyPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EntryStringContentPropertyPB extends Message {
  public static final String DEFAULT_KEY = "";
  public static final int TAG_KEY = 1;
  public static final int TAG_VALUE = 2;
  
  @ProtoField(tag=1, type=Datatype.STRING) public String key;
  
  @ProtoField(tag=2) public ContentPropertyPB value;
  
  /**
   * Shallow copy: key and value point at the same objects as the source's fields.
   */
  public EntryStringContentPropertyPB(EntryStringContentPropertyPB builder) {
    super(builder);
    if(null == builder)return;
    this.key = builder.key;
    this.value = builder.value;
  }

  public EntryStringContentPropertyPB() {}
  
  public final EntryStringContentPropertyPB fillTagValue(final int tag, final Object value) {
	  switch (tag) {
      case 1: this.key = (String)value; break;
      case 2: this.value = (ContentPropertyPB)value; break;
      default: break;
    }
    return this;
  }
  
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    
    // instanceof rejects null and other message types before the cast, and equality then needs
    // both key and value to match.
    if (!(o instanceof EntryStringContentPropertyPB)) {
      return false;
    }
    
    EntryStringContentPropertyPB oWire = (EntryStringContentPropertyPB) o;
    return equals(key, oWire.key) && equals(value, oWire.value);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    
    // Order matters here: key is multiplied by 37 before value is added, so swapping the two steps
    // changes the result for any entry with a non-null key.
    if (result == 0) {
    	result = 0;
        result = result * 37 + (key != null ? key.hashCode() : 0);
        result = result * 37 + (value != null ? value.hashCode() : 0);
        hashCode = result;
    }
    
    return result;
  }
}
