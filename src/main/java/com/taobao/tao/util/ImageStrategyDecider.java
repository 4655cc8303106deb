/*
 * Picks an image URL by dividing the larger of width and height by the shared strategy's scale
 * factor and passing that size on. The config goes along only when it is an ImageStrategyConfig.
 */
package com.taobao.tao.util;

import com.taobao.tao.image.ImageLog;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.verify.Verifier;

public class ImageStrategyDecider {
    static Class injectedClass = (Boolean.TRUE.booleanValue() ? String.class : Verifier.class);

    public static String decideUrl(String url, Integer width, Integer height, Object conf) {
        // The larger side, scaled down by the strategy's factor, is the requested size.
        int max = Math.max(width.intValue(), height.intValue());
        float f = TaobaoImageUrlStrategy.getInstance().getScaleFactor();
        // The cast truncates toward zero: width 300, height 201 and factor 2.0 give max 300 and k
        // 150.
        int k = (int) ((float) max / f);
        ImageLog.info("STRATEGY.ALL", "ImageStrategyDecider decideUrl:%s , width =%d, height =%d", url, width, height);
        // A null conf, or one of any other type, takes the two-argument path below.
        if (conf instanceof ImageStrategyConfig) {
            ImageStrategyConfig imagestrategyconfig = (ImageStrategyConfig) conf;
            ImageLog.info("STRATEGY.ALL", "ImageStrategyDecider decideUrl: info = %s", new Object[] { imagestrategyconfig.describe() });
            return TaobaoImageUrlStrategy.getInstance().decideUrl(url, k, imagestrategyconfig);
        } else {
            return TaobaoImageUrlStrategy.getInstance().decideUrl(url, k);
        }
    }
}
