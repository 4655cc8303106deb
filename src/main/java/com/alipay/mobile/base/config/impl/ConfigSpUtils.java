/*
 * Picks the SharedPreferences file for a product id and compares product ids. The file name is the
 * bare key when there is no product id, or when both the running package and the product id match
 * the reference constants. Otherwise the name is the product id, lowercased and with any -rc,
 * -test or -dev suffix removed, followed by "_" and the key.
 */
package com.alipay.mobile.base.config.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.util.ApplicationInfoProvider;

public class ConfigSpUtils {
    /**
     * Both constants are public, non-final statics, and they are matched case-insensitively as
     * substrings, not as exact names.
     */
    public static String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";
    public static String ALIPAY_PRODUCTID_REF = "ANDROID-CONTAINER";

    /**
     * Returns null only when ctx is null. Otherwise a preferences object always comes back, opened
     * in MODE_PRIVATE.
     */
    public static SharedPreferences getSharedPreferencesByProductId(Context ctx, String productId, String key) {
        if (ctx == null) {
            return null;
        }

        SharedPreferences result = null;
        String spFn = "";

        if (!TextUtils.isEmpty(productId)) {
            String pkgNm = ApplicationInfoProvider.getInstance().getPackageName();
            // This branch needs a non-empty package name that contains the reference package name
            // and a product id that contains the reference product id.
            if (!TextUtils.isEmpty(pkgNm) && pkgNm.toLowerCase().contains(ALIPAY_PACKAGE_NAME.toLowerCase())
                    && productId.toLowerCase().contains(ALIPAY_PRODUCTID_REF.toLowerCase())) {
                // 不带productId前缀
                spFn = key;
                result = ctx.getSharedPreferences(spFn, Context.MODE_PRIVATE);
                return result;
            }
            
            //去除后缀之后再设置前缀
            spFn = productId.toLowerCase();
            if (!TextUtils.isEmpty(spFn)) {
                // Only the last hyphen segment is dropped. For example, "ABC-TEST" becomes
                // "abc-test", then "abc", and with key "cfg" the file is "abc_cfg". "abc-x-dev"
                // becomes "abc-x".
                if (spFn.endsWith("-rc") || spFn.endsWith("-test") || spFn.endsWith("-dev")) {
                    spFn = spFn.substring(0, spFn.lastIndexOf("-"));
                }

                spFn = spFn + "_";
            }
        }

        // When productId is empty, spFn is still "", so the file name is the key alone.
        spFn = spFn + key;
        result = ctx.getSharedPreferences(spFn, Context.MODE_PRIVATE);

        return result;
    }

    /**
     * A case-insensitive prefix test, so the order of the arguments matters. For example, ("abc",
     * "ABC-dev") gives true, but ("abc-dev", "abc") gives false. Either argument being empty gives
     * false.
     */
    public static boolean isEqualProductId(String src, String dest) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dest)) {
            return false;
        }

        boolean eql = false;
        if (dest.toLowerCase().startsWith(src.toLowerCase())) {
            eql = true;
        }

        return eql;
    }
}
