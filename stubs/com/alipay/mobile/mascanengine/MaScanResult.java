// Stand-in for the Alipay mPaaS scan engine's single result (not served by any registry): the text
// of one code and its kind.
package com.alipay.mobile.mascanengine;

public class MaScanResult {
    public String text;
    public MaScanType type;
}
