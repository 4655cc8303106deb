/*
 * Sends blocking Mtop POST calls and wraps each reply in an HttpResponse. The request payload is
 * built by reflection: every field declared on the message's own class becomes a JSON key. Three
 * pairs of overloads, one pair each for SocketRequest, SimRequest and SimSendRequest, repeat the
 * same steps. request builds, sends and logs the call, and syncRequest turns the MtopResponse into
 * an HttpResponse and optionally parses its data into the given class.
 */
package com.milavan.android.infc.network;

import com.milavan.cabinet.iot.common.http.MtopHackHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.infc.InfcLogUtils;
import com.milavan.android.infc.network.model.HttpResponse;
import com.milavan.android.infc.network.model.SimRequest;
import com.milavan.android.infc.network.model.SocketRequest;
import com.milavan.android.infc.nfc.model.SimSendRequest;

import java.lang.reflect.Field;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class HttpHelper {
    public static final String TAG = "HttpHelper";

    private static MtopResponse request(Mtop mtopInstance, SocketRequest msg, String apiName) {
        MtopRequest request = new MtopRequest();
        com.milavan.android.infc.network.model.Mtop annotation = msg.getClass().getAnnotation(com.milavan.android.infc.network.model.Mtop.class);
        request.setApiName(apiName);
        request.setVersion(annotation.apiVersion());
        // Every call asks for encoding and for the current session to be attached.
        request.setNeedEcode(true);
        request.setNeedSession(true);

        // getDeclaredFields sees only the concrete class's own fields, so inherited fields are not
        // sent. serialVersionUID is skipped, and a field that cannot be read is logged and left
        // out while the rest are still sent. For example, fields token="t" and cabinetNo="c1"
        // produce the data {"token":"t","cabinetNo":"c1"}.
        Field[] fields = msg.getClass().getDeclaredFields();
        JSONObject jsonObject = new JSONObject();
        for (Field field : fields) {
            field.setAccessible(true);
            String name = field.getName();
            try {
                if (!name.equals("serialVersionUID")) {
                    jsonObject.put(name, field.get(msg));
                }
            } catch (Exception e) {
                InfcLogUtils.i(TAG + " request Exception:" + e.toString());
            }
        }

        request.setData(jsonObject.toString());
        // Runs on the calling thread and waits for the reply; the literal "ttid" is passed as the
        // second build argument.
        MtopResponse response = mtopInstance.build(request, "ttid").reqMethod(MethodEnum.POST).syncRequest();
        if (response != null) {
            // Logs the raw body decoded with the platform default charset.
            if (response.getBytedata() != null) {
                InfcLogUtils.i("MtopResponse.getBytedata():" + new String(response.getBytedata()));
            } else {
                InfcLogUtils.i("MtopResponse.getBytedata() is null");
            }
        } else {
            InfcLogUtils.i("MtopResponse is null");
        }
        return response;
    }

    /**
     * A null response yields an HttpResponse with default fields, so isSuccess stays false and
     * code, msg and data stay unset. Data is parsed only when dataClass is non-null and the
     * response has a data object; a parse failure leaves data unset but keeps code and msg.
     */
    public static <T> HttpResponse<T> syncRequest(Mtop mtopInstance, SocketRequest msg, String apiName, Class<T> dataClass) {
        MtopResponse response = HttpHelper.request(mtopInstance, msg, apiName);
        HttpResponse<T> r = new HttpResponse<>();
        if (response == null) {
            return r;
        }
        r.code = response.getRetCode();
        r.msg = response.getRetMsg();
        if (dataClass != null && response.getDataJsonObject() != null) {
            try {
                r.data = JSON.parseObject(response.getDataJsonObject().toString(), dataClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // isSuccess is set only on API success. On no network or a network error,
        // MtopHackHelper.keepConnect is called, and any other failure just returns the code and
        // msg.
        if (response.isApiSuccess()) {
            r.isSuccess = true;
        } else if (response.isNoNetwork() || response.isNetworkError()) {
            MtopHackHelper.keepConnect();
        }
        return r;
    }

    /**
     * Same conversion as the SocketRequest overload, routed to the SimRequest builder.
     */
    public static <T> HttpResponse<T> syncRequest(Mtop mtopInstance, SimRequest msg, String apiName, Class<T> dataClass) {
        MtopResponse response = HttpHelper.request(mtopInstance, msg, apiName);
        HttpResponse<T> r = new HttpResponse<>();
        if (response == null) {
            return r;
        }
        r.code = response.getRetCode();
        r.msg = response.getRetMsg();
        if (dataClass != null && response.getDataJsonObject() != null) {
            try {
                r.data = JSON.parseObject(response.getDataJsonObject().toString(), dataClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (response.isApiSuccess()) {
            r.isSuccess = true;
        } else if (response.isNoNetwork() || response.isNetworkError()) {
            MtopHackHelper.keepConnect();
        }
        return r;
    }
    private static MtopResponse request(Mtop mtopInstance, SimRequest msg, String apiName) {
        MtopRequest request = new MtopRequest();
        com.milavan.android.infc.network.model.Mtop annotation = msg.getClass().getAnnotation(com.milavan.android.infc.network.model.Mtop.class);
        request.setApiName(apiName);
        request.setVersion(annotation.apiVersion());
        request.setNeedEcode(true);
        request.setNeedSession(true);

        Field[] fields = msg.getClass().getDeclaredFields();
        JSONObject jsonObject = new JSONObject();
        for (Field field : fields) {
            field.setAccessible(true);
            String name = field.getName();
            try {
                if (!name.equals("serialVersionUID")) {
                    jsonObject.put(name, field.get(msg));
                }
            } catch (Exception e) {
                InfcLogUtils.i(TAG + " request Exception:" + e.toString());
            }
        }

        request.setData(jsonObject.toString());
        MtopResponse response = mtopInstance.build(request, "ttid").reqMethod(MethodEnum.POST).syncRequest();
        if (response != null) {
            if (response.getBytedata() != null) {
                InfcLogUtils.i("MtopResponse.getBytedata():" + new String(response.getBytedata()));
            } else {
                InfcLogUtils.i("MtopResponse.getBytedata() is null");
            }
        } else {
            InfcLogUtils.i("MtopResponse is null");
        }
        return response;
    }


    /**
     * Same conversion as the SocketRequest overload; ConnectHelper.simSendMessage is shown
     * receiving SimSendRequest objects from Infc.simSendMessage.
     */
    public static <T> HttpResponse<T> syncRequest(Mtop mtopInstance, SimSendRequest msg, String apiName, Class<T> dataClass) {
        MtopResponse response = HttpHelper.request(mtopInstance, msg, apiName);
        HttpResponse<T> r = new HttpResponse<>();
        if (response == null) {
            return r;
        }
        r.code = response.getRetCode();
        r.msg = response.getRetMsg();
        if (dataClass != null && response.getDataJsonObject() != null) {
            try {
                r.data = JSON.parseObject(response.getDataJsonObject().toString(), dataClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (response.isApiSuccess()) {
            r.isSuccess = true;
        } else if (response.isNoNetwork() || response.isNetworkError()) {
            MtopHackHelper.keepConnect();
        }
        return r;
    }
    /**
     * Same steps again; the token copied in by Infc.simSendMessage is sent as an ordinary field.
     */
    private static MtopResponse request(Mtop mtopInstance, SimSendRequest msg, String apiName) {
        MtopRequest request = new MtopRequest();
        com.milavan.android.infc.network.model.Mtop annotation = msg.getClass().getAnnotation(com.milavan.android.infc.network.model.Mtop.class);
        request.setApiName(apiName);
        request.setVersion(annotation.apiVersion());
        request.setNeedEcode(true);
        request.setNeedSession(true);

        Field[] fields = msg.getClass().getDeclaredFields();
        JSONObject jsonObject = new JSONObject();
        for (Field field : fields) {
            field.setAccessible(true);
            String name = field.getName();
            try {
                if (!name.equals("serialVersionUID")) {
                    jsonObject.put(name, field.get(msg));
                }
            } catch (Exception e) {
                InfcLogUtils.i(TAG + " request Exception:" + e.toString());
            }
        }

        request.setData(jsonObject.toString());
        MtopResponse response = mtopInstance.build(request, "ttid").reqMethod(MethodEnum.POST).syncRequest();
        if (response != null) {
            if (response.getBytedata() != null) {
                InfcLogUtils.i("MtopResponse.getBytedata():" + new String(response.getBytedata()));
            } else {
                InfcLogUtils.i("MtopResponse.getBytedata() is null");
            }
        } else {
            InfcLogUtils.i("MtopResponse is null");
        }
        return response;
    }
}
