/*
 * Keeps a process-wide flag that says whether ads use the ADX path, and refreshes it from a remote
 * config fetch that a main-looper Handler runs on a timer. initConfig restores the last saved flag
 * and the saved next-fetch deadline through SPStorageManager, then schedules the first fetch for
 * whatever wait remains. Every fetch outcome, whether success, parse failure or network error,
 * goes through handleConfigData. That method updates and persists the flag and schedules the next
 * fetch, so the loop keeps running after failures. Deadlines are stored in NTPTimeInstance server
 * time, the same clock initConfig subtracts on startup.
 */
package com.milavan.station.ads.engine.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ads.data.monitor.SimpleUT;
import com.milavan.station.ads.engine.AdsEngine;
import com.milavan.station.ads.engine.Globals;
import com.milavan.station.ads.engine.Utils;
import com.milavan.station.ads.engine.file.SPStorageManager;
import com.milavan.station.ads.engine.log.AdsLog;
import com.milavan.station.ads.time.NTPTimeInstance;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 开关类配置
 */
public class SwitchConfigMgr {
  private static final String TAG = "SwitchConfigMgr";
  private static final String SP_USE_ADX = "sp_use_adx";
  /**
   * Holds an absolute server-time deadline; it is written only when a response parses and carries
   * a positive interval.
   */
  private static final String SP_NEXT_REQUEST_TIME = "sp_next_request_time";// 下一次请求时间
  /**
   * Fallback delay of 300000 ms (5 minutes), used after errors, parse failures or a non-positive
   * interval.
   */
  private static final long DEFAULT_INTERVAL_MILLS = 300000L;// 5分钟
  private static SwitchConfigMgr sInstance = new SwitchConfigMgr();
  /**
   * Every scheduled fetch is posted here, so requestConfigImpl and the request start on the main
   * thread.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());
  private boolean bUseAdx = false;
  /**
   * Guards initConfig so that repeated calls do not restore state again or restart the timer.
   */
  private boolean mInited;
  private SwitchConfigMgr() {
  }

  public static SwitchConfigMgr getInstance() {
    return sInstance;
  }

  /**
   * Each branch ends in requestConfig, so one next fetch is queued whatever the outcome.
   */
  private void handleConfigData(String data, boolean bSuccess, String msg) {
    if (bSuccess) {
      try {
        JSONObject object = JSON.parseObject(data);
        // Only the exact string "true" turns the flag on; a missing key, "false" or "TRUE" turns
        // it off.
        bUseAdx = TextUtils.equals(object.getString("invokeAdx"), "true");

        // Stores the raw string so initConfig can apply the same "true" comparison after a
        // restart.
        SPStorageManager.getInstance().putString(SP_USE_ADX, object.getString("invokeAdx"));
        AdsLog.i(TAG,"handleConfigData use adx="+bUseAdx);
        if (bUseAdx) {
          SimpleUT.doMonitor("SwitchConfigMgr_initHandleConfigData", "useAdx");
        }
        // queryInterval is in seconds, so "600" gives 600000 ms; the product is an int, and a
        // value above 2147483 seconds wraps, and a negative result takes the else branch.
        int interval = Utils.safeGetValue(object.getString("queryInterval")) * 1000;
        if (interval > 0) {
          // 开始计时
          long queryIntervalMills = interval;
          requestConfig(queryIntervalMills);
          // 记录时间点 这里是服务器时间
          long nextRequestTime = NTPTimeInstance.getInstance().getServerTime() + queryIntervalMills ;
          SPStorageManager.getInstance().putLong(SP_NEXT_REQUEST_TIME,nextRequestTime);
        } else {
          // The saved deadline is not updated here, so a restart still uses the previously stored
          // one.
          AdsLog.e(TAG,"handleConfigData, queryInterval err" + interval);
          requestConfig(DEFAULT_INTERVAL_MILLS);
        }
      } catch (Throwable e) {
        AdsLog.e(TAG,"handleConfigData err="+e.getMessage());
        requestConfig(DEFAULT_INTERVAL_MILLS);
        SimpleUT.doMonitor("SwitchConfigMgr_handleConfigDataErr", "e:" + e.getMessage());
      }

    } else {
      // On failure bUseAdx keeps its previous value, and the retry comes in 5 minutes.
      requestConfig(DEFAULT_INTERVAL_MILLS);
      SimpleUT.doMonitor("SwitchConfigMgr_handleConfigData", msg);
    }
  }

