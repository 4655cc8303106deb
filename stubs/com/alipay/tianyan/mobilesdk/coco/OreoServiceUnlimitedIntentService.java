// Stand-in for the mPaaS monitor SDK's IntentService base (not served by any registry), which lets a
// background service keep running past Android 8's limits. Here it is a plain IntentService.
package com.alipay.tianyan.mobilesdk.coco;

import android.app.IntentService;

public abstract class OreoServiceUnlimitedIntentService extends IntentService {

    public OreoServiceUnlimitedIntentService(String name) {
        super(name);
    }
}
