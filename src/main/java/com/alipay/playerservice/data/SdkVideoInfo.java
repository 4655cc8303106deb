/*
 * Collects what the player needs for one playback item: video and show metadata, pay and DRM
 * details, the available bit streams, and the stream and quality currently chosen. A constructor
 * sets the play type from how playback was requested (1 server-resolved, 2 direct URL, 3 segment
 * list, 4 live URL) and seeds the requested quality, start time and language. For server-resolved
 * items applyUpsVideoInfo then takes a VideoInfo response, copies its parts into fields, builds a
 * deduplicated bit-stream list while recording DRM keys per quality and language, and picks the
 * stream closest to the requested quality. Getters expose that stream, its DRM key through
 * getPlayKey, and derived codes such as the VR type and codec code.
 */
package com.alipay.playerservice.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.player.util.Logger;
import com.alipay.playerservice.PlayVideoInfo;
import com.alipay.playerservice.util.DrmManager;
import com.alipay.playerservice.util.ListUtils;
import com.alipay.playerservice.util.PlayerUtil;
import com.alipay.playerservice.util.TLogUtil;
import com.alipay.uplayer.MediaPlayerProxy;
import com.youku.upsplayer.module.AfterVideoInfo;
import com.youku.upsplayer.module.Controller;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Fee;
import com.youku.upsplayer.module.Pay;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Show;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.Trial;
import com.youku.upsplayer.module.User;
import com.youku.upsplayer.module.Video;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.module.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkVideoInfo {
  /**
   * Starting bound for the nearest-quality search in selectBitStream; distances run from 1 to 32,
   * so their largest difference is 31 and the default 100 admits every stream at first. It is
   * public and static, so changing it affects every instance.
   */
  public static int                   maxQualityGap = 100;
  /**
   * Distances are powers of two in the order 5, 2, 1, 0, 4, 99, and the gap between two qualities
   * is the absolute difference of their distances; for a target of 0 (distance 8), quality 1 (4)
   * has gap 4 and quality 4 (16) has gap 8, so 1 is closer.
   */
  private static QualityWeight        qualityWeight5        = new QualityWeight(5, 1);
  private static QualityWeight        qualityWeight2        = new QualityWeight(2, 2);
  private static QualityWeight        qualityWeight1        = new QualityWeight(1, 4);
  private static QualityWeight        qualityWeight0        = new QualityWeight(0, 8);
  private static QualityWeight        qualityWeight4        = new QualityWeight(4, 16);
  private static QualityWeight        qualityWeight99       = new QualityWeight(99, 32);
  // ====================================  Video Info ====================================  
  private String                      title;                                // 视频标题
  private String                      showTitle;                            // 专辑标题
  private String                      showSubtitle;                         // 专辑副标题
  private String                      showCode;                             // 专辑ID
  private String                      showCategory;                         // 专辑类型
  private String                      showTag;                              // 专辑Tag
  private String                      videoId;                              // 视频数字ID
  private List<String>                subCategoryList;                      // 子类型列表
  private String                      subCategory;                          // subCategory中的第一个元素的Name
  private boolean                     showFlag;
  protected int                       showNumber;
  private int                         totalShowNumber;
  private boolean                     hasSecondDvd;                         // 是否有二路DVD信息
  private int                         dvdSecondIndex;                       // 二路DVD信息index
  private PayInfo                     payInfo;                              // 付费相关信息
  private String                      channelId;                            // 视频分类
  private boolean                     hasDvd;                               // 是否有DVD信息
  private int                         dvdIndex;                             // DVD信息index
  private String                      networkType;                          // 网络类型
  private String                      requestId;                            // 请求ID
  private boolean                     restricted;
  private boolean                     paidFlag;
  private boolean                     chinaDrmFlag;                         // 标记商业drm加密资源
  private boolean                     copyrightDrmFlag;                     // 标记自研drm加密资源
  private int                         duration;                             // 视频时长(毫秒)
  private String                      drmKey;                               // drm key
  private boolean                     drmFlag;                              // 是否是drm视频
  private String                      extraInfo;
  private String                      titleName;                            // 视频名称
  private String                      cacheKey;                             // 缓存key
  private boolean                     lockedFlag;                           // 是否锁定
  protected boolean                   skippable;                            // 该视频是否可跳过
  protected String                    sourceUrl;
  private String                      sourceId;
  protected String                    fallbackUrl;                          // 备用播放地址
  protected String                    playUrl;                              // 播放地址
  @Deprecated
  private boolean                     controllerFlag;                       //player控制标示
  @Deprecated
  private int                         controllerType;
  private boolean                     panoramic;                            // 是否全景视频
  private String                      primaryLanguage;
  private String                      secondaryLanguage;
  
  // ====================================  Bit Stream ====================================
  private String                      vid;                                  // vid
  /**
   * Kept at the requested value while startTime may later change through setStartTime.
   */
  private int                         initialStartTime      = 0;            // 初始起播时间
  protected List<StreamSegItem>       segmentItems;                         // 段seg列表
  protected long                      segmentTotalDuration;                 // 分段总时长
  private boolean                     isLive                = false;        // 是否为直播
  private int                         startTime             = 0;            // 视频播放起始时间
  private boolean                     rtmp                  = false;        // 是否为rtmp流
  private boolean                     needsRefresh          = false;
  /**
   * Equals unsetValue until a quality is requested or a stream is chosen, which is what
   * isBitStreamUnset tests.
   */
  private int                         currentQuality        = -1;           // 当前清晰度类型
  /**
   * A value of -1 or 3 makes selectBitStream work out the quality from the response, codec support
   * and bandwidth.
   */
  private int                         initialQualityType    = -1;           // 初始的清晰度类型
  /**
   * An empty value fails hasLanguage, so stream language then comes from the entry matching vid.
   */
  private String                      selectedLanguage      = "";           // 配置的语言
  /**
   * Filled only by constructBitStreamList, which appends; nothing in this class empties it, so a
   * second applyUpsVideoInfo call adds to the entries already present.
   */
  private List<BitStream>             bitStreamList         = new ArrayList<BitStream>();  // 码流实体列表
  private int                         playCount             = 0;
  private BitStream                   currentBitStream;                     // 当前选择的码流数据
  private boolean                     prefetched            = false;
  private boolean                     preloaded             = false;
  private boolean                     cached                = false;
  private String                      preferredCodec        = "";
  public boolean                      downloaded            = false;        // 是否是下载视频
  private int                         sourceVersion         = 1;
  /**
   * Keys are the quality code as text followed by the stream language code when it has one, so
   * quality 4 with language "chs" gives "4chs" and quality 4 without a language gives "4".
   */
  private Map<String, String>         drmKeyMap             = new HashMap<String, String>();     // 码流对应的drmKey, string [quality][language] -> drmKey
  private Map<String, Integer>        drmTypeMap            = new HashMap<String, Integer>();    // 码流对应的drmType, string [quality][language] -> drmType

  // ====================================  Play Info ====================================    
  private String                      localPlayUrl          = null;         // 本地url
  /**
   * 1 until markPlayStarted sets it to 2.
   */
  private int                         playState             = 1;            // 当前视频播放状态
  private Bundle                      extras                = new Bundle(); // 额外的一些信息
  /**
   * 1 for a server-resolved video, 2 for a direct URL, 3 for a segment list, 4 for a live URL, as
   * set by the constructors.
   */
  private int                         playType;                             // 播放类型
  
  private List<String>                dolbyFormats          = new ArrayList<String>() {         // 杜比资源
                                                                                              {
                                                                                                add("mp4hd3v2sdr_dolby");
                                                                                                add("mp5hd3v2vision_atmos");
                                                                                                add("mp5hd3v2vision_dolby");
                                                                                                add("mp5hd3v2hdr_dolby");
                                                                                                add("mp5hd3v2hdr_atmos");
                                                                                                add("mp4hd3v2sdr_atmos");
                                                                                              }
                                                                                              };
  /**
   * Compared with currentQuality by isBitStreamUnset.
   */
  public int                          unsetValue            = -1;           // 初始值
  public int                          videoWidth            = 0;
  public int                          videoHeight           = 0;
  private String                      dolbyStreamType;                      // 杜比资源类型
  protected VideoInfo                 videoInfo;
  public b  videoExtra            = new b();    
	
  /**
   * Pairs a quality code (level) with its place on a scale (distance) so selectBitStream can rank
   * how far one quality is from another.
   */
  public static class QualityWeight {
    public int level;
    public int distance;

    public QualityWeight(int level, int distance) {
        this.level = level;
        this.distance = distance;
    }

    /**
     * Returns one of the shared static instances, so changes to its public fields affect every
     * caller; any code without its own entry, such as 3 or 9, gets the weight of quality 2.
     */
    public static QualityWeight forQuality(int quality) {
        switch (quality) {
            case 0:
                return qualityWeight0;
            case 1:
                return qualityWeight1;
            case 2:
                return qualityWeight2;
            case 4:
                return qualityWeight4;
            case 5:
                return qualityWeight5;
            case 99:
                return qualityWeight99;
            default:
                return qualityWeight2;
        }
    }
  }

  /**
   * Server-resolved playback: streams arrive later through applyUpsVideoInfo.
   */
  public SdkVideoInfo() {
    this.playType = 1;
  }
  
  /**
   * The isLive field keeps its default here; only playType records whether the URL is live.
   */
  public SdkVideoInfo(String playUrl, boolean isLiveFlag) {
    this.playUrl = playUrl;
    if (isLiveFlag) {
        this.playType = 4;
    } else {
        this.playType = 2;
    }
  }

  /**
   * Both start times take the same value so the initial one survives later setStartTime calls.
   */
  public SdkVideoInfo(List<StreamSegItem> segmentItems, long duration, int startTime) {
    this.segmentItems = segmentItems;
    this.segmentTotalDuration = duration;
    this.playType = 3;
    this.initialStartTime = startTime;
    this.startTime = startTime;
  }
  
  public final String getPlayUrl() {return playUrl;}
  
  public final void setPlayUrl( String url) { playUrl = url;}
  
  public final void setFallbackUrl( String Url) { fallbackUrl = Url;}
  
  public final String getFallbackUrl() { return fallbackUrl;}

  private PlayVideoInfo playVideoInfo;
  /**
   * Seeds requested values first, then chooses the play type: a direct URL wins over a segment
   * list, and a request with neither falls back to server resolution (type 1).
   */
  public SdkVideoInfo(PlayVideoInfo videoInfo) {
    // 传入的参数为用户指定的起播时间和清晰度
    playVideoInfo = videoInfo;
    
    vid = videoInfo.vid;
    
    // Both fields start from the requested quality; applyUpsVideoInfo later replaces
    // currentQuality with the chosen stream's quality.
    initialQualityType = videoInfo.getQuality();
    currentQuality = videoInfo.getQuality();
    initialStartTime = videoInfo.getStartTime();
    startTime = videoInfo.getStartTime();

    sourceVersion = videoInfo.sourceVersion;
    setTitle(videoInfo.getTitle());
    setRequestId(videoInfo.getRequestId());
    setShowTitle(videoInfo.getShowTitle());
    setVid(videoInfo.getVid());
    setSourceId(videoInfo.getSourceId());
    setLocalPlayUrl(videoInfo.getLocalPlayUrl());
    setSelectedLanguage(videoInfo.getLanguageCode());

    // For a direct-play request with a URL and live set, playType becomes 4 and the URL is played
    // as is; the segment branch is reached only when the URL is null.
    if (videoInfo.isDirectPlay() && videoInfo.getPlayUrl() != null) {
      if (videoInfo.live) {
        playType = 4;
      } else {
        playType = 2;
      }
      playUrl = videoInfo.getPlayUrl();
    } else if (videoInfo.isDirectPlay() && videoInfo.getSegmentItems() != null) {
      playType = 3;
      segmentItems = videoInfo.getSegmentItems();
      segmentTotalDuration = videoInfo.getSegmentTotalDuration();
      // Segment playback overrides the start time taken from getStartTime above.
      initialStartTime = videoInfo.getSegmentStartTime();
      startTime = videoInfo.getSegmentStartTime();
    } else {
      playType = 1;
    }
  }

  public final SdkVideoInfo setPlayVideoInfo(PlayVideoInfo videoInfo) {
    this.playVideoInfo = videoInfo;
    return this;
  }

  /**
   * Returns this so calls can be chained.
   */
  private SdkVideoInfo setRequestId(String requestId) {
    this.requestId = requestId;
    return this;
  }

  public final boolean isRestricted() {
    return restricted;
  }

  public final void setRestricted(boolean isRestricted) {
    this.restricted = isRestricted;
  }

  private boolean isCopyrightDrm() {
    return copyrightDrmFlag;
  }

  private void markCopyrightDrm() {
    copyrightDrmFlag = true;
  }

  private boolean isChinaDrm() {
    return chinaDrmFlag;
  }

  private void markChinaDrm() {
    chinaDrmFlag = true;
  }

  public final int getDvdIndex() {
    return dvdIndex;
  }

  public final String getSourceId() {
    return sourceId;
  }

  private void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  /**
   * Order matters here: applyVideoInfo sets vid and rtmp and applyLanguages sets the primary
   * language before constructBitStreamList reads them, and the list must exist before
   * selectBitStream runs. Synchronized so two responses applied to the same instance do not
   * interleave their appends to bitStreamList. When no stream is found, currentQuality keeps its
   * earlier value.
   */
  public final synchronized void applyUpsVideoInfo(Context context, VideoInfo videoInfo) {
    Logger.d("SdkVideoInfo-UpsService", "setUpsVideoInfo, videoInfo=" + videoInfo);
    // Stored first because hasLanguage, findMatchingVidCode and resolveQualityType read this field
    // rather than the argument.
    this.videoInfo = videoInfo;
    applyVideoInfo(videoInfo.i());
    applyController(videoInfo.b());
    // Must precede constructBitStreamList, which drops H.265 streams once a primary language is
    // set.
    applyLanguages(videoInfo);
    constructBitStreamList();
    applyDvdInfo(videoInfo.f());
    applyPayInfo(videoInfo.j(), videoInfo.e(), videoInfo.d(), videoInfo.h(), videoInfo.g());
    applyShowInfo(videoInfo.d());
    // Null here turns off language filtering in selectBitStream.
    String code = findMatchingVidCode(videoInfo);
    currentBitStream = selectBitStream(context, initialQualityType, code);
    if (currentBitStream != null) {
        currentQuality = currentBitStream.getQualityType();
    }
    Logger.d("SdkVideoInfo-UpsService", "setUpsVideoInfo finished, mCurrentBitStream=" + currentBitStream);
  }

  /**
   * With one entry its b value becomes primary; with two, the first is primary and the second
   * secondary, swapped when the second entry's a value is "chs". Entries after the second are
   * ignored, and a null or empty array leaves both languages unchanged.
   */
  private void applyLanguages(VideoInfo videoInfo) {
    if (videoInfo.m() != null && videoInfo.m().length > 0) {
      if (videoInfo.m().length == 1) {
        setPrimaryLanguage(videoInfo.m()[0].b);
      }
      if (videoInfo.m().length > 1) {
        setPrimaryLanguage(videoInfo.m()[0].b);
        if ("chs".equals(videoInfo.m()[1].a)) {
          setPrimaryLanguage(videoInfo.m()[1].b);
          setSecondaryLanguage(videoInfo.m()[0].b);
        } else {
          setSecondaryLanguage(videoInfo.m()[1].b);
        }
      }
    }
  }

  public final VideoInfo getVideoInfo() {
    return videoInfo;
  }

  /**
   * Reads the videoInfo field without a null check, so it may be called only after
   * applyUpsVideoInfo has stored a response; empty input returns false.
   */
  private boolean hasLanguage(String language) {
    if (TextUtils.isEmpty(language) || videoInfo.f() == null || videoInfo.f().c == null)
      return false;
    for (int i = 0; i < videoInfo.f().c.length; ++i) {
      if (language.equals(videoInfo.f().c[i].b)) {
        return true;
      }
    }
    return false;
  }

  /**
   * An explicitly selected language that the response lists wins; otherwise the entry whose a
   * value equals vid supplies the code; otherwise null is returned.
   */
  private String findMatchingVidCode(VideoInfo videoInfo) {
    // 如果有直接指定的language code
    if (hasLanguage(selectedLanguage)) {
      return selectedLanguage;
    }
    // 根据vid选择对应的language
    if (videoInfo.f() == null || videoInfo.f().c == null) {
      return null;
    }

    for (int i = 0; i < videoInfo.f().c.length; ++i) {
      // Entries are expected to have a non-null a value, since equals is called on it.
      if (videoInfo.f().c[i].a.equals(vid)) {
        return videoInfo.f().c[i].b;
      }
    }

    return null;
  }

  /**
   * True while no quality has been requested or chosen.
   */
  public final boolean isBitStreamUnset() {
    return currentQuality == unsetValue;
  }

  /**
   * A null show leaves all show fields as they were; the sub-category array is copied into a new
   * list only when non-empty, and showNumber and totalShowNumber both take the same value.
   */
  private void applyShowInfo(Show show) {
    if (show == null)
      return;

    if (show.k != null && show.k.length > 0) {
      subCategoryList = new ArrayList<String>(Arrays.asList(show.k));
    }
    showCode = show.b;
    showCategory = show.f;
    showTag = show.g;
    showNumber = show.e;
    totalShowNumber = show.e;
    showFlag = show.j;
    showSubtitle = show.d;
    showTitle = show.a;
  }

  public final boolean isShowCompleted() {
    return showFlag;
  }

  public final void setShowTitle(String showTitle) {
    this.showTitle = showTitle;
  }

  public final int getCurrentQuality() {
    return this.currentQuality;
  }

  public final void setCurrentQuality(int currentQuality) {
      this.currentQuality = currentQuality;
  }

  /**
   * Always replaces payInfo with a new object, even when every argument is null, and fills each
   * part independently from whichever inputs are present.
   */
  private void applyPayInfo(Pay pay, Fee fee, Show show, User user, Trial trial) {
    payInfo = new PayInfo();
    if (pay != null) {
      payInfo.payType = pay.a;
      payInfo.payState = String.valueOf(pay.b);
      payInfo.payCode = String.valueOf(pay.c);
    }
    if (fee != null && fee.a != null) {
        payInfo.feeTypes = new ArrayList<String>(Arrays.asList(fee.a)); 
    }
    if (show != null) {
      payInfo.showName = show.a;
      payInfo.showId = show.b;
      payInfo.showPayState = show.c;
    }
    if (user != null) {
      payInfo.userState = String.valueOf(user.b);
    }
    // A trial is recorded only when its e value is 2; malformed start or end times become 0
    // through parseIntSafe.
    if (trial != null && trial.e == 2) {
      payInfo.trial = new PayInfo.Trial();
      payInfo.trial.type = trial.a;
      payInfo.trial.startTime = parseIntSafe(trial.b);
      payInfo.trial.endTime = parseIntSafe(trial.c);
      payInfo.trial.description = trial.d;
    }
  }

  /**
   * Null or empty input gives 0, as does text that is not a number or is out of int range, such as
   * "2147483648"; "30" gives 30.
   */
  private static int parseIntSafe(String src) {
      if (TextUtils.isEmpty(src))
          return 0;
      try {
          return Integer.parseInt(src);
      } catch (Exception ex) {
          ex.printStackTrace();
      }
      return 0;
  }

  public final void setTitleName(String titleName) {
    this.titleName = titleName;
  }

  /**
   * The flag is set only when the b value is exactly "1" and is never reset here, so a later
   * response cannot clear it; the type is copied whenever a controller is present.
   */
  @Deprecated
  private void applyController(Controller controller) {
    if (controller != null) {
      if ("1".equals(controller.b)) {
        controllerFlag = true;
      }
      controllerType = controller.a;
    }

  }

  public final int getStartTime() {
    return startTime;
  }

  public final void setStartTime(int st) {
    startTime = st;
  }

  public final int getDuration() {
    return duration;
  }

  public final void setDuration(int d) {
    duration = d;
  }

  /**
   * Overwrites the vid seeded by the constructor with the response's value, which
   * findMatchingVidCode then matches against.
   */
  private void applyVideoInfo(Video video) {
    if (video != null) {
      title = video.c;
      videoId = String.valueOf(video.a);
      vid = video.b;
      channelId = video.i;
      if (video.k != null && video.k.length > 0) {
          if (video.k[0] != null) {
              subCategory = video.k[0].a;
          }
      }
      // Converts seconds to the field's milliseconds, so 90 becomes 90000.
      duration = (int) (video.f * 1000);
      
      // Once set, rtmp stays true; it later keeps H.265 streams out of the list.
      if (!TextUtils.isEmpty(video.p) && "rtmp".equals(video.p)) {
          rtmp = true;
      }
      // Panoramic is set if any entry equals "panorama" and is what getVrType checks first.
      if (video.g != null) {
        for (String str : video.g) {
          if ("panorama".equals(str)) {
            this.panoramic = true;
            break;
          }
        }
      }
      Logger.d("SdkVideoInfo-UpsService", "constructBasicInfo, mTitle=" + title + ", mVid=" + vid + ", mChannelId=" + channelId + ", mDuration=" + duration + ", mIsPanorama=" + panoramic);
    }
  }

  /**
   * A non-empty value that is not a number throws NumberFormatException out of applyUpsVideoInfo,
   * since Integer.valueOf is used here instead of parseIntSafe.
   */
  private void applyDvdInfo(Dvd dvd) {
    if (dvd != null) {
      if (!TextUtils.isEmpty(dvd.a)) {
        hasDvd = true;
        dvdIndex = Integer.valueOf(dvd.a);
      }
      if (!TextUtils.isEmpty(dvd.b)) {
        hasSecondDvd = true;
        dvdSecondIndex = Integer.valueOf(dvd.b);
      }
    }
  }

  public final boolean isDvd() {
    return hasDvd;
  }

  public final boolean isLive() {
    return isLive;
  }

  private void setLive(boolean isLive) {
    this.isLive = isLive;
  }

  public final int getPlayType() {
    return playType;
  }

  public final void setPlayType(int playType) {
    this.playType = playType;
  }

  public final String getVid() {
    return vid;
  }

  public final void setVid(String vid) {
    this.vid = vid;
  }

  public final boolean isRtmp() {
    return rtmp;
  }

  /**
   * Skips null and empty entries without using up a backup number and joins the rest with ";", so
   * ["u1", "", "u2"] gives "u1&backup=1;u2&backup=2"; a null or empty array gives "".
   */
  public static String joinBackupUrls(String[] urls) {
    StringBuffer httpBackupUrls = new StringBuffer();
    if (urls != null && urls.length > 0) {
      int backupId = 1;
      for (int i = 0; i < urls.length; i++) {
        String videoFullUrl = urls[i];
        if (!TextUtils.isEmpty(videoFullUrl)) {
          if (httpBackupUrls.length() > 0) {
            httpBackupUrls.append(";");
          }
          httpBackupUrls.append(videoFullUrl);
          httpBackupUrls.append("&backup=" + (backupId++));
        }
      }
    }
    return httpBackupUrls.toString();
  }

  /**
   * Maps the response's Video a code to a quality (2 to 1, 3 to 0, 4 to 4 or to 0 without HD3
   * support, 5 to 5, anything else or no response to 2), moves 0 to 1 without HD2 support, then
   * steps down for bandwidth.
   */
  private int resolveQualityType(Context context) {
    int qualityType = 2;
    if (videoInfo != null && videoInfo.i() != null) {
      switch (videoInfo.i().a) {
          case 2:
              qualityType = 1;
              break;
          case 3:
              qualityType = 0;
              break;
          case 4:
              if(MediaPlayerProxy.isHD3Supported())
                qualityType = 4;
              else 
                qualityType = 0;
              break;
          case 5:
              qualityType = 5;
              break;
          default:
              qualityType = 2;
      }
    }
    if(qualityType == 0 && !MediaPlayerProxy.isHD2Supported()) {
      qualityType = 1;
    }

    // 带宽不足时逐级降低清晰度
    int bandwith = PlayerUtil.getBandwidth(context);
    // The steps cascade: with code 3 and bandwidth 500, quality 0 needs 648 and drops to 1, which
    // needs 486 and stays; with bandwidth 400 it drops again to 2. Qualities 4 and 5 are never
    // lowered here.
    if (qualityType == 0 && qualityToBitrate(0) > bandwith) {
        qualityType = 1;
    }
    if (qualityType == 1 && qualityToBitrate(1) > bandwith) {
        qualityType = 2;
    }

    return qualityType;
  }

  /**
   * Only qualities 0 and 1 are checked against bandwidth in this class; everything without its own
   * case costs 432.
   */
  private static int qualityToBitrate(int qualityType) {
    int kbps = 0;
    switch (qualityType) {
        case 0:
            kbps = 648;
            break;
        case 1:
            kbps = 486;
            break;
        case 4:
            kbps = 972;
            break;
        default:
            kbps = 432;
            break;
    }
    return kbps;
  }

  /**
   * Returns null only for an empty list; otherwise the result starts as the first entry, so it is
   * returned when no later entry qualifies even if its language or quality does not match.
   */
  private BitStream selectBitStream(Context context, int qualityTypeParam, String code) {
    if (bitStreamList == null || bitStreamList.size() == 0) {
        Logger.e("SdkVideoInfo-UpsService", "getBitStreamByQuality null, qualityType:" + qualityTypeParam +" langCode:" + code);
        TLogUtil.log("BitStreamList is null："+vid);
        return null;
    }
    // Narrows as closer streams are found; 0 means an exact match has been seen.
    int gap = maxQualityGap;
    int qualityType;
    if (qualityTypeParam == -1
            || qualityTypeParam == 3) {
        qualityType = resolveQualityType(context); // 默认逻辑
    } else {
        qualityType = qualityTypeParam; // 上次选择逻辑
    }
    BitStream stream = bitStreamList.get(0);
    for (BitStream i : bitStreamList) {
        // Checked before the language filter, so a requested type 9 stream is taken even in
        // another language, and the loop stops at the first one.
        if (qualityType == 9 && i.getQualityType() == qualityType) {
            stream = i; // 精确匹配类型9时直接选中
            break;
        }
        // A null code means no language was resolved, so every language is considered.
        if (code != null && !code.equals(i.getLanguageCode())) {
            continue; // 语言不匹配，直接跳过
        } else if (i.getQualityType() == 9){
            continue; // 类型9只在精确请求时选用
        }
        // Among streams of the same quality the one with the higher codec type replaces the
        // current pick.
        if (i.getQualityType() == qualityType) {
            if (stream == null || stream.getQualityType() != i.getQualityType() || i.getCodecType() > stream.getCodecType()) {
                stream = i;
            }
            gap = 0;
        } else {
            // Nearest match: with target 0 and streams of quality 2, 1, 4, the gaps are 6, then 4,
            // then 8, so quality 1 is chosen.
            QualityWeight source = QualityWeight.forQuality(i.getQualityType());
            QualityWeight target = QualityWeight.forQuality(qualityType);
            int currentQualityGap = Math.abs(source.distance - target.distance);
            // Uses <= so a later stream with an equal gap replaces the pick; equal gaps arise only
            // for qualities sharing a weight, such as 2 and an unmapped code.
            if (currentQualityGap <= gap) {
                if (stream == null || stream.getQualityType() != i.getQualityType() || i.getCodecType() > stream.getCodecType()) {
                    stream = i;
                }
                gap = currentQualityGap;
            }
        }
    }

    if (stream == null) {
        Logger.e("SdkVideoInfo-UpsService", "can not find bitStream!");
        TLogUtil.log("can not find bitStream vid:"+vid +" qualityType:"+qualityType +" langCode:"+code);
    }
    Logger.d("SdkVideoInfo-UpsService", "retBitStream: isH265=" + (null != stream ? stream.isH265() : false));
    return stream;
  }

  public final BitStream getCurrentBitStream() {
    return currentBitStream;
  }

  /**
   * Null is ignored, and currentQuality is kept in step with the new stream.
   */
  public final void setCurrentBitStream(BitStream bitStream) {
    if (bitStream != null) {
        currentBitStream = bitStream;
        Logger.d("SdkVideoInfo-UpsService", "currentBitStream: isH265=" + currentBitStream.isH265());
        currentQuality = currentBitStream.getQualityType();
    }
  }

  public final List<BitStream> getBitStreamList() {
    return bitStreamList;
  }
  
  private int lastBitStreamIndex = -1;
  
  /**
   * Streams that are null, have no segment array, or have no known media format are skipped. H.265
   * streams are kept only when not rtmp and no primary language is set, and are otherwise dropped
   * altogether. The list gets every kept H.265 stream first, then each H.264 stream whose quality
   * has no H.265 counterpart: H.265 at 0 with H.264 at 0 and 1 gives [H.265 0, H.264 1].
   */
  private void constructBitStreamList() {
      Logger.d("SdkVideoInfo-UpsService", "constructBitStreamList");
      if(videoInfo == null || videoInfo.c() == null || videoInfo.c().length == 0) {
          Logger.e("SdkVideoInfo-UpsService", "constructBitStreamList, getStream invalid, return!!");
          return;
      }
      Logger.d("SdkVideoInfo-UpsService", "constructBitStreamList, getStream.length=" + videoInfo.c().length);
      Stream[] streams = videoInfo.c();
      List<BitStream> h264List = new ArrayList<BitStream>();
      List<BitStream> h265List = new ArrayList<BitStream>();
      int index = 0;
      for (Stream stream : streams) {
          if (stream == null || stream.n == null) {
              continue;
          }
          // Counts only streams that have segments and is used just in the log line.
          index++;
          MediaMap.MediaFormat format;
          // Audio streams are looked up by their c value, all others by their b value.
          if (stream.c != null && "audio".equals(stream.c)) {
              format = MediaMap.getMediaFormat(stream.c);
          } else {
              format = MediaMap.getMediaFormat(stream.b);
          }
          Logger.d("SdkVideoInfo-UpsService", "constructBitStreamList, " + index + "th stream, mediaFormat=" + format);
          if (format == null) {
              continue;
          }
          // 记录杜比流信息
          if (99 == format.quality) {
              // When several quality 99 streams exist, the last one's stream type is kept.
              dolbyStreamType = format.streamType;
              Logger.d("SdkVideoInfo-UpsService", "dolbyStreamType:" + dolbyStreamType);
          }
          // The bitrate argument is the larger of the stream's f and e values.
          BitStream bitStream = new BitStream(stream.d, format.label, format.quality, stream.b, stream.c, format.codec, Math.max(stream.f, stream.e), stream.g);            
          bitStream.setStreamId(stream.a);
          bitStream.setLanguageCode(stream.l);
          bitStream.setStreamExtra(stream.m);
          List<StreamSegItem> streamSegItems = new ArrayList<StreamSegItem>();
          for (Segs segsItem : stream.n) {
              if (segsItem == null)
                  continue;
              // Segments with neither f nor h are dropped; a stream whose segments are all dropped
              // still gets an empty list.
              if (segsItem.f != null || segsItem.h != null) {
                  StreamSegItem segItem = new StreamSegItem(segsItem.d, segsItem.c, segsItem.a, segsItem.b, segsItem.f, segsItem.h, segsItem.i);
                  segItem.setSegmentExtra(segsItem.g);
                  streamSegItems.add(segItem);
              }
          }
          bitStream.setSegments(streamSegItems);

          // 记录DRM信息
          applyDrmInfo(stream, format.quality);
          if (bitStream.isH265()) {
              if (!isRtmp() && getPrimaryLanguage() == null) {
                  h265List.add(bitStream);
              }
              continue;
          }
          h264List.add(bitStream);
      }

      Logger.d("SdkVideoInfo-UpsService", "constructBitStreamList, h264List=" + h264List);
      Logger.d("SdkVideoInfo-UpsService", "constructBitStreamList, h265List=" + h265List);
      if (false == ListUtils.isEmpty(h265List)) {
          bitStreamList.addAll(h265List);
      }
      if (false == ListUtils.isEmpty(h264List)) {
          for (BitStream h264 : h264List) {
              boolean h264Exist = false;

              if (false == ListUtils.isEmpty(h265List)) {
                  for (BitStream h265 : h265List) {
                      if (h264.getQualityType() == h265.getQualityType()) {
                          h264Exist = true;
                          break;
                      }
                  }
              }

              if (!h264Exist) {
                  bitStreamList.add(h264);
              }
          }
      }
      Logger.d("SdkVideoInfo-UpsService", "constructBitStreamList, mBitStreamList=" + bitStreamList);
  }

  /**
   * Does nothing without a q value; each of the two recognised stream types sets its flag and
   * stores a key under quality plus language, and a later stream with the same key overwrites an
   * earlier one.
   */
  private void applyDrmInfo(Stream stream, int qualityType) {
      if (stream.q != null) {
          if ("copyrightDRM".equals(stream.p)) {
              Logger.d("DrmManager", "是自研drm视频");
              markCopyrightDrm();

              // The key is stored only when both parts are present; it joins a freshly generated
              // value with the two parts using commas.
              if (!TextUtils.isEmpty(stream.o)
                      && !TextUtils.isEmpty(stream.q.a)) {
                  String R1 = DrmManager.generateR1();
                  Logger.d("DrmManager", "copyright drm key material received");
                  String drmKey = R1 + "," + stream.o + "," + stream.q.a;
                  int tempQuality = passQuality(qualityType);
                  Logger.d("DrmManager", "tempQuality:" + tempQuality);
                  String key = String.valueOf(tempQuality);
                  if (!TextUtils.isEmpty(stream.l)) {
                      key = key + stream.l;
                  }
                  drmKeyMap.put(key, drmKey);
              }
          } else if ("chinaDRM".equals(stream.p)) {
              Logger.d("DrmManager", "是商业drm视频");
              markChinaDrm();                        

              String cipheredKey = stream.q.c;
              int tempQuality = passQuality(qualityType);
              Logger.d("DrmManager", "tempQuality:" + tempQuality);
              String key = String.valueOf(tempQuality);
              if (!TextUtils.isEmpty(stream.l)) {
                  key = key + stream.l;
              }
              // The type map is filled only in this branch, under the same key as the stored
              // value.
              drmKeyMap.put(key, "drm_key_irdeto:" + cipheredKey);
              drmTypeMap.put(key, stream.q.b);
          }
      }
  }
  
  /**
   * Returns its argument unchanged, so keys use the stream's own quality code.
   */
  private static int passQuality(int qualityType) {
      return qualityType;
  }

    /**
     * Builds the same quality-plus-language key that applyDrmInfo stores; a null or empty language
     * adds nothing in both places, and a stream without a stored key gives null. With no stream
     * but a play URL, the local play URL is returned instead.
     */
    public final String getPlayKey() {
        if (currentBitStream != null) {
            return drmKeyMap.get(String.valueOf(currentBitStream.getQualityType()) + (currentBitStream.getLanguageCode() == null ? "" : currentBitStream.getLanguageCode()));
        } else if (playUrl != null) {
            return localPlayUrl;
        }
        return null;
    }
  
  public final void setLocalPlayUrl(String playUrl) {
    localPlayUrl = playUrl;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final void setPanoramic(boolean isPanoramic) {
    this.panoramic = isPanoramic;
  }

  public final boolean isPanoramic() {
    return this.panoramic;
  }

  public final String getDrmKey() {
    return drmKey;
  }

  public final boolean isDrm() {
    return drmFlag;
  }

  private void setDrmFlag(boolean drmFlag) {
    this.drmFlag = drmFlag;
  }

  public final int getInitialQualityType() {
      return initialQualityType;
  }

  public final String getSelectedLanguage() {
      return selectedLanguage;
  }

  private SdkVideoInfo setSelectedLanguage(String language) {
      this.selectedLanguage = language;
      return this;
  }

  public final String getExtraInfo() {
    return extraInfo;
  }
  
  public final String getCacheKey() {
    return cacheKey;
  }

  public final void setCacheKey(String cacheKey) {
    this.cacheKey = cacheKey;
  }

  public final void setLocked(boolean lockedFlag) {
    this.lockedFlag = lockedFlag;
  }

  public final int getTotalShowNumber() {
    return totalShowNumber;
  }

  private void setTotalShowNumber(int totalShowNumber) {
    this.totalShowNumber = totalShowNumber;
  }

  public final Trial getTrial() {
      return videoInfo == null ? null : videoInfo.g();
  }

  /**
   * Returns 0 unless the video is panoramic and an unrestricted response carries a scene value of
   * "1" to "5". Otherwise the result is codec times 10 plus scene, with codec type 1 counted as 2
   * and type 2 as 1, so codec type 1 and scene "3" give 23.
   */
  public final int getVrType() {
    Logger.d("SdkVideoInfo-UpsService", "getVRType: enter");
    if (isPanoramic() == false) {
        Logger.d("SdkVideoInfo-UpsService", "getVRType: return after isPanorama");
        return 0;
    }

    String vrType;
    if (!isRestricted() && videoInfo != null && videoInfo.b() != null
        && !TextUtils.isEmpty(videoInfo.b().q)) {
        vrType = videoInfo.b().q;
        Logger.d("SdkVideoInfo-UpsService", "getVRType ----> videoInfo :" + vrType);
    } else {
        vrType = "";
        Logger.d("SdkVideoInfo-UpsService", "getVRType ----> is null");
    }

    int codecType = 0;
    if (currentBitStream != null) {
        switch (currentBitStream.getCodecType()) {
            case 1: {
                codecType = 2;
                break;
            }
            case 2: {
                codecType = 1;
                break;
            }
            case 0:
            default: {
                codecType = 0;
                break;
            }
        }
    }

    // 结果为 编解码类型 * 10 + 场景类型
    if (!TextUtils.isEmpty(vrType)) {
        if (vrType.equals("1")) {
            return codecType * 10 + 1;
        } else if (vrType.equals("2")) {
            return codecType * 10 + 2;
        } else if (vrType.equals("3")) {
            return codecType * 10 + 3;
        } else if (vrType.equals("4")) {
            return codecType * 10 + 4;
        } else if (vrType.equals("5")) {
            return codecType * 10 + 5;
        }
    }

    return 0;
  }
    
  /**
   * Uses the same cross mapping as getVrType (type 1 gives 103, type 2 gives 102); no stream or
   * any other type gives 1.
   */
  public final int getCodecCode() {
      if (currentBitStream != null) {
          switch (currentBitStream.getCodecType()) {
              case 0:
                  return 101;
              case 1:
                  return 103;
              case 2:
                  return 102;
              default:
                  break;
          }
      }
      return 1;
  }

  public final String getNetworkType() {
    // Falls back to "net" while no network type has been set.
    if (networkType == null) {
        return "net";
    }
    return networkType;
  }

  /**
   * True only when the paid flag is set and no quality has been requested or chosen.
   */
  public final boolean isPaidPlayable() {
      return paidFlag && isBitStreamUnset();
  }

  public final boolean isSkippable() {
      return skippable;
  }

  /**
   * True once any stream in a response was marked with either DRM kind; the mark methods only ever
   * set their flags.
   */
  public final boolean isSpecialDrm() {
      return isCopyrightDrm() || isChinaDrm();
  }

  /**
   * Reads the stored response, so it is false before applyUpsVideoInfo.
   */
  public final boolean hasAfterVideo() {
      return getAfterVideoInfo() != null;
  }

  private AfterVideoInfo getAfterVideoInfo() {
      return videoInfo != null ? videoInfo.l() : null;
  }

  public final void clearAfterVideo() {
      if(videoInfo != null && videoInfo.l() != null)
          videoInfo.a((AfterVideoInfo) null);
  }

  public final List<StreamSegItem> getSegmentItems() {
    return segmentItems;
  }

  public final long getSegmentTotalDuration() {
    return segmentTotalDuration;
  }

  public final boolean isRefreshNeeded() {
    return needsRefresh;
  }

  public final void clearRefreshNeeded() {
    needsRefresh = false;
  }

  public final int getPlayState() {
    return playState;
  }

  /**
   * Moves playState from its initial 1 to 2.
   */
  public final void markPlayStarted() {
    playState = 2;
  }

  public final String getSourceUrl() {
      return sourceUrl;
  }

  public final String getPrimaryLanguage() {
    return primaryLanguage;
  }

  private void setPrimaryLanguage(String primaryLanguage) {
    this.primaryLanguage = primaryLanguage;
  }

  public final String getSecondaryLanguage() {
    return secondaryLanguage;
  }

  private void setSecondaryLanguage(String secondaryLanguage) {
    this.secondaryLanguage = secondaryLanguage;
  }

  public final boolean isDownloaded() {
      return downloaded;
  }

  /**
   * The field is also public, so it can be changed without this setter.
   */
  public final void setDownloaded(boolean downloaded) {
      this.downloaded = downloaded;
  }

  /**
   * Defaults to 1 unless the PlayVideoInfo constructor copied a value.
   */
  public final int getSourceVersion() {
      return sourceVersion;
  }
}
