/*
 * Bridge plugin that lets page scripts call native actions by name. execute dispatches on the
 * action: getVehicleControlConfig replies with a JSON object of available abilities, and
 * notifyChannelConnect acknowledges at once, then parses connection settings, applies mock
 * overrides and passes them to JoystickChannelManager. Unknown actions return false so the bridge
 * can report them as not handled.
 */
package com.milavan.joystick.channel;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.milavan.joystick.GtJoystick;
import com.milavan.joystick.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleControlModule extends WVApiPlugin {

    public static final String TAG = "VehicleControlModule";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {

        if ("getVehicleControlConfig".equals(action)) {
            getVehicleControlConfig(callbackContext);
            return true;
        } else if ("notifyChannelConnect".equals(action)) {
            // Success is sent before parsing, so the page is told success even when the params are
            // malformed and no connect follows.
            callbackContext.success();
            try {
                JSONObject paramJson = new JSONObject(params);
                // Missing keys fall back to an empty id and host, port 0, speed limits 0,
                // guardianEnable true and controlForAutoDriving false.
                String vehicleId = paramJson.has("vehicleId") ? paramJson.getString("vehicleId") : "";
                String host = paramJson.has("host") ? paramJson.getString("host") : "";
                int port = paramJson.has("port") ? paramJson.getInt("port") : 0;
                // Speed limits are read with getString and parsed, so both "1.5" and 1.5 give
                // 1.5f.
                float speedLimitD1 = paramJson.has("speedLimitD1") ? Float.parseFloat(paramJson.getString("speedLimitD1")) : 0;
                float speedLimitD2 = paramJson.has("speedLimitD2") ? Float.parseFloat(paramJson.getString("speedLimitD2")) : 0;
                float speedLimitR = paramJson.has("speedLimitR") ? Float.parseFloat(paramJson.getString("speedLimitR")) : 0;
                boolean guardianEnable = paramJson.has("guardianEnable") ? paramJson.getBoolean("guardianEnable") : true;
                boolean controlForAutoDriving = paramJson.has("controlForAutoDriving") ? paramJson.getBoolean("controlForAutoDriving") : false;
                // A non-empty mock host replaces the host sent by the page.
                if (!TextUtils.isEmpty(GtJoystick.getMockData("host"))) {
                    host = GtJoystick.getMockData("host");
                }

                if (!TextUtils.isEmpty(GtJoystick.getMockData("guardianEnable"))) {
                    // A non-empty mock value replaces guardianEnable, parsed with true as its
                    // default.
                    guardianEnable = ParseUtils.parseBoolean(GtJoystick.getMockData("guardianEnable"), true);
                }
                // Runs only if every JSON read above succeeded; a JSONException skips the connect
                // and is only printed.
                JoystickChannelManager.getInstance().notifyChannelConnect(mContext, vehicleId, host, port, speedLimitD1, speedLimitD2, speedLimitR, guardianEnable, controlForAutoDriving);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    public void getVehicleControlConfig(WVCallBackContext callbackContext) {

        JSONObject config = new JSONObject();
        try {
            // Each available ability maps to true, so abilities a and b give {"a":true,"b":true},
            // and absent abilities are simply missing.
            for (String ability : GtJoystick.availableAbilities()) {
                config.put(ability, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put fails, the config built so far is still sent.
        callbackContext.success(config.toString());
    }

    @Override
    public void initialize(Context context, IWVWebView webView) {
        super.initialize(context, webView);
    }
}
