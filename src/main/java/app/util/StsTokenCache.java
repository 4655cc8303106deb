/*
 * Keeps one STS token in a shared static AtomicReference. getToken reuses the cached token until
 * it is within five minutes of expiry. At that point it calls requestToken, which sends a
 * synchronous mtop request and parses the JSON reply. The result, including a null after a
 * failure, replaces the cached value.
 */
package app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.mtop.api.impl.mtop.common.CNMtopUtil;
import com.milavan.station.mtop.business.request.MtopMilavanStationGetSTSAuthForOCRRequest;
import com.milavan.station.ocraliyun.idcard.STSToken;

import java.util.concurrent.atomic.AtomicReference;

/**
 * STS 令牌缓存与刷新。
 *
 */
public class StsTokenCache {

    private static final String LOG_TAG = "STSTokenAutoCache";

    /**
     * Public, so code outside this class can also read or replace the cached token.
     */
    public static final AtomicReference<STSToken> tokenCache = new AtomicReference<>(null);

    private static STSToken requestToken(String regionId) {
        CNMtopUtil stsSignHelper = CNMtopUtil.getInstance(MilavanRuntime.getInstance().getApplication().getApplicationContext());
        MtopMilavanStationGetSTSAuthForOCRRequest request = new MtopMilavanStationGetSTSAuthForOCRRequest();
        request.setRegionId(regionId);
        request.setSourceFrom(MilavanRuntime.getInstance().getSourceFrom());
        try {
            // requestSync's result is cast to String and parsed by fastjson. A failed cast, parse
            // or request ends in the catch below and yields null.
            STSToken token = JSON.parseObject((String) stsSignHelper.requestSync(request), STSToken.class);
            TLogWrapper.logd(LOG_TAG, "STSSignHelper.getOssStsToken", "token's expiration:" + token.getExpiration());
            return token;
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(LOG_TAG, "STSSignHelper.getOssStsTokenImpl", e.getClass().getSimpleName() + ":" + e.getMessage());
            return null;
        }
    }

    public static STSToken getToken(String regionId) {
        STSToken token = tokenCache.get();
        // The current time is converted from milliseconds to seconds and compared with the
        // expiration minus 300 seconds. With an expiration of 10,000 s and a current time of 9,750
        // s, 9,750 > 9,700, so the token is refreshed.
        if (token == null || DateUtil.getFixedSkewedTimeMillis() / 1000 > token.getExpirationLong() - 5 * 60) {
            // regionId is only used when refreshing; a cached token is returned whatever region is
            // passed.
            STSToken newToken = requestToken(regionId);
            token = newToken;
            // A failed refresh stores null, so the next call tries again instead of reusing the
            // expired token.
            tokenCache.set(token);
        }
        if (token == null) {
            TLogWrapper.loge(LOG_TAG, "STSSignHelper.getSTSToken", "token is null.");
        }
        return token;
    }

}
