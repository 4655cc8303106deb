/*
 * Holds one exception record for the full-link tracker as a Wire protobuf message with 22 public
 * fields, each of which can be null. Tags 1 to 7 use the same field names and numbers as the first
 * seven fields of the atomic-log node message. Tags 8 to 22 describe the exception itself, from
 * its name, type and code to its call and page stacks. Data enters by field writes, the copy
 * constructor, or the chaining fillTagValue. equals and hashCode span all 22 fields, and the hash
 * is cached once it has been computed.
 */
package com.alipay.android.phone.fulllinktracker.api.msg.linkexception;

import android.support.annotation.Keep;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 
 * 异常数据
 **/
@Keep
public final class LinkExceptionPB extends Message {

  /**
   * One default per tag. None is assigned to a field, so a fresh instance holds null everywhere,
   * and all string defaults are empty.
   */
  public static final String DEFAULT_BIZTYPE = "";
  public static final LinkLogLevelPB DEFAULT_LOGLEVEL = LinkLogLevelPB.High;
  public static final String DEFAULT_ENTITYID = "";
  public static final String DEFAULT_SPMID = "";
  public static final String DEFAULT_XPATH = "";
  public static final String DEFAULT_UCID = "";
  /**
   * sampleRate default, in thousandths per its field note; this is the only numeric default.
   */
  public static final Integer DEFAULT_SAMPLERATE = 1000;
  public static final String DEFAULT_EXPNAME = "";
  public static final String DEFAULT_EXPTYPE = "";
  public static final String DEFAULT_EXPCODE = "";
  public static final String DEFAULT_EXPREASON = "";
  public static final String DEFAULT_EXPBIZ = "";
  public static final String DEFAULT_EXPSUBBIZ = "";
  public static final String DEFAULT_EXPAPP = "";
  public static final String DEFAULT_EXPPAGE = "";
  public static final String DEFAULT_EXPDIAGNOSE = "";
  public static final String DEFAULT_CHANGEINFO = "";
  public static final String DEFAULT_CUSTOMINFO = "";
  public static final String DEFAULT_CALLSTACK = "";
  public static final String DEFAULT_PAGESTACK = "";
  public static final String DEFAULT_EXT1 = "";
  public static final String DEFAULT_EXT2 = "";

  public static final int TAG_BIZTYPE = 1;
  public static final int TAG_LOGLEVEL = 2;
  public static final int TAG_ENTITYID = 3;
  public static final int TAG_SPMID = 4;
  public static final int TAG_XPATH = 5;
  public static final int TAG_UCID = 6;
  public static final int TAG_SAMPLERATE = 7;
  public static final int TAG_EXPNAME = 8;
  public static final int TAG_EXPTYPE = 9;
  public static final int TAG_EXPCODE = 10;
  public static final int TAG_EXPREASON = 11;
  public static final int TAG_EXPBIZ = 12;
  public static final int TAG_EXPSUBBIZ = 13;
  public static final int TAG_EXPAPP = 14;
  public static final int TAG_EXPPAGE = 15;
  public static final int TAG_EXPDIAGNOSE = 16;
  public static final int TAG_CHANGEINFO = 17;
  public static final int TAG_CUSTOMINFO = 18;
  public static final int TAG_CALLSTACK = 19;
  public static final int TAG_PAGESTACK = 20;
  public static final int TAG_EXT1 = 21;
  public static final int TAG_EXT2 = 22;

  /**
   * 原子日志类型，用户可以自行定义
   */
  @ProtoField(tag = TAG_BIZTYPE, type = Datatype.STRING)
  public String bizType;

  /**
   * 埋点点位日志等级，设定日志采集等级用
   */
  @ProtoField(tag = TAG_LOGLEVEL, type = Datatype.ENUM)
  public LinkLogLevelPB logLevel;

  /**
   * 记录业务唯一标示
   */
  @ProtoField(tag = TAG_ENTITYID, type = Datatype.STRING)
  public String entityId;

  /**
   * 相关SPM
   */
  @ProtoField(tag = TAG_SPMID, type = Datatype.STRING)
  public String spmId;

  /**
   * 埋点点位唯一标识
   */
  @ProtoField(tag = TAG_XPATH, type = Datatype.STRING)
  public String xpath;

  /**
   * 当前用户标识
   */
  @ProtoField(tag = TAG_UCID, type = Datatype.STRING)
  public String ucId;

  /**
   * 采样率（千分值）
   */
  @ProtoField(tag = TAG_SAMPLERATE, type = Datatype.INT32)
  public Integer sampleRate;

  /**
   * 异常名称
   */
  @ProtoField(tag = TAG_EXPNAME, type = Datatype.STRING)
  public String expName;

  /**
   * 异常类型
   */
  @ProtoField(tag = TAG_EXPTYPE, type = Datatype.STRING)
  public String expType;

  /**
   * Tag 10, a string with no note of its own.
   */
  @ProtoField(tag = TAG_EXPCODE, type = Datatype.STRING)
  public String expCode;

