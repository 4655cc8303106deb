// Stand-in for the ARTVC video call library's CPU monitor (its internals are not served by any
// registry); the call manager only holds a field of this type and never starts one.
package com.alipay.mobile.artvccore.biz.monitor;

public class CpuMonitor {
}
