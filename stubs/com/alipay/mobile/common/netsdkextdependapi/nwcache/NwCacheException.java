// Stand-in for the network SDK's cache failure (not served by any registry): a code and message.
package com.alipay.mobile.common.netsdkextdependapi.nwcache;

public class NwCacheException extends RuntimeException {
    private final int code;

    public NwCacheException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
