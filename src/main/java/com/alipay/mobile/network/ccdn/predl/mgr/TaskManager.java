/*
 * Keeps pre-download tasks in an in-memory map keyed by task key and mirrors each one as a JSON
 * string in SPUtil storage, which loadAllTaskToMem reads back once per process. downloadTasks
 * copies the in-memory tasks, sorts them by descending priority, runs each through verfiyTaskModel
 * and hands the ones that pass to TaskScheduler as PreDownTask objects. Each task's callback
 * routes progress updates, re-verification and removal back into this manager. The clean calls
 * either set cleanFlag or fill cleanMap, which makes verification drop matching tasks, and they
 * also cancel and remove tasks from both memory and storage. Rejections are reported through
 * reportExp with a numeric code.
 */
package com.alipay.mobile.network.ccdn.predl.mgr;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.network.ccdn.CacheManager;
import com.alipay.mobile.network.ccdn.config.CcdnConfig;
import com.alipay.mobile.network.ccdn.report.ExpReport;
import com.alipay.mobile.network.ccdn.util.TimeUtil;
import com.alipay.mobile.network.ccdn.util.Logger2;
import com.alipay.mobile.network.ccdn.jni.ResourceDescriptor;
import com.alipay.mobile.network.ccdn.predl.NetUtil;
import com.alipay.mobile.network.ccdn.predl.SPUtil;
import com.alipay.mobile.network.ccdn.predl.data.PreDownReq;
import com.alipay.mobile.network.ccdn.predl.data.PreDownloadModel;
import com.alipay.mobile.network.ccdn.predl.task.TaskScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskManager {
  /**
   * The holder class's static initializer runs once, on the first call here, so every caller
   * shares one TaskManager.
   */
  public static TaskManager getIns(){
    return InnerClass.instance;
  }

  private static class InnerClass{
    private static TaskManager instance = new TaskManager();
  }

  /**
   * Stays null until the first loadAllTaskToMem call and is never reset here, so that method reads
   * storage at most once.
   */
  private AtomicBoolean loaded = null;
  private Object lock = new Object();

  /**
   * Holds the trigger source from the latest downloadTasks call, and reportExp copies it into each
   * report.
   */
  private int downloadFrom = 0;
  /**
   * Set by cleanAllTask and cleared only by resetCleanFlag; while it is true, verfiyTaskModel
   * rejects every task.
   */
  private AtomicBoolean cleanFlag = new AtomicBoolean(false);

  private ConcurrentHashMap<String, PreDownloadModel> memTasks = new ConcurrentHashMap<>();
  /**
   * Keys from the latest cleanTasks call; inCleanMap matches a task when its task path or its sync
   * id is one of these keys.
   */
  private ConcurrentHashMap<String, String> cleanMap = new ConcurrentHashMap<>();

  public void addTaskToMem(PreDownloadModel info){
    if(info == null || TextUtils.isEmpty(info.getTaskKey()))    return;
    try {
      synchronized (lock) {
        memTasks.put(info.getTaskKey(), info);
      }
      Logger2.info("TaskManager", "addTaskToMem info=" + info);
    }catch (Throwable e){
      Logger2.error("TaskManager", "addTaskToMem exp=" + e.toString());
    }
  }

  public void removeTaskFromMem(String key){
    if(TextUtils.isEmpty(key))  return;
    try {
      synchronized (lock) {
        if (memTasks.containsKey(key)) {
          memTasks.remove(key);
          Logger2.info("TaskManager", "removeTaskFromMem key=" + key);
        }
      }
    }catch (Throwable e){
      Logger2.error("TaskManager", "removeTaskFromMem exp=" + e.toString());
    }
  }

  public boolean isTaskExistInMemAndAddIfAbsent(PreDownloadModel info){
    if(info == null || TextUtils.isEmpty(info.getTaskKey()))    return false;
    boolean result = false;
    try {
      // putIfAbsent returns the previous value, so a non-null result means the key was already
      // present and the map is unchanged; false means info has just been inserted.
      result = memTasks.putIfAbsent(info.getTaskKey(), info) != null;
      if(!result){
        Logger2.info("TaskManager", "isTaskExistInMemAndAddIfAbsent key="+info.getTaskPath()+" ;existInMem="+result);
      }
    }catch (Throwable e){
      Logger2.error("TaskManager", "isTaskExistInMemAndAddIfAbsent exp=" + e.toString());
    }
    return result;
  }

  public void addTaskToSp(PreDownloadModel info){
    if(info == null || TextUtils.isEmpty(info.getTaskKey()))    return;
    try {
      // The task is serialized with fastjson under its task key, so loadAllTaskToMem can parse it
      // back into PreDownloadModel.
      String value= JSON.toJSONString(info);
      SPUtil.putString(info.getTaskKey(), value);
      Logger2.info("TaskManager", "addTaskToSp key="+info.getTaskPath());
    }catch (Exception e){
      Logger2.logException("TaskManager", "addTaskToSp exp!!! key="+info.getTaskPath(), e);
    }
  }

  public void removeTaskFromSp(String key){
    if(TextUtils.isEmpty(key))  return;
    try {
      SPUtil.remove(key);
    }catch (Exception e){
      Logger2.logException("TaskManager", "removeTaskFromSp exp!!! key="+key, e);
    }
  }

  public void updataTask(PreDownloadModel info){
    String key = info != null ? info.getTaskKey() : "null";
    // The task is written only if its key is still in memory, so a late update from a download
    // callback cannot bring back a task that was removed or cleaned.
    if(isTaskInMem(key)) {
      addTaskToMem(info);
      addTaskToSp(info);
      Logger2.info("TaskManager", "updataTask key="+key);
    }
  }

  public void removeTask(String key){
    removeTaskFromMem(key);
    removeTaskFromSp(key);
  }

  public boolean isTaskInMem(String key){
    // An empty or null key counts as present, so loadAllTaskToMem skips such entries.
    return TextUtils.isEmpty(key)? true : memTasks.containsKey(key);
  }

  public void loadAllTaskToMem(){
    // After the first call this returns at once, even if storage was empty at that time.
    if(loaded != null)  return;
    loaded = new AtomicBoolean(true);
    Map<String, ?> all = SPUtil.getAll();
    if(all == null || all.isEmpty())  return;

    Logger2.info("TaskManager", "loadAllTaskToMem size=" + all.size());
    int count = 0;
    for(Map.Entry<String, ?> entry : all.entrySet()) {
      String key = entry.getKey();
      if(!isTaskInMem(key)) {
        // count is compared before it is incremented, so up to maxRecordCount + 1 entries load;
        // with a maximum of 2, counts 0, 1 and 2 pass and the fourth new entry breaks the loop.
        // Entries already in memory are not counted.
        if(count ++ > CcdnConfig.predlConfig.params.maxRecordCount)  break;
        String value = (String) entry.getValue();
        try {
          // An entry that fails to parse is logged and skipped, but it stays in storage.
          PreDownloadModel info = JSON.parseObject(value, PreDownloadModel.class);
          addTaskToMem(info);
        } catch (Throwable e) {
          Logger2.error("TaskManager", "loadAllTaskToMem exp!!! key=" + key);
        }
      }
    }
  }

  public boolean hasTask(){
    return !memTasks.isEmpty();
  }

  /**
   * Synchronized on the instance rather than on lock, so two download passes cannot interleave.
   * The force-stop check runs after from is recorded.
   */
  public synchronized void downloadTasks(int from) {
    downloadFrom = from;
    if (CcdnConfig.predlConfig.isForceStop()) {
      Logger2.info("TaskManager", "downloadTasks force stop");
      return;
    }
    // Sorting works on a copied list of entries, so tasks that verification removes from
    // memoryTasks do not disturb this loop.
    List list = getSortedTasks();
    if (list != null && !list.isEmpty()) {
      Iterator<Map.Entry<String, PreDownloadModel>> ite = list.iterator();
      while (ite.hasNext()) {
        Map.Entry<String, PreDownloadModel> entry = ite.next();
        String key = entry.getKey();
        PreDownloadModel task = entry.getValue();
        if (!verfiyTaskModel(task)) {
          Logger2.info("TaskManager", "task verify failed id=" + key);
          continue;
        }
        // Only tasks that pass every check are queued, and they are queued highest priority first.
        startDownload(task, from);
      }
    } else {
      Logger2.info("TaskManager", "taskList is empty");
    }
  }

  public void cancelTask(PreDownloadModel info) {
    if(info != null)
      TaskScheduler.getIns().cancelTask(info.getTaskKey());
  }

  /////////////////CLEAN TASK INTERFACE///////////////////
  public void cleanAllTask(){
    // The flag is set before lock is taken, so verifyTaskModel calls running without the lock
    // start rejecting tasks at once.
    cleanFlag.set(true);
    synchronized (lock) {
      try{
        Logger2.info("TaskManager", "cleanAllTask start size="+memTasks.size());
        Set<String> sets = memTasks.keySet();
        for (Object key : sets) {
          String keystr = key.toString();
          // Each task is cancelled in the scheduler before memory and storage are wiped.
          cancelTask(memTasks.get(keystr));
        }
      }catch (Throwable e){
        Logger2.error("TaskManager", "cancelTask exp="+e.toString());
      }

      try{
        memTasks.clear();
        // Removes every persisted task; cleanFlag stays true until resetCleanFlag is called.
        SPUtil.removeAll();
      }catch (Throwable e){
        Logger2.error("TaskManager", "cleanAllTask exp="+e.toString());
      }
      Logger2.info("TaskManager", "cleanAllTask end");
    }
  }

  public void resetCleanFlag(){
    cleanFlag.set(false);
    try {
      // Clearing cleanMap together with the flag lets later downloads go ahead again.
      cleanMap.clear();
    }catch (Throwable e){
      Logger2.error("TaskManager", "resetCleanFlag exp=" + e.toString());
    }
  }

  public boolean getCleanFlag(){
    return cleanFlag.get();
  }

  public boolean inCleanMap(PreDownloadModel info){
    boolean result = false;
    try {
      // Any exception, such as from a null task, is caught and gives false.
      if(!cleanMap.isEmpty() &&
              (cleanMap.containsKey(info.getTaskPath())
              || cleanMap.containsKey(info.syncTaskModel.syncId))){
        result = true;
      }
    }catch (Throwable e){
      Logger2.error("TaskManager", "inCleanMap exp="+e.toString());
    }
    return result;
  }

  //使用map存储url、syncid
  public void cleanTasks(Map<String, String> map, boolean isSyncId){
    try {
      // The keys are kept after this call so tasks that arrive later with the same path or sync id
      // are also rejected, until resetCleanFlag runs.
      cleanMap.clear();
      cleanMap.putAll(map);
    }catch (Throwable e){
      Logger2.error("TaskManager", "put to clean map exp="+e.toString());
    }
    List<PreDownloadModel> tasks = null;
    synchronized (lock) {
      try {
        Set<String> sets = memTasks.keySet();
        for (Object key : sets) {
          String keystr = key.toString();
          PreDownloadModel info = memTasks.get(keystr);
          // Tasks are matched by sync id or by resource URL, depending on isSyncId.
          String param = isSyncId ? info.syncTaskModel.syncId : info.syncTaskModel.resource_info.url;
          if(map.containsKey(param)){
            if(tasks == null){
              tasks = new ArrayList<>();
            }
            tasks.add(info);
          }
        }
      } catch (Throwable e) {
        Logger2.error("TaskManager", "cleanTasks exp=" + e.toString());
      }
    }
    // Cancelling and removing happen after the lock is released; tasks stays null when nothing
    // matched, and cancelAndRemoveTasks treats that as empty.
    cancelAndRemoveTasks(tasks);
  }

  /////////////////CLEAN TASK INTERFACE END///////////////////

  ////////////////CLEAN TASK INNER//////////////////////
  private void cancelAndRemoveTasks(List<PreDownloadModel> list){
    if(list == null || list.isEmpty()){
      Logger2.info("TaskManager", "cleanTaskInner list is empty");
      return;
    }
    try {
      Logger2.info("TaskManager", "cleanTaskInner start size="+list.size());
      // Each model is cancelled in the scheduler and then removed from memory and storage; an
      // exception stops the rest of the list.
      for(PreDownloadModel model : list){
        cancelTask(model);
        removeTask(model.getTaskKey());
      }
      Logger2.info("TaskManager", "cleanTaskInner end");
    }catch (Throwable e){
      Logger2.error("TaskManager", "cleanTaskInner exp="+e.toString());
    }
  }
  ////////////////CLEAN TASK INNER END//////////////////////

  //根据优先级对任务排序
  private List getSortedTasks(){
    // Returns null when there are no tasks; downloadTasks treats null and empty the same way.
    if(!hasTask())  return null;
    List<Map.Entry<String, PreDownloadModel>> tasks =
            new ArrayList<Map.Entry<String, PreDownloadModel>>(memTasks.entrySet());
    Collections.sort(tasks, new Comparator<Map.Entry<String, PreDownloadModel>>() {
      @Override
      public int compare(Map.Entry<String, PreDownloadModel> entry1, Map.Entry<String, PreDownloadModel> entry2) {
        // entry2 minus entry1 gives descending order, so a task with priority 9 comes before one
        // with priority 3.
        return entry2.getValue().syncTaskModel.priority
                - entry1.getValue().syncTaskModel.priority;
      }
    });
    return tasks;
  }

  /**
   * Checks run in a fixed order and each one returns early. A cleaned task, a cached task, an
   * expired task or one with its total retries used up is removed for good. Background, restraint,
   * network, large-file and per-day-retry failures leave the task for a later trigger. Report
   * codes: 7 cleaned, 6 invalid, 8 background, 2 restrained, 3 network or large file, 1 time, 4
   * total retries, 5 daily retries. The scheduler calls this again through the callback's
   * verifyTask.
   */
  public boolean verfiyTaskModel(PreDownloadModel task) {
    if (getCleanFlag() || inCleanMap(task)) {
      Logger2.info("TaskManager", "skip download is cleaned, task key = " + task.getTaskPath());
      removeTask(task.getTaskKey());
      reportExp(7, task);
      return false;
    }
    if(task == null || !task.checkValid()){
      Logger2.info("TaskManager", "verfiyTaskModel skip download invalid param");
      reportExp(6, task);
      return false;
    }

    //后台任务不下载
    if(!(task.syncTaskModel.allowBgdl) && ActivityHelper.isBackgroundRunning()){
      Logger2.info("TaskManager", "verfiyTaskModel skip download background running");
      reportExp(8, task);
      return false;
    }

    //限制下载的任务不再下载
    boolean inRestrain = CcdnConfig.restrainConfig.isRestrained(task.syncTaskModel.priority);
    if(inRestrain) {
      Logger2.info("TaskManager", "verfiyTaskModel skip in restrain");
      reportExp(2, task);
      return false;
    }

    // 非WIFI环境要区分任务情况决定是否下载
    NetUtil.NetType netType = NetUtil.getNetEnvironment();
    // The task's required network value must not exceed the current NetType value; a task that
    // fails is also cancelled in the scheduler.
    if(task.syncTaskModel.network > netType.value()){
      Logger2.info("TaskManager","verfiyTaskModel skip netType="+netType.key()+";dest net type="+task.syncTaskModel.network);
      cancelTask(task);
      reportExp(3, task);
      return false;
    }

    // 非WIFI环境的大文件下载控制
    long mLargeFileThreshold = CcdnConfig.predlConfig.getLargeFileThreshold();
    boolean isLarge = false;
    // A task with priority 7 or above is never treated as large. With a 10 MB threshold, a 20 MB
    // task at priority 5 is large and downloads only on WiFi, while the same file at priority 8 is
    // not.
    if(task.getResourceSize() >= mLargeFileThreshold && task.syncTaskModel.priority < 7){
      isLarge = true;
    }
    if (isLarge && NetUtil.NetType.NET_WIFI != netType){
      Logger2.info("TaskManager","verfiyTaskModel skip large file netType="+netType.key() + ";dest net type="+task.syncTaskModel.network);
      reportExp(3, task);
      return false;
    }

    // A task that is already downloading is skipped without a report and is not removed.
    if(task.taskStatusInfo.isDownloading) {
      Logger2.info("TaskManager", "skip download isDownloading, task key = " + task.getTaskPath());
      return false;
    }

    if (isCacheExist(task)){
      Logger2.info("TaskManager", "skip download file already exist, task key = " + task.getTaskPath());
      removeTask(task.getTaskKey());
      return false;
    }

    if (!verifyTaskTime(task)) {
      Logger2.info("TaskManager", "skip download by invalid time, task key = " + task.getTaskPath());
      reportExp(1, task);
      return false;
    }

    int currDay = TimeUtil.getCurrentDay();
    if(!task.checkTotalRetryTimes()){
      Logger2.info("TaskManager", "skip download by totalErrorRetryTimes >= max id = " + task.getTaskPath()
              + " totalErrorRetrys = " + task.taskStatusInfo.totalErrorRetryTimes + " maxRetries = " + task.syncTaskModel.retries);
      removeTask(task.getTaskKey());
      reportExp(4, task);
      return false;
    }

    // The first check on a new day resets the daily error count, saves it through updataTask and
    // skips the daily limit for this call. On the same day, the count is checked against the
    // limit, which differs for large files.
    if (task.taskStatusInfo.errorRetryDay != currDay) {
      Logger2.info("TaskManager", "errorRetryDay != day id = " + task.getTaskPath());
      task.taskStatusInfo.errorRetryTimes = 0;
      task.taskStatusInfo.errorRetryDay = currDay;
      updataTask(task);
    } else {
      if(!task.checkRetryTimesPerDay(CcdnConfig.predlConfig.getMaxRetriesPerDay(isLarge))) {
        Logger2.info("TaskManager", "skip download max retries >= max, id = " + task.getTaskPath()
                + " errorRetryTimes = " + task.taskStatusInfo.errorRetryTimes + " max retries per day = " + task.syncTaskModel.retries
                + " retry Day = " + task.taskStatusInfo.errorRetryDay + " isLarge = " + isLarge);
        reportExp(5, task);
        return false;
      }
    }

    return true;
  }

  private boolean isCacheExist(PreDownloadModel task){
    if(task != null && task.checkValid()){
      try {
        // The cache lookup uses the URL together with the expected digest; any exception gives
        // false, so the download goes ahead.
        ResourceDescriptor res = new ResourceDescriptor(task.syncTaskModel.resource_info.url);
        res.setExpectMD5(task.syncTaskModel.resource_info.digest);
        return CacheManager.getInstance(true).isCached(res);
      } catch (Throwable e) {
        Logger2.info("TaskManager", "checkCacheExist exp = "+e.toString());
      }
    }
    return false;
  }

  public boolean verifyTaskTime(PreDownloadModel task){
    // validation is compared with currentTimeMillis as a deadline in epoch milliseconds. Both time
    // failures remove the task from memory and storage.
    if (task.syncTaskModel.validation < System.currentTimeMillis()) {
      Logger2.info("TaskManager", "verifyTaskTime validation fail, task key = " + task.getTaskPath());
      removeTask(task.getTaskKey());
      return false;
    }

    if (task.checkResourceExpiration()) {
      Logger2.info("TaskManager", "verifyTaskTime source expire fail, task key = " + task.getTaskPath());
      removeTask(task.getTaskKey());
      return false;
    }
    return true;
  }



  private void startDownload(PreDownloadModel mInfo, int mFrom) {
      PreDownReq req = new PreDownReq();
      req.mInfo = mInfo;
      req.mFrom = mFrom;
      // onUpdate saves only while the task is still in memory, verifyTask runs the full check
      // again, and onRemove drops the task from memory and storage.
      PreDownCb callback = new PreDownCb() {
        @Override
        public void onUpdate(Object o) {
          if (o != null && o instanceof PreDownloadModel) {
            updataTask((PreDownloadModel) o);
          }
        }

        @Override
        public boolean verifyTask(Object o) {
            return verfiyTaskModel((PreDownloadModel) o);
        }

        @Override
        public void onRemove(String key) {
            removeTask(key);
        }
      };
    req.mCallBack = callback;
    PreDownTask task = new PreDownTask(req);
      TaskScheduler.getIns().addTask(task);
  }

  public void reportExp(int code, PreDownloadModel task){
    try{
      // No report is sent when reporting is disabled. Task details are filled in only for a valid
      // task, so a null task still reports its code and from.
      if(!CcdnConfig.predlConfig.isReportEnabled())   return;
      ExpReport report = new ExpReport(true, null);
      report.module = 2;
      report.code = code;
      report.from = downloadFrom;
      if(task != null && task.checkValid()) {
        report.bizId = task.syncTaskModel.bizid;
        report.syncId = task.syncTaskModel.syncId;
        report.totalErrorRetryTimes = task.taskStatusInfo.totalErrorRetryTimes;
        report.url = task.syncTaskModel.resource_info.url;
        report.priority = task.syncTaskModel.priority;
        report.maxRetries = task.syncTaskModel.retries;
        // retryExhausted is 1 once total retries reach the maximum: 3 of 3 gives 1, and 2 of 3
        // gives 0.
        report.retryExhausted = task.taskStatusInfo.totalErrorRetryTimes < task.syncTaskModel.retries ? 0 : 1;
      }
      report.report();
    }catch (Throwable e){
      Logger2.info("TaskManager", "reportExp exp="+e.toString());
    }
  }
}
