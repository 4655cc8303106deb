// Stand-in for the Alipay mPaaS scan engine's frame result (not served by any registry): every code
// read from one frame.
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanResult;

public class MultiMaScanResult extends BQCScanResult {
    public MaScanResult[] maScanResults;
}
