/*
 * Describes one client check request as a Wire protobuf message. It carries string identifiers and
 * codes (tags 1-9 and 16), a 64-bit publish date, three boolean flags, and two nested map
 * messages: contentData holds string-to-ContentPropertyPB entries and eventData holds string
 * pairs. All sixteen fields are public and may be null, and they are filled one by one through
 * fillTagValue or all at once from another instance through the copy constructor. equals and
 * hashCode cover all sixteen fields in the same order, so a new field must be added to both.
 */
package com.alipay.infosec.content.service.facade.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HoloxClientCheckEventPB extends Message {
  public static final String DEFAULT_ID = "0i3JEwVm2FD0YCSoDJ8Cowp2UMv0afO9";
  public static final String DEFAULT_APPCODE = "";
  public static final String DEFAULT_SCENECODE = "";
  public static final String DEFAULT_PRODUCTCODE = "";
  public static final String DEFAULT_CHANNEL = "";
  public static final String DEFAULT_APPSCENEDATAID = "";
  public static final String DEFAULT_ACCOUNTTYPE = "";
  public static final String DEFAULT_USERID = "";
  public static final String DEFAULT_RECEIVERID = "";
  public static final Long DEFAULT_PUBLISHDATE = 0L;
  public static final Boolean DEFAULT_ISTEST = false;
  public static final Boolean DEFAULT_ISLOADTEST = false;
  public static final Boolean DEFAULT_ISFUSING = false;
  public static final String DEFAULT_SCENETYPE = "";
  /**
   * Each TAG_ constant equals the tag in the matching ProtoField annotation and the case label in
   * fillTagValue; a new field needs all three to agree.
   */
  public static final int TAG_ID = 1;
  public static final int TAG_APPCODE = 2;
  public static final int TAG_SCENECODE = 3;
  public static final int TAG_PRODUCTCODE = 4;
  public static final int TAG_CHANNEL = 5;
  public static final int TAG_APPSCENEDATAID = 6;
  public static final int TAG_ACCOUNTTYPE = 7;
  public static final int TAG_USERID = 8;
  public static final int TAG_RECEIVERID = 9;
  public static final int TAG_PUBLISHDATE = 10;
  public static final int TAG_ISTEST = 11;
  public static final int TAG_ISLOADTEST = 12;
  public static final int TAG_ISFUSING = 13;
  public static final int TAG_CONTENTDATA = 14;
  public static final int TAG_EVENTDATA = 15;
  public static final int TAG_SCENETYPE = 16;
  
  @ProtoField(tag=1, type=Datatype.STRING) public String id;
  
  @ProtoField(tag=2, type=Datatype.STRING) public String appCode;
  
  @ProtoField(tag=3, type=Datatype.STRING) public String sceneCode;
  
  @ProtoField(tag=4, type=Datatype.STRING) public String productCode;
  
  @ProtoField(tag=5, type=Datatype.STRING) public String channel;
  
  @ProtoField(tag=6, type=Datatype.STRING) public String appSceneDataId;
  
  @ProtoField(tag=7, type=Datatype.STRING) public String accountType;
  
  @ProtoField(tag=8, type=Datatype.STRING) public String userId;
  
  @ProtoField(tag=9, type=Datatype.STRING) public String receiverId;
  
  /**
   * Boxed Long, so this field can be null when unset, unlike a primitive long; hashCode then
   * counts it as 0.
   */
  @ProtoField(tag=10, type=Datatype.INT64) public Long publishDate;
  
  @ProtoField(tag=11, type=Datatype.BOOL) public Boolean isTest;
  
  @ProtoField(tag=12, type=Datatype.BOOL) public Boolean isLoadTest;
  
  @ProtoField(tag=13, type=Datatype.BOOL) public Boolean isFusing;
  
  /**
   * Nested map wrapper whose entries list holds EntryStringContentPropertyPB pairs; equality and
   * hashing treat it as one whole message.
   */
  @ProtoField(tag=14) public MapStringContentPropertyPB contentData;
  
  /**
   * String-to-string pairs, carried as a repeated list of EntryStringString inside a
   * MapStringString message.
   */
  @ProtoField(tag=15) public MapStringString eventData;
  
  @ProtoField(tag=16, type=Datatype.STRING) public String sceneType;
  
  /**
   * Assigns every field from the source, so the contentData and eventData objects become shared
   * between the two instances; a null source leaves all fields null.
   */
  public HoloxClientCheckEventPB(HoloxClientCheckEventPB builder) {
    super(builder);
    if(null == builder)return;
    this.id = builder.id;
    this.appCode = builder.appCode;
    this.sceneCode = builder.sceneCode;
    this.productCode = builder.productCode;
    this.channel = builder.channel;
    this.appSceneDataId = builder.appSceneDataId;
    this.accountType = builder.accountType;
    this.userId = builder.userId;
    this.receiverId = builder.receiverId;
    this.publishDate = builder.publishDate;
    this.isTest = builder.isTest;
    this.isLoadTest = builder.isLoadTest;
    this.isFusing = builder.isFusing;
    this.contentData = builder.contentData;
    this.eventData = builder.eventData;
    this.sceneType = builder.sceneType;
  }

  public HoloxClientCheckEventPB() {}
  
  /**
   * Maps a tag number to its field and casts value to that field's type. A mismatched type throws
   * ClassCastException, unknown tags are ignored, and returning this lets calls chain, e.g.
   * fillTagValue(11, true).fillTagValue(16, "x").
   */
  public final HoloxClientCheckEventPB fillTagValue(final int tag, final Object value) {
	  switch (tag) {
      case 1: this.id = (String)value; break;
      case 2: this.appCode = (String)value; break;
      case 3: this.sceneCode = (String)value; break;
      case 4: this.productCode = (String)value; break;
      case 5: this.channel = (String)value; break;
      case 6: this.appSceneDataId = (String)value; break;
      case 7: this.accountType = (String)value; break;
      case 8: this.userId = (String)value; break;
      case 9: this.receiverId = (String)value; break;
      case 10: this.publishDate = (Long)value; break;
      case 11: this.isTest = (Boolean)value; break;
      case 12: this.isLoadTest = (Boolean)value; break;
      case 13: this.isFusing = (Boolean)value; break;
      case 14: this.contentData = (MapStringContentPropertyPB)value; break;
      case 15: this.eventData = (MapStringString)value; break;
      case 16: this.sceneType = (String)value; break;
      default: break;
    }
    return this;
  }
  
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    
    // The instanceof test also returns false for null, so the cast below cannot fail.
    if (!(o instanceof HoloxClientCheckEventPB)) {
      return false;
    }
    
    HoloxClientCheckEventPB oWire = (HoloxClientCheckEventPB) o;
    // Short-circuits at the first differing field, checking in tag order from id to sceneType.
    return equals(id, oWire.id) && equals(appCode, oWire.appCode) && equals(sceneCode, oWire.sceneCode) && equals(productCode, oWire.productCode) && equals(channel, oWire.channel) && equals(appSceneDataId, oWire.appSceneDataId) && equals(accountType, oWire.accountType) && equals(userId, oWire.userId) && equals(receiverId, oWire.receiverId) && equals(publishDate, oWire.publishDate) && equals(isTest, oWire.isTest) && equals(isLoadTest, oWire.isLoadTest) && equals(isFusing, oWire.isFusing) && equals(contentData, oWire.contentData) && equals(eventData, oWire.eventData) && equals(sceneType, oWire.sceneType);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    
    // Only a zero cache triggers a recompute, and a stored non-zero hash is not updated when a
    // field changes. Set fields before the message is hashed or used as a map key.
    if (result == 0) {
    	result = 0;
        // Each step multiplies the running total by 37 and adds the next field's hash, with null
        // adding 0. With every field null except sceneType = "a", all earlier steps stay 0 and the
        // result is 97.
        result = result * 37 + (id != null ? id.hashCode() : 0);
        result = result * 37 + (appCode != null ? appCode.hashCode() : 0);
        result = result * 37 + (sceneCode != null ? sceneCode.hashCode() : 0);
        result = result * 37 + (productCode != null ? productCode.hashCode() : 0);
        result = result * 37 + (channel != null ? channel.hashCode() : 0);
        result = result * 37 + (appSceneDataId != null ? appSceneDataId.hashCode() : 0);
        result = result * 37 + (accountType != null ? accountType.hashCode() : 0);
        result = result * 37 + (userId != null ? userId.hashCode() : 0);
        result = result * 37 + (receiverId != null ? receiverId.hashCode() : 0);
        result = result * 37 + (publishDate != null ? publishDate.hashCode() : 0);
        result = result * 37 + (isTest != null ? isTest.hashCode() : 0);
        result = result * 37 + (isLoadTest != null ? isLoadTest.hashCode() : 0);
        result = result * 37 + (isFusing != null ? isFusing.hashCode() : 0);
        result = result * 37 + (contentData != null ? contentData.hashCode() : 0);
        result = result * 37 + (eventData != null ? eventData.hashCode() : 0);
        result = result * 37 + (sceneType != null ? sceneType.hashCode() : 0);
        hashCode = result;
    }
    
    return result;
  }
}
