/*
 * Fetches playback info for one video and reports the outcome to a listener. getVideoUrl fills an
 * anti-theft key from the play request, sets the requester's domain, client params and format
 * type, and starts the request. Its callback passes the result to checkResult, which copies stat
 * data onto the SdkVideoInfo, may log a preload event and marks the timing tracker. It then either
 * builds an error for reportError or applies the result and calls onSuccess, each through
 * MainThreadExecutor. The requester is created once in the constructor and reconfigured on every
 * getVideoUrl call.
 */
package com.alipay.playerservice.data.request.service;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.player.util.Logger;
import com.alipay.player.util.OrangeConfigProxy;
import com.alipay.playerservice.PlayerConfig;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.alipay.playerservice.data.request.HttpTask;
import com.alipay.playerservice.data.request.OnVideoRequestListener;
import com.alipay.playerservice.error.VideoRequestError;
import com.alipay.playerservice.statistics.PlayTimeTrack;
import com.alipay.playerservice.statistics.proxy.UtProxy;
import com.alipay.playerservice.util.MainThreadExecutor;
import com.alipay.playerservice.util.PlayerUtil;
import com.alipay.playerservice.util.TLogUtil;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.c;
import com.youku.upsplayer.a_2;
import com.youku.upsplayer.b_2;
import com.youku.upsplayer.c.a;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.PlayError;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.module.b;

import java.util.HashMap;
import java.util.Map;

/**
 * UPS请求服务,get播放信息;
 */
public class UpsService {
    /**
     * Passed to the requester, to each anti-theft key, to the d.b.a ckey check and to
     * applyUpsVideoInfo.
     */
    private Context context;
    private PlayerConfig playerConfig;
    /**
     * May be null; checkResult then skips the onUpsResult mark.
     */
    private PlayTimeTrack playTimeTrack;

    boolean initialized = false;
    boolean enabled = true;
    /**
     * ups请求器;
     */
    private a_2 upsRequester;

    /**
     * @param context         用于UPS请求;
     * @param playerConfig    UPS请求的配置;
     * @param playTimeTrack   时间计算;
     */
    public UpsService(Context context, PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        TLogUtil.log("Construct 2");
        this.context = context;
        this.upsRequester = new a_2(this.context, new HttpTask());
        this.upsRequester.a((c) null);
        this.playTimeTrack = playTimeTrack;
        this.playerConfig = playerConfig;
    }

    /**
     * 设置统计信息到Map中;
     */
    private static void fillUtParams(Map<String, String> mapParam, b stat, String vid) {
        // With a null stat nothing is added. Each value is built with + "", so a null field
        // becomes the text "null". vid goes in as passed. error_msg is added only when l is set
        // and k is non-null.
        if (stat != null) {
            mapParam.put("utdid", stat.a + "");
            mapParam.put("psid", stat.b + "");
            mapParam.put("ups_client_netip", stat.c + "");
            mapParam.put("ckey", stat.d + "");
            mapParam.put("vid", vid);
            mapParam.put("title", stat.f + "");
            mapParam.put("log_type", "3");
            mapParam.put("ccode", stat.h + "");
            mapParam.put("uid", stat.i + "");
            mapParam.put("vip", stat.j + "");
            if (stat.l && stat.k != null) {
                mapParam.put("error_msg", stat.k);
            }
            if (stat.m != null) {
                mapParam.put("client_id",stat.m + "");
            } else {
                mapParam.put("client_id", "null");
            }
        }
    }

