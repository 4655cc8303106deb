// Stand-in for the xMedia effect service (not served by any registry): makes a video effector for a
// business.
package com.alipay.xmedia.effect.api;

public class APEffectService {

    public static APVideoEffect createVideoEffector(String biz) {
        return new APVideoEffect();
    }
}
