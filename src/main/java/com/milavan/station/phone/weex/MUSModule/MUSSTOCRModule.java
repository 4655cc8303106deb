/*
 * Runs on-device OCR for Weex pages and sends OCR requests to a server through the mtop request
 * stack. initialize hands OCRUtils the instance's UI context and deInit calls its teardown; each
 * answers with success set to true once the OCRUtils call returns. requestOCR turns the page's
 * parameter object into request settings and a data map, and adds the image as Base64 only when
 * the map names neither a recognized name nor an image path. Every server outcome is answered in
 * one response shape, after a hop through a shared global queue and then onto the Activity's UI
 * thread.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.request.component.HeaderImpl;
import com.milavan.station.common_business.request.component.RunnableDecoration;
import com.milavan.station.phone.weex.module.mtop.IParamsSetter;
import com.milavan.station.phone.weex.module.mtop.MtopServerParams;
import com.milavan.station.phone.weex.module.mtop.WXMtopRequestV2;
import com.milavan.station.phone.weex.utils.OCRUtils;
import com.dalsania.cnocr.model.OCRResult;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import app.util.ApiNameUtils;
import app.util.BaseMtopRequest;

@SuppressLint("RestrictedApi")
public class MUSSTOCRModule extends MUSModule {

    public static final String TAG = "stOcr";
    /**
     * Shared default-priority global queue that all three response handlers post to, so autoSign
     * in the error paths runs on this queue and not inside the listener itself.
     */
    private final Queue mQueue = DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT);

    public MUSSTOCRModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @MUSMethod
    public void deInit(MUSCallback callback) {
        OCRUtils.deInit();
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("success", true);
            callback.invoke(jsonObject);
        }
    }

    @MUSMethod
    public void extractName(String path, String ocuSource, MUSCallback callback) {
        // If edge extraction is not valid, both localOCRInfo and recName stay empty strings but
        // success is still true; recName takes only the first of structuredRecNames, and a null or
        // empty list leaves it empty.
        String localOCR = "";
        OCRResult result = OCRUtils.edgeNameExtract(path, ocuSource);
        String recName = "";
        if (result.edgeExtractValid()) {
            localOCR = OCRUtils.getLocalOcrString(path, result);
            if (result.structuredRecNames != null && !result.structuredRecNames.isEmpty()) {
                recName = result.structuredRecNames.get(0);
            }
        }
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("success", true);
            map.put("localOCRInfo", localOCR);
            map.put("recName", recName);
            callback.invoke(map);
        }
    }

    @MUSMethod
    public void initialize(MUSCallback callback) {
        OCRUtils.initialize(getInstance().getUIContext());
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("success", true);
            callback.invoke(jsonObject);
        }
    }

    @MUSMethod
    public void requestOCR(final JSONObject object, String path, final MUSCallback callback) {
        // fastjson copies the page object's fields into MtopServerParams; a blank sessionOption is
        // then defaulted before the adapter below reads it.
        MtopServerParams params = object.toJavaObject(MtopServerParams.class);
        if (TextUtils.isEmpty(params.sessionOption)) {
            params.sessionOption = "AutoLoginAndManualLogin";
        }
        // Each getter reads straight from the captured params, and getResponseClazz returns null,
        // so no response class is supplied to the request.
        final IParamsSetter paramsSetter = new IParamsSetter() {
            @Override
            public String getApiName() {
                return ApiNameUtils.toApiName(params.api);
            }

            @Override
            public String getApiVersion() {
                return params.v;
            }

            @Override
            public String getJsonType() {
                return params.type;
            }

            @Override
            public boolean getNeedEcode() {
                return params.ecode;
            }

            @Override
            public boolean getNeedSession() {
                // Only the exact value AutoLoginOnly asks for a session, so the
                // AutoLoginAndManualLogin default set above yields false.
                return "AutoLoginOnly".equals(params.sessionOption);
            }

            @Override
            public Class<?> getResponseClazz() {
                return null;
            }
        };

        // dataString is parsed as a flat string-to-string map; a blank dataString leaves dataMap
        // null, so no image is attached and the request carries a null data map.
        Map<String, String> dataMap = null;
        dataMap = !TextUtils.isEmpty(params.dataString) ? JSON.parseObject(params.dataString, new TypeReference<Map<String, String>>() {
        }) : null;

        if (dataMap != null) {
            // attach the image itself only when neither a recognized name nor an image path is given
            boolean hasInfo = dataMap.containsKey("recName") && !TextUtils.isEmpty(dataMap.get("recName"));
            boolean noInfo = dataMap.containsKey("imagePath") && !TextUtils.isEmpty(dataMap.get("imagePath"));
            // Example: {recName: "", imagePath: "/a.jpg"} gives hasInfo false and noInfo true, so
            // nothing is added; {} gives both false, and the file at path is encoded into
            // imageByteArray.
            if (!hasInfo && !noInfo) {
                dataMap.put("imageByteArray", OCRUtils.convertFileToBase64(path));
            }
        }

        HeaderImpl headerImpl = new HeaderImpl();
        // Both header maps go into one HeaderImpl, with the extension headers put after the plain
        // ones.
        headerImpl.putExtraHeader(params.getHeaders());
        headerImpl.putExtraHeader(params.getExtHeaders());
        BaseMtopRequest mtopRequest = new WXMtopRequestV2(false, headerImpl, paramsSetter);
        // The domain for this request is supplied by BaseRequest.setCustomDomain.
        mtopRequest.setICustomDomainSetting(BaseRequest::setCustomDomain);
        // params.post chooses POST; false chooses GET.
        mtopRequest.request(params.post ? MethodEnum.POST : MethodEnum.GET, dataMap, new IRemoteBaseListener() {

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Both failure paths run BaseRequest.autoSign on the response before answering,
                // while onSuccess skips it; all three cast the UI context to Activity and invoke
                // the callback on the UI thread with MUSWXMtopModule.generateResponse, so the page
                // sees one format for success and failure.
                mQueue.async(new RunnableDecoration(() -> {
                    BaseRequest.autoSign(mtopResponse);
                    ((Activity)getInstance().getUIContext()).runOnUiThread(() -> {
                        if (callback != null) {
                            callback.invoke(MUSWXMtopModule.generateResponse(mtopResponse));
                        }
                    });
                }));
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                mQueue.async(new RunnableDecoration(() -> {
                    ((Activity)getInstance().getUIContext()).runOnUiThread(() -> {
                        if (callback != null) {
                            callback.invoke(MUSWXMtopModule.generateResponse(mtopResponse));
                        }
                    });
                }));
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // System errors take the same route as onError, autoSign included.
                mQueue.async(new RunnableDecoration(() -> {
                    BaseRequest.autoSign(mtopResponse);
                    ((Activity)getInstance().getUIContext()).runOnUiThread(() -> {
                        if (callback != null) {
                            callback.invoke(MUSWXMtopModule.generateResponse(mtopResponse));
                        }
                    });
                }));
            }
        });
    }
}
