/*
 * Mtop finish listener that logs the finished event and does nothing else; it holds the enclosing
 * listener passed to its constructor.
 */
package com.milavan.one.common.oneapp.ui.menu;

import android.util.Log;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;

class UserMenuActivity$4$1 implements MtopCallback.MtopFinishListener {
    final /* synthetic */ UserMenuActivity$4 this$0;

    UserMenuActivity$4$1(UserMenuActivity$4 outer) {
        this.this$0 = outer;
    }

    @Override
    public void onFinished(MtopFinishEvent mtopFinishEvent, Object object) {
        Log.i("mtop", "onFinished -->   event: " + mtopFinishEvent);
    }
}
