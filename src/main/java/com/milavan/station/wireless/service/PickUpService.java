/*
 * Dispatches push messages by service id to station features: pickup alerts and appointment
 * reminders, chat state, common business events, forced-logout dialogs, remote log pulls, unread
 * counts, promotion banners, courier location reports and cabinet events. Each message is first
 * reported to the server by accsStatistics and then dropped if it names a different station.
 * Pickup handling shares state across calls: timeLong throttles the new-package tone to one per
 * five seconds, and utParam is reused as the statistics map. Heavy or blocking work is moved off
 * the callback thread through the global dispatch queue, a fixed thread pool or the location
 * helper's callbacks, and results reach the rest of the app as broadcasts or EventBus events.
 */
package com.milavan.station.wireless.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.CommunityPickUpDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.request.component.MtopHeaderUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.utils.toolsfinal.FileUtils;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toolkit.callback.Callback;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.foundation.utils.ToneUtil;
import com.milavan.station.mtop.business.datamodel.CommunicateAccsStateModel;
import com.milavan.station.mtop.standard.request.CampusDeliveryPersonLocation;
import com.milavan.station.ui.activity.GlobalDialogActivity;
import com.milavan.station.utils.CmPreHandlerManager;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_log.upload.ActionTask;
import com.milavan.wenger_log.upload.LogActionParams;
import com.milavan.wenger_log.upload.LogResultSyncStep;
import com.milavan.wenger_log.upload.LogTaskHelper;
import com.dalsania.milavan.request.base.AbstractRequest;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.tao.remotebusiness.MtopBusiness;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import app.util.AccsMessageEvent;
import app.util.ContextHolder;
import app.util.DeviceFeatureHelper;
import app.util.PromotionShowEvent;
import app.util.RequestCallback;
import app.util.AudioToastPlayer;
import app.util.SensorHelper;
import app.util.StationConstants;
import app.util.UnreadMessageEvent;

/**
 * Push service whose onData is the single entry point; the other overridden callbacks are empty
 * apart from onBind.
 */
public class PickUpService extends TaoBaseService
{
    /**
     * Text spoken for an appointment that starts within bookVoiceForwardTime.
     */
    public static final String bookStrTTS = "您有预约取件任务即将到期，请及时处理";
    public PickUpService()
    {

    }

    public static final String TAG = "Station.AccsService";

    /**
     * Time in milliseconds when the new-pickup tone last played; starting at 0 means the first
     * pickup message always passes the five-second check.
     */
    private long timeLong = 0;

    /**
     * Statistics map for the current pickup message, created on first use and cleared on each
     * later one rather than reallocated.
     */
    HashMap<String, String> utParam;

    /**
     * Lead time of 300,000 ms, five minutes: reminders fire this long before an appointment's
     * start.
     */
    private final Long bookVoiceForwardTime = 5*60*1000l;

