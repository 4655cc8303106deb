/*
 * Computes the value once, on the first get, using double-checked locking; if lazeSet returns
 * null, it is called again on the next get.
 */
package com.alipay.android.phone.fulllinktracker.api.util;

import android.support.annotation.Keep;

@Keep
public abstract class Lazy<T> {

  private volatile T mLazy;

  public final T get() {
    if (mLazy != null)
      return mLazy;
    synchronized (this) {
      if (mLazy == null)
        mLazy = lazeSet();
    }
    return mLazy;
  }

  protected abstract T lazeSet();

}
