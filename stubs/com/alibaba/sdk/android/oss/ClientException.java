// Stand-in for the Aliyun OSS Android SDK's local (network, file) failure.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
