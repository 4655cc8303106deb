/*
 * Extends the base exception handler so that each TOP exception is also reported through RLog.up
 * once the base handling has run. The report carries the API name, an error code and a message.
 */
package com.milavan.sdk.user;

import android.content.Context;

import com.milavan.sdk.common.util.RLog;
import com.milavan.sdk.top.ExceptionHandler;
import com.milavan.sdk.top.TopException;

public class TopExceptionHanlder extends ExceptionHandler {

    public TopExceptionHanlder(Context applicationContext) {
        super(applicationContext);
    }

    public TopExceptionHanlder(Context applicationContext, boolean enableToast) {
        super(applicationContext, enableToast);
    }

    @Override
    protected void onTopException(TopException e) {
        super.onTopException(e);
        if (e != null) {
            if(e.topError != null) {
                // The sub code is used when set; otherwise the numeric code becomes text, so code
                // 15 gives "15". The message likewise prefers sub_msg over msg.
                String codeStr = e.topError.sub_code != null? e.topError.sub_code : "" + e.topError.code;
                String msgStr = e.topError.sub_msg != null? e.topError.sub_msg : e.topError.msg;
                RLog.up(e.apiName, codeStr, msgStr);
            } else {
                // With no TOP error body, the fixed code "1000" is reported with the exception
                // text.
                RLog.up(e.apiName, "1000", "未知原因" + e.toString());
            }
        }
    }
}
