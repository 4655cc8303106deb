/*
 * Handles sync pushes for speech-to-text. Each message carries a JSON array whose items point at a
 * pending request by uuid, and the matching listener from BeehiveTransformService gets a partial,
 * final or failed result. Parsing and callbacks run on a normal-priority executor from
 * TaskScheduleService rather than on the sync caller's thread. Receipt is reported through
 * SyncServiceHelper; a listener is unregistered once its request finishes or fails, and unfinished
 * requests get a timeout check. Commands are only acknowledged.
 */
package com.alipay.mobile.beehive.service.sync;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.service.BeehiveTransformService;
import com.alipay.mobile.beehive.service.bean.SpeechToTextCallBack;
import com.alipay.mobile.beehive.service.bean.SpeedToTextRpcResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.mpaasapi.ISyncCallback;
import com.alipay.mobile.rome.mpaasapi.model.SyncCommand;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;

/**
 * ISyncCallback的实现者，接受对应biz的通知，并作出相关的处理
 */
public class SyncCallbackImpl implements ISyncCallback {

	@Override
	public void onReceiveMessage(final SyncMessage message) {
		// Both services live in static fields and are looked up lazily, so every instance shares
		// them after the first lookup.
		if(mScheduleService == null){
		    mScheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		}
		mScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            
            @Override
            public void run() {
				try {
					// msgData must parse as an array; anything thrown from here on lands in the
					// outer catch and abandons the items not yet handled.
					JSONArray msgArray = JSON.parseArray(message.msgData);
					// Receipt is reported once per message, as soon as the array parses and before
					// any item is processed.
					reportMsgReceived(message.userId, message.biz, message.id);
					for(JSONObject msgObj : (Iterable<JSONObject>) (Iterable) msgArray){
						// Each item holds its payload as a JSON string under pl, which is parsed a
						// second time into an object.
						JSONObject msgData = JSON.parseObject(msgObj.getString("pl"));

						if (false == msgData.containsKey("uuid")) {
							LoggerFactory.getTraceLogger().warn("beehive", "sync uuid is null");
							// Continuing skips only this item; the remaining items in this message
							// are still handled, and the same holds for a missing listener below.
							continue;
						}
						String requestId = msgData.getString("uuid");

						//找到语音转文本监听器
						if(mBeehiveTransformService == null){
						    mBeehiveTransformService = (BeehiveTransformService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(BeehiveTransformService.class.getName());
						}
						SpeechToTextCallBack callBack = mBeehiveTransformService.getSpeechToTextListener(requestId);
						if (callBack == null) {
							LoggerFactory.getTraceLogger().warn("beehive", "sync getSpeechToTextListener is null; uuid=" + requestId);
							continue;
						}

						// Only a status string of exactly "200" counts as success; an item with no
						// status goes to the failure branch.
						if (true == msgData.containsKey("status") && "200".equals(msgData.getString("status"))) {
							SpeedToTextRpcResult parse = new SpeedToTextRpcResult();
							parse.success = true;
							parse.resultCode = 200;
							parse.result = msgData.getString("result");
							parse.timestamp = msgData.getString("timestamp");
							parse.isFinished = false;
							String finish = msgData.getString("isFinished");
							// An isFinished value of "1" marks the last chunk; any other value
							// keeps the listener registered and passes the current time to the
							// timeout check.
							if ("1".equals(finish)) {
								parse.isFinished = true;

								//接收完毕，移除语音监听器
		                        mBeehiveTransformService.unregisterSpeechToTextListener(requestId);
							}else{
								//非接受完毕，处理超时监听
								mBeehiveTransformService.checkSTTTimeout(System.currentTimeMillis(),requestId);
							}

							//回调到callback
							callBack.onSuccess(parse);
						}else {
							SpeedToTextRpcResult parse = new SpeedToTextRpcResult();
							parse.success = false;
							// A missing or non-numeric status is logged and leaves resultCode unset;
							// onFail is still called and the listener is removed.
							try {
								parse.resultCode = Integer.valueOf(msgData.getString("status"));
							} catch (NumberFormatException e) {
								LoggerFactory.getTraceLogger().error("beehive", e);
							}

							// A failure ends the request in the same way as a finished success.
							callBack.onFail(parse);

							//接收完毕，移除语音监听器
                            mBeehiveTransformService.unregisterSpeechToTextListener(requestId);
						}
					}
				} catch (Exception e) {
					LoggerFactory.getTraceLogger().error("beehive", e);
				}
            }
        });
	}

	@Override
	public void onReceiveCommand(SyncCommand command) {
		// Commands carry no work here, so they are reported as received and then as handled, one
		// right after the other.
		reportCmdReceived(command.userId, command.biz, command.id);
		reportCmdHandled(command.userId, command.biz, command.id);
	}
	
	private void reportMsgReceived(String userId, String biz, String id) {
		SyncServiceHelper.getInstance().reportMsgReceived(userId, biz, id);
	}
	
	private void reportCmdReceived(String userId, String biz, String id) {
		SyncServiceHelper.getInstance().reportCmdReceived(userId, biz, id);
	}
	
	private void reportCmdHandled(String userId, String biz, String id) {
		SyncServiceHelper.getInstance().reportCmdHandled(userId, biz, id);
	}

	private void updateBizSyncKey(String userId, String biz, String id) {
	}
	private static BeehiveTransformService mBeehiveTransformService;
	private static TaskScheduleService mScheduleService;
}
