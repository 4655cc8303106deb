/*
 * Resolves a video id to an audio CDN URL by sending one UPS request through the imported player
 * SDK. getAudioCDNUrl fills the request parameters, a network tag built from the app version and
 * device, and anti-theft-chain parameters that share the same timestamp, then issues the request.
 * The SDK's result is reposted to the main looper. There, onAudioInfoReturn checks the status
 * object, the cKey flag and the streams, then reports either the first segment URL of the first
 * stream or an error code to the ILoadListener.
 */
package com.alipay.mobile.beehive.audio.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.c;
import com.youku.upsplayer.a_2;
import com.youku.upsplayer.b_2;
import com.youku.upsplayer.c.a;
import com.youku.upsplayer.c.b;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.VideoInfo;

/**
 * 优酷接入帮助类
 */
public class YouKuUPSUtil {
    private static BundleLogger mLogger = BundleLogger.getLogger(YouKuUPSUtil.class.getSimpleName());

    /**
     * 优酷播放SDK 请求URL
     */
    private static final String DEFAULT_DOMAIN_HOST = "https://ups.youku.com";

    /**
     * 优酷播放SDK 请求HOST
     */
    private static final String DEFAULT_REQ_HOST = "ups.youku.com";

    private static final String DEFAULT_C_CODE = "YOUR_CCODE";
    private static final String ALIPAY_DEFAULT_UTDID = "YOUR_UTDID";

    private static final String ALIPAY_DEFAULT_CLIENTIP = "127.0.0.1";

    /**
     * Returns immediately. callBack is invoked later on the main thread, with one onSuccess or
     * onFailed per result the SDK delivers.
     */
    public static void getAudioCDNUrl(final Context context, final String vid, final ILoadListener callBack){
        mLogger.d("getAudioCDNUrl### vid = " + vid);
        //设置请求参数
        b reqParameters = new b();
        //(必填)视频id
        reqParameters.e = vid;//视频vid
        reqParameters.D = Build.VERSION.RELEASE;
        //utdid
        reqParameters.d = ALIPAY_DEFAULT_UTDID;
        //ccode
        reqParameters.f = DEFAULT_C_CODE;
        //时间戳
        reqParameters.c = String.valueOf(System.currentTimeMillis());
        reqParameters.L = false;
        //品牌信息
        reqParameters.B = Build.BRAND;
        reqParameters.o = "audio";
        //客户端IP
        reqParameters.b = ALIPAY_DEFAULT_CLIENTIP;

        // Both parameter builders run after reqParameters.c is set, because the anti-theft-chain
        // parameters reuse that same timestamp string.
        a hubbleParameters = buildNetworkParameter();

        //设置防盗链相关参数
        c aTChainParameter = buildAntiTheftChainParam(context,vid,reqParameters.c);

        //ups请求类生成
        a_2 upsRequest = new a_2(context, new com.youku.upsplayer.b.c());

        //设置请求域名
        upsRequest.a(DEFAULT_DOMAIN_HOST);

        //设置请求host
        upsRequest.b(DEFAULT_REQ_HOST);

        //设置ups请求类型
        upsRequest.a(2);

        //设置防盗链参数
        upsRequest.a(aTChainParameter);

        //发起ups请求
        upsRequest.a(reqParameters, null, hubbleParameters , new b_2() {

            @Override
            public void onGetVideoInfoResult(final VideoInfo videoInfo, final com.youku.upsplayer.a.a stat) {
                mLogger.d("onGetVideoInfoResult### vid = " + vid);
                // stat may be null here. It is only logged, and the real checks happen after the
                // repost.
                if(stat != null){
                    mLogger.d("ConnectStat.errorMsg = " + stat.f + ",rawUPSData = " + stat.j);
                }else{
                    mLogger.d("ConnectStat return null.");
                }
                // Reposting keeps every ILoadListener call on the main thread.
                postRun(new Runnable() {
                    @Override
                    public void run() {
                        onAudioInfoReturn(vid,videoInfo,stat,callBack);
                    }
                });
            }
        });
    }

    /**
     * 构建网络参数
     * @return
     */
    private static a buildNetworkParameter() {
        // Joins the app version name, OS release and device model after a fixed SDK tag, separated
        // by semicolons. For example, version 1.2, release 13 and model X end as
        // ";1.2;Android;13;X".
        String networkTag = "AlipayPlayerSdk;"+getVersionName();
        String osTag = networkTag+";Android;";
        String osVerTag = osTag+Build.VERSION.RELEASE+";";
        String osModelTag = osVerTag+Build.MODEL;
        a hubbleParameter = new a();
                hubbleParameter.b = osModelTag;
        return hubbleParameter;
    }

