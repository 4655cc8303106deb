// Stand-in for the mPaaS mobile RPC client's transport (not served by any registry): sends one
// request body to a url and returns the response body.
package com.alipay.android.phone.mrpc.core;

import java.io.IOException;
import java.util.Map;

public interface Transport {
    byte[] post(String url, Map<String, String> headers, byte[] body) throws IOException;
}
