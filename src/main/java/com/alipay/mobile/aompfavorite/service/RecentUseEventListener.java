/*
 * Listens for open-platform events and acts only on START_APP. For that event it pulls the app id,
 * nbsn and nbsv out of the event params and passes an add request to
 * RecentUseMiniAppStateUtils.changeState; every other event code is ignored.
 */
package com.alipay.mobile.aompfavorite.service;

import android.text.TextUtils;

import com.alipay.mobile.framework.service.ext.openplatform.apps.H5App;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenplatformEventListener;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.Map;

/**
 * 最近使用，启动应用监听器
 */
public class RecentUseEventListener extends OpenplatformEventListener {

    @Override
    public void onEvent(EventCode eventCode, Map<String, Object> params) {
        try {
            if (eventCode == EventCode.START_APP) {
                String nbsn;
                String nbsv;
                String appId;
                // The H5App stored under EVENT_DATA_KEY_APP takes priority. Without it the plain
                // "appId" entry is used, and a missing one becomes "", so the empty check below
                // skips the state change but the event is still logged.
                H5App h5App = (H5App) params.get(EVENT_DATA_KEY_APP);
                if (h5App != null) {
                    appId = h5App.getAppId();
                } else {
                    appId = (String) (params.get("appId") == null ? "" : params.get("appId"));
                }

                nbsn = (String) (params.get("nbsn") == null ? "" : params.get("nbsn"));
                nbsv = (String) (params.get("nbsv") == null ? "" : params.get("nbsv"));
                if (!TextUtils.isEmpty(appId)) {
                    RecentUseMiniAppStateUtils.changeState(RecentUseMiniAppStateUtils.RECENT_USE_STATE_ADD, appId, nbsn, nbsv, params);
                }

                H5Log.d(RecentUseEventListener.this.getClass().getName(), "RecentUseEventListener onEvent,appId:" + appId + ",nbsn:" + nbsn + ",nbsv:" + nbsv);
            }
        } catch (Exception e) {
            // Any failure, such as a params value of the wrong type causing a ClassCastException,
            // is logged here and does not propagate out of onEvent.
            H5Log.e("RecentUseEventListener", e.toString());
        }
    }

    @Override
    public String getSource() {
        return "tinyApp";
    }

}
