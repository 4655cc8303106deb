// Stand-in for the Aliyun OSS Android SDK's base of every request (the callbacks' request type).
package com.alibaba.sdk.android.oss.model;

public class OSSRequest {
}
