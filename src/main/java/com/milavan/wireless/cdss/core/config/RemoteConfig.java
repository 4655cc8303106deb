package com.milavan.wireless.cdss.core.config;

import com.taobao.verify.Verifier;

/**
 * Holds no state. Only the constructor is declared.
 */
public class RemoteConfig {

  public RemoteConfig() {
    // never executed; only references Verifier
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }
}
