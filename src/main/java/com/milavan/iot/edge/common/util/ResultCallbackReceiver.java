/*
 * A ResultReceiver that keeps a WiFiHelper reference and delivers on the given Handler's thread;
 * onReceiveResult only calls the base method, so results trigger no action.
 */
package com.milavan.iot.edge.common.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class ResultCallbackReceiver extends ResultReceiver {
  final WiFiHelper helper;

  ResultCallbackReceiver(WiFiHelper helper, Handler handler) {
    super(handler);
    this.helper = helper;
  }

  @Override
  protected void onReceiveResult(int resultCode, Bundle resultData) {
    super.onReceiveResult(resultCode, resultData);
  }
}