    /**
     * 收到UPS返回消息
     * @param videoInfo
     * @param stat
     */
    private static void onAudioInfoReturn(String vid,final VideoInfo videoInfo, com.youku.upsplayer.a.a stat, ILoadListener callback) {
        // Checks run in a fixed order, and the first failure ends the call. A null stat gives -1.
        // A false stat.c passes stat.b and stat.f through. A set stat.h.l gives ERR_C_KEY_ERROR. A
        // null Stream array gives ERR_AUDIO_URL_EMPTY.
        if(stat == null){
            mLogger.e("onAudioInfoReturn stat is null, return error");
            notifyError(callback,-1,"ConnectStat null!");
            return;
        }
        if(!stat.c){
            mLogger.e("onAudioInfoReturn stat.connect_success=false, return error");
            notifyError(callback,stat.b,stat.f);
            return;
        }
        if(stat.h != null && stat.h.l){
            mLogger.e("onAudioInfoReturn stat.utMsg invalid");
            // ANTITHEFTCHAIN, CKEYERROR
            com.youku.upsplayer.d.a.a(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.CKEYERROR, stat.h);
            notifyError(callback,ERR_C_KEY_ERROR,"UPS return ,cKey error.");
            return;
        }
        if(videoInfo != null){
            if(videoInfo.c() == null){
                mLogger.d("onAudioInfoReturn, stream list is null, return error " + ERR_AUDIO_URL_EMPTY);
                notifyError(callback, ERR_AUDIO_URL_EMPTY,"UPS return ,but no stream found.");
                return;
            }
        }
        mLogger.d("onAudioInfoReturn finished, result is ok");
        String audioUrl = null;
        String errorMsg = null;
        // A null videoInfo passes the checks above and is reported below as ERR_CDN_URL_EMPTY.
        // Otherwise only streams[0] and its first n entry are read, and later streams are ignored.
        if(videoInfo != null){
            Stream[] streams = videoInfo.c();
            if(streams != null && streams.length > 0 && streams[0] != null){
                if(streams[0].n != null && streams[0].n.length > 0){
                    audioUrl = streams[0].n[0].f;
                    if(TextUtils.isEmpty(audioUrl)){
                        errorMsg = "VideoInfo.Stream.seg.cdn_url Empty.";
                    }
                }else{
                    errorMsg = "VideoInfo.Stream.seg Empty.";
                }
            }else{
                errorMsg = "VideoInfo.Stream Empty.";
            }
        }else{
            errorMsg = "VideoInfo null.";
        }
        mLogger.d("Parsed audio url = " + audioUrl);
        if(!TextUtils.isEmpty(audioUrl)){
            notifySuccess(callback,audioUrl,vid);
        }else{
            notifyError(callback,ERR_CDN_URL_EMPTY,errorMsg);
        }
    }

    // callback
    private static void notifyError(ILoadListener callback,int error,String errorMsg){
        // With a null callback, both notify helpers only log.
        mLogger.d("notifyError### error = " + error + ",errorMsg = " + errorMsg);
        if(callback != null){
            callback.onFailed(error,errorMsg);
        }
    }
    private static void notifySuccess(ILoadListener callback,String cdnPath,String vid){
        mLogger.d("notifySuccess### audioUrl = " + cdnPath + ",vid = " + vid);
        if(callback != null){
            callback.onSuccess(cdnPath,vid);
        }
    }
    private static void postRun(final Runnable task){
        // The task is always queued, even when already on the main thread, so the listener runs
        // after the SDK callback has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    /**
     * Codes for failures detected by this class itself. Other failures report -1 or the code taken
     * from stat.
     */
    private static final int ERR_C_KEY_ERROR = 28000;
    private static final int ERR_AUDIO_URL_EMPTY = 28001;
    private static final int ERR_CDN_URL_EMPTY = 28002;

    /**
     * Uses the same ccode, client IP and utdid constants as the request parameters, plus the
     * caller's timestamp.
     */
    private static c buildAntiTheftChainParam(Context context, String vid, String timestamp) {
        c apiParams = new c();
        // 视频vid
        apiParams.d(vid);

        apiParams.a(0);
        // 播放的Context
        apiParams.a(context);
        // 客户端类型
        apiParams.a(AntiTheftChainClientType.Internal);
        apiParams.e(DEFAULT_C_CODE);

        // 时间戳
        apiParams.c(timestamp);
        apiParams.b(ALIPAY_DEFAULT_CLIENTIP);

        // utdid
        apiParams.a(ALIPAY_DEFAULT_UTDID);

        return apiParams;
    }


    /* cdn下载回调 */
    public interface ILoadListener{
        /**
         * 下载成功回调
         * @filePath: 音频地址
         */
        void onSuccess(final String filePath,final String vid);

        /**
         * 下载失败回调
         */
        void onFailed(int error, final String errorMsg);
    }



    /**
     * Returns the host package's versionName, or an empty string when the lookup throws. A null
     * versionName shows up as "null" in the network tag.
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
            PackageManager packageManager = context.getPackageManager();

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }

        return versionName;
    }
}
