/*
 * Serves custom JS bridge calls. getBaseInfo returns the user, session, cp code and user agent.
 * userTrack reports a page hit to statistics, cnPopTo goes back to a routed page or closes the
 * current one, and sendMessageSMS opens the SMS composer. onACCSData and resumeFromNative are
 * registered, but handleEvent returns false for them and for any other action.
 */
package com.milavan.sdk.common.webview.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.webview.model.H5BaseRequestParam;
import com.taobao.verify.Verifier;

import java.util.HashMap;
import java.util.Map;

public class H5JsApiPlugin extends H5SimplePlugin {

    public static final String TAG = "H5JsApiPlugin";

    /**
     * Action names that web pages call; an action reaches handleEvent only once onPrepare has
     * added it to the filter.
     */
    public static final String ON_ACCS_DATA = "onACCSData";
    public static final String RESUME_FROM_NATIVE = "resumeFromNative";
    public static final String BASE_HYBRID = "getBaseInfo";
    public static final String USER_TRACK = "userTrack";
    public static final String CN_POP_TO = "cnPopTo";
    public static final String NAV_URL = "navurl";
    public static final String SEND_SMS = "sendMessageSMS";

    public H5JsApiPlugin() {
        // Never executed; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onPrepare(H5EventFilter filter) {

        filter.addAction(ON_ACCS_DATA);
        filter.addAction(RESUME_FROM_NATIVE);
        filter.addAction(BASE_HYBRID);
        filter.addAction(USER_TRACK);
        filter.addAction(CN_POP_TO);
        filter.addAction(SEND_SMS);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();

        if (BASE_HYBRID.equals(action)) {
            H5BaseRequestParam baseRequestParam = new H5BaseRequestParam();
            baseRequestParam.user_id = CourierSDK.instance().accountService().userInfo().getOpenID();
            baseRequestParam.session_code = CourierSDK.instance().accountService().session().getSession();
            baseRequestParam.cp_code = CourierSDK.instance().accountService().userInfo().getCpCode();
            baseRequestParam.user_agent =
                    JSON.parseObject(
                            Environment.getUserAgent(
                                    CourierSDK.instance().getApplicationContext()));

            // Reply shape: {"success":true,"data":{user_id,session_code,cp_code,user_agent}},
            // written through fastjson from the public fields.
            JSONObject baseR = new JSONObject();
            baseR.put("success", true);
            baseR.put("data", baseRequestParam);
            context.sendBridgeResult(baseR);
            return true;
        } else if (USER_TRACK.equals(action)) {
            String pageName = H5Utils.getString(event.getParam(), "pageName");
            String tcAction = H5Utils.getString(event.getParam(), "action");
            // A missing "param" gives an empty object, so the hit is sent with an empty map.
            JSONObject params = H5Utils.getJSONObject(event.getParam(), "param", new JSONObject());

            Map<String, String> mapParam = new HashMap<String, String>();
            for (String key :
                    params.getInnerMap().keySet()) {
                // Each value is turned into a string with getString, since the statistics call
                // takes string values only.
                mapParam.put(key, params.getString(key));
            }

            // Runs before the checks below, so the page name is updated even when the hit is then
            // rejected; the top page's context must wrap an Activity or the cast throws.
            CNStatisticHelper.updatePageName(
                    (Activity) CourierSDK.instance().getH5Service().getTopH5Page().getContext()
                            .getContext(), pageName);

            if (TextUtils.isEmpty(pageName)) {
                // Returning false marks the event as unhandled, and no bridge result is sent.
                Log.e(TAG, " Failure: CNStatisticHelper pageName is null , return ;");
                return false;
            }
            if (TextUtils.isEmpty(tcAction)) {
                Log.e(TAG, " Failure: CNStatisticHelper utAction is null , return ;");
                return false;
            }
            CNStatisticHelper.customHit(pageName, tcAction, mapParam);
            return true;
        }else if (CN_POP_TO.equals(action)) {
            String navUrl = H5Utils.getString(event.getParam(),"navurl");
            JSONObject data =  event.getParam().getJSONObject("data");
            // A blank navurl just closes the current page.
            if(StringUtil.isBlank(navUrl)){
                event.getActivity().finish();
            }else{
            Intent intent = Phoenix.navigation().navigate(event.getActivity(), navUrl).getIntent();
            // CLEAR_TOP reuses the target if it is already in the stack. Any "data" object is
            // passed on as a JSON string extra, and the current activity is finished afterwards.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if(data != null){
                intent.putExtra("data" ,data.toJSONString());
            }
            event.getActivity().startActivity(intent);
            event.getActivity().finish();
            }
            return true;
        }
        if (SEND_SMS.equals(action)) {
            JSONArray jsonArray = H5Utils.getJSONArray(event.getParam() , "phoneNumbers" ,new JSONArray()) ;
            String content = H5Utils.getString(event.getParam() , "content") ;
            // Numbers are joined with ";" and a trailing ";", e.g. ["123","456"] gives
            // "smsto:123;456;". An empty or missing list gives "smsto:", which leaves the
            // recipient empty.
            String phoneNumbers = "";
            if(jsonArray.size() > 0){
                int size = jsonArray.size() ;
                for (int i = 0; i < size; i++) {
                    phoneNumbers += (jsonArray.get(i) + ";");
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);  
            intent.setData(Uri.parse("smsto:"+phoneNumbers));
            // sms_body fills in the message text; a missing content puts null.
            intent.putExtra("sms_body", content);  
            event.getActivity().startActivity(intent); 
            return true;
        }


        // Reached for onACCSData, resumeFromNative and any action not handled above.
        return false;
    }

    @Override
    public void onRelease() {

    }
}
