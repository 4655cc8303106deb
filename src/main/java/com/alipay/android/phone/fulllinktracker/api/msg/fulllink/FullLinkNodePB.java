/*
 * Holds one atomic full-link log record as a Wire protobuf message with 27 public fields, each of
 * which can be null. Each field is bound by @ProtoField to a wire tag from the TAG_ constants.
 * Values get in by direct field writes, by the copy constructor, or by fillTagValue, which routes
 * a tag number and a boxed value to the matching field and returns this so calls can chain. equals
 * and hashCode both cover the same 27 fields. hashCode caches its result in the hashCode field
 * inherited from Message, so fields should be set before the first hash is taken. @Keep keeps code
 * shrinking from removing or renaming the class and its fields.
 */
package com.alipay.android.phone.fulllinktracker.api.msg.fulllink;

import android.support.annotation.Keep;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 
 * 原子日志（用户运行期间采集的数据）
 **/
@Keep
public final class FullLinkNodePB extends Message {

  /**
   * Default values, one per TAG_ constant. No field is initialised from them, so a new instance
   * holds null in every field until something sets it. Every string default is the empty string.
   */
  public static final String DEFAULT_BIZTYPE = "";
  /**
   * logLevel is the only enum field, and its default is the High constant of LinkLogLevelPB.
   */
  public static final LinkLogLevelPB DEFAULT_LOGLEVEL = LinkLogLevelPB.High;
  public static final String DEFAULT_ENTITYID = "";
  public static final String DEFAULT_SPMID = "";
  public static final String DEFAULT_XPATH = "";
  public static final String DEFAULT_UCID = "";
  /**
   * This is the only numeric default. The sampleRate note gives the rate in thousandths, so 1000
   * means 1000 out of 1000.
   */
  public static final Integer DEFAULT_SAMPLERATE = 1000;
  public static final String DEFAULT_REFERID = "";
  public static final String DEFAULT_LINKTYPE = "";
  public static final String DEFAULT_SUBTYPE = "";
  public static final String DEFAULT_PAGETYPE = "";
  public static final String DEFAULT_BIZ = "";
  public static final String DEFAULT_SUBBIZ = "";
  public static final String DEFAULT_PAGEINFO = "";
  public static final String DEFAULT_CURRPAGEID = "";
  public static final String DEFAULT_PREPAGEID = "";
  public static final String DEFAULT_PREREFERID = "";
  public static final String DEFAULT_RESERVED = "";
  public static final String DEFAULT_STUB = "";
  public static final String DEFAULT_PERFCOST = "";
  public static final String DEFAULT_EXCEPTION = "";
  public static final String DEFAULT_ENVINFO = "";
  public static final String DEFAULT_BIZINFO = "";
  public static final String DEFAULT_BIZLIST = "";
  public static final String DEFAULT_EXT1 = "";
  public static final String DEFAULT_EXT2 = "";
  public static final String DEFAULT_LOGFINISH = "";

  public static final int TAG_BIZTYPE = 1;
  public static final int TAG_LOGLEVEL = 2;
  public static final int TAG_ENTITYID = 3;
  public static final int TAG_SPMID = 4;
  public static final int TAG_XPATH = 5;
  public static final int TAG_UCID = 6;
  public static final int TAG_SAMPLERATE = 7;
  public static final int TAG_REFERID = 8;
  public static final int TAG_LINKTYPE = 9;
  public static final int TAG_SUBTYPE = 10;
  public static final int TAG_PAGETYPE = 11;
  public static final int TAG_BIZ = 12;
  public static final int TAG_SUBBIZ = 13;
  public static final int TAG_PAGEINFO = 14;
  public static final int TAG_CURRPAGEID = 15;
  public static final int TAG_PREPAGEID = 16;
  public static final int TAG_PREREFERID = 17;
  public static final int TAG_RESERVED = 18;
  public static final int TAG_STUB = 19;
  public static final int TAG_PERFCOST = 20;
  public static final int TAG_EXCEPTION = 21;
  public static final int TAG_ENVINFO = 22;
  public static final int TAG_BIZINFO = 23;
  public static final int TAG_BIZLIST = 24;
  public static final int TAG_EXT1 = 25;
  public static final int TAG_EXT2 = 26;
  public static final int TAG_LOGFINISH = 27;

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
   * 上一跳ReferId
   */
  @ProtoField(tag = TAG_REFERID, type = Datatype.STRING)
  public String referId;

