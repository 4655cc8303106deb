/*
 * Declares the logging contract the sync code reports through: info, warn and error entries with a
 * key, description and extra text, success and fail outcomes, and a statBegin/statEnd pair keyed
 * by component and page names.
 */
package com.milavan.wireless.cdss;

import com.taobao.verify.Verifier;

public interface RemoteLog {
  // always String.class; only references Verifier
  Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

  void info(String key, String desc, String extra);

  void warn(String key, String desc, String extra);

  void error(String key, String desc, String extra);

  void fail(String key, String desc, String extra, String extParam);

  void success(String key, String desc);

  void statBegin(String componentName, String pageName, String argNames);

  void statEnd(String componentName, String pageName, String logMsg);
}
