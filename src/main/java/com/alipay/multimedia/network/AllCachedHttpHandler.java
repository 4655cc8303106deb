/*
 * Serves GET requests by parsing the real URL and an optional file id from the query string,
 * opening a MusicFile at the requested byte offset, and returning it as a full or partial
 * response. Only one MusicFile is current: each request stops the previous one before installing
 * its own, and getErrorCode, release and stopMusicFile all act on that shared reference. Every
 * failure path sets a result code on a MusicDownloadBehavior and submits it before answering with
 * a plain-text error.
 */
package com.alipay.multimedia.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.multimedia.apxmmusic.MusicFile;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.common.logging.MusicDownloadBehavior;
import com.alipay.multimedia.excache.url.UrlBuilder;
import com.alipay.multimedia.excache.url.UrlUtils;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.util.Map;

import org.nanohttpd.protocols.http.c_2;
import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

/**
 * <pre>
 * 缓存所有音频
 * </pre>
 */

public class AllCachedHttpHandler implements IMusicHttpHandler {
  private static final String TAG = "AllCachedHttpHandler";
  /**
   * Written only while holding mLockWrapper; volatile so other threads see the latest reference.
   */
  private volatile MusicFile mCurrentFile = null;
  private final LockWrapper mLockWrapper = new LockWrapper();
  private static final MLog logger = MusicUtils.getPlayLogger(TAG);

  /**
   * Accepts the header as "range" or "Range" and keeps the text between '=' and the first '-':
   * "bytes=500-999" gives 500, and no header gives 0.
   */
  public long parseRangeStart(c_2 session) {
    long startFrom = 0;
    String range = null;
    Map<String, String> header = session.b();
    logger.i("parseRangeStart header=" + header);
    if (header.get("range") != null) {
      range = header.get("range");
    }else if (header.get("Range") != null) {
      range = header.get("Range");
    }

    if (!TextUtils.isEmpty(range)) {
      String startFromString = range.substring(range.indexOf("=") + 1);
      startFromString = startFromString.split("-")[0];
      startFrom = Long.valueOf(startFromString);
    }
    return startFrom;
  }

  /**
   * 返回当前音频文件的错误码，没有当前文件时返回0
   */
  @Override
  public int getErrorCode(String fileId) {
    // Locking keeps the read from racing a request that swaps mCurrentFile; fileId is not
    // consulted.
    mLockWrapper.lock();
    try {
      int errorCode = 0;
      if (mCurrentFile != null) {
        errorCode = mCurrentFile.getErrorCode();
      }
      return errorCode;
    } finally {
      mLockWrapper.unlock();
    }
  }

  /**
   * 释放当前资源
   */
  @Override
  public void release(String fileId) {
    // Ignores the id and stops whatever file is current, without the error callback.
    stopMusicFile(null, false);
  }