  /**
   * 内链外链
   */
  @ProtoField(tag = TAG_LINKTYPE, type = Datatype.STRING)
  public String linkType;

  /**
   * 子日志类型
   */
  @ProtoField(tag = TAG_SUBTYPE, type = Datatype.STRING)
  public String subType;

  /**
   * 页面标识
   */
  @ProtoField(tag = TAG_PAGETYPE, type = Datatype.STRING)
  public String pageType;

  /**
   * 应用标识. 如：www.taobao.com\com.taobao.taobao
   */
  @ProtoField(tag = TAG_BIZ, type = Datatype.STRING)
  public String biz;

  /**
   * 模块标识，如 taobao\trades
   */
  @ProtoField(tag = TAG_SUBBIZ, type = Datatype.STRING)
  public String subBiz;

  /**
   * 页面参数
   */
  @ProtoField(tag = TAG_PAGEINFO, type = Datatype.STRING)
  public String pageInfo;

  /**
   * 当前页面ID
   */
  @ProtoField(tag = TAG_CURRPAGEID, type = Datatype.STRING)
  public String currPageId;

  /**
   * 上一页面ID
   */
  @ProtoField(tag = TAG_PREPAGEID, type = Datatype.STRING)
  public String prePageId;

  /**
   * 上一页referId
   */
  @ProtoField(tag = TAG_PREREFERID, type = Datatype.STRING)
  public String preReferId;

  /**
   * 预留字段,方便后续扩展无需改协议
   */
  @ProtoField(tag = TAG_RESERVED, type = Datatype.STRING)
  public String reserved;

  /**
   * 压缩字段，存储缺省key
   */
  @ProtoField(tag = TAG_STUB, type = Datatype.STRING)
  public String stub;

  /**
   * 埋点点位性能类归档数据
   */
  @ProtoField(tag = TAG_PERFCOST, type = Datatype.STRING)
  public String perfCost;

  /**
   * 埋点点位异常封装后的结构化数据
   */
  @ProtoField(tag = TAG_EXCEPTION, type = Datatype.STRING)
  public String exception;

  /**
   * 环境相关的数据
   */
  @ProtoField(tag = TAG_ENVINFO, type = Datatype.STRING)
  public String envInfo;

  /**
   * 埋点点位业务类归档数据
   */
  @ProtoField(tag = TAG_BIZINFO, type = Datatype.STRING)
  public String bizInfo;

  /**
   * 埋点点位业务指标，按照List封装成json字符串
   */
  @ProtoField(tag = TAG_BIZLIST, type = Datatype.STRING)
  public String bizList;

  /**
   * 拓展字段一
   */
  @ProtoField(tag = TAG_EXT1, type = Datatype.STRING)
  public String ext1;

  /**
   * Tag 26, a string with no note of its own; it is copied, filled, compared and hashed like every
   * other field.
   */
  @ProtoField(tag = TAG_EXT2, type = Datatype.STRING)
  public String ext2;

  /**
   * Tag 27, the highest tag and the last field. A field added after it needs a TAG_ and a DEFAULT_
   * constant, a copy line in the copy constructor, a case in fillTagValue, and a term in both
   * equals and hashCode.
   */
  @ProtoField(tag = TAG_LOGFINISH, type = Datatype.STRING)
  public String logFinish;

  /**
   * Leaves every field null; callers fill it by field writes or by fillTagValue.
   */
  public FullLinkNodePB() {
  }