  private void requestConfig(long delayMills) {
    // Removing first keeps at most one fetch pending, so a second call resets the delay instead of
    // adding a request; this depends on the single mRequestRunnable instance.
    mHandler.removeCallbacks(mRequestRunnable);
    mHandler.postDelayed(mRequestRunnable, delayMills);
  }

  private final Runnable mRequestRunnable = new Runnable() {
    @Override
    public void run() {
      requestConfigImpl();
    }
  };

  private void requestConfigImpl() {
    MtopMilavanAdxConfigGetRequest request = new MtopMilavanAdxConfigGetRequest();

    String bizType = AdsEngine.getInstance().getAdsConfig().getBizType();
    if (TextUtils.isEmpty(bizType)) {
      // This runs inside the Handler callback, so the exception leaves the main looper's message
      // dispatch rather than reaching initConfig's caller, and no further fetch is scheduled.
      throw new RuntimeException("biz type is null，请通过 AdsConfig#setBizType来设置，参数为 ticketAdSearch or gpyAdSearch");
    }
    request.setBizType(bizType);

    JSONObject object = new JSONObject();
    object.put("originalId", AdsEngine.getInstance().getAdsConfig().getOriginalId());
    object.put("originalType", AdsEngine.getInstance().getAdsConfig().getOriginalType());

    request.setPayload(object.toJSONString());

    RemoteBusiness.build(Globals.getApplication(), request, "").registeListener(new IRemoteBaseListener() {
      @Override
      public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        try {
          // Expects the path data.result.configValue; if any level is missing, the NPE is caught
          // below and handled as a failure.
          JSON jsonObject = JSON.parseObject(new String(mtopResponse.getBytedata()))
              .getJSONObject("data").getJSONObject("result").getJSONObject("configValue");
          handleConfigData(jsonObject.toJSONString(), true, "");
          AdsLog.i(TAG,"requestConfigImpl rsp=" + jsonObject.toString());
        } catch (Throwable e) {
          // A response that cannot be parsed is treated like a network error and retried after 5
          // minutes.
          handleConfigData("", false, "onSuccess:" + e.getMessage());
          AdsLog.e(TAG,"onSuccess but parse data e="+e.getMessage());
        }
      }

      @Override
      public void onError(int i, MtopResponse mtopResponse, Object o) {
        handleConfigData("", false, "onError:" + i);
        AdsLog.e(TAG,"requestConfig, onError " +i);
      }

      @Override
      public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        handleConfigData("", false, "onSystemErr:" + i);
        AdsLog.e(TAG,"requestConfig, onSystemError " + i);
      }
    }).startRequest();

  }

  /**
   * Returns the in-memory value, which stays false until initConfig or a response sets it.
   */
  public boolean getUseAdx() {
    return bUseAdx;
  }

  synchronized public void initConfig() {
    if (mInited) {
      return;
    }
    // If nothing was stored, the comparison fails and the flag stays off.
    bUseAdx = TextUtils.equals(SPStorageManager.getInstance().getString(SP_USE_ADX), "true");
    AdsLog.i(TAG,"initConfig use adx="+bUseAdx);
    if (bUseAdx) {
      SimpleUT.doMonitor("SwitchConfigMgr_init", "useAdx");
    }

    // 算出剩余的时间
    long nextRequestTime = SPStorageManager.getInstance().getLong(SP_NEXT_REQUEST_TIME)
        - NTPTimeInstance.getInstance().getServerTime();
    // A deadline that has already passed gives a negative remainder, which is clamped to 0 so the
    // fetch runs at once.
    nextRequestTime = nextRequestTime < 0 ? 0 : nextRequestTime;
    requestConfig(nextRequestTime);
    // Set only after the first fetch is scheduled; synchronized makes concurrent callers see it in
    // order.
    mInited = true;
  }
}