    /**
     * 带统计的APP在后台接收到accs消息的回调方法，默认,必须实现
     */
    @Override
    public void onData(String serviceId, String s1, String s2, @NonNull byte[] data, ExtraInfo extraInfo) {
        // The payload is decoded with the platform default charset and logged in full together
        // with the ids and extra info.
        String msg = new String(data);
        TLogWrapper.loge("PickUpService",TAG, "onData: serviceId : " + serviceId +" , userId : " + s1 +
                " , dataId : " + s2 + " , data : " + msg + " , info : " + extraInfo.toString());
        // Every message is reported to the server, including ones the station filter below
        // discards.
        accsStatistics(serviceId, s1, s2, data);
        // Station filter: a message carrying a non-empty stationId different from the logged-in
        // station is ignored; a payload that is not a JSON object, or has no stationId, falls
        // through to normal handling.
        try {
            JSONObject json = JSON.parseObject(msg);
            if (json.containsKey("stationId")) {
                String stationId = json.getString("stationId");
                if (!TextUtils.isEmpty(stationId) && !stationId.equals(MilavanRuntime.getInstance().getStationId())) {
                    return;
                }
            }
        }catch (Exception e) {

        }
        // Pickup channel: play a throttled tone or schedule an appointment reminder, then report
        // statistics and broadcast the parsed message.
        if (StationConstants.pickupChannel.equals(serviceId))
        {
            long curSystemMills = System.currentTimeMillis();
            if (utParam == null)
            {
                utParam = new HashMap<>();
            }
            else
            {
                utParam.clear();
            }
            // The receive time is stored first; "tone", "packageSize" and "stationOrderCode" are
            // added below only when they apply.
            utParam.put("time",""+curSystemMills);



            // timeD is the last tone time, timeC the current time; both are passed to
            // twoDateDistance, which compares them.
            Date timeD = new Date(timeLong);
            Date timeC = new Date(curSystemMills);

            // -1 marks "no appointment"; a missing, null, zero or negative appointmentStart, or an
            // unparsable payload, all leave it at -1.
            Long appointment = -1L;
            try {
                JSONObject json = JSON.parseObject(msg);
                if (json.containsKey("appointmentStart")) {
                    appointment = json.getLong("appointmentStart");
                    if (appointment == null || appointment <= 0) {
                        appointment = -1L;
                    }
                }
            }catch (Exception e) {

            }
            // Without an appointment the message is treated as a new package and triggers the
            // tone, subject to the five-second throttle.
            if(appointment <= 0) {
                if (twoDateDistance(timeD, timeC)) {
                    // Plays the new-package sound with priority 8, as the log line below records.
                    ToneUtil.getInstance().playSound(R.raw.new_pick_up_pacakge, "ACCS_SERVICE_ID_PICKUP", 8, 0);
                    utParam.put("tone", "true");
                    TLogWrapper.loge("PickUpService", "Station.AccsService", "播放语音：优先级：8、循环播放1次");
                } else {
                    TLogWrapper.loge("PickUpService","Station.AccsService", "twoDateDistance: false");
                }
            }
            //处理预约任务
            else {
                // Appointments already started or past are not reminded of; only future ones are
                // handled.
                if (appointment > curSystemMills) {
                    // Within five minutes of the start the reminder is spoken now; e.g. now =
                    // 1,000,000 and appointment = 1,200,000 gives 900,000 ≤ 1,000,000, so it
                    // speaks immediately.
                    if (appointment - bookVoiceForwardTime <= curSystemMills){
                        AudioToastPlayer.getInstance(getApplicationContext()).speak(bookStrTTS);
                    } else {
                        // Otherwise an alarm is set for five minutes before the start; e.g.
                        // appointment = 2,000,000 schedules the broadcast at 1,700,000. The intent
                        // is limited to this app's package.
                        Intent intent = new Intent();
                        intent.setAction("com.milavan.station.checkout.TASK_VOICE");
                        intent.setPackage(getPackageName());
                        // A stored counter supplies a new request code for every alarm, so each
                        // PendingIntent is distinct and an earlier pending reminder is not
                        // replaced by a later one.
                        int codeSeq = SharedPreUtils.getInstance(MilavanRuntime.getInstance().getApplication()).getIntegerStorage("alarm_id",0);
                        SharedPreUtils.getInstance(MilavanRuntime.getInstance().getApplication()).saveStorage("alarm_id", codeSeq+1);
                        PendingIntent sender = PendingIntent.getBroadcast(MilavanRuntime.getInstance().getApplication(),codeSeq+1,intent, 0);
                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                        // AlarmManager.RTC uses wall-clock time, so the trigger is the absolute
                        // epoch millisecond value computed from the appointment.
                        alarmManager.set(AlarmManager.RTC, appointment-bookVoiceForwardTime, sender);

                        // Each scheduled trigger time is appended to a JSON array kept in the
                        // checkout_task_list file in the app's files directory; the file is
                        // created empty when absent.
                        try {
                            File file = FileUtils.c(MilavanRuntime.getInstance().getApplication().getFilesDir(), "checkout_task_list");
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            String taskListStr = FileUtils.g(file);
                            List<Long> list;
                            // An empty file starts a new list; otherwise the stored JSON array is
                            // parsed and extended.
                            if(TextUtils.isEmpty(taskListStr)) {
                                list = new ArrayList<Long>();
                            } else {
                                list = JSON.parseObject(taskListStr, List.class);
                            }
                            // The trigger time stored here equals the one passed to the alarm
                            // above.
                            list.add(appointment-bookVoiceForwardTime);
                            FileUtils.h(file, JSON.toJSONString(list));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            /**
             * 上报参数：packageSize-包裹数量、stationOrderCode-首个包裹的订单号
             */
            CommunityPickUpDTO communityPickUpDTO = JSON.parseObject(msg,CommunityPickUpDTO.class);
            // Package count and the first group's station order code are reported only when the
            // message holds a non-empty group list.
            if (communityPickUpDTO != null && communityPickUpDTO.getGroupList() != null && communityPickUpDTO.getGroupList().size() > 0)
            {
                utParam.put("packageSize",""+communityPickUpDTO.getGroupList().size());
                utParam.put("stationOrderCode",communityPickUpDTO.getGroupList().get(0).getStationOrderCode());
            }
            // Statistics are committed for every pickup message, whether or not a tone or reminder
            // was issued.
            MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.pickup, utParam);
            // The broadcast is sent from the global queue rather than this callback; the DTO may
            // be null if the payload did not parse to an object.
            DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT).async(new PickUpRefreshTask(communityPickUpDTO));
        } else if (StationConstants.communicateChannel.equals(serviceId)) {
            // Chat-state messages go to handJson; common business events go to handleCommonData.
            handJson(msg);
        } else if (StationConstants.stationCommonAccsKey.equals(serviceId)) {
            handleCommonData(msg);
        } else if (StationConstants.logoutAction.equals(serviceId)) {
            // Forced-logout messages open the global dialog activity with the raw payload;
            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a service, not an
            // activity.
            try {
                Intent intent = new Intent(this, GlobalDialogActivity.class);
                intent.putExtra("globalPopupDTO", msg);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StationConstants.operateInstructionServiceName.equals(serviceId)) {
            // Remote instructions run on a fixed thread pool because a log pull uploads files and
            // waits for a server reply.
            ThreadUtil.getFixedThreadPool().submit(() -> {
                try {
                    handleXoneAction(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else if (StationConstants.dingtalkUnreadKey.equals(serviceId)) {
            try {
                JSONObject json = JSON.parseObject(msg);
                // Missing hasUnReadMsg defaults to 0 and missing doubleGroupUnReadMsg to -1; the
                // first is sent as a string and the second as an int.
                int hasUnReadMsg = json.containsKey("hasUnReadMsg") ? json.getInteger("hasUnReadMsg").intValue() : 0;
                int doubleGroupUnReadMsg = json.containsKey("doubleGroupUnReadMsg") ? json.getInteger("doubleGroupUnReadMsg").intValue() : -1;
                EventBus.getDefault().post(new UnreadMessageEvent(String.valueOf(hasUnReadMsg), doubleGroupUnReadMsg));
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StationConstants.tpsPromotionLeaderAccsKey.equals(serviceId)) {
            try {
                JSONObject json = JSON.parseObject(msg);
                // Missing fields default to no show, empty type and empty url, and the event is
                // posted even then.
                boolean showFlag = json.containsKey("show") ? json.getBoolean("show").booleanValue():false;
                String type = json.containsKey("type") ? json.getString("type") : "";
                String url = json.containsKey("url") ? json.getString("url") : "";
                EventBus.getDefault().post(new PromotionShowEvent(showFlag, type, url));
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StationConstants.schoolWaimaiLocationService.equals(serviceId)) {
            try {
                // Location reports: both the success and error callbacks send a
                // CampusDeliveryPersonLocation request, so the server gets a reply either way,
                // coordinates or a reason.
                SensorHelper.requestLocation(ContextHolder.getInstance().getContext(), false, new Callback<JSONObject, JSONObject>() {
                    @Override
                    public void error(JSONObject jsonObject) {
                        // On failure the request carries errorReason taken from the callback's
                        // errMsg, or no parameters when the callback passes null.
                        AbstractRequest request = new CampusDeliveryPersonLocation();
                        Map paramMap = new HashMap();
                        if (jsonObject != null) {
                            try {
                                paramMap.put("errorReason", jsonObject.getString("errMsg"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                TLogWrapper.loge(TAG, "-getLocation-", "error: " + e.getMessage());
                            }
                        }
                        // The result of the location request is only logged.
                        request.request(paramMap, (RequestCallback<Boolean>) (success, aBoolean, paramMap1, msg) -> {
                            TLogWrapper.loge(TAG, "-getLocation-", "success: " + success + " aBoolean: " + aBoolean);
                        });
                    }

                    @Override
                    public void success(JSONObject jsonObject) {
                        AbstractRequest request = new CampusDeliveryPersonLocation();
                        Map paramMap = new HashMap();
                        try {
                            // Coordinates are sent as strings; if reading them throws, errorReason
                            // holds the exception message instead.
                            paramMap.put("latitude", String.valueOf(jsonObject.getDoubleValue("latitude")));
                            paramMap.put("longitude", String.valueOf(jsonObject.getDoubleValue("longitude")));
                        } catch (Exception e) {
                            paramMap.put("errorReason", e.getMessage());
                            e.printStackTrace();
                            TLogWrapper.loge(TAG, "-getLocation-", "e1: " + e.getMessage());
                        }
                        try {
                            // locateType is read separately so a failure here still leaves the
                            // coordinates in the request.
                            paramMap.put("locateType", String.valueOf(jsonObject.getInteger("locationType")));
                        } catch (Exception e) {
                            e.printStackTrace();
                            TLogWrapper.loge(TAG, "-getLocation-", "e2: " + e.getMessage());
                        }

                        request.request(paramMap, (RequestCallback<Boolean>) (success, aBoolean, paramMap1, msg) -> {
                            TLogWrapper.loge(TAG, "-getLocation-", "success: " + success + " aBoolean: " + aBoolean);
                        });
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.loge(TAG, "-checkLocation-", "e: " + e.getMessage());
            }
        } else if (StationConstants.cabinetChannel.equals(serviceId)) {
            // Cabinet messages are posted with type 1 and the raw payload for subscribers to
            // handle.
            EventBus.getDefault().post(new AccsMessageEvent(1, msg));
        }
    }

    /**
     * 推送通道上报统计
     */
    private void accsStatistics(String serviceId, String userId, String dataId, byte[] data) {
        // Only the service id, user id and data id are reported, not the payload.
        Map<String, String> params = new HashMap<>();
        params.put("serviceId",serviceId);
        params.put("userId", userId);
        params.put("dataId",dataId);
        /** Request对象 */
        MtopRequest request = new MtopRequest();
        /** 设置Api名称 **/
        request.setApiName("mtop.milavan.station.poststation.accs.log");
        /** 设置是否需要登入 */
        request.setNeedEcode(false);

        // The log request needs a session, so it is tied to the logged-in user, but no ecode.
        request.setNeedSession(true);
        /** 设置Api版本号 **/
        request.setVersion("1.0");
        /** 设置Api请求参数 */
        request.setData(ReflectUtil.convertMapToDataStr(params));
        /** 创建业务对象，通过Mtop InnerAPI创建，参数为Request对象 */
        Context context = MilavanRuntime.getInstance().getApplication();

        // The Mtop instance is keyed by the device ttid, and the custom domain is chosen by API
        // name.
        String xiaoMilavanDomain = DeviceFeatureHelper.getTtid(context);
        Mtop mtopInstance = Mtop.instance("INNER", context, xiaoMilavanDomain);
        MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, request);

        BaseRequest.setCustomDomain(mtopBusiness, request.getApiName());
        mtopBusiness.reqMethod(MethodEnum.POST);

        // Headers come from MtopHeaderUtils with a request id from getRequestId(false).
        Map<String, String> header = MtopHeaderUtils.getHeader(context, MtopHeaderUtils.getRequestId(false));
        mtopBusiness.headers(header);

        // Fire-and-forget: no listener is registered, so the outcome is not observed here.
        mtopBusiness.startRequest();

    }

    /**
     * Parses chat-state JSON and forwards it to CmPreHandlerManager with message code 99880; empty
     * text is ignored and parse errors are only printed.
     */
    private void handJson(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                CommunicateAccsStateModel json = JSON.parseObject(msg, CommunicateAccsStateModel.class);
                CmPreHandlerManager.getInstance().sendMessage(99880, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes common events by bizType and eventName; each handled event needs both eventName and
     * eventContent present, and only eventContent is passed on.
     */
    private void handleCommonData(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject json = JSON.parseObject(msg);
                if(json != null && json.containsKey("bizType")) {
                    String bizType = json.getString("bizType");
                    if (!TextUtils.isEmpty(bizType)) {
                        // The three SEND events below each broadcast eventContent within this
                        // app's package under their own action and extra key: face-certification
                        // callback, online payment success and mobile send certification.
                        if(bizType.equals("SEND") &&
                                json.containsKey("eventContent") &&
                                json.containsKey("eventName") &&
                                json.getString("eventName").equals("STATION_SEND_CERTIFY_CALLBACK")) {
                            Intent intent = new Intent();
                            intent.setAction(StationConstants.faceRecognitionPushAction);
                            intent.setPackage(MilavanApplication.getInstance().getApplicationContext().getPackageName());
                            intent.putExtra(StationConstants.faceRecognitionBroadcastKey,json.getString("eventContent"));
                            MilavanApplication.getInstance().getApplicationContext().sendBroadcast(intent);
                        }
                        else if(bizType.equals("SEND") &&
                                json.containsKey("eventContent") &&
                                json.containsKey("eventName") &&
                                json.getString("eventName").equals("ORDER_ONLINE_PAY_SUCCESS")) {
                            Intent intent = new Intent();
                            intent.setAction(StationConstants.orderOnlinePaySuccessAction);
                            intent.setPackage(MilavanApplication.getInstance().getApplicationContext().getPackageName());
                            intent.putExtra(StationConstants.orderOnlineBroadcastKey,json.getString("eventContent"));
                            MilavanApplication.getInstance().getApplicationContext().sendBroadcast(intent);
                        } else if(bizType.equals("SEND") &&
                                json.containsKey("eventContent") &&
                                json.containsKey("eventName") &&
                                json.getString("eventName").equals("STATION_MOBILE_SEND_CERTIFY_CALLBACK")) {
                            Intent newIntent = new Intent();
                            newIntent.setAction(StationConstants.stationMobileSendCertifyAction);
                            newIntent.setPackage(MilavanApplication.getInstance().getApplicationContext().getPackageName());
                            newIntent.putExtra(StationConstants.stationMobileSendCertifyBroadcastKey, json.getString("eventContent"));
                            MilavanApplication.getInstance().getApplicationContext().sendBroadcast(newIntent);
                        } else if(bizType.equals("WMS") &&
                                json.containsKey("eventContent") &&
                                json.containsKey("eventName") &&
                                json.getString("eventName").equals("WMS_CHECKOUT")) {
                            // WMS_CHECKOUT 消息不做处理
                        } else if(bizType.equals("TRACE") &&
                                json.containsKey("eventContent") &&
                                json.containsKey("eventName") &&
                                json.getString("eventName").equals("TRACE_LOG")) {
                            // TRACE_LOG 消息不做处理
                        } else if(bizType.equals("SEND") &&
                                json.containsKey("eventContent") &&
                                json.containsKey("eventName") &&
                                json.getString("eventName").equals("STATION_SEND_SECURITY_TASK")) {
                            // A security-task event only raises a stored flag; WMS_CHECKOUT and
                            // TRACE_LOG events, and any unlisted combination, do nothing.
                            SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext())
                                    .saveStorage("NEW_MAIL_SECURITY_TASK",true);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles remote instructions; only PULL_LOG is acted on and other action types are ignored.
     */
    private void handleXoneAction(String msg) {
        ActionTask actionTask = JSON.parseObject(msg, ActionTask.class);
        String actionType = actionTask.actionType;
        if (StringUtil.equals(actionType, "PULL_LOG")) {
            LogActionParams logActionParams = JSON.parseObject(actionTask.actionParams, LogActionParams.class);
            WLog.d(TAG, "logActionParams: " + JSON.toJSONString(logActionParams));
            // The log upload runs first, then its outcome is synced to the server with the device
            // unique id, product code and the instruction's request id.
            boolean logResult = LogTaskHelper.uploadLog(logActionParams);
            LogResultSyncStep logResultSyncStep = new LogResultSyncStep(WBasic.getUniqueId(), WBasic.getProductCode(), actionTask.requestId, logResult, true);
            // From here logResult reflects whether the sync step succeeded, not the upload.
            logResult = logResultSyncStep.run().isSuccess();
            WLog.i(TAG, "logResult: " + logResult);
        }
    }

    /**
     * 比较两个时间，间隔不小于5秒（或任一时间为空）则返回true
     */
    private boolean twoDateDistance(@Nullable Date timeP, @Nullable Date timeC) {
        // Returns true, meaning the tone may play, when the gap is at least 5000 ms; e.g. last
        // tone at 10,000 and a message at 13,000 gives 3000, false; at 16,000 it gives 6000, true.
        if(timeP == null || timeC == null)
            return true;
        long time = timeC.getTime() - timeP.getTime();
        if (time < 5000)
        {
            return false;
        }
        else
        {
            // timeLong advances only when a tone is allowed, so a burst of messages is measured
            // from the last tone played, not from the last message.
            timeLong = timeC.getTime();
            return true;
        }
    }

    /**
     * 带结果的APP在后台接发送消息返回的回调方法
     */
    @Override
    public void onResponse(String s, String s1, int i, byte[] bytes, ExtraInfo extraInfo) {

    }

    @Override
    public void onBind(String s, int i, ExtraInfo extraInfo) {
        new StringBuilder().append("onBind: ").append(s).append(" , errorCode : ").append(i);
    }

    /**
     * 解除绑定时回调方法
     */
    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onSendData(String s, String s1, int i, ExtraInfo extraInfo) {

    }

    /**
     * Inner class so it can use the service's package name and sendBroadcast.
     */
    class PickUpRefreshTask implements Runnable
    {
        CommunityPickUpDTO pickUpDto;
        public PickUpRefreshTask(CommunityPickUpDTO communityPickUpDTO)
        {
            pickUpDto = communityPickUpDTO;
        }

        @Override
        public void run()
        {
            // The DTO travels as a Serializable extra under PICKUP_NEW_MESSAGE_KEY; it may be
            // null.
            Bundle bundle = new Bundle();
            bundle.putSerializable("PICKUP_NEW_MESSAGE_KEY", pickUpDto);
            Intent intent = new Intent();
            intent.setAction("com.milavan.station.pickup.NEW_MESSAGE_REFRESH");
            // The broadcast is limited to this app's package, so only its own receivers get the
            // refresh.
            intent.setPackage(getPackageName());
            intent.putExtras(bundle);
            sendBroadcast(intent);
        }
    }


}