  /**
   * Hands the source to the Message constructor first, then copies each field reference across.
   * With a null source it returns right after the super call, so every field stays null.
   */
  public FullLinkNodePB(FullLinkNodePB fullLinkNodePB) {
    super(fullLinkNodePB);
    if (fullLinkNodePB == null) {
      return;
    }
    // These are plain reference copies. The String and Integer values are immutable, so the new
    // record cannot change the source through them.
    this.bizType = fullLinkNodePB.bizType;
    this.logLevel = fullLinkNodePB.logLevel;
    this.entityId = fullLinkNodePB.entityId;
    this.spmId = fullLinkNodePB.spmId;
    this.xpath = fullLinkNodePB.xpath;
    this.ucId = fullLinkNodePB.ucId;
    this.sampleRate = fullLinkNodePB.sampleRate;
    this.referId = fullLinkNodePB.referId;
    this.linkType = fullLinkNodePB.linkType;
    this.subType = fullLinkNodePB.subType;
    this.pageType = fullLinkNodePB.pageType;
    this.biz = fullLinkNodePB.biz;
    this.subBiz = fullLinkNodePB.subBiz;
    this.pageInfo = fullLinkNodePB.pageInfo;
    this.currPageId = fullLinkNodePB.currPageId;
    this.prePageId = fullLinkNodePB.prePageId;
    this.preReferId = fullLinkNodePB.preReferId;
    this.reserved = fullLinkNodePB.reserved;
    this.stub = fullLinkNodePB.stub;
    this.perfCost = fullLinkNodePB.perfCost;
    this.exception = fullLinkNodePB.exception;
    this.envInfo = fullLinkNodePB.envInfo;
    this.bizInfo = fullLinkNodePB.bizInfo;
    this.bizList = fullLinkNodePB.bizList;
    this.ext1 = fullLinkNodePB.ext1;
    this.ext2 = fullLinkNodePB.ext2;
    this.logFinish = fullLinkNodePB.logFinish;
  }

  /**
   * Sets the one field whose tag matches and returns this so calls can chain. For example,
   * fillTagValue(TAG_SPMID, "a").fillTagValue(TAG_SAMPLERATE, 500) sets spmId to "a" and
   * sampleRate to 500 (autoboxed). obj is cast to the field's type, so a value of the wrong class
   * throws ClassCastException before anything is stored, and null clears the field. A tag with no
   * case, such as 0 or 28, changes nothing and still returns this.
   */
  public final FullLinkNodePB fillTagValue(int tag, Object obj) {
    switch (tag) {
      case TAG_BIZTYPE: bizType = (String)obj; break;
      // Needs a LinkLogLevelPB instance or null.
      case TAG_LOGLEVEL: logLevel = (LinkLogLevelPB)obj; break;
      case TAG_ENTITYID: entityId = (String)obj; break;
      case TAG_SPMID: spmId = (String)obj; break;
      case TAG_XPATH: xpath = (String)obj; break;
      case TAG_UCID: ucId = (String)obj; break;
      // Needs an Integer; a Long or a String here throws ClassCastException.
      case TAG_SAMPLERATE: sampleRate = (Integer)obj; break;
      case TAG_REFERID: referId = (String)obj; break;
      case TAG_LINKTYPE: linkType = (String)obj; break;
      case TAG_SUBTYPE: subType = (String)obj; break;
      case TAG_PAGETYPE: pageType = (String)obj; break;
      case TAG_BIZ: biz = (String)obj; break;
      case TAG_SUBBIZ: subBiz = (String)obj; break;
      case TAG_PAGEINFO: pageInfo = (String)obj; break;
      case TAG_CURRPAGEID: currPageId = (String)obj; break;
      case TAG_PREPAGEID: prePageId = (String)obj; break;
      case TAG_PREREFERID: preReferId = (String)obj; break;
      case TAG_RESERVED: reserved = (String)obj; break;
      case TAG_STUB: stub = (String)obj; break;
      case TAG_PERFCOST: perfCost = (String)obj; break;
      case TAG_EXCEPTION: exception = (String)obj; break;
      case TAG_ENVINFO: envInfo = (String)obj; break;
      case TAG_BIZINFO: bizInfo = (String)obj; break;
      case TAG_BIZLIST: bizList = (String)obj; break;
      case TAG_EXT1: ext1 = (String)obj; break;
      case TAG_EXT2: ext2 = (String)obj; break;
      case TAG_LOGFINISH: logFinish = (String)obj; break;
      default: break;
    }
    return this;
  }

