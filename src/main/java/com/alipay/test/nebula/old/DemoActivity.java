/*
 * Android screen for the debug test cases that only inflates the demo_activity layout after the
 * base class setup.
 */
package com.alipay.test.nebula.old;

import android.os.Bundle;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.nebuladebug.testcase.R;

public class DemoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity);
    }

}
