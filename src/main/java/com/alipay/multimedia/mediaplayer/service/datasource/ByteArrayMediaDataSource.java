/*
 * Serves audio bytes held in memory as a random-access source: getSize reports the array length
 * (zero when the array is null), readAt copies slices on request, and close only logs and keeps
 * the array.
 */
package com.alipay.multimedia.mediaplayer.service.datasource;

import android.annotation.SuppressLint;
import android.media.a;

import com.alipay.multimedia.common.logging.MLog;

/**
 * <pre>
 * 内存data数据源
 * </pre>
 */

@SuppressLint("NewApi")
public  class ByteArrayMediaDataSource extends a {
  private byte[] mMusicData;

  public ByteArrayMediaDataSource(byte[] bytes) {
    this.mMusicData = bytes;
  }

  @Override
  public synchronized void close() {
    MLog.d("ByteArrayMediaDataSource", " trigger close");
  }

  @Override
  public synchronized long getSize() {
    return (mMusicData == null) ? 0 : mMusicData.length;
  }

  @Override
  public synchronized int readAt(long position, byte[] buffer, int offset, int size) {
    // A read that starts past the end returns -1, and a read that runs past the end is clamped:
    // with length 100, position 90 and size 20, size becomes 10.
    if (position >= mMusicData.length) {
      return -1;
    }

    if (position + size > mMusicData.length) {
      size -= (position + size) - mMusicData.length;
    }

    System.arraycopy(mMusicData, (int) position, buffer, offset, size);
    return size;
  }

}
