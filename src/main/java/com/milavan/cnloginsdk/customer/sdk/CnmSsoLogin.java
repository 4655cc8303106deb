/*
 * Starts password-free and trust logins to Taobao and Alipay. Taobao auth login goes through
 * SNSAuth's Taobao platform. The Alipay mini-app login and the generic trust login go through the
 * member SDK's UccService, which must be registered or the caller gets onFail with code 1600100.
 * alipayMiniAppTrustLogin binds or trust-logs-in depending on its flag, and uccTrustLogin wraps
 * the callback to log and relay results.
 */
package com.milavan.cnloginsdk.customer.sdk;

import android.app.Activity;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccService;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

public class CnmSsoLogin {

    /**
     * 免密登录手淘
     *
     * @param activity activity
     */
    public static void taobaoAuthLogin(Activity activity) {
        // A null extraMap is passed straight to SNSAuth.signIn.
        taobaoAuthLogin(activity, null);
    }

    /**
     * 手淘免密登录
     *
     * @param activity activity
     * @param extraMap extraMap
     */
    public static void taobaoAuthLogin(Activity activity, Map<String, String> extraMap) {
        SNSAuth.signIn(SNSPlatform.PLATFORM_TAOBAO, activity, extraMap);
    }


    /**
     * 免密登录支付宝小程序
     *
     * @param activity            activity
     * @param isAlipayBind        是否是支付宝绑定
     * @param refreshTokenFromMta 信任登录传入
     * @param uccCallback         回调
     */
    public static void alipayMiniAppTrustLogin(final Activity activity, String isAlipayBind, String refreshTokenFromMta, final String extraTrustInfo, final UccCallback uccCallback) {

        // Without a registered UccService, onFail is sent with site "alipayMiniApp" and code
        // 1600100.
        UccService uccService = AliMemberSDK.getService(UccService.class);
        if (uccService == null) {
            TLog.loge("cnm_module", "cnm_login", "bindAlipay|error|UccService is null");
            if (uccCallback != null) {
                uccCallback.onFail("alipayMiniApp", 1600100, "uccService=null, 请先进行初始化");
            }
            return;
        }
        // These five flags are sent on both the bind path and the trust-login path.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("needSession", "1");
        paramsMap.put("inside_alipay", "1");
        paramsMap.put("forceNative", "1");
        paramsMap.put("siteSuffix", "miniapp");
        paramsMap.put("scene", "miniapp");
        // Only the exact string "YES" selects binding. "yes", null or any other value falls
        // through to trust login, and only that path adds needRefreshToken. On both paths
        // uccCallback is passed directly, without the logging wrapper.
        if ("YES".equals(isAlipayBind)) {
            uccService.bind(activity, "alipay", paramsMap, uccCallback);
        } else {
            paramsMap.put("needRefreshToken", refreshTokenFromMta);
            uccService.trustLogin(activity, "alipay", paramsMap, uccCallback);
        }
    }

    /**
     * 直接信任登陆到手淘
     * @param activity activity
     * @param uccCallback uccCallback
     */
    public static void trustLoginToTaobao(final Activity activity, final UccCallback uccCallback) {
        // Taobao trust login sends a null parameter map.
        uccTrustLogin(activity, "taobao", null, uccCallback);
    }

    /**
     * 来自UCC的信任登录
     * @param activity activity
     * @param site 平台类型
     * @param strMap 参数
     * @param uccCallback uccCallback
     */
    public static void uccTrustLogin(final Activity activity, final String site, final Map<String, String> strMap, final UccCallback uccCallback) {
        UccService uccService = AliMemberSDK.getService(UccService.class);
        if (uccService == null) {
            TLog.loge("cnm_module", "cnm_login", "bindAlipay|error|UccService is null");
            if (uccCallback != null) {
                uccCallback.onFail(site, 1600100, "uccService=null, 请先进行初始化");
            }
            return;
        }

        // The wrapper logs failures with the site and relays both outcomes unchanged to
        // uccCallback when it is non-null.
        uccService.trustLogin(activity, site, strMap, new UccCallback() {
            @Override
            public void onFail(String s, int i, String s1) {
                TLog.loge("cnm_module", "cnm_login", "uccTrustLogin|failed|site=" + site +"|s="+s+"|i="+i+"|s1="+s1);
                new StringBuilder().append("success|site=").append(site).append("|s=").append(s).append("|i=").append(i).append("|s1=").append(s1);
                if (uccCallback != null) {
                    uccCallback.onFail(s, i, s1);
                }
            }

            @Override
            public void onSuccess(String s, Map map) {
                new StringBuilder().append("success|site=").append(site).append("|s=").append(s).append("|map=").append(map);
                if (uccCallback != null) {
                    uccCallback.onSuccess(s, map);
                }
            }
        });
    }
}