  /**
   * Two records are equal when the other is also a FullLinkNodePB (the class is final) and all 27
   * fields match pairwise. Each pair is compared through the two-argument equals helper inherited
   * from Message, and the && chain stops at the first mismatch.
   */
  @Override
  public final boolean equals(Object other) {
    // Fast path for the very same instance.
    if (other == this) {
      return true;
    }
    // Also handles null, since instanceof is false for null, so equals(null) returns false.
    if (!(other instanceof FullLinkNodePB)) {
      return false;
    }
    FullLinkNodePB o = (FullLinkNodePB)other;
    return equals(bizType, o.bizType)
        && equals(logLevel, o.logLevel)
        && equals(entityId, o.entityId)
        && equals(spmId, o.spmId)
        && equals(xpath, o.xpath)
        && equals(ucId, o.ucId)
        && equals(sampleRate, o.sampleRate)
        && equals(referId, o.referId)
        && equals(linkType, o.linkType)
        && equals(subType, o.subType)
        && equals(pageType, o.pageType)
        && equals(biz, o.biz)
        && equals(subBiz, o.subBiz)
        && equals(pageInfo, o.pageInfo)
        && equals(currPageId, o.currPageId)
        && equals(prePageId, o.prePageId)
        && equals(preReferId, o.preReferId)
        && equals(reserved, o.reserved)
        && equals(stub, o.stub)
        && equals(perfCost, o.perfCost)
        && equals(exception, o.exception)
        && equals(envInfo, o.envInfo)
        && equals(bizInfo, o.bizInfo)
        && equals(bizList, o.bizList)
        && equals(ext1, o.ext1)
        && equals(ext2, o.ext2)
        && equals(logFinish, o.logFinish);
  }

  /**
   * Folds the 27 fields in declaration order into one int, multiplying by 37 before each field is
   * added and counting a null field as 0. The result is cached in the hashCode field inherited
   * from Message. A cached non-zero value is returned without recomputing, so field writes made
   * after the first call are not reflected in it.
   */
  @Override
  public final int hashCode() {
    int result = hashCode;
    // 0 stands for not computed yet. A record whose hash truly comes out 0, such as one with every
    // field null, is recomputed on each call. Example: with only ext2 set, result stays 0 until
    // the ext2 step makes it ext2.hashCode(). The logFinish step then multiplies it by 37 and adds
    // 0, giving ext2.hashCode()*37.
    if (result == 0) {
      result = bizType != null ? bizType.hashCode() : 0;
      result = result * 37 + (logLevel != null ? logLevel.hashCode() : 0);
      result = result * 37 + (entityId != null ? entityId.hashCode() : 0);
      result = result * 37 + (spmId != null ? spmId.hashCode() : 0);
      result = result * 37 + (xpath != null ? xpath.hashCode() : 0);
      result = result * 37 + (ucId != null ? ucId.hashCode() : 0);
      result = result * 37 + (sampleRate != null ? sampleRate.hashCode() : 0);
      result = result * 37 + (referId != null ? referId.hashCode() : 0);
      result = result * 37 + (linkType != null ? linkType.hashCode() : 0);
      result = result * 37 + (subType != null ? subType.hashCode() : 0);
      result = result * 37 + (pageType != null ? pageType.hashCode() : 0);
      result = result * 37 + (biz != null ? biz.hashCode() : 0);
      result = result * 37 + (subBiz != null ? subBiz.hashCode() : 0);
      result = result * 37 + (pageInfo != null ? pageInfo.hashCode() : 0);
      result = result * 37 + (currPageId != null ? currPageId.hashCode() : 0);
      result = result * 37 + (prePageId != null ? prePageId.hashCode() : 0);
      result = result * 37 + (preReferId != null ? preReferId.hashCode() : 0);
      result = result * 37 + (reserved != null ? reserved.hashCode() : 0);
      result = result * 37 + (stub != null ? stub.hashCode() : 0);
      result = result * 37 + (perfCost != null ? perfCost.hashCode() : 0);
      result = result * 37 + (exception != null ? exception.hashCode() : 0);
      result = result * 37 + (envInfo != null ? envInfo.hashCode() : 0);
      result = result * 37 + (bizInfo != null ? bizInfo.hashCode() : 0);
      result = result * 37 + (bizList != null ? bizList.hashCode() : 0);
      result = result * 37 + (ext1 != null ? ext1.hashCode() : 0);
      result = result * 37 + (ext2 != null ? ext2.hashCode() : 0);
      result = result * 37 + (logFinish != null ? logFinish.hashCode() : 0);
      // The multiplications overflow and wrap, which Java defines, so the same field values always
      // give the same hash.
      hashCode = result;
    }
    return result;
  }
}
