// Stand-in for Beehive's base fragment activity (not served by any registry): a framework fragment
// activity that names its page for the SPM tracker (the tracker is not part of this build).
package com.alipay.mobile.beehive.global.impl;

import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public abstract class BeehiveBaseFragmentActivity extends BaseFragmentActivity {

    protected abstract String getSpmID();

    protected abstract Object getSpmObject();
}
