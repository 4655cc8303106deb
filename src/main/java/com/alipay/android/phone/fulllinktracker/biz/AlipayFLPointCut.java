/*
 * Receives aspect callbacks and turns three framework events into driver calls: a micro app start,
 * the APM framework-finished signal and a page's onReady. An app start gets a link id in its scene
 * params, created through the start-app dispatcher when absent. Later events read that id back
 * from the scene params or resolve it through the page provider, and report timing to the driver.
 * Only the before-execution and after-execution hooks act, and any Throwable they raise is logged
 * instead of propagated.
 */
package com.alipay.android.phone.fulllinktracker.biz;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.IFLPageProvider;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.android.phone.fulllinktracker.api.util.FLConstants;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.monitor.track.spm.TrackerHelper;

public final class AlipayFLPointCut implements Advice {
  private static final String TAG = "FLink.AFLPointCut";

  private final IFLDriverApi mDriverApi;
  private final IFLPageProvider mActivityLinkIdProvider;
  private final IFLLog mLog;

  public AlipayFLPointCut(IFLDriverApi driverApi, IFLPageProvider activityLinkIdProvider, IFLLog log) {
    mDriverApi = driverApi;
    mActivityLinkIdProvider = activityLinkIdProvider;
    mLog = log;
  }

  @Override
  public final void onExecutionBefore(String signature, Object object, Object[] objects) {
    try {
      if ("void com.alipay.mobile.core.impl.MicroApplicationContextImpl.startApp(String, String, Bundle)".equals(signature)) {
        // Arguments are read by position: index 1 is the target app id, index 2 the start params
        // and index 4 the scene params. Calls with fewer than five arguments are ignored.
        if (objects.length > 4 && objects[1] instanceof String && objects[4] instanceof Bundle)
          processStartAppEvent((String) objects[1], (Bundle) objects[2] , (Bundle) objects[4]);
      }
      else if ("APM_FRAMEWORK_FINISHED".equals(signature)) {
        // For this event, index 0 carries the timestamp and index 1 the app whose scene params
        // hold the link id.
        if (objects.length > 1 && objects[0] instanceof Long && objects[1] instanceof MicroApplication)
          processApmFrameworkFinishedEvent((MicroApplication) objects[1], (long) objects[0]);
      }
    } catch (Throwable throwable) {
      // The failure is logged and swallowed, so it never reaches the intercepted framework method.
      mLog.e(TAG, "onExecutionBefore, unexpected error.", throwable) ;
    }
  }

  @Override
  public final void onCallBefore(String signature, Object object, Object[] objects) {

  }

  @Override
  public final Pair<Boolean, Object> onExecutionAround(String signature, Object object, Object[] objects) {
    return null;
  }

  @Override
  public final Pair<Boolean, Object> onCallAround(String signature, Object object, Object[] objects) {
    return null;
  }

  @Override
  public final void onExecutionAfter(String signature, Object object, Object[] objects) {
    try {
      // onReady on any of these five base page or application classes counts as a business-ready
      // event, and the receiver object identifies the page.
      if ("void com.alipay.mobile.framework.app.ui.BaseActivity.onReady(Bundle)".equals(signature) ||
          "void com.alipay.mobile.framework.app.fragment.BaseFragment.onReady(Bundle)".equals(signature) ||
          "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onReady(Bundle)".equals(signature) ||
          "void com.alipay.mobile.framework.app.ActivityApplication.onReady(Bundle)".equals(signature) ||
          "void com.alipay.mobile.framework.app.fragment.FragmentApplication.onReady(Bundle)".equals(signature)) {
        processBizReadyEvent(object, objects);
      }
    } catch (Throwable throwable) {
      mLog.e(TAG, "onExecutionAfter, unexpected error.", throwable) ;
    }
  }

  @Override
  public final void onCallAfter(String signature, Object object, Object[] objects) {

  }

  private void processApmFrameworkFinishedEvent(MicroApplication microApplication, long timeStamp) {
    if (microApplication != null && microApplication.getSceneParams() != null) {
      final String linkId = microApplication.getSceneParams().getString(FLConstants.getSceneParamsKeyOfLinkId(), null);
      // Apps whose scene params carry no link id are ignored.
      if (linkId == null)
        return;

      mDriverApi.appFrameworkFinish(linkId, timeStamp);
    }
  }


  private void processStartAppEvent(final String targetAppId, final Bundle startParam, final Bundle sceneParams) {
    if (TextUtils.isEmpty(targetAppId) || sceneParams == null) {
      mLog.w(TAG, "processStartAppEvent, params is absent, targetAppId: " + targetAppId
          + ", sceneParams: " + sceneParams);
      return;
    }

    String linkId = sceneParams.getString(FLConstants.getSceneParamsKeyOfLinkId(), null);
    // When a link id is already present, this start was handled before, so no new shadow page is
    // created.
    if (TextUtils.isEmpty(linkId)) {
      final String rawUri = sceneParams.getString("__raw_uri");
      boolean fromExternal = startParam != null && startParam.getBoolean("startFromExternal");
      // The dispatcher receives copies of both bundles, so it does not see the link id and app id
      // written into sceneParams below.
      linkId = mDriverApi.getStartAppDispatcher().startNewShadowPageWithAppId(
          targetAppId, startParam != null ? new Bundle(startParam) : null, new Bundle(sceneParams));
      // Extra args are recorded only when a raw URI is present, paired with the startFromExternal
      // flag as text, for example "false".
      if (!TextUtils.isEmpty(rawUri))
        mDriverApi.setExtraArgs(linkId, rawUri, String.valueOf(fromExternal));
      // Writing the id back into the caller's scene params lets repeated starts and
      // processApmFrameworkFinishedEvent find it.
      sceneParams.putString(FLConstants.getSceneParamsKeyOfLinkId(), linkId);
      sceneParams.putString(FLConstants.getSceneParamsKeyOfAppId(), targetAppId);
    } else {
      mLog.d(TAG, "processStartAppEvent, repeat start app, linkId: " + linkId);
    }

    // The click is logged for both new and repeated starts, tying the last click's SPM id and
    // XPath to this link.
    mDriverApi.logClick(TrackerHelper.instance.getLastClickSpmId(),
        FLOnAutoClickListener.getInstance().lastXPath, linkId);
  }

  private void processBizReadyEvent(Object idObject, Object[] arguments) {
    if (idObject == null)
      return;

    // The timestamp is taken before the app id check and the provider lookup, so their time is not
    // counted in the ready time.
    final long timestamp = SystemClock.elapsedRealtime();
    if (arguments != null && arguments.length > 0 && arguments[0] instanceof Bundle) {
      // A ready bundle whose app id is 20000001 produces no report.
      if ("20000001".equals(((Bundle)arguments[0]).getString("appId", null)))
        return;
    }

    String linkId = mActivityLinkIdProvider.getClusterIdByObject(idObject);
    // Without a link id the page cannot be tied to a start, so nothing is reported.
    if (TextUtils.isEmpty(linkId)) {
      mLog.w(TAG, "processBizReadyEvent, can't find linkId.");
      return;
    }

    mDriverApi.pageReadyByBiz(linkId, timestamp);
  }
}
