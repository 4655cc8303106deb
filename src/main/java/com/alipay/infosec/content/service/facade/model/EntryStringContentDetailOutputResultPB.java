/*
 * Models one entry of a string-keyed map as a Wire protobuf message, with the string key at tag 1
 * and a ContentDetailOutputResultPB at tag 2. MapStringContentDetailOutputResultPB holds a
 * repeated list of these entries. fillTagValue or the copy constructor fills the two public
 * fields, and equals and hashCode read them.
 */
package com.alipay.infosec.content.service.facade.model;

import com.alipay.holoxlib.common.shared.model.check.ContentDetailOutputResultPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EntryStringContentDetailOutputResultPB extends Message {
  public static final String DEFAULT_KEY = "";
  public static final int TAG_KEY = 1;
  public static final int TAG_VALUE = 2;
  
  @ProtoField(tag=1, type=Datatype.STRING) public String key;
  
  @ProtoField(tag=2) public ContentDetailOutputResultPB value;
  
  /**
   * Copies references only, so value stays shared with the source object; a null source leaves
   * both fields null.
   */
  public EntryStringContentDetailOutputResultPB(EntryStringContentDetailOutputResultPB builder) {
    super(builder);
    if(null == builder)return;
    this.key = builder.key;
    this.value = builder.value;
  }

  public EntryStringContentDetailOutputResultPB() {}
  
  public final EntryStringContentDetailOutputResultPB fillTagValue(final int tag, final Object value) {
	  switch (tag) {
      case 1: this.key = (String)value; break;
      case 2: this.value = (ContentDetailOutputResultPB)value; break;
      default: break;
    }
    return this;
  }
  
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    
    if (!(o instanceof EntryStringContentDetailOutputResultPB)) {
      return false;
    }
    
    EntryStringContentDetailOutputResultPB oWire = (EntryStringContentDetailOutputResultPB) o;
    return equals(key, oWire.key) && equals(value, oWire.value);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    
    // Zero means no hash has been computed, so the first non-zero result is cached and later field
    // changes do not update it. For example, key "a" (hash 97) with a null value gives 97*37+0 =
    // 3589.
    if (result == 0) {
    	result = 0;
        result = result * 37 + (key != null ? key.hashCode() : 0);
        result = result * 37 + (value != null ? value.hashCode() : 0);
        hashCode = result;
    }
    
    return result;
  }
}
