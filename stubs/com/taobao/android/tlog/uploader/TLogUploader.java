/*
 * Stand-in for TLog's log-file uploader. There is no log server here.
 */
package com.taobao.android.tlog.uploader;

import com.taobao.tao.log.TLogInitializer;

public class TLogUploader implements TLogInitializer.ILogUploader {
}
