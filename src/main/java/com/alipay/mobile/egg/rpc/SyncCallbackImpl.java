/*
 * Handles sync pushes for the egg config by moving work onto a NORMAL executor taken from the task
 * schedule service, then parsing the message body as a JSON array whose entries carry a "pl"
 * string that holds a JSON object with an "action" and an optional "data". Action 0 with data
 * writes the version and config list straight into EggHelper preferences and rebuilds an existing
 * EggMgr. Actions 2 and 1 record the pushed version as the next version, and 2 also starts an
 * EggConfigRpcTask with the stored local version. Commands are only reported as received and then
 * as handled.
 */
package com.alipay.mobile.egg.rpc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.egg.chatapp.EggMgr;
import com.alipay.mobile.egg.util.EggHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.mpaasapi.ISyncCallback;
import com.alipay.mobile.rome.mpaasapi.model.SyncCommand;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;

public class SyncCallbackImpl implements ISyncCallback {
    private static final int ACTION_SYNC_DATA = 0;
    private static final int ACTION_PULL_DATA_BY_TAB = 1;
    private static final int ACTION_PULL_DATA = 2;
    @Override
    public void onReceiveMessage(final SyncMessage message) {
        TaskScheduleService tss = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // The callback returns once the task is queued, so all parsing and preference writes run
        // on the executor thread.
        tss.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable()
        {
            public final void run()
            {
                try
                {
                    JSONArray syncArry  = JSON.parseArray(message.msgData);
                    // Receipt is reported once the array parses and before any entry is handled,
                    // so a failure in a later entry still leaves the message reported, while a
                    // parse failure skips the report.
                    reportMsgReceived(message.userId, message.biz, message.id);
                    // Elements are cast to JSONObject, and a non-object element throws
                    // ClassCastException, which ends the loop in the catch below.
                    for (JSONObject o : (Iterable<JSONObject>) (Iterable) syncArry)
                    {
                        String pl = o.getString("pl");
                        JSONObject syncMsgPl = JSON.parseObject(pl);
                        // Entries without an "action" key are skipped.
                        if(syncMsgPl.containsKey("action")){
                            int action = syncMsgPl.getIntValue("action");
                            JSONObject configInfo = null;
                            if(syncMsgPl.containsKey("data")){
                                configInfo = syncMsgPl.getJSONObject("data");
                            }
                            // Action 2 pulls even when "data" is absent, action 0 needs "data",
                            // and action 1 only records the next version.
                            if(ACTION_PULL_DATA == action){
                                SaveVersionAndPullData(configInfo,true);
                            }else if(action == ACTION_SYNC_DATA && null != configInfo){
                                //如果是同步拉接口，则直接将版本号和配置表进行更新
                                EggHelper.setString(EggHelper.EGG_CONFIG_VERSION, configInfo.getString("version"));
                                // Current and next version both get the pushed version.
                                EggHelper.setString(EggHelper.EGG_CONFIG_NEXT_VERSION, configInfo.getString("version"));
                                EggHelper.setString(EggHelper.EGG_CONFIG_LIST, configInfo.getString("configs"));
                                // Only an existing manager is destroyed and recreated, and none is
                                // created when there is none.
                                if(EggMgr.hasInstance()){
                                    EggMgr.destroyInstance();
                                    EggMgr.getInstance();
                                    LoggerFactory.getTraceLogger().warn(EggHelper.TAG,"EggMgr sync and reset");
                                }else{
                                    LoggerFactory.getTraceLogger().warn(EggHelper.TAG,"EggMgr sync");
                                }
                            }else if(ACTION_PULL_DATA_BY_TAB == action){
                                SaveVersionAndPullData(configInfo,false);
                            }
                        }
                    }
                }catch (Exception e){
                    // Any exception, such as malformed JSON or a non-numeric stored version, drops
                    // the remaining entries and is only logged.
                    LoggerFactory.getTraceLogger().error(EggHelper.TAG,e);
                }
            }
        });
    }

    /***
     * 保存版本号并拉取数据
     * @param configInfo
     * @param isImmediatelyPull
     */
    private void SaveVersionAndPullData(JSONObject configInfo,boolean isImmediatelyPull) {
        //请求配置表
        String localVersionStr = EggHelper.getString(EggHelper.EGG_CONFIG_VERSION);
        // getString returns "" for a missing key, so an empty store means local version 0.
        long localVersion = 0;
        if(!StringUtils.isEmpty(localVersionStr)){
            // A non-numeric stored version throws here, before the next version is written, and
            // the exception reaches the catch in run.
            localVersion = Long.parseLong(localVersionStr);
        }
        if(isImmediatelyPull){
            // The task gets the current version, which this method never changes, because the
            // pushed version goes only into the next-version key.
            new EggConfigRpcTask().execute(localVersion);
        }
        // With null data a pull may still be started, but the next version is left as it was.
        if(null != configInfo){
            EggHelper.setString(EggHelper.EGG_CONFIG_NEXT_VERSION, configInfo.getString("version"));
        }
        LoggerFactory.getTraceLogger().warn(EggHelper.TAG,"EggMgr sync pull,isImmediatelyPull " + isImmediatelyPull);
    }

    @Override
    public void onReceiveCommand(SyncCommand syncCommand) {
        // Commands get no processing and are reported in this order, received and then handled.
        reportCmdReceived(syncCommand.userId, syncCommand.biz, syncCommand.id);
        reportCmdHandled(syncCommand.userId, syncCommand.biz, syncCommand.id);
    }

    private void updateBizSyncKey(String userId, String biz, String cmdId) {
    }

    private void reportMsgReceived(String userId, String biz, String msgId) {
        SyncServiceHelper.getInstance().reportMsgReceived(userId, biz, msgId);
    }

    private void reportCmdReceived(String userId, String biz, String cmdId) {
        SyncServiceHelper.getInstance().reportCmdReceived(userId, biz, cmdId);
    }

    private void reportCmdHandled(String userId, String biz, String cmdId) {
        SyncServiceHelper.getInstance().reportCmdHandled(userId, biz, cmdId);
    }
}
