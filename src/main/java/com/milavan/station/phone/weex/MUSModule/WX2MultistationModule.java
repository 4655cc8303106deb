/*
 * Offers two host actions to Weex scripts. One finishes the hosting Activity with RESULT_OK. The
 * other switches the signed-in employee through CnmEmployeeService; on success it clears cached
 * station info in memory, on disk and in StationAndDeviceInfoUtils. When a callback is given, it
 * then records a statistics event and replies {"success": bool}.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.customer.sdk.CnmEmployeeService;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.login4android.Login;

import java.util.HashMap;
import java.util.Map;

import app.util.LocalCacheUtils;

@SuppressLint("RestrictedApi")
public class WX2MultistationModule extends MUSModule {

    public final static String TAG = "WX2MultistationModule";

    public WX2MultistationModule(String instanceId, MUSDKInstance sdkInstance) {
        super(instanceId, sdkInstance);
    }

    @MUSMethod
    public void closeActivityForResult(String data, MUSCallback callback){
        // A null context does nothing. Any other context is cast to Activity and finished with
        // RESULT_OK and no result Intent.
        Context context = getInstance().getUIContext();
        if (context != null) {
            Activity activity = (Activity)context;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @MUSMethod
    public void switchStation(String json, MUSCallback callback)
    {
        // Null or empty input returns without invoking the callback.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject params = JSON.parseObject(json);
            // The id is read as a string and then parsed, so {"employeeId":"123"} gives 123L. A
            // missing or non-numeric value throws and is answered by the catch below.
            Long employeeId = Long.valueOf(params.getString("employeeId"));
            CnmEmployeeService.switchEmployee(employeeId, result -> {
                //清除stationInfo缓存数据
                if (result.isSuccess()) {
                    // The three caches are cleared only when the switch succeeds, and they are
                    // left untouched on failure.
                    MilavanRuntime.getInstance().setStationInfo(null);
                    LocalCacheUtils.deleteFileByName(MilavanRuntime.getInstance().getApplication(), "StationInfoGet.txt");
                    StationAndDeviceInfoUtils.getInstance().setStationInfo(null, "");
                }
                // When no callback is given, the rest of the result is ignored.
                if (callback != null) {
                    // A statistics failure is caught so that the reply below is still sent.
                    // Statistics are recorded only when there is a callback.
                    try {
                        Map<String, String> statParams = new HashMap<>();
                        statParams.put("userId", Login.getUserId());
                        statParams.put("success", String.valueOf(result.isSuccess()));
                        statParams.put("errorCode", result.getErrorCode());
                        statParams.put("errorMessage", result.getErrorMessage());
                        statParams.put("manual", "true");
                        MilavanStatistics.ctrlClick("Account_Switch_Station_Result", statParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The script sees only the success flag; the error code and message go to
                    // statistics alone.
                    JSONObject data = new JSONObject();
                    data.put("success", result.isSuccess());
                    callback.invoke(data);
                }
            });
        } catch (Exception e) {
            // This covers parsing and the switchEmployee call itself, and answers {"success":
            // false} when a callback exists.
            e.printStackTrace();
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("success", false);
                callback.invoke(data);
            }
        }
    }

}
