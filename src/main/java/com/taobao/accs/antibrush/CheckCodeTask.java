/*
 * Runnable that fetches a check-code object for its key from the AntiBrush instance. If a listener
 * is set and the object is valid, it hands the object to the listener and sets a shared static
 * flag, so later runs return early. Any throwable is logged and swallowed.
 */
package com.taobao.accs.antibrush;

import com.taobao.accs.utl.ALog;

class CheckCodeTask implements Runnable {

    final AntiBrush brush;
    final String key;
    CheckCodeTask(AntiBrush bursh,String key) {
        this.brush = bursh;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            //验证码通道正在处理，直接返回
            if(AntiBrush.mIsInCheckCodeActivity) {
                ALog.e("AntiBrushUtil","handleantiBrush return","mIsInCheckCodeActivity",AntiBrush.mIsInCheckCodeActivity);
                return;
            }
            CheckCodeDO ccdo = brush.syncGetCheckCodeDO(brush.mContext,key);
            if(brush.mAntiBrushListener!=null) {
                if(ccdo!=null && ccdo.isValid()) {
                    brush.mAntiBrushListener.handleAntiBrush(brush.mContext, ccdo);
                    // The flag is set only after the listener returns, and only when the listener
                    // was actually called.
                    AntiBrush.mIsInCheckCodeActivity = true;
                }
            }
        } catch (Throwable e) {
            ALog.e("AntiBrushUtil","handleAntiBrush ",e);
        }
    }
}
