// Stand-in for the mPaaS framework's base fragment activity (not served by any registry): a support
// library FragmentActivity that tells the micro-application context which activity is on top when
// it is created or resumed.
package com.alipay.mobile.framework.app.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class BaseFragmentActivity extends FragmentActivity {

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
