// Stand-in for the Aliyun log service (SLS) producer SDK: told the outcome of each sent batch.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
