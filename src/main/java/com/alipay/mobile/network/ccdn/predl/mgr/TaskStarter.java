/*
 * Registers the push and environment triggers once, then decides whether stored pre-download tasks
 * are loaded and passed to TaskManager.downloadTasks. getInc records which trigger asked. While a
 * sync run is pending, triggers other than sync or push are recorded as -1 and doTasks turns them
 * away. The syncing and starting flags are static and shared by all callers.
 */
package com.alipay.mobile.network.ccdn.predl.mgr;

import android.content.IntentFilter;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.network.ccdn.config.CcdnConfig;
import com.alipay.mobile.network.ccdn.util.Logger2;
import com.alipay.mobile.network.ccdn.predl.NetUtil;
import com.alipay.mobile.network.ccdn.predl.trigger.EnvTrigger;
import com.alipay.mobile.network.ccdn.predl.trigger.PushTrigger;
import com.alipay.mobile.network.ccdn.predl.trigger.iTrigger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskStarter {
  private TaskStarter(){}

  //单例
  private static volatile TaskStarter instance = null;
  private static AtomicBoolean syncing = new AtomicBoolean(false);
  private static AtomicBoolean starting = new AtomicBoolean(false);
  private static AtomicBoolean receiverRegistered = new AtomicBoolean(false);
  /**
   * Holds the value of the last recorded trigger, or -1 when that trigger was blocked or unknown;
   * it is passed to downloadTasks.
   */
  private AtomicInteger triggerFrom = new AtomicInteger(-1);

  public static TaskStarter getInc(iTrigger.FromEnum from) {
    if (instance == null) {
      synchronized (TaskStarter.class) {
        if (instance == null) {
          instance = new TaskStarter();
        }
      }
    }
    recordFrom(from);
    return instance;
  }

  private static void recordFrom(iTrigger.FromEnum from) {
    switch (from) {
      // SYNC sets syncing and then falls through to the PUSH case, so both triggers record their
      // own value.
      case SYNC:
        syncing.compareAndSet(false, true);
      case PUSH:
        instance.triggerFrom.set(from.value());
        break;

      case CHANGE_NET:
      case CHANGE_FB:
      case START:
        // While syncing, the net-change, change and start triggers are recorded as -1.
        if(syncing.get()){
          instance.triggerFrom.set(-1);
        }else {
          instance.triggerFrom.set(from.value());
        }
        break;
      default:
        instance.triggerFrom.set(-1);
        break;
    }
  }

  private synchronized void registerReceiver2(){
    // Registration happens only while pre-download is enabled; if it is disabled the flag stays
    // false, so a later start tries again.
    if (receiverRegistered.get()) {
      return;
    }
    boolean predlEnable = CcdnConfig.predlConfig.isPredlEnabled();
    Logger2.info("TaskStarter", "registerReceiver start predlEnable="+predlEnable);
    if(predlEnable) {
      PushTrigger pushReceiver = new PushTrigger();
      IntentFilter intentFilter = new IntentFilter(pushReceiver.getAction());
      LauncherApplicationAgent.getInstance().getApplicationContext().registerReceiver(pushReceiver, intentFilter);
      EnvTrigger.init();
      receiverRegistered.set(true);
    }
    Logger2.info("TaskStarter", "registerReceiver end");
  }

  public static boolean isSyncing() {
    return syncing.get();
  }

  public static boolean isStarting(){
    return starting.get();
  }

  public static void setStarting(boolean isStarting){
    starting.set(isStarting);
  }

  private void resetStates(){
    starting.set(false);
    syncing.set(false);
  }

  public void start(){
    try {
      registerReceiver2();
      doTasks();
    }catch (Exception e){
      // An exception clears both flags, so later triggers are not held back.
      resetStates();
      Logger2.logException("TaskStarter", "start exp!!!", e);
    }
  }

  public static boolean hasTasks(){
    return TaskManager.getIns().hasTask();
  }

  private void doTasks(){
    Logger2.info("TaskStarter", "doTasks SYNCING="+syncing.get() + ";STARTING=" + starting.get() + ";From=" + triggerFrom.get());
    if(syncing.get()){
      // A blocked trigger clears only starting, which leaves syncing set for the pending sync run.
      if(!(triggerFrom.get() == iTrigger.FromEnum.SYNC.value()
              || triggerFrom.get() == iTrigger.FromEnum.PUSH.value())){
        setStarting(false);
        return;
      }
    }
    TaskManager.getIns().loadAllTaskToMem();
    if(!TaskManager.getIns().hasTask()) {
      Logger2.info("TaskStarter", "doTasks return with no task and no need download");
      resetStates();
      return;
    }

    if(CcdnConfig.predlConfig.isNetCheckEnabled()){
      if(NetUtil.checkInvalideNet()){
        Logger2.info("TaskStarter", "doTasks return with invalid net");
        resetStates();
        return;
      }
    }

    TaskManager.getIns().downloadTasks(triggerFrom.get());
    // Both flags are cleared after the tasks are handed off.
    resetStates();
  }
}
