/*
 * Pairs a string key (tag 1) with a ContentPropertyOutputResultPB (tag 2) as one Wire message. It
 * is the element type of the entries list in MapStringContentPropertyOutputResultPB. The copy
 * constructor or fillTagValue sets its two public fields, and equals and hashCode read them.
 */
package com.alipay.infosec.content.service.facade.model;

import com.alipay.holoxlib.common.shared.model.check.ContentPropertyOutputResultPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EntryStringContentPropertyOutputResultPB extends Message {
  public static final String DEFAULT_KEY = "";
  public static final int TAG_KEY = 1;
  public static final int TAG_VALUE = 2;
  
  @ProtoField(tag=1, type=Datatype.STRING) public String key;
  
  @ProtoField(tag=2) public ContentPropertyOutputResultPB value;
  
  public EntryStringContentPropertyOutputResultPB(EntryStringContentPropertyOutputResultPB builder) {
    super(builder);
    if(null == builder)return;
    this.key = builder.key;
    this.value = builder.value;
  }

  public EntryStringContentPropertyOutputResultPB() {}
  
  /**
   * Tag 1 sets key and tag 2 sets value; other tags are ignored. A value of the wrong type throws
   * ClassCastException, and this is returned so calls can chain.
   */
  public final EntryStringContentPropertyOutputResultPB fillTagValue(final int tag, final Object value) {
	  switch (tag) {
      case 1: this.key = (String)value; break;
      case 2: this.value = (ContentPropertyOutputResultPB)value; break;
      default: break;
    }
    return this;
  }
  
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    
    if (!(o instanceof EntryStringContentPropertyOutputResultPB)) {
      return false;
    }
    
    EntryStringContentPropertyOutputResultPB oWire = (EntryStringContentPropertyOutputResultPB) o;
    return equals(key, oWire.key) && equals(value, oWire.value);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    
    // Both fields feed the hash with multiplier 37, and a null field counts as 0. An entry with
    // both fields null therefore hashes to 0, which is never cached and is recomputed on each
    // call.
    if (result == 0) {
    	result = 0;
        result = result * 37 + (key != null ? key.hashCode() : 0);
        result = result * 37 + (value != null ? value.hashCode() : 0);
        hashCode = result;
    }
    
    return result;
  }
}
