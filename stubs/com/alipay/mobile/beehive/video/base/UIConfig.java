// Stand-in for Beehive's player UI settings (not served by any registry).
package com.alipay.mobile.beehive.video.base;

public class UIConfig {
    public boolean showAdjustPlaySpeed;
}
