/*
 * Sends a video or audio address to a remote content-check service and reports the verdict through
 * an IDecisionListener callback. Both public entry points first get an RPC proxy from the
 * framework's RpcService and cache it in a static field that they share. They then hand the work
 * to a background executor from TaskScheduleService. On that thread a HoloxClientCheckEventPB is
 * built with one "content" entry holding the address, sent through clientCheck, and the result is
 * mapped to onDecision. Only a resultCode of "REJECTED" gives success=false, and every onDecision
 * call here passes isGrey=false.
 */
package com.alipay.mobile.beehive.contentsec.rpc;

import android.text.TextUtils;

import com.alipay.holoxlib.common.shared.model.check.ContentAddressPB;
import com.alipay.holoxlib.common.shared.model.check.ContentPropertyPB;
import com.alipay.infosec.content.service.facade.HoloxContentCheckService;
import com.alipay.infosec.content.service.facade.model.EntryStringContentPropertyPB;
import com.alipay.infosec.content.service.facade.model.EntryStringString;
import com.alipay.infosec.content.service.facade.model.HoloxClientCheckEventPB;
import com.alipay.infosec.content.service.facade.model.HoloxClientCheckResultPB;
import com.alipay.infosec.content.service.facade.model.MapStringContentPropertyPB;
import com.alipay.infosec.content.service.facade.model.MapStringString;
import com.alipay.mobile.beehive.contentsec.utils.LogUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.squareup.wire.Message;

import java.io.File;
import java.util.LinkedList;
import java.util.UUID;

public class ContentDecisionRpc extends Message {
    /**
     * Called on the executor thread, not on the caller's thread. hitSource names the branch that
     * decided: "REJECTED", "UNKNOWN Result", "UNKNOWN resultCode" or "EXAMINE".
     */
    public interface IDecisionListener {
        public void onDecision(boolean success, boolean isGrey, String hitSource);
    }

    /**
     * Shared by checkVideo and checkAudio. It is filled the first time both the
     * MicroApplicationContext and the RpcService are found, and later calls reuse it without
     * looking it up again.
     */
    private static HoloxContentCheckService contentCheckService;

    /**
     * Returns at once; the decision arrives later from the IO executor. If no proxy can be
     * obtained, the method logs and returns, and the listener is never called.
     */
    public static void checkVideo(final String bizId, final String vid, final String appId, final IDecisionListener listener) {
        LogUtils.info("ContentSecCenter", "callRpc, vid=" + vid + ", appId=" + appId);

        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (contentCheckService == null && microApplicationContext != null) {
            RpcService rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());
            if (rpcService != null) {
                contentCheckService = rpcService.getRpcProxy(HoloxContentCheckService.class);
            }
        }
        // Neither a cached nor a newly looked-up proxy exists, so no request is sent and no
        // callback fires.
        if (contentCheckService == null) {
            LogUtils.info("ContentSecCenter", "callRpc, Facade invalid");
            return;
        }

