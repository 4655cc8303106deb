/*
 * Defines a Wire protobuf message holding a checker id, a content string and a repeated list of
 * type strings, under field tags 1 to 3. fillTagValue sets one field per tag, and equals and
 * hashCode cover all three fields.
 */
package com.alipay.ssdataprod.common.service.facade.domain;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/** 文本信息 */
public final class CheckInfoPB extends Message {

  public static final String DEFAULT_CHECKER = "";
  public static final String DEFAULT_CONTENT = "";
  public static final List<String> DEFAULT_TYPELIST = Collections.emptyList();

  /** 校验器的标识 */
  @ProtoField(
    tag = 1,
    type = Message.Datatype.STRING
  )
  public String checker;

  /** 内容本身 */
  @ProtoField(
    tag = 2,
    type = Message.Datatype.STRING
  )
  public String content;

  /** 内容的类型 */
  @ProtoField(
    tag = 3,
    type = Message.Datatype.STRING,
    label = Message.Label.REPEATED
  )
  public List<String> typeList;

  public CheckInfoPB(CheckInfoPB message) {
    super(message);
    // A null message leaves every field null; the type list goes through copyOf while the strings
    // are assigned directly.
    if (message == null) return;
    this.checker = message.checker;
    this.content = message.content;
    this.typeList = copyOf(message.typeList);
  }

  public CheckInfoPB() {}

  /**
   * Unknown tags are ignored, a value of the wrong type throws ClassCastException, and this is
   * returned so calls can be chained.
   */
  public CheckInfoPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_CHECKER:
        this.checker = (String) value;
        break;
      case TAG_CONTENT:
        this.content = (String) value;
        break;
      case TAG_TYPELIST:
        this.typeList = immutableCopyOf((List) value);
        break;
      default:
        break;
    }
    return this;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof CheckInfoPB)) {
      return false;
    }
    CheckInfoPB other = (CheckInfoPB) obj;
    return equals(checker, other.checker)
        && equals(content, other.content)
        && equals(typeList, other.typeList);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so it
    // reflects the fields at the first call. A null typeList adds 1, not 0: with all fields null
    // the result is 37*(37*0+0)+1 = 1.
    int result = hashCode;
    if (result == 0) {
      final int prime = 37;
      result = (checker != null) ? checker.hashCode() : 0;
      result = prime * result + ((content != null) ? content.hashCode() : 0);
      result = prime * result + ((typeList != null) ? typeList.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final int TAG_CHECKER = 1;
  public static final int TAG_CONTENT = 2;
  public static final int TAG_TYPELIST = 3;
}
