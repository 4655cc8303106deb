/*
 * Turns a video identifier into a PlayerCoreInfo that tells the player core what address to load,
 * what kind of input it is and whether UPS resolution is still needed. generateCoreInfo sorts
 * input by prefix. Resource-scheme ids are unwrapped and, when a config switch allows, resolved to
 * a local path: localIds through getPathByLocalId, other ids through getVideoPathById and then a
 * built http URL. Plain http, rtmp, file and absolute-path inputs only skip UPS. Both lookups go
 * through an IPC proxy in the tiny-app process and through local multimedia services otherwise,
 * and they return null when no service is found.
 */
package com.alipay.mobile.beehive.urltransform;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.util.H5Utils;

public class BeeIDTransUtils {
    /**
     * 根据vid生成播放核心信息
     * @param vid
     * @param source
     * @param canUps
     */
    public static PlayerCoreInfo generateCoreInfo(String vid, int source, boolean canUps){
        final String TAG = "BeeVideoPlayerViewWrapper";
        String newUrl = vid;

        // vid must not be null, because startsWith is called on it. The holder starts as the
        // unchanged input, with source as type and canUps as needUps, and inputs that match no
        // prefix below are returned exactly like this.
        PlayerCoreInfo coreInfo = new PlayerCoreInfo(newUrl, source, canUps);

        if(vid.startsWith("https://resource/")){
            // Type 1 marks a resource id; it becomes 3 only when a later step resolves a local
            // path or an http URL.
            coreInfo.type = 1;
            String configVal = "true";

            String configKey = "beevideo_use_new_core_for_localId_djangoId";
            ConfigService configService = (ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if(configService != null){
                // An empty config value keeps the default of true. parseBoolean never throws, and
                // any value other than a case-insensitive true, for example "1", turns the new
                // resolution off.
                String tmpVal = configService.getConfig(configKey);
                if(!TextUtils.isEmpty(tmpVal)){
                    configVal = tmpVal;
                }
            }
            boolean newCore = true;
            try {
                newCore = Boolean.parseBoolean(configVal);
            }catch (Exception e){
                LogUtils.logException(TAG, e);
            }

            LogUtils.debug(TAG, "generateCoreInfo, is ApFilePath, key="+configKey+", val="+configVal+", newCore="+newCore);

            // Resource ids never go through UPS, whatever canUps said.
            coreInfo.needUps = false;

            LogUtils.debug(TAG, "generateCoreInfo, local resource, vid="+vid);

            String newVid = vid.replace("https://resource/", "");
            if (!TextUtils.isEmpty(newVid)) {
                if (newVid.endsWith(".video")) {
                    newVid = newVid.replace(".video", "");
                } else if (newVid.endsWith(".image")) {
                    newVid = newVid.replace(".image", "");
                }
                coreInfo.url = newVid;
            }

            LogUtils.debug(TAG, "generateCoreInfo, after trim, newVid="+newVid);

            // With the switch off, or an id that trims to empty, the url stays the trimmed id and
            // type stays 1.
            if(!TextUtils.isEmpty(newVid) && newCore){  // newCore的开关打开，走新逻辑
                if(newVid.startsWith("apml")){
                    LogUtils.debug(TAG, "generateCoreInfo, is LocalId");

                    // 通过 decodeToPath 将 localId 转换为本地视频路径
                    String path = getPathByLocalId(newVid);

                    LogUtils.error(TAG, "generateCoreInfo, call ipc, path="+path);

                    if(!TextUtils.isEmpty(path) && (path.startsWith("/") || path.startsWith("file://"))){
                        if (path.startsWith("file://")) {
                            path = path.replace("file://", "");
                            LogUtils.debug(TAG, "generateCoreInfo, trim file://, localPath="+path);
                        }
                        coreInfo.url = path;
                        // LocalId转newPath，给core使用。将type改为3
                        coreInfo.type = 3;
                    }
                } else {  //  DjangoId
                    // Text from the first | onward is dropped for the lookups, so abc|k looks up
                    // abc, while coreInfo.url still holds abc|k unless a lookup succeeds.
                    if(newVid.contains("|")){
                        newVid = newVid.substring(0, newVid.indexOf("|"));

                        LogUtils.debug(TAG, "generateCoreInfo, DJangoId, newVid="+newVid);
                    }

                    if(!TextUtils.isEmpty(newVid)) {
                        // 通过 getVideoPathById 转换为本地视频路径
                        String path = getVideoPathById(newVid);
                        LogUtils.debug(TAG, "generateCoreInfo, after getVideoPathById, localPath="+path);

                        // A cached copy must be an absolute path; otherwise the id is turned into
                        // a download URL through buildUrl.
                        if(!TextUtils.isEmpty(path) && path.startsWith("/")){
                            coreInfo.url = path;
                            // newPath，给core使用。将type改为3
                            coreInfo.type = 3;
                        } else {    //  通过buildUrl接口，将当前DjangoId转换为http地址
                            MultimediaVideoService videoService = MicroServiceUtil.getMicroService(MultimediaVideoService.class);
                            if (videoService != null) {
                                try {
                                    String tmpPath = videoService.buildUrl(newVid, null);

                                    LogUtils.debug(TAG, "generateCoreInfo, call buildUrl, url="+tmpPath);

                                    // Only a result starting with http is used; an exception, an
                                    // empty result or any other scheme leaves url as the trimmed
                                    // id with type 1.
                                    if(!TextUtils.isEmpty(tmpPath) && tmpPath.startsWith("http")){
                                        coreInfo.url = tmpPath;
                                        // newPath，给core使用。将type改为3
                                        coreInfo.type = 3;
                                    }
                                } catch (Exception e) {
                                    LogUtils.logException(TAG, e);
                                }
                            }
                        }
                    }
                }
            }
        }else if(vid.startsWith("http") || vid.startsWith("rtmp") || vid.startsWith("/") || vid.startsWith("file")){
            coreInfo.needUps = false;

            if (vid.startsWith("file://")) {
                newUrl = vid.replace("file://", "");
                coreInfo.url = newUrl;
            }
        }

        LogUtils.debug(TAG, "generateCoreInfo finished, info="+coreInfo);

        return coreInfo;
    }

    /**
     * 根据videoId获取本地缓存视频的路径
     * @param videoId
     * @return
     */
    private static String getVideoPathById(String videoId) {
        final String TAG = "BeeVideoPlayerViewWrapper";
        String result = null;

        LogUtils.debug(TAG, "getVideoPathById, djangoId="+videoId);

        // In the tiny-app process the lookup is forwarded over IPC through the H5IpcServer proxy;
        // elsewhere MultimediaVideoService is called directly. In either branch a Throwable is
        // logged and the result stays null.
        if(H5Utils.isInTinyProcess()){
            H5EventHandlerService h5EventHandlerService = MicroServiceUtil.getMicroService(H5EventHandlerService.class);
            if (h5EventHandlerService != null){
                try {
                    H5IpcServer h5IpcServer = h5EventHandlerService.getIpcProxy(H5IpcServer.class);
                    if (h5IpcServer != null) {
                        result = h5IpcServer.getVideoPathById(videoId);
                        LogUtils.debug(TAG, "getVideoPathById throw IPC, path="+result);
                    }
                } catch (Throwable e) {
                    LogUtils.logException(TAG, e);
                }
            }
        } else {
            MultimediaVideoService videoService = MicroServiceUtil.getMicroService(MultimediaVideoService.class);
            if (videoService != null) {
                try {
                    result = videoService.getVideoPathById(videoId);
                    LogUtils.debug(TAG, "getVideoPathById, path="+result);
                } catch (Throwable e) {
                    LogUtils.logException(TAG, e);
                }
            }
        }

        return result;
    }


    /**
     * 通过localId获取本地视频的路径。
     * @param localId
     * @return
     */
    private static String getPathByLocalId(String localId) {
        final String TAG = "BeeVideoPlayerViewWrapper";
        String result = null;

        // Same process split as getVideoPathById, calling decodeToPath on either side; a missing
        // service in either branch gives null.
        if(H5Utils.isInTinyProcess()){
            H5EventHandlerService h5EventHandlerService = MicroServiceUtil.getMicroService(H5EventHandlerService.class);
            if (h5EventHandlerService != null){
                try {
                    H5IpcServer h5IpcServer = h5EventHandlerService.getIpcProxy(H5IpcServer.class);
                    if (h5IpcServer != null) {
                        result = h5IpcServer.decodeToPath(localId);
                    }
                } catch (Throwable e) {
                    LogUtils.logException(TAG, e);
                }
            }
        } else {
            APMToolService apmToolService = MicroServiceUtil.getMicroService(APMToolService.class);
            if (apmToolService != null) {
                result = apmToolService.decodeToPath(localId);
                LogUtils.debug(TAG, "localId :" + localId + " path:" +result);
            }else {
                LogUtils.warn(TAG, "apmToolService ==null ");
            }
        }

        return result;
    }

    /**
     * Mutable result holder whose public fields generateCoreInfo rewrites step by step.
     */
    public static class PlayerCoreInfo{
        public PlayerCoreInfo(String url, int type, boolean needUps) {
            this.url = url;
            this.type = type;
            this.needUps = needUps;
        }

        public String url;  // url地址，需要通过UPS获取真正地址的，在UPS获取
        public int type;    // 核心调用的type
        public boolean needUps; // 是否需要走UPS解析获取真实地址

        @Override
        public String toString() {
            return "PlayerCoreInfo{" +
                    "url='" + url + '\'' +
                    ", type=" + type +
                    ", needUps=" + needUps +
                    '}';
        }
    }
}
