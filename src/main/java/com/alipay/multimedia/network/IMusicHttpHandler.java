/*
 * Adds to the generic handler type calls that read an error code, release, and stop the current
 * file.
 */
package com.alipay.multimedia.network;

import org.nanohttpd.a.c;
import org.nanohttpd.protocols.http.c_2;
import org.nanohttpd.protocols.http.response.Response;

/**
 * <pre>
 * HTTPServer的实现接口
 * </pre>
 */

public interface IMusicHttpHandler extends c<c_2, Response> {
  int getErrorCode(String musicId);


  void release(String musicId);

  void stopMusicFile(String foucusId, boolean switchNext);



}
