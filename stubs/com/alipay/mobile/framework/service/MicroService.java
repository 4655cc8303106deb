// Stand-in for the mPaaS framework's service base class (not served by any registry): a service the
// framework creates once and destroys, with a Bundle of start parameters (null when there are none).
package com.alipay.mobile.framework.service;

import android.os.Bundle;

public abstract class MicroService {

    protected abstract void onCreate(Bundle params);

    protected abstract void onDestroy(Bundle params);
}
