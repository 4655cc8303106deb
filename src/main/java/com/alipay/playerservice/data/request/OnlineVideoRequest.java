/*
 * Builds and sends a video-info request to a UPS service for online playback. requestVideoUrl is
 * the entry point. It either hands the video info straight back to the listener or assembles two
 * objects: a request built by createPlayVideoInfo from the video, the player config and device
 * state, and a parameter object built by createUpsParams. It then passes both to UpsService
 * together with the extra-params map. The setters must be called before requestVideoUrl for their
 * values to reach that request.
 */
package com.alipay.playerservice.data.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.player.util.OrangeConfigProxy;
import com.alipay.playerservice.PlayerConfig;
import com.alipay.playerservice.data.MediaMap;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.alipay.playerservice.data.request.service.UpsService;
import com.alipay.playerservice.statistics.PlayTimeTrack;
import com.alipay.playerservice.util.DrmManager;
import com.alipay.playerservice.util.PlayerUtil;
import com.ut.device.UTDevice;
import com.youku.upsplayer.c.a;
import com.youku.upsplayer.c.b;

import java.util.HashMap;
import java.util.Map;

public class OnlineVideoRequest {
    /**
     * Sent with every request. When still null at request time, it is replaced by a two-entry
     * default map that is kept in this field and reused by later calls.
     */
    private Map<String, String> extraParams;

    private Context context;
    private String cookie;
    private String sessionId;

    private PlayTimeTrack playTimeTrack;
    private PlayerConfig playerConfig;

    /**
     * The same value is written to two fields of the parameter object in createUpsParams.
     */
    private int timeout = 50000;
    /**
     * Selects whether the content-type list sent in the request includes subtitle.
     */
    private boolean includeSubtitle = false;

    public OnlineVideoRequest(Context context, PlayerConfig aliPlayerConfig, PlayTimeTrack playTimeTrack) {
        this.context = context;
        // Cookie and session id are read once here, so later changes to the config's values are
        // not picked up by this instance.
        this.cookie = (String) aliPlayerConfig.getExtraConfig().getValue("cookie");
        this.sessionId = aliPlayerConfig.getSessionId();
        this.playTimeTrack = playTimeTrack;
        this.playerConfig = aliPlayerConfig;
    }

    public final void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public final void setIncludeSubtitle(boolean includeSubtitle) {
        this.includeSubtitle = includeSubtitle;
    }

    public final void requestVideoUrl(SdkVideoInfo videoInfo, String str, OnVideoRequestListener onVideoRequestListener) {
        LogUtils.b("OnlineVideoRequest", "获取正片信息 getVideoUrl");
        // Play types 2 and 4 skip the network request entirely, and the play-time track is not
        // started for them.
        if (videoInfo.getPlayType() == 2 || videoInfo.getPlayType() == 4) {
            onVideoRequestListener.onVideoInfoReady(videoInfo);
            return;
        }
        if(playTimeTrack != null) {
            playTimeTrack.onVideoRequestStart();
        }

        b requestParams = createPlayVideoInfo(videoInfo, str);
        UpsService upsService = new UpsService(this.context, this.playerConfig, this.playTimeTrack);
        a upsParams = createUpsParams();
        // Defaults are added only when no map was set; a caller-supplied map is sent as is,
        // without the default keys.
        if(this.extraParams == null){
            this.extraParams = new HashMap(2);
            this.extraParams.put("needad","0");
            this.extraParams.put("needbf","1");
        }
        upsService.requestVideoInfo(requestParams, this.extraParams, upsParams, videoInfo, onVideoRequestListener, str);
    }

    private a createUpsParams() {
        a upsParams = new a();
        upsParams.d = this.timeout;
        upsParams.a = this.cookie;
        upsParams.b = this.sessionId;
        upsParams.c = this.timeout;
        return upsParams;
    }

