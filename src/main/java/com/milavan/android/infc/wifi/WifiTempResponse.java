package com.milavan.android.infc.wifi;

/**
 * Plain holder for a Wi-Fi reply's success flag, message, code and lease.
 */
public class WifiTempResponse {

    public boolean success;
    public String  message;
    public int    code;
    public long lease;

}
