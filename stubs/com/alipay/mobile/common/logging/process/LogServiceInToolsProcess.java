// Stand-in for the mPaaS logging service of the tools process (not served by any registry): it takes
// the intents sent to it and writes their action to the log.
package com.alipay.mobile.common.logging.process;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class LogServiceInToolsProcess extends IntentService {

    public LogServiceInToolsProcess() {
        super("LogServiceInToolsProcess");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("LogServiceInToolsProcess", "action: " + (intent == null ? null : intent.getAction()));
    }
}