  /**
   * 异常原因
   */
  @ProtoField(tag = TAG_EXPREASON, type = Datatype.STRING)
  public String expReason;

  /**
   * 应用标识. 如：www.taobao.com\com.taobao.taobao
   */
  @ProtoField(tag = TAG_EXPBIZ, type = Datatype.STRING)
  public String expBiz;

  /**
   * 模块标识，如 taobao\trades
   */
  @ProtoField(tag = TAG_EXPSUBBIZ, type = Datatype.STRING)
  public String expSubBiz;

  /**
   * 出错的应用名称
   */
  @ProtoField(tag = TAG_EXPAPP, type = Datatype.STRING)
  public String expApp;

  /**
   * HTTP收集日志信息异常提取URL，RPC收集日志信息异常进行地址，PAGE收集page名称
   */
  @ProtoField(tag = TAG_EXPPAGE, type = Datatype.STRING)
  public String expPage;

  /**
   * 匹配log type 对应模板 也可以是一段文字，描述异常
   */
  @ProtoField(tag = TAG_EXPDIAGNOSE, type = Datatype.STRING)
  public String expDiagnose;

  /**
   * Tag 17, a string with no note of its own; it is copied, filled, compared and hashed like its
   * neighbours.
   */
  @ProtoField(tag = TAG_CHANGEINFO, type = Datatype.STRING)
  public String changeInfo;

  /**
   * 用于异常原因辅助诊断，提供分析
   */
  @ProtoField(tag = TAG_CUSTOMINFO, type = Datatype.STRING)
  public String customInfo;

  /**
   * 异常调用栈
   */
  @ProtoField(tag = TAG_CALLSTACK, type = Datatype.STRING)
  public String callStack;

  /**
   * 页面跳转路由栈
   */
  @ProtoField(tag = TAG_PAGESTACK, type = Datatype.STRING)
  public String pageStack;

  /**
   * 拓展字段一
   */
  @ProtoField(tag = TAG_EXT1, type = Datatype.STRING)
  public String ext1;

  /**
   * Tag 22, the highest tag. A new field after it needs both constants, a copy line, a
   * fillTagValue case, and terms in equals and hashCode.
   */
  @ProtoField(tag = TAG_EXT2, type = Datatype.STRING)
  public String ext2;

  /**
   * All 22 fields start null.
   */
  public LinkExceptionPB() {
  }

  /**
   * Passes the source to the Message constructor, then copies the 22 references. For a null source
   * it returns after the super call and leaves every field null.
   */
  public LinkExceptionPB(LinkExceptionPB linkExceptionPB) {
    super(linkExceptionPB);
    if (linkExceptionPB == null) {
      return;
    }
    this.bizType = linkExceptionPB.bizType;
    this.logLevel = linkExceptionPB.logLevel;
    this.entityId = linkExceptionPB.entityId;
    this.spmId = linkExceptionPB.spmId;
    this.xpath = linkExceptionPB.xpath;
    this.ucId = linkExceptionPB.ucId;
    this.sampleRate = linkExceptionPB.sampleRate;
    this.expName = linkExceptionPB.expName;
    this.expType = linkExceptionPB.expType;
    this.expCode = linkExceptionPB.expCode;
    this.expReason = linkExceptionPB.expReason;
    this.expBiz = linkExceptionPB.expBiz;
    this.expSubBiz = linkExceptionPB.expSubBiz;
    this.expApp = linkExceptionPB.expApp;
    this.expPage = linkExceptionPB.expPage;
    this.expDiagnose = linkExceptionPB.expDiagnose;
    this.changeInfo = linkExceptionPB.changeInfo;
    this.customInfo = linkExceptionPB.customInfo;
    this.callStack = linkExceptionPB.callStack;
    this.pageStack = linkExceptionPB.pageStack;
    this.ext1 = linkExceptionPB.ext1;
    this.ext2 = linkExceptionPB.ext2;
  }

