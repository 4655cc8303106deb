/*
 * Runs MilavanAppInitializer's analytics setup and then its strict-mode setup on an AsyncTask
 * worker thread, so init returns without waiting for either.
 */
package com.milavan.station.init;

import android.os.AsyncTask;

import com.taobao.verify.Verifier;

class InitAsyncTask extends AsyncTask<Object, Object, Boolean> {

  final MilavanAppInitializer initializer;

  InitAsyncTask(MilavanAppInitializer initializer) {
    this.initializer = initializer;
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }

  /**
   * Delegates to runInit, which returns true in every case.
   */
  @Override protected Boolean doInBackground(Object... params) {
    return runInit(params);
  }

  protected Boolean runInit(Object... params) {
    //初始化UT
    initializer.initAnalytics();
    //按配置启用strict mode
    initializer.configureStrictMode();
    return true;
  }

}
