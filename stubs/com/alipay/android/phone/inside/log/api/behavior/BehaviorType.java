// Stand-in for the Inside SDK's behavior kinds (not served by any registry).
package com.alipay.android.phone.inside.log.api.behavior;

public enum BehaviorType {
    EVENT
}