  /**
   * Routes one value by tag, casting it to the field's type, and returns this. For example,
   * fillTagValue(TAG_EXPCODE, "E1").fillTagValue(TAG_LOGLEVEL, null) sets expCode to "E1" and
   * clears logLevel. A tag outside 1 to 22 is ignored, and a value of the wrong class throws
   * ClassCastException before anything is stored.
   */
  public final LinkExceptionPB fillTagValue(int tag, Object obj) {
    switch (tag) {
      case TAG_BIZTYPE: bizType = (String)obj; break;
      // The only enum field; it takes a LinkLogLevelPB or null.
      case TAG_LOGLEVEL: logLevel = (LinkLogLevelPB)obj; break;
      case TAG_ENTITYID: entityId = (String)obj; break;
      case TAG_SPMID: spmId = (String)obj; break;
      case TAG_XPATH: xpath = (String)obj; break;
      case TAG_UCID: ucId = (String)obj; break;
      // sampleRate is the only Integer field; any other boxed number here fails the cast.
      case TAG_SAMPLERATE: sampleRate = (Integer)obj; break;
      case TAG_EXPNAME: expName = (String)obj; break;
      case TAG_EXPTYPE: expType = (String)obj; break;
      case TAG_EXPCODE: expCode = (String)obj; break;
      case TAG_EXPREASON: expReason = (String)obj; break;
      case TAG_EXPBIZ: expBiz = (String)obj; break;
      case TAG_EXPSUBBIZ: expSubBiz = (String)obj; break;
      case TAG_EXPAPP: expApp = (String)obj; break;
      case TAG_EXPPAGE: expPage = (String)obj; break;
      case TAG_EXPDIAGNOSE: expDiagnose = (String)obj; break;
      case TAG_CHANGEINFO: changeInfo = (String)obj; break;
      case TAG_CUSTOMINFO: customInfo = (String)obj; break;
      case TAG_CALLSTACK: callStack = (String)obj; break;
      case TAG_PAGESTACK: pageStack = (String)obj; break;
      case TAG_EXT1: ext1 = (String)obj; break;
      case TAG_EXT2: ext2 = (String)obj; break;
      default: break;
    }
    return this;
  }

  /**
   * Equal only to another LinkExceptionPB whose 22 fields all match pairwise through the inherited
   * two-argument equals. Null and objects of any other class give false.
   */
  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof LinkExceptionPB)) {
      return false;
    }
    LinkExceptionPB o = (LinkExceptionPB)other;
    return equals(bizType, o.bizType)
        && equals(logLevel, o.logLevel)
        && equals(entityId, o.entityId)
        && equals(spmId, o.spmId)
        && equals(xpath, o.xpath)
        && equals(ucId, o.ucId)
        && equals(sampleRate, o.sampleRate)
        && equals(expName, o.expName)
        && equals(expType, o.expType)
        && equals(expCode, o.expCode)
        && equals(expReason, o.expReason)
        && equals(expBiz, o.expBiz)
        && equals(expSubBiz, o.expSubBiz)
        && equals(expApp, o.expApp)
        && equals(expPage, o.expPage)
        && equals(expDiagnose, o.expDiagnose)
        && equals(changeInfo, o.changeInfo)
        && equals(customInfo, o.customInfo)
        && equals(callStack, o.callStack)
        && equals(pageStack, o.pageStack)
        && equals(ext1, o.ext1)
        && equals(ext2, o.ext2);
  }

  /**
   * Uses the same 37-multiplier fold over the 22 fields in declaration order, with 0 for a null
   * field, and caches the result in the inherited hashCode field. Example: with only bizType set,
   * the result is bizType.hashCode() multiplied by 37 once for each of the 21 later fields,
   * wrapping on overflow.
   */
  @Override
  public final int hashCode() {
    int result = hashCode;
    // 0 doubles as the not-yet-computed marker, so an all-null record is rehashed on every call.
    if (result == 0) {
      result = bizType != null ? bizType.hashCode() : 0;
      result = result * 37 + (logLevel != null ? logLevel.hashCode() : 0);
      result = result * 37 + (entityId != null ? entityId.hashCode() : 0);
      result = result * 37 + (spmId != null ? spmId.hashCode() : 0);
      result = result * 37 + (xpath != null ? xpath.hashCode() : 0);
      result = result * 37 + (ucId != null ? ucId.hashCode() : 0);
      result = result * 37 + (sampleRate != null ? sampleRate.hashCode() : 0);
      result = result * 37 + (expName != null ? expName.hashCode() : 0);
      result = result * 37 + (expType != null ? expType.hashCode() : 0);
      result = result * 37 + (expCode != null ? expCode.hashCode() : 0);
      result = result * 37 + (expReason != null ? expReason.hashCode() : 0);
      result = result * 37 + (expBiz != null ? expBiz.hashCode() : 0);
      result = result * 37 + (expSubBiz != null ? expSubBiz.hashCode() : 0);
      result = result * 37 + (expApp != null ? expApp.hashCode() : 0);
      result = result * 37 + (expPage != null ? expPage.hashCode() : 0);
      result = result * 37 + (expDiagnose != null ? expDiagnose.hashCode() : 0);
      result = result * 37 + (changeInfo != null ? changeInfo.hashCode() : 0);
      result = result * 37 + (customInfo != null ? customInfo.hashCode() : 0);
      result = result * 37 + (callStack != null ? callStack.hashCode() : 0);
      result = result * 37 + (pageStack != null ? pageStack.hashCode() : 0);
      result = result * 37 + (ext1 != null ? ext1.hashCode() : 0);
      result = result * 37 + (ext2 != null ? ext2.hashCode() : 0);
      // Later calls reuse this value. Set every field before the first hashCode call, or before
      // storing the record in a hash-based collection, because later writes will not change the
      // cached value.
      hashCode = result;
    }
    return result;
  }
}
