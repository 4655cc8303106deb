/*
 * Value type for one string pair of a Wire message. It is filled field by field through
 * fillTagValue or copied from another entry, and both equality and the cached hash depend only on
 * key and value.
 */
package com.alipay.infosec.content.service.facade.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Map entry pairing a string key (tag 1) with a string value (tag 2).
 */
public final class EntryStringString extends Message {
  public static final String DEFAULT_KEY = "";
  public static final String DEFAULT_VALUE = "";
  public static final int TAG_KEY = 1;
  public static final int TAG_VALUE = 2;

  @ProtoField(tag=1, type=Datatype.STRING) public String key;

  @ProtoField(tag=2, type=Datatype.STRING) public String value;

  public EntryStringString(EntryStringString builder) {
    super(builder);
    if(null == builder)return;
    this.key = builder.key;
    this.value = builder.value;
  }

  public EntryStringString() {}

  public final EntryStringString fillTagValue(final int tag, final Object value) {
    // Unknown tags are ignored, and a value that is not a String throws ClassCastException; the
    // method returns this for chaining.
    switch (tag) {
      case 1: this.key = (String)value; break;
      case 2: this.value = (String)value; break;
      default: break;
    }
    return this;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof EntryStringString)) {
      return false;
    }

    EntryStringString oWire = (EntryStringString) o;
    return equals(key, oWire.key) && equals(value, oWire.value);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;

    // Zero marks the hash as not yet computed, so it is stored in the inherited field on first
    // use. For example, key "a" (97) and value "b" (98) give 97 * 37 + 98 = 3687.
    if (result == 0) {
        result = (key != null ? key.hashCode() : 0);
        result = result * 37 + (value != null ? value.hashCode() : 0);
        hashCode = result;
    }

    return result;
  }
}