    /**
     * Starts one request and returns at once; the outcome reaches listener later through
     * checkResult. With a null sdkVideoInfo it only logs and returns, so listener is never called.
     * playVideoInfo must be non-null, since its fields are read directly.
     */
    public final void getVideoUrl(final com.youku.upsplayer.c.b playVideoInfo, final Map<String, String> userParam,
                                  a upsRequestParameter, final SdkVideoInfo sdkVideoInfo, final OnVideoRequestListener listener, final String preloadType) {

        Logger.d(TAG, "getVideoUrl, playVideoInfo=" + playVideoInfo);
        if (sdkVideoInfo == null) {
            Logger.e(TAG, "empty sdkvideoinfo");
            return;
        }

        // The key is filled before playVideoInfo.d is converted below, so it gets the value as the
        // caller passed it, while the request itself carries the converted one.
        c iKey = new c();
        iKey.d(playVideoInfo.e);
        iKey.a(0);
        iKey.a(context);
        iKey.c(playVideoInfo.c);
        iKey.a(AntiTheftChainClientType.Internal);
        iKey.e(playVideoInfo.f);
        iKey.b(playVideoInfo.b);
        iKey.a(playVideoInfo.d);

        playVideoInfo.d = PlayerUtil.convert(playVideoInfo.d);

        // Domain and client params are re-read on every call, so config changes take effect on the
        // next request.
        this.upsRequester.a(getUpsDomain());
        this.upsRequester.b(playerConfig.getUpsClientParam());
        this.upsRequester.c(playerConfig.getUpsClientExtraParam());
        int upsFormatType = playerConfig.getUpsFormatType();
        // K equal to 2 forces format type 2 whatever the config says. For example, config 1 with K
        // 2 gives 2, and config 1 with K 0 keeps 1.
        if (playVideoInfo.K == 2) {
            upsFormatType = 2;
        }
        this.upsRequester.a(upsFormatType);
        this.upsRequester.a(iKey);

        Logger.d(TAG, "call getUrlInfo, playVideoInfo=" + playVideoInfo + ", adMap=" + userParam + ", parameter=" + upsRequestParameter);
        // The anonymous callback captures sdkVideoInfo, listener and preloadType, so checkResult
        // reports against the same request.
        this.upsRequester.a(playVideoInfo, userParam, upsRequestParameter, new b_2() {
            @Override
            public void onGetVideoInfoResult(final VideoInfo videoInfo, final com.youku.upsplayer.a.a stats) {
                Logger.d(TAG, "getVideoUrl, onGetVideoInfoResult, videoInfo=" + videoInfo);

                checkResult(sdkVideoInfo, videoInfo, stats, listener, preloadType);
            }
        });
    }

