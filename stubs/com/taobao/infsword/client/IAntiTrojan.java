// Stand-in for the anti-trojan SDK the older login page starts for the account: no detection
// engine stands behind it, so it starts nothing.
package com.taobao.infsword.client;

import android.content.Context;

public interface IAntiTrojan {
    void init(Context context, String account, String appKey);

    class Stub {
        public static IAntiTrojan createInstance() {
            return new IAntiTrojan() {
                @Override
                public void init(Context context, String account, String appKey) {
                }
            };
        }
    }
}
