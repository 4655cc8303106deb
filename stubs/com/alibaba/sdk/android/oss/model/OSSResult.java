// Stand-in for the Aliyun OSS Android SDK's base of every answer (the callbacks' result type).
package com.alibaba.sdk.android.oss.model;

public class OSSResult {
}
