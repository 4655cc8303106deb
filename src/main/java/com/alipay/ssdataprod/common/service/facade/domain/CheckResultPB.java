/*
 * Defines a Wire protobuf message for one check result: a type string, a score kept as a string,
 * and a repeated list of hit keywords, under tags 1 to 3. It follows the same copy, tag-filling,
 * equality and cached-hash pattern as CheckInfoPB.
 */
package com.alipay.ssdataprod.common.service.facade.domain;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/** 校验结果实体 */
public final class CheckResultPB extends Message {

  public static final String DEFAULT_TYPE = "";
  public static final String DEFAULT_SCORE = "";
  public static final List<String> DEFAULT_HITKEYWORDS = Collections.emptyList();

  /** 校验标识 */
  @ProtoField(
    tag = 1,
    type = Message.Datatype.STRING
  )
  public String type;

  @ProtoField(
    tag = 2,
    type = Message.Datatype.STRING
  )
  public String score;

  @ProtoField(
    tag = 3,
    type = Message.Datatype.STRING,
    label = Message.Label.REPEATED
  )
  public List<String> hitKeywords;

  public CheckResultPB(CheckResultPB message) {
    super(message);
    if (message == null) return;
    this.type = message.type;
    this.score = message.score;
    this.hitKeywords = copyOf(message.hitKeywords);
  }

  public CheckResultPB() {}

  /**
   * Tags other than the three constants below are ignored and the object is returned unchanged.
   */
  public CheckResultPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_TYPE:
        this.type = (String) value;
        break;
      case TAG_SCORE:
        this.score = (String) value;
        break;
      case TAG_HITKEYWORDS:
        this.hitKeywords = immutableCopyOf((List) value);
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
    if (!(obj instanceof CheckResultPB)) {
      return false;
    }
    CheckResultPB other = (CheckResultPB) obj;
    return equals(type, other.type)
        && equals(score, other.score)
        && equals(hitKeywords, other.hitKeywords);
  }

  @Override
  public int hashCode() {
    // Example: type "a" with the other fields null gives 97, then 37*97+0 = 3589, then 37*3589+1 =
    // 132794, since a null hitKeywords adds 1. The value is cached after the first call.
    int result = hashCode;
    if (result == 0) {
      final int prime = 37;
      result = (type != null) ? type.hashCode() : 0;
      result = prime * result + ((score != null) ? score.hashCode() : 0);
      result = prime * result + ((hitKeywords != null) ? hitKeywords.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final int TAG_TYPE = 1;
  public static final int TAG_SCORE = 2;
  public static final int TAG_HITKEYWORDS = 3;
}
