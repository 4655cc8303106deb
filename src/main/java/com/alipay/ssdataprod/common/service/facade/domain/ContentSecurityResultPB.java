/*
 * Defines the Wire protobuf message that wraps a whole content check: a repeated list of
 * CheckResultPB entries plus a unique id, a success flag, an error code and an error message,
 * under tags 1 to 5. fillTagValue sets one field by tag, and equals and hashCode cover all five
 * fields.
 */
package com.alipay.ssdataprod.common.service.facade.domain;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ContentSecurityResultPB extends Message {

  /**
   * These defaults are not assigned by the constructors shown, so a new instance starts with every
   * field null, including isSuccess and errorCode.
   */
  public static final List<CheckResultPB> DEFAULT_RESULT = Collections.emptyList();
  public static final String DEFAULT_UNIQUEID = "";
  public static final Boolean DEFAULT_ISSUCCESS = true;
  public static final Integer DEFAULT_ERRORCODE = 0;
  public static final String DEFAULT_ERRORMESSAGE = "";

  /** 校验细节结果 */
  @ProtoField(
    tag = 1,
    label = Message.Label.REPEATED
  )
  public List<CheckResultPB> result;

  @ProtoField(
    tag = 2,
    type = Message.Datatype.STRING
  )
  public String uniqueId;

  @ProtoField(
    tag = 3,
    type = Message.Datatype.BOOL
  )
  public Boolean isSuccess;

  @ProtoField(
    tag = 4,
    type = Message.Datatype.INT32
  )
  public Integer errorCode;

  @ProtoField(
    tag = 5,
    type = Message.Datatype.STRING
  )
  public String errorMessage;

  /**
   * A null message leaves every field null; the result list goes through copyOf while the other
   * fields are assigned directly.
   */
  public ContentSecurityResultPB(ContentSecurityResultPB message) {
    super(message);
    if (message == null) return;
    this.result = copyOf(message.result);
    this.uniqueId = message.uniqueId;
    this.isSuccess = message.isSuccess;
    this.errorCode = message.errorCode;
    this.errorMessage = message.errorMessage;
  }

  public ContentSecurityResultPB() {}

  /**
   * The List cast is raw, so element types of the result list are not checked here; unknown tags
   * are ignored.
   */
  public ContentSecurityResultPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_RESULT:
        this.result = immutableCopyOf((List) value);
        break;
      case TAG_UNIQUEID:
        this.uniqueId = (String) value;
        break;
      case TAG_ISSUCCESS:
        this.isSuccess = (Boolean) value;
        break;
      case TAG_ERRORCODE:
        this.errorCode = (Integer) value;
        break;
      case TAG_ERRORMESSAGE:
        this.errorMessage = (String) value;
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
    if (!(obj instanceof ContentSecurityResultPB)) {
      return false;
    }
    ContentSecurityResultPB other = (ContentSecurityResultPB) obj;
    return equals(result, other.result)
        && equals(uniqueId, other.uniqueId)
        && equals(isSuccess, other.isSuccess)
        && equals(errorCode, other.errorCode)
        && equals(errorMessage, other.errorMessage);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      final int prime = 37;
      // The local variable result hides the list field, hence this.result. Here a null list starts
      // the hash at 1, so with all fields null the value goes 1, 37, 1369, 50653 and then 1874161
      // after the last field.
      result = (this.result != null) ? this.result.hashCode() : 1;
      result = prime * result + ((uniqueId != null) ? uniqueId.hashCode() : 0);
      result = prime * result + ((isSuccess != null) ? isSuccess.hashCode() : 0);
      result = prime * result + ((errorCode != null) ? errorCode.hashCode() : 0);
      result = prime * result + ((errorMessage != null) ? errorMessage.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final int TAG_RESULT = 1;
  public static final int TAG_UNIQUEID = 2;
  public static final int TAG_ISSUCCESS = 3;
  public static final int TAG_ERRORCODE = 4;
  public static final int TAG_ERRORMESSAGE = 5;
}
