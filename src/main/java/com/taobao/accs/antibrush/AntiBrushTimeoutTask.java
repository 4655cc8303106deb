/*
 * Runnable that, when run, logs a timeout and calls AntiBrush.onResult with the brush's context
 * and false.
 */
package com.taobao.accs.antibrush;

import com.taobao.accs.utl.ALog;

class AntiBrushTimeoutTask implements Runnable {

    final AntiBrush brush;
    AntiBrushTimeoutTask(AntiBrush brush) {
        this.brush = brush;
    }

    @Override
    public void run() {
        ALog.e("AntiBrushUtil", "anti bursh timeout");
        AntiBrush.onResult(brush.mContext,false);
    }
}
