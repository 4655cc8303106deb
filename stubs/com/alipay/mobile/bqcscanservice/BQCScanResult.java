// Stand-in for the Alipay mPaaS scan service's result base class (not served by any registry).
package com.alipay.mobile.bqcscanservice;

public class BQCScanResult {
}
