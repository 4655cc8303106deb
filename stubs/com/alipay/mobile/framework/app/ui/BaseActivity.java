// Stand-in for the mPaaS framework's base activity (not served by any registry): a plain Activity
// that tells the micro-application context which activity is on top when it is created or resumed.
package com.alipay.mobile.framework.app.ui;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().updateActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().updateActivity(this);
    }
}