        TaskScheduleService scheduleService = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
        // The IO executor runs the blocking clientCheck call off the caller's thread.
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public final void run() {
                HoloxClientCheckEventPB eventPb = new HoloxClientCheckEventPB();
                eventPb.appCode = "middle";
                try {
                    // Each request gets a fresh random id. If generating it throws, the error is
                    // logged, the field stays unset and the request is still sent.
                    eventPb.appSceneDataId = UUID.randomUUID().toString();
                } catch (Exception e) {
                    LogUtils.error("ContentSecCenter", e);
                }
                eventPb.channel = "mobileClient";
                eventPb.productCode = "video";
                // The timestamp is taken in epoch milliseconds when the event is built on the
                // worker thread, not when checkVideo was called.
                eventPb.publishDate = System.currentTimeMillis();
                eventPb.receiverId = appId;
                // For Video
                eventPb.sceneCode = "tinyapp_video";
                eventPb.sceneType = "INFOSMART";
                eventPb.userId = bizId;
                eventPb.contentData = new MapStringContentPropertyPB();

                eventPb.contentData.entries = new LinkedList<EntryStringContentPropertyPB>();
                EntryStringContentPropertyPB entryStringContentPropertyPB = new EntryStringContentPropertyPB();
                entryStringContentPropertyPB.key = "content";
                entryStringContentPropertyPB.value = new ContentPropertyPB();
                ContentAddressPB contentAddressPB = new ContentAddressPB();
                contentAddressPB.address = vid;
                MapStringString extraInfoPb = new MapStringString();
                EntryStringString entryStringString = new EntryStringString();
                entryStringString.key = "is_youku_vid";
                entryStringString.value = String.valueOf(isVideoId(vid));
                extraInfoPb.entries = new LinkedList<EntryStringString>();
                extraInfoPb.entries.add(entryStringString);
                contentAddressPB.extraInfo = extraInfoPb;

                entryStringContentPropertyPB.value.videos = new LinkedList<ContentAddressPB>();
                entryStringContentPropertyPB.value.videos.add(contentAddressPB);

                eventPb.contentData.entries = new LinkedList<EntryStringContentPropertyPB>();
                eventPb.contentData.entries.add(entryStringContentPropertyPB);

                try {
                    // This is a blocking remote call. Any Throwable it raises goes to the catch
                    // below, which reports success=true with "EXAMINE".
                    HoloxClientCheckResultPB resultPB = contentCheckService.clientCheck(eventPb);
                    if (resultPB != null) {
                        LogUtils.info("ContentSecCenter", "callRpc, after rpc, resultPB.success=" + resultPB.success + ", resultPB.id=" + resultPB.id + ", resultPB.sceneCode=" + resultPB.sceneCode + ", resultPB.resultCode=" + resultPB.resultCode + ", resultPB.contentPropertyOutputResultMap=" + resultPB.contentPropertyOutputResultMap);
                    }
                    // A missing result, an unsuccessful one, or one with an empty resultCode
                    // counts as undetermined and is reported as a pass.
                    if (resultPB == null || !resultPB.success || TextUtils.isEmpty(resultPB.resultCode)) {
                        if (listener != null) {
                            listener.onDecision(true, false, "UNKNOWN Result");
                        }
                        return;
                    }

                    // The match is exact and case-sensitive. Any other code, including "rejected"
                    // in lower case, goes to the else branch and passes.
                    if ("REJECTED".equals(resultPB.resultCode)) {
                        listener.onDecision(false, false, "REJECTED");
                    } else {
                        listener.onDecision(true, false, "UNKNOWN resultCode");
                    }
                } catch (Throwable e) {
                    LogUtils.error("ContentSecCenter", e);
                    if (listener != null) {
                        listener.onDecision(true, false, "EXAMINE");
                    }
                }
            }
        });
    }

    public static boolean isVideoId(String path) {
        if(path == null || path.length() == 0)
            return false;

        if(path.startsWith("https://"))
            return false;
        if(path.startsWith("http://"))
            return false;
        if(path.startsWith("rtmp://"))
            return false;
        if(path.startsWith("/"))
            return false;
        if(path.startsWith("file://"))
            return false;
        return true;
    }

    /**
     * Uses the same proxy setup as checkVideo, but runs on the RPC-type executor. The event comes
     * from buildAudioEvent and its result is mapped by runClientCheck.
     */
    public static void checkAudio(final String bizId, final String url, final String appId, final IDecisionListener listener) {
        LogUtils.info("ContentSecCenter", "checkAudio### url=" + url + ", appId=" + appId);

        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (contentCheckService == null && microApplicationContext != null) {
            RpcService rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());
            if (rpcService != null) {
                contentCheckService = rpcService.getRpcProxy(HoloxContentCheckService.class);
            }
        }
        if (contentCheckService == null) {
            LogUtils.info("ContentSecCenter", "callRpc, Facade invalid");
            return;
        }

        TaskScheduleService scheduleService = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC).execute(new Runnable() {
            @Override
            public final void run() {
                HoloxClientCheckEventPB eventPb = buildAudioEvent(appId, bizId, url);
                runClientCheck(eventPb, listener);
            }
        });
    }

    /**
     * Runs on the executor thread and maps the result the same way as checkVideo's inline code.
     * Any Throwable becomes success=true with "EXAMINE".
     */
    private static void runClientCheck(HoloxClientCheckEventPB eventPb, IDecisionListener listener) {
        try {
            HoloxClientCheckResultPB resultPB = contentCheckService.clientCheck(eventPb);
            // The result is logged only when one came back. A null result goes straight to the
            // undetermined branch.
            if (resultPB != null) {
                logResult(resultPB);
            }
            if (resultPB == null || !resultPB.success || TextUtils.isEmpty(resultPB.resultCode)) {
                if (listener != null) {
                    listener.onDecision(true, false, "UNKNOWN Result");
                }
                return;
            }

            if ("REJECTED".equals(resultPB.resultCode)) {
                listener.onDecision(false, false, "REJECTED");
            } else {
                listener.onDecision(true, false, "UNKNOWN resultCode");
            }
        } catch (Throwable e) {
            LogUtils.error("ContentSecCenter", e);
            if (listener != null) {
                listener.onDecision(true, false, "EXAMINE");
            }
        }
    }

    private static void logResult(HoloxClientCheckResultPB resultPB) {
        LogUtils.info("ContentSecCenter", "callRpc, after rpc, resultPB.success=" + resultPB.success + ", resultPB.id=" + resultPB.id + ", resultPB.sceneCode=" + resultPB.sceneCode + ", resultPB.resultCode=" + resultPB.resultCode + ", resultPB.contentPropertyOutputResultMap=" + resultPB.contentPropertyOutputResultMap);
    }

    /**
     * Builds the same event shape as checkVideo, with three differences: the audio product and
     * scene codes, the address placed in the audios list, and an isDjangoUrl flag.
     */
    private static HoloxClientCheckEventPB buildAudioEvent(String appId, String bizId, String url) {
        HoloxClientCheckEventPB eventPb = new HoloxClientCheckEventPB();
        eventPb.appCode = "middle";
        try {
            eventPb.appSceneDataId = UUID.randomUUID().toString();
        } catch (Exception e) {
            LogUtils.error("ContentSecCenter", e);
        }
        eventPb.channel = "mobileClient";
        eventPb.productCode = "audio";
        eventPb.publishDate = System.currentTimeMillis();
        eventPb.receiverId = appId;
        // For Audio
        eventPb.sceneCode = "miniapp_audio";
        eventPb.sceneType = "INFOSMART";
        eventPb.userId = bizId;
        eventPb.contentData = new MapStringContentPropertyPB();

        eventPb.contentData.entries = new LinkedList<>();
        EntryStringContentPropertyPB entryStringContentPropertyPB = new EntryStringContentPropertyPB();
        entryStringContentPropertyPB.key = "content";
        entryStringContentPropertyPB.value = new ContentPropertyPB();
        ContentAddressPB contentAddressPB = new ContentAddressPB();
        contentAddressPB.address = url;

        // The flag is true only for a 32-character string that is not a URL or a path, as decided
        // by isHashAddress.
        contentAddressPB.isDjangoUrl = isHashAddress(url);

        MapStringString extraInfoPb = new MapStringString();
        EntryStringString entryStringString = new EntryStringString();
        // For a hash-like address the entry gets neither key nor value, but it is still added
        // below. So extraInfo always holds exactly one entry; otherwise that entry carries the
        // isVideoId flag.
        if (!contentAddressPB.isDjangoUrl) {
            entryStringString.key = "is_youku_vid";
            entryStringString.value = String.valueOf(isVideoId(url));
        }
        extraInfoPb.entries = new LinkedList<>();
        extraInfoPb.entries.add(entryStringString);
        contentAddressPB.extraInfo = extraInfoPb;

        entryStringContentPropertyPB.value.audios = new LinkedList<ContentAddressPB>();
        entryStringContentPropertyPB.value.audios.add(contentAddressPB);

        eventPb.contentData.entries = new LinkedList<>();
        eventPb.contentData.entries.add(entryStringContentPropertyPB);

        return eventPb;
    }

    /**
     * Checks only length and prefix, not which characters are used. Any 32-character string that
     * does not start with "http", the platform file separator, "file" or "content" returns true. A
     * 31- or 33-character string returns false.
     */
    private static boolean isHashAddress(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.length() != 32) {
            return false;
        }
        if (url.startsWith("http")) {
            return false;
        }
        if (url.startsWith(File.separator) || url.startsWith("file")) {
            return false;
        }
        if (url.startsWith("content")) {
            return false;
        }

        return true;
    }
}