    private b createPlayVideoInfo(SdkVideoInfo videoInfo, String str) {
        b playVideoInfo = new b();
        playVideoInfo.K = videoInfo.getPlayState();
        playVideoInfo.L = videoInfo.isDownloaded();
        if (videoInfo.isRefreshNeeded()) {
            playVideoInfo.J = toQualityCode(videoInfo.getInitialQualityType());
        }
        if (!TextUtils.isEmpty(videoInfo.getSourceUrl())) {
            playVideoInfo.I = videoInfo.getSourceUrl();
        }
        // A valid vid goes into e; otherwise e is sent empty and the raw vid goes into g instead.
        if (PlayerUtil.isValidVid(videoInfo.getVid())) {
            playVideoInfo.e = videoInfo.getVid();
        } else {
            playVideoInfo.e = "";
            playVideoInfo.g = videoInfo.getVid();
        }
        if (!TextUtils.isEmpty(videoInfo.getSourceId())) {
            playVideoInfo.p = videoInfo.getSourceId();
        }
        if(!TextUtils.isEmpty(videoInfo.getExtraInfo())){
            playVideoInfo.x = videoInfo.getExtraInfo();
        }
        playVideoInfo.m = videoInfo.getSelectedLanguage();
        playVideoInfo.b = PlayerUtil.getClientInfo(this.context);
        // Priority is the config's client code, then the video's DRM key, then a fixed fallback
        // literal.
        if (!TextUtils.isEmpty(playerConfig.getClientCode())) {
            playVideoInfo.f = playerConfig.getClientCode();
        } else if (!TextUtils.isEmpty(videoInfo.getDrmKey())) {
            playVideoInfo.f = videoInfo.getDrmKey();
        } else {
            playVideoInfo.f = "01010101";
        }
        // A total show number of 0 means the field is left unset.
        if (videoInfo.getTotalShowNumber() != 0) {
            playVideoInfo.h = String.valueOf(videoInfo.getTotalShowNumber());
        }
        playVideoInfo.d = UTDevice.getUtdid(context);
        // Epoch seconds, from integer division of milliseconds; for example 12345678 ms gives
        // "12345".
        playVideoInfo.c = String.valueOf(System.currentTimeMillis() / 1000);
        playVideoInfo.l = "1";
        playVideoInfo.n = "1";

        String contenttypeStr;
        if (this.includeSubtitle) {
            contenttypeStr = "standard,audio,subtitle";
        } else {
            contenttypeStr = "standard,audio";
        }
        playVideoInfo.o = contenttypeStr;
        boolean isDrm = videoInfo.isDrm();
        LogUtils.b("OnlineVideoRequest", "createPlayVideoInfo --> isNotRequest265 :" + isDrm);
        // "1" only when the video is not DRM and H.265 is enabled in the config; either condition
        // alone yields "0".
        playVideoInfo.k = (isDrm || !this.playerConfig.isH265Enabled()) ? "0" : "1";
        // Network types 2, 3 and 4 share one value; any type other than 1 to 4 falls to the
        // default.
        switch (PlayerUtil.getNetworkType(this.context)) {
            case 1:
                playVideoInfo.A = "1000";
                break;
            case 2:
            case 3:
            case 4:
                playVideoInfo.A = "4000";
                break;
            default:
                playVideoInfo.A = "9999";
                break;
        }
        playVideoInfo.y = "0";
        // Any load type other than "normal_load" (case-insensitive), including null, sets "1".
        if (!"normal_load".equalsIgnoreCase(str)) {
            playVideoInfo.y = "1";
        }
        playVideoInfo.B = Build.BRAND;
        playVideoInfo.C = this.playerConfig.getDeviceModel();
        playVideoInfo.D = this.playerConfig.getOsVersion();
        playVideoInfo.z = this.playerConfig.getAppVersion();
        playVideoInfo.u = (String) this.playerConfig.getExtraConfig().getValue("yktk");
        playVideoInfo.v = (String) this.playerConfig.getExtraConfig().getValue("stoken");
        playVideoInfo.w = (String) this.playerConfig.getExtraConfig().getValue("ptoken");
        // If fetching the key index or encrypting throws, the error is only logged and the request
        // still goes out. Any assignment after the failing step (E, F) is then skipped.
        try {
            LogUtils.b("DrmManager","播放请求前从安全保镖接口获取加密R1，将encryptR_client和key_index参数传给ups服务端");
            String drmIndex = DrmManager.getKeyIndex(this.context);
            String encrptR = DrmManager.staticSafeEncrypt(this.context, drmIndex, "");
            playVideoInfo.E = PlayerUtil.encodeParam(encrptR);
            playVideoInfo.F = drmIndex;
            LogUtils.b("DrmManager","staticSafeEncrypt:" + encrptR);
            LogUtils.b("DrmManager","encryptR_client:" + playVideoInfo.E);
            LogUtils.b("DrmManager","key_index:" + drmIndex);
        } catch (Exception e) {
            LogUtils.a("OnlineVideoRequest", e);
        }
        playVideoInfo.H = String.valueOf(videoInfo.getSourceVersion());
        // Media params are attached only when the remote switch reads exactly "1"; an absent key
        // falls back to "0".
        String dolbyOrangeSwitch = OrangeConfigProxy.getInstance().getConfig("network_retry_config", "dolby_switch", "0");
        if("1".equals(dolbyOrangeSwitch)){
            playVideoInfo.G = MediaMap.getMediaParams();
        }
        return playVideoInfo;
    }

    // Maps the player's quality type to the code the UPS request expects.
    private static String toQualityCode(int i) {
        // Unlisted types fall through to an empty string; for example 0 gives "4", while 3 gives
        // "".
        if (i == 5) {
            return "1";
        }
        if (i == 2) {
            return "2";
        }
        if (i == 1) {
            return "3";
        }
        if (i == 0) {
            return "4";
        }
        if (i == 4) {
            return "5";
        }
        return "";
    }
}
