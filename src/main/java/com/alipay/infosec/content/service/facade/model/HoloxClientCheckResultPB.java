/*
 * Carries a check outcome as a Wire message: a success flag, an id, a scene code, a result code,
 * and a list-backed map of string-keyed ContentPropertyOutputResultPB entries. Fields are public
 * and may be null. fillTagValue or the copy constructor fills them, and equals and hashCode read
 * all five in tag order.
 */
package com.alipay.infosec.content.service.facade.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HoloxClientCheckResultPB extends Message {
  public static final Boolean DEFAULT_SUCCESS = true;
  public static final String DEFAULT_ID = "";
  public static final String DEFAULT_SCENECODE = "";
  public static final String DEFAULT_RESULTCODE = "";
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_ID = 2;
  public static final int TAG_SCENECODE = 3;
  public static final int TAG_RESULTCODE = 4;
  public static final int TAG_CONTENTPROPERTYOUTPUTRESULTMAP = 5;
  
  @ProtoField(tag=1, type=Datatype.BOOL) public Boolean success;
  
  @ProtoField(tag=2, type=Datatype.STRING) public String id;
  
  @ProtoField(tag=3, type=Datatype.STRING) public String sceneCode;
  
  @ProtoField(tag=4, type=Datatype.STRING) public String resultCode;
  
  @ProtoField(tag=5) public MapStringContentPropertyOutputResultPB contentPropertyOutputResultMap;
  
  /**
   * Shallow copy: the map message is shared by reference with the source.
   */
  public HoloxClientCheckResultPB(HoloxClientCheckResultPB builder) {
    super(builder);
    if(null == builder)return;
    this.success = builder.success;
    this.id = builder.id;
    this.sceneCode = builder.sceneCode;
    this.resultCode = builder.resultCode;
    this.contentPropertyOutputResultMap = builder.contentPropertyOutputResultMap;
  }

  public HoloxClientCheckResultPB() {}
  
  /**
   * Tags 1 to 5 select success, id, sceneCode, resultCode and the map, in that order; other tags
   * change nothing.
   */
  public final HoloxClientCheckResultPB fillTagValue(final int tag, final Object value) {
	  switch (tag) {
      case 1: this.success = (Boolean)value; break;
      case 2: this.id = (String)value; break;
      case 3: this.sceneCode = (String)value; break;
      case 4: this.resultCode = (String)value; break;
      case 5: this.contentPropertyOutputResultMap = (MapStringContentPropertyOutputResultPB)value; break;
      default: break;
    }
    return this;
  }
  
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    
    // Null and objects of other types fail the instanceof test and return false.
    if (!(o instanceof HoloxClientCheckResultPB)) {
      return false;
    }
    
    HoloxClientCheckResultPB oWire = (HoloxClientCheckResultPB) o;
    return equals(success, oWire.success) && equals(id, oWire.id) && equals(sceneCode, oWire.sceneCode) && equals(resultCode, oWire.resultCode) && equals(contentPropertyOutputResultMap, oWire.contentPropertyOutputResultMap);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    
    // Overflow wraps silently. With only success = true, 1231 is multiplied by 37 four times to
    // give 2307092191, which wraps to -1987875105 as an int.
    if (result == 0) {
    	result = 0;
        result = result * 37 + (success != null ? success.hashCode() : 0);
        result = result * 37 + (id != null ? id.hashCode() : 0);
        result = result * 37 + (sceneCode != null ? sceneCode.hashCode() : 0);
        result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
        result = result * 37 + (contentPropertyOutputResultMap != null ? contentPropertyOutputResultMap.hashCode() : 0);
        hashCode = result;
    }
    
    return result;
  }
}