    /**
     * The checks run in a fixed order, and the first failing one reports through reportError and
     * returns. That order is: null stats (type 101), no connection (type and code from stats.b),
     * the ckey error when d.b.a(context) is true (code 28002), a server error with any code other
     * than -2004, and a missing videoInfo or stream list (code 28001).
     */
    private void checkResult(final SdkVideoInfo sdkVideoInfo,
                             final VideoInfo videoInfo, final com.youku.upsplayer.a.a stats, final OnVideoRequestListener listener, final String preloadType) {
        Logger.d(TAG, "checkResult start");

        // videoExtra is set before the preload log because logPreloadStart reads it for the stat
        // params. With null stats it keeps its earlier value.
        if (stats != null) {
            sdkVideoInfo.videoExtra = stats.h;
        }
        // Only these two preload types emit the preload event; null or any other value skips it.
        if ("history_preload".equals(preloadType) || "lianbo_preload".equals(preloadType)) {
            logPreloadStart(sdkVideoInfo, "upsGetVideoInfo", preloadType);
        }

        // The timing mark is recorded for every result, failures included.
        if (playTimeTrack != null) {
            playTimeTrack.onUpsResult();
        }

        if (stats == null) {
            Logger.e(TAG, "checkResult, stat is null, return error");
            final VideoRequestError err = new VideoRequestError(sdkVideoInfo);
            err.setType(101);
            reportError(listener, err);
            return;
        }
        if (!stats.c) {
            Logger.e(TAG, "checkResult, stat.connect_success=false, return error");
            final VideoRequestError err = new VideoRequestError(sdkVideoInfo);
            err.setType(stats.b);
            err.setCode(stats.b);
            err.setMessage(stats.f);
            err.setStat(stats);
            reportError(listener, err);
            return;
        }

        // The cache key is stored only when a videoInfo came back.
        if (videoInfo != null) {
            sdkVideoInfo.setCacheKey(stats.j);
        }

        // A flagged ckey is always logged as CKEYERROR. It becomes a failure only when
        // d.b.a(context) returns true; otherwise checking goes on to the remaining conditions.
        if (stats.h != null && stats.h.l) {
            Logger.e(TAG, "checkResult, stat.utMsg invalid");
            com.youku.upsplayer.d.a.a(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.CKEYERROR, stats.h);
            if (com.youku.upsplayer.d.b.a(context)) {
                Logger.e(TAG, "checkResult, stat.utMsg invalid, return error, code 28002");
                VideoRequestError err = new VideoRequestError(sdkVideoInfo);
                err.setType(stats.b);
                err.setCode(28002);
                err.setMessage("ckey\u751f\u6210\u5931\u8d25");
                err.setStat(stats);
                reportError(listener, err);
                return;
            }

        }

        // -2004 is the one server code let through. Such a result falls to the stream-list check
        // and can still succeed if c() is non-null.
        if (videoInfo != null && videoInfo.k() != null && videoInfo.k().a != -2004) {
            Logger.e(TAG, "checkResult, videoInfo.getError().code!=-2004, code="
                    + videoInfo.k().a + ", return error");

            final PlayError error = videoInfo.k();
            sdkVideoInfo.setTitleName(error.b);
            final VideoRequestError err = new VideoRequestError(sdkVideoInfo);
            err.setType(stats.b);
            err.setCode(error.a);
            err.setNote(error.b);
            err.setStat(stats);
            // The server data is applied even on this failure, so the SdkVideoInfo reaching
            // onFailed carries it along with the error title.
            sdkVideoInfo.applyUpsVideoInfo(context, videoInfo);
            Logger.e(TAG, "checkResult, server err: " + error.a);
            Logger.e(TAG, "checkResult, note " + error.b);
            reportError(listener, err);
            return;
        }

        if (videoInfo == null || videoInfo.c() == null) {
            Logger.e(TAG, "checkResult, stream list is null, return error 28001");
            VideoRequestError err = new VideoRequestError(sdkVideoInfo);
            err.setType(stats.b);
            err.setCode(28001);
            err.setMessage("UPS\u8fd4\u56de\u4fe1\u606f\u8282\u70b9\u5f02\u5e38\u5bfc\u81f4\u89e3\u6790\u4e0d\u5230\u64ad\u653e\u5730\u5740");
            err.setStat(stats);
            reportError(listener, err);
            return;
        }

        Logger.d(TAG, "checkResult finished, result is ok");

        // Success is posted to the main thread. applyUpsVideoInfo runs there only when a listener
        // exists, so with a null listener the result is never stored on sdkVideoInfo.
        new MainThreadExecutor().post(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    Logger.d(TAG, "checkResult, call onSuccess");

                    // 保存ups请求得到的videoInfo
                    sdkVideoInfo.applyUpsVideoInfo(context, videoInfo);
                    listener.onSuccess(sdkVideoInfo);
                }
            }
        });
        new MainThreadExecutor().execute(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    Logger.d(TAG, "checkResult, call onStat");
                }
            }
        });

    }

    /**
     * Failures go through MainThreadExecutor.execute. With a null listener the built error is
     * dropped.
     */
    private void reportError(final OnVideoRequestListener listener,
                             final VideoRequestError err) {
        new MainThreadExecutor().execute(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    Logger.e(TAG, "reportError, call onFailed");
                    listener.onFailed(err);
                }
            }
        });
    }

    /**
     * A null or empty config value falls back to the default domain from PlayerConfig.
     */
    private String getUpsDomain() {
        String domain = OrangeConfigProxy.getInstance().getConfig("player_network_ups", "ups_domain", null);
        if (TextUtils.isEmpty(domain)) {
            domain = playerConfig.getDefaultUpsDomain();
        }
        return domain;
    }

    private static final String TAG = "UpsService";

    /**
     * Log 预下载
     *
     * @param arg1         事件名
     * @param preloadType  preloadType
     */
    private static void logPreloadStart(final SdkVideoInfo sdkVideoInfo, final String arg1, final String preloadType) {
        // Only the debug log happens when sdkVideoInfo is null. Otherwise the map gets preloadType
        // plus the stat fields, and sendStat adds its own app fields before sending. The same
        // videoExtra is then logged as a VODSTART event.
        Logger.d(TAG, "antiTheftChainLog--->arg1:" + arg1 + ",preloadType:" + preloadType);
        if (sdkVideoInfo != null) {
            final Map<String, String> mapParam = new HashMap<>();
            mapParam.put("preloadType", preloadType);
            fillUtParams(mapParam, sdkVideoInfo.videoExtra, sdkVideoInfo.getVid());
            UtProxy.getInstance().sendStat("", arg1, "", mapParam);
            com.youku.upsplayer.d.a.a(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.VODSTART, sdkVideoInfo.videoExtra);
        }
    }

}