  @Override
  public Response handle(c_2 session) {
    logger.i("serve start.url=" + session.e() + ",queryParameterString=" + session.d() + ",header=" + session.b() + ",method=" + session.c());
    Response response = null;
    MusicDownloadBehavior behavior = new MusicDownloadBehavior();
    if (!Method.GET.equals(session.c())) {
      //只能处理GET请求
      behavior.result = 1;
      behavior.submit();
      logger.e("Method not GET.method=" + session.c());
      response = Response.a(Status.INTERNAL_ERROR, "text/plain", "method not supported");
    } else {
      String queryParameterString = session.d();
      logger.i("serve.queryParameterString=" + queryParameterString);
      // The build type picks the UrlBuilder that then extracts the real URL; if either step fails,
      // its own result code is submitted and a 400 is returned.
      ParseResult buildTypeResult = UrlUtils.parseBuildType(queryParameterString);
      if (!buildTypeResult.isSuccess()) {
        behavior.result = buildTypeResult.resultCode;
        behavior.submit();
        return Response.a(Status.BAD_REQUEST, "text/plain", buildTypeResult.resultMsg);
      }
      int Type = buildTypeResult.value;
      logger.d(">>>>buildType:" + Type);
      UrlBuilder urlBuilder = UrlBuilder.create(Type);
      ParseResult parseResult = urlBuilder.parseRealUrl(queryParameterString);
      if (!parseResult.isSuccess()) {
        behavior.result = parseResult.resultCode;
        behavior.submit();
        return Response.a(Status.BAD_REQUEST, "text/plain", parseResult.resultMsg);
      }
      String realUrl = parseResult.content;
      behavior.url = realUrl;
      String fileId = null;
      // A missing file id is not an error; fileId stays null.
      parseResult = urlBuilder.parseFileId(queryParameterString);
      if (parseResult.isSuccess()) {
        fileId = parseResult.content;
        behavior.fileId = fileId;
      }
      long startFrom = parseRangeStart(session);
      logger.i("header end.queryParameterString=" + queryParameterString + ",realUrl=" + realUrl + ",rangeStart=" + startFrom + " , fileId = " + fileId);
      int status = 0;
      long contentLength = -1;
      String contentType = null;
      MusicFile musicFile = null;
      try {
        // Stopping the old file and creating, installing and querying the new one share one locked
        // section.
        mLockWrapper.lock();
        try {
          stopMusicFile(null, false);
          musicFile = new MusicFile(realUrl, fileId, startFrom, behavior);
          mCurrentFile = musicFile;
          contentLength = mCurrentFile.getContentLength();
          contentType = mCurrentFile.getContentType();
          status = mCurrentFile.getStatus();
        } finally {
          mLockWrapper.unlock();
        }
        behavior.status = status;
        behavior.contentLength = contentLength;
        logger.i("serve.status=" + status + ",contentType=" + contentType + ",contentLength=" + contentLength);
        // A failing status is checked first (result 4), then a missing or zero length (result 5);
        // otherwise the file is streamed, and any throwable here gives result 10 and a 500
        // carrying its message.
        if (!HttpdUtils.isRequestSuccess(status)) {
          // 请求失败的情况
          response = handleRequestFailed(behavior, status);
        } else if (contentLength <= 0) {
          // 获取content-length失败的情况
          response = handleRequestEmptyData(behavior);
        } else { //无错误情况的情况
          response = handleRequestSuccess(startFrom, musicFile, contentLength, contentType);
        }
      } catch (Throwable e) {
        behavior.result = 10;
        behavior.submit();
        logger.e("serve exception.e=" + e);
        response = Response.a(Status.INTERNAL_ERROR, "text/plain", e.getMessage());
      }
    }

    return response;

  }

  @NonNull
  private Response handleRequestSuccess(long startFrom, MusicFile musicFile, long contentLength, String contentType) {
    Response response;
    // Offset zero answers 200 with the full length; any other offset answers 206 with a range
    // ending at the last byte, for example start 1000 of 5000 gives "bytes 1000-4999/5000".
    if (startFrom == 0) {
      response = Response.a(Status.OK, contentType, musicFile);
      response.a("Content-Length", String.valueOf(contentLength));
    } else {
      response = Response.a(Status.PARTIAL_CONTENT, contentType, musicFile);
      response.a("Content-Range", "bytes " + startFrom + "-" + (contentLength - 1) + "/" + contentLength);
    }
    response.a("Content-Type", contentType);
    response.a("Accept-Ranges", "bytes");
    return response;
  }

  @NonNull
  private Response handleRequestEmptyData(MusicDownloadBehavior behavior) {
    behavior.result = 5;
    behavior.submit();
    stopMusicFile(null, false);
    return Response.a(Status.INTERNAL_ERROR, "text/plain",
        "content length get fail");
  }

  @NonNull
  private Response handleRequestFailed(MusicDownloadBehavior behavior, int status) {
    behavior.result = 4;
    behavior.submit();
    // The failed file is stopped so it does not stay current.
    stopMusicFile(null, false);

    Status status_500 = Status.INTERNAL_ERROR;
    // 403 and 401 keep their meaning; any other failing status becomes 500, so 404 is answered as
    // 500.
    if (status == 403) {
      status_500 = Status.FORBIDDEN;
    } else if (status == 401) {
      status_500 = Status.UNAUTHORIZED;
    }
    return Response.a(status_500, "text/plain",
        "status is " + status);
  }


  /**
   * 结束当前音频文件，主线程中拿不到锁时直接返回
   */
  @Override
  public void stopMusicFile(String fileId, boolean switchNext) {
    try {
      // Off the main looper the call blocks for the lock; on it, it only tries, and returns
      // without stopping when the lock is busy.
      if (!HttpdUtils.isInMainLooper()) {
        mLockWrapper.lock();
      } else {
        if (!mLockWrapper.tryLock()) {
          logger.d("fail to obtain lock ");
          return;
        }
      }
      excuteFinish(switchNext);
    } catch (Exception e) {
      logger.d("stopMusicFile exp= " + e.getMessage());
    } finally {
      mLockWrapper.unlock();
    }
  }


  /**
   * Finishes the current file, also signals onError when switching to the next one, and then
   * clears the reference.
   */
  private void excuteFinish(boolean switchNext) {
    if (mCurrentFile != null) {
      mCurrentFile.finish();
      if (switchNext) {
        mCurrentFile.onError();
      }
    }
    mCurrentFile = null;
  }
}
