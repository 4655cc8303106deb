/*
 * Gates on API level 23 (Android M) and hands an in-memory data source to a MediaPlayer through
 * reflection.
 */
package com.alipay.multimedia.mediaplayer.service.datasource;

import android.media.MediaPlayer;
import android.os.Build;

import com.alipay.multimedia.common.logging.MLog;

import java.lang.reflect.Method;

public class DataSourceUtils {

  private DataSourceUtils() {

  }

  /**
   * 是否在M以下
   */
  public static boolean belowM() {
     return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
  }

  /**
   * 设置 dataSource
   */
  public static void setMediaPlayerSource(ByteArrayMediaDataSource dataSource, MediaPlayer mediaPlayer ) {
    if(mediaPlayer != null ) {
      if (!belowM()) {
        try {
          // The setDataSource overload is found at runtime; any lookup or invocation failure is
          // only logged, which leaves the player without a source.
          Method setDataSource = mediaPlayer.getClass().getMethod("setDataSource",  Class.forName("android.media.a"));
          setDataSource.invoke(mediaPlayer, dataSource);
        }catch (Exception e) {
          MLog.e("DataSourceUtils",">>>setMediaPlayerSource>", e);
        }
      }else {
        // A null player is ignored on every level.
        throw new UnsupportedOperationException("不支持此功能");
      }
    }
  }
}
